/*
 * Runs when the logout dialog's positive button is pressed. It sends a logout request with the
 * user id and the device's ANDROID_ID, then, without waiting for the reply, clears the local login
 * state and restarts the app from the splash screen. The user id is read before the session keys
 * are removed, since USER_COLUMN_USER_ID is among the keys deleted afterwards.
 */
package account;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;

import org.dramedex.net.SplashScreenActivity;
import org.dramedex.net.network.RetrofitClient;
import org.dramedex.net.network.apis.HomeContentApi;
import org.dramedex.net.utils.ToastHelper;
import org.dramedex.net.utils.SessionPrefs;
import org.dramedex.net.utils.SubscriptionUtils;

class LogoutClickListener implements DialogInterface.OnClickListener {
    final AccountFragment accountFragment;
    final SessionPrefs sessionPrefs;
    LogoutClickListener(AccountFragment accountFragment, SessionPrefs sessionPrefs) {
        this.accountFragment = accountFragment;
        this.sessionPrefs=sessionPrefs;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // ANDROID_ID identifies this device to the logout endpoint alongside the user id.
        String android_id = Settings.Secure.getString(accountFragment.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        HomeContentApi apiService = RetrofitClient.getRetrofitInstance().create(HomeContentApi.class);
        String userId=sessionPrefs.getString("USER_COLUMN_USER_ID");
        apiService.setlog_ot_user("YOUR_API_KEY",userId,android_id).enqueue(new LogoutCallback(this));
        // The success toast is shown as soon as the request is queued, not when the server
        // replies.
        new ToastHelper(accountFragment.getContext()).showSuccess("خروج از حساب با موفقیت انجام شد.");
        SharedPreferences.Editor editor= accountFragment.getActivity().getSharedPreferences("login_status", Context.MODE_PRIVATE).edit();
        editor.putBoolean("login_status", false);
        editor.apply();
        editor.commit();
        // A fresh SessionPrefs shadows the field. Setting LOGGED to false is what onViewCreated
        // and openSubscription check, so the next account screen is built for a guest.
        SessionPrefs sessionPrefs = new SessionPrefs(accountFragment.getContext());
        sessionPrefs.remove("USER_COLUMN_NAME");
        sessionPrefs.remove("USER_COLUMN_EMAIL");
        sessionPrefs.remove("USER_COLUMN_STATUS");
        sessionPrefs.remove("USER_COLUMN_PROFILE_IMAGE_URL");
        sessionPrefs.remove("USER_COLUMN_USER_ID");
        sessionPrefs.remove("SUBS_COLUMN_EXPIRE_TIME_ST");
        sessionPrefs.put("LOGGED", false);
        SubscriptionUtils.clearSubscription(accountFragment.getActivity());
        // The splash screen is started before finishAffinity, which closes MainActivity and the
        // activities below it in the task, so Back cannot return to the logged-in screens.
        Intent in = new Intent(accountFragment.getActivity(), SplashScreenActivity.class);
        accountFragment.startActivity(in);
        accountFragment.mainActivity.finishAffinity();

    }
}
