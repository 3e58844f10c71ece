/*
 * Shows assignment scores as a vertical list fed to ScoreWorkAdapter and a colored total line.
 * initView must run before setScoreBean, which hands the assignment list to the adapter and builds
 * the total from the reality and theory assignment figures. initDate sets no header labels here,
 * so tv_type, tv_count and tv_get_score keep whatever the shared layout gives them. Those three
 * fields are found but not otherwise used.
 */
package com.peldavan.mobile.cloud.view.fragment.score;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.widget.TextView;

import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.bean.score.ScoreBean;
import com.peldavan.mobile.cloud.util.SystemUtils;
import com.peldavan.mobile.cloud.view.adapter.score.ScoreWorkAdapter;
import com.peldavan.mobile.cloud.view.base.BaseFragment;

public class ScoreWorkFragment extends BaseFragment {
    private TextView mScoreTotal;
    private RecyclerView mRecycleList;
    private ScoreWorkAdapter mAdapter;
    private TextView tv_get_score;
    private TextView tv_count;
    private TextView tv_type;

    @Override
    public void initView() {
        super.initView();
        mScoreTotal = (TextView) findViewById(R.id.text_score_total);
        mRecycleList = (RecyclerView)findViewById(R.id.recycleview_score);
        mRecycleList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mAdapter = new ScoreWorkAdapter(getActivity());
        mRecycleList.setAdapter(mAdapter);
        tv_get_score = (TextView) findViewById(R.id.tv_get_score);
        tv_count = (TextView) findViewById(R.id.tv_count);
        tv_type = (TextView) findViewById(R.id.tv_type);
    }

    @Override
    public void initDate() {
        super.initDate();
    }

    public void setScoreBean(ScoreBean scoreBean){
        mAdapter.setScoreBean(scoreBean.getData().getAssignment());
        ScoreBean.DataBean dataBean = scoreBean.getData();
        // Shows the achieved assignment score in blue with a trailing slash, then the attainable
        // score in grey; if getNum gives "8" and "10", the visible text is the label, then "8/",
        // then "10".
        String str = "<font color='#4a4a4a'>作业当前得分:&nbsp;&nbsp;</> <font color='#009BFF'>"
                + SystemUtils.getNum(dataBean.getReality().getAssignment()) +"/</><font color='#666666'>"
                +  SystemUtils.getNum(dataBean.getTheory().getAssignment()) +"</>";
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
