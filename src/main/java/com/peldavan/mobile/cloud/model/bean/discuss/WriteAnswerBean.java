/*
 * Pairs one DiscussDetailBean, under value, with a list of WriteAnswerListBean entries; both are
 * stored and returned by reference and stay null until set.
 */
package com.peldavan.mobile.cloud.model.bean.discuss;

import java.util.List;

public class WriteAnswerBean {
    private DiscussDetailBean value;
    private List<WriteAnswerListBean> list;

    public DiscussDetailBean getValue() {
        return value;
    }

    public void setValue(DiscussDetailBean value) {
        this.value = value;
    }

    public List<WriteAnswerListBean> getList() {
        return list;
    }

    public void setList(List<WriteAnswerListBean> list) {
        this.list = list;
    }


}
