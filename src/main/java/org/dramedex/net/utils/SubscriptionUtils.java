/*
 * isAccessValid decides access only from values stored in SessionPrefs, and isSubscribed,
 * canWatch, isUserSubscribed and checkSubscription are aliases of it. checkSession is the only
 * part that writes those keys from the server, and it does so asynchronously, so a check made
 * before its callback runs sees the previous values; pass done to act after the refresh.
 */
package org.dramedex.net.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.dramedex.net.R;
import org.dramedex.net.SubscriptionActivity;
import org.dramedex.net.network.RetrofitClient;
import org.dramedex.net.network.apis.SubscriptionApi;
import org.dramedex.net.network.model.ActiveSubscription;
import org.dramedex.net.network.model.SubscriptionHistory;

/**
 * The user's subscription as the session keeps it (SUBS_COLUMN_STATUS, SUBS_COLUMN_EXPIRE_DATE in
 * dd-MM-yyyy, SUBS_COLUMN_PACKAGE_TITLE), refreshed from the server by checkSession.
 */
public class SubscriptionUtils {

    /**
     * True while a logged-in user's stored subscription is active and its expiry day has not
     * passed.
     */
    public static boolean isAccessValid(Context context) {
        SessionPrefs prefs = new SessionPrefs(context);
        // With the literal written first, a missing status (null) simply fails the test instead of
        // throwing.
        if (!prefs.getBoolean("LOGGED") || !"active".equals(prefs.getString("SUBS_COLUMN_STATUS"))) {
            return false;
        }
        try {
            // A missing date makes parse throw NullPointerException and a malformed one throws
            // ParseException, and both lead to false. The parser is lenient by default, so an
            // out-of-range part such as day 32 rolls into the next month.
            Date expire = new SimpleDateFormat("dd-MM-yyyy", Locale.US).parse(prefs.getString("SUBS_COLUMN_EXPIRE_DATE"));
            Calendar lastDay = Calendar.getInstance();
            lastDay.setTime(expire);
            // The expiry day itself still counts. For expiry day D, lastDay is the midnight that
            // starts D+1 in the device's time zone, and access stays valid until that instant.
            lastDay.add(Calendar.DAY_OF_MONTH, 1);
            return Calendar.getInstance().before(lastDay);
        } catch (ParseException | NullPointerException e) {
            return false;
        }
    }

    public static boolean isSubscribed(Activity activity) {
        return isAccessValid(activity);
    }

    public static boolean canWatch(Activity activity) {
        return isAccessValid(activity);
    }

    public static boolean isUserSubscribed(Activity activity) {
        return isAccessValid(activity);
    }

    public static boolean checkSubscription(Activity activity) {
        return isAccessValid(activity);
    }

    /**
     * Tells the user that watching needs an active subscription and offers the subscription
     * screen.
     */
    public static void showSubscriptionDialog(Activity activity) {
        new AlertDialog.Builder(activity, R.style.AlertDialogTheme)
                .setTitle("اشتراک")
                .setMessage("برای تماشای این محتوا به اشتراک فعال نیاز دارید. اشتراک شما فعال نیست یا به پایان رسیده است.")
                .setPositiveButton("خرید اشتراک", (dialog, which) -> openSubscription(activity))
                .setNegativeButton("لغو", null)
                .show();
    }

    public static void notifyCannotWatch(Activity activity) {
        showSubscriptionDialog(activity);
    }

    /**
     * Tells the user the subscription is not active or has expired and opens the subscription
     * screen.
     */
    public static void handleInvalidAccess(Activity activity) {
        new ToastHelper(activity).showErrorToast("اشتراک شما فعال نیست یا به پایان رسیده است.");
        openSubscription(activity);
    }

    private static void openSubscription(Activity activity) {
        activity.startActivity(new Intent(activity, SubscriptionActivity.class));
        activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    public static void clearSubscription(Context context) {
        SessionPrefs prefs = new SessionPrefs(context);
        prefs.remove("SUBS_COLUMN_STATUS");
        prefs.remove("SUBS_COLUMN_EXPIRE_DATE");
        // Clearing sets the plan title to the text Free rather than removing it.
        prefs.putString("SUBS_COLUMN_PACKAGE_TITLE", "Free");
    }

    public static void checkSession(Activity activity) {
        checkSession(activity, null);
    }

    /**
     * Asks the server for the logged-in user's subscriptions and keeps the active one in the
     * session, or clears it; then runs done, if given, whatever the answer.
     */
    public static void checkSession(Activity activity, Runnable done) {
        SessionPrefs prefs = new SessionPrefs(activity);
        // When nobody is logged in, there is nothing to ask the server, so the stored subscription
        // is cleared and done runs before this method returns.
        if (!prefs.getBoolean("LOGGED")) {
            clearSubscription(activity);
            if (done != null) done.run();
            return;
        }
        SubscriptionApi api = RetrofitClient.getRetrofitInstance().create(SubscriptionApi.class);
        api.getSubscriptionHistory("YOUR_API_KEY", prefs.getString("USER_COLUMN_USER_ID")).enqueue(new Callback<SubscriptionHistory>() {
            @Override
            public void onResponse(Call<SubscriptionHistory> call, Response<SubscriptionHistory> response) {
                // Only a 200 with a body changes the session. Any other code keeps the stored
                // values, and a null or empty active list clears them.
                if (response.code() == 200 && response.body() != null) {
                    List<ActiveSubscription> active = response.body().getActiveSubscription();
                    if (active != null && !active.isEmpty()) {
                        prefs.putString("SUBS_COLUMN_STATUS", "active");
                        // The expire date is stored as the server sends it, so isAccessValid can
                        // read it only if it is in dd-MM-yyyy.
                        prefs.putString("SUBS_COLUMN_EXPIRE_DATE", active.get(0).getExpireDate());
                        prefs.putString("SUBS_COLUMN_PACKAGE_TITLE", active.get(0).getPlanTitle());
                    } else {
                        clearSubscription(activity);
                    }
                }
                // done runs on every outcome, after any write, and Retrofit delivers it on the
                // main thread on Android, so a caller can re-check isAccessValid there.
                if (done != null) done.run();
            }

            @Override
            public void onFailure(Call<SubscriptionHistory> call, Throwable t) {
                // A network failure leaves the stored subscription as it was.
                if (done != null) done.run();
            }
        });
    }
}
