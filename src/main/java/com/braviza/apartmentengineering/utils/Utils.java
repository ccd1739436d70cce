/*
 * Helpers shared across the app: reading this phone's MAC address and version code, checking and
 * reshaping MAC text from QR codes, mapping server error codes to messages, and setting view
 * margins.
 */
package com.braviza.apartmentengineering.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;

/**
 * 通用工具
 */
public class Utils {

    /**
     * 本机 MAC 地址：优先 wlan0，没有时取第一个非回环且有硬件地址的网卡，都没有时返回 ""
     */
    public static String getDeviceMac() {
        String mac = "";
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            if (interfaces == null) {
                return mac;
            }
            for (NetworkInterface networkInterface : Collections.list(interfaces)) {
                byte[] address = networkInterface.getHardwareAddress();
                if (networkInterface.isLoopback() || address == null || address.length == 0) {
                    continue;
                }
                StringBuilder builder = new StringBuilder();
                for (byte b : address) {
                    if (builder.length() > 0) {
                        builder.append(':');
                    }
                    // %02X gives two upper-case hex digits per byte, negative bytes included, so
                    // the bytes 0x02 and 0xAB become "02:AB".
                    builder.append(String.format("%02X", b));
                }
                if ("wlan0".equals(networkInterface.getName())) {
                    return builder.toString();
                }
                if (mac.isEmpty()) {
                    mac = builder.toString();
                }
            }
        } catch (SocketException e) {
            // A failure while listing interfaces keeps the address found so far.
            e.printStackTrace();
        }
        return mac;
    }

    /**
     * 本应用的 versionCode
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Zero is returned when the package cannot be found.
            return 0;
        }
    }

    /**
     * 二维码内容是否为 "ANT" + MAC（12 位十六进制，可带冒号）
     */
    public static boolean judgeQRCode(String code) {
        // matches() needs the whole string to fit, so "ANTAABBCCDDEEFF" and "ANTAA:BB:CC:DD:EE:FF"
        // pass, but a mix of both forms, a lower-case "ant" or any extra text fail.
        return code != null && code.matches("ANT([0-9A-Fa-f]{12}|([0-9A-Fa-f]{2}:){5}[0-9A-Fa-f]{2})");
    }

    /**
     * 去掉 MAC 中的冒号
     */
    public static String deleteColon(String mac) {
        // A null mac throws NullPointerException.
        return mac.replace(":", "");
    }

    /**
     * MAC 转成 AA:BB:CC:DD:EE:FF 形式
     */
    public static String addColon(String mac) {
        // Colons are stripped first so both forms give the same result: "aa:bb:cc:dd:ee:ff" and
        // "aabbccddeeff" both become "AA:BB:CC:DD:EE:FF"; an odd length leaves one character last,
        // "abc" giving "AB:C".
        String text = deleteColon(mac).toUpperCase();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < text.length(); i += 2) {
            if (i > 0) {
                builder.append(':');
            }
            builder.append(text, i, Math.min(i + 2, text.length()));
        }
        return builder.toString();
    }

    /**
     * 错误码对应的提示，未知错误码返回 null
     */
    public static String getErrorValue(int code) {
        // Codes -1 and 2 to 5 have messages; 0, 1 and every other code give null, so a caller must
        // supply its own text for those.
        switch (code) {
            case -1:
                return "Network connection failed";
            case 2:
                return "Wrong account or password";
            case 3:
                return "Not logged in or login expired";
            case 4:
                return "Device already bound";
            case 5:
                return "Bad request: a field is missing";
            default:
                return null;
        }
    }

    /**
     * 设置 View 的外边距（像素）
     */
    public static void setMargins(View view, int left, int top, int right, int bottom) {
        // Views whose layout params are absent or carry no margins are left untouched;
        // requestLayout makes the new margins take effect.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }
}
