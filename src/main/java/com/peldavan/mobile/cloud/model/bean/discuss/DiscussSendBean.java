package com.peldavan.mobile.cloud.model.bean.discuss;

import com.peldavan.mobile.cloud.model.base.BaseBean;

/**
 * Result of every forum write. error_code "0" means success; question_id is the new question.
 */
public class DiscussSendBean extends BaseBean {

    private String error_code;
    private String question_id;

    public String getError_code() {
        return error_code;
    }

    public String getQuestion_id() {
        return question_id;
    }
}
