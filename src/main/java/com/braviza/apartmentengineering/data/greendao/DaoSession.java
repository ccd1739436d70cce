/*
 * greenDAO session holding the single work-order DAO. The constructor clones the shared config for
 * WorkOrderInfoDao, so this session gets its own identity scope of the requested type. It then
 * builds the DAO on that config and registers it for WorkOrderInfo. clear empties the scope, so
 * later loads read from the database again instead of returning cached entities.
 */
package com.braviza.apartmentengineering.data.greendao;

import com.braviza.apartmentengineering.entity.WorkOrderInfo;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig workOrderInfoDaoConfig;

    private final WorkOrderInfoDao workOrderInfoDao;

    public DaoSession(Database db, IdentityScopeType type,
            Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig> daoConfigMap) {
        super(db);

        workOrderInfoDaoConfig = daoConfigMap.get(WorkOrderInfoDao.class).clone();
        workOrderInfoDaoConfig.initIdentityScope(type);
        workOrderInfoDao = new WorkOrderInfoDao(workOrderInfoDaoConfig,this);

        registerDao(WorkOrderInfo.class,workOrderInfoDao);

    }

    public void clear() {
        workOrderInfoDaoConfig.clearIdentityScope();
    }

    public WorkOrderInfoDao getWorkOrderInfoDao() {
        return workOrderInfoDao;
    }
}
