/*
 * Shows the offline score as a colored score/total line and whether a teacher has graded it.
 * setScoreBean reads only the offline part of the class score. It relies on initView having
 * already found both text views. Grading state is derived from the offline date alone.
 */
package com.peldavan.mobile.cloud.view.fragment.score;

import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.bean.score.ScoreBean;
import com.peldavan.mobile.cloud.util.SystemUtils;
import com.peldavan.mobile.cloud.view.base.BaseFragment;

public class ScoreOnLineFragment extends BaseFragment{
    private TextView mScoreTotal;
    private TextView text_score;

    @Override
    public void initView() {
        super.initView();
        mScoreTotal = (TextView) findViewById(R.id.text_score_offline);
        text_score = (TextView) findViewById(R.id.text_score_comment);
    }

    @Override
    public void initDate() {
        super.initDate();
    }

    public void setScoreBean(ScoreBean scoreBean){
        //1 文本形式总分
        ScoreBean.DataBean.ClaScoreBean.OfflineBean dataBean = scoreBean.getData().getCla_score().getOffline();
        // Puts the score in blue followed by a slash and the total in grey, rendered through
        // Html.fromHtml.
        String str = "<font color='#4a4a4a'>线下得分:&nbsp;&nbsp;</> <font color='#009BFF'>"
                + SystemUtils.getNum(dataBean.getScore()) +"/</><font color='#666666'>"
                +  SystemUtils.getNum(dataBean.getTotal()) +"</>";
        mScoreTotal.setText(Html.fromHtml(str));
        //2 老师是否评分判条件
        if (!TextUtils.isEmpty(dataBean.getDate())){
            //老师已评分
            text_score.setText("老师已评分");
            // A non-empty date counts as graded; null and "" both fall to the grey ungraded branch
            // below.
            text_score.setTextColor(getContext().getResources().getColor(R.color.color49d2));
        }else {
            //老师未评分
            text_score.setText("老师未评分");
            text_score.setTextColor(getContext().getResources().getColor(R.color.colorbdbd));
        }
    }

    @Override
    public void initListener() {
        super.initListener();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_score_offline;
    }
}
