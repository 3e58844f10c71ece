/*
 * Holds code, message and return_code strings together with a SourcesBean carrying two lists of
 * source strings, quality10 and quality20.
 */
package com.peldavan.mobile.cloud.model.bean.course;

import java.util.List;

public class CourseItemPlayBean {

    /**
     * Null until setSources runs, so calling getSources().getQuality10() throws
     * NullPointerException when sources was never set.
     */
    private SourcesBean sources;
    private String code;
    private String message;
    private String return_code;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public SourcesBean getSources() {
        return sources;
    }

    public void setSources(SourcesBean sources) {
        this.sources = sources;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getReturn_code() {
        return return_code;
    }

    public void setReturn_code(String return_code) {
        this.return_code = return_code;
    }

    /**
     * Static nested, unlike CourseAboutVideoBean.SourcesEntity, so new
     * CourseItemPlayBean.SourcesBean() works without an outer instance.
     */
    public static class SourcesBean {
        private List<String> quality10;
        private List<String> quality20;

        public List<String> getQuality10() {
            return quality10;
        }

        public void setQuality10(List<String> quality10) {
            this.quality10 = quality10;
        }

        public List<String> getQuality20() {
            return quality20;
        }

        public void setQuality20(List<String> quality20) {
            this.quality20 = quality20;
        }
    }
}
