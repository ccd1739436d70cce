/*
 * Stand-in written for this project: the list-adapter library is not available here. This is a
 * small replacement written from the app's callers, not the library.
 */
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View view) {
        super(view);
    }

    public void setText(int viewId, CharSequence value) {
        ((TextView) itemView.findViewById(viewId)).setText(value);
    }

    public void setText(int viewId, int strId) {
        ((TextView) itemView.findViewById(viewId)).setText(strId);
    }

    public void setGone(int viewId, boolean gone) {
        itemView.findViewById(viewId).setVisibility(gone ? View.GONE : View.VISIBLE);
    }
}
