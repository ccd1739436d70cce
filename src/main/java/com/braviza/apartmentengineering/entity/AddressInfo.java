/*
 * Holds one apartment's id, store name and detailed address; with no setters shown, Gson fills the
 * private fields directly.
 */
package com.braviza.apartmentengineering.entity;

/**
 * 公寓地址，由 Gson 从 apartmentList 的条目填充
 */
public class AddressInfo {

    private int apartmentId;

    private String storeName;

    private String storeDetailedAddress;

    public int getApartmentId() {
        return apartmentId;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getStoreDetailedAddress() {
        return storeDetailedAddress;
    }
}
