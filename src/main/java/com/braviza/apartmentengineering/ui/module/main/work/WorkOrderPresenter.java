/*
 * Creates its own model on construction; for a bind request it shows a loading message on the view
 * before handing the order to that model, whose callbacks then call onRequestSuccess or
 * onRequestFail on this presenter.
 */
package com.braviza.apartmentengineering.ui.module.main.work;

import com.braviza.apartmentengineering.R;
import com.braviza.apartmentengineering.entity.WorkOrderInfo;
import com.braviza.apartmentengineering.ui.base.presenter.BasePresenter;

public class WorkOrderPresenter extends BasePresenter<WorkOrderContract.IWorkOrderView> implements WorkOrderContract.IWorkOrderPresenter {

    private WorkOrderContract.IWorkOrderModel model;

    public WorkOrderPresenter(WorkOrderContract.IWorkOrderView view) {
        super(view);
        model = new WorkOrderModel(this);
    }

    public void bindDevice(WorkOrderInfo workOrderInfo) {
        getView().showLoading(R.string.send_device);
        model.onBindHouseDevice(workOrderInfo);
    }
}
