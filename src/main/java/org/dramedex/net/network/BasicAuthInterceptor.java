package org.dramedex.net.network;

import ke.Credentials;
import ke.Interceptor;
import ke.Request;
import ke.Response;

/**
 * Attaches HTTP Basic credentials under the Authorization name to every request passing through
 * this interceptor.
 */
public class BasicAuthInterceptor implements Interceptor {
    private String credentials;

    public BasicAuthInterceptor(String username, String password) {
        // Encoded once here, so changed credentials need a new interceptor.
        this.credentials = Credentials.basic(username, password);
    }

    @Override
    public Response intercept(Chain chain) {
        Request request = chain.request();
        Request authenticatedRequest = request.newBuilder().b("Authorization", credentials).build();
        return chain.proceed(authenticatedRequest);
    }
}
