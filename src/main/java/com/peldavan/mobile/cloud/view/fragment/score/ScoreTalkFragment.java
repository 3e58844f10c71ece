/*
 * Shows discussion scores as a header row, a two-row list for ordinary and featured posts, and a
 * colored total line. initView finds the views and attaches a ScoreTalkAdapter, so it must come
 * before initDate, which sets the header labels, and before setScoreBean. Unlike the other score
 * screens, the rows are not passed straight from the data but assembled here from the forum
 * section of the bean. The total line comes from the reality and theory forum figures.
 */
package com.peldavan.mobile.cloud.view.fragment.score;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.widget.TextView;

import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.bean.score.ScoreBean;
import com.peldavan.mobile.cloud.model.bean.score.ScoreTalkBean;
import com.peldavan.mobile.cloud.util.SystemUtils;
import com.peldavan.mobile.cloud.view.adapter.score.ScoreTalkAdapter;
import com.peldavan.mobile.cloud.view.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class ScoreTalkFragment extends BaseFragment{
    private TextView mScoreTotal;
    private RecyclerView mRecycleList;
    private ScoreTalkAdapter mAdapter;
    private TextView tv_get_score;
    private TextView tv_count;
    private TextView tv_type;

    @Override
    public void initView() {
        super.initView();
        mScoreTotal = (TextView) findViewById(R.id.text_score_total);
        tv_get_score = (TextView) findViewById(R.id.tv_get_score);
        tv_count = (TextView) findViewById(R.id.tv_count);
        tv_type = (TextView) findViewById(R.id.tv_type);
        mRecycleList = (RecyclerView)findViewById(R.id.recycleview_score);
        mRecycleList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mAdapter = new ScoreTalkAdapter(getActivity());
        mRecycleList.setAdapter(mAdapter);
    }

    @Override
    public void initDate() {
        super.initDate();
        tv_type.setText("类型");
        tv_count.setText("我的讨论数");
        tv_get_score.setText("每条得分");
    }

    public void setScoreBean(ScoreBean scoreBean){
        //1 文本形式总分
        ScoreBean.DataBean dataBean = scoreBean.getData();
        // dataBean and forumBean come from the same getData result; the first feeds the total line
        // and the second feeds the rows.
        ScoreBean.DataBean.ForumBeanX forumBean = scoreBean.getData().getForum();
        List<ScoreTalkBean> list = new ArrayList<>();
        //普通讨论
        ScoreTalkBean bean1 = new ScoreTalkBean();
        // Each row copies count, score and total from one forum category, so the adapter receives
        // flat ScoreTalkBean objects instead of the nested bean types.
        bean1.setName("讨论、回复");
        bean1.setCount(forumBean.getCommon().getCount());
        bean1.setScore(forumBean.getCommon().getScore());
        bean1.setTotal(forumBean.getCommon().getTotal());
        //精华讨论
        ScoreTalkBean bean2 = new ScoreTalkBean();
        bean2.setName("精华讨论、回复");
        bean2.setCount(forumBean.getEssence().getCount());
        bean2.setScore(forumBean.getEssence().getScore());
        bean2.setTotal(forumBean.getEssence().getTotal());

        // Insertion order fixes the display order: ordinary posts first, featured posts second.
        list.add(bean1);
        list.add(bean2);

        mAdapter.setScoreBean(list);


        // Uses the same markup as the other score tabs: the achieved forum score in blue with a
        // slash, then the attainable score in grey.
        String str = "<font color='#4a4a4a'>讨论当前得分:&nbsp;&nbsp;</> <font color='#009BFF'>"
                + SystemUtils.getNum(dataBean.getReality().getForum()) +"/</><font color='#666666'>"
                +  SystemUtils.getNum(dataBean.getTheory().getForum()) +"</>";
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
