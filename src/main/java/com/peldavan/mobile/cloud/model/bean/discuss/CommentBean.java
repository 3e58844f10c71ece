package com.peldavan.mobile.cloud.model.bean.discuss;

import java.util.List;

/**
 * Page of comments on an answer.
 */
public class CommentBean {

    private List<CommentListBean> list;

    public List<CommentListBean> getList() {
        return list;
    }
}
