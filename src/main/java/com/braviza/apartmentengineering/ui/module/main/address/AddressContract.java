package com.braviza.apartmentengineering.ui.module.main.address;

import com.braviza.apartmentengineering.entity.AddressInfo;
import com.braviza.apartmentengineering.ui.base.presenter.IBasePresenter;
import com.braviza.apartmentengineering.ui.base.view.BaseView;

import java.util.List;

/**
 * description：AddressContract
 */
public interface AddressContract {
    /**
     * Callbacks for the address list screen. currentPage is the page number the server reported,
     * not the page number that was requested.
     */
    interface IAddressView extends BaseView {
        /**
         * 获取地址列表成功
         *
         * @param totalCount  总数
         * @param addressList 地址列表
         * @param currentPage 当前页
         */
        void getAddressListSuccess(int totalCount, List<AddressInfo> addressList, int currentPage);
    }

    /**
     * Pages are counted from 1, as the fragment uses them.
     */
    interface IAddressModel {
        /**
         * 获取地址列表
         *
         * @param currentPage 当前页
         * @param pageSize    页显示条数
         */
        void getAddressList(int currentPage, int pageSize);

    }

    /**
     * Passes the model's list results on to the view.
     */
    interface IAddressPresenter extends IBasePresenter {
        /**
         * 获取地址列表成功
         *
         * @param totalCount  总数
         * @param addressList 地址列表
         * @param currentPage 当前页
         */
        void getAddressListSuccess(int totalCount, List<AddressInfo> addressList, int currentPage);
    }
}
