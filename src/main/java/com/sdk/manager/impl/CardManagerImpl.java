/*
 * Implements CardManager by posting the card info request and answering on the EventBus with a
 * CardEvent. Success carries the parsed User, and failure carries the error text. getInstance
 * hands out the object wrapped by AsyncTaskProxyFactory, so callers go through that proxy, which
 * runs HttpClient's blocking request. Every other card call throws at once, and nothing is sent
 * for it.
 */
package com.sdk.manager.impl;

import android.content.Context;

import com.sdk.event.card.CardEvent;
import com.sdk.http.DataCallback;
import com.sdk.http.HttpClient;
import com.sdk.manager.CardManager;
import com.sdk.task.AsyncTaskProxyFactory;
import com.sdk.utils.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import org.greendao.global.User;
import org.greenrobot.eventbus.EventBus;

/**
 * 名片. Only fetchCard is used by the app; the other calls are not supported.
 */
public class CardManagerImpl implements CardManager {

    /**
     * The shared client; every request here goes through it and so carries the stored token.
     */
    HttpClient httpClient = HttpClient.getInstance();

    /**
     * Holds the proxy, not the bare object, so every call through getInstance passes the proxy.
     */
    private static CardManager instance;

    private CardManagerImpl() {
    }

    public static synchronized CardManager getInstance() {
        // Synchronized so only one proxy is built, even when the first calls come from several
        // threads.
        if (instance == null) {
            instance = AsyncTaskProxyFactory.getProxy(new CardManagerImpl());
        }
        return instance;
    }

    /**
     * No setup needed: nothing here depends on the Context.
     */
    @Override
    public void init(Context context) {
    }

    @Override
    public void fetchCard() {
        // Sends no parameters, so the body is empty and only HttpClient's token header goes with
        // it.
        httpClient.postRequest("app/card.do?info", new HashMap<String, String>(), new DataCallback() {
            @Override
            public void onData(String data) {
                // data is "" when the reply has no data field. If parsing throws, DataCallback
                // catches it and onFailed posts the fixed FAILED message.
                User user = JsonUtil.jsonToObject(data, User.class);
                // No message on success; receivers read the payload through getUser.
                EventBus.getDefault().post(new CardEvent(CardEvent.EventType.FETCH_DATA_SUCCESS, null, user));
            }

            @Override
            public void onFailed(String msg) {
                // msg is the server's error or DataCallback.FAILED; the null payload leaves
                // getUser null.
                EventBus.getDefault().post(new CardEvent(CardEvent.EventType.FETCH_DATA_FAILED, msg, null));
            }
        });
    }

    @Override
    public void cardInfoEdit(Map<String, String> map) {
        // Throws for every caller; no request is made.
        throw new UnsupportedOperationException();
    }

    @Override
    public void changeAvatar(String attachmentId) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void changePhoto(String phoneNumber) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void defaultLabels() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void changeLabels(String labels) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void changeIntro(String code) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void changeWelcomemsg(String welcomemsg) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void changeSharemsg(String sharemsg) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void changeVideo(String id, String imgId, int duration) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void changeAudio(String id, int duration) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void comment(int page) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void addComment(String attachmentId, String imgId, String text) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void deleteComment(long cardCommentId) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void commentRecommend(long id) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void commentCancelRecommend(long id) {
        throw new UnsupportedOperationException();
    }

    /**
     * Nothing to release; the cached instance stays in place.
     */
    @Override
    public void destroy() {
    }
}
