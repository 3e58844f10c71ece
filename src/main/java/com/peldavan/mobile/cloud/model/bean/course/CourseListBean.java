/*
 * Holds the courseware answer of a course next to BaseBean's code and message. Under data come the
 * server time, the course and class identifiers, and the chapter structure. The structure reuses
 * CourseChapterBean, so its chapters follow the rules described there. None of the nested fields
 * have setters.
 */
package com.peldavan.mobile.cloud.model.bean.course;

import com.peldavan.mobile.cloud.model.base.BaseBean;

import java.util.List;

/**
 * Courseware of a course: server_time is epoch seconds with a fraction, as a String, course the
 * course and class data and structure the chapters.
 */
public class CourseListBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Parse it as a decimal, not an int, because of the fraction; multiplied by 1000 it gives
         * milliseconds, so "12.5" becomes 12500.
         */
        private String server_time;
        private CourseBean course;
        private List<CourseChapterBean> structure;

        public String getServer_time() {
            return server_time;
        }

        public CourseBean getCourse() {
            return course;
        }

        public List<CourseChapterBean> getStructure() {
            return structure;
        }

        /**
         * video_download is the String "true" when videos may be downloaded.
         */
        public static class CourseBean {
            private String name;
            private String class_id;
            private String term_id;
            private String plat_id;
            private String course_type;
            private String parent_id;
            private String version_id;
            private String thumbnail;
            /**
             * A String rather than a boolean, so test it with "true".equals(getVideo_download()),
             * which also copes with null.
             */
            private String video_download;

            public String getName() {
                return name;
            }

            public String getClass_id() {
                return class_id;
            }

            public String getTerm_id() {
                return term_id;
            }

            public String getPlat_id() {
                return plat_id;
            }

            public String getCourse_type() {
                return course_type;
            }

            public String getParent_id() {
                return parent_id;
            }

            public String getVersion_id() {
                return version_id;
            }

            public String getThumbnail() {
                return thumbnail;
            }

            public String getVideo_download() {
                return video_download;
            }
        }
    }
}
