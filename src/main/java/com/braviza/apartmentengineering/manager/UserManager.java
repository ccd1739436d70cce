/*
 * Singleton facade over PrefUtil for the signed-in user's session and settings: each getter and
 * setter reads or writes one SharedPrefsKey entry using the Context given to init. Nothing is
 * cached in memory, so every call goes straight to PrefUtil. init must be called on the instance
 * before any accessor, and the context is held weakly, so accessors throw once it has been
 * collected.
 */
package com.braviza.apartmentengineering.manager;

import android.content.Context;

import com.braviza.apartmentengineering.constant.SharedPrefsKey;
import com.braviza.apartmentengineering.utils.PrefUtil;

import java.lang.ref.WeakReference;

public class UserManager {
    public Context getContext() {
        if (mContext == null || mContext.get() == null) {
            throw new NullPointerException("context is null");
        }
        return mContext.get();
    }

    /**
     * Instance field, unlike the static one in GreenDaoManager; it is null until init runs, and
     * getContext throws NullPointerException in that case.
     */
    private WeakReference<Context> mContext;

    public void init(Context context) {
        mContext = new WeakReference<Context>(context);
    }

    private static class LazyHolder {
        /**
         * Created on the first getInstance call; the constructor does no work, so it cannot fail
         * the way GreenDaoManager's can.
         */
        private final static UserManager INSTANCE = new UserManager();
    }

    private UserManager() {
    }

    public static UserManager getInstance() {
        return LazyHolder.INSTANCE;
    }

    public String getAccessToken() {
        // The default passed for a missing entry is the empty string; every string getter here
        // uses that same default.
        return PrefUtil.getStringValue(getContext(), SharedPrefsKey.PREF_KEY_ACCESS_TOKEN, "");
    }

    public void setAccessToken(String token) {
        PrefUtil.setStringValue(getContext(), SharedPrefsKey.PREF_KEY_ACCESS_TOKEN, token);
    }

    public int getUid() {
        // A missing user id reads as 0, the same default used for the store id.
        return PrefUtil.getIntValue(getContext(), SharedPrefsKey.PREF_KEY_USER_ID, 0);
    }

    public void setUid(int uid) {
        PrefUtil.setIntValue(getContext(), SharedPrefsKey.PREF_KEY_USER_ID, uid);
    }

    public String getRefreshToken() {
        return PrefUtil.getStringValue(getContext(), SharedPrefsKey.PREF_KEY_REFRESH_TOKEN, "");
    }

    public void setRefreshToken(String refreshToken) {
        PrefUtil.setStringValue(getContext(), SharedPrefsKey.PREF_KEY_REFRESH_TOKEN, refreshToken);
    }

    public String getAccount() {
        return PrefUtil.getStringValue(getContext(), SharedPrefsKey.PREF_KEY_ACCOUNT, "");
    }

    public void setAccount(String account) {
        PrefUtil.setStringValue(getContext(), SharedPrefsKey.PREF_KEY_ACCOUNT, account);
    }

    public String getPassword() {
        return PrefUtil.getStringValue(getContext(), SharedPrefsKey.PREF_KEY_PASSWORD, "");
    }

    public void setPassword(String password) {
        PrefUtil.setStringValue(getContext(), SharedPrefsKey.PREF_KEY_PASSWORD, password);
    }

    public void setFirst(boolean first) {
        PrefUtil.setBooleanValue(getContext(), SharedPrefsKey.PREF_KEY_FIRST, first);
    }

    public boolean getFirst() {
        // Both first flags default to true, so they read true until something stores false.
        return PrefUtil.getBooleanValue(getContext(), SharedPrefsKey.PREF_KEY_FIRST, true);
    }

    public String getStore() {
        return PrefUtil.getStringValue(getContext(), SharedPrefsKey.PREF_KEY_STORE, "");
    }

    public void setStore(String store) {
        PrefUtil.setStringValue(getContext(), SharedPrefsKey.PREF_KEY_STORE, store);
    }

    public int getStoreId() {
        return PrefUtil.getIntValue(getContext(), SharedPrefsKey.PREF_KEY_STORE_ID, 0);
    }

    public void setStoreId(int id) {
        PrefUtil.setIntValue(getContext(), SharedPrefsKey.PREF_KEY_STORE_ID, id);
    }

    public void setInstallFirst(boolean installFirst) {
        PrefUtil.setBooleanValue(getContext(), SharedPrefsKey.PREF_KEY_INSTALL_FIRST, installFirst);
    }

    public boolean getInstallFirst() {
        return PrefUtil.getBooleanValue(getContext(), SharedPrefsKey.PREF_KEY_INSTALL_FIRST, true);
    }

    /**
     * Clears only password, access token, store name and store id; account, uid, refresh token and
     * both first flags are kept, so the account can still be read back after logout.
     */
    public void logout() {
        PrefUtil.setStringValue(getContext(), SharedPrefsKey.PREF_KEY_PASSWORD, "");
        PrefUtil.setStringValue(getContext(), SharedPrefsKey.PREF_KEY_ACCESS_TOKEN, "");
        PrefUtil.setStringValue(getContext(), SharedPrefsKey.PREF_KEY_STORE, "");
        PrefUtil.setIntValue(getContext(), SharedPrefsKey.PREF_KEY_STORE_ID, 0);
    }
}
