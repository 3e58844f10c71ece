/*
 * Loads the list of platforms through GetOwnerPresenter and shows it sorted, with a side letter
 * bar for jumping and a text box for filtering, then returns the tapped platform as the activity
 * result. initView must run before initDate and initListener, because both use the views and
 * helpers it assigns. A successful response is copied by filledData, which adds a pinyin string
 * and an index letter to each entry. The sorted copy is stored in getOwnerBean, which filterData
 * then uses as the source for every search. Tapping an item saves the platform, attaches it to the
 * result intent and closes the screen.
 */
package com.peldavan.mobile.cloud.view.activity.schoolClassify;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldavan.mobile.cloud.MyApp;
import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.bean.login.GetNewOwnerBean;
import com.peldavan.mobile.cloud.model.bean.login.PlatBean;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.presenter.login.GetOwnerPresenter;
import com.peldavan.mobile.cloud.util.app.SPUserUtils;
import com.peldavan.mobile.cloud.utils.ErrorCodeUtils;
import com.peldavan.mobile.cloud.view.adapter.PlatSortAdapter;
import com.peldavan.mobile.cloud.view.base.BaseActivity;
import com.peldavan.mobile.cloud.view.widget.search.CharacterParser;
import com.peldavan.mobile.cloud.view.widget.search.ChineseSortUtil;
import com.peldavan.mobile.cloud.view.widget.search.PinyinComparator;
import com.peldavan.mobile.cloud.view.widget.search.SideBar;

import java.util.ArrayList;
import java.util.List;

import xtcore.utils.SystemUtils;

public class PlatSelectActivity extends BaseActivity implements View.OnClickListener {


    private ImageView mBack;
    private TextView mTitle;
    private PlatSortAdapter mPlatAdapter;
    private GetOwnerPresenter mOwnerPresenter;
    private RelativeLayout mSearchCoverLayout;
    private RelativeLayout mSearchRealLayout;
    private TextView mCancleText;
    private ImageView mCancleImage;
    private EditText mClearEditetext;
    private String mEditString;
    private LinearLayout mEmptyLayout;
    private TextView mEmptyText;
    private TextView mBtnRefresh;
    private ListView mListView;
    private CharacterParser characterParser;
    private SideBar sideBar;
    private TextView dialog;
    private PinyinComparator pinyinComparator;
    /**
     * Full, sorted platform list. It is created empty in initView so that the size check in
     * onTextChanged works before any response arrives, and a successful response replaces it.
     */
    private List<GetNewOwnerBean> getOwnerBean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set here directly, so the views looked up in initView come from
        // activity_school_classify.
        setContentView(R.layout.activity_school_classify);

    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initView() {


        mBack = (ImageView) findViewById(R.id.iv_title_left);
        mBack.setVisibility(View.VISIBLE);
        mTitle = (TextView) findViewById(R.id.tv_actionbar_title);
        mTitle.setText(getString(R.string.tv_school_classify));
        mPlatAdapter = new PlatSortAdapter(this);
        mSearchCoverLayout = (RelativeLayout) findViewById(R.id.rlt_platform_search_psudo);//搜索界面（搜索栏）
        mSearchRealLayout = (RelativeLayout) findViewById(R.id.rlt_platform_search_real);//搜索界面（输入框）
        mCancleText = (TextView) findViewById(R.id.text_platform_cancle);//取消按钮
        mCancleImage = (ImageView) findViewById(R.id.img_platform_search_del);//清空按钮
        mClearEditetext = (EditText) findViewById(R.id.edt_platform_search);//输入框
        //空页面
        mEmptyLayout = (LinearLayout) findViewById(R.id.include_empty_status);
        mEmptyText = (TextView) findViewById(R.id.mEmptyText);
        mBtnRefresh = (TextView) findViewById(R.id.text_empty_status_refresh);
        //listview显示
        mListView = (ListView) findViewById(R.id.explv_platform);
        //实例化汉字转拼音类   
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        sideBar = (SideBar) findViewById(R.id.sidrbar_platform);
        dialog = (TextView) findViewById(R.id.text_platform_character);
        sideBar.setTextView(dialog);
        getOwnerBean = new ArrayList<>();


    }

    @Override
    public void initDate() {
        // Starts in the loading state with the list hidden. A request is only made when a network
        // is available; otherwise the no-network hint and the refresh button are shown.
        mEmptyLayout.setVisibility(View.VISIBLE);
        mEmptyText.setText(getString(R.string.loading_date));
        mListView.setVisibility(View.GONE);
        if (SystemUtils.checkAllNet(this)) {
            mBtnRefresh.setVisibility(View.GONE);
            post();
        } else {
            mEmptyText.setText(getString(R.string.hint_nointenet));
            mBtnRefresh.setVisibility(View.VISIBLE);
        }


    }

    private void post() {
        // The first call creates the presenter. Later calls, such as those from the refresh
        // button, reuse it and call cancle before starting a new request.
        if (mOwnerPresenter == null) {
            mOwnerPresenter = new GetOwnerPresenter();
        } else {
            mOwnerPresenter.cancle();
        }

        mOwnerPresenter.startRequestNew(new DefaultCallback<PlatBean>() {
            @Override
            public void onResponseSuccessful(int code, PlatBean bean) {
                // A null bean only changes the message and leaves any earlier list in place. Null
                // data is treated as an empty list, which shows the "no platform" state.
                if (bean != null) {
                    getOwnerBean = bean.getData() != null ? bean.getData() : new ArrayList<GetNewOwnerBean>();
                    if (getOwnerBean.size() == 0) {
                        mEmptyLayout.setVisibility(View.VISIBLE);
                        mEmptyText.setText(getString(R.string.text_plat_none));
                        mListView.setVisibility(View.GONE);
                    } else {
                        mEmptyLayout.setVisibility(View.GONE);
                        mListView.setVisibility(View.VISIBLE);
                    }

                    if (getOwnerBean != null) {
                        // 根据a-z进行排序
                        getOwnerBean = filledData(getOwnerBean);
                        ChineseSortUtil.sortList(getOwnerBean);
                        mPlatAdapter.updateListView(getOwnerBean);
                        // The adapter is set again on every successful response, so the list shows
                        // the newest data after a refresh.
                        mListView.setAdapter(mPlatAdapter);
                    }
                } else {
                    mEmptyText.setText(getString(R.string.load_data_fail));
                }
            }

            @Override
            public void onResponseFailure(int code, ErrorBean bean) {
                // On failure the list is hidden whatever it showed before, and the error bean is
                // passed to ErrorCodeUtils.
                mEmptyLayout.setVisibility(View.VISIBLE);
                mEmptyText.setText(getString(R.string.load_data_fail));
                mListView.setVisibility(View.GONE);
                ErrorCodeUtils.failedSkipFailure(PlatSelectActivity.this, bean);
            }

            @Override
            public void onComplete(String statisticName) {

            }
        });

    }

    @Override
    public void initListener() {
        mBack.setOnClickListener(this);
        mSearchCoverLayout.setOnClickListener(this);//监听搜索框
        mCancleText.setOnClickListener(this);//监听取消按钮
        mCancleImage.setOnClickListener(this);//监听清空字符按钮

        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            // The first character of the touched letter is looked up in the adapter. A result of
            // -1 means no entry has that letter, so the list does not move.
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置   
                int position = mPlatAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    mListView.setSelection(position);
                }

            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the adapter's current list, which may be filtered. Setting
                // the name into the search box fires onTextChanged and filters the list once more
                // before the screen closes.
                GetNewOwnerBean bean = (GetNewOwnerBean) mPlatAdapter.getItem(position);
                mSearchCoverLayout.setVisibility(View.GONE);
                mSearchRealLayout.setVisibility(View.VISIBLE);
                mEditString = bean.getName();
                mClearEditetext.setText(mEditString);
                try {
                    //用来存储用户选择的平台信息
                    SPUserUtils mSharedPerUtils = new SPUserUtils(PlatSelectActivity.this);
                    mSharedPerUtils.savePlatInfo(bean);
                    // The result travels on the intent this activity was started with, under the
                    // key "intent_result_args1". If saving throws, setResult is skipped but finish
                    // still runs.
                    Intent intent = getIntent(); // 获取已有的intent对象
                    intent.putExtra("intent_result_args1", bean);
                    setResult(RESULT_OK, intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
            }
        });


        // 根据输入框输入值的改变来过滤搜索
        mClearEditetext.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (getOwnerBean.size() == 0) {
                    mEmptyLayout.setVisibility(View.VISIBLE);
                    mEmptyText.setText(getString(R.string.text_plat_none));
                    mListView.setVisibility(View.GONE);
                } else {
                    mEmptyLayout.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                }
                filterData(s.toString());

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mBtnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A true result from MyApp.checkNetHint is treated as no network: the hint is
                // shown and no request is sent.
                mEmptyText.setText(getString(R.string.loading_date));
                if (MyApp.checkNetHint()) {
                    mEmptyText.setText(getString(R.string.hint_nointenet));
                    return;
                } else {
                    post();
                }
            }
        });

    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     */
    private void filterData(String filterStr) {
        List<GetNewOwnerBean> fileterDateList = new ArrayList<GetNewOwnerBean>();

        if (TextUtils.isEmpty(filterStr)) {
            fileterDateList = getOwnerBean;
        } else {
            fileterDateList.clear();
            for (GetNewOwnerBean sortModel : getOwnerBean) {
                String name = sortModel.getName();
                if (name.toUpperCase().indexOf(
                        filterStr.toString().toUpperCase()) != -1
                        || characterParser.getSelling(name).toUpperCase()
                        .startsWith(filterStr.toString().toUpperCase())) {
                    fileterDateList.add(sortModel);
                }
            }
        }

        // 根据a-z进行排序  
        ChineseSortUtil.sortList(fileterDateList);
        // No match shows the "no platform" message in the empty layout.
        if (fileterDateList.size() == 0) {
            mEmptyLayout.setVisibility(View.VISIBLE);
            mEmptyText.setText(getString(R.string.text_plat_none));
            mListView.setVisibility(View.GONE);
        }
        mListView.setVisibility(View.VISIBLE);
        if (fileterDateList != null)
            mPlatAdapter.updateListView(fileterDateList);
    }

    /**
     * 为ListView填充数据
     */
    private List<GetNewOwnerBean> filledData(List<GetNewOwnerBean> getOwnerBean) {
        List<GetNewOwnerBean> mSortList = new ArrayList<GetNewOwnerBean>();

        for (int i = 0; i < getOwnerBean.size(); i++) {
            GetNewOwnerBean sortModel = new GetNewOwnerBean();
            sortModel.setName(getOwnerBean.get(i).getName());
            sortModel.setMode(getOwnerBean.get(i).getMode());
            sortModel.setOwner(getOwnerBean.get(i).getOwner());
            sortModel.setDomain_prefix(getOwnerBean.get(i).getDomain_prefix());
            sortModel.setDomain(getOwnerBean.get(i).getDomain());
            sortModel.setId(getOwnerBean.get(i).getId());
            //汉字转换成拼音   
            String pinyin = characterParser.getSellingWithPolyphone(getOwnerBean.get(i).getName().trim()).toLowerCase();
            sortModel.setNamePinYin(pinyin);//存储拼音
            String sortString = pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母  
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }

            mSortList.add(sortModel);
        }


        return mSortList;

    }

    @Override
    public void onClick(View v) {
        // The pseudo search bar swaps in the real input, gives it focus and forces the soft
        // keyboard open. Cancel swaps back and clears the text, while the delete icon only clears
        // it; either way the watcher restores the full list. The back arrow just finishes the
        // activity without setting a result.
        switch (v.getId()) {
            case R.id.rlt_platform_search_psudo:
                mSearchCoverLayout.setVisibility(View.GONE);
                mSearchRealLayout.setVisibility(View.VISIBLE);
                mClearEditetext.setFocusable(true);
                mClearEditetext.setFocusableInTouchMode(true);
                mClearEditetext.requestFocus();//获取焦点
                InputMethodManager imm = (InputMethodManager) mClearEditetext.getContext()
                        .getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(mClearEditetext, InputMethodManager.SHOW_FORCED);
                break;
            case R.id.text_platform_cancle:
                mSearchCoverLayout.setVisibility(View.VISIBLE);
                mSearchRealLayout.setVisibility(View.GONE);
                mClearEditetext.setText("");
                break;
            case R.id.img_platform_search_del:
                mClearEditetext.setText("");
                break;
            case R.id.iv_title_left:
                finish();
                break;
            default:
                break;
        }
    }
}
