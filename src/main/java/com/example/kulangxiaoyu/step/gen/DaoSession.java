/*
 * Creates and owns the greenDAO data-access object for ReportBean rows on a given Database. The
 * constructor clones the ReportBeanDao config from the map, sets up an identity scope of the given
 * type on the clone, builds the DAO tied to this session and registers it for the ReportBean
 * class.
 */
package com.example.kulangxiaoyu.step.gen;

import com.example.kulangxiaoyu.step.bean.ReportBean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

    /**
     * Master of all greenDAO objects that can be used to access the database.
     */
    public class DaoSession extends AbstractDaoSession {

        private final ReportBeanDao reportBeanDao;
        private final DaoConfig reportBeanDaoConfig;

        public DaoSession(Database db, IdentityScopeType type,
                Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
            super(db);

            // A missing ReportBeanDao.class entry makes get return null, and clone then throws a
            // NullPointerException. The clone keeps the identity scope private to this session.
            reportBeanDaoConfig = daoConfigMap.get(ReportBeanDao.class).clone();
            reportBeanDaoConfig.initIdentityScope(type);

            reportBeanDao = new ReportBeanDao(reportBeanDaoConfig, this);

            // The base session's generic insert, update and load calls look up this DAO by the
            // entity's class.
            registerDao(ReportBean.class, reportBeanDao);
        }
        
        /**
         * Drops everything held in this session's ReportBean identity scope. The DAO remains
         * usable afterwards.
         */
        public void clear() {
            reportBeanDaoConfig.clearIdentityScope();
        }

        public ReportBeanDao getReportBeanDao() {
            return reportBeanDao;
        }

    }
