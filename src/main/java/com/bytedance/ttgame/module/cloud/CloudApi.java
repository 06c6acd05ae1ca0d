/*
 * Two endpoints that fetch the cloud config. Both pass the same query map, but they use different
 * paths.
 */
package com.bytedance.ttgame.module.cloud;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.QueryMap;

import java.util.Map;

/** The cloud config of the requesting channel (query channel_id). */
public interface CloudApi {

    @GET("/gsdk/cloud/config")
    Call<RequestCloudResponse> requestCloudWithCall(@QueryMap Map<String, String> params);

    /**
     * Same query map and response type as the call above, sent to the private path.
     */
    @GET("/gsdk/private/cloud/config")
    Call<RequestCloudResponse> requestCloudWithCallPrivatization(@QueryMap Map<String, String> params);
}
