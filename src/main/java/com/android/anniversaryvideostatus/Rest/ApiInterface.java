/*
 * Declares the single endpoint: a GET to getVdo, relative to ApiClient's base URL, carrying an
 * Authorization header and four query parameters. The caller parses the returned JSON object
 * itself.
 */
package com.android.anniversaryvideostatus.Rest;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface ApiInterface {
    /** Lists the videos of a category; the answer holds them in its "Record" array. */
    @GET("getVdo")
    Call<JsonObject> getVdo(@Header("Authorization") String authHeader, @Query("api_key") String apiKey,
                            @Query("api_user") String apiUser, @Query("app_id") String appId,
                            @Query("category") String category);
}
