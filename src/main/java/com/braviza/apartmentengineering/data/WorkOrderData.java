/*
 * Singleton wrapper around the greenDAO work-order table that filters its queries by the account
 * UserManager currently holds, except for the MAC-based delete. The DAO is taken from the
 * application's DaoSession when the instance is first built, so that session must exist before the
 * first getInstance call. Inserts cap the rows per work-order type, and the remaining methods
 * count, page or delete matching rows.
 */
package com.braviza.apartmentengineering.data;

import com.braviza.apartmentengineering.data.greendao.WorkOrderInfoDao;
import com.braviza.apartmentengineering.entity.WorkOrderEnum;
import com.braviza.apartmentengineering.entity.WorkOrderInfo;
import com.braviza.apartmentengineering.manager.UserManager;
import com.braviza.apartmentengineering.ui.module.application.ApartmentEngineeringApplication;

import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

public class WorkOrderData {

    private WorkOrderInfoDao workOrderInfoDao;

    private WorkOrderData() {
        workOrderInfoDao = ApartmentEngineeringApplication.getAppInstance().getDaoSession().getWorkOrderInfoDao();
    }

    public void insertWorkOrderInfo(WorkOrderInfo workOrderInfo) {
        // Past 2000 rows of this type for the current account, one row is deleted before
        // inserting: with 2001 rows, one is removed and one is added, leaving 2001. The query sets
        // no order, so the deleted row is whichever the database returns first.
        List<WorkOrderInfo> list = queryWorkOrderType(workOrderInfo.getWorkOrderType());
        if (list.size() > 2000) {
            deleteWorkOrder(list.get(0));
        }
        // insertOrReplace overwrites a row that has the same key instead of adding one.
        workOrderInfoDao.insertOrReplace(workOrderInfo);
    }

    /**
     * Counts the current account's rows for a store across all types by loading them and taking
     * the list size.
     */
    public int queryWorkOrderStore(int storeId) {
        WhereCondition storeWhere = WorkOrderInfoDao.Properties.StoreId.eq(storeId);
        WhereCondition userWhere = WorkOrderInfoDao.Properties.UserName.eq(UserManager.getInstance().getAccount());
        return workOrderInfoDao.queryBuilder().where(userWhere, storeWhere).list().size();
    }

    /**
     * workOrderType must not be null, since getCode is called on it.
     */
    public List<WorkOrderInfo> queryWorkOrderType(WorkOrderEnum.WorkOrderType workOrderType) {
        WhereCondition typeWhere = WorkOrderInfoDao.Properties.WorkOrderType.eq(workOrderType.getCode());
        WhereCondition userWhere = WorkOrderInfoDao.Properties.UserName.eq(UserManager.getInstance().getAccount());
        return workOrderInfoDao.queryBuilder().where(userWhere, typeWhere).list();
    }


    public List<WorkOrderInfo> queryWorkOrderStoreAndType(int storeId, WorkOrderEnum.WorkOrderType workOrderType) {
        WhereCondition storeWhere = WorkOrderInfoDao.Properties.StoreId.eq(storeId);
        WhereCondition typeWhere = WorkOrderInfoDao.Properties.WorkOrderType.eq(workOrderType.getCode());
        WhereCondition userWhere = WorkOrderInfoDao.Properties.UserName.eq(UserManager.getInstance().getAccount());
        return workOrderInfoDao.queryBuilder().where(userWhere, storeWhere, typeWhere).list();
    }

    /**
     * Same filter as queryWorkOrderStoreAndType without an offset, but returns only the number of
     * rows.
     */
    public int queryWorkOrderStoreAndTypeSize(int storeId, WorkOrderEnum.WorkOrderType workOrderType) {
        WhereCondition storeWhere = WorkOrderInfoDao.Properties.StoreId.eq(storeId);
        WhereCondition typeWhere = WorkOrderInfoDao.Properties.WorkOrderType.eq(workOrderType.getCode());
        WhereCondition userWhere = WorkOrderInfoDao.Properties.UserName.eq(UserManager.getInstance().getAccount());
        return workOrderInfoDao.queryBuilder().where(userWhere, storeWhere, typeWhere).list().size();
    }

    /**
     * Returns pages of 20 rows, newest CreateTime first; offset counts rows, so the third page
     * uses offset 40.
     */
    public List<WorkOrderInfo> queryWorkOrderStoreAndType(int storeId, WorkOrderEnum.WorkOrderType workOrderType, int offset) {
        WhereCondition storeWhere = WorkOrderInfoDao.Properties.StoreId.eq(storeId);
        WhereCondition typeWhere = WorkOrderInfoDao.Properties.WorkOrderType.eq(workOrderType.getCode());
        WhereCondition userWhere = WorkOrderInfoDao.Properties.UserName.eq(UserManager.getInstance().getAccount());
        return workOrderInfoDao.queryBuilder().where(userWhere,storeWhere, typeWhere)
                .orderDesc(WorkOrderInfoDao.Properties.CreateTime)
                .limit(20).offset(offset)
                .list();
    }

    /**
     * A null argument is ignored.
     */
    public void deleteWorkOrder(WorkOrderInfo workOrderInfo) {
        if (workOrderInfo != null) {
            workOrderInfoDao.delete(workOrderInfo);
        }
    }

    /**
     * Deletes every UNDONE row that has the given row's MAC address, for any account, because no
     * user filter is applied; deleteInTx removes them in one transaction.
     */
    public void deleteWorkOrderMac(WorkOrderInfo workOrderInfo) {
        if (workOrderInfo != null) {
            WhereCondition macWhere = WorkOrderInfoDao.Properties.MacAddress.eq(workOrderInfo.getMacAddress());
            WhereCondition typeWhere = WorkOrderInfoDao.Properties.WorkOrderType.eq(WorkOrderEnum.WorkOrderType.UNDONE.getCode());
            List<WorkOrderInfo> list = workOrderInfoDao.queryBuilder().where(macWhere, typeWhere).list();
            if (list != null && !list.isEmpty()) {
                workOrderInfoDao.deleteInTx(list);
            }
        }
    }

    /**
     * The JVM initializes LazyHolder, and so builds the instance, only on the first getInstance
     * call; class initialization makes that single construction thread-safe.
     */
    private static class LazyHolder {
        private static final WorkOrderData INSTANCE = new WorkOrderData();
    }

    public static WorkOrderData getInstance() {
        return WorkOrderData.LazyHolder.INSTANCE;
    }

}
