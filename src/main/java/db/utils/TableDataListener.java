/*
 * Stands in for TableDataListener of the in-house db library (not in the first commit), written from
 * its callers here.
 */
package db.utils;

import android.os.Handler;

/**
 * Observer of one table, registered with BaseDbBean.registerContentObserver. Each change reaches
 * onDataChanged on the thread of the handler given, with a copy of the row as it was written (or
 * as it was before it was deleted).
 */
public abstract class TableDataListener<T extends BaseDbBean> {

    /**
     * A new row.
     */
    public static final int ACTION_INSERT = 1;
    /**
     * A row deleted by delete().
     */
    public static final int ACTION_DELETE = 2;
    /**
     * A row updated by insert(true, key, value).
     */
    public static final int ACTION_UPDATE = 3;
    /**
     * A row deleted by rawDelete(where, args), one call per row.
     */
    public static final int ACTION_RAW_DELETE = 4;
    /**
     * A row replaced by insert(false, key, value).
     */
    public static final int ACTION_REPLACE = 5;

    private final Handler mHandler;

    /**
     * @param handler the thread to be told on; null tells on the thread that made the change
     */
    public TableDataListener(Handler handler) {
        this.mHandler = handler;
    }

    public abstract void onDataChanged(int action, T bean);

    @SuppressWarnings("unchecked")
    void dispatch(final int action, final BaseDbBean bean) {
        if (mHandler == null) {
            onDataChanged(action, (T) bean);
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                onDataChanged(action, (T) bean);
            }
        });
    }
}
