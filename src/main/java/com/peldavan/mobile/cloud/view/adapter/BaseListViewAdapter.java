/*
 * Shared base for ListView adapters: keeps a list and an inflater for subclasses, treats a null
 * list as empty, and refreshes the view on every replace, append or clear.
 */
package com.peldavan.mobile.cloud.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseListViewAdapter<T> extends BaseAdapter {
    protected Context context;
    protected List<T> list;
    protected LayoutInflater inflater;

    public BaseListViewAdapter() {
    }

    public BaseListViewAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
        // With a null context no inflater is created, so subclasses that inflate rows need a
        // non-null context.
        if (context != null) {
            this.inflater = LayoutInflater.from(context);
        }
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public List<T> getData() {
        return list;
    }
    public void setData(List<T> list) {
        this.list = list;
        notifyDataSetChanged();
    }
    /**
     * With no list yet, the given list itself becomes the adapter's storage; otherwise its items
     * are appended to the current one.
     */
    public void addData(List<T> list) {
        if (this.list == null) {
            this.list = list;
        } else {
            this.list.addAll(list);
        }
        notifyDataSetChanged();
    }
    /**
     * When there is no list, nothing happens, not even a refresh.
     */
    public void listClear() {
        if (list != null){
            list.clear();
            notifyDataSetChanged();
        }
    }
}
