/*
 * Holds the full request URLs the app calls: login, apartment list, device binding and device
 * check under one install path, and first boot, update and download notice under a user path. URLs
 * ending in "?" have their query string appended by the caller.
 */
package com.braviza.apartmentengineering.constant;

public class ApiConstant {

    //请求数据api
    public static final String API_LOGIN = "http://apartment-api.example:8001/lock/app/apartment/install/login"; //用户登录
    public static final String API_APARTMENT_LIST = "http://apartment-api.example:8001/lock/app/apartment/install/getApartmentList?"; //验证手机获取工单信息

    public static final String API_BIND = "http://apartment-api.example:8001/lock/app/apartment/install/bindHouseDevice"; //绑定用户模块个数
    public static final String API_CHECK_DEVICE ="http://apartment-api.example:8001/lock/app/apartment/install/checkDevice?"; //识别标识绑定状态

    //请求更新版本api
    public static final String API_USER_APP_FIRST_BOOT ="http://apartment-api.example:8001/lock/app/user/appFirstBoot"; //APP首次开机验证
    /**
     * The update URL carries fixed parameters, so every update check sends version=0 and
     * appType=3.
     */
    public static final String API_USER_UPDATE_SOFTWARE ="http://apartment-api.example:8001/lock/app/user/upSoftware?version=0&appType=3"; //APP更新软件
    public static final String API_USER_DOWNLOAD_BACK ="http://apartment-api.example:8001/lock/app/user/downloadBack"; //软件下载完后通知服务器

}
