package com.selveno.callacleaner_v.net;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One place for the app's services: Retrofit 1 callbacks through getmRestClient(), Retrofit 2
 * calls through getApiInterface() and createServicePlace(). The URLs come from the settings
 * api.url and places.url, which default to the real servers.
 */
public class RetrofitClient {
    private static RetrofitClient instance;
    private final RestClient mRestClient = ServiceGenerator.createService(RestClient.class);

    public static String apiUrl() {
        return System.getProperty("api.url", "https://api.provider.example/en/providerapp/");
    }

    public static synchronized RetrofitClient getInstance() {
        if (instance == null) {
            instance = new RetrofitClient();
        }
        return instance;
    }

    public RestClient getmRestClient() {
        return mRestClient;
    }

    public static RestClient getApiInterface() {
        return create(apiUrl());
    }

    public static RestClient createServicePlace() {
        return create(System.getProperty("places.url", "https://maps.googleapis.com/maps/api/"));
    }

    /**
     * Callbacks are posted to the main thread, as Retrofit does by itself on a device.
     */
    private static RestClient create(String baseUrl) {
        final Handler handler = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable runnable) {
                        handler.post(runnable);
                    }
                })
                .build()
                .create(RestClient.class);
    }
}
