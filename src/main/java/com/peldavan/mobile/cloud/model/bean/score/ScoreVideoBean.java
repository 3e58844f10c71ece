/*
 * Video section of a score: a list with one entry per video, giving its item id, name, watched
 * share, score and total.
 */
package com.peldavan.mobile.cloud.model.bean.score;

import java.util.List;

/**
 * Video part of the score.
 */
public class ScoreVideoBean {

    private List<VideosBean> videos;

    public List<VideosBean> getVideos() {
        return videos;
    }

    /**
     * percent is the watched share in percent.
     */
    public static class VideosBean {
        private String item_id;
        private String name;
        /**
         * A double, unlike the String score and total; e.g. 62.5 means 62.5 percent, so divide by
         * 100 for a 0 to 1 fraction.
         */
        private double percent;
        private String score;
        private String total;

        public String getItem_id() {
            return item_id;
        }

        public String getName() {
            return name;
        }

        public double getPercent() {
            return percent;
        }

        public String getScore() {
            return score;
        }

        public String getTotal() {
            return total;
        }
    }
}
