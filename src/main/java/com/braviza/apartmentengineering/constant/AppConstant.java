/*
 * Base URLs for the install and user paths, repeating the prefixes written out in ApiConstant,
 * plus one request code.
 */
package com.braviza.apartmentengineering.constant;

public class AppConstant {

    public static final String HOST_API = "http://apartment-api.example:8001/lock/app/apartment/install/";

    public static final String UPDATE_HOST_API = "http://apartment-api.example:8001/lock/app/user/";


    public static final int REQUEST_CODE_OPEN_BLUETOOTH = 0x0001;

}
