/*
 * Offers insert, save, delete, update and query operations on stored HeartBeatBean rows through
 * one shared instance. Each method first calls DaoManager.getInstance with MyApp's context so the
 * greenDAO stack exists, then takes the shared DaoSession and its HeartBeatBeanDao. All methods
 * work through that same session, so the entities they load come from one identity scope.
 */
package com.peldavan.mobile.cloud.dao;

import android.util.Log;

import com.peldavan.mobile.cloud.MyApp;
import com.peldavan.mobile.cloud.model.bean.clickLog.HeartBeatBean;
import com.peldavan.mobile.cloud.util.app.LogUtil;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class HeartBeatManager {
    private final String TAG = "HeartBeatManager";

    private static HeartBeatManager instance;

    public static HeartBeatManager getInstance() {
        if (instance == null) {
            synchronized (HeartBeatManager.class) {
                if (instance == null) {
                    instance = new HeartBeatManager();
                }
            }
        }
        return instance;
    }


    public long insertData(HeartBeatBean bean) {
        // insert 返回主键ID
        DaoManager.getInstance(MyApp.mContext);
        // Returns the row key that greenDAO stores for the bean.
        return DaoManager.getDaoSession(MyApp.mContext).
                getHeartBeatBeanDao().insert(bean);
    }

    public void insertData(List<HeartBeatBean> list) {
        // A null or empty list is skipped. Otherwise all rows go in within one transaction, so a
        // failure partway through leaves none of them inserted.
        if (list != null && list.size() > 0) {
            DaoManager.getInstance(MyApp.mContext);
            DaoManager.getDaoSession(MyApp.mContext).
                    getHeartBeatBeanDao().insertInTx(list);
        }
    }

    // 不存在时才保存
    public void saveData(HeartBeatBean bean) {
        // save would insert or update by key, but the lookup before it limits this to beans whose
        // id is not yet stored, so existing rows are never overwritten here.
        if (query(bean.getId()) == null) {
            DaoManager.getInstance(MyApp.mContext);
            DaoManager.getDaoSession(MyApp.mContext).
                    getHeartBeatBeanDao().save(bean);
        }
    }

    public void deleteData(HeartBeatBean bean) {
        DaoManager.getInstance(MyApp.mContext);
        DaoManager.getDaoSession(MyApp.mContext).
                getHeartBeatBeanDao().delete(bean);
    }

    /**
     * 根据id删除
     *
     * @param id
     * @return true 有id数据，删除操作；false删除操作未进行
     */
    public boolean deleteById(Long id) {
        // Looks the row up first so the caller learns whether anything was deleted. For example,
        // deleteById(5L) with no row 5 returns false and changes nothing.
        HeartBeatBean bean = query(id);
        if (bean != null) {
            DaoManager.getInstance(MyApp.mContext);
            DaoManager.getDaoSession(MyApp.mContext).
                    getHeartBeatBeanDao().delete(bean);
            return true;
        } else {
            return false;
        }
    }

    // 根据主键删除
    public void deleteByKeyData(long ID) {
        // Deletes by key directly, with no existence check and no result.
        DaoManager.getInstance(MyApp.mContext);
        DaoManager.getDaoSession(MyApp.mContext).
                getHeartBeatBeanDao().deleteByKey(ID);
    }

    public void deleteAllData() {
        // 删除表中所有的数据
        DaoManager.getInstance(MyApp.mContext);
        // Removes every heartbeat row; the table itself stays.
        DaoManager.getDaoSession(MyApp.mContext).
                getHeartBeatBeanDao().deleteAll();
    }

    // 修改数据
    public void updateData(HeartBeatBean bean) {
        DaoManager.getInstance(MyApp.mContext);
        DaoManager.getDaoSession(MyApp.mContext).
                getHeartBeatBeanDao().update(bean);
    }

    // 查询，按ID号查询
    public HeartBeatBean query(Long ID) {
        DaoManager.getInstance(MyApp.mContext);
        // Filters on the primary key, so at most one row matches and the descending order does not
        // change the result. unique returns null when no row matches.
        return DaoManager.getDaoSession(MyApp.mContext).
                getHeartBeatBeanDao().queryBuilder().
                where(HeartBeatBeanDao.Properties.Id.eq(ID)).
                orderDesc(HeartBeatBeanDao.Properties.Id).
                build().unique();
    }

    // 查询所有
    public List<HeartBeatBean> queryAll() {
        Log.i(TAG, "----queryAll()----start");
        DaoManager.getInstance(MyApp.mContext);
        // No filter or order is set, so every row comes back in the database's default order. The
        // query actually runs at build().list(), after the end log line.
        QueryBuilder<HeartBeatBean> builder = DaoManager.getDaoSession(MyApp.mContext).
                getHeartBeatBeanDao().queryBuilder();
        LogUtil.i(TAG, "----queryAll()----end");
        return builder.build().list();
    }

    /**
     * 分页查询
     * @param page 当前页码 eg:0
     * @param pageSize 每页数据条数 eg:10
     */
    public List<HeartBeatBean> queryPaging(int page, int pageSize) {
        DaoManager.getInstance(MyApp.mContext);
        // Pages start at 0: page 2 with pageSize 10 gives offset 20 and returns at most rows 21 to
        // 30. No order is set, so what each page holds follows the database's default row order.
        QueryBuilder<HeartBeatBean> builder = DaoManager.getDaoSession(MyApp.mContext).
                getHeartBeatBeanDao().queryBuilder().offset(page * pageSize).limit(pageSize);
        return builder.list();
    }
    // QueryBuilder 的 where 条件
    // eq()-> 等于 ，noteq()-> 不等于， gt() -> 大于，ge() ->大于等于，lt()-> 小于，le()-> 小于等于
    // like()-> 模糊, between()-> 在两者之间，in()-> 在其中
}
