package com.sdk.manager.impl;

import android.content.Context;

import com.sdk.bean.Attachment;
import com.sdk.bean.base.Response;
import com.sdk.event.system.UploadFileEvent;
import com.sdk.http.DataCallback;
import com.sdk.http.HttpClient;
import com.sdk.manager.FileManager;
import com.sdk.task.AsyncTaskProxyFactory;
import com.sdk.utils.Constants;
import com.sdk.utils.JsonUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greendao.global.User;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Uploads: each file is sent, on a background thread of its own and in call order, to the server's
 * upload url ("app/file.do?upload"), which keeps it and answers where it is served (domain +
 * fileUrl). Progress, completion and failure come back as UploadFileEvent; the Attachment that
 * uploadFile returns is only the request (callers ignore it). fileType: 1 image, 3 video, 4 document.
 */
public class FileManagerImpl implements FileManager {

    HttpClient httpClient = HttpClient.getInstance();

    private static FileManager instance;

    private final ExecutorService uploads = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "sdk-upload");
        thread.setDaemon(true);
        return thread;
    });

    private FileManagerImpl() {
    }

    public static synchronized FileManager getInstance() {
        if (instance == null) {
            instance = AsyncTaskProxyFactory.getProxy(new FileManagerImpl());
        }
        return instance;
    }

    @Override
    public void init(Context context) {
    }

    @Override
    public Attachment uploadFile(File file, int fileType, double ratio) {
        throw new UnsupportedOperationException();
    }

    /**
     * As the app calls it, the third argument is a Resource value and the fourth the image's index,
     * which the completed Attachment carries back.
     */
    @Override
    public Attachment uploadFile(File file, int fileType, int resourceType, int index) {
        return upload(file, fileType, "", index, file.getName());
    }

    /**
     * As the app calls it, the third argument is a Resource value.
     */
    @Override
    public Attachment uploadFile(File file, int fileType, int resourceType) {
        return upload(file, fileType, "", 0, file.getName());
    }

    @Override
    public Attachment uploadFile(File file, int fileType) {
        return upload(file, fileType, "", 0, file.getName());
    }

    /**
     * A document: the upload is named after its real name, which the Attachment carries back (the
     * size is the file's own, as the app passes it).
     */
    @Override
    public Attachment uploadFile(File file, int fileType, long size, String name) {
        return upload(file, fileType, "", 0, name);
    }

    @Override
    public Attachment uploadFile(File file, int fileType, User user) {
        throw new UnsupportedOperationException();
    }

    /**
     * The third argument is a tag ("cover", "product") that the completed Attachment carries back.
     */
    @Override
    public Attachment uploadFile(File file, int fileType, String tag) {
        return upload(file, fileType, tag, 0, file.getName());
    }

    @Override
    public void uploadFile(Attachment attachment) {
        throw new UnsupportedOperationException();
    }

    /**
     * The object storage credentials of the original service; the stand-in server's upload url
     * needs none, and nothing reads the reply.
     */
    @Override
    public void getStsToken() {
        httpClient.postRequest("app/material.do?getStsToken", new HashMap<String, String>(), new DataCallback() {
            @Override
            public void onData(String data) {
            }

            @Override
            public void onFailed(String msg) {
            }
        });
    }

    private Attachment upload(final File file, int fileType, String tag, int index, String name) {
        final Attachment attachment = new Attachment();
        attachment.setType(fileType);
        attachment.setTag(tag);
        attachment.setIndex(index);
        attachment.setLocalFilePath(file.getPath());
        attachment.setFileName(name);
        attachment.setFileSize(file.length());
        uploads.execute(() -> {
            try {
                JSONObject data = new JSONObject(send(file, attachment)).getJSONObject("data");
                attachment.setDomain(data.getString("domain"));
                attachment.setFileUrl(data.getString("fileUrl"));
                attachment.setProgress(100);
                EventBus.getDefault().post(new UploadFileEvent(UploadFileEvent.EventType.UPLOAD_COMPETED, null, attachment));
            } catch (Exception e) {
                EventBus.getDefault().post(new UploadFileEvent(UploadFileEvent.EventType.UPLOAD_FAILED, "上传失败", attachment));
            }
        });
        return attachment;
    }

    /**
     * POSTs the file's bytes, posting UPLOAD_PROGRESS_UPDATED as each tenth is written, and returns
     * the reply of a successful upload.
     */
    private String send(File file, Attachment attachment) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(HttpClient.getBaseUrl() + "app/file.do?upload&name="
                + URLEncoder.encode(attachment.getFileName(), "UTF-8")).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setFixedLengthStreamingMode(file.length());
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            if (Constants.token != null) {
                connection.setRequestProperty("token", Constants.token);
            }
            try (InputStream in = new FileInputStream(file); OutputStream out = connection.getOutputStream()) {
                byte[] buffer = new byte[Math.max(1, (int) Math.min(1 << 16, file.length() / 10 + 1))];
                long sent = 0;
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    sent += n;
                    attachment.setProgress((int) (sent * 100 / Math.max(1, file.length())));
                    EventBus.getDefault().post(new UploadFileEvent(UploadFileEvent.EventType.UPLOAD_PROGRESS_UPDATED, null, attachment));
                }
            }
            String body;
            try (InputStream in = connection.getInputStream()) {
                body = HttpClient.read(in);
            }
            if (!JsonUtil.jsonToObject(body, Response.class).isSuccess()) {
                throw new IOException(body);
            }
            return body;
        } finally {
            connection.disconnect();
        }
    }

    @Override
    public void destroy() {
    }
}
