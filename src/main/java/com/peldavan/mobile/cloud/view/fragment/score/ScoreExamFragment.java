/*
 * Shows a learner's exam scores as a header row, a vertical list of exam rows fed to
 * ScoreExamAdapter, and a colored total line. initView must run first, because it finds every view
 * and creates the adapter that initDate and setScoreBean then use. initDate fills the three header
 * labels. setScoreBean hands the exam list to the adapter and builds the total from the reality
 * and theory exam figures. The layout is shared with the video, discussion and assignment score
 * screens.
 */
package com.peldavan.mobile.cloud.view.fragment.score;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.widget.TextView;

import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.bean.score.ScoreBean;
import com.peldavan.mobile.cloud.util.SystemUtils;
import com.peldavan.mobile.cloud.view.adapter.score.ScoreExamAdapter;
import com.peldavan.mobile.cloud.view.base.BaseFragment;

public class ScoreExamFragment extends BaseFragment{
    private TextView mScoreTotal;
    private RecyclerView mRecycleList;
    private ScoreExamAdapter mAdapter;
    private TextView tv_get_score;
    private TextView tv_count;
    private TextView tv_type;

    @Override
    public void initView() {
        super.initView();
        mScoreTotal = (TextView) findViewById(R.id.text_score_total);
        mRecycleList = (RecyclerView)findViewById(R.id.recycleview_score);
        // Uses a vertical, non-reversed list; without a layout manager the RecyclerView lays out
        // no rows.
        mRecycleList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mAdapter = new ScoreExamAdapter(getActivity());
        mRecycleList.setAdapter(mAdapter);
        tv_get_score = (TextView) findViewById(R.id.tv_get_score);
        tv_count = (TextView) findViewById(R.id.tv_count);
        tv_type = (TextView) findViewById(R.id.tv_type);
    }

    @Override
    public void initDate() {
        super.initDate();
        tv_type.setText("考试名称");
        tv_count.setText("考试状态");
        tv_get_score.setText("得分");
    }

    public void setScoreBean(ScoreBean scoreBean){
        mAdapter.setScoreBean(scoreBean.getData().getExam());
        ScoreBean.DataBean dataBean = scoreBean.getData();
        // Shows the achieved score in blue with a trailing slash, then the attainable score in
        // grey; if getNum gives "12" and "20", the line reads as the label, then "12/", then "20".
        String str = "<font color='#4a4a4a'>考试当前得分:&nbsp;&nbsp;</> <font color='#009BFF'>"
                + SystemUtils.getNum(dataBean.getReality().getExam()) +"/</><font color='#666666'>"
                +  SystemUtils.getNum(dataBean.getTheory().getExam()) +"</>";
        mScoreTotal.setText(Html.fromHtml(str));
    }

    @Override
    public void initListener() {
        super.initListener();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_score_video;
    }
}
