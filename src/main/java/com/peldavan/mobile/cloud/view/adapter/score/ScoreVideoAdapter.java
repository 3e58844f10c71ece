/*
 * Shows video score rows taken from the videos list of a single ScoreVideoBean. Each bound row
 * shows the name, a watched percentage, and a two-colour score over total. A row click forwards
 * the video's item id to the optional ScoreVideoOnclick listener.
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
import com.peldavan.mobile.cloud.model.bean.score.ScoreVideoBean;
import com.peldavan.mobile.cloud.util.SystemUtils;

/**
 * 视频的成绩适配器
 */

public class ScoreVideoAdapter extends RecyclerView.Adapter<ScoreVideoAdapter.ViewHolder> {

    private Context mContext;
    /**
     * The whole bean is held, and rows come from getVideos(); it starts as an empty bean so
     * getItemCount can guard a null videos list.
     */
    private ScoreVideoBean scoreBean;


    private ScoreVideoOnclick scoreOnclick;

    public ScoreVideoAdapter(Context mContext) {
        this.mContext = mContext;

        scoreBean = new ScoreVideoBean();
    }

    /**
     * 设置数据
     * @param scoreBean
     */
    public void setScoreBean(ScoreVideoBean scoreBean) {
        // Unlike the other score adapters, this refreshes even for null, after which getItemCount
        // returns 0.
        this.scoreBean = scoreBean;
        notifyDataSetChanged();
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
            // final so the click listener can read item_id when the row is clicked.
            final ScoreVideoBean.VideosBean  scoreTalkBean = scoreBean.getVideos().get(position);
            holder.name.setText(scoreTalkBean.getName());
            holder.detail.setVisibility(View.GONE);
            double perc = scoreTalkBean.getPercent();
            try {
                String percent = "";
                // 90 or more displays as 100, so 92.5 shows "100%", while 45.0 is passed to getNum
                // as "45.0".
                if (perc >= 90D) {
                    percent = "100";
                } else {
                    percent = SystemUtils.getNum(perc + "");
                }
                //看视图比例
                holder.commitCount.setText(percent + "%");
            } catch (Exception e) {

            }

            // Score in blue and total in grey after a slash, each passed through
            // SystemUtils.getNum.
            String scoreText = "<font color='#009BFF'>" + SystemUtils.getNum(scoreTalkBean.getScore())
                    + "</><font color='#666666'>/"
                    + SystemUtils.getNum(scoreTalkBean.getTotal()) + "</>";
            holder.score.setText(Html.fromHtml(scoreText));


            // Set on each bind; scoreOnclick is read at click time, and a click does nothing while
            // it is unset.
            holder.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (scoreOnclick!=null)
                        scoreOnclick.itemOnclick(scoreTalkBean.getItem_id());
                    }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Zero rows when the bean or its videos list is null.
        return scoreBean==null||scoreBean.getVideos()==null?0:scoreBean.getVideos().size();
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


    /**
     * Receives the clicked video's item id.
     */
    public interface ScoreVideoOnclick{
        void itemOnclick(String id);
    }

    public void setScoreOnclick(ScoreVideoOnclick  scoreOnclick){
        this.scoreOnclick=scoreOnclick;
    }
}
