/*
 * Holds one shared OkHttpClient with a 10 s connect timeout and a 20 s read timeout, and builds
 * JSON POST, PUT, GET and DELETE calls from it. Some of these calls add an "Access-Token" header.
 * Each method returns a Call that has not been started, and the caller decides whether to execute
 * or enqueue it. Every builder overwrites the request and body kept in the instance fields.
 */
package com.braviza.apartmentengineering.api;

import com.orhanobut.logger.Logger;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class BaseApi {

    private static BaseApi baseApi;
    private OkHttpClient client;
    private Request request;
    private RequestBody body;
    private MediaType mediaType;

    /**
     * The instance is created on the first call, and later calls return that same object.
     */
    public static BaseApi getInstance() {
        if (baseApi == null) {
            baseApi = new BaseApi();
        }
        return baseApi;
    }

    private BaseApi() {
        client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        // Every body built in this class carries this media type, including the raw bytes sent by
        // postImage.
        mediaType = MediaType.parse("application/json");
    }

    public OkHttpClient getClient() {
        return client;
    }

    Call post(String url, String json) {
        Logger.d(url);
        body = RequestBody.create(mediaType, json);
        request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        return client.newCall(request);
    }

    /**
     * The byte array is sent with the JSON media type and no token header. The parameter hides the
     * field of the same name, which is why the field is written as this.body.
     */
    public Call postImage(String url, byte[] body) {
        this.body = RequestBody.create(mediaType, body);
        request = new Request.Builder()
                .url(url)
                .post(this.body)
                .build();
        return client.newCall(request);
    }

    /**
     * Works like the two-argument post but adds the token header; UserApi uses this form for every
     * call except login.
     */
    Call post(String url, String token, String json) {
        Logger.d(url);
        body = RequestBody.create(mediaType, json);
        request = new Request.Builder()
                .url(url)
                .post(body)
                .addHeader("Access-Token", token)
                .build();
        return client.newCall(request);
    }

    public Call put(String url, String json) {
        Logger.d(url);
        Logger.d(json);
        body = RequestBody.create(mediaType, json);
        request = new Request.Builder()
                .url(url)
                .put(body)
                .build();
        return client.newCall(request);
    }

    Call put(String url, String token, String json) {
        Logger.d(url);
        Logger.d(json);
        body = RequestBody.create(mediaType, json);
        request = new Request.Builder()
                .url(url)
                .put(body)
                .addHeader("Access-Token", token)
                .build();
        return client.newCall(request);
    }

    /**
     * A GET carries no body, so the token header is the only thing added to the URL.
     */
    public Call get(String url, String token) {
        Logger.d(url);
        request = new Request.Builder()
                .url(url)
                .get()
                .addHeader("Access-Token", token)
                .build();
        return client.newCall(request);
    }

    public Call delete(String url) {
        request = new Request.Builder()
                .url(url)
                .delete()
                .build();
        return client.newCall(request);
    }

    /**
     * This overload uses OkHttp's DELETE-with-body, so the JSON travels in the request body rather
     * than in the query.
     */
    public Call delete(String url, String json) {
        body = RequestBody.create(mediaType, json);
        request = new Request.Builder()
                .url(url)
                .delete(body)
                .build();
        return client.newCall(request);
    }
}
