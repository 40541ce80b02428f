/*
 * Shows the shared LocalQueueLab queue in a bottom sheet where the user can start, remove or clear
 * queued songs. setupDialog inflates the layout, points mSongList at the queue and attaches
 * PlayingListAdapter. Through reflection it also keeps the sheet expanded whenever a drag begins.
 * Each row holder keeps its Song: tapping the row makes that song LocalQueueLab's currentSong and
 * starts LocalPlayingService. The more-icon removes the song unless it is the current one. Every
 * change calls notifyDataSetChanged, so all rows, including the animated indicator, are rebound
 * from the live queue.
 */
package com.selreto.module_player.LocalPlayer;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selreto.crazymusic.R;
import com.selreto.module_database.module.module.Song;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet for the shared LocalQueueLab queue. mSongList is the same list object as queues,
 * so queue changes appear after a notify.
 */
public class PlaylistDialog extends BottomSheetDialogFragment {

    public RecyclerView recyclerview;
    public RelativeLayout clearAll;
    public PlayingListAdapter adapter;
    public List<Song> mSongList = new ArrayList<Song>();

    @Override
    public void setupDialog(final Dialog dialog, int style) {
        BottomSheetDialog mDialog = (BottomSheetDialog) dialog;
        // Content is built here, not in onCreateView. Until this runs, mSongList is an empty
        // list.
        mDialog.setContentView(R.layout.bottom_playlist_dialog);

        // These ids must exist in bottom_playlist_dialog; a missing view is null and the listener
        // and adapter calls below then fail.
        recyclerview = (RecyclerView) mDialog.findViewById(R.id.recyclerview);
        clearAll = (RelativeLayout) mDialog.findViewById(R.id.clear_all);

        // The handler uses adapter, which is assigned further down; this works because clicks only
        // arrive after setupDialog has returned.
        clearAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //清空队列
                LocalQueueLab.getQueueLab().queues.clear();
                adapter.notifyDataSetChanged();

            }
        });

        // Replaces the empty starting list with the queue itself, so getItemCount and binding
        // always read the current queue contents.
        mSongList = LocalQueueLab.getQueueLab().queues;
        adapter = new PlayingListAdapter();
        recyclerview.setAdapter(adapter);
        recyclerview.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        // If the private field named behavior is missing or inaccessible, the exception is only
        // printed and the sheet keeps its default dragging.
        try {
            //获取 BottomSheetDialog 中的 behavior 字段
            Field mBehaviorField = mDialog.getClass().getDeclaredField("behavior");
            //开启访问权限
            mBehaviorField.setAccessible(true);
            //获取到字段实体
            final BottomSheetBehavior behavior = (BottomSheetBehavior) mBehaviorField.get(mDialog);
            //监听状态的变化
            behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View view, int i) {
                    //关键代码,规避 BottomSheet 状态的变化
                    if (i == BottomSheetBehavior.STATE_DRAGGING) {
                        // Forcing EXPANDED as soon as a drag starts keeps the user from pulling
                        // the sheet down.
                        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    }
                }

				@Override
                public void onSlide(View bottomSheet, float slideOffset) {

                }

            });
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the enclosing fragment's mSongList on each call, so its count and rows follow whatever
     * list that field currently holds.
     */
    public class PlayingListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            return mSongList.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof PlayingListHolder) {
                PlayingListHolder h = (PlayingListHolder) holder;
                h.song_item = mSongList.get(position);
                h.title.setText(h.song_item.getName());
                h.des.setText(h.song_item.getSinger());

                //正在播放的，显示声音开启的动画效果
                if (mSongList.get(position).getId() == LocalQueueLab.getQueueLab().currentSong.getId()) {
                    h.iv_anim.setVisibility(View.VISIBLE);
                    // The iv_anim drawable must implement Animatable for the cast below to
                    // succeed.
                    Drawable drawable = h.iv_anim.getDrawable();
                    ((Animatable) drawable).start();

                } else {
                    h.iv_anim.setVisibility(View.GONE);
                }
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated against the parent but not attached, because RecyclerView attaches rows
            // itself.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.playing_list_song_item, parent, false);
            return new PlayingListHolder(view);
        }

        public class PlayingListHolder extends RecyclerView.ViewHolder {
            public TextView title, des;
            public ImageView iv_delete, iv_anim;
            public ViewGroup rl_content;
            /**
             * Set on every bind, so the click handlers act on the song this holder shows now, not
             * the one it was created for.
             */
            public Song song_item;
 
            public PlayingListHolder(@NonNull View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.title);
                des = itemView.findViewById(R.id.desc);
                iv_delete = itemView.findViewById(R.id.iv_more);
                iv_anim = itemView.findViewById(R.id.iv_anim);
                rl_content = itemView.findViewById(R.id.rl_content);

                rl_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The new current song is stored in LocalQueueLab before
                        // LocalPlayingService is started; the later notify moves the animated
                        // indicator to this row.
                        LocalQueueLab.getQueueLab().currentSong = song_item;
                        // From Android 8.0 (API 26) a service started this way must use
                        // startForegroundService; older versions use plain startService.
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            getActivity().startForegroundService(new Intent(getActivity(), LocalPlayingService.class));
                        } else {
                            getActivity().startService(new Intent(getActivity(), LocalPlayingService.class));
                        }
                        adapter.notifyDataSetChanged();
                    }
                });

                iv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Compares paths rather than ids; the tap is ignored for the current song,
                        // so the current song can't be removed here.
                        if (LocalQueueLab.getQueueLab().currentSong.getPath().equals(song_item.getPath())) {
                            return;
                        }
                        // After setupDialog both names refer to one list, so the first remove
                        // takes the song out and the second removes only a duplicate entry, if one
                        // exists.
                        mSongList.remove(song_item);
                        LocalQueueLab.getQueueLab().queues.remove(song_item);

                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }
    }
}
