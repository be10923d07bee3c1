/*
 * Builds one OkHttp client and one Retrofit instance on the first getInstance call, and hands the
 * same NetApi proxy to every caller. The base URL is fixed at construction, taken from the
 * "sprout.host" property or from Params.NET_BASE_URL. HostInterceptor re-reads that property on
 * every call and rewrites each outgoing URL, so absolute URLs outside the base URL are redirected
 * as well.
 */
package com.dallafen.sprout.net;

import com.dl.common.constant.Params;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the one Retrofit NetApi of the app (OkHttp + Gson + RxJava2), based at Params.NET_BASE_URL.
 * <p>
 * The Java system property "sprout.host" (e.g. "http://127.0.0.1:18080/") points every request at
 * another server: scheme, host and port of each request (the API and the media host of the record
 * downloads alike) are replaced by it. Without it the code's own hosts stay.
 */
public class NetClient {

    private static final String HOST_PROPERTY = "sprout.host";

    /**
     * volatile makes the double-checked lock in getInstance publish a fully built client to other
     * threads.
     */
    private static volatile NetClient instance;

    private final NetApi netApi;

    private NetClient() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new HostInterceptor())
                .build();
        // When the override is set it also becomes the base URL, so relative API paths resolve
        // against it before the interceptor even runs.
        HttpUrl host = hostOverride();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(host != null ? host.toString() : Params.NET_BASE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        netApi = retrofit.create(NetApi.class);
    }

    public static NetClient getInstance() {
        if (instance == null) {
            synchronized (NetClient.class) {
                if (instance == null) {
                    instance = new NetClient();
                }
            }
        }
        return instance;
    }

    public NetApi getNetApi() {
        return netApi;
    }

    /**
     * The "sprout.host" setting as a URL, or null when unset.
     */
    private static HttpUrl hostOverride() {
        String value = System.getProperty(HOST_PROPERTY);
        // HttpUrl.parse returns null for a malformed value, which then counts as unset: the
        // default base URL is used and the interceptor passes requests through unchanged.
        return value == null ? null : HttpUrl.parse(value);
    }

    /**
     * Rewrites scheme, host and port of every request to the "sprout.host" setting, read per
     * request so a changed setting takes effect at once.
     */
    private static class HostInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            HttpUrl host = hostOverride();
            if (host == null) {
                return chain.proceed(request);
            }
            HttpUrl url = request.url().newBuilder()
                    .scheme(host.scheme())
                    .host(host.host())
                    .port(host.port())
                    .build();
            return chain.proceed(request.newBuilder().url(url).build());
        }
    }
}
