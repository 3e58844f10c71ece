/*
 * Shows an alphabetical list of GetNewOwnerBean names. The first row of each letter gets a visible
 * letter header, and later rows of that letter show a divider instead. The SectionIndexer methods
 * map a row to the char code of the first character of its sort letters and back, and getView uses
 * them to find the first row of each letter. updateListView must be called before the list is
 * shown, because the count reads the list directly.
 */
package com.peldavan.mobile.cloud.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.bean.login.GetNewOwnerBean;

import java.util.List;

public class PlatSortAdapter extends BaseAdapter implements SectionIndexer {
    private List<GetNewOwnerBean> list = null;
    private Context mContext;

    public PlatSortAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Keeps the given list and redraws. Headers mark letter runs correctly only when rows with the
     * same sort letter sit together, because only the first match of each letter gets one.
     */
    public void updateListView(List<GetNewOwnerBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View view, ViewGroup arg2) {

        ViewHolder viewHolder = null;
        final GetNewOwnerBean mContent = list.get(position);
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_search_letter, null);
            viewHolder.catalog = (TextView) view.findViewById(R.id.catalog);
            viewHolder.title = (TextView) view.findViewById(R.id.tv_title);
            viewHolder.divider = view.findViewById(R.id.view_divide);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Get the first character
        int section = getSectionForPosition(position);

        // A row shows the header only when it is the first row whose letter matches. Example:
        // letters A, A, B give sections 65, 65, 66, so rows 0 and 2 show headers and row 1 shows
        // the divider.
        if (position == getPositionForSection(section)) {
            viewHolder.title.setVisibility(View.VISIBLE);
            viewHolder.divider.setVisibility(View.GONE);
            viewHolder.title.setText(mContent.getSortLetters());
        } else{
            viewHolder.title.setVisibility(View.GONE);
            viewHolder.divider.setVisibility(View.VISIBLE);
        }

        viewHolder.catalog.setText(this.list.get(position).getName().trim());
        return view;

    }

    final static class ViewHolder {
        View divider;
        TextView title;
        TextView catalog;
    }

    public int getSectionForPosition(int position) {
        // The section is the char code of the first sort letter, so "B" gives 66. An empty string
        // throws here.
        return list.get(position).getSortLetters().charAt(0);
    }

    /**
     * Scans linearly for the first row whose upper-cased first letter equals section, and returns
     * -1 when none matches.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String sortNameUpperCase = list.get(i).getSortLetters().toUpperCase();
            char sortFirst = sortNameUpperCase.charAt(0);
            if (sortFirst == section)
                return i;
        }
        return -1;
    }

    /**
     * No section labels are provided.
     */
    public Object[] getSections() {
        return null;
    }
}
