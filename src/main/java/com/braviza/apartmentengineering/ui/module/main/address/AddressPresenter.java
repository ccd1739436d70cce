/*
 * Connects AddressFragment and AddressModel. It shows a loading indicator, asks the model for a
 * page using a fixed page size, and passes parsed results back to the view only while the view
 * still exists.
 */
package com.braviza.apartmentengineering.ui.module.main.address;

import com.braviza.apartmentengineering.R;
import com.braviza.apartmentengineering.entity.AddressInfo;
import com.braviza.apartmentengineering.ui.base.presenter.BasePresenter;

import java.util.List;

/**
 * description：AddressPresenter
 */
public class AddressPresenter extends BasePresenter<AddressContract.IAddressView>
        implements AddressContract.IAddressPresenter {

    private AddressContract.IAddressModel model;

    /**
     * Page size sent with every request. AddressFragment's "more pages" test hard-codes the same
     * 20.
     */
    private final int pageSize = 20;

    AddressPresenter(AddressContract.IAddressView view) {
        super(view);
        model = new AddressModel(this);
    }

    public void getAddressList(int currentPage) {
        // The loading indicator is shown for every request, including refresh and load-more.
        getView().showLoading(R.string.get_address);
        model.getAddressList(currentPage, pageSize);
    }

    @Override
    public void getAddressListSuccess(int totalCount, List<AddressInfo> addressList, int currentPage) {
        // A result that arrives after the view is gone is dropped, so the fragment is never called
        // after teardown.
        if (isViewExisted()) {
            getView().getAddressListSuccess(totalCount, addressList, currentPage);
        }
    }
}
