/*
 * Displays MusicBean rows in a RecyclerView and forwards taps to an IVideoItemListener. The
 * constructor copies the given list, and each ListViewHolder receives that same copy together with
 * the context and the listener. onBindViewHolder stores the row position in the holder, marks the
 * row at mSelectedItemPosition as selected and fills duration, title, channel title and thumbnail.
 * The click handlers look up the bean by the holder's stored position at the moment of the tap.
 */
package com.selreto.module_player;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.selreto.crazymusic.R;
import com.selreto.module_database.module.module.MusicBean;
import com.selreto.supermusic.utils.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class ServiceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public ArrayList<MusicBean> mObjectList;
    public Context mContext;
    /**
     * Rows whose position equals this value show their title and singer as selected; the default 0
     * marks the first row.
     */
    public int mSelectedItemPosition = 0;

    public IVideoItemListener mListener;

    public ServiceListAdapter(Context context, List<MusicBean> list, RecyclerView recyclerView, IVideoItemListener listener) {
        mContext = context;
        mListener = listener;
        // Because of the copy, later changes to the caller's list do not appear in this adapter.
        mObjectList = new ArrayList<MusicBean>();
        mObjectList.addAll(list);
    }

    @Override
    public int getItemCount() {
        return mObjectList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ListViewHolder) {
            ListViewHolder listViewHolder = ((ListViewHolder) holder);
            // Stored before the lookup so the click handlers report the bean this holder now
            // shows; a holder rebound from position 2 to 15 then reports item 15.
            listViewHolder.mPosition = position;
            listViewHolder.tv_song_sheet_title.setSelected((mSelectedItemPosition == position));
            listViewHolder.tv_song_sheet_singer.setSelected((mSelectedItemPosition == position));
            // mDataList is the adapter's mObjectList, so this is the same bean as
            // mObjectList.get(position).
            MusicBean video = listViewHolder.mDataList.get(listViewHolder.mPosition);
            listViewHolder.tv_song_sheet_duration.setText(video.getMDuration());
            listViewHolder.tv_song_sheet_title.setText(video.getMTitle());
            listViewHolder.tv_song_sheet_singer.setText(video.getMChannelTitle());
            // Loads with the holder's context, which is the adapter's constructor context, not the
            // parent's.
            ImageUtil.loadImageWithCrop(listViewHolder.mContext, video.getMThumbnails(), listViewHolder.iv_song_sheet_image);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated from the parent's context with attachToRoot false, since RecyclerView attaches
        // rows itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_playlist_sheet, parent, false);

        return new ListViewHolder(view, mObjectList, mContext, mListener);
    }


    public class ListViewHolder extends NormalViewHolder {
        public Context mContext;
        public List<MusicBean> mDataList;
        public int mPosition;
        public CardView rootview;
        public TextView tv_song_sheet_duration, tv_song_sheet_title, tv_song_sheet_singer;
        public IVideoItemListener mListener;
        public ImageView iv_song_sheet_image, iv_song_sheet_more;

        public ListViewHolder(View itemView, List<MusicBean> dataList, Context context, IVideoItemListener listener) {
            super(itemView);
            this.tv_song_sheet_duration = (TextView) itemView.findViewById(R.id.tv_song_sheet_duration);
            this.iv_song_sheet_image = (ImageView) itemView.findViewById(R.id.iv_song_sheet_image);
            this.tv_song_sheet_title = (TextView) itemView.findViewById(R.id.tv_song_sheet_title);
            this.tv_song_sheet_singer = (TextView) itemView.findViewById(R.id.tv_song_sheet_singer);
            this.rootview = (CardView) itemView.findViewById(R.id.rootview);
            this.iv_song_sheet_more = (ImageView) itemView.findViewById(R.id.iv_song_sheet_more);

            this.mDataList = dataList;
            mContext = context;
            mListener = listener;

            // The listener passed to the adapter must be non-null, or these taps throw; the bean
            // is read from mPosition at the time of the tap.
            iv_song_sheet_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mListener.onMoreItemClick(mDataList.get(mPosition));
                }
            });

            // A tap anywhere on the card reports the row's bean through onItemClick.
            rootview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mListener.onItemClick(mDataList.get(mPosition));
                }
            });

        }
    }

}
