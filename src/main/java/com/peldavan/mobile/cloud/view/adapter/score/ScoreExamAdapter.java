/*
 * Shows one row per exam from a list of ScoreBean exam entries, using the shared item_score
 * layout. setScoreBean swaps in the caller's list and refreshes. onBindViewHolder hands off to
 * bindListItem, which sets name and status, hides the detail view, and renders a two-colour score
 * over total through Html.fromHtml.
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
import com.peldavan.mobile.cloud.model.bean.score.ScoreBean;
import com.peldavan.mobile.cloud.util.SystemUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 考试的成绩适配器
 */

public class ScoreExamAdapter extends RecyclerView.Adapter<ScoreExamAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Holds the caller's list by reference, not a copy; starts empty so getItemCount gives 0
     * before data arrives.
     */
    private List<ScoreBean.DataBean.ExamBeanX> scoreBean;
    public ScoreExamAdapter(Context mContext) {
        this.mContext = mContext;
        scoreBean = new ArrayList<>();
    }

    /**
     * 设置数据
     * @param scoreBean
     */
    public void setScoreBean(List<ScoreBean.DataBean.ExamBeanX> scoreBean) {
        // A null list is stored but no refresh is requested; getItemCount then reports 0.
        this.scoreBean = scoreBean;
        if (scoreBean != null){
            notifyDataSetChanged();
        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_score, parent, false);
        // viewType is always 0 here because getItemViewType is not overridden; the holder ignores
        // it.
        return new ViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindListItem(holder, position);
    }

    private void bindListItem(ViewHolder holder, int position) {
        if (scoreBean != null) {
            ScoreBean.DataBean.ExamBeanX examsBeanX = scoreBean.get(position);
            holder.name.setText(examsBeanX.getName());
            holder.detail.setVisibility(View.GONE);
            holder.commitCount.setText(examsBeanX.getStatus());
            // Score in blue, then a grey slash and total, both passed through SystemUtils.getNum
            // first.
            String scoreText = "<font color='#009BFF'>" + SystemUtils.getNum(examsBeanX.getScore())
                    + "</><font color='#666666'>/"
                    + SystemUtils.getNum(examsBeanX.getTotal()) + "</>";
            holder.score.setText(Html.fromHtml(scoreText));
        }
    }

    @Override
    public int getItemCount() {
        // Null and empty both give zero rows.
        return scoreBean == null ? 0 : scoreBean.size();
    }



    /**
     * Caches the four text views of item_score plus the row root.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView detail;
        TextView commitCount;
        TextView score;
        View root;
        public ViewHolder(View itemView, int type) {
            super(itemView);
            if (itemView!=null){
                root=itemView;
                name = (TextView) itemView.findViewById(R.id.text_name);
                detail = (TextView) itemView.findViewById(R.id.text_detail);
                commitCount = (TextView) itemView.findViewById(R.id.text_commit_count);
                score = (TextView) itemView.findViewById(R.id.text_score);
            }
        }
    }
}
