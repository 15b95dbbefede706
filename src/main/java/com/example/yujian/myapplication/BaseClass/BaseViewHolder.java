/*
 * Inflates the given layout against the parent without attaching it, as RecyclerView requires, and
 * offers lookups by id inside that item view.
 */
package com.example.yujian.myapplication.BaseClass;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(ViewGroup parent, int layoutResId) {
        super(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
    }

    public View getView(int id) {
        return itemView.findViewById(id);
    }
}
