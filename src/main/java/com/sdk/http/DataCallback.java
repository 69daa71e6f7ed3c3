package com.sdk.http;

import com.sdk.bean.base.Response;
import com.sdk.utils.JsonUtil;

import org.json.JSONObject;

/**
 * A RequestCallback that reads the reply envelope: onData gets the text of "data" ("" when the
 * reply has none), onFailed the server's error, or the fixed message when there is no usable reply.
 */
public abstract class DataCallback implements RequestCallback {

    public static final String FAILED = "请求失败,请稍后重试";

    public abstract void onData(String data) throws Exception;

    public abstract void onFailed(String msg);

    @Override
    public void onResponse(String result) {
        Response response = JsonUtil.jsonToObject(result, Response.class);
        if (!response.isSuccess()) {
            onFailed(response.getError());
            return;
        }
        try {
            onData(new JSONObject(result).optString("data"));
        } catch (Exception e) {
            onFailed(FAILED);
        }
    }

    @Override
    public void onFailure(Throwable e) {
        onFailed(FAILED);
    }
}
