package com.velrezo.api;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit instance for the shop backend ({@link ApiInterfaceMy}).
 * <p>
 * The base URL comes from the System property {@value #URL_PROPERTY} (default
 * {@value #DEFAULT_BASE_URL}). A non-empty token is sent on every request in the
 * {@value #TOKEN_HEADER} header. Callbacks are delivered on the main thread, as on a phone.
 */
public class ApiClient {

    public static final String URL_PROPERTY = "velrezo.api.url";
    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:8089/";
    /** Request header that carries the logged-in user's token (the raw token text). */
    public static final String TOKEN_HEADER = "token";

    private static OkHttpClient baseClient;

    private static synchronized OkHttpClient baseClient() {
        if (baseClient == null) {
            baseClient = new OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .build();
        }
        return baseClient;
    }

    /** The shop's base URL, always ending in "/". */
    public static String getBaseUrl() {
        String url = System.getProperty(URL_PROPERTY);
        if (url == null || url.trim().isEmpty()) {
            url = DEFAULT_BASE_URL;
        }
        url = url.trim();
        return url.endsWith("/") ? url : url + "/";
    }

    /** A Retrofit for ApiInterfaceMy; token may be null or empty when nobody is logged in. */
    public static Retrofit ApiClientNew(final String token) {
        OkHttpClient.Builder builder = baseClient().newBuilder();
        if (token != null && !token.trim().isEmpty()) {
            builder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request().newBuilder()
                            .header(TOKEN_HEADER, token)
                            .build();
                    return chain.proceed(request);
                }
            });
        }
        Gson gson = new GsonBuilder().setLenient().create();
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        Executor mainThread = new Executor() {
            @Override
            public void execute(Runnable command) {
                mainHandler.post(command);
            }
        };
        return new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .callbackExecutor(mainThread)
                .build();
    }
}
