/*
 * Shows video viewing scores and lets a tapped row end the hosting score screen with a result.
 * initView sets up the list and ScoreVideoAdapter, and initDate fills the header labels.
 * setScoreBean passes the video list to the adapter and builds the colored total. initListener
 * registers this fragment as the adapter's click callback, which needs the adapter from initView,
 * so initView must run before initListener. A tapped row's url travels back to the caller through
 * the activity's own intent.
 */
package com.peldavan.mobile.cloud.view.fragment.score;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.widget.TextView;

import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.bean.score.ScoreBean;
import com.peldavan.mobile.cloud.util.SystemUtils;
import com.peldavan.mobile.cloud.view.activity.ScoreActivity;
import com.peldavan.mobile.cloud.view.adapter.score.ScoreVideoAdapter;
import com.peldavan.mobile.cloud.view.base.BaseFragment;

public class ScoreVideoFragment extends BaseFragment implements ScoreVideoAdapter.ScoreVideoOnclick{
    private TextView mScoreTotal;
    private RecyclerView mRecycleList;
    private ScoreVideoAdapter mAdapter;
    private TextView tv_get_score;
    private TextView tv_count;
    private TextView tv_type;

    @Override
    public void initView() {
        super.initView();
        mScoreTotal = (TextView) findViewById(R.id.text_score_total);
        mRecycleList = (RecyclerView)findViewById(R.id.recycleview_score);
        mRecycleList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mAdapter = new ScoreVideoAdapter(getActivity());
        mRecycleList.setAdapter(mAdapter);
        tv_get_score = (TextView) findViewById(R.id.tv_get_score);
        tv_count = (TextView) findViewById(R.id.tv_count);
        tv_type = (TextView) findViewById(R.id.tv_type);
    }

    @Override
    public void initDate() {
        super.initDate();
         tv_type.setText("视频名称");
         tv_count.setText("观看率");
         tv_get_score.setText("得分");
    }

    public void setScoreBean(ScoreBean scoreBean){
        mAdapter.setScoreBean(scoreBean.getData().getVideo());
        ScoreBean.DataBean dataBean = scoreBean.getData();
        String str = "<font color='#4a4a4a'>视频当前得分:&nbsp;&nbsp;</> <font color='#009BFF'>"
                 + SystemUtils.getNum(dataBean.getReality().getVideo()) +"/</><font color='#666666'>"
                 +  SystemUtils.getNum(dataBean.getTheory().getVideo()) +"</>";
        mScoreTotal.setText(Html.fromHtml(str));
    }

    @Override
    public void initListener() {
        super.initListener();
        // Hands this fragment to the adapter as its ScoreVideoOnclick receiver, which is how
        // itemOnclick gets reached.
        mAdapter.setScoreOnclick(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_score_video;
    }

    @Override
    public void itemOnclick(String url) {
       try {
           // Reuses the intent the activity was started with as the result intent, so its existing
           // extras go back together with the url under intent_result_score_video.
           Intent intent = ((ScoreActivity) getActivity()).getIntent();
           intent.putExtra("intent_result_score_video", url);
           ((ScoreActivity) getActivity()).setResult(Activity.RESULT_OK, intent);
           ((ScoreActivity) getActivity()).finish();
       }catch (Exception e){
           // Any failure, such as a host that is not a ScoreActivity failing the cast, is only
           // printed, and the screen then stays open.
           e.printStackTrace();
       }
    }
}
