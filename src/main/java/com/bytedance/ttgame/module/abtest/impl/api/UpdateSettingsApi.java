/*
 * Retrofit GET of the A/B test settings, answered as a SettingsResponse.
 */
package com.bytedance.ttgame.module.abtest.impl.api;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.AddCommonParams;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.Query;
import com.bytedance.ttgame.core.cache.SettingsResponse;

/** The A/B settings of the requesting app (common parameter aid) and user. */
public interface UpdateSettingsApi {

    /**
     * addCommonParams toggles the client's common parameters; uniqueId and userCreateTime are sent
     * as the unique_id and user_create_time query parameters.
     */
    @GET("/gsdk/abtest/settings")
    Call<SettingsResponse> fetchSettings(@AddCommonParams boolean addCommonParams,
                                         @Query("unique_id") String uniqueId,
                                         @Query("user_create_time") long userCreateTime);
}
