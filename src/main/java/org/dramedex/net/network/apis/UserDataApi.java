/*
 * Declares the account reads: the user's profile as a User, and the account's active devices as
 * GetActiveDeviceModel entries. Both are looked up by user id and this device's android id.
 */
package org.dramedex.net.network.apis;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

import java.util.List;

import org.dramedex.net.models.GetActiveDeviceModel;
import org.dramedex.net.network.model.User;

public interface UserDataApi {
    @GET("user_data")
    Call<User> getUserData(@Header("API-KEY") String token, @Query("user_id") String userId, @Query("android_id") String androidId);

    @GET("active_devices")
    Call<List<GetActiveDeviceModel>> getActiveDevices(@Header("API-KEY") String token, @Query("user_id") String userId, @Query("android_id") String androidId);
}
