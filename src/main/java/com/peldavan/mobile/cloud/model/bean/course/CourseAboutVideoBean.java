/*
 * Holds two string lists, quality10 and quality20, inside SourcesEntity. That is a non-static
 * inner class, so constructing one needs an enclosing CourseAboutVideoBean.
 */
package com.peldavan.mobile.cloud.model.bean.course;

import java.util.List;

public class CourseAboutVideoBean {

    private SourcesEntity sources;

    public void setSources(SourcesEntity sources) {
        this.sources = sources;
    }

    public SourcesEntity getSources() {
        return sources;
    }

    public class SourcesEntity {
        /**
         * Both lists are stored and returned by reference and are null until set.
         */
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
