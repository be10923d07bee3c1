/*
 * Gives each caller of DaoMaster.newSession its own HeartSaveBeanDao over the shared database. The
 * DAO is built from a private copy of the master's config, using the identity scope the master
 * chose.
 */
package com.dallafen.sprout.ui.record.bean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * Written by hand in the form greenDAO's generator gives.
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig heartSaveBeanDaoConfig;

    private final HeartSaveBeanDao heartSaveBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloned so that this session's identity scope leaves the master's shared config
        // untouched. The lookup needs DaoMaster to have registered HeartSaveBeanDao first.
        heartSaveBeanDaoConfig = daoConfigMap.get(HeartSaveBeanDao.class).clone();
        heartSaveBeanDaoConfig.initIdentityScope(type);

        heartSaveBeanDao = new HeartSaveBeanDao(heartSaveBeanDaoConfig, this);

        // Registered by entity class, so the session's generic methods can find the DAO for a
        // HeartSaveBean.
        registerDao(HeartSaveBean.class, heartSaveBeanDao);
    }

    public HeartSaveBeanDao getHeartSaveBeanDao() {
        return heartSaveBeanDao;
    }

}
