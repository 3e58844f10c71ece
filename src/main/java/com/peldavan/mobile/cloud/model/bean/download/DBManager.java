/*
 * Constructing sets the database file name and version 1; call initTables afterwards to register
 * the download table with a context.
 */
package com.peldavan.mobile.cloud.model.bean.download;

import android.content.Context;

import com.peldavan.mobile.cloud.model.bean.table.TableDownloadBean;

import db.utils.BaseDbBean;

public class DBManager {
    public DBManager() {
        BaseDbBean.setDBConfig("xuetangcloud.db", 1);
    }

    public void initTables(Context context) {
        BaseDbBean.init(context,
                TableDownloadBean.class);
    }
}
