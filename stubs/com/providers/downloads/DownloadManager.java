// Stand-in for the download-provider library (com.providers.downloads), which no registry serves:
// downloads over HTTP to the given file on a background thread, keeps each address's record
// (status, file, sizes) in the preferences file "downloads" so that query answers, resumes a
// partial file with a range request, and reports to the listener on the main thread.
package com.providers.downloads;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Each start marks any task already downloading the same address as canceled, saves a pending
 * record keyed by the address as Gson JSON, and hands a new Task to a two-thread pool. The Task
 * changes the record's status only through the synchronized update, which refuses once the task is
 * canceled, so a replaced task reports onCanceled instead of success or failure. Listener calls
 * are posted to the main looper, and the running task posts copies of its entity so that later
 * writes do not change what the listener sees.
 */
public class DownloadManager {

    public static final int STATUS_PENDING = 1;
    public static final int STATUS_RUNNING = 2;
    public static final int STATUS_PAUSED = 4;
    public static final int STATUS_SUCCESSFUL = 8;
    public static final int STATUS_FAILED = 16;

    private static final String TAG = "DownloadManager";
    private static DownloadManager instance;

    private final Context context;
    private final SharedPreferences records;
    private final Gson gson = new Gson();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newFixedThreadPool(2, r -> {
        Thread thread = new Thread(r, TAG);
        thread.setDaemon(true);
        return thread;
    });
    // address -> the task that currently downloads it
    private final Map<String, Task> running = new HashMap<>();
    private boolean debug;

    private DownloadManager(Context context) {
        this.context = context;
        records = context.getSharedPreferences("downloads", Context.MODE_PRIVATE);
    }

    /** One manager for the application (a new one for a new application). */
    public static synchronized DownloadManager getInstance(Context context) {
        if (context != null && (instance == null || instance.context != context.getApplicationContext())) {
            instance = new DownloadManager(context.getApplicationContext());
        }
        return instance;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /**
     * Downloads that an earlier run left pending or running are paused, so they can be resumed.
     */
    public synchronized void initDownloadStatus() {
        for (String url : records.getAll().keySet()) {
            DownloadEntity entity = record(url);
            if (entity != null && !running.containsKey(url)
                    && (entity.mStatus == STATUS_PENDING || entity.mStatus == STATUS_RUNNING)) {
                entity.mStatus = STATUS_PAUSED;
                save(entity);
            }
        }
    }

    public synchronized List<DownloadEntity> query(Query query) {
        List<DownloadEntity> list = new ArrayList<>();
        for (String url : records.getAll().keySet()) {
            if (query.uri == null || query.uri.equals(url)) {
                DownloadEntity entity = record(url);
                if (entity != null) {
                    list.add(entity);
                }
            }
        }
        return list;
    }

    /**
     * Downloads the address to the request's file from the start, in place of any download of it
     * that is running (that one is canceled).
     */
    public synchronized void forceDownload(Request request, DownloadListener listener) {
        DownloadEntity entity = new DownloadEntity();
        entity.mUri = request.url;
        entity.mFileName = request.destination == null ? null : request.destination.getPath();
        start(entity, false, listener);
    }

    /**
     * Fetches the rest of the address's partial file; without a record the download fails.
     */
    public synchronized void resumeDownload(String url, DownloadListener listener) {
        DownloadEntity entity = url == null ? null : record(url);
        if (entity == null) {
            DownloadEntity missing = new DownloadEntity();
            missing.mUri = url;
            missing.mStatus = STATUS_FAILED;
            main.post(() -> listener.onFailed(missing, -1));
            return;
        }
        start(entity, true, listener);
    }

    private void start(DownloadEntity entity, boolean resume, DownloadListener listener) {
        Task old = running.remove(entity.mUri);
        if (old != null) {
            old.canceled = true;
        }
        entity.mStatus = STATUS_PENDING;
        save(entity);
        Task task = new Task(entity, resume, listener);
        running.put(entity.mUri, task);
        executor.execute(task);
    }

    private DownloadEntity record(String url) {
        String json = records.getString(url, null);
        return json == null ? null : gson.fromJson(json, DownloadEntity.class);
    }

    private synchronized boolean update(Task task, int status) {
        if (task.canceled) {
            return false;
        }
        task.entity.mStatus = status;
        save(task.entity);
        if (status == STATUS_SUCCESSFUL || status == STATUS_FAILED) {
            running.remove(task.entity.mUri);
        }
        return true;
    }

    private void save(DownloadEntity entity) {
        records.edit().putString(entity.mUri, gson.toJson(entity)).commit();
    }

    public static class Query {

        String uri;

        public Query setFilterByUri(String uri) {
            this.uri = uri;
            return this;
        }
    }

    public static class Request {

        final String url;
        Uri destination;

        public Request(String url) {
            this.url = url;
        }

        public Request setDestinationUri(Uri destination) {
            this.destination = destination;
            return this;
        }
    }

    private class Task implements Runnable {

        final DownloadEntity entity;
        final boolean resume;
        final DownloadListener listener;
        volatile boolean canceled;

        Task(DownloadEntity entity, boolean resume, DownloadListener listener) {
            this.entity = entity;
            this.resume = resume;
            this.listener = listener;
        }

        @Override
        public void run() {
            int reason = -1;
            HttpURLConnection connection = null;
            try {
                if (entity.mFileName == null) {
                    throw new IOException("no destination file");
                }
                File file = new File(entity.mFileName);
                File parent = file.getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
                long offset = resume && file.isFile() ? file.length() : 0;
                connection = (HttpURLConnection) new URL(entity.mUri).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                if (offset > 0) {
                    connection.setRequestProperty("Range", "bytes=" + offset + "-");
                }
                int code = connection.getResponseCode();
                if (code == 416 && offset > 0 && offset == entity.mTotalBytes) {
                    // The partial file was already whole.
                    finish(STATUS_SUCCESSFUL, 0);
                    return;
                }
                if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                    reason = code;
                    throw new IOException("HTTP " + code);
                }
                boolean append = code == HttpURLConnection.HTTP_PARTIAL;
                long length = connection.getContentLengthLong();
                entity.mCurrentBytes = append ? offset : 0;
                entity.mTotalBytes = length < 0 ? -1 : entity.mCurrentBytes + length;
                if (!update(this, STATUS_RUNNING)) {
                    reportCanceled();
                    return;
                }
                try (InputStream in = connection.getInputStream();
                     OutputStream out = new FileOutputStream(file, append)) {
                    byte[] buffer = new byte[16384];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        if (canceled) {
                            reportCanceled();
                            return;
                        }
                        out.write(buffer, 0, n);
                        entity.mCurrentBytes += n;
                        DownloadEntity progress = entity.copy();
                        main.post(() -> listener.onProgress(progress));
                    }
                }
                if (entity.mTotalBytes >= 0 && entity.mCurrentBytes != entity.mTotalBytes) {
                    throw new IOException("connection closed at " + entity.mCurrentBytes + " of " + entity.mTotalBytes);
                }
                entity.mTotalBytes = entity.mCurrentBytes;
                finish(STATUS_SUCCESSFUL, 0);
            } catch (IOException | RuntimeException e) {
                if (debug) {
                    Log.d(TAG, "download failed: " + entity.mUri, e);
                }
                finish(STATUS_FAILED, reason);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        private void reportCanceled() {
            DownloadEntity result = entity.copy();
            main.post(() -> listener.onCanceled(result));
        }

        private void finish(int status, int reason) {
            DownloadEntity result = entity.copy();
            result.mStatus = status;
            if (!update(this, status)) {
                reportCanceled();
                return;
            }
            if (debug) {
                Log.d(TAG, "download " + (status == STATUS_SUCCESSFUL ? "done: " : "failed: ") + entity.mUri);
            }
            main.post(status == STATUS_SUCCESSFUL ? () -> listener.onSuccess(result) : () -> listener.onFailed(result, reason));
        }
    }
}
