/*
 * Groups the view, presenter and model roles of the work-order screen; only the model role
 * declares a method, which sends one work order's device binding.
 */
package com.braviza.apartmentengineering.ui.module.main.work;

import com.braviza.apartmentengineering.entity.WorkOrderInfo;
import com.braviza.apartmentengineering.ui.base.presenter.IBasePresenter;
import com.braviza.apartmentengineering.ui.base.view.BaseView;

public interface WorkOrderContract {

    interface IWorkOrderPresenter extends IBasePresenter {

    }

    interface IWorkOrderView extends BaseView {

    }

    interface IWorkOrderModel {
        void onBindHouseDevice(WorkOrderInfo workOrderInfo);
    }
}
