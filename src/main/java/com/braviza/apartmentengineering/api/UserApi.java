/*
 * Builds the app's server requests. Each method either converts a parameter map to JSON through
 * JsonUtils or appends query values to a fixed URL, then hands the result to BaseApi. Every
 * request except login carries the access token from UserManager. Most methods return the
 * unstarted Call for the caller to enqueue with an ApiCallBack, but downloadBack enqueues its own
 * call with empty handlers. A lazy holder supplies the single instance, and init keeps the context
 * only through a weak reference.
 */
package com.braviza.apartmentengineering.api;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.braviza.apartmentengineering.entity.WorkOrderEnum;
import com.braviza.apartmentengineering.entity.WorkOrderInfo;
import com.braviza.apartmentengineering.manager.UserManager;
import com.braviza.apartmentengineering.utils.JsonUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class UserApi {

    private WeakReference<Context> mContext;

    /**
     * Throws instead of returning null when init was never called or the referenced context has
     * already been collected.
     */
    public Context getContext() {
        if (mContext != null && mContext.get() != null) {
            return mContext.get();
        } else {
            throw new NullPointerException("context is null");
        }
    }

    public void init(Context context) {
        // Holding only a weak reference keeps this long-lived singleton from pinning an Activity
        // in memory.
        mContext = new WeakReference<>(context);
    }


    //用户登录
    public Call userLogin(@NonNull String userName, @NonNull String pwd) {
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("userName", userName);
        parameters.put("pwd", pwd);
        String json = JsonUtils.mapToJson(parameters);
        return BaseApi.getInstance().post("http://api.example:8001/lock/app/apartment/install/login", json);
    }

    //获取装修公司列表
    public Call getApartmentList(int currentPage, int pageSize) {
        // The page values are concatenated straight into the query, so page 2 with size 20 gives
        // "?currentPage=2&pageSize=20".
        String url = "http://api.example:8001/lock/app/apartment/install/getApartmentList?currentPage=" + currentPage + "&pageSize=" + pageSize;
        return BaseApi.getInstance().get(url, UserManager.getInstance().getAccessToken());
    }

    //校验设备
    public Call checkDevice(@NonNull String mac) {
        // The MAC string is appended to the query as given, without any URL encoding.
        String url = "http://api.example:8001/lock/app/apartment/install/checkDevice?mac=" + mac;
        return BaseApi.getInstance().get(url, UserManager.getInstance().getAccessToken());
    }

    //绑定房间门锁设备
    public Call bindDevice(WorkOrderInfo workOrderInfo) {
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("userName", UserManager.getInstance().getAccount());
        parameters.put("region_type", workOrderInfo.getDoorType().getCode());
        parameters.put("mac", workOrderInfo.getMacAddress());
        parameters.put("apartment_id", workOrderInfo.getStoreId());

        // Floor and door number are sent only for outer doors and room doors; all other region
        // types leave out both keys.
        if (workOrderInfo.getDoorType() == WorkOrderEnum.RegionType.OUTER_DOOR ||
                workOrderInfo.getDoorType() == WorkOrderEnum.RegionType.ROOM_DOOR) {
            parameters.put("floor", workOrderInfo.getFloor());
            parameters.put("doorNumber", workOrderInfo.getDoorNumber());
        }

        // A room door may also name its outer door, and a null or empty outer door leaves the
        // outDoorNumber key out.
        if (workOrderInfo.getDoorType() == WorkOrderEnum.RegionType.ROOM_DOOR) {
            if (!TextUtils.isEmpty(workOrderInfo.getOuterDoor())) {
                parameters.put("outDoorNumber", workOrderInfo.getOuterDoor());
            }
        }

        // The lock identity, key material, firmware and admin password are sent for every region
        // type.
        parameters.put("lockImei", workOrderInfo.getLockImei());
        parameters.put("lockSkey", workOrderInfo.getLockSkey());
        parameters.put("lockSkeyIv", workOrderInfo.getLockSkeyIv());
        parameters.put("lockMcu", workOrderInfo.getLockMcu());
        parameters.put("firmware", workOrderInfo.getFirmware());
        parameters.put("adminPwd", workOrderInfo.getAdminPwd());
        String json = JsonUtils.mapToJson(parameters);
        return BaseApi.getInstance().post("http://api.example:8001/lock/app/apartment/install/bindHouseDevice", UserManager.getInstance().getAccessToken(), json);
    }

    //获取软件更新信息
    public Call updateSoftware() {
        // The query values are fixed at version 0 and appType 3, so this request is the same
        // whatever build is installed.
        String url = "http://api.example:8001/lock/app/user/upSoftware?version=0&appType=3";
        return BaseApi.getInstance().get(url, UserManager.getInstance().getAccessToken());
    }

    //安装包下载结果回传
    public void downloadBack(@NonNull String androidId, int version) {
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("androidId", androidId);
        parameters.put("version", version);
        // appType and downloadStatus are sent as strings, while version is sent as an int.
        parameters.put("appType", "3");
        parameters.put("downloadStatus", "1");
        String json = JsonUtils.mapToJson(parameters);
        BaseApi.getInstance().post("http://api.example:8001/lock/app/user/downloadBack", UserManager.getInstance().getAccessToken(), json).enqueue(new ApiCallBack() {
            @Override
            protected void errorCode(int code) {

            }

            @Override
            protected void saveResult(String result) {

            }
        });
    }

    //APP安装后首次启动
    public Call appFirstBoot(@NonNull String androidId, int version) {
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("androidId", androidId);
        parameters.put("version", version);
        parameters.put("appType", "3");
        String json = JsonUtils.mapToJson(parameters);
        return BaseApi.getInstance().post("http://api.example:8001/lock/app/user/appFirstBoot", UserManager.getInstance().getAccessToken(), json);
    }

    /**
     * Uses the holder idiom: INSTANCE is built when getInstance first touches LazyHolder. Class
     * initialization runs only once, so concurrent first calls all get the same object.
     */
    private static class LazyHolder {
        private static final UserApi INSTANCE = new UserApi();
    }

    public static UserApi getInstance() {
        return LazyHolder.INSTANCE;
    }
}
