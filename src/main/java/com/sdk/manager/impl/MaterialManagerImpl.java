/*
 * Sends the material requests the app relies on: listing a space's materials, loading one material
 * from the team or public endpoint, fetching forward info, publishing, generating a QR code,
 * changing sync status, listing public materials and taking a material offline. Each call builds a
 * map of form fields, posts it through the shared HttpClient and returns straight away. The
 * callback then parses the reply with JsonUtil and posts a MaterialEvent, ShareEvent, QrcodeEvent
 * or RelativeEvent on the default EventBus through the static post helper. Successes and failures
 * use paired event types, and a failure carries only the server message. The remaining interface
 * methods throw UnsupportedOperationException.
 */
package com.sdk.manager.impl;

import android.content.Context;
import android.text.TextUtils;

import com.sdk.bean.resource.Material;
import com.sdk.bean.resource.ShareInfo;
import com.sdk.event.resource.MaterialEvent;
import com.sdk.event.resource.QrcodeEvent;
import com.sdk.event.resource.RelativeEvent;
import com.sdk.event.resource.ShareEvent;
import com.sdk.http.DataCallback;
import com.sdk.http.HttpClient;
import com.sdk.manager.MaterialManager;
import com.sdk.task.AsyncTaskProxyFactory;
import com.sdk.utils.JsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 素材. The calls the app makes; the others are not supported.
 */
public class MaterialManagerImpl implements MaterialManager {

    /**
     * Shared client for every request here, taken when the single instance is built.
     */
    HttpClient httpClient = HttpClient.getInstance();

    private static MaterialManager instance;

    private MaterialManagerImpl() {
    }

    public static synchronized MaterialManager getInstance() {
        if (instance == null) {
            // Caches the AsyncTaskProxyFactory proxy around a new implementation; because
            // getInstance is synchronized, only one is made.
            instance = AsyncTaskProxyFactory.getProxy(new MaterialManagerImpl());
        }
        return instance;
    }

    @Override
    public void init(Context context) {
    }

    @Override
    public void list(long categoryId, String keyword, Long typeId, int page) {
        // Throws at once without posting any event, like the other unsupported calls.
        throw new UnsupportedOperationException();
    }

    @Override
    public void list3(long categoryId, Long typeId, int page) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void list2(long categoryId, String keyword, Long typeId, int page) {
        throw new UnsupportedOperationException();
    }

    /**
     * A page of a space's materials, newest first, as the app calls it: the keyword, the space
     * (0: all), the Resource type ("": all), the flowId of the last material shown (null: the first
     * page) and the page size.
     */
    @Override
    public void list(String keyword, final long spaceId, String type, final Long lastFlowId, int pageSize) {
        Map<String, String> params = new HashMap<>();
        // A null or empty keyword leaves the field out, which is how an unfiltered list is asked
        // for.
        if (!TextUtils.isEmpty(keyword)) {
            params.put("keyword", keyword);
        }
        // spaceId is always sent, 0 included.
        params.put("spaceId", String.valueOf(spaceId));
        // A null type is sent as "", the same as asking for every type.
        params.put("type", type == null ? "" : type);
        // Paging is by cursor, not by page number. lastId is sent only after the first page; for
        // example, 57 asks for what comes after flowId 57.
        if (lastFlowId != null) {
            params.put("lastId", String.valueOf(lastFlowId));
        }
        params.put("pageSize", String.valueOf(pageSize));
        httpClient.postRequest("app/material.do", params, new DataCallback() {
            @Override
            public void onData(String data) {
                // The reply data is read as a JSON array of Material.
                List<Material> materials = JsonUtil.jsonToList(data, Material.class);
                // A null lastFlowId marks the first page and gives FETCH_LIST_SUCCESS, while any
                // cursor gives FETCH_LIST_MORE_SUCCESS. The cursor and the space go back in the
                // event so that a subscriber can match the list to the request that produced it.
                post(new MaterialEvent(lastFlowId == null ? MaterialEvent.EventType.FETCH_LIST_SUCCESS
                        : MaterialEvent.EventType.FETCH_LIST_MORE_SUCCESS, null, materials, lastFlowId, spaceId));
            }

            @Override
            public void onFailed(String msg) {
                // The failure event carries neither the cursor nor the space, so subscribers
                // cannot tell which list failed.
                post(new MaterialEvent(MaterialEvent.EventType.FETCH_LIST_FAILED, msg, null));
            }
        });
    }

    @Override
    public void myList(String keyword, Long type, int page) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void myForwards(Long sender_id, int page) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void detail(long id) {
        detail("app/material.do?detail", id);
    }

    @Override
    public void detailTK(long id) {
        // Same request shape on the public endpoint. Both variants post the same FETCH_DETAIL
        // events, so a subscriber cannot tell them apart.
        detail("app/tanke/material.do?detail", id);
    }

    private void detail(String url, long id) {
        Map<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(id));
        httpClient.postRequest(url, params, new DataCallback() {
            @Override
            public void onData(String data) {
                // The reply data is parsed into a single Material.
                post(new MaterialEvent(MaterialEvent.EventType.FETCH_DETAIL_SUCCESS, null, JsonUtil.jsonToObject(data, Material.class)));
            }

            @Override
            public void onFailed(String msg) {
                post(new MaterialEvent(MaterialEvent.EventType.FETCH_DETAIL_FAILED, msg, null));
            }
        });
    }

    @Override
    public void materialGetForwardInfo(long materialId) {
        Map<String, String> params = new HashMap<>();
        // The material id goes out under the name "id".
        params.put("id", String.valueOf(materialId));
        httpClient.postRequest("app/material.do?getForwardInfo", params, new DataCallback() {
            @Override
            public void onData(String data) {
                // The reply is parsed into ShareInfo and posted as a ShareEvent rather than a
                // MaterialEvent.
                post(new ShareEvent(ShareEvent.EventType.FETCH_DATA_SUCCESS, null, JsonUtil.jsonToObject(data, ShareInfo.class)));
            }

            @Override
            public void onFailed(String msg) {
                post(new ShareEvent(ShareEvent.EventType.FETCH_DATA_FAILED, msg, null));
            }
        });
    }

    @Override
    public void materialForward(long resourceId) {
        throw new UnsupportedOperationException();
    }

    /**
     * Publishes a material: the materialVo.* values the release screens build.
     */
    @Override
    public void create(Map<String, String> materialVo) {
        // The caller's map is used as the request body as it stands, with no fields added or
        // checked here.
        httpClient.postRequest("app/material.do?create", materialVo, new DataCallback() {
            @Override
            public void onData(String data) {
                // Success carries no material; subscribers only learn that publishing went
                // through.
                post(new MaterialEvent(MaterialEvent.EventType.CREATE_SUCCESS, null, null));
            }

            @Override
            public void onFailed(String msg) {
                post(new MaterialEvent(MaterialEvent.EventType.CREATE_FAILED, msg, null));
            }
        });
    }

    /**
     * The URL of a QR code image that opens the target (targetType, targetId) for the content.
     */
    @Override
    public void genQrcode(int targetType, long targetId, int contentType, long contentId) {
        Map<String, String> params = new HashMap<>();
        params.put("targetType", String.valueOf(targetType));
        params.put("targetId", String.valueOf(targetId));
        params.put("contentType", String.valueOf(contentType));
        params.put("contentId", String.valueOf(contentId));
        // All four values are sent as decimal text.
        httpClient.postRequest("app/gen_qr_code.do", params, new DataCallback() {
            @Override
            public void onData(String data) {
                // The reply data is passed on as the raw string, not parsed.
                post(new QrcodeEvent(QrcodeEvent.EventType.GET_QRCODE_SUCCESS, null, data));
            }

            @Override
            public void onFailed(String msg) {
                post(new QrcodeEvent(QrcodeEvent.EventType.GET_QRCODE_FAILED, msg, null));
            }
        });
    }

    @Override
    public void materialRecommend(int type, String cardId) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void materialCheckRecommend(int type, long resourceId) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void materialCancelRecommend(int type, String content) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void materialRelated(long cardId, String keyword, int type, int page) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void linkList(int materialId, String type, Long cardId, int page) {
        throw new UnsupportedOperationException();
    }

    /**
     * Syncs the material to the sub-teams (status 1) or cancels that (0); the event carries the
     * material's sync state as the server gives it back.
     */
    @Override
    public void materialSyncStatus(long materialId, Integer status) {
        Map<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(materialId));
        // String.valueOf on a null Integer gives "null", so a null status is sent as that text.
        params.put("status", String.valueOf(status));
        httpClient.postRequest("app/material.do?changeSyncStatus", params, new DataCallback() {
            @Override
            public void onData(String data) {
                // The reply data is parsed as one Integer, which is the sync state the event
                // reports.
                post(new RelativeEvent(RelativeEvent.EventType.SYNC_STATUS_SUCCESS, null, JsonUtil.jsonToObject(data, Integer.class)));
            }

            @Override
            public void onFailed(String msg) {
                post(new RelativeEvent(RelativeEvent.EventType.SYNC_STATUS_FAILED, msg, null));
            }
        });
    }

    @Override
    public void fetchMaterialRecommend() {
        throw new UnsupportedOperationException();
    }

    /**
     * The public materials, for a visitor who is not logged in.
     */
    @Override
    public void materialTanke(int type, Long materialId) {
        Map<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(type));
        // A null materialId is likewise sent as the text "null".
        params.put("materialId", String.valueOf(materialId));
        httpClient.postRequest("app/tanke/material.do", params, new DataCallback() {
            @Override
            public void onData(String data) {
                // The reply is read as a list of Material under its own FETCH_TANKE event types,
                // separate from those of the space list.
                post(new MaterialEvent(MaterialEvent.EventType.FETCH_TANKE_LIST_SUCCESS, null, JsonUtil.jsonToList(data, Material.class)));
            }

            @Override
            public void onFailed(String msg) {
                post(new MaterialEvent(MaterialEvent.EventType.FETCH_TANKE_LIST_FAILED, msg, null));
            }
        });
    }

    /**
     * Takes the material offline with status -1, which the app calls deleting.
     */
    @Override
    public void delete(long id, int status) {
        Map<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(id));
        // The status goes out as given. Nothing here checks that it is -1, yet a success is always
        // reported as DELETE_SUCCESS.
        params.put("status", String.valueOf(status));
        httpClient.postRequest("app/material.do?changeOnline", params, new DataCallback() {
            @Override
            public void onData(String data) {
                post(new MaterialEvent(MaterialEvent.EventType.DELETE_SUCCESS, null, null));
            }

            @Override
            public void onFailed(String msg) {
                post(new MaterialEvent(MaterialEvent.EventType.DELETE_FAILED, msg, null));
            }
        });
    }

    /**
     * Static helper shared by every callback, so each one posts to the default EventBus.
     */
    private static void post(Object event) {
        EventBus.getDefault().post(event);
    }

    @Override
    public void destroy() {
    }
}
