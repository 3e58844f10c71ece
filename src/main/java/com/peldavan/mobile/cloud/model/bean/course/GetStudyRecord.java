package com.peldavan.mobile.cloud.model.bean.course;

import com.peldavan.mobile.cloud.model.base.BaseBean;

/**
 * Last studied item of a course; data is null or has an empty item_id when there is none.
 */
public class GetStudyRecord extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String item_id;
        private String type;

        public String getItem_id() {
            return item_id;
        }

        public String getType() {
            return type;
        }
    }
}
