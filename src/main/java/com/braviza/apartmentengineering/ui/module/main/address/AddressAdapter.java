/*
 * Binds each address row to the row layout by showing the store name and detailed address from an
 * AddressInfo. It also toggles a home-position icon per row by comparing the row's apartment id
 * with the storeId passed in through setStoreId.
 */
package com.braviza.apartmentengineering.ui.module.main.address;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.braviza.apartmentengineering.R;
import com.braviza.apartmentengineering.entity.AddressInfo;

/**
 * description：AddressAdapter
 */
public class AddressAdapter extends BaseQuickAdapter<AddressInfo, BaseViewHolder> {

    /**
     * Apartment id of the store already chosen. It stays 0 until setStoreId is called.
     */
    private int storeId;

    AddressAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, AddressInfo addressInfo) {
        baseViewHolder.setText(R.id.tv_address_name, addressInfo.getStoreName());
        baseViewHolder.setText(R.id.tv_address, addressInfo.getStoreDetailedAddress());

        // With this BaseViewHolder, setGone(id, true) makes the view visible and false makes it
        // GONE. The icon therefore appears only on the row whose apartment id equals storeId.
        baseViewHolder.setGone(R.id.iv_home_position, storeId == addressInfo.getApartmentId());
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }
}
