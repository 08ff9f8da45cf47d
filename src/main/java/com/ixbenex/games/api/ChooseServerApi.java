package com.ixbenex.games.api;

import okhttp3.ResponseBody;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * Api to handle to fetch Server url
 */
public interface ChooseServerApi {

    // Request to chooseServer with the given parameters
    @GET("chooseServer")
    Call<ResponseBody> requestServer(@QueryMap Map<String, String> options);

}
