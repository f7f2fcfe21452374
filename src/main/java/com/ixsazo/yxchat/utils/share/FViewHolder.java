package com.ixsazo.yxchat.utils.share;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder of one list item, handed to FItemTypeDelegate.convert.
 */
public class FViewHolder extends RecyclerView.ViewHolder {

    public FViewHolder(View itemView) {
        super(itemView);
    }
}
