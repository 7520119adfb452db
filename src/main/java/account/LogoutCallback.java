/*
 * Receives the reply to the logout request sent by LogoutClickListener. A non-null body is read as
 * a RatingModel and its status compared with "success" ignoring case; a failure does nothing.
 */
package account;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Callback;

import org.dramedex.net.network.model.RatingModel;

class LogoutCallback implements Callback {
    final LogoutClickListener logoutClickListener;

    LogoutCallback(LogoutClickListener logoutClickListener) {
        this.logoutClickListener=logoutClickListener;
    }

    @Override
    public void onResponse(Call call, Response response) {
        // An error status comes without a body.
        if (response.body() != null)
            ((RatingModel) response.body()).getStatus().equalsIgnoreCase("success");
    }

    @Override
    public void onFailure(Call call, Throwable t) {
    }
}
