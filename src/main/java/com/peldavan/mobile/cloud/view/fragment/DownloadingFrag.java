/*
 * Shows the videos that are still downloading, built from T_DOWNLOAD_CLOUD table rows and kept
 * current by a table observer. initDate loads every row, and convertData folds the rows into one
 * DownloadingBean per ccId within each course. After that, every change posts INIT_COMPLETE to the
 * handler, which sorts the list, syncs the select-all box and hands the list to
 * DownloadingAdapter. Edit mode shows checkboxes and a bottom bar for bulk delete and select-all.
 * EventBus events pause all listed downloads on logout, or when the Wi-Fi-only setting is on and
 * the network drops to mobile data.
 */
package com.peldavan.mobile.cloud.view.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.peldavan.mobile.cloud.API.ContantUtils;
import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.bean.download.DownloadBean;
import com.peldavan.mobile.cloud.model.bean.download.DownloadingBean;
import com.peldavan.mobile.cloud.model.bean.table.TableDownloadBean;
import com.peldavan.mobile.cloud.util.SystemUtils;
import com.peldavan.mobile.cloud.utils.MyStorageManager;
import com.peldavan.mobile.cloud.utils.SDUtils;
import com.peldavan.mobile.cloud.view.activity.DownloadActivity;
import com.peldavan.mobile.cloud.view.adapter.DownloadingAdapter;
import com.peldavan.mobile.cloud.view.base.BaseFragment;
import com.peldavan.mobile.cloud.view.widget.XTLinearLayoutManager;
import com.peldavan.mobile.cloud.view.widget.dialog.CustomProgressDialog;
import com.peldavan.mobile.cloud.view.widget.eventbus.NetStatusChangedEvent;

import db.utils.TableDataListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xtcore.utils.PreferenceUtils;

/**
 * 正在下载页面
 */

public class DownloadingFrag extends BaseFragment {
    /**
     * Edit-mode flag, toggled only by onEditClick and forced back to false by showEmptyLayout when
     * the list becomes empty; new beans built in the observer take its current value so they match
     * the mode on screen.
     */
    boolean isEditing = false;
    private RecyclerView mRecycleList;
    private DownloadingAdapter mAdapter;
    private RelativeLayout mNonelayout, mMemeryLayout;
    private TextView mNoneText, tv_delete;
    private LinearLayout bottomBar, checkAllLayout;
    private CheckBox iv_check_all;
    private boolean mIsRefreshing = false;
    private boolean onlyWifi = false;
    private DownloadFragment parentFragment;//父类碎片
    /**
     * Copy-on-write so the delete, select-all and observer loops iterate a snapshot and can remove
     * items mid-loop without a ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<DownloadingBean> downloadingBeanList = new CopyOnWriteArrayList<>();
    /**
     * Raw table rows from the last database query, the input to convertData.
     */
    private List<TableDownloadBean> downloadingList = new ArrayList<>();
    private CustomProgressDialog initDialog;
    private TableDataListener<TableDownloadBean> tableDataListener;
    private static final int INIT_COMPLETE = 1;
    private ProgressBar mProgressBar;
    private TextView mMemoryAll, mMemorySur;
    private DownloadActivity attachActivity;//依赖的activity

    /**
     * Single refresh point: every data change sends INIT_COMPLETE here rather than touching the
     * adapter directly, so all list redraws go through the same sort-and-sync sequence.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == INIT_COMPLETE){
                // Dismissing first means the loading dialog closes even if a later step throws.
                if (initDialog != null) initDialog.dismiss();
                showEmptyLayout();
                try {
                    // Sorting before setDownloadingBeanList means the adapter always gets the list
                    // in insert-time order.
                    sortList();
                    checkAllCheckedState();
                    mAdapter.setDownloadingBeanList(downloadingBeanList);
                    mIsRefreshing = false;
                    // Parent and host are looked up again on every refresh; the parent fragment
                    // wins, and the host activity is used only when there is no parent, so only
                    // one of them gets setEditText(1).
                    parentFragment = (DownloadFragment) getParentFragment();
                    if(getActivity() instanceof DownloadActivity){
                        attachActivity = (DownloadActivity) getActivity();
                    }
                    if (parentFragment != null) {
                        parentFragment.setEditText(1);
                    }else if(attachActivity != null){
                        attachActivity.setEditText(1);
                    }
                }catch (Exception e){
                }
            }
        }
    };

    /**
     * Shared map passed to buildDownloadingBeanWithTableDownloadBean for each bean built from an
     * observer event.
     */
    private ConcurrentHashMap<String,String> courseImageMap = new ConcurrentHashMap<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The guard keeps a re-created view from registering the same fragment twice, which
        // EventBus would reject.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();
        mRecycleList = (RecyclerView) findViewById(R.id.recycleview_download);
        // Vertical, non-reversed list.
        mRecycleList.setLayoutManager(new XTLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mAdapter = new DownloadingAdapter(getActivity());
        mRecycleList.setAdapter(mAdapter);
        mNonelayout = (RelativeLayout) findViewById(R.id.rl_no_date);
        mNoneText = (TextView) findViewById(R.id.text_none);
        // Hidden until the first INIT_COMPLETE decides whether the list is empty.
        mNonelayout.setVisibility(View.GONE);
        iv_check_all = (CheckBox) findViewById(R.id.iv_check_all);
        mMemeryLayout = (RelativeLayout)findViewById(R.id.download_storage_layout);
        bottomBar = (LinearLayout) findViewById(R.id.ll_home_bottom_bar);
        tv_delete = (TextView) findViewById(R.id.tv_delete);
        checkAllLayout = (LinearLayout) findViewById(R.id.ll_checkall);

        mProgressBar = (ProgressBar) findViewById(R.id.pb_progressbar);
        mMemoryAll = (TextView) findViewById(R.id.tv_memory_all);
        mMemorySur = (TextView) findViewById(R.id.tv_memory_last);
    }

    @Override
    public void initDate() {
        super.initDate();
        // Storage bar is filled once here; it is not refreshed after deletes.
        refreshStorageUI(); //储存空间
        getDataFromDb();
    }

    /**
     * 从数据库拿数据
     */
    private void getDataFromDb() {
        if (initDialog == null) {
            initDialog = CustomProgressDialog.createLoadingDialog(getContext());
        }
        if (!initDialog.isShowing()) {
            initDialog.show();
        }

        if (downloadingList != null) {
            downloadingList.clear();
        }
        ArrayList<TableDownloadBean> loadingList = new TableDownloadBean()
                .query(null, null, null,null,null,"course_id,chapter_num,sequence_num");
        // An empty result still posts INIT_COMPLETE so the dialog is dismissed and the empty
        // layout is shown.
        if (loadingList == null || loadingList.size() == 0){
            handler.sendEmptyMessage(INIT_COMPLETE);
            return;
        }
        downloadingList.addAll(loadingList);
        convertData();
    }

    /**
     * Rebuilds downloadingBeanList from downloadingList; it runs on the caller's thread and ends
     * by posting INIT_COMPLETE.
     */
    private void convertData() {
        if (downloadingBeanList != null) downloadingBeanList.clear();

        //将下载数据按课程分类
        ConcurrentHashMap<String,List<TableDownloadBean>> courseMap = new ConcurrentHashMap<>();
        for (TableDownloadBean tableBean : downloadingList){
            List<TableDownloadBean> downloadList = courseMap.get(tableBean.courseId);
            // The first row of a course creates its bucket; later rows of the same course append
            // to it, keeping the query order.
            if (downloadList == null){
                downloadList = new ArrayList<>();
                downloadList.add(tableBean);
                courseMap.put(tableBean.courseId,downloadList);
            }else {
                downloadList.add(tableBean);
            }
        }

        //每门课程里若有相同CCid 即是一个视频 按CCID分类
        Iterator<String> it = courseMap.keySet().iterator();
        while (it.hasNext()) {
            String courseId = it.next();
            List<TableDownloadBean> courseDownloadList = courseMap.get(courseId);
            ConcurrentHashMap<String,TableDownloadBean> ccCourseMap = new ConcurrentHashMap<>();
            ConcurrentHashMap<String,String> itemNameMap = new ConcurrentHashMap<>();
            for (TableDownloadBean ccBean : courseDownloadList){
                // put overwrites, so the item name comes from the last row with this ccId while
                // the other fields come from the first. Example: rows (cc1, "A") then (cc1, "B")
                // give one bean that holds the first row but is named "B".
                itemNameMap.put(ccBean.ccId,ccBean.itemName);
                TableDownloadBean tableBean = ccCourseMap.get(ccBean.ccId);
                // Only the first row per ccId is kept; later rows with the same ccId are dropped
                // from the list.
                if (tableBean == null){
                    tableBean = new TableDownloadBean();
                    tableBean = ccBean;
                    ccCourseMap.put(ccBean.ccId,tableBean);
                }
            }

            //将分类后的数据转换成正在下载列表数据
            Iterator<String> ccIt = ccCourseMap.keySet().iterator();
            while (ccIt.hasNext()){
                String ccId = ccIt.next();
                DownloadingBean downloadingBean = new DownloadingBean();
                DownloadBean downloadBean = new DownloadBean();

                TableDownloadBean tableDownloadBean = ccCourseMap.get(ccId);

                downloadBean.setTableDownloadBean(tableDownloadBean);
                String courseName = tableDownloadBean.courseName;

                downloadingBean.setInsertTime(tableDownloadBean.insertTime);
                downloadingBean.setCourseName(courseName);
                downloadingBean.setDownloadBean(downloadBean);
                downloadingBean.setSequenceId(ccId);
                downloadingBean.setItem_id(tableDownloadBean.ccId);
                downloadingBean.setItem_name(itemNameMap.get(ccId));
                downloadingBean.setCourseImage(tableDownloadBean.courseImage);
                // Only beans whose getPercent is not 100 go into the list.
                if (downloadingBean.getPercent() != 100) {
                    downloadingBeanList.add(downloadingBean);
                }
            }
        }
        handler.sendEmptyMessage(INIT_COMPLETE);
    }

    @Override
    public void initListener() {
        super.initListener();

        /**
         * 在编辑状态下点击Item
         * 改变Item的CheckBox 和 iv_check_all的选择状态
         */
        mAdapter.setOnItemCheckedChanged(new DownloadingAdapter.OnItemCheckedChanged() {
            @Override
            public void onItemCheckedChange() {
                // Keeps the select-all box and the delete count in step with single-item toggles.
                checkAllCheckedState();
            }
        });

        /**
         * 删除按钮事件监听
         */
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mIsRefreshing = true;
                // Iterates a snapshot, so removing the current bean does not skip the next one.
                // Every checked bean is deleted and removed.
                for (DownloadingBean bean : downloadingBeanList){
                    if (bean.isChecked()){
                        bean.getDownloadBean().deleteDownload();
                        downloadingBeanList.remove(bean);
                    }
                }
                checkAllCheckedState();
                // The refresh also shows the empty layout, which leaves edit mode if every item
                // was deleted.
                handler.sendEmptyMessage(INIT_COMPLETE);
            }
        });

        /**
         * 全选按钮点击事件监听 更改列表的选择状态
         */
        checkAllLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The box is flipped first and its new state is then copied to every bean, so a
                // click toggles between all-checked and none-checked.
                iv_check_all.setChecked(!iv_check_all.isChecked());
                for (DownloadingBean bean : downloadingBeanList){
                    bean.setChecked(iv_check_all.isChecked());
                }
                handler.sendEmptyMessage(INIT_COMPLETE);
            }
        });

        // Observer on the download table; dataCode picks the branch: 3 or 5 updates progress, 1
        // adds a bean for an unseen ccId, and 2 removes beans. Any other code only runs the host
        // lookup.
        tableDataListener = new TableDataListener<TableDownloadBean>(handler) {
            @Override
            public void onDataChanged(int dataCode, TableDownloadBean tableDownloadBean) {
                parentFragment = (DownloadFragment) getParentFragment();
                if(getActivity() instanceof DownloadActivity){
                    attachActivity = (DownloadActivity) getActivity();
                }

                // Locks the fragment, the same monitor checkAllCheckedState holds, so its count
                // never interleaves with these list changes.
                synchronized (DownloadingFrag.this){
                    if (dataCode == 3 || dataCode == 5) {
                        for (DownloadingBean downloadingBean : downloadingBeanList) {
                            if (downloadingBean == null){
                                DownloadingBean downloadingBean1 = new DownloadingBean();
                                downloadingBean1 = downloadingBean1.buildDownloadingBeanWithTableDownloadBean(tableDownloadBean,courseImageMap,isEditing);
                                downloadingBeanList.add(downloadingBean1);
                            }
                            // Only the first bean whose item id equals the row's ccId is handled,
                            // because of the break below.
                            if (tableDownloadBean.ccId.equals(downloadingBean.getItem_id())) {
                                DownloadBean downloadBean = downloadingBean.getDownloadBean();
                                // A bean with no DownloadBean returns here and skips
                                // notifyDataSetChanged and setEditText.
                                if (downloadBean == null) return;
                                // This local shadows the field of the same name; it is the single
                                // table row the bean holds, which is why the removal below uses
                                // DownloadingFrag.this.
                                TableDownloadBean downloadingBeanList = downloadBean.getTableDownloadList();
                                // A ccId can span several rows, so percent and status are copied
                                // only when the event is for the exact row this bean holds.
                                if (tableDownloadBean.uniqueId.equals(downloadingBeanList.uniqueId)) {
                                    downloadingBeanList.percent = tableDownloadBean.percent;
                                    downloadingBeanList.downloadStatus = tableDownloadBean.downloadStatus;
                                }

                                // A bean counts as finished when the status value is 2 or the held
                                // row reaches 100 percent, and it then leaves the list. Example:
                                // percent 100 with any status removes it.
                                boolean isCompleted = downloadBean.getDownloadStatus().getValue() == 2 || downloadBean.getTableDownloadList().percent == 100;
                                if (isCompleted) {
                                    DownloadingFrag.this.downloadingBeanList.remove(downloadingBean);
                                }
                                handler.sendEmptyMessage(INIT_COMPLETE);
                                break;
                            }
                        }mAdapter.notifyDataSetChanged();
                        if (parentFragment != null) {
                            parentFragment.setEditText(1);
                        }else if(attachActivity != null){
                            attachActivity.setEditText(1);
                        }return;
                    } else if (dataCode == 1) {
                        //去重复 有相同Item_id则不新增
                        boolean isInsert = false;
                        // Duplicate check by ccId: a row for a video already listed only triggers
                        // a refresh, while an unseen ccId gets a new bean.
                        for (DownloadingBean bean : downloadingBeanList){
                            String item_id = bean.getItem_id();
                            if (tableDownloadBean.ccId.equals(item_id)){
                                isInsert = true;
                                break;
                            }
                        }
                        if (isInsert){
                            for (DownloadingBean bean : downloadingBeanList){
                                String item_id = bean.getItem_id();
                                if (tableDownloadBean.ccId.equals(item_id)){
                                    handler.sendEmptyMessage(INIT_COMPLETE);
                                    break;
                                }
                            }
                        }else {
                            DownloadingBean downloadingBean = new DownloadingBean();
                            downloadingBean = downloadingBean.buildDownloadingBeanWithTableDownloadBean(tableDownloadBean, courseImageMap,isEditing);
                            downloadingBeanList.add(downloadingBean);
                            handler.sendEmptyMessage(INIT_COMPLETE);
                        }if (parentFragment != null) {
                            parentFragment.setEditText(1);
                        }else if(attachActivity != null){
                            attachActivity.setEditText(1);
                        }return;
                    } else if (dataCode == 2){
                        // While edit mode is on, matching beans stay in the list; otherwise every
                        // bean with this ccId is removed, with one refresh per removal.
                        if (!isEditing){
                            for (DownloadingBean downloadingBean : downloadingBeanList){
                                if ((tableDownloadBean.ccId).equals(downloadingBean.getItem_id())){
                                    downloadingBeanList.remove(downloadingBean);
                                    handler.sendEmptyMessage(INIT_COMPLETE);
                                }
                            }
                        }if (parentFragment != null) {
                            parentFragment.setEditText(1);
                        }else if(attachActivity != null){
                            attachActivity.setEditText(1);
                        }
                    }return;
                }
            }
        };
        // The table name must match the one in onDestroy's unregister call, or the listener stays
        // registered.
        TableDownloadBean.registerContentObserver("T_DOWNLOAD_CLOUD", tableDataListener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_downloading;
    }

    /**
     * Leaves edit mode if it is on; onEditClick toggles, so it is only called when isEditing is
     * true.
     */
    public void resetUi() {
        if (isEditing){
            onEditClick();
        }
    }
    /*
     * 获取是否处于编辑状态
    */
    public boolean isShowDeleteLayout() {
        return isEditing;
    }

    /**
     * 点击EditText 刷新界面
     */
    public void onEditClick(){
        // Edit mode and the storage bar are exclusive: entering edit mode shows the bottom bar and
        // hides storage, and leaving does the reverse.
        this.isEditing = !isEditing;
        if(isEditing){
            showDeleteLayout();
            mMemeryLayout.setVisibility(View.GONE);
        }else{
            dismissDeleteLayout();
            mMemeryLayout.setVisibility(View.VISIBLE);
        }
        checkAllCheckedState();
    }

    /**
     * 显示底部编辑栏 取消全选 显示数据源全部勾选框 设置编辑模式
     */
    private void showDeleteLayout(){
        bottomBar.setVisibility(View.VISIBLE);
        // Entering edit mode always starts with select-all unchecked.
        if (iv_check_all.isChecked()) iv_check_all.setChecked(false);
        for (DownloadingBean bean : downloadingBeanList){
            bean.setShowCb(true);
        }
        mAdapter.setEditStatus(true);
    }

    /**
     * 隐藏编辑栏 设置列表数据源全部选择状态为false 设置编辑状态为false
     */
    private void dismissDeleteLayout(){
        bottomBar.setVisibility(View.GONE);
        for (DownloadingBean bean : downloadingBeanList){
            // Leaving edit mode clears every selection, so re-entering starts with nothing
            // checked.
            bean.setChecked(false);
            bean.setShowCb(false);
        }
        mAdapter.setEditStatus(false);
    }

    /**
     * 判断是否全选 并给出全选checkbox的变化
     * 未选择条目 文字显示为删除
     * 选择条目 文字为 删除(条目数量)
     */
    private void checkAllCheckedState(){
        // Only runs while the bottom bar is visible, which means in edit mode; otherwise there is
        // no box or count to update.
        if (bottomBar.getVisibility() != View.VISIBLE || downloadingBeanList == null){
            return;
        }
        boolean isChecked = true;
        int checkedCount = 0;
        synchronized (DownloadingFrag.this){
            // isChecked ends true only when every bean is checked, and checkedCount counts the
            // checked ones. Example: 3 beans with 2 checked leave the box unchecked and the text
            // "删除(2)".
            for (DownloadingBean downloadingBean : downloadingBeanList){
                if (!downloadingBean.isChecked()){
                    isChecked = false;
                }else checkedCount++;
            }
        }
        // An empty list would leave isChecked true, so size 0 forces the box unchecked.
        iv_check_all.setChecked((downloadingBeanList == null || downloadingBeanList.size() == 0) ? false : isChecked);
        tv_delete.setText(checkedCount == 0 ? "删除" : "删除(" + checkedCount + ")");
    }

    public void showEmptyLayout() {
        if (downloadingBeanList == null || downloadingBeanList.size() <= 0) {
            // The null check covers calls made before initView has bound the views.
            if (mNonelayout != null){
                mNonelayout.setVisibility(View.VISIBLE);
                mNoneText.setText("没有正在下载的视频");
                // An empty list forces edit mode off and restores the storage bar, so a stale
                // bottom bar never stays over an empty list.
                isEditing = false;
                dismissDeleteLayout();
                mMemeryLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (mNonelayout != null) {
                mNonelayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same emptiness rule as showEmptyLayout, for callers outside this fragment.
     */
    public boolean isEmptyData(){
        return downloadingBeanList == null || downloadingBeanList.size() <= 0;
    }
    private void sortList() {
        // Sorts a plain ArrayList copy, then writes it back with clear and addAll.
        ArrayList<DownloadingBean> list = new ArrayList<>(downloadingBeanList);
        Collections.sort(list, new Comparator<DownloadingBean>() {
            @Override
            public int compare(DownloadingBean o1, DownloadingBean o2) {
                // Ascending by insert time, with equal times comparing as 0. Example: times 30,
                // 10, 20 become 10, 20, 30.
                return o1.getInsertTime() - o2.getInsertTime() == 0 ? 0 :
                        o1.getInsertTime() - o2.getInsertTime() > 0 ? 1 : -1;
            }
        });
        downloadingBeanList.clear();
        downloadingBeanList.addAll(list);
    }
    private void refreshStorageUI() {

        // memory[1] is used as the total and memory[0] as the free space, so used space is their
        // difference.
        long[] memory = SDUtils.getSizeMessage(MyStorageManager.currentPath);
        mMemoryAll.setText("已使用" + SDUtils.getSize(memory[1] - memory[0]));
        mMemorySur.setText("/剩余容量" + SDUtils.getSize(memory[0]));
        mProgressBar.setMax(100);

        // The bar shows used over total from getSizeRate, times 100 and truncated. Example: rates
        // 48 and 64 give 0.75, so progress is 75.
        double percent = SDUtils.getSizeRate(memory[1] - memory[0]) / SDUtils.getSizeRate(memory[1]);
        mProgressBar.setProgress((int) (percent * 100));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Object object){
        if (object instanceof NetStatusChangedEvent){ //网络监听
            NetStatusChangedEvent netEvent = (NetStatusChangedEvent) object;
            // The Wi-Fi-only setting is read on every event and defaults to true when unset.
            onlyWifi = PreferenceUtils.getPrefBoolean(getContext(), ContantUtils.WIFI_ONLY, true);//是否仅在wifi下载
            // Neither mobile nor Wi-Fi means no network, so a toast is shown and the later
            // branches still run.
            if (!netEvent.isMobile() && !netEvent.isWifi()){
                Toast.makeText(getContext(), getString(R.string.net_error), Toast.LENGTH_SHORT).show();
            }
            // When downloads may use any network, or Wi-Fi is on, leaving Wi-Fi only shows a
            // toast. Example: Wi-Fi-only off while on mobile data gives the toast and no pause.
            if (!onlyWifi || netEvent.isWifi()){
                if (!netEvent.isWifi()) {
                    SystemUtils.Toast(getActivity(), getString(R.string.text_wifi_toast));
                }
            }else if (!netEvent.isWifi() && netEvent.isMobile() && downloadingBeanList != null && downloadingBeanList.size() > 0 ){
                for (DownloadingBean bean : downloadingBeanList){
                    bean.getDownloadBean().pauseDownload();
                }
            }
        }else if (object instanceof String){
            String loginOut = (String) object;
            // A LOGIN_OUT string event pauses every listed download.
            if (TextUtils.equals(loginOut,ContantUtils.LOGIN_OUT)){  //登出
                if (downloadingBeanList != null && downloadingBeanList.size() > 0 ){
                    for (DownloadingBean bean : downloadingBeanList){
                        bean.getDownloadBean().pauseDownload();
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the registrations in onCreateView. The dialog is dismissed here so it does
        // not outlive the fragment.
        EventBus.getDefault().unregister(this);
        TableDownloadBean.unregisterContentObserver("T_DOWNLOAD_CLOUD", tableDataListener);
        if (initDialog != null && initDialog.isShowing()){
            initDialog.dismiss();
        }
    }
}
