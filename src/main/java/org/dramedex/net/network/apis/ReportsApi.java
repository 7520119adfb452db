/*
 * Declares the call that lists the reports a user has filed, each as a ReportModel. It looks them
 * up by user id and this device's android id.
 */
package org.dramedex.net.network.apis;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

import java.util.List;

import org.dramedex.net.network.model.ReportModel;

public interface ReportsApi {
    @GET("user_report")
    Call<List<ReportModel>> gettuserreport(@Header("API-KEY") String token, @Query("user_id") String userId, @Query("android_id") String androidId);
}
