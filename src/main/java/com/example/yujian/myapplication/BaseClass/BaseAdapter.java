/*
 * Holds the context and the item list, and forwards RecyclerView's view-type, create and bind
 * calls to three abstract hooks. Subclasses therefore only map positions to types and fill
 * holders.
 */
package com.example.yujian.myapplication.BaseClass;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

/**
 * A RecyclerView adapter over a list. Subclasses give the item type, create the holder and bind it.
 */
public abstract class BaseAdapter<T, VH extends BaseViewHolder> extends RecyclerView.Adapter<VH> {
    protected Context c;
    /**
     * Kept as the very list that was passed in, so the caller's later edits show up once the
     * adapter is notified.
     */
    private List<T> datas;

    public BaseAdapter(Context c, List<T> datas) {
        this.c = c;
        this.datas = datas;
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so an adapter can exist before its data arrives;
        // getItem has no such guard.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        return getCustomViewType(position);
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCustomViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        bindCoustomViewHolder(holder, position);
    }

    protected abstract int getCustomViewType(int position);

    public abstract VH createCustomViewHolder(ViewGroup parent, int viewType);

    public abstract void bindCoustomViewHolder(VH holder, int position);
}
