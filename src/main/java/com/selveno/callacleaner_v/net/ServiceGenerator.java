/*
 * Builds Retrofit 1 service proxies, each backed by a new OkHttp client, aimed at
 * RetrofitClient.apiUrl() and logging at BASIC level. The second factory can also add HTTP Basic
 * authentication. It does so only when both username and password are non-null, in which case an
 * interceptor puts Accept and Authorization headers on every request.
 */
package com.selveno.callacleaner_v.net;

import android.util.Base64;

import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.OkClient;

public class ServiceGenerator {

    private ServiceGenerator() {
    }

    public static <S> S createService(Class<S> serviceClass) {

        OkHttpClient okHttpClient = new OkHttpClient();
        // A limit of 1,000,000 seconds is about 11.6 days, so in practice slow reads and connects
        // wait without a limit.
        okHttpClient.setReadTimeout(1000000, TimeUnit.SECONDS);
        okHttpClient.setConnectTimeout(1000000, TimeUnit.SECONDS);
        RestAdapter.Builder builder = new RestAdapter.Builder().setEndpoint(RetrofitClient.apiUrl()).setLogLevel(RestAdapter.LogLevel.BASIC).setClient(new OkClient(okHttpClient));
        RestAdapter adapter = builder.build();
        return adapter.create(serviceClass);
    }

    public static <S> S createService(Class<S> serviceClass, final String username, final String password) {

        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.setReadTimeout(1000000, TimeUnit.SECONDS);
        okHttpClient.setConnectTimeout(1000000, TimeUnit.SECONDS);


        RestAdapter.Builder builder = new RestAdapter.Builder().setEndpoint(RetrofitClient.apiUrl()).setLogLevel(RestAdapter.LogLevel.BASIC).setClient(new OkClient(okHttpClient));
        // If either credential is null, no interceptor is set and requests go out the same as from
        // the one-argument factory.
        if (username != null && password != null) {
            final String credentials = username + ":" + password;
            builder.setRequestInterceptor(new RequestInterceptor() {
                @Override
                public void intercept(RequestFacade requestFacade) {
                    // The header is rebuilt for each request from "username:password" in Base64
                    // with no line breaks; for example, user a and password b give "Basic YTpi".
                    String authorizationString = "Basic " + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);
                    requestFacade.addHeader("Accept", "application/json");
                    requestFacade.addHeader("Authorization", authorizationString);
                }
            });
        }

        RestAdapter adapter = builder.build();
        return adapter.create(serviceClass);
    }
}
