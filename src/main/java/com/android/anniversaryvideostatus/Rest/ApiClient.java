/*
 * Builds a new Retrofit on each call and reads the api.base.url property at that moment, so tests
 * can repoint it between screens. Retrofit requires the value to end in a slash, and Gson parses
 * the bodies.
 */
package com.android.anniversaryvideostatus.Rest;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    /**
     * The video web API's address is the setting api.base.url; it defaults to the stand-in video
     * server of stubs/server on this machine.
     */
    public static final String BASE_URL_SETTING = "api.base.url";

    public static Retrofit getClient() {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty(BASE_URL_SETTING, "http://localhost:8080/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
