/*
 * A mutable serializable record of one work order. It holds the user, the status, device and lock
 * identifiers and keys, the store and door location, and the creation time and abnormal reason as
 * strings. Every field has a getter and setter with no validation, and toString prints all of
 * them. equals and hashCode are not overridden, so two instances with equal fields are still
 * different keys in sets and maps.
 */
package com.braviza.apartmentengineering.entity;

import java.io.Serializable;

public class WorkOrderInfo implements Serializable {

    /**
     * A fixed id lets serialization read streams written before compatible field additions.
     * Changing a field's type still makes older streams unreadable, and a renamed field comes back
     * with its default value.
     */
    private static final long serialVersionUID = 1L;

    /**
     * It is boxed, so it stays null until assigned, as after the no-argument constructor.
     */
    private Long id;

    private String userName;

    /**
     * Holds the enum constant itself; getCode gives its numeric code.
     */
    private WorkOrderEnum.WorkOrderType workOrderType;

    private String macAddress;

    private String deviceId;

    /**
     * 小区
     */
    private int storeId;

    private String store;

    /**
     * Uses RegionType, so the door kind is PUBLIC_DOOR, OUTER_DOOR or ROOM_DOOR, with codes 1 to
     * 3.
     */
    private WorkOrderEnum.RegionType doorType;

    /**
     * 栋、幢
     */
    private String floor;

    /**
     * 单元
     */
    private String outerDoor;

    /**
     * 室
     */
    private String doorNumber;

    private String lockImei;

    private String lockSkey;

    private String lockSkeyIv;

    private String lockMcu;

    private String firmware;

    private String adminPwd;

    /**
     * Kept as text exactly as given; this class never parses or formats it.
     */
    private String createTime;

    private String abnormalReason;

    /**
     * Leaves every reference field null and storeId at 0.
     */
    public WorkOrderInfo() {
    }

    /**
     * Assigns all nineteen fields in parameter order. Many neighbouring parameters are Strings, so
     * swapping two of them compiles silently. Note that storeId comes just before store.
     */
    public WorkOrderInfo(Long id, String userName, WorkOrderEnum.WorkOrderType workOrderType, String macAddress,
                         String deviceId, int storeId,String store, WorkOrderEnum.RegionType doorType, String floor, String outerDoor, String
                                 doorNumber, String lockImei, String lockSkey, String lockSkeyIv, String lockMcu, String firmware, String adminPwd, String createTime, String
                                 abnormalReason) {
        this.id = id;
        this.userName = userName;
        this.workOrderType = workOrderType;
        this.macAddress = macAddress;
        this.deviceId = deviceId;
        this.storeId = storeId;
        this.store = store;
        this.doorType = doorType;
        this.floor = floor;
        this.outerDoor = outerDoor;
        this.doorNumber = doorNumber;
        this.lockImei = lockImei;
        this.lockSkey = lockSkey;
        this.lockSkeyIv = lockSkeyIv;
        this.lockMcu = lockMcu;
        this.firmware = firmware;
        this.adminPwd = adminPwd;
        this.createTime = createTime;
        this.abnormalReason = abnormalReason;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public WorkOrderEnum.WorkOrderType getWorkOrderType() {
        return workOrderType;
    }

    public void setWorkOrderType(WorkOrderEnum.WorkOrderType workOrderType) {
        this.workOrderType = workOrderType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getStore() {
        return store;
    }

    public void setStore(String store) {
        this.store = store;
    }

    public WorkOrderEnum.RegionType getDoorType() {
        return doorType;
    }

    public void setDoorType(WorkOrderEnum.RegionType doorType) {
        this.doorType = doorType;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public String getOuterDoor() {
        return outerDoor;
    }

    public void setOuterDoor(String outerDoor) {
        this.outerDoor = outerDoor;
    }

    public String getDoorNumber() {
        return doorNumber;
    }

    public void setDoorNumber(String doorNumber) {
        this.doorNumber = doorNumber;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getAbnormalReason() {
        return abnormalReason;
    }

    public void setAbnormalReason(String abnormalReason) {
        this.abnormalReason = abnormalReason;
    }

    public String getLockImei() {
        return lockImei;
    }

    public void setLockImei(String lockImei) {
        this.lockImei = lockImei;
    }

    public String getLockSkey() {
        return lockSkey;
    }

    public void setLockSkey(String lockSkey) {
        this.lockSkey = lockSkey;
    }

    public String getLockSkeyIv() {
        return lockSkeyIv;
    }

    public void setLockSkeyIv(String lockSkeyIv) {
        this.lockSkeyIv = lockSkeyIv;
    }

    public String getLockMcu() {
        return lockMcu;
    }

    public void setLockMcu(String lockMcu) {
        this.lockMcu = lockMcu;
    }

    public String getFirmware() {
        return firmware;
    }

    public void setFirmware(String firmware) {
        this.firmware = firmware;
    }

    public String getAdminPwd() {
        return adminPwd;
    }

    public void setAdminPwd(String adminPwd) {
        this.adminPwd = adminPwd;
    }


    public int getStoreId() {
        return storeId;
    }

    /**
     * storeId is a primitive, so it cannot express an absent store; a new instance holds 0.
     */
    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    @Override
    public String toString() {
        // Prints every field in declaration order, including lockSkey, lockSkeyIv and adminPwd in
        // full. Strings are wrapped in single quotes, enums show their constant names, and nulls
        // print as text, for example id=null and userName='null'.
        return "WorkOrderInfo{" +
                "id=" + id +
                ", userName='" + userName + '\'' +
                ", workOrderType=" + workOrderType +
                ", macAddress='" + macAddress + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", storeId=" + storeId +
                ", store='" + store + '\'' +
                ", doorType=" + doorType +
                ", floor='" + floor + '\'' +
                ", outerDoor='" + outerDoor + '\'' +
                ", doorNumber='" + doorNumber + '\'' +
                ", lockImei='" + lockImei + '\'' +
                ", lockSkey='" + lockSkey + '\'' +
                ", lockSkeyIv='" + lockSkeyIv + '\'' +
                ", lockMcu='" + lockMcu + '\'' +
                ", firmware='" + firmware + '\'' +
                ", adminPwd='" + adminPwd + '\'' +
                ", createTime='" + createTime + '\'' +
                ", abnormalReason='" + abnormalReason + '\'' +
                '}';
    }

    /**
     * Returns the boxed Long, so unboxing it into a long throws NullPointerException while id is
     * unset.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
