/*
 * Keeps one Retrofit ApiService built for the current server address and rebuilds it lazily when
 * that address changes. loadBaseUrl and saveBaseUrl change only the static baseUrl and the stored
 * preference. getInstance compares baseUrl with apiServiceUrl on every call, so a new address
 * takes effect on the next request without an explicit reset. getInstance is synchronized so that
 * two threads cannot both build the service at the same moment.
 */
package com.zenrilin.meiye.api;

import android.content.Context;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Hands out the Retrofit ApiService for the server address baseUrl. The address is a setting kept
 * in the preferences file "Meiye" under "baseUrl"; the default below is used only while no
 * address has been set.
 */
public class ApiClient {

    private static final String PREF_BASE_URL = "baseUrl";

    /**
     * Server address, a full URL ending with "/"; image and download paths are appended to it.
     */
    public static String baseUrl = "http://localhost:8080/";

    /**
     * The cached service and the address it was built with; getInstance always writes the two
     * together.
     */
    private static ApiService apiService;
    private static String apiServiceUrl;

    /**
     * Builds the service again when baseUrl has changed since the last call.
     */
    public static synchronized ApiService getInstance() {
        // Example: after saveBaseUrl switches to a new address, apiServiceUrl still holds the old
        // one, so equals fails and a fresh Retrofit is built.
        if (apiService == null || !baseUrl.equals(apiServiceUrl)) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            apiService = retrofit.create(ApiService.class);
            apiServiceUrl = baseUrl;
        }
        return apiService;
    }

    /**
     * Reads the address setting (at app start); keeps the current baseUrl when none is saved.
     */
    public static void loadBaseUrl(Context context) {
        baseUrl = context.getSharedPreferences("Meiye", Context.MODE_PRIVATE).getString(PREF_BASE_URL, baseUrl);
    }

    /**
     * Saves a new address (a full URL ending with "/") and uses it from the next request on.
     */
    public static void saveBaseUrl(Context context, String url) {
        context.getSharedPreferences("Meiye", Context.MODE_PRIVATE).edit().putString(PREF_BASE_URL, url).commit();
        baseUrl = url;
    }
}
