/*
 * Shared base for RecyclerView adapters with an optional single header at position 0. Subclasses
 * supply onCreate and onBind for data rows. This class maps adapter positions to data indices,
 * fills the header row with the header view, and wires optional click and long-click callbacks
 * onto each bound row. It also makes the header span all columns in grid and staggered-grid
 * layouts.
 */
package com.peldavan.mobile.cloud.view.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 基础的RecyclerView的Adapter
 * 注意：基类自动为每个布局加上点击事件
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context context;
    protected LayoutInflater inflater;
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_NORMAL = 1;
    /**
     * When set, the header occupies adapter position 0 and shifts every data row down by one.
     */
    private View mHeaderView;
    private OnItemClickListener mListener; //点击事件
    private OnItemLongClickListener mListenerLong; //长按事件
    /**
     * Replaced by the constructor and setData, so it can become null; getItemCount then reports no
     * rows, not even the header.
     */
    private List<T> mData = new ArrayList<>();

    public BaseRecyclerAdapter(Context context, List<T> data) {
        this.context = context;
        this.mData = data;
        if (context != null) {
            this.inflater = LayoutInflater.from(context);
        }
    }

    //设置点击事件
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    //设置长按事件
    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.mListenerLong = listener;
    }

    //设置头部布局
    public void setHeaderView(View headerView) {
        // When a header is first added to a non-null list, announced as one row inserted at 0, so
        // every data row's adapter position moves up by one.
        boolean hadHeader = mHeaderView != null;
        mHeaderView = headerView;
        if (!hadHeader && headerView != null && mData != null) {
            notifyItemInserted(0);
        } else {
            notifyDataSetChanged();
        }
    }

    //获取头部布局
    public View getHeaderView() {
        return mHeaderView;
    }

    //扩充数据集合
    public void addData(List<T> data) {
        // With no list yet, the given list becomes the storage; otherwise its items are appended.
        if (this.mData == null) {
            this.mData = data;
        } else {
            this.mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    //设置数据集合
    public void setData(List<T> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    //获取数据集合
    public List<T> getData() {
        return mData;
    }

    //由于item的布局类型不同意，需要通过 getItemViewType(int position)来区分当前 item的布局类型
    @Override
    public int getItemViewType(int position) {
        // Only position 0 with a header set is TYPE_HEADER; every other row, and every row when
        // there is no header, is TYPE_NORMAL.
        if (mHeaderView == null) {
            return TYPE_NORMAL;
        }
        if (position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_NORMAL;
    }

    //创建ViewHolder
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header holder wraps the one stored header view; all other types go to the subclass's
        // onCreate.
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            return new Holder(mHeaderView);
        }
        return onCreate(parent, viewType);
    }

    //绑定ViewHolder 监听点击等事件
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header has no data item, so it gets no binding and no listeners.
        if (getItemViewType(position) == TYPE_HEADER) {
            return;
        }
        // The data index comes from the holder's layout position minus the header offset, not from
        // the position argument.
        final int realPosition = getRealPosition(holder);
        final T item = mData.get(realPosition);
        onBind(holder, realPosition, item);
        // Listeners capture the index and item at bind time and are attached only if they were set
        // before this bind.
        if (mListener != null) {//加载点击事件
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onItemClick(realPosition, item);//将点击事件通过接口的方式暴露出去
                }
            });
        }
        if (mListenerLong != null) {//加载长按事件
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mListenerLong.OnItemLongClickListener(realPosition, item);
                    // Returning true consumes the long press.
                    return true;
                }
            });
        }
    }

    //头部布局在网格布局中占满整行
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Only grid layouts get a span lookup, where the header takes the full span count and each
        // data row one column. It is installed when the adapter is attached, so the layout manager
        // must already be set on the RecyclerView by then.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getItemViewType(position) == TYPE_HEADER ? gridLayoutManager.getSpanCount() : 1;
                }
            });
        }
    }

    //当一个view 被add进去的时候的回调
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // In a staggered grid, only the header at layout position 0 spans all columns.
        if (lp != null
                && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
            p.setFullSpan(mHeaderView != null && holder.getLayoutPosition() == 0);
        }
    }

    //获取真实的位置
    public int getRealPosition(RecyclerView.ViewHolder holder) {
        // With a header, layout position 3 maps to data index 2; without one the position is
        // returned unchanged.
        int position = holder.getLayoutPosition();
        return mHeaderView == null ? position : position - 1;
    }

    //获取item的数量
    @Override
    public int getItemCount() {
        // A null list gives 0; otherwise the result is the size plus one for a header, so 5 items
        // and a header give 6 rows.
        return mData == null ? 0 : mHeaderView == null ? mData.size() : mData.size() + 1;
    }

    //创建ViewHolder
    public abstract RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType);

    //绑定ViewHolder
    public abstract void onBind(RecyclerView.ViewHolder holder, int RealPosition, T data);

    public class Holder extends RecyclerView.ViewHolder {
        public Holder(View itemView) {
            super(itemView);
        }
    }

    //定义点击回调接口
    public interface OnItemClickListener<T> {
        /**
         * Receives the data index and item captured when the row was bound.
         */
        void onItemClick(int position, T dataBean);
    }

    //定义长按回调接口
    public interface OnItemLongClickListener<T> {
        void OnItemLongClickListener(int position, T dataBean);
    }
}
