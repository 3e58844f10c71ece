/*
 * Wraps a single flag under data next to BaseBean's code and message; check data for null before
 * calling isVideo_drag.
 */
package com.peldavan.mobile.cloud.model.bean.course;

import com.peldavan.mobile.cloud.model.base.BaseBean;

/**
 * Class settings; video_drag says whether seeking is allowed.
 */
public class CourseDragBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private boolean video_drag;

        public boolean isVideo_drag() {
            return video_drag;
        }
    }
}
