/*
 * Backs a chapter list whose rows are TextViews showing the name of each
 * CourseSequentialsBean.ItemsBeanX item. The row at currentPosition gets a highlight background
 * and every other row gets a plain one. The list and highlighted index are replaced from outside.
 * Redrawing happens only when the owning view refreshes.
 */
package com.peldavan.mediaplayer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peldavan.mediaplayer.bean.CourseSequentialsBean;

import java.util.ArrayList;
import java.util.List;

public class VideoChaptersAdapter<T> extends BaseAdapter {
    private Context context;
    private List<T> list;
    /**
     * Index of the highlighted row. It is compared with each row position in getView, and a value
     * outside the list highlights nothing.
     */
    private int currentPosition = 0;

    public VideoChaptersAdapter(Context context) {
        this.context = context;
        this.list = new ArrayList<>();
    }

    /**
     * Keeps the caller's list reference rather than copying it, and does not call
     * notifyDataSetChanged. Rows change only after the view is refreshed.
     */
    public void setListData(List<T> list, int currentPosition) {
        this.list = list;
        this.currentPosition = currentPosition;
    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public Object getItem(int position) {
        return this.list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        T item = this.list.get(position);
        TextView chapterName = null;
        // A new row stores its TextView as the tag, so recycled rows skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_videoplayer_chapters, (ViewGroup) null);
            chapterName = (TextView) convertView.findViewById(R.id.item_videoplayer_chapters_content);
            convertView.setTag(chapterName);
        } else {
            chapterName = (TextView) convertView.getTag();
        }
        // Items of any other type leave the row's text and background as they were, which on a
        // recycled row is the previous item's content.
        if (item instanceof CourseSequentialsBean.ItemsBeanX) {
            CourseSequentialsBean.ItemsBeanX sequentialsBean = (CourseSequentialsBean.ItemsBeanX) item;
            chapterName.setText(sequentialsBean.getName());
            if (position == this.currentPosition) {
                chapterName.setBackgroundResource(R.drawable.videoplayer_chapter_background);
            } else {
                chapterName.setBackgroundResource(R.drawable.videoplayer_alpha_background);
            }
        }
        return convertView;
    }
}
