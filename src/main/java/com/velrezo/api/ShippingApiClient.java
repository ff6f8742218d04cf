/*
 * Sends HTTP requests to a shipping-rate service through the com.squareup.okhttp client and passes
 * each reply to a ShippingApiResponseListener. A constructor sets up the client with long
 * timeouts, a disk cache and a TLS socket factory. makeGetRequest or makePostRequest then builds a
 * request on the base URL with two key headers, and executeRequest enqueues it. Replies arrive
 * asynchronously, tagged with the relative path that was requested, so one listener can tell
 * several calls apart.
 */
package com.velrezo.api;

import android.content.Context;
import android.util.Log;

import com.velrezo.R;
import com.velrezo.api.shpiing.ShippingTLSSocketFactory;
import com.velrezo.common.ShippingApiResponseListener;
import com.squareup.okhttp.Cache;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;

public class ShippingApiClient {

    /**
     * Read once at class load: the velrezo.shipping.url system property overrides the default.
     * Request paths are appended as given, so the value needs its trailing slash.
     */
    private static final String RAJAONGKIR_API_URL = System.getProperty("velrezo.shipping.url", "https://pro.rajaongkir.com/api/");
    private static final String API_KEY = "YOUR_RAJAONGKIR_API_KEY";
    private static final String ANDROID_KEY = "YOUR_ANDROID_KEY";

    private ShippingApiResponseListener acListener;
    private OkHttpClient client = new OkHttpClient();
    private Context context;

    public ShippingApiClient(Context context) {
        this.context = context;
        // This constructor requires the Context itself to implement ShippingApiResponseListener;
        // any other Context makes this cast throw ClassCastException.
        acListener = (ShippingApiResponseListener) context;
        try {
            // 100000 ms is 100 seconds each for connecting, writing and reading.
            client.setConnectTimeout(100000, TimeUnit.MILLISECONDS);
            client.setWriteTimeout(100000, TimeUnit.MILLISECONDS);
            client.setReadTimeout(100000, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
        }
        File httpCacheDirectory = new File(context.getCacheDir(), "https");
        try {
            // 10 * 1024 * 1024 = 10,485,760 bytes, kept in the https folder of the app cache
            // directory; on failure the error is only logged and the client runs without a cache.
            client.setCache(new Cache(httpCacheDirectory, 10 * 1024 * 1024));
        } catch (Exception e) {
            Log.d("Exception", e.getMessage());
        }
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, null, new SecureRandom());

            client.setSslSocketFactory(sslContext.getSocketFactory());

            // This replaces the factory set two lines up, so the client uses
            // ShippingTLSSocketFactory; if a caught exception is thrown first, the client keeps
            // the factory it had.
            client.setSslSocketFactory(new ShippingTLSSocketFactory());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same setup as the first constructor, but the listener is passed in, so the Context need not
     * implement it.
     */
    public ShippingApiClient(Context context, ShippingApiResponseListener acListener) {
        this.context = context;
        this.acListener = acListener;
        try {
            client.setConnectTimeout(100000, TimeUnit.MILLISECONDS);
            client.setWriteTimeout(100000, TimeUnit.MILLISECONDS);
            client.setReadTimeout(100000, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
        }
        File httpCacheDirectory = new File(context.getCacheDir(), "https");
        try {
            client.setCache(new Cache(httpCacheDirectory, 10 * 1024 * 1024));
        } catch (Exception e) {
            Log.d("Exception", e.getMessage());
        }
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, null, new SecureRandom());

            client.setSslSocketFactory(sslContext.getSocketFactory());

            client.setSslSocketFactory(new ShippingTLSSocketFactory());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
    }

    public void executeRequest(final String servicename, final Request request) {
        try {
            // enqueue returns at once and the callbacks run on OkHttp's dispatcher thread, so
            // listener code that touches views has to move to the main thread itself.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    Log.d("result - failure", "fail");
                    // Connection failures and timeouts are reported with the unable-to-connect
                    // text and code 404.
                    acListener.onErrorResponse(servicename, context.getResources().getString(R.string.txt_unable_to_connect), 404);
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    Log.d("Response : ", response.toString());
                    // 200, 201, 404 and 400 all go to onSuccessResponse with the raw body and the
                    // real status, so the listener must check statusCode to tell them apart.
                    // body().string() consumes the body, so each branch reads it exactly once.
                    if (response.code() == 200 || response.code() == 201) {
                        int statusCode = response.code();
                        String result = response.body().string();
                        Log.d("result - result ok", result);
                        acListener.onSuccessResponse(servicename, result, statusCode);
                    } else if (response.code() == 404) {
                        int statusCode = response.code();
                        String result = response.body().string();
                        Log.d("result - result ok", result);
                        acListener.onSuccessResponse(servicename,result, statusCode);
                    } else if (response.code() == 400) {
                        int statusCode = response.code();
                        String result = response.body().string();
                        Log.d("result - result ok", result);
                        acListener.onSuccessResponse(servicename,result, statusCode);
                    } else {
                        Log.d("result - result cancel", "error");
                        acListener.onErrorResponse(servicename, context.getResources().getString(R.string.txt_some_thing_wrong), 404);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Url is appended to the base URL and is also the servicename passed back to the listener, so
     * any query string must already be in Url.
     */
    public void makeGetRequest(String Url) {
        Log.e("url", RAJAONGKIR_API_URL + Url);
        Request.Builder request = new Request.Builder()
                .url(RAJAONGKIR_API_URL + Url)
                .header("key", API_KEY)
                .addHeader("android-key", ANDROID_KEY);
        Request httpRequest = request.get().build();
        executeRequest(Url, httpRequest);
    }

    public void makePostRequest(String Url, String params) {

        MediaType FORM = MediaType.parse("application/x-www-form-urlencoded");
        // params must already be form-encoded, for example "a=1&b=2", and is sent as given, with
        // no escaping here.
        RequestBody body = RequestBody.create(FORM, params);

        Request.Builder request = new Request.Builder()
                .url(RAJAONGKIR_API_URL + Url)
                .post(body)
                .addHeader("key", API_KEY)
                .addHeader("android-key", ANDROID_KEY)
                .addHeader("content-type", "application/x-www-form-urlencoded");
        Request httpRequest = request.build();
        executeRequest(Url, httpRequest);
    }

}
