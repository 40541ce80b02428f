/*
 * Abstract RecyclerView holder base that only forwards the item view; ServiceListAdapter's
 * ListViewHolder extends it.
 */
package com.selreto.module_player;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class NormalViewHolder extends RecyclerView.ViewHolder {

    public NormalViewHolder(View itemView) {
        super(itemView);
    }

}
