/*
 * Adapts a list of DownloadBean items for a download-detail screen: position 0 is a chapter header
 * row and every later position is a sequence row. setData replaces the internal LinkedList and
 * setEditState toggles edit mode, and each calls notifyDataSetChanged so visible rows rebind.
 * getItemViewType picks the row kind and onCreateViewHolder inflates the matching layout.
 * setSqViewHolder hands a bean and its position to SeqViewHolder.bindData, which shows a checkbox
 * instead of the play icon while in edit mode.
 */
package com.peldavan.mobile.cloud.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.bean.download.DownloadBean;

import java.util.LinkedList;

/**
 * <p>Description:</p> 下载详情List Adapter
 */

public class DownDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Context used by onCreateViewHolder to inflate both row layouts.
     */
    private Context mContext;
    private String courseID;
    private OnSelectCallBack selectCallback;
    /**
     * Edit-mode flag read by every SeqViewHolder at bind and click time. It starts false, so rows
     * first show the play icon.
     */
    private boolean isEditState = false;

    /**
     * The adapter keeps its own list: setData copies references into it, so later changes to the
     * caller's list are not seen until setData runs again.
     */
    private LinkedList<DownloadBean> mDownedList;

    /**
     * Stored by setDownloadStatusCallBack; null until that is called.
     */
    private DownloadStatusCallBack downloadStatusCallBack;

    private boolean onlyWifi = false;

    /**
     * The list starts empty, so getItemCount returns 0 until setData is called.
     */
    public DownDetailAdapter(Context context, OnSelectCallBack callback) {
        this.mContext = context;
        this.courseID = courseID;
        this.selectCallback = callback;
        this.mDownedList = new LinkedList<>();
    }

    /**
     * Clearing before adding means repeated calls replace the contents rather than append. A null
     * argument makes addAll throw after the list has already been cleared.
     */
    public void setData(LinkedList<DownloadBean> data) {
        mDownedList.clear();
        mDownedList.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * All rows are rebound because bindData reads isEditState to choose between checkbox and play
     * icon.
     */
    public void setEditState(boolean state) {
        this.isEditState = state;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {

        // getItemViewType only returns these two ordinals, so one branch always assigns holder.
        RecyclerView.ViewHolder holder = null;
        View view;
        // View types are ITEM_TYPE ordinals; getItemViewType uses the same ordinals, so the two
        // stay consistent even if the enum is reordered.
        if (type == ITEM_TYPE.TYPE_CHAPTER.ordinal()) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_download_detail_chapter, parent, false);
            holder = new ChapterViewHolder(view, type);
        } else if (type == ITEM_TYPE.TYPE_SEQ.ordinal()) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_download_detail, parent, false);
            holder = new SeqViewHolder(view, type);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int realPostion) {
        if (realPostion >= mDownedList.size())
            return;
    }

    /**
     * realPosition must be below mDownedList.size(). LinkedList.get walks the nodes, so the lookup
     * cost grows with position.
     */
    public void setSqViewHolder(SeqViewHolder holder, int realPosition) {
        DownloadBean downloadBean = mDownedList.get(realPosition);
        holder.bindData(downloadBean, realPosition);
    }

    @Override
    public int getItemCount() {
        // The null check returns 0 rather than throwing.
        return mDownedList == null ? 0 : mDownedList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first position is a chapter header; with 4 items the types are CHAPTER, SEQ,
        // SEQ, SEQ.
        if (position == 0) {
            return ITEM_TYPE.TYPE_CHAPTER.ordinal();
        } else {
            return ITEM_TYPE.TYPE_SEQ.ordinal();
        }
    }

    //POisition-->第chapter章
    private int getGroupPosition(int realPosition) {
        // Counts chapter headers up to realPosition, and the count runs before the break. Because
        // only index 0 is a chapter, any position returns 1, including one past the end, while an
        // empty list returns 0.
        int groupPosition = 0;
        for (int i = 0; i < mDownedList.size(); i++) {
            if (getItemViewType(i) == ITEM_TYPE.TYPE_CHAPTER.ordinal()) {
                groupPosition++;
            }
            if (i >= realPosition) {
                break;
            }
        }
        return groupPosition;
    }

    //Position-->章内位置
    private int getChindPosition(int realPosition) {
        // Counts items from the latest header through realPosition, then subtracts one to get the
        // offset within the chapter. With a header only at 0, realPosition 3 counts 1, 2, 3, 4 and
        // returns 3, and the header itself returns 0. A position past the end returns size minus
        // 1, and an empty list returns -1.
        int childPositon = 0;
        for (int i = 0; i < mDownedList.size(); i++) {
            if (getItemViewType(i) == ITEM_TYPE.TYPE_CHAPTER.ordinal()) {
                childPositon = 0;
            }
            childPositon += 1;
            if (i == realPosition) {
                break;
            }
        }
        return childPositon - 1;
    }

    public void setDownloadStatusCallBack(DownloadStatusCallBack callBack) {
        this.downloadStatusCallBack = callBack;
    }

    /**
     * Callback pair the adapter holds through setDownloadStatusCallBack.
     */
    public interface DownloadStatusCallBack {
        void pauseDownload();

        void startDownload();
    }

    /**
     * The ordinals of these constants are the view-type ints RecyclerView receives.
     */
    public enum ITEM_TYPE {
        TYPE_CHAPTER, TYPE_SEQ
    }

    /**
     * Header row holder; the viewType argument is accepted but not stored.
     */
    static class ChapterViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        View separatorView;

        public ChapterViewHolder(View itemView, int viewType) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.item_downloaded_chapter_title);
            separatorView = itemView.findViewById(R.id.item_downloaded_chapter_seperator);
        }
    }

    /**
     * A non-static inner class, so its listeners and bindData can read the adapter's isEditState.
     */
    class SeqViewHolder extends RecyclerView.ViewHolder {
        ImageView playIcon;
        CheckBox checkBox;
        TextView courseNameView;
        ImageView readPointIcon;
        DownloadBean downloadBean;
        int position;
        View itemView;

        /**
         * onCreateViewHolder passes the view type as the int argument; it is not stored.
         */
        public SeqViewHolder(View itemView, int posiiton) {
            super(itemView);

            this.itemView = itemView;
            checkBox = (CheckBox) itemView.findViewById(R.id.checkbox);
            playIcon = (ImageView) itemView.findViewById(R.id.iv_play);
            readPointIcon = (ImageView) itemView.findViewById(R.id.iv_read_point);
            courseNameView = (TextView) itemView.findViewById(R.id.tv_course_name);
            // A tap acts only in edit mode, where it flips the checkbox and so fires that
            // checkbox's change listener.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isEditState) {
                        checkBox.setChecked(!checkBox.isChecked());
                    }
                }
            });

            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (downloadBean != null) {
                    }
                }
            });
        }

        /**
         * Stores the bean and position for the listeners, then shows exactly one of the checkbox
         * and the play icon, according to isEditState.
         */
        public void bindData(DownloadBean bean, int pos) {
            downloadBean = bean;
            position = pos;

            if (isEditState) {
                checkBox.setVisibility(View.VISIBLE);
                playIcon.setVisibility(View.GONE);
            } else {
                checkBox.setVisibility(View.GONE);
                playIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Signature of the selectCallback stored by the constructor: a flag for whether every row is
     * selected, plus the selected count.
     */
    public interface OnSelectCallBack {
        void selectChange(boolean isSelectAll, int selectCount);
    }

}
