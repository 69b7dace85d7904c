/*
 * Stand-in for the xUtils 2.x HTTP client: one request (a GET/POST answered as text, or a file
 * download), only the members this app calls. It is sent with HttpURLConnection on the executor of
 * the HttpUtils_2 / HttpUtilsDownload that made it, and answers its RequestCallBack on the main
 * thread. A non-2xx status or an IOException is a failure.
 */
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.HttpEntity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

public class HttpHandler<T> {

    /** Failure text of a download whose file already holds the whole body (status 416). */
    private static final String DOWNLOADED_COMPLETELY = "maybe the file has downloaded completely";
    private static final int TIMEOUT = 15 * 1000;
    /** Least time between two onLoading calls, in ms; the last one is always sent. */
    private static final long LOADING_INTERVAL = 1000;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** One lock per download target, so two requests never write the same file at once. */
    private static final ConcurrentHashMap<String, Object> FILE_LOCKS = new ConcurrentHashMap<String, Object>();

    private final Executor executor;
    private final HttpRequest.HttpMethod method;
    private final String url;
    private final RequestParams params;
    private final String target;
    private final boolean autoResume;
    private final boolean autoRename;
    private final RequestCallBack<T> callBack;

    private volatile Attempt current;

    /**
     * Used by HttpUtils_2 / HttpUtilsDownload. With target null the answer is delivered as a String;
     * otherwise the body is written to the file target (GET) and the File is delivered.
     *
     * @param autoResume continue an existing target file with a Range request
     * @param autoRename rename the finished file to the name given by Content-Disposition
     */
    public HttpHandler(Executor executor, HttpRequest.HttpMethod method, String url, RequestParams params,
                       String target, boolean autoResume, boolean autoRename, RequestCallBack<T> callBack) {
        this.executor = executor;
        this.method = method;
        this.url = url;
        this.params = params;
        this.target = target;
        this.autoResume = autoResume;
        this.autoRename = autoRename;
        this.callBack = callBack;
    }

    /** Queues the request on the executor. */
    public void start() {
        Attempt attempt = new Attempt();
        current = attempt;
        executor.execute(attempt);
    }

    /** Stops the request: no further callback arrives except onCancelled. */
    public void cancel() {
        final Attempt attempt = current;
        if (attempt == null || attempt.cancelled || attempt.finished) {
            return;
        }
        attempt.cancelled = true;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callBack.onCancelled();
            }
        });
    }

    /** Sends a cancelled request again; a download with autoResume continues where its file ends. */
    public void resume() {
        Attempt attempt = current;
        if (attempt != null && attempt.cancelled) {
            start();
        }
    }

    private final class Attempt implements Runnable {
        volatile boolean cancelled;
        /** Set on the main thread once onSuccess/onFailure has been delivered. */
        volatile boolean finished;
        private long lastLoading;

        @Override
        public void run() {
            if (cancelled) {
                return;
            }
            post(new Runnable() {
                @Override
                public void run() {
                    callBack.onStart();
                }
            }, false);
            try {
                Object result;
                if (target == null) {
                    result = sendForText(this);
                } else {
                    Object lock = FILE_LOCKS.putIfAbsent(target, new Object());
                    if (lock == null) {
                        lock = FILE_LOCKS.get(target);
                    }
                    synchronized (lock) {
                        result = cancelled ? null : download(this);
                    }
                }
                if (cancelled) {
                    return;
                }
                @SuppressWarnings("unchecked")
                final ResponseInfo<T> info = new ResponseInfo<T>((T) result);
                post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onSuccess(info);
                    }
                }, true);
            } catch (HttpException e) {
                fail(e);
            } catch (IOException e) {
                String msg = e.getMessage() != null ? e.getMessage() : e.toString();
                fail(new HttpException(0, msg, e));
            }
        }

        private void fail(final HttpException e) {
            if (cancelled) {
                return;
            }
            post(new Runnable() {
                @Override
                public void run() {
                    callBack.onFailure(e, e.getMessage());
                }
            }, true);
        }

        /** Posts onLoading at most once per LOADING_INTERVAL, and always when last is true. */
        void loading(final long total, final long done, final boolean uploading, boolean last) {
            long now = System.currentTimeMillis();
            if (!last && now - lastLoading < LOADING_INTERVAL) {
                return;
            }
            lastLoading = now;
            post(new Runnable() {
                @Override
                public void run() {
                    callBack.onLoading(total, done, uploading);
                }
            }, false);
        }

        private void post(final Runnable call, final boolean isFinal) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    if (cancelled || finished) {
                        return;
                    }
                    if (isFinal) {
                        finished = true;
                    }
                    call.run();
                }
            });
        }
    }

    private static HttpURLConnection open(String address) throws IOException {
        // characters outside ASCII (e.g. a city name in the query) go out percent-encoded in UTF-8, as the
        // library's URI builder sends them
        StringBuilder ascii = new StringBuilder();
        for (char c : address.toCharArray()) {
            ascii.append(c < 128 ? String.valueOf(c) : URLEncoder.encode(String.valueOf(c), "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(ascii.toString()).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        return conn;
    }

    private static void checkStatus(HttpURLConnection conn, int code) throws IOException, HttpException {
        if (code < 200 || code >= 300) {
            String reason = conn.getResponseMessage();
            throw new HttpException(code, reason != null ? reason : "HTTP " + code, null);
        }
    }

    private String sendForText(Attempt attempt) throws IOException, HttpException {
        HttpURLConnection conn = open(url);
        try {
            conn.setRequestMethod(method.name());
            if (method == HttpRequest.HttpMethod.POST) {
                writeBody(conn, attempt);
            }
            int code = conn.getResponseCode();
            checkStatus(conn, code);
            long total = conn.getContentLengthLong();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            InputStream in = conn.getInputStream();
            try {
                byte[] buf = new byte[8192];
                long done = 0;
                int n;
                while ((n = in.read(buf)) != -1) {
                    if (attempt.cancelled) {
                        return null;
                    }
                    out.write(buf, 0, n);
                    done += n;
                    attempt.loading(total, done, false, false);
                }
                attempt.loading(total, done, false, true);
            } finally {
                in.close();
            }
            return out.toString(charsetOf(conn.getContentType()));
        } finally {
            conn.disconnect();
        }
    }

    private void writeBody(HttpURLConnection conn, final Attempt attempt) throws IOException {
        HttpEntity entity = params != null ? params.getBodyEntity() : null;
        String contentType = params != null ? params.getContentType() : null;
        if (contentType != null) {
            conn.setRequestProperty("Content-Type", contentType);
        }
        conn.setDoOutput(true);
        if (entity == null) {
            conn.setFixedLengthStreamingMode(0);
            conn.getOutputStream().close();
            return;
        }
        final long total = entity.getContentLength();
        if (total >= 0) {
            conn.setFixedLengthStreamingMode(total);
        }
        OutputStream body = new FilterOutputStream(conn.getOutputStream()) {
            private long done;

            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                out.write(b, off, len);
                done += len;
                attempt.loading(total, done, true, false);
            }

            @Override
            public void close() throws IOException {
                super.close();
                attempt.loading(total, done, true, true);
            }
        };
        try {
            entity.writeTo(body);
        } finally {
            body.close();
        }
    }

    private File download(Attempt attempt) throws IOException, HttpException {
        File file = new File(target);
        File dir = file.getAbsoluteFile().getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        long existing = autoResume && file.isFile() ? file.length() : 0;
        HttpURLConnection conn = open(url);
        try {
            if (existing > 0) {
                conn.setRequestProperty("Range", "bytes=" + existing + "-");
            }
            int code = conn.getResponseCode();
            if (code == 416) {
                throw new HttpException(code, DOWNLOADED_COMPLETELY, null);
            }
            checkStatus(conn, code);
            // a server that ignores Range answers 200 with the whole body: start the file again
            boolean append = existing > 0 && code == HttpURLConnection.HTTP_PARTIAL;
            long done = append ? existing : 0;
            long length = conn.getContentLengthLong();
            long total = length < 0 ? -1 : done + length;
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file, append);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    if (attempt.cancelled) {
                        return null;
                    }
                    out.write(buf, 0, n);
                    done += n;
                    attempt.loading(total, done, false, false);
                }
                attempt.loading(total, done, false, true);
            } finally {
                out.close();
                in.close();
            }
            if (autoRename) {
                String name = fileNameOf(conn.getHeaderField("Content-Disposition"));
                if (name != null && !name.equals(file.getName())) {
                    File renamed = new File(file.getAbsoluteFile().getParentFile(), name);
                    if (!renamed.exists() && file.renameTo(renamed)) {
                        file = renamed;
                    }
                }
            }
            return file;
        } finally {
            conn.disconnect();
        }
    }

    /** The charset parameter of a Content-Type value, UTF-8 when there is none. */
    private static String charsetOf(String contentType) {
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                String p = part.trim();
                if (p.regionMatches(true, 0, "charset=", 0, 8)) {
                    String cs = p.substring(8).replace("\"", "").trim();
                    if (cs.length() > 0) {
                        return cs;
                    }
                }
            }
        }
        return "UTF-8";
    }

    /** The filename parameter of a Content-Disposition value, or null; path parts are dropped. */
    private static String fileNameOf(String disposition) {
        if (disposition == null) {
            return null;
        }
        for (String part : disposition.split(";")) {
            String p = part.trim();
            if (p.regionMatches(true, 0, "filename=", 0, 9)) {
                String name = p.substring(9).replace("\"", "").trim();
                name = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
                return name.length() > 0 ? name : null;
            }
        }
        return null;
    }
}
