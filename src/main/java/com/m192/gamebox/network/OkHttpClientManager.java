/*
 * Sends form-encoded POSTs through one OkHttpClient and parses each successful body with Gson into
 * the type argument captured by the ResultCallback subclass. The result, or the error, is
 * delivered on the main thread through a Handler bound to the main looper. Network failures,
 * non-2xx status codes and parse exceptions all end in onError, with the request that was sent.
 * Each request ends in exactly one of the two callbacks.
 */
package com.m192.gamebox.network;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 以表单 POST 请求接口，用 Gson 把返回解析成回调的类型参数，并在主线程回调
 */
public class OkHttpClientManager {

    private static OkHttpClientManager instance;
    private final OkHttpClient client = new OkHttpClient();
    /**
     * Bound to the main looper, so callbacks reach UI code on the UI thread no matter which OkHttp
     * thread finished the call.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();

    public static synchronized OkHttpClientManager getInstance() {
        if (instance == null)
            instance = new OkHttpClientManager();
        return instance;
    }

    public <T> void postAsyn(String url, Map<String, String> params, final ResultCallback<T> callback) {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // A null value is sent as an empty field instead of being passed to the builder.
            builder.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        final Request request = new Request.Builder().url(url).post(builder.build()).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendError(request, e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // onError receives every exception thrown in this block: the IOException for a
                // status such as 404, a null body, or a Gson syntax error.
                try {
                    if (!response.isSuccessful())
                        throw new IOException("HTTP " + response.code());
                    // string() reads the whole body into memory. An empty body makes Gson return
                    // null, and that null is passed to onResponse.
                    final T result = gson.fromJson(response.body().string(), callback.mType);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result);
                        }
                    });
                } catch (Exception e) {
                    sendError(request, e, callback);
                } finally {
                    // Runs on every path and releases the connection; by this point the body has
                    // already been fully read.
                    response.close();
                }
            }
        });
    }

    private void sendError(final Request request, final Exception e, final ResultCallback<?> callback) {
        // Posting to the main looper makes onError run on the same thread as onResponse.
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(request, e);
            }
        });
    }

    public static abstract class ResultCallback<T> {

        final Type mType;

        public ResultCallback() {
            // Reads T from the anonymous subclass's generic superclass. Example: new
            // ResultCallback<List<SlideResult>>(){} yields List<SlideResult>, which Gson needs
            // because erasure hides T at runtime. The callback must therefore directly subclass
            // ResultCallback with a concrete type argument; a raw subclass makes this cast throw
            // ClassCastException.
            mType = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        }

        public abstract void onError(Request request, Exception e);

        public abstract void onResponse(T response);
    }
}
