/*
 * Runs the invite screen, which shows the user's own invite code, accepts someone else's code, and
 * grants free subscriptions for visiting Instagram, visiting Telegram or sharing the app. onCreate
 * binds the views and starts two independent requests. loadInviteCode fills the "get code" panel.
 * loadFreeSubStatus checks the device by ANDROID_ID and, when needed, chains into checkUserInvited
 * to decide whether the code-entry form appears. Every successful grant or redemption ends at
 * SplashScreenActivity. Redeeming goes there at once, while the social and share grants only set
 * the static counter, which onStart reads when the user comes back from the external app.
 */
package org.dramedex.net;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.orhanobut.hawk.Hawk;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.Locale;

import org.dramedex.net.network.RetrofitClient;
import org.dramedex.net.network.apis.FavouriteApi;
import org.dramedex.net.network.model.RatingModel;
import org.dramedex.net.utils.ActivityHelper;
import org.dramedex.net.utils.MyAppClass;
import org.dramedex.net.utils.SessionPrefs;
import org.dramedex.net.utils.ShareHelper;
import org.dramedex.net.utils.ToastHelper;

/**
 * The two tab layouts switch between the code-entry panel and the own-code panel, and each network
 * callback updates only its own panel's views.
 */
public class InviteActivity extends AppCompatActivity {

    private ProgressDialog progressDialog;
    LinearLayout enterInviteLayout, getInviteLayout, moreLayout, useInviteCodeLayout;
    RelativeLayout submitInviteCodeLayout, getInviteCodeLayout;
    ProgressBar getCodeProgress, enterCodeProgress;
    SessionPrefs sessionManager;
    TextView invitedCountText, completedText, inviteCodeText, telegramButton, instagramButton, shareAppButton;
    ImageView backButton, imageBackgroundTop, shareCodeButton;
    TextInputEditText inviteCodeInput;
    Button useButton;
    /**
     * This label stays in place until loadInviteCode succeeds, so copying or sharing before the
     * response arrives sends this default text instead of a real code.
     */
    String myInviteCode = "کد دعوت";
    // Set when a free subscription was granted; onStart then restarts from the splash screen
    static String freeSubMessage;
    /**
     * This counter is reset to zero in onCreate and incremented once per successful grant in
     * addFreeSubscription. Any nonzero value makes onStart show freeSubMessage and restart the
     * app. Because it is static, every instance of this activity shares the same counter.
     */
    static int freeSubCount;

    /**
     * This uses the same slide transition as the back button, so both ways of leaving the screen
     * look alike.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The helper's theme is applied before super.onCreate, and setTheme below then replaces it
        // with AppThemeDark. Both run before setContentView, so the views inflate with the dark
        // theme.
        ActivityHelper.applyTheme(this);
        super.onCreate(savedInstanceState);
        sessionManager = new SessionPrefs(getApplicationContext());
        // Setting the layout direction from the "fa" locale before inflating mirrors the layout
        // right-to-left, whatever the device language is.
        Configuration config = getResources().getConfiguration();
        config.setLayoutDirection(new Locale("fa"));
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        setTheme(R.style.AppThemeDark);
        setContentView(R.layout.activity_invite);
        freeSubCount = 0;
        // The dialog cannot be cancelled, so the user cannot dismiss it while a redemption is
        // pending. redeemInviteCode cancels it in every callback branch.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("لطفا صبر کنید");
        progressDialog.setCancelable(false);
        inviteCodeText = (TextView) findViewById(R.id.invite_code);
        instagramButton = (TextView) findViewById(R.id.gotoinsta);
        shareAppButton = (TextView) findViewById(R.id.shareapp);
        telegramButton = (TextView) findViewById(R.id.gototel);
        useInviteCodeLayout = (LinearLayout) findViewById(R.id.use_invite_code);
        inviteCodeInput = (TextInputEditText) findViewById(R.id.enter_invite_code);
        backButton = (ImageView) findViewById(R.id.img_back);
        imageBackgroundTop = (ImageView) findViewById(R.id.image_View_bg_top);
        submitInviteCodeLayout = (RelativeLayout) findViewById(R.id.submiy_intive_code);
        getInviteCodeLayout = (RelativeLayout) findViewById(R.id.get_invite_code);
        completedText = (TextView) findViewById(R.id.you_complited);
        shareCodeButton = (ImageView) findViewById(R.id.share_code);
        invitedCountText = (TextView) findViewById(R.id.you_invited);
        getCodeProgress = (ProgressBar) findViewById(R.id.progress_get_code);
        enterCodeProgress = (ProgressBar) findViewById(R.id.progress_enter_code);
        enterInviteLayout = (LinearLayout) findViewById(R.id.e_inv);
        getInviteLayout = (LinearLayout) findViewById(R.id.g_inv);
        moreLayout = (LinearLayout) findViewById(R.id.more);
        useButton = (Button) findViewById(R.id.use);
        // The share-code button is made visible only when the Hawk value stored under
        // "SHARE_VISIBLE" equals the string "true". Otherwise it keeps the visibility given by the
        // layout.
        if (Hawk.get("SHARE_VISIBLE").equals("true")) {
            shareCodeButton.setVisibility(View.VISIBLE);
        }
        // The message is built at click time, so it includes whatever myInviteCode holds at that
        // moment.
        shareCodeButton.setOnClickListener(view -> {
            String message = "سلام \n میدونستی اگه اپلیکیشن فیلم باکس رو نصب کنی و کد دعوت من رو وارد کنی سه روز اشتراک رایگان دریافت میکنی؟ \n پس زود باش نصبش کن که کلی فیلم و سریال جذاب منتظرته. \n کد دعوت من : "+myInviteCode;
            ShareHelper.share(this, message);
        });
        backButton.setOnClickListener(view -> {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        });
        // Tapping the tab that is already active returns early. Otherwise the tapped tab gets the
        // highlight drawable, setBackgroundResource(0) clears the other tab, and the matching
        // panel is shown.
        enterInviteLayout.setOnClickListener(view -> {
            if (submitInviteCodeLayout.getVisibility() == View.VISIBLE)
                return;
            enterInviteLayout.setBackground(getResources().getDrawable(R.drawable.bg_btn_register));
            getInviteLayout.setBackgroundResource(0);
            submitInviteCodeLayout.setVisibility(View.VISIBLE);
            getInviteCodeLayout.setVisibility(View.GONE);
        });
        getInviteLayout.setOnClickListener(view -> {
            if (getInviteCodeLayout.getVisibility() == View.VISIBLE)
                return;
            getInviteLayout.setBackground(getResources().getDrawable(R.drawable.bg_btn_login));
            enterInviteLayout.setBackgroundResource(0);
            submitInviteCodeLayout.setVisibility(View.GONE);
            getInviteCodeLayout.setVisibility(View.VISIBLE);
        });

        // Both requests run in parallel and write to separate views, so their responses can arrive
        // in either order.
        loadInviteCode();
        loadFreeSubStatus();

        inviteCodeText.setOnClickListener(view -> {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("label", myInviteCode);
            clipboard.setPrimaryClip(clip);
            new ToastHelper(InviteActivity.this).showMessage("کپی شد");
        });
        // Empty or whitespace-only input is ignored, and the code is trimmed before sending. For
        // example, "  AB12 " is sent as "AB12".
        useButton.setOnClickListener(view -> {
            if (inviteCodeInput != null && !inviteCodeInput.getText().toString().trim().isEmpty()) {
                String inviteCode = inviteCodeInput.getText().toString().trim();
                redeemInviteCode(inviteCode);
            }
        });

        // After confirmation, the profile URI is opened inside the Instagram app, falling back to
        // the web address when no activity takes it. addFreeSubscription is sent straight after
        // the launch while the user is away, and its result is picked up by onStart on return. If
        // Instagram is not installed, only a toast appears and no request is sent.
        instagramButton.setOnClickListener(view -> new AlertDialog.Builder(this)
                .setTitle("توجه")
                .setMessage("اشتراک زمانی برای شما فعال خواهد شد که صفحه را فالو کرده باشید.")
                .setIcon(R.drawable.ic_warning)
                .setPositiveButton("متوجه شدم", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (isPackageInstalled("com.instagram.android")) {
                            Uri uri = Uri.parse("http://instagram.com/_u/");
                            Intent instagramIntent = new Intent(Intent.ACTION_VIEW, uri);
                            instagramIntent.setPackage("com.instagram.android");
                            try {
                                startActivity(instagramIntent);
                            } catch (ActivityNotFoundException e) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/")));
                            }
                            addFreeSubscription("insta");
                        } else {
                            new ToastHelper(InviteActivity.this).showMessage("اینستاگرام نصب نیست");
                        }
                    }
                }).create().show());
        // Unlike the Instagram path, there is no installed-app check here. The link goes to any
        // handler, with the base address as a fallback, and the grant request with source
        // "telegram" is sent right after the launch.
        telegramButton.setOnClickListener(view -> new AlertDialog.Builder(this)
                .setTitle("توجه")
                .setMessage("اشتراک زمانی برای شما فعال خواهد شد که عضو کانال شده باشید.")
                .setIcon(R.drawable.ic_warning)
                .setPositiveButton("متوجه شدم", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Uri uri = Uri.parse("https://t.me/+ExampleChannel");
                        Intent telegramIntent = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            startActivity(telegramIntent);
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://t.me/")));
                        }
                        addFreeSubscription("telegram");
                    }
                }).create().show());

        // The share sheet is opened first and the "shareapp" grant request follows immediately.
        // Any success is again applied by onStart when the user returns from the share target.
        shareAppButton.setOnClickListener(view -> new AlertDialog.Builder(this)
                .setTitle("توجه")
                .setMessage("لطفا این پیام را باید نفر به اشتراک بگذارید.")
                .setIcon(R.drawable.ic_warning)
                .setPositiveButton("متوجه شدم", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        ShareHelper.share(InviteActivity.this, "");
                        addFreeSubscription("shareapp");
                    }
                }).create().show());

    }

    /**
     * This returns false only when the package manager throws NameNotFoundException for the name.
     * The GET_ACTIVITIES flag just adds activity info to the lookup result, which is not used
     * here.
     */
    private boolean isPackageInstalled(String packagename) {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * This sends the user id, the ANDROID_ID and a source tag ("insta", "telegram" or "shareapp").
     * A success changes no views. It only bumps freeSubCount and saves the server message for
     * onStart. If this response arrives after the user has already returned, onStart has already
     * run, and the restart waits for the next onStart.
     */
    private void addFreeSubscription(String source) {
        String androidId = Settings.Secure.getString(MyAppClass.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);

        FavouriteApi apiCall = RetrofitClient.getRetrofitInstance().create(FavouriteApi.class);
        Call<RatingModel> call = apiCall.add_telegram_insta_free_sub("YOUR_API_KEY", sessionManager.getString("USER_COLUMN_USER_ID"), androidId, source);
        call.enqueue(new Callback<RatingModel>() {
            @Override
            public void onResponse(Call<RatingModel> call, Response<RatingModel> response) {
                // Responses other than HTTP 200 are dropped here without any message. Only a
                // server status other than "success" or a network failure produces a toast.
                if (response.code() == 200) {
                    RatingModel status = response.body();
                    if (status.getStatus().equalsIgnoreCase("success")) {
                        freeSubCount++;
                        freeSubMessage = status.getMessage();
                    } else {
                        new ToastHelper(InviteActivity.this).showMessage(status.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<RatingModel> call, Throwable t) {
                new ToastHelper(InviteActivity.this).showError("خطا در دریافت اطلاعات");
            }
        });
    }

    /**
     * This is a device-level check keyed by ANDROID_ID. If the server reports success with
     * "have_free_sub", the entry form is hidden and the completed text is shown. Any other
     * successful message hands over to checkUserInvited, leaving the entry progress spinning until
     * that call answers. An error status or a failed request hides both the form and its spinner.
     */
    private void loadFreeSubStatus() {

        String androidId = Settings.Secure.getString(MyAppClass.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);

        FavouriteApi apiCall = RetrofitClient.getRetrofitInstance().create(FavouriteApi.class);
        Call<RatingModel> call = apiCall.verifydevicefreesub("YOUR_API_KEY", androidId);
        call.enqueue(new Callback<RatingModel>() {
            @Override
            public void onResponse(Call<RatingModel> call, Response<RatingModel> response) {
                if (response.code() == 200) {
                    RatingModel status = response.body();
                    if (status.getStatus().equalsIgnoreCase("success")) {
                        if (status.getMessage().equals("have_free_sub")) {
                            useInviteCodeLayout.setVisibility(View.GONE);
                            enterCodeProgress.setVisibility(View.GONE);
                            completedText.setVisibility(View.VISIBLE);
                        } else {
                            checkUserInvited();
                        }
                    } else {
                        new ToastHelper(InviteActivity.this).showError(status.getMessage());
                        useInviteCodeLayout.setVisibility(View.GONE);
                        enterCodeProgress.setVisibility(View.GONE);
                    }
                } else {
                    // Routing a non-200 response into onFailure with a null throwable reuses the
                    // error branch. This works because this onFailure never reads t.
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<RatingModel> call, Throwable t) {
                new ToastHelper(InviteActivity.this).showError("خطا در دریافت اطلاعات");
                useInviteCodeLayout.setVisibility(View.GONE);
                enterCodeProgress.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The server returns the user's code in the message field and the number of invited users in
     * user_rates_count. The count line is updated only when that value is non-null and non-empty.
     * In every path the code spinner is hidden.
     */
    private void loadInviteCode() {
        FavouriteApi apiCall = RetrofitClient.getRetrofitInstance().create(FavouriteApi.class);
        Call<RatingModel> call = apiCall.verifyinvitecode("YOUR_API_KEY", sessionManager.getString("USER_COLUMN_USER_ID"));
        call.enqueue(new Callback<RatingModel>() {
            @Override
            public void onResponse(Call<RatingModel> call, Response<RatingModel> response) {
                if (response.code() == 200) {
                    RatingModel status = response.body();
                    if (status.getStatus().equalsIgnoreCase("success")) {
                        RatingModel content = response.body();
                        inviteCodeText.setText("کد دعوت شما : " + response.body().getMessage());
                        myInviteCode = response.body().getMessage();
                        if (content.getuser_rates_count() != null && !content.getuser_rates_count().equalsIgnoreCase("")) {
                            invitedCountText.setText(" کاربران دعوت شده توسط شما : " + content.getuser_rates_count() + " نفر ");
                        }
                        getCodeProgress.setVisibility(View.GONE);
                    } else {
                        getCodeProgress.setVisibility(View.GONE);
                        inviteCodeText.setText(response.body().getMessage());
                    }
                } else {
                    // response.message() is the HTTP reason phrase, and it is shown where the code
                    // would go.
                    inviteCodeText.setText(response.message());
                    getCodeProgress.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<RatingModel> call, Throwable t) {
                inviteCodeText.setText(t.getMessage());
                getCodeProgress.setVisibility(View.GONE);
            }
        });

    }

    /**
     * This is an account-level check keyed by the user id, and it is reached only when the device
     * has no free subscription. "success" means this user already redeemed a code, so the
     * completed text replaces the form. Any other status shows the entry form. Every 200 response
     * hides the spinner first.
     */
    private void checkUserInvited() {
        FavouriteApi apiCall = RetrofitClient.getRetrofitInstance().create(FavouriteApi.class);
        Call<RatingModel> call = apiCall.checkuserinvited("YOUR_API_KEY", sessionManager.getString("USER_COLUMN_USER_ID"));
        call.enqueue(new Callback<RatingModel>() {
            @Override
            public void onResponse(Call<RatingModel> call, Response<RatingModel> response) {
                if (response.code() == 200) {
                    enterCodeProgress.setVisibility(View.GONE);
                    RatingModel status = response.body();
                    if (status.getStatus().equalsIgnoreCase("success")) {
                        useInviteCodeLayout.setVisibility(View.GONE);
                        completedText.setVisibility(View.VISIBLE);
                    } else {
                        useInviteCodeLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<RatingModel> call, Throwable t) {
                new ToastHelper(InviteActivity.this).showError("خطا در دریافت اطلاعات");
                useInviteCodeLayout.setVisibility(View.GONE);
                enterCodeProgress.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The blocking dialog is shown before the request is queued, and every callback path cancels
     * it. The request sends the user id, the entered code and the ANDROID_ID together.
     */
    private void redeemInviteCode(String code) {
        String androidId = Settings.Secure.getString(MyAppClass.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        progressDialog.show();
        FavouriteApi apiCall = RetrofitClient.getRetrofitInstance().create(FavouriteApi.class);
        Call<RatingModel> call = apiCall.verifyinvitebyuser("YOUR_API_KEY", sessionManager.getString("USER_COLUMN_USER_ID"), code, androidId);
        call.enqueue(new Callback<RatingModel>() {
            @Override
            public void onResponse(Call<RatingModel> call, Response<RatingModel> response) {
                if (response.code() == 200) {
                    RatingModel status = response.body();
                    if (status.getStatus().equalsIgnoreCase("success")) {
                        new ToastHelper(InviteActivity.this).showMessage(response.body().getMessage());
                        progressDialog.cancel();
                        // Unlike the restart in onStart, this starts the splash screen and
                        // finishes only this activity, without clearing the task.
                        Intent intent = new Intent(InviteActivity.this, SplashScreenActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        new ToastHelper(InviteActivity.this).showError(response.body().getMessage());
                        progressDialog.cancel();
                    }
                } else {
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<RatingModel> call, Throwable t) {
                new ToastHelper(InviteActivity.this).showError("خطا در دریافت اطلاعات");
                progressDialog.cancel();
            }
        });
    }

    /**
     * onStart also runs on the first display, but freeSubCount is zero then because onCreate has
     * just reset it. So the restart happens only after a grant succeeded while the user was away.
     */
    @Override
    public void onStart() {
        super.onStart();
        // Returning after a granted free subscription: restart the app from the splash screen
        if (freeSubCount != 0) {
            new ToastHelper(InviteActivity.this).showMessage(freeSubMessage);
            Intent intent = new Intent(this, SplashScreenActivity.class);
            // NEW_TASK together with CLEAR_TASK replaces the whole task with the splash screen,
            // and finishAffinity then closes this activity and those below it in the same
            // affinity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            finishAffinity();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }
}
