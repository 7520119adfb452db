package account;

import ef.b_2;
import ef.c0_2;
import ef.d_2;

import org.dramedex.net.network.model.RatingModel;

/**
 * Callback for the logout request. The session is cleared locally right after the request is
 * issued, so nothing here affects the UI.
 */
class LogoutCallback implements d_2 {
    final LogoutClickListener logoutClickListener;

    LogoutCallback(LogoutClickListener logoutClickListener) {
        this.logoutClickListener=logoutClickListener;
    }

    @Override
    public void a(b_2 call, c0_2 response) {
        ((RatingModel) response.a()).getStatus().equalsIgnoreCase("success");
    }

    @Override
    public void b(b_2 call, Throwable t) {
    }
}
