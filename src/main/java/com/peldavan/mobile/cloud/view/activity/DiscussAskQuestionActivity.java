/*
 * Collects a question's title, optional body and photos, then hands them to
 * DiscussAskQuestionSendActivity. initDate reads the chapter list and the term, course and class
 * ids from the launching intent. clickNext, run by the banner's right button, checks the lengths
 * and forwards everything in one Bundle under "data", plus video extras copied from that intent.
 * Photos are added from the Boxing picker and removed by path when result code 1008 comes back.
 * Between onCreate and onDestroy the activity listens on EventBus and finishes when a
 * TYPE_DISCUSS_SEND_SUCC message arrives.
 */
package com.peldavan.mobile.cloud.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.peldavan.mobile.cloud.MyApp;
import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.bean.course.CourseChapterBean;
import com.peldavan.mobile.cloud.util.app.Banner;
import com.peldavan.mobile.cloud.util.app.LogUtil;
import com.peldavan.mobile.cloud.util.app.SizeConvert;
import com.peldavan.mobile.cloud.util.app.SoftKeyBoardUtils;
import com.peldavan.mobile.cloud.util.app.ToastUtils;
import com.peldavan.mobile.cloud.util.photoUtil.PhotoUtil;
import com.peldavan.mobile.cloud.utils.ActivityUtils;
import com.peldavan.mobile.cloud.view.adapter.ChoosePhotoAdapter;
import com.peldavan.mobile.cloud.view.base.BaseActivity;
import com.peldavan.mobile.cloud.view.widget.ElasticScrollView;
import com.peldavan.mobile.cloud.view.widget.MyGridView;
import com.peldavan.mobile.cloud.view.widget.ScrollEditText;
import com.peldavan.mobile.cloud.view.widget.eventbus.MessageEventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @描述: 添加提交问题
 */
public class DiscussAskQuestionActivity extends BaseActivity implements View.OnClickListener {

    private final String TAG = "DiscussAskQuestionActivity";
    /**
     * 数据
     */
    private List<BaseMedia> mDataPhoto = new ArrayList<>();
    /**
     * 图片适配器
     */
    private ChoosePhotoAdapter mAdapterPhoto;

    /**
     * 视图
     */
    private LinearLayout mBtnBack;
    private ScrollEditText mViewContent;
    private ScrollEditText mViewTitle;
    private HorizontalScrollView mBoxPhoto;
    private MyGridView mGridViewPhoto;
    private LinearLayout mViewAddImage;
    private ElasticScrollView mElasticScrollView;
    /**
     * Passed to Banner.init. It runs clickNext when invoked.
     */
    private View.OnClickListener rightBtnListener;

    /**
     * mContent and mTitle hold the trimmed text captured by clickNext just before it validates and
     * forwards them.
     */
    private String mContent; // 内容
    private String mTitle;
    private List<CourseChapterBean> mDataChapterList;

    /**
     * Read once in initDate and passed on unchanged in the Bundle built by clickNext.
     */
    private String term_id; // 学期id
    private String courseId; // 课程id
    private String class_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disscuss_ask_question);
        // Paired with unregister in onDestroy. EventBus keeps a registered subscriber referenced
        // until it is unregistered.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread. Only the TYPE_DISCUSS_SEND_SUCC type is handled, which closes this
     * screen; every other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshViewData(MessageEventBus eventBus) {
        switch (eventBus.type) {
            case "TYPE_DISCUSS_SEND_SUCC":
                LogUtil.i("EventBus", "----TYPE_DISCUSS_SEND_SUCC----");
                finish();
                break;
        }
    }

    @Override
    public void initView() {
        rightBtnListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickNext();
            }
        };
        Banner.init(this, "提问题", "下一步", rightBtnListener);

        mBtnBack = (LinearLayout) findViewById(R.id.mBtnBack);
        mViewAddImage = (LinearLayout) findViewById(R.id.mViewAddImage);
        mViewContent = (ScrollEditText) findViewById(R.id.mViewContent);
        mViewTitle = (ScrollEditText) findViewById(R.id.mViewTitle);
        mBoxPhoto = (HorizontalScrollView) findViewById(R.id.mBoxPhoto);
        mElasticScrollView = (ElasticScrollView) findViewById(R.id.mElasticScrollView);

        //添加图片
        mGridViewPhoto = (MyGridView) findViewById(R.id.mGridViewPhoto);
        // Needs mGridViewPhoto, assigned on the line above, and sets its size and columns before
        // the adapter is attached.
        initGridViewColumns();
        mAdapterPhoto = new ChoosePhotoAdapter(this, mDataPhoto);
        mGridViewPhoto.setAdapter(mAdapterPhoto);
    }

    @Override
    public void initDate() {
        // Unchecked cast of the serializable extra. It is null when the extra is missing and is
        // forwarded as is by clickNext.
        mDataChapterList = (List<CourseChapterBean>) getIntent().getSerializableExtra("mDataChapterList");
        term_id = getIntent().getStringExtra("term_id");
        courseId = getIntent().getStringExtra("courseId");
        class_id = getIntent().getStringExtra("class_id");

    }

    /*-----------------------------------------------------------------------------下一步--*/
    private void clickNext() {
        // Title is required and at most 50 chars; content may be empty but at most 500. The first
        // failing check shows a toast and focuses its field. Example: an empty title with 600
        // chars of content reports only the title.
        mContent = mViewContent.getText().toString().trim();
        mTitle = mViewTitle.getText().toString().trim();

        if (TextUtils.isEmpty(mTitle)) {
            ToastUtils.showToast("未填写标题");
            mViewTitle.requestFocus();
        } else if (mTitle.length() > 50) {
            ToastUtils.showToast(getResources().getString(R.string.hint_limit_ask_question_title));
            mViewTitle.requestFocus();
        } else if (mContent.length() > 500) {
            ToastUtils.showToast(getResources().getString(R.string.hint_limit_ask_question_content));
            mViewContent.requestFocus();
        } else {
            Intent intent = new Intent(DiscussAskQuestionActivity.this, DiscussAskQuestionSendActivity.class);
            Bundle bundle = new Bundle();
            // The photo list is taken from the adapter, not from mDataPhoto, and cast to
            // Serializable to go into the Bundle.
            bundle.putSerializable("mAdapterPhoto", (Serializable) mAdapterPhoto.getList());
            bundle.putSerializable("mDataChapterList", (Serializable) mDataChapterList);
            bundle.putString("content", mContent);
            bundle.putString("title", mTitle);
            bundle.putString("term_id", term_id);
            bundle.putString("courseId", courseId);
            bundle.putString("class_id", class_id);
            // videoId, videoName and isFromPlayer are copied straight from the launching intent.
            // isFromPlayer defaults to false when absent.
            bundle.putString("videoId", getIntent().getStringExtra("videoId"));
            bundle.putString("videoName", getIntent().getStringExtra("videoName"));
            bundle.putBoolean("isFromPlayer", getIntent().getBooleanExtra("isFromPlayer", false));
            // All values travel inside one Bundle under the extra key "data", not as top-level
            // extras.
            intent.putExtra("data", bundle);
            startActivity(intent);
        }
    }

    /*-----------------------------------------------------------------------------添加图片--*/
    private int NUM = 4;
    private int hSpacing = 5;
    private int maxSize = 9;
    private DisplayMetrics dm;

    /**
     * Lays the grid out as a single row of maxSize columns. Width is widthPixels * 9 / 4 and
     * height equals width; for example, a 1080 px wide screen gives 2430 x 2430 px. Column width
     * is (widthPixels - dip2px(15) - dip2px(30)) / 4, where 30 comes from hSpacing * 2 * (NUM -
     * 1). NO_STRETCH keeps that width fixed. countSize 9 is above NUM 4, so the else branch sets 9
     * columns.
     */
    private void initGridViewColumns() {
        getScreenDen();
        int countSize = maxSize;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        params.width = dm.widthPixels * countSize / NUM;
        params.height = params.width * 1 / 1;
        mGridViewPhoto.setLayoutParams(params);

        mGridViewPhoto.setColumnWidth((dm.widthPixels - SizeConvert.dip2px(this, 15) - SizeConvert.dip2px(this, hSpacing * 2 * (NUM - 1))) / NUM);
        mGridViewPhoto.setHorizontalSpacing(SizeConvert.dip2px(this, hSpacing));
        mGridViewPhoto.setStretchMode(GridView.NO_STRETCH);

        if (countSize <= NUM) {
            mGridViewPhoto.setNumColumns(NUM);
        } else {
            mGridViewPhoto.setNumColumns(countSize);
        }
    }

    /**
     * Fills dm with the default display's metrics. It must run before dm is read in
     * initGridViewColumns.
     */
    private void getScreenDen() {
        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
    }

    @Override
    public void initListener() {
        mBtnBack.setOnClickListener(this);

        mViewAddImage.setOnClickListener(this);

        mViewTitle.addTextChangedListener(titleWatcher);
        mViewContent.addTextChangedListener(contentWatcher);

        // A photo's delete button removes that position through the adapter.
        mAdapterPhoto.setDelClickListener(new ChoosePhotoAdapter.DelClickListener() {
            @Override
            public void OnDelClickListener(View view, int position) {
                mAdapterPhoto.remove(position);
            }
        });
        mGridViewPhoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Rapid repeat taps are ignored, as MyApp.isFastClick() decides.
                if (MyApp.isFastClick())
                    return;
                // Builds the path list from mDataPhoto and opens the browse/delete screen at the
                // tapped index.
                ArrayList<String> data = new ArrayList<>();
                for (int i = 0; i < mDataPhoto.size(); i++) {
                    data.add(mDataPhoto.get(i).getPath());
                }
                ActivityUtils.startImageBrowseDelActivity(DiscussAskQuestionActivity.this, data, position);
            }
        });
    }


    private void clearAllViewFocus() {
    }


    /**
     * 按钮点击
     *
     * @param v 控件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mBtnBack:
                onBack();
                break;
            case R.id.mViewAddImage:
                // Opens the picker under PhotoUtil.REQUEST_CODE, with a count that
                // PhotoUtil.getMaxCount works out from the adapter's current list and maxSize.
                PhotoUtil.getInstance().open(this, PhotoUtil.getInstance().getMaxCount(mAdapterPhoto.getList(), maxSize), false, PhotoUtil.REQUEST_CODE);
                break;
        }
    }


    /**
     * 返回
     */
    private void onBack() {
        // Clears focus and hides the keyboard for both fields before finishing, so the keyboard
        // does not stay on screen.
        mViewTitle.clearFocus();
        mViewContent.clearFocus();

        SoftKeyBoardUtils.hideSoftKeyBoar(this, mViewTitle);
        SoftKeyBoardUtils.hideSoftKeyBoar(this, mViewContent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on resultCode, not requestCode. RESULT_OK is then narrowed to the picker's
        // request code, while 1008 is handled whichever request produced it.
        switch (resultCode) {
            case Activity.RESULT_OK:
                // 点击完成
                final List<BaseMedia> medias = Boxing.getResult(data);
                if (requestCode == PhotoUtil.REQUEST_CODE) {
                    // 添加照片
                    LogUtil.i("ChoosePhotoAdapter", "----medias:" + medias.size());
                    // New picks make the photo strip visible and are appended to the adapter.
                    mBoxPhoto.setVisibility(View.VISIBLE);
                    mAdapterPhoto.addList(medias);
                }
                break;
            case 1008:
                if (data != null) {
                    // 只删除图片
                    ArrayList<String> position = data.getStringArrayListExtra("mDataDelPosition");
                    if (position != null && position.size() > 0) {
                        //当前有要删除的图片
                        for (int i = 0; i < position.size(); i++) {
                            for (int j = 0; j < mDataPhoto.size(); j++) {
                                if (mDataPhoto.get(j).getPath().equals(position.get(i))) {
                                    mAdapterPhoto.remove(j);
                                }
                            }
                        }
                    }
                }
                break;
        }

    }

    /*-----------------------------------------------------------------------------限制标题和内容长度--*/
    TextWatcher titleWatcher = new TextWatcher() {
        private CharSequence temp;
        private int editStart;
        private int editEnd;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            LogUtil.i("EditTextWatcher", "----onTextChanged start：" + start + " before:" + before + " count:" + count);
            temp = s;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            LogUtil.i("EditTextWatcher", "----beforeTextChanged start：" + start + " after:" + after + " count:" + count);
        }

        @Override
        public void afterTextChanged(Editable s) {
            editStart = mViewTitle.getSelectionStart();
            editEnd = mViewTitle.getSelectionEnd();
            if (temp.length() > 50) {
                ToastUtils.showToast(getResources().getString(R.string.hint_limit_ask_question_title));
                // Only the single char just before the caret is removed in each pass.
                s.delete(editStart - 1, editEnd);
                int tempSelection = editStart;
                mViewTitle.setText(s);
                mViewTitle.setSelection(tempSelection);
            }
        }
    };
    /**
     * Same trimming as titleWatcher, with the 500-char limit that clickNext also enforces on the
     * content.
     */
    TextWatcher contentWatcher = new TextWatcher() {
        private CharSequence temp;
        private int editStart;
        private int editEnd;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            LogUtil.i("EditTextWatcher", "----onTextChanged start：" + start + " before:" + before + " count:" + count);
            temp = s;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            LogUtil.i("EditTextWatcher", "----beforeTextChanged start：" + start + " after:" + after + " count:" + count);
        }

        @Override
        public void afterTextChanged(Editable s) {
            editStart = mViewContent.getSelectionStart();
            editEnd = mViewContent.getSelectionEnd();
            // Example: a 501st char typed at caret 501 deletes index 500, bringing the content
            // back to 500 chars.
            if (temp.length() > 500) {
                ToastUtils.showToast(getResources().getString(R.string.hint_limit_ask_question_content));
                s.delete(editStart - 1, editEnd);
                int tempSelection = editStart;
                mViewContent.setText(s);
                mViewContent.setSelection(tempSelection);
            }
        }
    };
}
