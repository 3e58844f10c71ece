/*
 * Shows assignment score rows taken from the assignments list inside one ScoreBean
 * AssignmentBeanX. setScoreBean stores the bean and refreshes when it is not null. Each row shows
 * name, submissions used out of the maximum, and a two-colour score over total, and the detail
 * view is hidden.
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

/**
 * 作业的成绩适配器
 */

public class ScoreWorkAdapter extends RecyclerView.Adapter<ScoreWorkAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Starts as an empty bean; getItemCount guards a null assignments list so no rows show before
     * data arrives.
     */
    private ScoreBean.DataBean.AssignmentBeanX scoreBean;
    public ScoreWorkAdapter(Context mContext) {
        this.mContext = mContext;
        scoreBean = new ScoreBean.DataBean.AssignmentBeanX();
    }

    /**
     * 设置数据
     * @param scoreBean
     */
    public void setScoreBean(ScoreBean.DataBean.AssignmentBeanX scoreBean) {
        // Null is stored without a refresh; getItemCount then counts zero rows.
        this.scoreBean = scoreBean;
        if (scoreBean != null){
            notifyDataSetChanged();
        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_score, parent, false);
        return new ViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindListItem(holder, position);
    }

    private void bindListItem(ViewHolder holder, int position) {
        if (scoreBean != null) {
            ScoreBean.DataBean.AssignmentBeanX.AssignmentsBean assignment = scoreBean.getAssignments().get(position);
            holder.name.setText(assignment.getName());
            holder.detail.setVisibility(View.GONE);
            // String concatenation, so current 1 and max 3 display as "1/3".
            holder.commitCount.setText(assignment.getCurrent_submit() +"/"+ assignment.getMax_submits());
            // Blue score and grey total after a slash, both passed through SystemUtils.getNum.
            String scoreText = "<font color='#009BFF'>" + SystemUtils.getNum(assignment.getScore())
                    + "</><font color='#666666'>/"
                    + SystemUtils.getNum(assignment.getTotal()) + "</>";
            holder.score.setText(Html.fromHtml(scoreText));
            // An empty listener that still makes the row clickable while doing nothing on click.
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 暂无点击操作
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Null bean or null assignments list both give zero rows.
        return scoreBean == null || scoreBean.getAssignments()==null?0:scoreBean.getAssignments().size();
    }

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
