/*
 * Signs a user in. It first checks that both fields are filled, then posts the identifier and
 * password with ANDROID_ID, the platform name and Build.MODEL to LoginApi. The phone or email
 * endpoint is chosen by a flag read once in onCreate. Only a 200 reply whose status is "success"
 * is accepted: the user's details go into SessionPrefs, the login_status preference is set, and
 * the app moves on to the splash screen. Any other reply shows the same wrong-credentials toast,
 * and a transport failure shows the no-internet text.
 */
package org.dramedex.net;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.orhanobut.hawk.Hawk;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.dramedex.net.network.RetrofitClient;
import org.dramedex.net.network.apis.LoginApi;
import org.dramedex.net.network.model.User;
import org.dramedex.net.utils.SessionPrefs;
import org.dramedex.net.utils.ToastHelper;

/**
 * Signs in by email, or by phone number where the config's LOGIN_TYPE is "phone", and keeps the
 * user in the session.
 */
public class LoginActivity extends AppCompatActivity {
    private TextInputEditText emailEditText, passwordEditText;
    private ProgressBar progressBar;
    /**
     * Fixed for the screen's life; a change to LOGIN_TYPE is only picked up when the screen is
     * created again.
     */
    private boolean byPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        emailEditText = findViewById(R.id.email);
        passwordEditText = findViewById(R.id.password);
        progressBar = findViewById(R.id.progress_bar);
        Button loginButton = findViewById(R.id.signin);

        // Comparing from the literal stays null-safe when LOGIN_TYPE is absent. Any value other
        // than exactly "phone", including none, means email login.
        byPhone = "phone".equals(Hawk.get("LOGIN_TYPE"));
        if (byPhone) {
            ((TextInputLayout) findViewById(R.id.email_layout)).setHint("شماره موبایل");
        }
        // The identifier is trimmed but the password is not, so spaces in a password are sent as
        // typed.
        loginButton.setOnClickListener(v -> login(emailEditText.getText().toString().trim(), passwordEditText.getText().toString()));
    }

    private void login(String email, String password) {
        // Nothing is sent while either field is empty; after trimming, an identifier of only
        // spaces counts as empty.
        if (email.isEmpty() || password.isEmpty()) {
            new ToastHelper(this).showErrorToast("لطفا همه موارد را وارد کنید");
            return;
        }
        // Stays visible until one of the callbacks hides it.
        progressBar.setVisibility(View.VISIBLE);
        String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        LoginApi api = RetrofitClient.getRetrofitInstance().create(LoginApi.class);
        // Both endpoints take the same arguments in the same order; only the method differs.
        Call<User> call = byPhone
                ? api.postLoginStatus_phone("YOUR_API_KEY", email, password, android_id, "", "android", Build.MODEL)
                : api.postLoginStatus("YOUR_API_KEY", email, password, android_id, "", "android", Build.MODEL);
        call.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                progressBar.setVisibility(View.GONE);
                User user = response.body();
                // Requires all three: status code 200, a parsed body, and a status of exactly
                // "success".
                if (response.code() == 200 && user != null && "success".equals(user.getStatus())) {
                    SessionPrefs session = new SessionPrefs(LoginActivity.this);
                    session.putString("USER_COLUMN_NAME", user.getName());
                    session.putString("USER_COLUMN_EMAIL", user.getEmail());
                    session.putString("USER_COLUMN_STATUS", user.getStatus());
                    session.putString("USER_COLUMN_PROFILE_IMAGE_URL", user.getImageUrl());
                    // ActiveDeviceActivity later reads the user id from this key.
                    session.putString("USER_COLUMN_USER_ID", user.getUserId());
                    session.putBoolean("LOGGED", true);
                    // The login flag goes into a separate preferences file, written asynchronously
                    // through apply.
                    SharedPreferences.Editor editor = getSharedPreferences("login_status", Context.MODE_PRIVATE).edit();
                    editor.putBoolean("login_status", true);
                    editor.apply();
                    // The splash loads the new user's subscription before the main screen opens.
                    startActivity(new Intent(LoginActivity.this, SplashScreenActivity.class));
                    // Finished so back does not return to the login form.
                    finish();
                } else {
                    // A non-200 code, an empty body and a non-success status all show this same
                    // message.
                    new ToastHelper(LoginActivity.this).showErrorToast("ایمیل یا رمز عبور اشتباه است");
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                // The actual cause is dropped; every failure shows the no-internet text.
                new ToastHelper(LoginActivity.this).showErrorToast(getString(R.string.no_internet));
            }
        });
    }
}
