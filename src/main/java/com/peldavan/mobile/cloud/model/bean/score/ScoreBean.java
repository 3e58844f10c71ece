/*
 * Nested response model of one course score: data splits into full marks (theory), marks reached
 * (reality) and per-part details for videos, assignments, exams, the forum and class scores, plus
 * marking teacher, marking time and description fields. All classes expose getters only, so their
 * fields are filled from outside. Score values stay Strings; SystemUtils.getNum can turn such a
 * string into display text, giving "0" for empty or non-numeric input.
 */
package com.peldavan.mobile.cloud.model.bean.score;

import com.peldavan.mobile.cloud.model.base.BaseBean;

import java.util.List;

/**
 * Score of a course. Every score value is a String holding a number.
 */
public class ScoreBean extends BaseBean {

    /**
     * data is null until filled, so check it before reaching into the nested parts.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * theory holds the full marks of each part and reality the marks reached.
     */
    public static class DataBean {
        /**
         * theory and reality share the keys total, video, assignment, exam and forum, so a part's
         * progress is the reality value over the theory value, e.g. reality video "45" over theory
         * video "60" gives 75 percent once both are parsed.
         */
        private TheoryBean theory;
        private RealityBean reality;
        private ScoreVideoBean video;
        private AssignmentBeanX assignment;
        /**
         * exam is a list with one ExamBeanX per exam, while each other part is a single object.
         */
        private List<ExamBeanX> exam;
        private ForumBeanX forum;
        private ClaScoreBean cla_score;
        /**
         * The three marking fields are plain Strings; marking_created is not parsed into a date
         * here.
         */
        private String marking_teacher;
        private String marking_created;
        private String description;

        public TheoryBean getTheory() {
            return theory;
        }

        public RealityBean getReality() {
            return reality;
        }

        public ScoreVideoBean getVideo() {
            return video;
        }

        public AssignmentBeanX getAssignment() {
            return assignment;
        }

        public List<ExamBeanX> getExam() {
            return exam;
        }

        public ForumBeanX getForum() {
            return forum;
        }

        public ClaScoreBean getCla_score() {
            return cla_score;
        }

        public String getMarking_teacher() {
            return marking_teacher;
        }

        public String getMarking_created() {
            return marking_created;
        }

        public String getDescription() {
            return description;
        }

        public static class TheoryBean {
            private String total;
            /**
             * Only theory carries passing, with no matching field in RealityBean; comparing it
             * with the reality total needs both parsed as numbers, since as Strings "9" sorts
             * after "60".
             */
            private String passing;
            private String video;
            private String assignment;
            private String exam;
            private String forum;

            public String getTotal() {
                return total;
            }

            public String getPassing() {
                return passing;
            }

            public String getVideo() {
                return video;
            }

            public String getAssignment() {
                return assignment;
            }

            public String getExam() {
                return exam;
            }

            public String getForum() {
                return forum;
            }
        }

        public static class RealityBean {
            private String total;
            private String video;
            private String assignment;
            private String exam;
            private String forum;

            public String getTotal() {
                return total;
            }

            public String getVideo() {
                return video;
            }

            public String getAssignment() {
                return assignment;
            }

            public String getExam() {
                return exam;
            }

            public String getForum() {
                return forum;
            }
        }

        /**
         * AssignmentBeanX only wraps the list; assignments is null until filled, like every list
         * here.
         */
        public static class AssignmentBeanX {
            private List<AssignmentsBean> assignments;

            public List<AssignmentsBean> getAssignments() {
                return assignments;
            }

            public static class AssignmentsBean {
                private String name;
                /**
                 * The submit counts are ints, unlike the String score and total, so they can be
                 * subtracted directly, e.g. max_submits 3 and current_submit 1 differ by 2.
                 */
                private int current_submit;
                private int max_submits;
                private String score;
                private String total;

                public String getName() {
                    return name;
                }

                public int getCurrent_submit() {
                    return current_submit;
                }

                public int getMax_submits() {
                    return max_submits;
                }

                public String getScore() {
                    return score;
                }

                public String getTotal() {
                    return total;
                }
            }
        }

        /**
         * Each exam carries its own score and total as Strings, separate from the exam entries of
         * theory and reality.
         */
        public static class ExamBeanX {
            private String name;
            /**
             * status is free text here; no set of values is fixed by this class.
             */
            private String status;
            private String score;
            private String total;

            public String getName() {
                return name;
            }

            public String getStatus() {
                return status;
            }

            public String getScore() {
                return score;
            }

            public String getTotal() {
                return total;
            }
        }

        /**
         * Common and essence discussions.
         */
        public static class ForumBeanX {
            /**
             * common and essence have the same three String fields, count, score and total, which
             * ScoreTalkBean also carries alongside a name.
             */
            private CommonBean common;
            private EssenceBean essence;

            public CommonBean getCommon() {
                return common;
            }

            public EssenceBean getEssence() {
                return essence;
            }

            public static class CommonBean {
                /**
                 * count is a String like the scores, so it also needs parsing before arithmetic.
                 */
                private String count;
                private String score;
                private String total;

                public String getCount() {
                    return count;
                }

                public String getScore() {
                    return score;
                }

                public String getTotal() {
                    return total;
                }
            }

            public static class EssenceBean {
                private String count;
                private String score;
                private String total;

                public String getCount() {
                    return count;
                }

                public String getScore() {
                    return score;
                }

                public String getTotal() {
                    return total;
                }
            }
        }

        /**
         * Offline and live class scores; offline date is empty until graded.
         */
        public static class ClaScoreBean {
            private OfflineBean offline;
            private LivecastBean livecast;

            public OfflineBean getOffline() {
                return offline;
            }

            public LivecastBean getLivecast() {
                return livecast;
            }

            public static class OfflineBean {
                private String score;
                private String total;
                private String date;

                public String getScore() {
                    return score;
                }

                public String getTotal() {
                    return total;
                }

                public String getDate() {
                    return date;
                }
            }

            /**
             * LivecastBean has a total but no score field, unlike OfflineBean.
             */
            public static class LivecastBean {
                private String total;

                public String getTotal() {
                    return total;
                }
            }
        }
    }
}
