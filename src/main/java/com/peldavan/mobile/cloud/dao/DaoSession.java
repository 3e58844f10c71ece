/*
 * Gives each session its own HeartBeatBeanDao, built from a private copy of the master's config so
 * that each session keeps a separate identity scope; clear empties that scope.
 */
package com.peldavan.mobile.cloud.dao;

import com.peldavan.mobile.cloud.model.bean.clickLog.HeartBeatBean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig heartBeatBeanDaoConfig;

    private final HeartBeatBeanDao heartBeatBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);
        // Clones the config before initIdentityScope, so this session's cache is not set on the
        // config the master shares with other sessions. HeartBeatBeanDao must be registered in the
        // map, or get returns null here.
        heartBeatBeanDaoConfig = daoConfigMap.get(HeartBeatBeanDao.class).clone();
        heartBeatBeanDaoConfig.initIdentityScope(type);
        heartBeatBeanDao = new HeartBeatBeanDao(heartBeatBeanDaoConfig, this);
        registerDao(HeartBeatBean.class, heartBeatBeanDao);
    }
    
    public void clear() {
        heartBeatBeanDaoConfig.clearIdentityScope();
    }

    public HeartBeatBeanDao getHeartBeatBeanDao() {
        return heartBeatBeanDao;
    }

}
