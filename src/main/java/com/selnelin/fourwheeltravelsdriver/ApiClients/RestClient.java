/*
 * Builds a new Gson-converting Retrofit client for API on every get(), taking the base URL from
 * api.url as it is set at that moment.
 */
package com.selnelin.fourwheeltravelsdriver.ApiClients;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RestClient {
    //The server's address: the system property api.url
    public static API get() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("api.url", "http://localhost:8080/"))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
        return retrofit.create(API.class);
    }
}
