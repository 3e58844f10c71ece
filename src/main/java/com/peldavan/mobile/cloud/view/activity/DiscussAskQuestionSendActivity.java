/*
 * Screen for sending a question to a course discussion. The intent bundle supplies the title,
 * content, picked photos and a chapter tree; the user picks a question category from two tags and
 * may narrow the question to a chapter, then a section, then a video through a cascading list.
 * Each pick rebuilds the next level's tag list and moves the shared current-bean fields that
 * post() reads. On send, photos are uploaded to OSS first and the first upload callback triggers
 * post(); without photos post() runs at once. On success an EventBus message goes out, the detail
 * screen may open, and the activity finishes.
 */
package com.peldavan.mobile.cloud.view.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.peldavan.mediaplayer.bean.CourseSequentialsBean;
import com.peldavan.mobile.cloud.MyApp;
import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.TagBean;
import com.peldavan.mobile.cloud.model.bean.course.CourseChapterBean;
import com.peldavan.mobile.cloud.model.bean.discuss.DiscussSendBean;
import com.peldavan.mobile.cloud.model.bean.discuss.VideoItemsBean;
import com.peldavan.mobile.cloud.model.bean.oss.OssPicBean;
import com.peldavan.mobile.cloud.model.bean.oss.OssSignatureBean;
import com.peldavan.mobile.cloud.model.bean.oss.OssTokenBean;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.presenter.callback.PresenterCallbackInterface;
import com.peldavan.mobile.cloud.presenter.discuss.AskQuestionPresenter;
import com.peldavan.mobile.cloud.presenter.oss.GetOssSTSPresenter;
import com.peldavan.mobile.cloud.presenter.oss.GetOssTokenPresenter;
import com.peldavan.mobile.cloud.util.SystemUtils;
import com.peldavan.mobile.cloud.util.app.AnimationUtils;
import com.peldavan.mobile.cloud.util.app.Banner;
import com.peldavan.mobile.cloud.util.app.DataUtils;
import com.peldavan.mobile.cloud.util.app.HtmlUtil;
import com.peldavan.mobile.cloud.util.app.LogUtil;
import com.peldavan.mobile.cloud.util.app.ToastUtils;
import com.peldavan.mobile.cloud.util.oss.OssConfig;
import com.peldavan.mobile.cloud.util.oss.OssService;
import com.peldavan.mobile.cloud.util.oss.OssUtil;
import com.peldavan.mobile.cloud.utils.ActivityUtils;
import com.peldavan.mobile.cloud.utils.ErrorCodeUtils;
import com.peldavan.mobile.cloud.view.adapter.BaseRecyclerAdapter;
import com.peldavan.mobile.cloud.view.adapter.MyRecyclerViewAdapter;
import com.peldavan.mobile.cloud.view.base.BaseActivity;
import com.peldavan.mobile.cloud.view.widget.dialog.CustomProgressDialog;
import com.peldavan.mobile.cloud.view.widget.eventbus.MessageEventBus;
import com.peldavan.mobile.cloud.view.widget.tagselectlayout.TagLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * class describe:发布问题
 */
public class DiscussAskQuestionSendActivity extends BaseActivity implements View.OnClickListener {
    private final String TAG = DiscussAskQuestionSendActivity.class.getSimpleName();

    private AskQuestionPresenter mPresenterAskQuestion;
    private CustomProgressDialog mDialogProgress;

    /**
     * Bundle read from the intent extra "data"; when it is absent, every field below keeps its
     * default and the lists stay empty.
     */
    private Bundle mBundle;
    private String term_id;
    // The course id
    private String courseId;
    // 视频id
    private String videoId;
    // 视频名称
    private String videoName;
    // 从播放界面打开传值
    private boolean isFromPlayer;
    /**
     * Photos to attach; a non-empty list makes clickSend upload them before posting. The bundle
     * may replace this list with null.
     */
    private List<BaseMedia> mDataPhoto = new ArrayList<>();
    /**
     * The two fixed category tags shown in the TagLayout; the chosen name itself is sent as the
     * question type.
     */
    private List<TagBean> mDataType = new ArrayList<>();
    /**
     * Tag list for the chapter picker, built in the same order as mDataChapterList, so a clicked
     * position is also an index into that list.
     */
    private List<TagBean> mDataChapter = new ArrayList<>();
    /**
     * Section tags, in the same order as the current chapter's children, so positions line up with
     * getChildren().
     */
    private List<TagBean> mDataSection = new ArrayList<>();
    /**
     * Video tags, in the same order as the current section's items, so positions line up with
     * getItems().
     */
    private List<TagBean> mDataUnit = new ArrayList<>();
    /**
     * Chapter tree from the bundle; may be null, in which case the chapter picker is empty.
     */
    private List<CourseChapterBean> mDataChapterList;
    /**
     * Picture results from the latest upload callback; each callback overwrites it with the list
     * it delivers.
     */
    private List<OssPicBean> mDataPic;

    /**
     * Replaced by a new adapter each time a chapter, section or video picker opens, so the list
     * shown matches the level clicked.
     */
    private MyRecyclerViewAdapter mAdapter;
    private TagLayout mTagLayout;
    private TextView mBtnTypeContent, mBtnChapterContent, mBtnSectionContent, mBtnUnitContent;
    private LinearLayout mTagLayoutBox, mBtnChapter, mBtnSection, mBtnUnit, mBoxSearchChapter;
    private LinearLayout mBtnType;
    private ImageView mIndiViewType, mIndiViewChapter, mIndiViewSection, mIndiViewUnit;
    private RecyclerView mRecyclerViewSearch;
    /**
     * At most one of these is true, since initIndiView clears all four before onClick sets one; a
     * true flag makes the next click on that button close the panel.
     */
    private boolean isOpenType, isOpenChapter, isOpenSection, isOpenUnit;
    private View mTagLayoutCancleView, mBtnRight;

    //点击指示。0,1,2分别代表章、节、视频
    private String typeClick;

    /**
     * Image list sent with the question; set from mDataPic when the first upload of a send
     * succeeds.
     */
    private String[] imageList;

    private String class_id;

    /**
     * Counts post() calls for the log line only.
     */
    private int countPost;

    private String mTitle;
    private String mContent;
    private String mContentHtml;
    private String image_list;
    private OssService mOssService;
    private OSS mOss;
    /**
     * clickSend sets this back to true before each send that has photos.
     */
    private boolean isUnSend = true;//是否点击过发送了。一次有效
    private Switch mSwitchAskTeacher;

    /**
     * Current picks at each level. post() reads an id from one of these only while the matching
     * text view is non-empty.
     */
    private CourseChapterBean mCurrentBeanChapter;
    private CourseSequentialsBean mCurrentBeanSection;
    private CourseSequentialsBean.ItemsBeanX mCurrentBeanUnit;
    private VideoItemsBean mSelectedVideoBean;//播放器当前选择的Video

    /**
     * Only sets the layout; views are looked up in initView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disscuss_ask_question_send);
    }

    /**
     * Finds every view and gives the list an adapter over the chapter tags; onClick swaps that
     * adapter per level later.
     */
    @Override
    public void initView() {
        mBtnRight = findViewById(R.id.mBtnRight);
        mSwitchAskTeacher = findViewById(R.id.mSwitchAskTeacher);
        mTagLayoutBox = findViewById(R.id.layout_tag_search);
        mTagLayout = findViewById(R.id.tag_layout_view);
        mTagLayoutCancleView = findViewById(R.id.tag_layout_cancle);
        mBtnType = findViewById(R.id.mBtnType);
        mIndiViewType = findViewById(R.id.mIndiViewType);
        mBtnTypeContent = findViewById(R.id.mBtnTypeContent);
        mBoxSearchChapter = findViewById(R.id.mBoxSearchChapter);
        mBtnChapter = findViewById(R.id.mBtnChapter);
        mBtnChapterContent = findViewById(R.id.mBtnChapterContent);
        mIndiViewChapter = findViewById(R.id.mIndiViewChapter);
        mBtnSection = findViewById(R.id.mBtnSection);
        mBtnSectionContent = findViewById(R.id.mBtnSectionContent);
        mIndiViewSection = findViewById(R.id.mIndiViewSection);
        mBtnUnit = findViewById(R.id.mBtnUnit);
        mBtnUnitContent = findViewById(R.id.mBtnUnitContent);
        mIndiViewUnit = findViewById(R.id.mIndiViewUnit);
        mRecyclerViewSearch = findViewById(R.id.mRecyclerViewSearch);
        //recycler
        mRecyclerViewSearch.setLayoutManager(new LinearLayoutManager(this));
        // Starts on the chapter list, the same list initDataChapters fills.
        mAdapter = new MyRecyclerViewAdapter(this, mDataChapter);
        mRecyclerViewSearch.setAdapter(mAdapter);

    }

    /**
     * Must run after initView, because it writes to the chapter, section and video text views
     * found there.
     */
    @Override
    public void initDate() {
        mPresenterAskQuestion = new AskQuestionPresenter();
        mBundle = getIntent().getBundleExtra("data");
        if (mBundle != null) {
            // getSerializable returns null for a missing key, so mDataPhoto may end up null;
            // clickSend checks for that.
            mDataPhoto = (List<BaseMedia>) mBundle.getSerializable("mAdapterPhoto");
            mDataChapterList = (List<CourseChapterBean>) mBundle.getSerializable("mDataChapterList");
            mContent = mBundle.getString("content");
            mTitle = mBundle.getString("title");
            term_id = mBundle.getString("term_id");
            courseId = mBundle.getString("courseId");
            class_id = mBundle.getString("class_id");
            videoId = mBundle.getString("videoId");
            videoName = mBundle.getString("videoName");
            isFromPlayer = mBundle.getBoolean("isFromPlayer", false);

            // When opened from the player, the three pickers are prefilled from the video being
            // played.
            if (isFromPlayer) {
                //赋值被选中视频
                mSelectedVideoBean = DataUtils.getVideoItems(mDataChapterList, videoId);
                if (mSelectedVideoBean != null) {
                    // The chapter row shows the video bean's unit name, the section row its
                    // chapter name and the video row its video name, matching the id fields that
                    // the init methods compare.
                    mBtnChapterContent.setText(TextUtils.isEmpty(mSelectedVideoBean.getName_unit()) ? "" : mSelectedVideoBean.getName_unit());
                    mBtnSectionContent.setText(TextUtils.isEmpty(mSelectedVideoBean.getName_chapter()) ? "" : mSelectedVideoBean.getName_chapter());
                    mBtnUnitContent.setText(TextUtils.isEmpty(mSelectedVideoBean.getName_video()) ? "" : mSelectedVideoBean.getName_video());
                }
            }
        }
        // Order matters: initDataChapters reads mSelectedVideoBean, which is set above.
        initDataType();
        initDataChapters();
    }

    /**
     * Rebuilds the two category tags and shows the first as the default text, so a send always has
     * a category unless the text is cleared.
     */
    private void initDataType() {
        mDataType.clear();
        mDataType.add(new TagBean("知识讨论", false));
        mDataType.add(new TagBean("非知识讨论", false));
        mBtnTypeContent.setText(mDataType.get(0).getName());//默认知识讨论
    }

    /**
     * Rebuilds the chapter tags from mDataChapterList. The loop leaves mCurrentBeanChapter on the
     * last chapter. From the player it is then reset to the chapter whose unit id matches the
     * video: with three chapters and a match on the second, index is 1. With no match, index stays
     * 0 and the first chapter is used.
     */
    private void initDataChapters() {
        mDataChapter.clear();
        CourseChapterBean chaterBean;
        int index = 0;
        // The null check sits in the loop condition, so a null tree just yields an empty list.
        for (int i = 0; mDataChapterList != null && i < mDataChapterList.size(); i++) {
            chaterBean = mDataChapterList.get(i);
            mCurrentBeanChapter = chaterBean;
            mDataChapter.add(new TagBean(mCurrentBeanChapter.getUnit_id(), mCurrentBeanChapter.getUnit_name(), false));
            if (isFromPlayer && mSelectedVideoBean != null
                    && mSelectedVideoBean.getId_unit().equals(mCurrentBeanChapter.getUnit_id())) {
                index = i;
            }
        }
        // Only the player path cascades into sections; otherwise sections stay unbuilt until the
        // user picks a chapter.
        if (isFromPlayer && !mDataChapter.isEmpty()) {
            mCurrentBeanChapter = mDataChapterList.get(index);
            initDataSection(index);
        }
        // Refreshes the list and caps its height; see initChapterListStyle.
        initChapterListStyle(mAdapter);
    }

    /**
     * Rebuilds section tags from mCurrentBeanChapter's children. It picks a matching section and
     * cascades into videos only when opened from the player, falling back to the first section
     * when nothing matches. A chapter with no children list sets mCurrentBeanSection to null, so
     * post() sends an empty section id.
     */
    private void initDataSection(int index) {
        mDataSection.clear();
        if (mCurrentBeanChapter != null) {
            List<CourseSequentialsBean> childrenList = mCurrentBeanChapter.getChildren();
            if (childrenList != null) {
                CourseSequentialsBean section;
                int indexD = 0;
                for (int j = 0; j < childrenList.size(); j++) {
                    section = childrenList.get(j);
                    mCurrentBeanSection = section;
                    mDataSection.add(new TagBean(mCurrentBeanSection.getUnit_id(), mCurrentBeanSection.getUnit_name(), false));
                    if (isFromPlayer && mSelectedVideoBean != null
                            && mSelectedVideoBean.getId_chapter().equals(mCurrentBeanSection.getUnit_id())) {
                        indexD = j;
                    }
                }
                // From the player, the matched section (or index 0) becomes current and its videos
                // are built.
                if (isFromPlayer) {
                    mCurrentBeanSection = childrenList.get(indexD);
                    initDataUnit(indexD);
                }
            } else {
                mCurrentBeanSection = null;
            }
        }
        initChapterListStyle(mAdapter);
    }

    /**
     * Same pattern one level down: rebuilds video tags from mCurrentBeanSection's items and, from
     * the player, selects the item whose id matches the playing video, else the first. A section
     * with no items list sets mCurrentBeanUnit to null.
     */
    private void initDataUnit(int index) {
        mDataUnit.clear();
        if (mCurrentBeanSection != null) {
            List<CourseSequentialsBean.ItemsBeanX> ItemsList = mCurrentBeanSection.getItems();
            if (ItemsList != null) {
                CourseSequentialsBean.ItemsBeanX itemsBeanX;
                int indexI = 0;
                for (int k = 0; k < ItemsList.size(); k++) {
                    itemsBeanX = ItemsList.get(k);
                    mCurrentBeanUnit = itemsBeanX;
                    mDataUnit.add(new TagBean(mCurrentBeanUnit.getItem_id(), mCurrentBeanUnit.getName(), false));
                    if (isFromPlayer && mSelectedVideoBean != null
                            && mSelectedVideoBean.getId_video().equals(mCurrentBeanUnit.getItem_id())) {
                        indexI = k;
                    }
                }
                if (isFromPlayer) {
                    mCurrentBeanUnit = ItemsList.get(indexI);
                }
            } else {
                mCurrentBeanUnit = null;
            }
        }
        initChapterListStyle(mAdapter);
    }

    /**
     * Marks the adapter's first item as selected by name and redraws it. When the list has more
     * than 6 items, its height is set to half the screen height; for example, a 1920-pixel-tall
     * screen gives 960. With 6 or fewer items the height is left as it is.
     */
    private void initChapterListStyle(MyRecyclerViewAdapter adapter) {
        if (!adapter.getData().isEmpty()) {
            adapter.setSelectItem(adapter.getData().get(0).getName());//指示第一个
        }
        adapter.notifyDataSetChanged();
        int[] screenSize = SystemUtils.getScreenSize(this);
        int maxHeight = screenSize[1] / 2;
        LogUtil.i("maxHeight", "maxHeight=" + maxHeight);
        int itemCount = adapter.getItemCount();
        if (itemCount > 6) {
            ViewGroup.LayoutParams layoutParams = mRecyclerViewSearch.getLayoutParams();
            layoutParams.height = maxHeight;
            mRecyclerViewSearch.setLayoutParams(layoutParams);
        }
    }

    /**
     * Uploads the photos through OssUtil and keeps the returned picture list in mDataPic. A
     * failure shows a toast on the UI thread, since the callback may arrive on another thread.
     */
    private void postOssUtil() {
        OssUtil ossUtil = new OssUtil(this);
        String imageName = OssConfig.getImageUploadName("/images");
        ossUtil.postOssToken(mDataPhoto, imageName, new OssUtil.ResultCallbackPhoto() {
            @Override
            public void getResultData(PutObjectRequest putObjectRequest, PutObjectResult result, List<OssPicBean> ossPicBeanList) {
                for (int i = 0; i < ossPicBeanList.size(); i++) {
                    LogUtil.i("OssUtil", "----mDataPic " + i + ":" + ossPicBeanList.get(i).getUrl());
                }
                mDataPic = ossPicBeanList;
            }

            @Override
            public void onResultFailure() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(getString(R.string.error_data_json_fail));
                    }
                });
            }
        });
    }

    /**
     * OSS Token 方式
     */
    private void postOssToken() {
        // Send path with photos. It fetches an OSS token, stores it in OssConfig, takes the OSS
        // client from that same singleton and uploads every photo. The first success callback
        // builds imageList and calls post(). A failure before posting restores the send button.
        final GetOssTokenPresenter presenter = new GetOssTokenPresenter();
        presenter.startRequest(new PresenterCallbackInterface<OssTokenBean>() {
            @Override
            public void onResponseSuccessful(String requestTag, OssTokenBean couponListBean) {
                if (couponListBean != null) {
                    LogUtil.i(TAG, "responseBody received");
                    // The token is stored before getAliyunOSS is called, and the client comes from
                    // that same configured singleton.
                    OssConfig.getInstance().setOssTokenBean(DiscussAskQuestionSendActivity.this, couponListBean);
                    //OSS
                    mOss = OssConfig.getInstance().getAliyunOSS(DiscussAskQuestionSendActivity.this);
                    //调用上传方法
                    mOssService = new OssService(mOss, new OssService.PicResultCallback() {
                        @Override
                        public void getPicData(PutObjectRequest requestD, PutObjectResult result, List<OssPicBean> ossPicBeanList) {
                            LogUtil.i(TAG, "------OssService:UploadSuccess" + " PutObject:UploadSuccess" + "  ETag:" + result.getETag() + " RequestId:" + result.getRequestId());
                            mDataPic = ossPicBeanList;
                            // isUnSend lets only the first upload callback send the question for
                            // this send. Later callbacks only replace mDataPic.
                            if (isUnSend) {
                                isUnSend = false;
                                // Turns the uploaded picture beans into the image list that post()
                                // sends.
                                imageList = HtmlUtil.getContentImageListArray(mDataPic);
                                post();
                            }
                        }

                        @Override
                        public void onUploadFailure(PutObjectRequest requestD) {
                            // Runs on the UI thread because it touches the button, dialog and
                            // toast.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A send still waiting for its pictures stops here, and no
                                    // later upload sends it; the button comes back.
                                    if (isUnSend) {
                                        isUnSend = false;
                                        mBtnRight.setClickable(true);
                                        mDialogProgress.dismiss();
                                        ToastUtils.showToast(getString(R.string.error_data_json_fail));
                                    }
                                }
                            });
                        }
                    });
                    //上传多张图片，需要一张一张上传
                    mOssService.uploadImgs(mOssService, mDataPhoto, OssConfig.getImageUploadName("/images"));
                } else {
                    // A null token body ends the send: the button is re-enabled and the dialog
                    // closed, so the user can retry.
                    mBtnRight.setClickable(true);
                    mDialogProgress.dismiss();
                    ToastUtils.showToast(getString(R.string.error_data_json_fail));
                }
            }

            @Override
            public void onResponseFailure(String requestTag, Throwable throwable) {
                // Same recovery when the token request itself fails.
                mBtnRight.setClickable(true);
                mDialogProgress.dismiss();
                ToastUtils.showToast(getString(R.string.error_data_json_fail));
            }

            @Override
            public void onComplete(String requestTag) {
            }
        });
    }

    /**
     * 上传问题
     */
    private void post() {
        // Sends the question. Each location id is empty when its bean is null or its text view is
        // empty. For example, if a chapter was picked and the section was then cleared, unit_id
        // carries the chapter's id while chapter_id and video_id are "". The post-increment logs 0
        // on the first call.
        LogUtil.i(TAG, "----post():" + countPost++);
        String unit_id = mCurrentBeanChapter == null || TextUtils.isEmpty(mBtnChapterContent.getText()) ? "" : mCurrentBeanChapter.getUnit_id();
        String chapter_id = mCurrentBeanSection == null || TextUtils.isEmpty(mBtnSectionContent.getText()) ? "" : mCurrentBeanSection.getUnit_id();
        String video_id = mCurrentBeanUnit == null || TextUtils.isEmpty(mBtnUnitContent.getText()) ? "" : mCurrentBeanUnit.getItem_id();
        // The category goes out as its display text, e.g. "知识讨论", together with the ask-teacher
        // switch state and the class id from the bundle.
        mPresenterAskQuestion.startRequest(term_id, courseId, unit_id, chapter_id, video_id, mTitle, mContent, imageList, mBtnTypeContent.getText().toString(),
                mSwitchAskTeacher.isChecked(), false, class_id, new DefaultCallback<DiscussSendBean>() {
                    @Override
                    public void onResponseSuccessful(int statusCode, DiscussSendBean responseBean) {
                        // A null body shows nothing; the button and dialog are restored when
                        // onComplete runs.
                        if (responseBean != null) {
                            // A token-failure code is handed to ErrorCodeUtils.failedSkip instead
                            // of being treated as a send result.
                            if (ErrorCodeUtils.isTokenFailed(responseBean.getCode())) {
                                ErrorCodeUtils.failedSkip(DiscussAskQuestionSendActivity.this, responseBean.getCode(), responseBean.getMessage());
                            } else {
                                // Only error_code "0" counts as success; any other value shows the
                                // server's message and keeps the screen open for another try.
                                if ("0".equals(responseBean.getError_code())) {
                                    ToastUtils.showToast("发布成功");
                                    //发布成功通知
                                    EventBus.getDefault().post(new MessageEventBus("TYPE_DISCUSS_SEND_SUCC", "", "发布成功"));
                                    LogUtil.i("EventBus", "----发布成功----");
                                    // The detail screen opens only when the server returned a
                                    // question id; the activity finishes either way.
                                    if (!TextUtils.isEmpty(responseBean.getQuestion_id())) {
                                        ActivityUtils.startDiscussDetailActivity(DiscussAskQuestionSendActivity.this, courseId, responseBean.getQuestion_id(), false);
                                    }
                                    finish();
                                } else {
                                    ToastUtils.showToast(responseBean.getMessage());
                                }
                            }
                        }
                    }

                    @Override
                    public void onResponseFailure(int statusCode, ErrorBean errorBean) {
                        ToastUtils.showToast("发布失败");
                    }

                    @Override
                    public void onComplete(String requestTag) {
                        // Restores the button disabled in clickSend and closes the dialog.
                        mBtnRight.setClickable(true);
                        mDialogProgress.dismiss();
                    }
                });
    }

    /**
     * 使用STS获取Token上传文件
     */
    private void postOssSTS() {
        // Upload path using an STS signature. It stores the signature in OssConfig and uploads the
        // photos. Success only keeps the picture list in mDataPic; neither success nor failure
        // posts the question or changes the button or dialog.
        GetOssSTSPresenter presenterSTS = new GetOssSTSPresenter();
        presenterSTS.startRequest(new PresenterCallbackInterface<OssSignatureBean>() {
            @Override
            public void onResponseSuccessful(String requestTag, OssSignatureBean ossSignatureBean) {
                if (ossSignatureBean != null) {
                    //赋值到OssConfig
                    OssConfig.getInstance().setOssSignatureBean(DiscussAskQuestionSendActivity.this, ossSignatureBean);
                    //调用上传方法
                    mOssService = new OssService(DiscussAskQuestionSendActivity.this, new OssService.PicResultCallback() {
                        @Override
                        public void getPicData(PutObjectRequest requestD, PutObjectResult result, List<OssPicBean> ossPicBeanList) {
                            LogUtil.i(TAG, "------OssService:UploadSuccess" + " PutObject:UploadSuccess" + "  ETag:" + result.getETag() + " RequestId:" + result.getRequestId());
                            for (int i = 0; i < ossPicBeanList.size(); i++) {
                                LogUtil.i(TAG, "----mDataPic " + i + ":" + ossPicBeanList.get(i).getUrl());
                            }
                            mDataPic = ossPicBeanList;
                        }

                        @Override
                        public void onUploadFailure(PutObjectRequest requestD) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showToast(getString(R.string.error_data_json_fail));
                                }
                            });
                        }
                    });
                    //上传多张图片，需要一张一张上传
                    mOssService.uploadImgs(mOssService, mDataPhoto, OssConfig.getImageUploadName("newcloud_mobile/android_test_cd", ""));
                } else {
                    // A null signature body shows the STS-specific error message.
                    ToastUtils.showToast(getString(R.string.error_data_json_fail_oss_sts));
                }
            }

            @Override
            public void onResponseFailure(String requestTag, Throwable throwable) {
                // A failed signature request shows the general error message.
                ToastUtils.showToast(getString(R.string.error_data_json_fail));
            }

            @Override
            public void onComplete(String requestTag) {
            }
        });
    }

    /**
     * Sets the title bar to "提问题" with a "发布" right button, then routes every clickable view to
     * onClick.
     */
    @Override
    public void initListener() {
        Banner.init(this, "提问题", "发布");
        mBtnType.setOnClickListener(this);
        mBtnChapter.setOnClickListener(this);
        mBtnSection.setOnClickListener(this);
        mBtnUnit.setOnClickListener(this);
        mTagLayoutCancleView.setOnClickListener(this);
        mBoxSearchChapter.setOnClickListener(this);
        mBtnRight.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // MyApp.isFastClick guards all clicks, so a rapid second tap on any button is ignored.
        if (!MyApp.isFastClick()) {//防止重复点击
            switch (v.getId()) {
                case R.id.mBoxSearchChapter:
                    hideSearchView();
                    break;
                case R.id.mBtnType://问题类别
                    // A second click on an open panel closes it; otherwise all arrows reset, this
                    // arrow points up and the category tags open.
                    if (isOpenType) {
                        hideSearchView();
                    } else {
                        initIndiView(false);
                        mIndiViewType.setBackgroundResource(R.mipmap.ic_category_selected_up);
                        isOpenType = true;
                        showSearchTagLayout(mBtnTypeContent, mDataType);
                    }
                    break;
                case R.id.mBtnChapter://点击章
                    // typeClick is set before the open check, so the list listener knows which
                    // level a picked row belongs to.
                    typeClick = "0";
                    if (isOpenChapter) {
                        hideSearchView();
                    } else {
                        initIndiView(true);
                        mIndiViewChapter.setBackgroundResource(R.mipmap.ic_category_selected_up);
                        isOpenChapter = true;
                        // A new adapter over the chapter tags, followed by clickListView, which
                        // must attach its listener to this new adapter.
                        mAdapter = new MyRecyclerViewAdapter(this, mDataChapter);
                        mRecyclerViewSearch.setAdapter(mAdapter);
                        clickListView();
                    }
                    break;
                case R.id.mBtnSection://点击节
                    // Sections can only be chosen after a chapter, judged by the chapter text
                    // being non-empty.
                    if (TextUtils.isEmpty(mBtnChapterContent.getText())) {
                        ToastUtils.showToast(this, "请选择章");
                    } else {
                        typeClick = "1";
                        if (isOpenSection) {
                            hideSearchView();
                        } else {
                            initIndiView(true);
                            mIndiViewSection.setBackgroundResource(R.mipmap.ic_category_selected_up);
                            isOpenSection = true;
                            mAdapter = new MyRecyclerViewAdapter(this, mDataSection);
                            mRecyclerViewSearch.setAdapter(mAdapter);
                            clickListView();
                        }
                    }
                    break;
                case R.id.mBtnUnit://点击视频
                    // Videos need both a chapter and a section chosen first; the toast names
                    // whichever is missing.
                    if (TextUtils.isEmpty(mBtnChapterContent.getText())) {
                        ToastUtils.showToast(this, "请选择章");
                    } else if (TextUtils.isEmpty(mBtnSectionContent.getText())) {
                        ToastUtils.showToast(this, "请选择节");
                    } else {
                        typeClick = "2";
                        if (isOpenUnit) {
                            hideSearchView();
                        } else {
                            initIndiView(true);
                            mIndiViewUnit.setBackgroundResource(R.mipmap.ic_category_selected_up);
                            isOpenUnit = true;
                            mAdapter = new MyRecyclerViewAdapter(this, mDataUnit);
                            mRecyclerViewSearch.setAdapter(mAdapter);
                            clickListView();
                        }
                    }
                    break;
                case R.id.tag_layout_cancle:
                    hideSearchView();
                    break;
                case R.id.mBtnRight:
                    // Send goes through clickSend, which validates before any network work.
                    clickSend();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 点击发送
     */
    private void clickSend() {
        // Sends only when a category text is shown and MyApp.checkNetHint() returns false. The
        // loading dialog is created once and reused; the send button stays disabled until the send
        // ends or fails. With photos, isUnSend is reset so the first upload callback of this send
        // posts. Without photos, post() runs at once with imageList as it currently stands.
        if (TextUtils.isEmpty(mBtnTypeContent.getText()))
            ToastUtils.showToast("请选择问题类别");
        else {
            if (!MyApp.checkNetHint()) {
                if (mDialogProgress == null)
                    mDialogProgress = CustomProgressDialog.createLoadingDialog(this, getResources().getString(R.string.hint_loading_send), false);
                mDialogProgress.show();
                mBtnRight.setClickable(false);
                if (mDataPhoto != null && mDataPhoto.size() > 0) {
                    isUnSend = true;
                    postOssToken();
                } else {
                    post();
                }
            }
        }
    }

    private void clickListView() {
        // Handles a row pick for the level in typeClick. The position indexes the source bean list
        // directly, since each tag list is built in that list's order. Picking a chapter rebuilds
        // the sections and clears the section and video texts, and picking a section clears the
        // video text, so post() does not send ids from an older path.
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object data) {
                hideSearchView();
                if (data instanceof TagBean) {
                    switch (typeClick) {
                        case "0":
                            mBtnChapterContent.setText(((TagBean) data).getName());
                            mAdapter.setSelectItem(mBtnChapterContent.getText().toString());
                            mAdapter.notifyDataSetChanged();
                            // For example, clicking row 2 makes mDataChapterList.get(2) the
                            // current chapter, and its children become the section tags.
                            mCurrentBeanChapter = mDataChapterList.get(position);
                            initDataSection(position);
                            mBtnSectionContent.setText("");
                            mBtnUnitContent.setText("");
                            break;
                        case "1":
                            mBtnSectionContent.setText(((TagBean) data).getName());
                            mAdapter.setSelectItem(mBtnSectionContent.getText().toString());
                            mAdapter.notifyDataSetChanged();
                            // Relies on the current chapter having a children list, as the section
                            // tags were built from it.
                            mCurrentBeanSection = mCurrentBeanChapter.getChildren().get(position);
                            initDataUnit(position);
                            mBtnUnitContent.setText("");
                            break;
                        case "2":
                            mBtnUnitContent.setText(((TagBean) data).getName());
                            mAdapter.setSelectItem(mBtnUnitContent.getText().toString());
                            mAdapter.notifyDataSetChanged();
                            // Relies on the current section having an items list, as the video
                            // tags were built from it.
                            mCurrentBeanUnit = mCurrentBeanSection.getItems().get(position);
                            break;
                    }
                } else {
                    // A row that is not a TagBean only logs and leaves every selection unchanged.
                    LogUtil.e("DiscussAskQuestionSendActivity", "类型转换异常");
                }
            }
        });
    }

    /**
     * Closes whichever panel is open. initIndiView(false) first resets all arrows and open flags,
     * and may show the tag box, which the next two lines hide again, so both panels end up gone.
     */
    private void hideSearchView() {
        initIndiView(false);
        mTagLayoutBox.setVisibility(View.GONE);
        mBoxSearchChapter.setVisibility(View.GONE);
    }

    /**
     * Points all four arrows down and clears every open flag. isChapter true shows the list box
     * and hides the tag box. False shows the tag box and fades in the cancel view, but only when
     * the box was hidden, so an already open box does not replay the fade.
     */
    private void initIndiView(boolean isChapter) {
        mIndiViewType.setBackgroundResource(R.mipmap.ic_category_selected_down);
        mIndiViewChapter.setBackgroundResource(R.mipmap.ic_category_selected_down);
        mIndiViewSection.setBackgroundResource(R.mipmap.ic_category_selected_down);
        mIndiViewUnit.setBackgroundResource(R.mipmap.ic_category_selected_down);
        isOpenType = false;
        isOpenChapter = false;
        isOpenSection = false;
        isOpenUnit = false;
        if (!isChapter) {
            mBoxSearchChapter.setVisibility(View.GONE);
            if (mTagLayoutBox.getVisibility() == View.GONE) {
                AnimationUtils.alpha(mTagLayoutCancleView);
            }
            mTagLayoutBox.setVisibility(View.VISIBLE);
        } else {
            mTagLayoutBox.setVisibility(View.GONE);
            mBoxSearchChapter.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the TagLayout with the given tags and highlights the one whose name equals the text in
     * tvTop. A tag click writes its name into tvTop, marks it selected, redraws the tags and
     * closes the panel. An empty or null list only shows "暂无数据".
     */
    private void showSearchTagLayout(TextView tvTop, final List<TagBean> tags) {
        if (tags != null && tags.size() > 0) {
            LogUtil.i(TAG, "List<TagBean>:" + tags.toString());
            mTagLayout.setTags(tags);
            // 当前选择的标签位置
            for (TagBean tagBean : tags)
                if (tvTop.getText().equals(tagBean.getName())) {
                    mTagLayout.setSelectedTagBackground(tagBean);
                }
            mTagLayout.setOnTagClickListener(new TagLayout.OnTagClickListener() {
                @Override
                public void onTagClick(int er, String data) {
                    // er is the clicked tag's position in tags.
                    TagBean tagBean = tags.get(er);
                    tvTop.setText(tagBean.getName());
                    tagBean.setSelected(true);
                    mTagLayout.setSelectedTagBackground(tagBean);
                    mTagLayout.updateTagBeanList(tags);
                    hideSearchView();
                }
            });
        } else {
            ToastUtils.showToast(this, "暂无数据");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a loading dialog still showing while the activity is destroyed, so the
        // dialog's window does not outlive its activity.
        if (mDialogProgress != null && mDialogProgress.isShowing()) {
            mDialogProgress.dismiss();
        }
    }
}
