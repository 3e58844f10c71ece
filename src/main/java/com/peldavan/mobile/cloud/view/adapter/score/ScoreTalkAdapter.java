/*
 * Shows one row per discussion score from a list of ScoreTalkBean, using the shared item_score
 * layout. setScoreBean takes the caller's list by reference and refreshes when it is not null.
 * Each bound row shows name and count, hides the detail view, and shows only the total in blue
 * through Html.fromHtml.
 */
package com.peldavan.mobile.cloud.view.adapter.score;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.bean.score.ScoreTalkBean;
import com.peldavan.mobile.cloud.util.SystemUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 讨论的成绩适配器
 */

public class ScoreTalkAdapter extends RecyclerView.Adapter<ScoreTalkAdapter.ViewHolder> {

    private Context mContext;
    /**
     * The caller's list itself, not a copy; starts empty so no rows show before data is set.
     */
    private List<ScoreTalkBean> scoreBean;
    public ScoreTalkAdapter(Context mContext) {
        this.mContext = mContext;

        scoreBean = new ArrayList<>();
    }

    /**
     * 设置数据
     * @param scoreBean
     */
    public void setScoreBean(List<ScoreTalkBean> scoreBean) {
        // Null is kept without a refresh; getItemCount treats it as zero rows.
        this.scoreBean = scoreBean;
        if (scoreBean != null){
            notifyDataSetChanged();
        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, since getItemViewType is not overridden.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_score, parent, false);
        return new ViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindListItem(holder, position);
    }

    private void bindListItem(ViewHolder holder, int position) {

        if (scoreBean != null) {
            ScoreTalkBean scoreTalkBean = scoreBean.get(position);
            holder.name.setText(scoreTalkBean.getName());
            holder.detail.setVisibility(View.GONE);
            holder.commitCount.setText(scoreTalkBean.getCount());
            // Only the total is shown, formatted by SystemUtils.getNum, with no score and slash as
            // in the other score adapters.
            String scoreText = "<font color='#009BFF'>" + SystemUtils.getNum(scoreTalkBean.getTotal()) + "</>";
            holder.score.setText(Html.fromHtml(scoreText));
        }
    }

    @Override
    public int getItemCount() {
        // Zero rows for a null list.
        return scoreBean == null ? 0 : scoreBean.size();
    }


    /**
     * Keeps no root view, so rows here get no click handling.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView detail;
        TextView commitCount;
        TextView score;

        public ViewHolder(View itemView, int type) {
            super(itemView);
            if (itemView!=null){
                name = (TextView) itemView.findViewById(R.id.text_name);
                detail = (TextView) itemView.findViewById(R.id.text_detail);
                commitCount = (TextView) itemView.findViewById(R.id.text_commit_count);
                score = (TextView) itemView.findViewById(R.id.text_score);
            }
        }
    }
}
