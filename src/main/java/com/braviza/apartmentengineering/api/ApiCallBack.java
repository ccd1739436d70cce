/*
 * Turns OkHttp callbacks into two hooks that run on the UI thread. The response body is read as
 * text and its integer "code" field is parsed. A code of 1 passes the raw text to saveResult, and
 * any other code goes to errorCode. Subclasses therefore see -1 for a transport failure, 0 when
 * the code is missing or cannot be parsed, and otherwise the server's own value.
 */
package com.braviza.apartmentengineering.api;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.braviza.apartmentengineering.ui.module.application.ApartmentEngineeringApplication;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ApiCallBack implements Callback {
    private ApartmentEngineeringApplication application;

    /**
     * The application singleton is captured here because OkHttp runs these callbacks on a worker
     * thread and runOnUIThread is needed to hand results back.
     */
    public ApiCallBack() {
        application = ApartmentEngineeringApplication.getAppInstance();
    }

    protected abstract void errorCode(int code);

    protected abstract void saveResult(String result);

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        application.runOnUIThread(() -> errorCode(-1));
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) {
        String result = getResult(response);
        Logger.d(result);
        int code = getCode(result);
        if (code == 1) {
            application.runOnUIThread(() -> saveResult(result));
        } else {
            application.runOnUIThread(() -> errorCode(code));
        }
    }

    private String getResult(Response response) {
        String result = null;
        try {
            if (response != null) {
                ResponseBody responseBody = response.body();
                if (responseBody != null) {
                    result = responseBody.string();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    private int getCode(String result) {
        // The code stays 0 when the body is null, empty, not valid JSON or has no "code" key, so
        // all of those cases end in errorCode(0).
        int code = 0;
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.has("code")) {
                    code = jsonObject.getInt("code");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return code;
    }

}
