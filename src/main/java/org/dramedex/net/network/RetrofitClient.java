/*
 * Builds the one Retrofit instance on first use, and every API interface is created from it. Later
 * calls return that same instance. The base address is read only once, so changing the string or
 * the property later has no effect on it.
 */
package org.dramedex.net.network;

import android.os.Handler;
import android.os.Looper;

import org.dramedex.net.R;
import org.dramedex.net.utils.MyAppClass;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * One Retrofit for the whole app. The server's address is the api_server_url setting; the host
 * may point it elsewhere with the api.url system property.
 */
public class RetrofitClient {
    private static Retrofit retrofit;

    public static Retrofit getRetrofitInstance() {
        if (retrofit == null) {
            // Retrofit requires this base address to end with '/'. The relative paths in the API
            // interfaces, such as "comments", are resolved against it.
            String url = System.getProperty("api.url", MyAppClass.getContext().getString(R.string.api_server_url));
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    // Replies reach the callbacks on the main thread, also where the host isn't Dalvik.
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        }
        return retrofit;
    }
}
