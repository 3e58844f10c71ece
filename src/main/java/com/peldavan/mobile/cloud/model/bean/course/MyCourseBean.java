/*
 * Holds one page of the student's enrolled courses under data, beside BaseBean's code and message.
 * data keeps the total count and the rows in results. Each row is one course in one class, with
 * its score, status, time range and the values that decide dropping. There are no setters, so rows
 * are read as received.
 */
package com.peldavan.mobile.cloud.model.bean.course;

import com.peldavan.mobile.cloud.model.base.BaseBean;

import java.util.List;

/**
 * Page of the courses the student is enrolled in.
 */
public class MyCourseBean extends BaseBean {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    /**
     * count is the total number of courses.
     */
    public static class DataEntity {
        private int count;
        private List<ResultsEntity> results;

        public int getCount() {
            return count;
        }

        public List<ResultsEntity> getResults() {
            return results;
        }

        /**
         * status is pre, ing or post; start and end use the format yyyy-MM-dd'T'HH:mm:ss'Z'. The
         * course can be dropped when enrollment_type is "0" and drop is false.
         */
        public static class ResultsEntity {
            private String course_id;
            private String course_name;
            private String class_id;
            private String class_name;
            private String thumbnail;
            /**
             * A String, so it is shown as received and can be null.
             */
            private String score;
            private String status;
            /**
             * The 'Z' in the documented pattern is quoted, so a SimpleDateFormat built from it
             * uses its own default time zone unless setTimeZone is called with UTC.
             */
            private String start;
            private String end;
            private String enrollment_type;
            /**
             * A primitive boolean, so it reads false when never set, which counts toward allowing
             * the drop together with enrollment_type "0".
             */
            private boolean drop;

            public String getCourse_id() {
                return course_id;
            }

            public String getCourse_name() {
                return course_name;
            }

            public String getClass_id() {
                return class_id;
            }

            public String getClass_name() {
                return class_name;
            }

            public String getThumbnail() {
                return thumbnail;
            }

            public String getScore() {
                return score;
            }

            public String getStatus() {
                return status;
            }

            public String getStart() {
                return start;
            }

            public String getEnd() {
                return end;
            }

            public String getEnrollment_type() {
                return enrollment_type;
            }

            public boolean isDrop() {
                return drop;
            }
        }
    }
}
