/*
 * Loads app data (an address list from a bundled asset, banners, rankings, user settings, form
 * lists and level lists) and uploads device details, reporting every outcome as an EventBus event
 * rather than a return value. Each network method builds a map of string parameters and posts it
 * through the shared HttpClient. Its callback first parses the reply as a Response envelope to
 * check success, then parses the "data" field again into the bean type. It then posts either a
 * success event with that bean or a failure event carrying the server's error or a fixed retry
 * message. Callers obtain the object through getInstance, which hands back the
 * AsyncTaskProxyFactory proxy instead of the bare instance; init and destroy have empty bodies.
 */
package com.sdk.manager.impl;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.sdk.bean.Address;
import com.sdk.bean.base.Response;
import com.sdk.bean.report.Rank;
import com.sdk.bean.resource.Form;
import com.sdk.bean.system.BannerList;
import com.sdk.bean.team.Team;
import com.sdk.bean.user.UserSetting;
import com.sdk.event.report.RankEvent;
import com.sdk.event.resource.FormEvent;
import com.sdk.event.resource.LevelEvent;
import com.sdk.event.system.AddressEvent;
import com.sdk.event.system.UserSettingEvent;
import com.sdk.event.tianyan.BannerEvent;
import com.sdk.event.user.DeviceEvent;
import com.sdk.http.HttpClient;
import com.sdk.http.RequestUrl;
import com.sdk.http.RequestCallback;
import com.sdk.manager.DataManager;
import com.sdk.task.AsyncTaskProxyFactory;
import com.sdk.utils.JsonUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DataManagerImpl implements DataManager {

    private static final Logger logger = LoggerFactory.getLogger(DataManager.class);


    /**
     * Every request method sends through this one HttpClient singleton, fetched once when the
     * object is built.
     */
    HttpClient httpClient = HttpClient.getInstance();

    private Context context;

    /**
     * Private, so the only way to create an instance is getInstance.
     */
    private DataManagerImpl() {

    }

    /**
     * After the first getInstance call this holds whatever AsyncTaskProxyFactory.getProxy
     * returned, not the bare DataManagerImpl.
     */
    private static DataManager instance;

    /**
     * Synchronized so that two threads calling this for the first time at the same moment cannot
     * each build and wrap their own instance.
     */
    public static synchronized DataManager getInstance() {
        if(instance == null){
            instance = new DataManagerImpl();
            // The reference stored and returned is replaced by the proxy, so later calls through
            // getInstance reach these methods only by way of that proxy.
            instance = AsyncTaskProxyFactory.getProxy(instance);
        }

        return instance;
    }


    /**
     * Empty body: the context argument is neither stored nor used, and the fetch methods work
     * without any prior call here.
     */
    @Override
    public void init(Context context) {

    }

    /**
     * 获取地址信息
     * @param context
     * @param address 地址信息数据文件
     */
    @Override
    public void fetchAddress(final Context context,final String address) {
        // The asset is read and parsed on a new thread, so this method returns at once and the
        // list arrives only as an AddressEvent.
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringBuilder content = new StringBuilder();
                // Try-with-resources closes the reader, and with it the asset stream, on both
                // success and failure; the BufferedReader wraps this same stream and needs no
                // separate close.
                try (InputStreamReader in = new InputStreamReader(context.getResources().getAssets().open(address))) {
                    BufferedReader reader= new BufferedReader(in);
                    String line;
                    // readLine drops line terminators, so the file's lines are joined with nothing
                    // between them; valid JSON survives this because raw newlines can only sit
                    // between tokens.
                    while ((line = reader.readLine()) != null) {
                        content.append(line);
                    }

                    // The whole asset must be one JSON array of Address objects; the event carries
                    // a null error message on success.
                    List<Address> data = JsonUtil.jsonToList(content.toString(), Address.class);
                    EventBus.getDefault().post(new AddressEvent(AddressEvent.EventType.GET_DATA_SUCCESS,null,data));
                } catch (Exception e) {
                    e.printStackTrace();
                    EventBus.getDefault().post(new AddressEvent(AddressEvent.EventType.GET_DATA_FAILED,"请求失败,请稍后重试",null));
                }
            }
        }).start();
    }

    @Override
    public void banner() {
        // The banner request sends no parameters.
        HashMap<String, String> params = new HashMap<>();
        httpClient.postRequest(RequestUrl.BANNER, params, new RequestCallback() {
            @Override
            public void onResponse(String json) throws IOException {
                // The envelope is checked first; only when isSuccess is true is the raw text
                // parsed again to pull out the "data" payload.
                Response response = JsonUtil.jsonToObject(json, Response.class);
                if (response.isSuccess()) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        // optString returns the "data" field as text, so a nested object is passed
                        // to JsonUtil as its JSON string.
                        BannerList data = JsonUtil.jsonToObject(jsonObject.optString("data"),BannerList.class);
                        EventBus.getDefault().post(new BannerEvent(BannerEvent.EventType.FETCH_DATA_SUCCESS,null,data));
                    } catch (Exception e) {
                        EventBus.getDefault().post(new BannerEvent(BannerEvent.EventType.FETCH_DATA_FAILED,"请求失败,请稍后重试",null));
                    }
                } else {
                    // A reply that parses but is not successful passes the server's own error text
                    // on to subscribers.
                    EventBus.getDefault().post(new BannerEvent(BannerEvent.EventType.FETCH_DATA_FAILED,response.getError(),null));
                }
            }

            @Override
            public void onFailure(Throwable e) {
                // Transport failures carry no server message, so the fixed retry text is used.
                EventBus.getDefault().post(new BannerEvent(BannerEvent.EventType.FETCH_DATA_FAILED,"请求失败,请稍后重试",null));
            }
        });
    }

    @Override
    public void topList(int topType, int dateType, int dataType, String startTime, String endTime) {
        // These parameters reach only the TOP_LIST request; the dataType 3 branch passes the raw
        // arguments to topListResource, which builds its own map.
        Map<String,String> params = new HashMap<>();
        params.put("topType", String.valueOf(topType));
        params.put("dateType", String.valueOf(dateType));
        params.put("dataType", String.valueOf(dataType));
        // TextUtils.isEmpty treats both null and "" as empty, so either one leaves startTime out
        // of the request entirely.
        if(!TextUtils.isEmpty(startTime)){
            params.put("startTime", String.valueOf(startTime));
        }
        if(!TextUtils.isEmpty(endTime)){
            params.put("endTime", String.valueOf(endTime));
        }
        // dataType 3 is sent to the resource ranking endpoint; there, success arrives as
        // FETCH_RANK_RESOURCE_SUCCESS rather than FETCH_RANK_DATA_SUCCESS, while failures use the
        // same FETCH_RANK_DATA_FAILED type as this branch.
        if(dataType == 3){//资源排行
            topListResource( topType,  dateType,  dataType,  startTime,  endTime);
        }else {

            httpClient.postRequest(RequestUrl.TOP_LIST, params, new RequestCallback() {
                @Override
                public void onResponse(String json) throws IOException {
                    Response response = JsonUtil.jsonToObject(json, Response.class);
                    if (response.isSuccess()) {
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            Rank data = JsonUtil.jsonToObject(jsonObject.optString("data"), Rank.class);
                            EventBus.getDefault().post(new RankEvent(RankEvent.EventType.FETCH_RANK_DATA_SUCCESS, null, data));
                        } catch (Exception e) {
                            EventBus.getDefault().post(new RankEvent(RankEvent.EventType.FETCH_RANK_DATA_FAILED, "请求失败,请稍后重试", null));
                        }
                    } else {
                        EventBus.getDefault().post(new RankEvent(RankEvent.EventType.FETCH_RANK_DATA_FAILED, response.getError(), null));
                    }
                }

                @Override
                public void onFailure(Throwable e) {
                    EventBus.getDefault().post(new RankEvent(RankEvent.EventType.FETCH_RANK_DATA_FAILED, "请求失败,请稍后重试", null));
                }
            });

        }
    }

    /**
     * 资源排行
     * @param topType
     * @param dateType
     * @param dataType
     * @param startTime
     * @param endTime
     */
    @Override
    public void topListResource(int topType, int dateType, int dataType, String startTime, String endTime) {
        Map<String,String> params = new HashMap<>();
        // No dataType is sent here, since the endpoint itself selects resource ranking.
        params.put("topType", String.valueOf(topType));
        params.put("dateType", String.valueOf(dateType));
        if(!TextUtils.isEmpty(startTime)){
            params.put("startTime", String.valueOf(startTime));
        }
        if(!TextUtils.isEmpty(endTime)){
            params.put("endTime", String.valueOf(endTime));
        }
        httpClient.postRequest(RequestUrl.TOP_LIST_RESOURCE, params, new RequestCallback() {
            @Override
            public void onResponse(String json) throws IOException {
                Response response = JsonUtil.jsonToObject(json, Response.class);
                if (response.isSuccess()) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        Rank data = JsonUtil.jsonToObject(jsonObject.optString("data"), Rank.class);
                        // The separate success type lets subscribers tell resource rankings apart
                        // from the other rankings, though both share the Rank bean.
                        EventBus.getDefault().post(new RankEvent(RankEvent.EventType.FETCH_RANK_RESOURCE_SUCCESS, null, data));
                    } catch (Exception e) {
                        // Failures reuse the general ranking failure type, so a failed resource
                        // ranking looks the same as any other failed ranking.
                        EventBus.getDefault().post(new RankEvent(RankEvent.EventType.FETCH_RANK_DATA_FAILED, "请求失败,请稍后重试", null));
                    }
                } else {
                    EventBus.getDefault().post(new RankEvent(RankEvent.EventType.FETCH_RANK_DATA_FAILED, response.getError(), null));
                }
            }

            @Override
            public void onFailure(Throwable e) {
                EventBus.getDefault().post(new RankEvent(RankEvent.EventType.FETCH_RANK_DATA_FAILED, "请求失败,请稍后重试", null));
            }
        });
    }


    @Override
    public void userSetting() {
        // No parameters are sent; the reply's "data" is parsed into UserSetting.
        HashMap<String, String> params = new HashMap<>();
        httpClient.postRequest(RequestUrl.USER_SETTING, params, new RequestCallback() {
            @Override
            public void onResponse(String json) throws IOException {
                Response response = JsonUtil.jsonToObject(json, Response.class);
                if (response.isSuccess()) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        UserSetting data = JsonUtil.jsonToObject(jsonObject.optString("data"),UserSetting.class);
                        EventBus.getDefault().post(new UserSettingEvent(UserSettingEvent.EventType.GET_DATA_SUCCESS,null,data));
                    } catch (Exception e) {
                        EventBus.getDefault().post(new UserSettingEvent(UserSettingEvent.EventType.GET_DATA_FAILED,"请求失败,请稍后重试",null));
                    }
                } else {
                    EventBus.getDefault().post(new UserSettingEvent(UserSettingEvent.EventType.GET_DATA_FAILED,response.getError(),null));
                }
            }

            @Override
            public void onFailure(Throwable e) {
                EventBus.getDefault().post(new UserSettingEvent(UserSettingEvent.EventType.GET_DATA_FAILED,"请求失败,请稍后重试",null));
            }
        });
    }

    @Override
    public void uploadDeviceinfo(String deviceToken,String deviceId,String clientVersion) {
        Map<String, String> params = new HashMap<>();
        // The platform code is fixed at "2" for this Android client.
        params.put("platform", "2");// 客户端系统类型,2-Android
        // The OS version is read from the running device, not supplied by the caller.
        params.put("osVersion", Build.VERSION.RELEASE);// 操作系统版本
        params.put("deviceToken", deviceToken);// 消息通道编号
        params.put("deviceId", deviceId);// 设备号
        params.put("clientVersion", clientVersion);
        httpClient.postRequest(RequestUrl.UPLOAD_USER_DEVICE, params, new RequestCallback() {
            @Override
            public void onResponse(String json) throws IOException {
                Response response = JsonUtil.jsonToObject(json, Response.class);
                // Success carries no data: only the envelope's success flag is read.
                if (response.isSuccess()) {
                    EventBus.getDefault().post(new DeviceEvent(DeviceEvent.EventType.UPLOAD_DEVICEINFO_SUCCESS, null, null));
                } else {
                    EventBus.getDefault().post(new DeviceEvent(DeviceEvent.EventType.UPLOAD_DEVICEINFO_FAILED, response.getError(), null));
                }
            }

            @Override
            public void onFailure(Throwable e) {
                EventBus.getDefault().post(new DeviceEvent(DeviceEvent.EventType.UPLOAD_DEVICEINFO_FAILED, "请求失败,请稍后重试", null));

            }
        });

    }

    /**
     * 资源
     * @param userId
     * @param curPage
     * @param targetType
     * @param targetId
     */
    @Override
    public void formList(Long userId, final int curPage, int targetType, Long targetId) {
        // userId is sent only when non-null; targetType goes out only together with a non-null
        // targetId. For example, formList(null, 1, 2, null) sends only curPage=1.
        Map<String, String> params = new HashMap<>();
        if (userId != null) {
            params.put("userId", String.valueOf(userId));
        }
        params.put("curPage", String.valueOf(curPage));
        if (targetId != null) {
            params.put("targetType", String.valueOf(targetType));
            params.put("targetId", String.valueOf(targetId));
        }
        httpClient.postRequest(RequestUrl.FORM_LIST, params, new RequestCallback() {
            @Override
            public void onResponse(String json) throws IOException {
                Response response = JsonUtil.jsonToObject(json, Response.class);
                if (response.isSuccess()) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        Form data = JsonUtil.jsonToObject(jsonObject.optString("data"),Form.class);
                        // curPage is copied into every outcome event, success or failure, so
                        // subscribers can tell which page the result belongs to.
                        EventBus.getDefault().post(new FormEvent(FormEvent.EventType.FETCH_LIST_SUCCESS,null,data,curPage));
                    } catch (Exception e) {
                        EventBus.getDefault().post(new FormEvent(FormEvent.EventType.FETCH_LIST_FAILED,"请求失败,请稍后重试",null,curPage));
                    }
                } else {
                    EventBus.getDefault().post(new FormEvent(FormEvent.EventType.FETCH_LIST_FAILED,response.getError(),null,curPage));
                }
            }

            @Override
            public void onFailure(Throwable e) {
                EventBus.getDefault().post(new FormEvent(FormEvent.EventType.FETCH_LIST_FAILED,"请求失败,请稍后重试",null,curPage));
            }
        });
    }

    @Override
    public void myFormList(final int curPage) {
        Map<String, String> params = new HashMap<>();
        params.put("curPage", String.valueOf(curPage));
        // Page size is fixed at 20 here, while formList sends no page size.
        params.put("pageSize", String.valueOf(20));
        httpClient.postRequest(RequestUrl.MATERIAL_COLLECTFORMS, params, new RequestCallback() {
            @Override
            public void onResponse(String json) throws IOException {
                Response response = JsonUtil.jsonToObject(json, Response.class);
                if (response.isSuccess()) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        Form data = JsonUtil.jsonToObject(jsonObject.optString("data"),Form.class);
                        EventBus.getDefault().post(new FormEvent(FormEvent.EventType.FETCH_LIST_SUCCESS,null,data,curPage));
                    } catch (Exception e) {
                        EventBus.getDefault().post(new FormEvent(FormEvent.EventType.FETCH_LIST_FAILED,"请求失败,请稍后重试",null,curPage));
                    }
                } else {
                    EventBus.getDefault().post(new FormEvent(FormEvent.EventType.FETCH_LIST_FAILED,response.getError(),null,curPage));
                }
            }

            @Override
            public void onFailure(Throwable e) {
                EventBus.getDefault().post(new FormEvent(FormEvent.EventType.FETCH_LIST_FAILED,"请求失败,请稍后重试",null,curPage));
            }
        });
    }

    /**
     * 等级和体验值
     */
    @Override
    public void levelList() {
        HashMap<String, String> params = new HashMap<>();
        httpClient.postRequest(RequestUrl.FETCH_LEVELLIST, params, new RequestCallback() {
            @Override
            public void onResponse(String json) throws IOException {
                Response response = JsonUtil.jsonToObject(json, Response.class);
                if (response.isSuccess()) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        // Here "data" is a JSON array, parsed into a list of Team.Level rather
                        // than a single bean.
                        List<Team.Level> data = JsonUtil.jsonToList(jsonObject.optString("data"),Team.Level.class);
                        EventBus.getDefault().post(new LevelEvent(LevelEvent.EventType.FETCH_LIST_SUCCESS,null,data));
                    } catch (Exception e) {
                        EventBus.getDefault().post(new LevelEvent(LevelEvent.EventType.FETCH_LIST_FAILED,"请求失败,请稍后重试",null));
                    }
                } else {
                    EventBus.getDefault().post(new LevelEvent(LevelEvent.EventType.FETCH_LIST_FAILED,response.getError(),null));
                }
            }

            @Override
            public void onFailure(Throwable e) {
                EventBus.getDefault().post(new LevelEvent(LevelEvent.EventType.FETCH_LIST_FAILED,"请求失败,请稍后重试",null));
            }
        });
    }


    /**
     * Empty body: no state is released, and the singleton stays cached in instance.
     */
    @Override
	public void destroy() {
	}

}
