/*
 * Runs a course search screen that switches between a saved keyword history, shown as tags, and a
 * paged, pull-to-refresh list of results. The history is a TagBean list stored in shared
 * preferences. A search from the keyboard puts a new keyword at the front, caps the list at 15 and
 * saves it. Tapping a tag or submitting a keyword calls skipResultPage, which goes through
 * onRefresh to post. post requests one page through FindCourseListPresenter and either replaces or
 * appends the adapter's data. Clearing the search box switches back to the history view and
 * reloads it.
 */
package com.peldavan.mobile.cloud.view.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldavan.mobile.cloud.MyApp;
import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.TagBean;
import com.peldavan.mobile.cloud.model.base.HttpResult;
import com.peldavan.mobile.cloud.model.bean.course.FindCourseBean;
import com.peldavan.mobile.cloud.presenter.callback.DefaultPresenterInterface;
import com.peldavan.mobile.cloud.presenter.course.FindCourseListPresenter;
import com.peldavan.mobile.cloud.util.SystemUtils;
import com.peldavan.mobile.cloud.util.app.AnimationUtils;
import com.peldavan.mobile.cloud.util.app.LogUtil;
import com.peldavan.mobile.cloud.util.app.SharePreferencesUtil;
import com.peldavan.mobile.cloud.util.app.SoftKeyBoardUtils;
import com.peldavan.mobile.cloud.util.app.ToastUtils;
import com.peldavan.mobile.cloud.utils.ActivityUtils;
import com.peldavan.mobile.cloud.utils.ErrorCodeUtils;
import com.peldavan.mobile.cloud.view.adapter.BaseRecyclerAdapter;
import com.peldavan.mobile.cloud.view.adapter.FindCourseAdapter;
import com.peldavan.mobile.cloud.view.base.BaseActivity;
import com.peldavan.mobile.cloud.view.widget.CustomSwipeRefreshLayout;
import com.peldavan.mobile.cloud.view.widget.DelEditText;
import com.peldavan.mobile.cloud.view.widget.EmptyLayout;
import com.peldavan.mobile.cloud.view.widget.EndlessRecyclerViewScrollListener;
import com.peldavan.mobile.cloud.view.widget.dialog.CustomOKDialog;
import com.peldavan.mobile.cloud.view.widget.imageload.ImageLoadUtil;
import com.peldavan.mobile.cloud.view.widget.tagselectlayout.TagLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史界面
 */
public class SearchHistoryActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,View.OnClickListener{
    private final String TAG = SearchHistoryActivity.class.getSimpleName();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views that initView looks up come from this layout, so it must be set before
        // initView runs.
        setContentView(R.layout.activity_search_history);
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    /**
     * Looks up the views and builds the result list. It must run before initListener, which uses
     * mAdapter and layoutManager created here. Both container boxes are found before
     * showSearchResult runs, because that method touches both.
     */
    @Override
    public void initView() {
        btnCancle = (TextView) findViewById(R.id.btnCancle);
        mBtnClear = (TextView) findViewById(R.id.mBtnClear);
        mTagLayout = (TagLayout) findViewById(R.id.tag_layout_view);
        mViewSearch = (DelEditText) findViewById(R.id.mViewSearch);
        mViewSearch.setFocusableInTouchMode(true);
        mViewSearch.setFocusable(true);
        mViewSearch.requestFocus();
        mViewBoxSearchHistory = (LinearLayout) findViewById(R.id.mViewBoxSearchHistory);
        mViewBoxResultShow= (LinearLayout) findViewById(R.id.mViewBoxResultShow);
        showSearchResult(false);
        mViewCount = (TextView) findViewById(R.id.mViewCount);
        swipeLayout = (CustomSwipeRefreshLayout) findViewById(R.id.swipe_layout);
        swipeLayout.setOnRefreshListener(this);
        // The same colour is passed four times, so the refresh spinner stays one colour.
        swipeLayout.setColorSchemeResources(R.color.bg_actionbar, R.color.bg_actionbar, R.color.bg_actionbar, R.color.bg_actionbar);
        // The spinner needs a pull of 160 pixels before it triggers onRefresh.
        swipeLayout.setDistanceToTriggerSync(160);
        mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false);
        mRecyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        mDividerItemDecoration.setDrawable(ContextCompat.getDrawable(this,R.drawable.default_divider));
        mRecyclerView.addItemDecoration(mDividerItemDecoration);
        // The adapter starts with the mData list, but post later points mData at each response's
        // list.
        mAdapter = new FindCourseAdapter(this,mData);
        mRecyclerView.setAdapter(mAdapter);
        mEmptyLayout = (EmptyLayout) findViewById(R.id.mEmptyLayout);
        mEmptyLayout.bindView(mRecyclerView);
    }

    private LinearLayout mViewBoxResultShow;
    /**
     * Exactly one box is visible at a time: either the results or the history.
     */
    private void showSearchResult(boolean isShow) {
        if(isShow){
            mViewBoxResultShow.setVisibility(View.VISIBLE);
            mViewBoxSearchHistory.setVisibility(View.GONE);
        }else{
            mViewBoxResultShow.setVisibility(View.GONE);
            mViewBoxSearchHistory.setVisibility(View.VISIBLE);
        }
    }

    private boolean isShowSearchResult() {
        return mViewBoxResultShow.getVisibility() == View.VISIBLE;
    }

    /**
     * Reloads the history from storage and rebuilds the tags. This also runs after the history is
     * cleared and whenever the search box becomes empty.
     */
    @Override
    public void initDate() {
        initDataHistory();
        initSearchTagLayout();
    }
    /**
     * Shared-preferences key under which the whole history list is stored.
     */
    private static final String SP_TAG_SEARCH_COURSE_HISTORY = "SearchHistory";
    private void initDataHistory() {
        mDataHistory = SharePreferencesUtil.getList(this, SP_TAG_SEARCH_COURSE_HISTORY);
        // Nothing is stored yet, so an empty list is used instead; this lets the search handler
        // add to it.
        if(mDataHistory==null){
            mDataHistory = new ArrayList<>();
        }
        LogUtil.i(TAG, "----SharePreferencesUtil.getDataList----" + mDataHistory.toString());
    }
    //课程列表
    private List<FindCourseBean> mData = new ArrayList<>();
    private LinearLayoutManager layoutManager;
    private FindCourseAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private CustomSwipeRefreshLayout swipeLayout;
    /**
     * page is a zero-based index of the page to fetch, limit is the page size, and totalCount is
     * the server's total, which onLoadMore uses.
     */
    private int page = 0;
    private int limit = 15;
    private int totalCount = 0;
    private List<TagBean> mDataHistory;
    private TextView mViewCount;
    private DelEditText mViewSearch;
    private TextView mBtnClear;
    private TagLayout mTagLayout;
    private EmptyLayout mEmptyLayout;
    private TextView btnCancle;
    private LinearLayout mViewBoxSearchHistory;

    private FindCourseListPresenter mPresenterCourse;
    /**
     * The current search term. It is set from the search box or from a tapped tag, and post sends
     * it.
     */
    private String keyword;


    /**
     * Keeps one presenter and calls its cancle before every request after the first, then asks for
     * page page of keyword.
     */
    private void post() {
        if(mPresenterCourse==null){
            mPresenterCourse =new FindCourseListPresenter();
        }else{
            mPresenterCourse.cancle();
        }
        mPresenterCourse.startRequest("0", "", "", keyword, page, limit, new DefaultPresenterInterface<HttpResult<List<FindCourseBean>>>() {
            @Override
            public void onResponseSuccessful(int requestCode, HttpResult<List<FindCourseBean>> response) {
                LogUtil.i(TAG, "onResponseSuccessful()");
                if (response != null) {
                    mEmptyLayout.showSuccess();
                    // A token-failure code is handed to failedSkip, and the list is left
                    // untouched.
                    if(ErrorCodeUtils.isTokenFailed(response.getCode())){
                        ErrorCodeUtils.failedSkip(SearchHistoryActivity.this, response.getCode(), response.getMessage());
                    }else{
                        totalCount = response.getTotal_num();
                        mData =response.getData();
                        // Page 0 replaces the adapter's contents and later pages are appended. The
                        // empty check below looks at the merged count, so an empty later page does
                        // not hide earlier items.
                        if(page==0){
                            mAdapter.setData(mData);
                        }else{
                            mAdapter.addData(mData);
                        }
                        if(mAdapter.getItemCount()==0){
                            mEmptyLayout.showEmptyView(getResources().getString(R.string.hint_empty_search_course_empty), R.mipmap.icon_search_empty);
                        }
                    }


                } else {
                    // A null response counts as a failed load.
                    mEmptyLayout.showEmptyView(getResources().getString(R.string.hint_data_failed), R.mipmap.empty_indi_none_err);
                }
            }

            @Override
            public void onResponseFailure(int requestCode, ErrorBean error) {
                LogUtil.i(TAG, "onResponseFailure()");
                mEmptyLayout.showEmptyView(getResources().getString(R.string.hint_data_failed), R.mipmap.empty_indi_none_err);
                ErrorCodeUtils.failedSkipFailure(SearchHistoryActivity.this,error);
            }

            @Override
            public void onComplete(String tag) {
                // Stops the pull-to-refresh spinner when the presenter reports that it has
                // finished.
                swipeLayout.setRefreshing(false);
            }
        });
    }


    private void initSearchTagLayout() {
        // Tags are set only when some history exists. With an empty history the layout is left as
        // it is, so clickClear removes the tags itself.
        if(mDataHistory!=null&&mDataHistory.size()>0){
            mTagLayout.setTagBackgroundResource(R.drawable.bg_btn_circle_corner_unselected, R.drawable.bg_btn_circle_corner_selected);
            mTagLayout.setTags(mDataHistory);
            mTagLayout.setOnTagClickListener(new TagLayout.OnTagClickListener() {
                @Override
                public void onTagClick(int position, String tag) {
                    // position indexes mDataHistory, the same list that was passed to setTags.
                    TagBean tagData = mDataHistory.get(position);
                    keyword = tagData.getName();
                    skipResultPage();
                }
            });
        }
    }

    @Override
    public void initListener() {
        btnCancle.setOnClickListener(this);
        mViewSearch.setOnClickListener(this);
        mBtnClear.setOnClickListener(this);
        mViewSearch.addTextChangedListener(new EditListener());
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object o) {
                // Opens a course only when the list and the tapped item are both non-null.
                if(mAdapter.getData()!=null&&mAdapter.getData().get(position)!=null) {
                    ActivityUtils.startCourseAboutActivity(SearchHistoryActivity.this, mAdapter.getData().get(position).getCourse_id());
                }
            }
        });
        mRecyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView,newState);
                // Image loading pauses while the list is dragged or flung and resumes once the
                // list is idle.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING|| newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    ImageLoadUtil.pause(MyApp.mContext);
                } else {
                    ImageLoadUtil.resume(MyApp.mContext);
                }
            }
            @Override
            public void onLoadMore(int curpage, int totalItemsCount) {
                if (SystemUtils.checkAllNet(SearchHistoryActivity.this)) {
                    page++;
                    int allCount = totalCount;
                    // commonCount is the page count, rounded up. For example, totalCount 40 and
                    // limit 15 give 40/15+1 = 3, so pages 1 and 2 are fetched. page is incremented
                    // before this check, even when no request follows.
                    int commonCount = totalCount%limit!=0?(totalCount/limit+1):totalCount/limit;
                    if (totalItemsCount <= allCount&&page<commonCount) {
                        mEmptyLayout.showFooterView();
                        post();
                    }
                } else {
                    ToastUtils.showToast(getString(R.string.net_error));
                }
            }
        });
        mViewSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyword is read on every editor action, but only the search action below
                // uses it.
                keyword = mViewSearch.getText().toString().trim();
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    // 添加对最近搜索历史的缓存
                    if (!TextUtils.isEmpty(keyword)) {
                        boolean isSame = false;
                        // Checks whether any stored tag already has this exact name.
                        for(int i=0;mDataHistory!=null&&i<mDataHistory.size();i++){
                            if(mDataHistory.get(i).getName().equals(keyword)){
                                isSame=true;
                            }
                        }
                        // A new keyword goes to the front. A repeated keyword keeps its old place.
                        // With 15 entries, adding a 16th drops the entry at index 15, the oldest
                        // one.
                        if(mDataHistory!=null&&!isSame){
                            // 添加发现现在搜索历史
                            mDataHistory.add(0,new TagBean(keyword,false));
                            if(mDataHistory.size()>15){
                                mDataHistory.remove(mDataHistory.size()-1);
                            }
                            SharePreferencesUtil.putList(SearchHistoryActivity.this, SP_TAG_SEARCH_COURSE_HISTORY,mDataHistory);
                            LogUtil.i(TAG, "----SharePreferencesUtil.setDataList----" + mDataHistory.toString());
                        }
                        // The search runs whether or not the keyword was new.
                        skipResultPage();
                    }else{
                        // 搜索内容不能空提示
                        AnimationUtils.goShake(mViewSearch);
                        // An empty keyword only shakes the box and hides the keyboard; no request
                        // is made.
                        SoftKeyBoardUtils.hideSoftKeyBoar(SearchHistoryActivity.this);
                    }
                    // The search action is consumed. Other actions return false and are left to
                    // the system.
                    return true;
                }return false;
            }
        });
        // The empty layout's button retries: it shows loading, then reloads from page 0.
        mEmptyLayout.setOnButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEmptyLayout.showLoading();
                onRefresh();
            }
        });
    }

    /**
     * Hides the keyboard and runs a fresh search with keyword. When a tag was tapped, the box is
     * still empty, so the keyword is written into it with the cursor at the end. That text is not
     * empty, so the text watcher does not switch back to the history view.
     */
    private void skipResultPage() {
        SoftKeyBoardUtils.hideSoftKeyBoar(this);
        if(TextUtils.isEmpty(mViewSearch.getText())&&!TextUtils.isEmpty(keyword)){
            mViewSearch.setText(keyword);
            mViewSearch.setSelection(keyword.length());
        }
        mEmptyLayout.showLoading();
        onRefresh();
        showSearchResult(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Cancel closes the screen, tapping the box makes it focusable again, and clear asks for
        // confirmation.
        switch (v.getId()) {
            case R.id.btnCancle:
                finish();
                break;
            case R.id.mViewSearch:
                mViewSearch.setFocusable(true);
                mViewSearch.setFocusableInTouchMode(true);
                break;
            case R.id.mBtnClear:
                clickClear();
                break;
        }
    }

    /**
     * Shows a confirmation dialog. Only its onComplete acts: it deletes the stored key, removes
     * the tags, then calls initDate so mDataHistory is reloaded from storage.
     */
    private void clickClear() {
        //弹窗内容
            final CustomOKDialog okDialog = new CustomOKDialog(this, new CustomOKDialog.InfoCallback() {
                @Override
                public void onComplete() {
                    // 清除数据
                    SharePreferencesUtil.remove(SearchHistoryActivity.this,SP_TAG_SEARCH_COURSE_HISTORY);
                    mTagLayout.removeAllTags();
                    initDate();
                }
                @Override
                public void onCancel() {

                }
                @Override
                public void show() {

                }
            });
        okDialog.setDialogTitle(getString(R.string.text_search_history_clear));
        okDialog.show();
    }

    /**
     * Starts over from page 0 by clearing mData and emptying the adapter before post. mData may be
     * the last response's list, since post reassigned it. Without a network it stops the spinner
     * and shows the no-internet view.
     */
    @Override
    public void onRefresh() {
        if (SystemUtils.checkAllNet(this)) {
            page = 0;
            mData.clear();
            mAdapter.setData(mData);
            post();
        } else {
            swipeLayout.setRefreshing(false);
            mEmptyLayout.showEmptyView(getResources().getString(R.string.hint_nointenet), R.mipmap.empty_indi_none_err);
        }
    }

    private void initDataResult() {
        for(int i=0;i<20;i++){
            FindCourseBean listBean = new FindCourseBean();
            listBean.setName("生活英语视听说");
            listBean.setThumbnail("https://publish-pic-cpu.baidu.com/ae433d01-b66b-4430-922f-341dad9e1ff7.jpeg@q_90,w_450");
            listBean.setTime_status("0");
            listBean.setEnrollment_status("0");
            listBean.setStudent_num(2345);
            mData.add(listBean);
        }
        mAdapter.setData(mData);
        mEmptyLayout.showSuccess();
    }

    /**
     * Only onTextChanged acts. The other two callbacks are empty.
     */
    public class EditListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3){
        }
        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            // 输入清空时回到搜索历史
            if(arg0.length()==0){
                // When the text becomes empty, the screen returns to the history view and reloads
                // the history from storage.
                showSearchResult(false);
                initDate();
            }
        }
        @Override
        public void afterTextChanged(Editable arg0){
        }
    }
}
