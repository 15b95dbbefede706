/*
 * Both static entry points build a request and hand it to one lazily made shared instance, whose
 * single OkHttpClient runs calls in the background. deliver turns any non-2xx status into a
 * failure and reads the body off the main thread. It then posts the matching callback to the main
 * looper, so callers may touch views directly.
 */
package com.example.yujian.myapplication.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The app's HTTP client. Callbacks arrive on the main thread.
 */
public class OkHttp {
    private static OkHttp instance;
    private final OkHttpClient client = new OkHttpClient();
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Synchronized so that two threads asking at the same moment still get one instance and one
     * client.
     */
    public static synchronized OkHttp getInstance() {
        if (instance == null) {
            instance = new OkHttp();
        }
        return instance;
    }

    public static void getAsync(String url, DataCallBack callBack) {
        getInstance().deliver(new Request.Builder().url(url).build(), callBack);
    }

    public static void postAsync(String url, Map<String, String> params, DataCallBack callBack) {
        FormBody.Builder body = new FormBody.Builder();
        // Each map entry becomes one form-encoded field; an empty map sends a POST with an empty
        // form.
        for (Map.Entry<String, String> param : params.entrySet()) {
            body.add(param.getKey(), param.getValue());
        }
        getInstance().deliver(new Request.Builder().url(url).post(body.build()).build(), callBack);
    }

    private void deliver(final Request request, final DataCallBack callBack) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.requestFailure(request, e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    // Non-2xx replies take the failure path, so requestSuccess only ever receives
                    // bodies of successful responses.
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                // The body is read here on OkHttp's background thread, since string() blocks; only
                // the finished string crosses to the main thread.
                final String result = response.body().string();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.requestSuccess(result);
                    }
                });
            }
        });
    }

    /**
     * Whichever of the two methods is called runs on the main thread.
     */
    public interface DataCallBack {
        void requestFailure(Request request, IOException e);

        void requestSuccess(String result);
    }
}
