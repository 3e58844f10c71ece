/*
 * Shows one course's finished video downloads as a chapter, lesson and item tree, and lets the
 * user select and delete them. initDate reads the course's rows from the download table on a
 * worker thread and drops any ccId that has a row not in COMPLETE status. Back on the handler
 * thread it refills tableDownloadBeanList, rebuilds mChapterBeanList with convertData and
 * courseDetailSequence with checkDataNew, then posts INIT_COMPLETE so handleMessage hands both
 * lists to the adapter. A table content observer repeats this load through
 * refreshTableDownloadBeanList. The select-all box and the adapter's selection callback share the
 * autoCheck flag.
 */
package com.peldavan.mobile.cloud.view.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.peldavan.mediaplayer.bean.CourseSequentialsBean;
import com.peldavan.mobile.cloud.R;
import com.peldavan.mobile.cloud.model.bean.course.CourseChapterBean;
import com.peldavan.mobile.cloud.model.bean.download.DownloadBean;
import com.peldavan.mobile.cloud.model.bean.download.DownloadStatus;
import com.peldavan.mobile.cloud.model.bean.table.TableDownloadBean;
import com.peldavan.mobile.cloud.util.SystemUtils;
import com.peldavan.mobile.cloud.utils.ActivityUtils;
import com.peldavan.mobile.cloud.utils.MyStorageManager;
import com.peldavan.mobile.cloud.utils.SDUtils;
import com.peldavan.mobile.cloud.view.adapter.DownDetailChapterAdapter;
import com.peldavan.mobile.cloud.view.base.BaseActivity2;
import com.peldavan.mobile.cloud.view.widget.dialog.CustomProgressDialog;

import db.utils.TableDataListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Receives clicks from the title bar, the bottom delete bar and the load-more row, and selection
 * changes from the chapter adapter through OnSelectCallBack.
 */
public class DownDetailActivity extends BaseActivity2 implements View.OnClickListener, DownDetailChapterAdapter.OnSelectCallBack{

    private ImageView           mBack;
    private TextView            mTitle;
    private TextView            mEdit;
    private ProgressBar         mProgressBar;
    private ExpandableListView  mRecycleList;
    private LinearLayout        mLoadMoreLayout;
    private LinearLayout        mCheckAllLayout;
    private TextView            mMemoryAll, mMemorySur;
    private RelativeLayout      mMemoryLayout; // 空间大小布局
    private LinearLayout        mBottomLayout; // 删除下载布局
    private TextView            mDelete; // 删除按钮
    private RelativeLayout      emptyLayout; //没有下载视频的布局

    private TextView              mDataText;
    private DownDetailChapterAdapter mAdapter;

    private CustomProgressDialog initDialog;
    private CustomProgressDialog dialog;

    private String            courseName = "课程名称";
    private String            courseId   = "";
    private CheckBox          mDeleteCheck;

    private static final int DELETE_COMPLETE        = 0x00;//删除完成
    private static final int INIT_COMPLETE          = 0x01;//初始化完成
    private static final int REFRESH_DOWNLOADING    = 0X02;//刷新列表

    private boolean           isEditStatus            = false;//是否是编辑状态
    private boolean           isInitComplete          = false;//是否初始化完成
    /**
     * selectChangeChapter sets this just before it unchecks the select-all box; the box's listener
     * reads it and then resets it.
     */
    private boolean           autoCheck               = false;//是否是自动改变全选框状态

    private TableDataListener<TableDownloadBean> dataListener; // 数据库监听

    /**
     * Rows last read from the download table; cleared and refilled in place on the handler thread,
     * then fed to convertData and checkDataNew.
     */
    private CopyOnWriteArrayList<TableDownloadBean> tableDownloadBeanList = new CopyOnWriteArrayList<>();
    /**
     * One DownloadBean per row of tableDownloadBeanList; its selection flags are what select-all,
     * the count label, isAllSelect and delete read.
     */
    private LinkedList<DownloadBean>                courseDetailSequence  = new LinkedList<>();
    /**
     * Chapter tree built by convertData, sorted by chapter, lesson and item number, and passed to
     * the adapter.
     */
    private LinkedList<CourseChapterBean>           mChapterBeanList      = new LinkedList<>();

    /**
     * Leaves edit mode after everything is deleted. Unchecking a checked select-all box fires its
     * listener with autoCheck false, which clears every item's selection as well.
     */
    private void RefreshEditStatus() {
        isEditStatus = false;
        mEdit.setText(getString(R.string.text_edit));
        mBottomLayout.setVisibility(View.GONE);
        mMemoryLayout.setVisibility(View.VISIBLE);
        if(mAdapter != null){
            mAdapter.setEditState(false);
            mAdapter.notifyDataSetChanged();
        }
        mDeleteCheck.setChecked(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_down_detail);
        // The warning is only a toast; the page still loads its data without a network.
        if (!SystemUtils.checkAllNet(this)) {
            Toast.makeText(this, "为确保成绩准确，建议在有网情况下观看离线视频。", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 初始化布局
     */
    @Override
    public void initView() {
        super.initView();
        mCheckAllLayout = (LinearLayout) findViewById(R.id.ll_checkall);
        mDeleteCheck = (CheckBox) findViewById(R.id.iv_check_all);
        mDelete = (TextView) findViewById(R.id.tv_delete);
        emptyLayout = (RelativeLayout) findViewById(R.id.rl_no_date);
        mDataText = (TextView) findViewById(R.id.text_none);
        mProgressBar = (ProgressBar) findViewById(R.id.pb_progressbar);
        mMemoryAll = (TextView) findViewById(R.id.tv_memory_all);
        mMemorySur = (TextView) findViewById(R.id.tv_memory_last);
        mMemoryLayout = (RelativeLayout) findViewById(R.id.download_storage_layout);
        mBottomLayout = (LinearLayout) findViewById(R.id.ll_home_bottom_bar);
        mLoadMoreLayout = (LinearLayout) findViewById(R.id.layout_loadmore);
        mBack       = (ImageView) findViewById(R.id.iv_title_left);
        mTitle      = (TextView) findViewById(R.id.tv_actionbar_title);
        mEdit       = (TextView) findViewById(R.id.tv_actionbar_edit);
        mEdit.setVisibility(View.VISIBLE);
        mRecycleList = (ExpandableListView) findViewById(R.id.recycleview_detail);
        // The adapter starts empty; it gets its data only when handleMessage handles
        // INIT_COMPLETE.
        mAdapter = new DownDetailChapterAdapter(this);
        mRecycleList.setAdapter(mAdapter);
    }

    /**
     * 初始化数据
     */
    @Override
    public void initDate() {
        super.initDate();
        // courseId keys both this first query and every later refresh query.
        courseId        = getIntent().getStringExtra("course_id");
        courseName      = getIntent().getStringExtra("course_name");

        mTitle.setText(courseName);
        // The loading dialog is built once and dismissed by handleMessage on INIT_COMPLETE, which
        // also does the first storage refresh.
        if(initDialog == null){//初始化dialog
            initDialog = CustomProgressDialog.createLoadingDialog(this);
        }
        initDialog.show();

        // The table query runs off the main thread; results come back through handler.post so the
        // shared lists are written only on the handler's thread.
        new Thread(){
            @Override
            public void run() {
                TableDownloadBean downloadBean = new TableDownloadBean();
                // Collects the ccId of each row whose status is not COMPLETE.
                Set<String> deleteIdSet= new HashSet<>();
                // 在数据库中获取到数据
                final List<TableDownloadBean> list = downloadBean.query(null,
                        "course_id = ? ", new String[]{courseId} ,null, null,
                        "course_id,chapter_num,sequence_num,item_num");

                // 将List中的数据变成线程安全的ConcurrentLinkedQueue用这个对象处理List中的数据
                ConcurrentLinkedQueue<TableDownloadBean> concurrentLinkedQueue = new ConcurrentLinkedQueue<>();
                // The second pass iterates this queue while removing from list, so the collection
                // being iterated is never the one being changed.
                concurrentLinkedQueue.addAll(list);

                // 遍历concurrentLinkedQueue获取状态不是已完成的条目:
                for (TableDownloadBean tdb:concurrentLinkedQueue) {
                    if(tdb.getDownloadStatus().getValue() != DownloadStatus.COMPLETE.getValue()){
                        deleteIdSet.add(tdb.ccId);
                    }
                }

                // 从list中移除所有未下载完成的条目，只显示已完成的
                for (String cid:deleteIdSet) {
                    for (TableDownloadBean tdb:concurrentLinkedQueue) {
                        if(cid.equals(tdb.ccId)){
                            list.remove(tdb);
                        }
                    }

                }

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared and refilled rather than replaced, so the field keeps the same
                        // list object.
                        if(tableDownloadBeanList != null && tableDownloadBeanList.size() > 0){
                            tableDownloadBeanList.clear();
                        }
                        tableDownloadBeanList.addAll(list);

                        // The return value is not used here; convertData fills mChapterBeanList
                        // itself.
                        convertData(tableDownloadBeanList);

                        // Both lists must be rebuilt before INIT_COMPLETE is handled, because
                        // handleMessage passes mChapterBeanList and courseDetailSequence to the
                        // adapter together.
                        checkDataNew();
                        //通知初始化完成
                        handler.sendEmptyMessage(INIT_COMPLETE);
                    }
                });
            }
        }.start();
    }

    /**
     * 刷新条目信息
     * @param data
     */
    private LinkedList<CourseChapterBean> convertData(CopyOnWriteArrayList<TableDownloadBean> data) {
        // The startup load and each refresh rebuild mChapterBeanList on the UI thread;
        // the class-wide lock lets only one rebuild run at a time.
        synchronized (DownDetailActivity.class) {
            // With null data the old tree is kept but still sorted and returned; with empty data
            // the tree is cleared and a new empty list is returned before sorting.
            if (data != null) {
                mChapterBeanList.clear();
                if (data.size() == 0) {
                    return new LinkedList<>();
                }

                // 按章节和小节分组
                Map<String, Map<String, List<TableDownloadBean>>> now = new HashMap<>();
                for (int i = 0; i < data.size(); i++) {

                    // 获取存放有数据的表对象
                    TableDownloadBean downloadBean = data.get(i);

                    // 看是否有一样的条目,并存放数据
                    Map<String, List<TableDownloadBean>> old = now.get(downloadBean.chapterId);
                    if (old == null) {
                        Map<String, List<TableDownloadBean>> list = new HashMap<>();
                        List<TableDownloadBean> ars = new ArrayList<>();
                        ars.add(downloadBean);
                        list.put(downloadBean.sequenceId, ars);
                        now.put(downloadBean.chapterId, list);
                    } else {
                        List<TableDownloadBean> ars = old.get(downloadBean.sequenceId);
                        if (ars == null) {
                            ars = new ArrayList<>();
                            ars.add(downloadBean);
                            old.put(downloadBean.sequenceId, ars);
                        } else if (!ars.contains(downloadBean)) {
                            ars.add(downloadBean);
                        }
                    }
                }

                // Builds one CourseChapterBean per chapter key, holding one CourseSequentialsBean
                // per lesson key, each holding one item per row.
                for (String key : now.keySet()) {
                    CourseChapterBean chapterBean = new CourseChapterBean();
                    LinkedList<CourseSequentialsBean> lessons = new LinkedList<>();
                    Map<String, List<TableDownloadBean>> listMap = now.get(key);
                    int chapterNum = 0;
                    String chapterName = "";
                    for (String childKey : listMap.keySet()) {
                        LinkedList<CourseSequentialsBean.ItemsBeanX> itemsBeanXes = new LinkedList<>();
                        CourseSequentialsBean courseSequentialsBean = new CourseSequentialsBean();
                        String lessonName = "";
                        int seqNum = 0;
                        // chapterNum, chapterName, lessonName and seqNum are taken from the last
                        // row visited, so the labels are consistent only when every row of a group
                        // carries the same values.
                        for (TableDownloadBean downloadBean : listMap.get(childKey)) {
                            CourseSequentialsBean.ItemsBeanX itemsBeanX = new CourseSequentialsBean.ItemsBeanX();
                            itemsBeanX.setName(downloadBean.itemName);
                            itemsBeanX.setItemNum(downloadBean.itemNum);
                            // The item id is the row's ccId, the same key initDate uses to drop
                            // incomplete downloads.
                            itemsBeanX.setItem_id(downloadBean.ccId);
                            seqNum = downloadBean.sequenceNum;
                            itemsBeanXes.add(itemsBeanX);
                            chapterNum = downloadBean.chapterNum;
                            lessonName = downloadBean.sequenceName;
                            chapterName = downloadBean.chapterName;
                        }
                        courseSequentialsBean.setUnit_id(childKey);
                        courseSequentialsBean.setUnit_name(lessonName);
                        courseSequentialsBean.setSeqNum(seqNum);
                        courseSequentialsBean.setItems(itemsBeanXes);
                        lessons.add(courseSequentialsBean);
                    }
                    chapterBean.setUnit_id(key);
                    chapterBean.setUnit_name(chapterName);
                    chapterBean.setChildren(lessons);
                    chapterBean.setChapterNum(chapterNum);
                    mChapterBeanList.add(chapterBean);
                }
            }
            // 排序
            try {
                // Ascending by chapterNum: chapters numbered 3 and 1 compare as 3 - 1 = 2, so
                // chapter 1 comes first.
                Collections.sort(mChapterBeanList, new Comparator<CourseChapterBean>() {

                    @Override
                    public int compare(CourseChapterBean lhs, CourseChapterBean rhs) {
                        return lhs.getChapterNum() - rhs.getChapterNum();
                    }
                });

                // Lessons within each chapter, then items within each lesson, are sorted in place
                // by seqNum and itemNum.
                for (CourseChapterBean chapterBean : mChapterBeanList) {
                    List<CourseSequentialsBean> sequentialsBeen = chapterBean.getChildren();
                    Collections.sort(sequentialsBeen, new Comparator<CourseSequentialsBean>() {

                        @Override
                        public int compare(CourseSequentialsBean lhs, CourseSequentialsBean rhs) {
                            return lhs.getSeqNum() - rhs.getSeqNum();
                        }
                    });
                    for (CourseSequentialsBean sequentialsBean : sequentialsBeen) {
                        Collections.sort(sequentialsBean.getItems(), new Comparator<CourseSequentialsBean.ItemsBeanX>() {
                            @Override
                            public int compare(CourseSequentialsBean.ItemsBeanX lhs, CourseSequentialsBean.ItemsBeanX rhs) {
                                return lhs.getItemNum() - rhs.getItemNum();
                            }
                        });
                    }
                }
            } catch (Exception e) {
                // A failure while sorting is only logged, and the tree is returned in whatever
                // order it had reached.
                e.printStackTrace();
            }
        }
        // Returns the shared field itself, not a copy.
        return mChapterBeanList;
    }

    @Override
    public void initListener() {
        super.initListener();

        mBack.setOnClickListener(this);
        mEdit.setOnClickListener(this);
        mLoadMoreLayout.setOnClickListener(this);
        mDelete.setOnClickListener(this);
        mCheckAllLayout.setOnClickListener(this);
        mAdapter.setSelectCallback(this);

        // 拦截分组点击，分组保持展开
        mRecycleList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
        // 拦截二级条目点击
        mRecycleList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                return true;
            }
        });
        // Only rows whose downloadStatus is 2 cause a reload. Actions 3 and 5 always reload, while
        // actions 2 and 4 reload only outside edit mode, because a reload rebuilds
        // courseDetailSequence with new DownloadBean objects and drops the current selections.
        dataListener = new TableDataListener<TableDownloadBean>(handler) {
            @Override
            public void onDataChanged(int action, TableDownloadBean bean) {
                if (action == 3 || action == 5) {
                    if(bean.downloadStatus == 2){
                        refreshTableDownloadBeanList();
                    }
                }else if(action == 2 || action == 4){
                    // 编辑状态下不刷新
                    if(bean.downloadStatus == 2 && !isEditStatus){
                        refreshTableDownloadBeanList();
                    }
                }
            }
        };
        // Registered under the same table name that onDestroy uses to unregister it.
        TableDownloadBean.registerContentObserver("T_DOWNLOAD_CLOUD", dataListener);

        mDeleteCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            /**
             * 非自动勾选时，将所有条目设为全选框的状态
             * @param buttonView
             * @param isChecked
             */
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A user toggle (autoCheck false) sets every item to the box's state. An uncheck
                // made by selectChangeChapter (autoCheck true) leaves the items as they are. The
                // flag is then reset and the delete label recounted.
                setAllSelected(isChecked,!autoCheck);
                autoCheck = false;
                checkCheckedCount();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_title_left: //返回按钮
                this.finish();
                break;
            case R.id.ll_checkall: //全选按钮
                // Goes through the checkbox's change listener, which applies the new state to
                // every item.
                mDeleteCheck.setChecked(!mDeleteCheck.isChecked());
                break;
            case R.id.tv_delete: //删除按钮
                if(dialog == null){
                    dialog = CustomProgressDialog.createLoadingDialog(this,getString(R.string.deleteing),false);
                }
                if(!dialog.isShowing()){
                    dialog.show();
                }

                // delete runs on a worker thread, and DELETE_COMPLETE is sent after it returns
                // even when there was nothing to delete, so the dialog is closed either way.
                new Thread(){
                    @Override
                    public void run() {
                        if(tableDownloadBeanList.size() > 0){
                            delete(tableDownloadBeanList);
                        }
                        handler.sendEmptyMessage(DELETE_COMPLETE);
                    }

                }.start();
                break;
            case R.id.layout_loadmore: //加载更多课程
                // Forwards the "from" extra this page was started with, plus the course id and
                // name, to the chapter selection page.
                ActivityUtils.startDownSelectChapterActivity(this, getIntent().getStringExtra("from"), courseId, courseName);
                break;
            case R.id.tv_actionbar_edit: //编辑
                // Leaving edit mode here keeps the item selections and the select-all box as they
                // were, unlike RefreshEditStatus.
                isEditStatus = !isEditStatus;
                if (isEditStatus) {
                    mMemoryLayout.setVisibility(View.GONE);
                    mEdit.setText(getString(R.string.text_cancel));
                    mBottomLayout.setVisibility(View.VISIBLE);
                } else {
                    mMemoryLayout.setVisibility(View.VISIBLE);
                    mEdit.setText(getString(R.string.text_edit));
                    mBottomLayout.setVisibility(View.GONE);
                }
                if(mAdapter != null){
                    mAdapter.setEditState(isEditStatus);
                    mAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * 全选
     *
     * @param selected
     */
    public void setAllSelected(boolean selected, boolean now) {
        // When now is false, or there are no beans, the items are left untouched and the list is
        // not redrawn.
        if (now && courseDetailSequence != null && courseDetailSequence.size() > 0) {
            for (DownloadBean bean : courseDetailSequence) {
                bean.setSelect(selected);
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    //刷新下载状态
    private void refreshTableDownloadBeanList() {
        // Unlike initDate, this filters on download_status "2" in the query itself instead of
        // dropping ccIds in Java.
        new Thread(){
            @Override
            public void run() {
                //从DB获取信息
                final List<TableDownloadBean> list = new TableDownloadBean().query(null,
                        "course_id = ? AND download_status = ?", new String[]{courseId, "2"} ,null, null,
                        "course_id,chapter_num,sequence_num,item_num");

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(tableDownloadBeanList != null && tableDownloadBeanList.size() > 0){
                            tableDownloadBeanList.clear();
                        }
                        tableDownloadBeanList.addAll(list);
                        convertData(tableDownloadBeanList);
                        checkDataNew();
                        // Recounts because the rebuilt beans replace the ones whose selections the
                        // label was showing.
                        checkCheckedCount();
                        handler.sendEmptyMessage(INIT_COMPLETE);
                    }
                });
            }
        }.start();
    }

    /**
     * 删除内容
     */
    private void delete(CopyOnWriteArrayList<TableDownloadBean> tableDownloadBeans) {
        // Loops over a copy of courseDetailSequence taken at the call, so changes to the field by
        // the handler thread do not affect this loop.
        List<DownloadBean> duplicate = new ArrayList<>(courseDetailSequence);
        for (int i = 0; i < duplicate.size(); i++) {
            DownloadBean dowload = duplicate.get(i);
            if (dowload.isSelect()) {
                // Only beans whose selection flag is set have their download removed.
                dowload.deleteDownload();
            }
        }
        // Starts a reload, whose later INIT_COMPLETE brings both lists and the view in line with
        // the table after the deletions.
        refreshTableDownloadBeanList();
    }

    /**
     * 检查数据
     *
     */
    private void checkDataNew() {
        // With no rows the bean list is emptied, so the adapter and the DELETE_COMPLETE branch see
        // no items.
        if (tableDownloadBeanList == null || tableDownloadBeanList.size() == 0) {
            courseDetailSequence.clear();
            return;
        }
        List<TableDownloadBean> drs = new ArrayList<>();
        LinkedList<DownloadBean> downloadBeen = new LinkedList<>();
        if (drs.size() > 0) {
            drs.clear();
        }
        // Wraps each row in a new DownloadBean in table order, so the selection flags of the
        // earlier beans are not carried over.
        for (TableDownloadBean tdb : tableDownloadBeanList) {
            DownloadBean bean = new DownloadBean();
            bean.setTableDownloadBean(tdb);
            downloadBeen.add(bean);
        }
        // The new list is built in full first, then the field is cleared and refilled, keeping the
        // same list object the adapter was given.
        if (courseDetailSequence != null && courseDetailSequence.size() > 0) {
            courseDetailSequence.clear();
        }
        courseDetailSequence.addAll(downloadBeen);
    }

    /**
     * 检查勾选的数目
     */
    private void checkCheckedCount() {
        // The label is updated on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int count = 0;
                // An exception leaves count at the number counted so far.
                try {
                    // Example: 3 of 5 beans selected gives the label "删除(3)", and none selected
                    // gives "删除".
                    for (int i = 0; i < courseDetailSequence.size(); i++) {
                        count = courseDetailSequence.get(i).isSelect() ? count + 1 : count;
                    }
                } catch (Exception e) {
                }
                mDelete.setText(count == 0 ? "删除" : "删除(" + count + ")");
            }
        });
    }

    /**
     * 检查是否是全部选中
     *
     * @return true 全部都选中
     */
    private boolean isAllSelect() {
        // True only when every bean is selected. An empty list gives false, so an empty page never
        // checks the box by itself. Example: 4 of 4 selected gives true, 3 of 4 gives false.
        if (courseDetailSequence != null && courseDetailSequence.size() > 0) {
            int count = 0;
            for (DownloadBean bean : courseDetailSequence) {
                count = bean.isSelect() ? count + 1 : count;
            }
            if (count == courseDetailSequence.size() - 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 刷新剩余空间信息
     */
    private void refreshStorageUI() {
        // As used here, datas[1] is the total size and datas[0] the remaining space on the current
        // storage path, and used space is total minus remaining.
        long[] datas = SDUtils.getSizeMessage(MyStorageManager.currentPath);
        mMemoryAll.setText("已使用" + SDUtils.getSize(datas[1] - datas[0]));
        mMemorySur.setText("/剩余容量" + SDUtils.getSize(datas[0]));
        mProgressBar.setMax(100);
        // The getSizeRate ratio of used to total is multiplied by 100 and truncated to an int for
        // the 0 to 100 bar.
        int now = (int) ((SDUtils.getSizeRate(datas[1] - datas[0]) / SDUtils.getSizeRate(datas[1])) * 100);
        mProgressBar.setProgress(now);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Unchecking on resume fires the box's listener with autoCheck false, which clears every
        // item's selection; the storage figures are then read again.
        if (mDeleteCheck.isChecked()) {
            mDeleteCheck.setChecked(false);
        }
        refreshStorageUI();
    }

    /**
     * 展开ExpandableListView
     */
    public void expandList() {
        if (mChapterBeanList != null && mChapterBeanList.size() > 0) {
            // Expands each group by index. It must run after the adapter has the new tree, which
            // handleMessage ensures by calling it after setDate.
            for (int i = 0; i < mChapterBeanList.size(); i++) {
                mRecycleList.expandGroup(i);
            }
        }
    }

    /**
     * OnSelectCallBack回调，条目选中状态改变时调用
     */
    @Override
    public void selectChangeChapter(boolean checked) {
        // 选中
        if (isAllSelect()) {
            // Checking the box fires its listener with autoCheck false, which sets every item to
            // selected, and they already are.
            mDeleteCheck.setChecked(true);
        }
        // 取消勾选并且当前已经选择
        if (!checked && mDeleteCheck.isChecked()) {
            // autoCheck is set before unchecking so the listener clears only the box and leaves
            // the other items selected.
            autoCheck = true;
            mDeleteCheck.setChecked(false);
        }
        // 检查勾选的数目
        checkCheckedCount();
    }

    /**
     * 处理消息的Handler
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 处理初始化信息完成
            if(msg.what == INIT_COMPLETE){
                isInitComplete = true;
                if (initDialog != null && initDialog.isShowing()) {
                    // The storage bar is refreshed here only when the loading dialog was still
                    // showing, that is after the first load.
                    initDialog.dismiss();
                    refreshStorageUI();
                }
                if (mChapterBeanList == null) {
                    mChapterBeanList = new LinkedList<>();
                }
                // An empty tree shows the empty layout and leaves edit mode if it is on, as
                // happens after everything has been deleted.
                if (mChapterBeanList.size() == 0) {
                    if (isEditStatus) {
                        // 所有条目被删除
                        RefreshEditStatus();
                    }
                    mRecycleList.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                    mDataText.setText("没有已经下载的视频");
                } else {
                    mRecycleList.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                }

                // The adapter always gets the tree and the flat bean list together, so the list
                // rows and their selection flags come from the same load.
                mAdapter.setDate(mChapterBeanList, courseDetailSequence);
                expandList();
            }
            //处理删除后的刷新问题
            if(msg.what == DELETE_COMPLETE){
                // This can run before the reload started in delete has finished. The branch closes
                // the dialog, refreshes storage, and leaves edit mode when no beans remain.
                if (dialog != null) {
                    dialog.dismiss();
                    refreshStorageUI();
                }
                mAdapter.setDate(mChapterBeanList, courseDetailSequence);
                expandList();
                if(courseDetailSequence.size() == 0){
                    if(emptyLayout != null){
                        // 所有条目被删除
                        RefreshEditStatus();
                        mRecycleList.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                }else{
                    if(emptyLayout != null){
                        mRecycleList.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                    }
                }
            }
            //刷新列表UI
            if(msg.what == REFRESH_DOWNLOADING){
                // Redraws the rows from the adapter's current data without reloading anything.
                mAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Open dialogs are dismissed and the observer is unregistered, so later table changes no
        // longer reach this activity's handler.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (initDialog != null && initDialog.isShowing()) {
            initDialog.dismiss();
        }
        TableDownloadBean.unregisterContentObserver("T_DOWNLOAD_CLOUD", dataListener);
        super.onDestroy();
    }
}
