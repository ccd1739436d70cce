/*
 * Sends a work order's device binding through the API and records the outcome in local storage. On
 * success the order becomes COMPLETED with the current time, is inserted locally, its MAC record
 * is deleted and the presenter is told. On an error code it becomes UNDONE with a time and a
 * reason mapped from that code, is inserted, and the presenter receives the code.
 */
package com.braviza.apartmentengineering.ui.module.main.work;

import com.braviza.apartmentengineering.api.ApiCallBack;
import com.braviza.apartmentengineering.api.UserApi;
import com.braviza.apartmentengineering.data.WorkOrderData;
import com.braviza.apartmentengineering.entity.WorkOrderEnum;
import com.braviza.apartmentengineering.entity.WorkOrderInfo;
import com.braviza.apartmentengineering.ui.base.model.BaseModel;
import com.braviza.apartmentengineering.utils.DateUtils;
import com.braviza.apartmentengineering.utils.Utils;

public class WorkOrderModel extends BaseModel<WorkOrderPresenter> implements WorkOrderContract.IWorkOrderModel {

    public WorkOrderModel(WorkOrderPresenter presenter) {
        super(presenter);
    }

    @Override
    public void onBindHouseDevice(final WorkOrderInfo workOrderInfo) {
        UserApi.getInstance().bindDevice(workOrderInfo).enqueue(new ApiCallBack() {
            @Override
            protected void saveResult(String result) {
                // If the presenter is gone when the response arrives, nothing is stored and the
                // order object is left unchanged; the error path behaves the same way.
                if (isPresenterExisted()) {
                    //访问成功：标记为已完成并存入本地数据库，删除对应的MAC记录，通知页面
                    workOrderInfo.setWorkOrderType(WorkOrderEnum.WorkOrderType.COMPLETED);
                    workOrderInfo.setCreateTime(DateUtils.getCurrentData());
                    //将服务器已上传的数据添加到本地数据库
                    WorkOrderData.getInstance().insertWorkOrderInfo(workOrderInfo);
                    WorkOrderData.getInstance().deleteWorkOrderMac(workOrderInfo);
                    getPresenter().onRequestSuccess();
                }
            }

            @Override
            protected void errorCode(int code) {
                if (isPresenterExisted()) {
                    //访问失败：将未完成工单插入数据库，并通知页面
                    workOrderInfo.setWorkOrderType(WorkOrderEnum.WorkOrderType.UNDONE);
                    workOrderInfo.setCreateTime(DateUtils.getCurrentData());
                    // The reason text later shown by the UNDONE view comes from mapping this code.
                    workOrderInfo.setAbnormalReason(Utils.getErrorValue(code));
                    WorkOrderData.getInstance().insertWorkOrderInfo(workOrderInfo);
                    getPresenter().onRequestFail(code);
                }
            }
        });
    }
}
