/*
 * Lists finished downloads grouped by course: rows from the download table are folded into one
 * DownloadTempBean per course id, and live table changes arrive through a registered content
 * observer. Every change to the list ends by posting INIT_COMPLETE. Its handler pushes the list
 * into the adapter or shows the empty layout, then asks the hosting DownloadFragment or
 * DownloadActivity to refresh its edit button for page 0. An edit mode toggled by onEditClick
 * shows checkboxes and a bottom bar for select-all and delete. The observer callback and the
 * checked-count loop share the fragment's monitor while reading downloadTempList.
 */
package com.peldavan.mobile.cloud.view.fragment;

import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.bean.download.DownloadTempBean;
import com.peldavan.mobile.cloud.model.bean.table.TableDownloadBean;
import com.peldavan.mobile.cloud.utils.MyStorageManager;
import com.peldavan.mobile.cloud.utils.SDUtils;
import com.peldavan.mobile.cloud.view.activity.DownloadActivity;
import com.peldavan.mobile.cloud.view.adapter.DownloadedAdapter;
import com.peldavan.mobile.cloud.view.base.BaseFragment;
import com.peldavan.mobile.cloud.view.widget.dialog.CustomProgressDialog;

import db.utils.TableDataListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 下载
 */
public class DownloadedFrag extends BaseFragment {

    private TextView mMemoryAll, mMemorySur;
    private RecyclerView mRecycleList;
    private RelativeLayout mNonelayout, mMemeryLayout;
    /**
     * Every message with this code redraws the list and updates the host's edit button.
     */
    private static final int INIT_COMPLETE = 10000;
    private DownloadedAdapter mAdapter;
    /**
     * Replaced by a new map on each reload, and passed to buildTempWithTableDownloadBean when the
     * observer meets a course not yet listed.
     */
    ConcurrentHashMap<String, String> tempCourseMap;

    private LinearLayout bottomBar, checkAllLayout;
    private TextView tv_delete;
    private CheckBox iv_check_all;

    private boolean showDeleteLayout;//是否显示底部删除条
    private ProgressBar mProgressBar;
    private CustomProgressDialog initDialog;
    private TableDataListener<TableDownloadBean> tableDataListener;

    List<DownloadTempBean> downloadTempList = new ArrayList<>();//临时数据列表
    private List<TableDownloadBean> downloadBeanList = new ArrayList<>();

    private DownloadFragment parentFragment;
    private DownloadActivity attachActivity;

    /**
     * Created with no looper argument, so it is bound to the looper of the thread that constructs
     * the fragment and runs handleMessage there.
     */
    private android.os.Handler handler = new android.os.Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case INIT_COMPLETE:
                    if (initDialog != null) {
                        initDialog.dismiss();
                    }

                    // showEmptyLayout returns true for an empty list, and in that case the adapter
                    // keeps its previous data behind the empty view.
                    if (!showEmptyLayout())
                        mAdapter.setDownloadTempBeanList(downloadTempList);

                    // The host is looked up on each message. A DownloadFragment parent takes
                    // precedence over a DownloadActivity host, and if neither is found no edit
                    // button is updated.
                    parentFragment = (DownloadFragment) getParentFragment();
                    if (getActivity() instanceof DownloadActivity) {
                        attachActivity = (DownloadActivity) getActivity();
                    }
                    if (parentFragment != null) {
                        parentFragment.setEditText(0);
                    } else if (attachActivity != null) {
                        attachActivity.setEditText(0);
                    }

                    break;
            }
        }
    };

    public boolean isShowDeleteLayout() {
        return showDeleteLayout;
    }

    @Override
    public void initView() {

        super.initView();
        mMemeryLayout = (RelativeLayout) findViewById(R.id.download_storage_layout);
        mProgressBar = (ProgressBar) findViewById(R.id.pb_progressbar);
        mMemoryAll = (TextView) findViewById(R.id.tv_memory_all);
        mMemorySur = (TextView) findViewById(R.id.tv_memory_last);
        mNonelayout = (RelativeLayout) findViewById(R.id.rl_no_date);
        mRecycleList = (RecyclerView) findViewById(R.id.recycleview_download);

        bottomBar = (LinearLayout) findViewById(R.id.ll_home_bottom_bar);
        checkAllLayout = (LinearLayout) findViewById(R.id.ll_checkall);

        iv_check_all = (CheckBox) findViewById(R.id.iv_check_all);

        tv_delete = (TextView) findViewById(R.id.tv_delete);

        mRecycleList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mNonelayout.setVisibility(View.GONE);


        mAdapter = new DownloadedAdapter(getActivity());
        mRecycleList.setAdapter(mAdapter);
        // Each checkbox change in the adapter recounts the selection for the delete label and the
        // select-all box.
        mAdapter.setOnItemCheckedChanged(new DownloadedAdapter.OnItemCheckedChanged() {
            @Override
            public void onItemCheckedChanged() {
               refreshDeleteCount();
            }
        });

    }

    @Override
    public void initDate() {
        super.initDate();
        refreshStorageUI();

        getDataFromDb();
    }


    private void getDataFromDb() {

        // The dialog is created once and reused; the INIT_COMPLETE handler dismisses it.
        if (initDialog == null) {
            initDialog = CustomProgressDialog.createLoadingDialog(getContext());
        }
        if (!initDialog.isShowing()) {
            initDialog.show();
        }
        // A reload starts from an empty grouped list and an empty row list. The redraw posted here
        // is only sent when there was something to clear.
        if (downloadTempList != null && downloadTempList.size() > 0) {
            downloadTempList.clear();
            if (mAdapter != null) {
                handler.sendEmptyMessage(INIT_COMPLETE);
            }
        }
        if (downloadBeanList != null) {
            downloadBeanList.clear();
        }
        tempCourseMap = new ConcurrentHashMap<>();

        // Every row is read with all query arguments null. With no rows, only a redraw is posted,
        // so the empty layout appears.
        ArrayList<TableDownloadBean> result = new TableDownloadBean().query(null, null, null, null, null, null);
        if (result != null && result.size() != 0) {
            downloadBeanList.addAll(result);
            convertData(tempCourseMap);
        } else {
            handler.sendEmptyMessage(INIT_COMPLETE);
        }
    }


    // 按courseId分组，每组封装成一个DownloadTempBean
    private void convertData(ConcurrentHashMap<String, String> tempCourseMap) {
        // The map is keyed on courseId, and ConcurrentHashMap rejects null keys, so each row needs
        // a non-null courseId. The map's iteration order, not row order, sets the order of courses
        // in the list. Example: rows A1, B1, A2 give groups A=[A1, A2] and B=[B1].
        ConcurrentHashMap<String, ArrayList<TableDownloadBean>> courseBeenMap = new ConcurrentHashMap<>();
        for (TableDownloadBean downloadBean : downloadBeanList) {
            ArrayList<TableDownloadBean> tempDownloadBeanList = courseBeenMap.get(downloadBean.courseId);
            if (tempDownloadBeanList == null) {
                tempDownloadBeanList = new ArrayList<>();
                tempDownloadBeanList.add(downloadBean);
                courseBeenMap.put(downloadBean.courseId, tempDownloadBeanList);
            } else {
                tempDownloadBeanList.add(downloadBean);
            }
        }

        for (String key : courseBeenMap.keySet()) {
            ArrayList<TableDownloadBean> courseItems = courseBeenMap.get(key);
            DownloadTempBean tempBean = new DownloadTempBean();
            tempBean.setCourseItems(courseBeenMap.get(key));
            // Course id, name and image are taken from the group's first row only.
            tempBean.setCourseId(courseItems.get(0).courseId);
            tempBean.setCourseName(courseItems.get(0).courseName);
            tempBean.setCourseImage(courseItems.get(0).courseImage);
            tempBean.setChecked(false);
            // New beans show checkboxes if edit mode is already on, so a reload during delete mode
            // keeps the boxes visible.
            tempBean.setShowCb(showDeleteLayout);
            // A course enters the list only when getDownloadedSeqCount is nonzero; in the example
            // above, if B's count were 0, only A would be listed.
            if (tempBean.getDownloadedSeqCount() != 0) {
                downloadTempList.add(tempBean);
            }
        }
        handler.sendEmptyMessage(INIT_COMPLETE);
    }

    @Override
    public void initListener() {
        super.initListener();
        checkAllLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flipping the select-all box gives every bean its new state, and the redraw then
                // repaints the rows.
                iv_check_all.setChecked(!iv_check_all.isChecked());
                for (DownloadTempBean tempBean : downloadTempList)
                    tempBean.setChecked(iv_check_all.isChecked());
                handler.sendEmptyMessage(INIT_COMPLETE);
            }
        });

        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The i-- after a removal keeps the loop from skipping the element that shifted
                // into slot i. Example: [a checked, b checked, c] removes a, steps back to 0,
                // removes b, then keeps c.
                for (int i = 0; i < downloadTempList.size(); i++) {
                    DownloadTempBean tempBean = downloadTempList.get(i);
                    if (tempBean.isChecked()) {
                        downloadTempList.remove(tempBean);
                        tempBean.deleteDownload(true);
                        i--;
                    }
                }
                refreshDeleteCount();
                handler.sendEmptyMessage(INIT_COMPLETE);
            }
        });



        // The callback body holds the fragment's monitor, the same one refreshDeleteCount takes,
        // while it edits downloadTempList.
        tableDataListener = new TableDataListener<TableDownloadBean>(handler) {
            @Override
            public void onDataChanged(int action, TableDownloadBean tableDownloadBean) {

                synchronized (DownloadedFrag.this) {
                    // action 3/5: 数据变化；2/4: 失败或删除
                    if (tableDownloadBean.downloadStatus == 2 && (action == 5 || action == 3)) {

                        // For status 2 rows, a course already listed either gains the row or has
                        // percent and status copied onto its item with the same uniqueId. A course
                        // not yet listed is built fresh.
                        boolean containsCourseItem = false;
                        for (DownloadTempBean tmp : downloadTempList) {
                            String cloudId = tmp.getCourseId();
                            if (tableDownloadBean.courseId.equals(cloudId)) {
                                containsCourseItem = true;
                                break;
                            }
                        }
                        if (containsCourseItem) {
                            for (DownloadTempBean downloadTempBean : downloadTempList) {
                                if (tableDownloadBean.courseId.equals(downloadTempBean.getCourseId())) {
                                    // contains relies on TableDownloadBean's equals, while the
                                    // update below matches on uniqueId instead.
                                    if (!downloadTempBean.getCourseItems().contains(tableDownloadBean)) {
                                        downloadTempBean.addCourseItem(tableDownloadBean);
                                    } else {
                                        for (TableDownloadBean courseItem : downloadTempBean.getCourseItems()) {
                                            if (TextUtils.equals(courseItem.uniqueId, tableDownloadBean.uniqueId)) {
                                                courseItem.percent = tableDownloadBean.percent;
                                                courseItem.downloadStatus = tableDownloadBean.downloadStatus;
                                            }
                                        }
                                    }
                                }
                            }
                            // While delete mode is on, updates to known courses change the data
                            // without a redraw; a new course still redraws at once.
                            if (!showDeleteLayout) {
                                handler.sendEmptyMessage(INIT_COMPLETE);
                            }
                        } else {
                            DownloadTempBean newTempCourse = new DownloadTempBean().buildTempWithTableDownloadBean(tableDownloadBean, tempCourseMap, showDeleteLayout);
                            // Index 0 puts a newly seen course at the top of the list.
                            downloadTempList.add(0, newTempCourse);
                            handler.sendEmptyMessage(INIT_COMPLETE);
                        }
                    }
                    // Items are removed by ccId inside the course with the same courseId. Then
                    // every course, not just the matching one, is dropped if its downloaded count
                    // is zero, and i-- keeps the index on the element that shifted down.
                    if (action == 2 || action == 4) {

                        String courseId = tableDownloadBean.courseId;
                        for (int i = 0; i < downloadTempList.size(); i++) {
                            DownloadTempBean dowTmp = downloadTempList.get(i);
                            if (courseId.equals(dowTmp.getCourseId())) {
                                List<TableDownloadBean> courseItems = dowTmp.getCourseItems();
                                if (courseItems != null && courseItems.size() != 0) {
                                    for (int j = 0; j < courseItems.size(); j++) {
                                        if (courseItems.get(j).ccId.equals(tableDownloadBean.ccId)) {
                                            courseItems.remove(courseItems.get(j));
                                            j--;
                                        }
                                    }
                                }
                            }
                            if (dowTmp.getDownloadedSeqCount() == 0) {
                                downloadTempList.remove(i);
                                i--;
                            }
                        }
                        handler.sendEmptyMessage(INIT_COMPLETE);
                    }
                }
            }
        };
        // onDestroy undoes this registration with the same table name and listener instance.
        TableDownloadBean.registerContentObserver("T_DOWNLOAD_CLOUD", tableDataListener);

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_downloaded;
    }

    /**
     * A null list counts as empty; DownloadFragment uses this to decide whether its edit button
     * shows.
     */
    public boolean isEmptyData() {
        return downloadTempList == null || downloadTempList.size() == 0;
    }

    /**
     * The closing refreshDeleteCount only takes effect on entering edit mode, since it returns
     * early while the bottom bar is hidden.
     */
    public void onEditClick() {
        showDeleteLayout = !showDeleteLayout;
        if (showDeleteLayout) {
            showDeleteLayout();
            mMemeryLayout.setVisibility(View.GONE);
        } else {
            dismissDeleteLayout();
            mMemeryLayout.setVisibility(View.VISIBLE);
        }
        refreshDeleteCount();
    }

    /**
     * 封闭底部删除条
     */
    private void dismissDeleteLayout() {
        // Clearing the checked flags here means the next edit session starts with nothing
        // selected.
        bottomBar.setVisibility(View.GONE);
        for (DownloadTempBean tempBean : downloadTempList) {
            tempBean.setChecked(false);
            tempBean.setShowCb(false);
        }
        handler.sendEmptyMessage(INIT_COMPLETE);

    }

    /**
     * 显示底部删除条
     */
    private void showDeleteLayout() {
        bottomBar.setVisibility(View.VISIBLE);
        // Select-all starts unchecked on each entry, matching the bean flags that were cleared
        // when the mode was last left.
        if (iv_check_all.isChecked()) {
            iv_check_all.setChecked(false);
        }
        for (DownloadTempBean tempBean : downloadTempList) {
            tempBean.setShowCb(true);
        }
        handler.sendEmptyMessage(INIT_COMPLETE);
    }

    /**
     * 初始化数据,显示空布局
     */
    private boolean showEmptyLayout() {
        // Besides toggling the empty view, an empty list forces edit mode off and brings back the
        // storage bar.
        if (downloadTempList == null || downloadTempList.size() == 0) {
            if (mNonelayout != null) {
                mNonelayout.setVisibility(View.VISIBLE);
                mRecycleList.setVisibility(View.GONE);
            }
            //让布局失效
            showDeleteLayout = false;
            // Only the bar: dismissDeleteLayout posts INIT_COMPLETE, which would come back here
            // for as long as the list is empty.
            bottomBar.setVisibility(View.GONE);
            mMemeryLayout.setVisibility(View.VISIBLE);
        } else {
            if (mNonelayout != null) {
                mNonelayout.setVisibility(View.GONE);
                mRecycleList.setVisibility(View.VISIBLE);
            }
        }
        return downloadTempList == null || downloadTempList.size() == 0;
    }


    public void resetUi() {
        if (showDeleteLayout) {
            onEditClick();
        }

    }

    public void refreshDeleteCount() {
        // Counting runs only while the bottom bar is visible. Select-all ends up checked only if
        // no bean is unchecked, so an empty list also leaves it checked. Example: three courses
        // with two checked give 删除(2) and an unchecked select-all box.
        if (bottomBar.getVisibility() != View.VISIBLE || downloadTempList == null) {
            return;
        }
        boolean allChecked = true;
        int choiceNum = 0;
        synchronized (this) {
            for (DownloadTempBean downloadTempBean : downloadTempList) {
                if (downloadTempBean.isChecked()) {
                    choiceNum += 1;
                } else {
                    allChecked = false;
                }
            }
        }
        iv_check_all.setChecked(allChecked);
        tv_delete.setText(choiceNum == 0 ? "删除" : "删除(" + choiceNum + ")");
    }

    private void refreshStorageUI() {


        // Going by the labels below, index 0 is the free space and index 1 the total, so used
        // space is their difference.
        long[] messages = SDUtils.getSizeMessage(MyStorageManager.currentPath);

        mMemoryAll.setText("已使用" + SDUtils.getSize(messages[1] - messages[0]));
        mMemorySur.setText("/剩余容量" + SDUtils.getSize(messages[0]));
        mProgressBar.setMax(100);
        double sysRomSize = SDUtils.getSizeRate(messages[1] - messages[0]);
        double sysAllSize = SDUtils.getSizeRate(messages[1]);
        // The ratio is computed in doubles before scaling; used 30 of a total of 120 gives 25. A
        // zero rate for the total makes the quotient NaN or infinite, and the int cast turns that
        // into 0 or Integer.MAX_VALUE.
        int progress = (int) (sysRomSize / sysAllSize * 100);
        mProgressBar.setProgress(progress);
    }

    @Override
    public void onDestroy() {
        // The loading dialog is closed and the observer removed before the superclass teardown
        // runs.
        if (initDialog != null && initDialog.isShowing()) {
            initDialog.dismiss();
        }
        TableDownloadBean.unregisterContentObserver("T_DOWNLOAD_CLOUD", tableDataListener);
        super.onDestroy();
    }
}
