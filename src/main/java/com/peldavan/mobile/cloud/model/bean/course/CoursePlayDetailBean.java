package com.peldavan.mobile.cloud.model.bean.course;

import com.peldavan.mediaplayer.bean.TrackBean;
import com.peldavan.mobile.cloud.model.base.BaseBean;

import java.util.List;

/**
 * Play data of one video: duration in seconds, the urls per quality and the subtitles.
 */
public class CoursePlayDetailBean extends BaseBean {

    private int duration;
    private CourseItemPlayBean.SourcesBean video_playurl;
    private String default_subtitle;
    private List<TrackBean> subtitles;

    public int getDuration() {
        return duration;
    }

    public CourseItemPlayBean.SourcesBean getVideo_playurl() {
        return video_playurl;
    }

    public String getDefault_subtitle() {
        return default_subtitle;
    }

    public List<TrackBean> getSubtitles() {
        return subtitles;
    }
}
