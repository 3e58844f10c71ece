/*
 * Declares the app's HTTP endpoints as a Retrofit interface, from which Retrofit generates the
 * implementation at runtime; each method pairs an HTTP verb and path with a Call whose body is
 * converted into the named model type. Paths without a leading slash resolve under the base URL's
 * path, while those starting with "/" (heartbeat, password recovery, app version) replace the base
 * path and resolve from the host root. QueryMap entries become query parameters, Path arguments
 * fill the braced segments, a Body RequestBody is sent exactly as the caller built it, and
 * FormUrlEncoded methods send their FieldMap as form fields. Nothing goes over the network until
 * the returned Call is executed or enqueued, and each Call can run only once.
 */
package com.peldavan.mobile.cloud.API;

import com.peldavan.mediaplayer.bean.TrackBean;
import com.peldavan.mobile.cloud.model.NoBodyEntity;
import com.peldavan.mobile.cloud.model.UpdateBean;
import com.peldavan.mobile.cloud.model.base.BaseBean;
import com.peldavan.mobile.cloud.model.base.HttpResult;
import com.peldavan.mobile.cloud.model.base.HttpResultBase;
import com.peldavan.mobile.cloud.model.base.HttpResults;
import com.peldavan.mobile.cloud.model.bean.AboutUsBean;
import com.peldavan.mobile.cloud.model.bean.BaseCodeBean;
import com.peldavan.mobile.cloud.model.bean.CheckIsBindBean;
import com.peldavan.mobile.cloud.model.bean.HomeTermsBean;
import com.peldavan.mobile.cloud.model.bean.NoticeBean;
import com.peldavan.mobile.cloud.model.bean.ServerTimeBean;
import com.peldavan.mobile.cloud.model.bean.VersionUpgradeBean;
import com.peldavan.mobile.cloud.model.bean.announce.AnnounceDetailBean;
import com.peldavan.mobile.cloud.model.bean.announce.AnnounceListBean;
import com.peldavan.mobile.cloud.model.bean.clickLog.EventLogBean;
import com.peldavan.mobile.cloud.model.bean.course.CourseAboutAddCourseBean;
import com.peldavan.mobile.cloud.model.bean.course.CourseAboutBean;
import com.peldavan.mobile.cloud.model.bean.course.CourseAboutOtherBean;
import com.peldavan.mobile.cloud.model.bean.course.CourseAboutVideoBean;
import com.peldavan.mobile.cloud.model.bean.course.CourseChapterBean;
import com.peldavan.mobile.cloud.model.bean.course.CourseDragBean;
import com.peldavan.mobile.cloud.model.bean.course.CourseItemPlayBean;
import com.peldavan.mobile.cloud.model.bean.course.CourseListBean;
import com.peldavan.mobile.cloud.model.bean.course.CoursePlayDetailBean;
import com.peldavan.mobile.cloud.model.bean.course.CourseSourceBean;
import com.peldavan.mobile.cloud.model.bean.course.CourseVideoProgressBean;
import com.peldavan.mobile.cloud.model.bean.course.FindCourseBean;
import com.peldavan.mobile.cloud.model.bean.course.GetStudyRecord;
import com.peldavan.mobile.cloud.model.bean.course.MyCourseBean;
import com.peldavan.mobile.cloud.model.bean.course.SetStudyRecord;
import com.peldavan.mobile.cloud.model.bean.discuss.AboutTerms;
import com.peldavan.mobile.cloud.model.bean.discuss.CommentBean;
import com.peldavan.mobile.cloud.model.bean.discuss.DiscussListBean;
import com.peldavan.mobile.cloud.model.bean.discuss.DiscussMyAskListBean;
import com.peldavan.mobile.cloud.model.bean.discuss.DiscussSendBean;
import com.peldavan.mobile.cloud.model.bean.discuss.WriteAnswerBean;
import com.peldavan.mobile.cloud.model.bean.findpass.FindPassCodeBean;
import com.peldavan.mobile.cloud.model.bean.findpass.FindPassResetBean;
import com.peldavan.mobile.cloud.model.bean.findpass.ImgCodeBean;
import com.peldavan.mobile.cloud.model.bean.findpass.IsBindBean;
import com.peldavan.mobile.cloud.model.bean.findpass.ResetPassPhoneBean;
import com.peldavan.mobile.cloud.model.bean.login.CheckTokenBean;
import com.peldavan.mobile.cloud.model.bean.login.LoginTokenBean;
import com.peldavan.mobile.cloud.model.bean.login.PlatBean;
import com.peldavan.mobile.cloud.model.bean.login.RefreshTokenBean;
import com.peldavan.mobile.cloud.model.bean.login.UserBean;
import com.peldavan.mobile.cloud.model.bean.message.MessageCourseBean;
import com.peldavan.mobile.cloud.model.bean.oss.OssSTSBean;
import com.peldavan.mobile.cloud.model.bean.oss.OssSignatureBean;
import com.peldavan.mobile.cloud.model.bean.oss.OssTokenBean;
import com.peldavan.mobile.cloud.model.bean.push.ChangePushSettingBean;
import com.peldavan.mobile.cloud.model.bean.push.GetPushSettingBean;
import com.peldavan.mobile.cloud.model.bean.push.PushUnReadCountBean;
import com.peldavan.mobile.cloud.model.bean.push.PushUnbindBean;
import com.peldavan.mobile.cloud.model.bean.push.SetMessageReadBean;
import com.peldavan.mobile.cloud.model.bean.push.UploadDeviceBean;
import com.peldavan.mobile.cloud.model.bean.score.ScoreBean;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/**
 * 服务接口类
 */
public interface ApiService {

    //首页-获取所有课程列表
    @GET("courseware_lms/lms/api/v1/course/{course_id}/courseware/")
    Call<CourseListBean> getCourseListInfo(@Path("course_id") String course_id, @QueryMap Map<String, String> map);

    //首页-获取所有课程列表
    @GET("mock/227/lms/api/v1/course/1/courseware/")
    Call<CourseChapterBean> getCourseListInfo(@QueryMap Map<String, String> map);

    //首页-获取心跳间隔
    @GET("/heartbeat")
    Call<EventLogBean> getHeartBeatInfo(@QueryMap Map<String, String> map);

    //运营数据-记录页面停留时间
    @POST("analytic_track")
    Call<BaseCodeBean> getPageBeatInfo(@Body RequestBody body);

    //获取Oss临时授权
    @GET("oss-token/")
    Call<OssTokenBean> getOssToken();

    //获取Oss临时授权
    @GET("oss-token/")
    Call<OssSignatureBean> getOssSTS();

    /**
     * Takes no arguments and requests a relative path with no trailing slash, so it resolves
     * directly under the base URL; the reply is decoded as OssSTSBean, unlike the two oss-token
     * methods above, which share one path but decode into different types.
     */
    @GET("TokenServlet")
    Call<OssSTSBean> getOssMyTest();

    //个人中心-校验token
    @GET("passport/api/v1/oauth/verify-token")
    Call<HttpResult<CheckTokenBean>> getCheckToken(@QueryMap Map<String, String> map);

    //我的课程-课程列表信息
    @GET("courseware_lms/lms/api/v1/course_manage/stu_course_list")
    Call<MyCourseBean> getMyCourseListInfo(@QueryMap Map<String, String> map);

    //课程详情-获取课程基本信息(课程关于)
    @GET("courseware_lms/lms/api/v1/course/{course_id}/about/")
    Call<HttpResult<CourseAboutBean>> getCourseAbout(@Path("course_id") String course_id);

    //课程详情-获取课程相关课程(课程关于)
    @GET("courseware_lms/lms/api/v1/course/{course_id}/about_other/")
    Call<HttpResult<CourseAboutOtherBean>> getCourseAboutOther(@Path("course_id") String course_id);

    //学期-获取所有学期
    @GET("courseware_lms/lms/api/v1/course/{course_id}/about_term/")
    Call<HttpResult<List<AboutTerms>>> getCourseAboutTerms(@Path("course_id") String course_id);

    //课程列表-获取课程详情
    @GET("resourse_management/video_control/video_detail/{item_id}")
    Call<CoursePlayDetailBean> getCourseDetailList(@Path("item_id") String item_id);

    //课程详情-加入课程
    @POST("courseware_lms/lms/api/v1/course/{course_id}/{class_id}/register/")
    Call<CourseAboutAddCourseBean> getCourseAboutAddCourse(@Path("course_id") String course_id, @Path("class_id") String class_id);

    //课程详情-取消加入课程
    @POST("courseware_lms/lms/api/v1/course/{course_id}/unregister/")
    Call<BaseBean> getCancleCourseSelect(@Path("course_id") String course_id);

    //课程详情-获取字幕文件地址
    @GET("resourse_management/video_control/subtitle/video_subtitle/")
    Call<List<TrackBean>> getCourseTrack(@QueryMap Map<String, String> map);

    //课程详情-获取课程拖拽信息
    @GET("courseware_lms/lms/api/v1/class/{class_id}/info")
    Call<CourseDragBean> getCourseDrag(@Path("class_id") String course_id);

    //课程详情-课程关于-获取视频播放地址
    @GET("resourse_management/video_control/video_playurl")
    Call<CourseAboutVideoBean> getCourseAboutPlayUrl(@QueryMap Map<String, String> map);

    //视频播放-获取视频资源地址
    @GET("resourse_management/video_control/video_playurl/")
    Call<CourseItemPlayBean> getItemPlayInfo(@QueryMap Map<String, String> map);

    //视频播放-获取视频观看进度
    @GET("video/video_point/get_video_watched_record/")
    Call<List<CourseVideoProgressBean>> getVideoProgress(@QueryMap Map<String, String> map);

    //发现-获取课程(找课程)
    @GET("search/search_app")
    Call<HttpResult<List<FindCourseBean>>> getFindCourseList(@QueryMap Map<String, String> map);

    //发现-获取课程来源(找课程)
    @GET("courseware_cms/api/v1/category/simple/")
    Call<HttpResult<List<CourseSourceBean>>> getFindSource(@QueryMap Map<String, String> map);

    //首页-获取所有学期
    @GET("portal/api/v1/term/")
    Call<HomeTermsBean> getTermsList();

    //讨论-获取所有问题
    @GET("forum/api/forum/v1/question/search")
    Call<HttpResults<List<DiscussListBean>>> getDiscussList(@QueryMap Map<String, String> map);

    //讨论-获取所有回答
    @GET("forum/api/forum/v1/question/reply/pagination/")
    Call<HttpResults<WriteAnswerBean>> getDiscussWriteAnswerList(@QueryMap Map<String, String> map);

    //讨论-获取所有评论
    @GET("forum/api/forum/v1/question/reply/rreply/pagination/")
    Call<HttpResults<CommentBean>> getDiscussCommentList(@QueryMap Map<String, String> map);

    //讨论-添加回答
    @POST("forum/api/forum/v1/question/reply/")
    Call<DiscussSendBean> addWriteAnswer(@Body RequestBody body);

    //讨论-删除回答
    @DELETE("forum/api/forum/v1/question/reply/")
    Call<DiscussSendBean> delWriteAnswer(@QueryMap Map<String, String> map);

    //讨论-添加评论
    @POST("forum/api/forum/v1/question/reply/rreply/")
    Call<DiscussSendBean> addComment(@Body RequestBody body);

    //讨论-删除评论
    @DELETE("forum/api/forum/v1/question/reply/rreply/")
    Call<DiscussSendBean> delComment(@QueryMap Map<String, String> map);

    //讨论-提问
    @POST("forum/api/forum/v1/question/")
    Call<DiscussSendBean> postAskQuestion(@Body RequestBody body);

    //讨论-获取我的提问列表
    @GET("forum/api/forum/v1/question/user/")
    Call<HttpResults<List<DiscussMyAskListBean>>> getDiscussMyAskList(@QueryMap Map<String, String> map);

    //讨论-删除提问
    @DELETE("forum/api/forum/v1/question/")
    Call<DiscussSendBean> delAskQuestion(@QueryMap Map<String, String> map);

    //讨论-获取我关注的问题列表
    @GET("forum/api/forum/v1/question/follow/")
    Call<HttpResults<List<DiscussMyAskListBean>>> getDiscussMyFocusList(@QueryMap Map<String, String> map);

    //讨论-获取我回答的问题列表
    @GET("forum/api/forum/v1/question/reply/user/new/")
    Call<HttpResults<List<DiscussMyAskListBean>>> getDiscussMyAnswerList(@QueryMap Map<String, String> map);

    //评论-赞
    @POST("forum/api/forum/v1/question/reply/praise/")
    Call<DiscussSendBean> addZan(@Body RequestBody body);

    //评论-关注
    @POST("forum/api/forum/v1/question/follow/")
    Call<DiscussSendBean> addFocus(@Body RequestBody body);

    //评论-取消关注
    @DELETE("forum/api/forum/v1/question/follow/")
    Call<DiscussSendBean> delFocus(@QueryMap Map<String, String> map);

    //评论-取消赞
    @DELETE("forum/api/forum/v1/question/reply/praise/")
    Call<DiscussSendBean> delZan(@QueryMap Map<String, String> map);

    //系统公告-公告列表
    @GET("forum/api/forum/v1/question/")
    Call<AnnounceListBean> getAnnounceList(@QueryMap Map<String, String> map);

    //系统公告-公告详情
    @GET("forum/api/forum/v1/question/reply/pagination/")
    Call<AnnounceDetailBean> getAnnounceDetailList(@QueryMap Map<String, String> map);

    //评论-赞
    @POST("forum/api/forum/v1/question/praise/")
    Call<DiscussSendBean> AnnounceAddZan(@Body RequestBody body);

    //评论-取消赞
    @DELETE("forum/api/forum/v1/question/praise/")
    Call<DiscussSendBean> AnnouncedelZan(@QueryMap Map<String, String> map);

    //平台公告-公告详情
    @GET("portal/api/v1/platform/msg/visible")
    Call<HttpResult<NoticeBean>> getNotice(@QueryMap Map<String, String> map);

    //技术支持-获取客户信息
    @GET("portal/api/v1/platform/contact-customerservice")
    Call<HttpResult<AboutUsBean>> getAboutUsInfo(@QueryMap Map<String, String> map);

    //找回密码-邮箱找回
    @FormUrlEncoded
    @POST("passport/api/v1/code/forget-password/send")
    Call<NoBodyEntity> FindPassEmail(@FieldMap Map<String, String> map);

    //找回密码-手机找回(第一步)
    @FormUrlEncoded
    @POST("/newcloud/api/v1/user/forgot-password/retrieve")
    Call<ResetPassPhoneBean> resetPassPhone(@FieldMap Map<String, String> map);

    //找回密码-手机找回(第二步)
    @FormUrlEncoded
    @POST("/newcloud/api/v1/user/secure-phone/set-password")
    Call<NoBodyEntity> FindPassPhone(@FieldMap Map<String, String> map);

    //找回密码-发送验证码
    @POST("xmen/api/v1/code/forget-password/send")
    Call<HttpResult<FindPassCodeBean>> getFindPassCode(@Body RequestBody body);

    //找回密码-重置密码
    @PUT("xmen/api/v1/user/password/reset")
    Call<HttpResult<FindPassResetBean>> getFindPassResetPass(@Body RequestBody body);

    //找回密码-是否绑定
    @GET("xmen/api/v1/user/password/reset/verify-condition")
    Call<HttpResult<IsBindBean>> isBind(@QueryMap Map<String, String> map);

    //个人中心-修改密码
    @PUT("xmen/api/v1/user/password/update")
    Call<NoBodyEntity> changeLoginPass(@Body RequestBody body);

    //个人中心-初始化修改密码
    @PUT("xmen/api/v1/user/password/strengthen")
    Call<HttpResult<UpdateBean>> changeLoginPassInit(@Body RequestBody body);

    //个人中心-激活账户
    @PUT("xmen/api/v1/user/account/activated")
    Call<HttpResult<UpdateBean>> getAccountActivate(@Body RequestBody body);

    //个人中心-发送短信
    @POST("xmen/api/v1/code/send")
    Call<HttpResult<UpdateBean>> sendPhoneNum(@Body RequestBody body);

    //个人中心-设置安全手机
    @PUT("xmen/api/v1/user/email-phone/update")
    Call<HttpResult<UpdateBean>> setSecurityPhone(@Body RequestBody body);

    //个人中心-获取安全绑定状态(是否绑定手机邮箱)
    @GET("xmen/api/v1/user/account/safe/verify")
    Call<HttpResult<CheckIsBindBean>> getStatusIsBind();

    //个人中心-获取基本用户信息
    @GET("xmen/api/v1/user/cloud/detail")
    Call<HttpResult<UserBean>> getUserDetail();

    //首页-获取所有最新版本信息
    @GET("/mobile/appversion/{platform}/")
    Call<VersionUpgradeBean> getVersionInfo(@Path("platform") String platform);

    //个人中心-登录获取Token
    @POST("passport/api/v1/oauth/login")
    Call<HttpResult<LoginTokenBean>> getLoginToken(@Body RequestBody body);

    //个人中心-登录获取Token
    @POST("passport/api/v1/oauth/number/login")
    Call<HttpResult<LoginTokenBean>> getLoginIDToken(@Body RequestBody body);

    //个人中心-获取图片验证码
    @GET("xmen/api/v1/code/captcha")
    Call<HttpResult<ImgCodeBean>> getImgCode();

    //个人中心-刷新重新获取Token
    @GET("passport/api/v1/oauth/refresh-token")
    Call<HttpResult<RefreshTokenBean>> refreshToken(@QueryMap Map<String, String> map);

    //个人中心-通过token获取绑定了多少个平台
    @GET("xmen/api/v1/app/platform/list")
    Call<PlatBean> getNewOwnerInfo();

    //个人中心-获取课程成绩
    @GET("assessment/score/{course_id}/")
    Call<ScoreBean> getScore(@Path("course_id") String course_id, @QueryMap Map<String, String> map);

    //学分云播下载-获取学习进度
    @GET("courseware_lms/lms/api/v1/study_record/")
    Call<GetStudyRecord> getStudyRecord(@QueryMap Map<String, String> map);

    //学分云播下载-提交学习记录
    @POST("courseware_lms/lms/api/v1/study_record/")
    Call<SetStudyRecord> setStudyRecord(@Body RequestBody body);

    //获取推送设置
    @GET("push/setting")
    Call<GetPushSettingBean> getPushSetting(@QueryMap Map<String, String> map);

    //注册设备信息
    @POST("device")
    Call<UploadDeviceBean> getDeviceInfo(@Body RequestBody body);

    //设置免打扰消息
    @PUT("push/setting")
    Call<ChangePushSettingBean> getChangePushSetting(@Body RequestBody body);

    //解除设备信息
    @PUT("device/unbind")
    Call<PushUnbindBean> getUnbindPushSetting(@Body RequestBody body);

    //获取推送消息
    @GET("notification/notification/")
    Call<MessageCourseBean> getMessageCourseInfo(@QueryMap Map<String, String> map);

    //获取消息总数
    @GET("notification/notification/unread-summary/")
    Call<PushUnReadCountBean> getMessageReadCount(@QueryMap Map<String, String> map);

    //设置消息已读未读
    @PUT("notification/notification/")
    Call<SetMessageReadBean> setMessageRead(@Body RequestBody body);

    //获取服务器当前时间
    @GET("ts")
    Call<HttpResultBase<ServerTimeBean>> getServerTime(@QueryMap Map<String, String> map);
}
