/*
 * Builds the account screen shown inside MainActivity. onViewCreated reads the saved session once
 * to decide which entries are visible and what the header, subscription badge and sign-out button
 * show. It then wires each entry to a private helper that starts another screen with one shared
 * slide animation. Movie requests go through a bottom-aligned dialog that posts the form through
 * Retrofit. Logout is handed to LogoutClickListener, which relies on the mainActivity field set in
 * onCreateView.
 */
package account;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputEditText;
import com.orhanobut.hawk.Hawk;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.dramedex.net.DownloadsActivity;
import org.dramedex.net.InviteActivity;
import org.dramedex.net.LoginActivity;
import org.dramedex.net.MainActivity;
import org.dramedex.net.PaymentsActivity;
import org.dramedex.net.ProfileActivity;
import org.dramedex.net.R;
import org.dramedex.net.ReportsActivity;
import org.dramedex.net.SettingsActivity;
import org.dramedex.net.SubscriptionActivity;
import org.dramedex.net.WebViewActivity;
import org.dramedex.net.nav_fragments.Activitywhatch;
import org.dramedex.net.nav_fragments.FavoriteFragment;
import org.dramedex.net.network.RetrofitClient;
import org.dramedex.net.network.apis.MovieRequestApi;
import org.dramedex.net.utils.ToastHelper;
import org.dramedex.net.utils.SessionPrefs;
import org.dramedex.net.utils.SubscriptionUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class AccountFragment extends Fragment {
    /**
     * Set in onCreateView by casting the host activity. openMovieRequest and LogoutClickListener
     * both read it, so both need the host to be MainActivity and the view to have been created.
     */
    MainActivity mainActivity;
    /**
     * Returns true when at least one activity matches with MATCH_DEFAULT_ONLY, meaning it accepts
     * CATEGORY_DEFAULT and so could be started by startActivity. It is used to check that a
     * package-restricted intent has a handler before launching it.
     */
    private boolean isIntentResolvable(Context context, Intent intent) {
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveInfos.size() > 0) {
            return true;
        }
        return false;
    }
    /**
     * Like most open* helpers, this starts its target with FLAG_ACTIVITY_MULTIPLE_TASK and the
     * slide animation bundle built in onViewCreated. The view argument is not read.
     */
    private void openProfile(Bundle animBundle, View view) {
        Intent in = new Intent(getActivity(), ProfileActivity.class);
        in.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        startActivity(in, animBundle);
    }

    /**
     * Same target and flags as openProfile; it is bound to the separate edit-profile entry.
     */
    private void openEditProfile(Bundle animBundle, View view) {
        Intent in = new Intent(getActivity(), ProfileActivity.class);
        in.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        startActivity(in, animBundle);
    }

    private void openSettings(Bundle animBundle, View view) {
        Intent in = new Intent(getActivity(), SettingsActivity.class);
        in.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        startActivity(in, animBundle);
    }
    private void openFavorites(Bundle animBundle, View view) {
        Intent in = new Intent(getActivity(), FavoriteFragment.class);
        in.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        startActivity(in, animBundle);
    }

    private void openInstagram(View view) {
        Uri uri = Uri.parse("https://www.instagram.com/");
        Intent instagramIntent = new Intent(Intent.ACTION_VIEW, uri);
        // setPackage limits resolution to that one app. If it is not installed, the else branch
        // sends the same address without a package, so any app that handles the link, such as a
        // browser, can open it.
        instagramIntent.setPackage("com.instagram.android");
        if (isIntentResolvable(getContext(), instagramIntent)) {
            startActivity(instagramIntent);
        } else {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.instagram.com/")));
        }
    }
    /**
     * Login is re-read from sessionPrefs at click time. If not logged in, the user is sent to
     * LoginActivity with an error toast instead of the subscription screen.
     */
    private void openSubscription(SessionPrefs sessionPrefs, Bundle animBundle, View view) {
        if (!sessionPrefs.getBoolean("LOGGED")) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
            new ToastHelper(getActivity()).showError(getString(R.string.login_first));
        } else {
            Intent in = new Intent(getActivity(), SubscriptionActivity.class);
            in.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            startActivity(in, animBundle);
        }
    }

    /**
     * Negative-button handler for the logout dialog; it only closes the dialog and changes no
     * state.
     */
    private static void cancelDialog(DialogInterface dialog, int which) {
        dialog.cancel();
    }
    /**
     * isLogged is the value captured when the view was created. When true, a themed confirmation
     * dialog is shown and its positive button hands off to LogoutClickListener. When false, the
     * same button acts as the login entry and opens LoginActivity.
     */
    private void confirmLogout(boolean isLogged, SessionPrefs sessionPrefs, Bundle animBundle, View view) {
        if (isLogged) {
            new MaterialAlertDialogBuilder(getActivity(), R.style.AlertDialogTheme).setMessage("آیا می خواهید از حسابتان خارج شوید؟")
                    .setPositiveButton("بله", new LogoutClickListener(this,sessionPrefs)).setNegativeButton("لغو", (dialog, which) -> cancelDialog(dialog, which)).create().show();
        } else {
            Intent in = new Intent(getActivity(), LoginActivity.class);
            in.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            startActivity(in, animBundle);
        }
    }

    private void openPayments(Bundle animBundle, View view) {
        Intent in = new Intent(getActivity(), PaymentsActivity.class);
        in.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        startActivity(in, animBundle);
    }
    private void openInvite(Bundle animBundle, View view) {
        Intent in = new Intent(getActivity(), InviteActivity.class);
        in.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        startActivity(in, animBundle);
    }

    private void openReports(Bundle animBundle, View view) {
        Intent in = new Intent(getActivity(), ReportsActivity.class);
        in.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        startActivity(in, animBundle);
    }

    private void openMovieRequest(View view) {
        // Depends on mainActivity having been set in onCreateView.
        showMovieRequestDialog(mainActivity.dialogCancelable);

    }

    private void openWatchHistory(Bundle animBundle, View view) {
        Intent in = new Intent(getActivity(), Activitywhatch.class);
        in.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        startActivity(in, animBundle);

    }

    private void openSupport(Bundle animBundle, View view) {

        // A SUPPORT_TYPE of "inapp" opens SUPPORT_LINK inside WebViewActivity through the "url"
        // extra. Any other value hands the link to whatever app handles ACTION_VIEW for it. Both
        // branches set NEW_TASK and CLEAR_TOP.
        if (Hawk.get("SUPPORT_TYPE").equals("inapp")) {
            final Intent i = new Intent(getContext(), WebViewActivity.class);
            i.putExtra("url", (String) Hawk.get("SUPPORT_LINK"));
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i, animBundle);
        } else {
            final Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse((String) Hawk.get("SUPPORT_LINK")));
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The external branch builds its own animation bundle, the same as the shared one, and
            // starts the intent through the context rather than the fragment.
            Bundle bundle = ActivityOptions.makeCustomAnimation(getContext(), R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
            getContext().startActivity(i, bundle);
        }

    }

    private void rateApp(View view) {
        try {
            // Opens the store listing for this app's own package name through the market scheme.
            // The catch below covers devices where nothing handles that scheme.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getContext().getPackageName())));
        } catch (ActivityNotFoundException anfe) {
            // Google Play is not installed, open the app in browser
            startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse("https://play.google.com/store/apps/details?id=" + getContext().getPackageName())));
        }
    }

    private void openDownloads(Bundle animBundle, View view) {
        Intent in = new Intent(getActivity(), DownloadsActivity.class);
        in.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        startActivity(in, animBundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast fails unless the host activity is MainActivity. The layout is inflated without
        // a parent, so it is not attached here; the fragment manager attaches the returned view.
        mainActivity=(MainActivity) getActivity();
        // Defines the xml file for the fragment
        return inflater.inflate(R.layout.account_fragment, null);
    }

    // This event is triggered soon after onCreateView().
    // Any view setup should occur here.  E.g., view lookups and attaching view listeners.
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // One animation bundle is created here and shared by every click listener below.
        Bundle bundle = ActivityOptions.makeCustomAnimation(getContext(), R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
        SessionPrefs sessionPrefs = new SessionPrefs(getContext());
        boolean isLogged = sessionPrefs.getBoolean("LOGGED");
        RelativeLayout userDetails=(RelativeLayout)view.findViewById(R.id.layoutnams);
        // Hidden first and made visible only for a logged-in user, so the header never shows empty
        // name and email fields.
        userDetails.setVisibility(View.GONE);
        if (isLogged) {
            userDetails.setVisibility(View.VISIBLE);
            // get the TextView reference
            TextView title = view.findViewById(R.id.title);
            // set the string value to TextView
            title.setText(sessionPrefs.getString("USER_COLUMN_NAME"));
            // get the TextView reference
            TextView subtitle = view.findViewById(R.id.email);
            // set the string value to TextView
            subtitle.setText(sessionPrefs.getString("USER_COLUMN_EMAIL"));
            ImageView userProfile = view.findViewById(R.id.user_iv);
            // Both the disk cache and the memory cache are bypassed, so the picture is fetched
            // again each time the screen is built and a new image at the same URL shows up. The
            // account icon is shown while loading and on error.
            Glide.with(getContext()).load(sessionPrefs.getString("USER_COLUMN_PROFILE_IMAGE_URL"))
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true).placeholder(R.drawable.ic_account_circle_black)
                    .error(R.drawable.ic_account_circle_black)
                    .into(userProfile);
        } else {
            // Guests get the six member-only entries hidden. Their listeners are still attached
            // below but cannot be reached while hidden. The sign-out button is relabelled as the
            // login and sign-up entry.
            view.findViewById(R.id.profile).setVisibility(View.GONE);
            view.findViewById(R.id.invite).setVisibility(View.GONE);
            view.findViewById(R.id.reports).setVisibility(View.GONE);
            view.findViewById(R.id.subscr).setVisibility(View.GONE);
            view.findViewById(R.id.payments).setVisibility(View.GONE);
            view.findViewById(R.id.fav).setVisibility(View.GONE);
            Button signOutButton=view.findViewById(R.id.sign_out);
            signOutButton.setText("ورود / ثبت نام");
        }
        // Listeners are attached whatever the login state; visibility alone controls which entries
        // a guest can reach.
        view.findViewById(R.id.profile).setOnClickListener(v -> openProfile(bundle, v));
        view.findViewById(R.id.go_edite_profile).setOnClickListener(v -> openEditProfile(bundle, v));
        view.findViewById(R.id.payments).setOnClickListener(v -> openPayments(bundle, v));
        view.findViewById(R.id.invite).setOnClickListener(v -> openInvite(bundle, v));
        view.findViewById(R.id.reports).setOnClickListener(v -> openReports(bundle, v));
        // The shareapp entry opens the movie request dialog, not a share sheet.
        view.findViewById(R.id.shareapp).setOnClickListener(v -> openMovieRequest(v));
        view.findViewById(R.id.conwhch).setOnClickListener(v -> openWatchHistory(bundle, v));
        view.findViewById(R.id.support).setOnClickListener(v -> openSupport(bundle, v));
        view.findViewById(R.id.rate).setOnClickListener(v -> rateApp(v));

        view.findViewById(R.id.dls).setOnClickListener(v -> openDownloads(bundle, v));
        view.findViewById(R.id.settings).setOnClickListener(v -> openSettings(bundle, v));
        view.findViewById(R.id.fav).setOnClickListener(v -> openFavorites(bundle, v));
        view.findViewById(R.id.insta).setOnClickListener(v -> openInstagram(v));
        TextView copyrightText = view.findViewById(R.id.code_team);
        // set the string value to TextView
        copyrightText.setText(Hawk.get("COPYRIGHT"));

        TextView subscr=view.findViewById(R.id.subscr);
        TextView subsDetails=view.findViewById(R.id.subscribe_date);
        ImageView subscriber=view.findViewById(R.id.subscriber);

        // isSubscribed needs an Activity, so the fragment's context must be its host activity.
        if(SubscriptionUtils.isSubscribed((Activity) getContext()))
        {
            subscr.setText("تمدید اشتراک");
            // The expiry is stored as a dd-MM-yyyy string. Parsing gives local midnight at the
            // start of that day.
            String exp = sessionPrefs.getString("SUBS_COLUMN_EXPIRE_DATE");
            SimpleDateFormat myFormat = new SimpleDateFormat("dd-MM-yyyy");
            Date date1 = null;
            try {
                date1 = myFormat.parse(exp);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Date d2 = Calendar.getInstance().getTime();
            // Math.abs makes a date in the past count the same as one in the future. Example: 2.5
            // days before the expiry midnight, the difference is 2.5 days, convert truncates it to
            // 2, and adding 1 gives 3, shown as 3 days remaining.
            long difference = Math.abs(date1.getTime() - d2.getTime());
            long days = TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS) + 1;
            String subin = null;
            if (days == 0) {
                subin = "روز پایان اشتراک";
            } else if (days > 1200) {
                subin = "اشتراک نامحدود";
            } else {
                subin = "اشتراک باقی مانده : " + String.valueOf(days) + " روز";
            }
            subsDetails.setText(subin);
            subscriber.setVisibility(View.VISIBLE);
        }
        else
        {
            // Non-subscribers have the badge and the expiry text hidden. The subscr entry keeps
            // its label from the layout.
            subscriber.setVisibility(View.GONE);
            subsDetails.setVisibility(View.GONE);
        }
        // Both listeners are bound after the subscription block. The sign_out handler keeps the
        // isLogged value read above rather than re-reading the session.
        subscr.setOnClickListener(v -> openSubscription(sessionPrefs, bundle, v));
        ((Button) view.findViewById(R.id.sign_out)).setOnClickListener(v -> confirmLogout(isLogged, sessionPrefs, bundle, v));
    }


    /**
     * The dialog window gets a transparent background, fills the screen and is aligned to the
     * bottom. The layout's full-size touch area therefore acts as a backdrop, and tapping it
     * dismisses the dialog.
     */
    private void showMovieRequestDialog(boolean cancelable) {
        Dialog dialog=new Dialog(mainActivity,R.style.dialogman);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        WindowManager.LayoutParams wlp = window.getAttributes();

        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        wlp.gravity = Gravity.BOTTOM;

        window.setAttributes(wlp);
        dialog.setContentView(R.layout.movie_request_dialog);
        TextInputEditText nameInput =  dialog.findViewById(R.id.nameEditText);
        TextInputEditText emailInput = dialog.findViewById(R.id.emailEditText);
        TextInputEditText movieNameInput =  dialog.findViewById(R.id.movieNameEditText);
        TextInputEditText messageInput = dialog.findViewById(R.id.messageEditText);
        Button sendButton =  dialog.findViewById(R.id.sendButton);
        Button closeButton =  dialog.findViewById(R.id.closeButton);
        RelativeLayout buttons=dialog.findViewById(R.id.buttns);
        ProgressBar progressBar=dialog.findViewById(R.id.sendreport);
        TextView title=dialog.findViewById(R.id.title);
        // Tapping outside the form content closes the dialog without sending anything.
        RelativeLayout touch=dialog.findViewById(R.id.touch);
        touch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress bar is shown and the buttons hidden before validation, so every
                // branch below must restore them.
                progressBar.setVisibility(View.VISIBLE);
                buttons.setVisibility(View.GONE);
                String name = nameInput.getText().toString().trim();
                String email = emailInput.getText().toString().trim();
                String movieName = movieNameInput.getText().toString().trim();
                String description = messageInput.getText().toString().trim();

                // All four fields are required after trimming, so a field of only spaces counts as
                // empty and nothing is sent.
                if (!name.isEmpty() && !email.isEmpty() && !movieName.isEmpty() && !description.isEmpty()) {
                    MovieRequestApi apiService = RetrofitClient.getRetrofitInstance().create(MovieRequestApi.class);
                    // Submit the request
                    apiService.submitRequest("YOUR_API_KEY",name, email, movieName, description).enqueue(new Callback() {
                        @Override
                        public void onResponse(Call call, Response response) {
                            // Only status 200 counts as success. Any other code, including other
                            // 2xx codes, shows the error toast.
                            if(response.code()==200){
                                new ToastHelper(getContext()).showSuccess("درخواست ارسال شد.");
                            }
                            else{
                                new ToastHelper(getContext()).showError(getResources().getString(R.string.something_went_text));
                            }
                            // Both outcomes restore the controls and close the dialog.
                            progressBar.setVisibility(View.GONE);
                            buttons.setVisibility(View.VISIBLE);
                           dialog.dismiss();
                        }

                        @Override
                        public void onFailure(Call call, Throwable t) {
                            // Reached on a network failure or when the response cannot be
                            // processed. The user sees the same error toast as for a non-200
                            // status.
                            new ToastHelper(getContext()).showError(getResources().getString(R.string.something_went_text));
                            progressBar.setVisibility(View.GONE);
                            buttons.setVisibility(View.VISIBLE);
                            dialog.dismiss();
                        }
                    });
                } else {
                    // Nothing is sent, so bring the buttons back
                    progressBar.setVisibility(View.GONE);
                    buttons.setVisibility(View.VISIBLE);
                }
            }
        });
        // Closes the form without sending; any entered text is lost with the dialog.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    }
