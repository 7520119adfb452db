/*
 * Shows and edits the signed-in user's account. onCreate reads the user ID from SessionPrefs and
 * adapts the form to the login type stored in Hawk. loadUserData then fetches the server's copy to
 * fill the fields and refresh the session. Saving sends a multipart request through updateProfile,
 * including any image chosen via pickImage and onActivityResult, and then restarts the app at the
 * splash screen. Two dialogs handle password change and account deactivation; deactivation ends in
 * logout, which clears both preference stores and notifies the server. Every request is an
 * asynchronous Retrofit call that carries the device's ANDROID_ID, and the load, save and password
 * callbacks hide again the progress view shown before each call.
 */
package org.dramedex.net;

import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.orhanobut.hawk.Hawk;

import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;

import java.io.File;
import java.util.Locale;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.dramedex.net.network.RetrofitClient;
import org.dramedex.net.network.apis.DeactivateAccountApi;
import org.dramedex.net.network.apis.HomeContentApi;
import org.dramedex.net.network.apis.ProfileApi;
import org.dramedex.net.network.apis.SetPasswordApi;
import org.dramedex.net.network.apis.UserDataApi;
import org.dramedex.net.network.model.RatingModel;
import org.dramedex.net.network.model.ResponseStatus;
import org.dramedex.net.network.model.User;
import org.dramedex.net.utils.ActivityHelper;
import org.dramedex.net.utils.MyAppClass;
import org.dramedex.net.utils.ToastHelper;
import org.dramedex.net.utils.UriFileUtils;
import org.dramedex.net.utils.SessionPrefs;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class ProfileActivity extends AppCompatActivity {
    private TextInputEditText nameEditText;

    private TextInputEditText emailEditText;

    private TextInputEditText phoneEditText;

    private Button saveButton;
    private ImageView profileImageView;
    private ImageView editImageView;
    private ProgressDialog progressDialog;

    /**
     * Read once from SessionPrefs in onCreate and sent with every request. loadUserData rewrites
     * the session key but never this field, and logout still uses it after the key is removed.
     */
    private String userId;
    /**
     * Set only by onActivityResult after a successful pick; while null, updateProfile builds no
     * photo part.
     */
    private Uri imageUri;
    /**
     * Full-screen overlay shown during loadUserData and updateProfile; each of their callbacks, on
     * success or failure, sets it back to GONE.
     */
    private RelativeLayout progressLayout;
    private Button deactivateButton;

    private Button setPasswordButton;

    private Button activeDevicesButton;


    /**
     * Log tag, used when the profile update request fails.
     */
    private static final String TAG = "ProfileActivity";




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityHelper.applyTheme(this);

        // Forces the layout direction of the Persian locale, right to left, on the shared
        // resources before super.onCreate and setContentView, so the inflated views are laid out
        // in that direction.
        Configuration configuration = getResources().getConfiguration();
        configuration.setLayoutDirection(new Locale("fa"));
        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());

        // Set before super.onCreate so the dark theme is in place when the layout is inflated.
        setTheme(R.style.AppThemeDark);
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_profile);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        toolbar.setBackgroundColor(getResources().getColor(R.color.black_window_light));

        this.setSupportActionBar(toolbar);
        this.getSupportActionBar().setTitle("حساب من");
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("لطفا صبر کنید");
        progressDialog.setCancelable(false);

        nameEditText = findViewById(R.id.name);
        emailEditText = findViewById(R.id.email);
        phoneEditText = findViewById(R.id.phone);
        saveButton = findViewById(R.id.saveButton);
        profileImageView  = findViewById(R.id.user_iv);
        editImageView = (ImageView) findViewById(R.id.pro_pic_edit_image_view);
        progressLayout = findViewById(R.id.progress_bar);
        deactivateButton = findViewById(R.id.deactive_bt);


        setPasswordButton = findViewById(R.id.setPasswordBtn);

        activeDevicesButton = findViewById(R.id.your_active_devices);


        TextView sms_login_text = findViewById(R.id.sms_login_text);
        TextView textFieldphone = findViewById(R.id.textFiecld);
        TextView textField = findViewById(R.id.textField);
        TextInputLayout emailField = findViewById(R.id.emailField);
        TextInputLayout phoneField = findViewById(R.id.phoneField);



        // When LOGIN_TYPE in Hawk is "phone", the phone field is locked and email stays editable.
        // For any other value the reverse holds: email is locked and phone is editable.
        if (Hawk.get("LOGIN_TYPE").equals("phone")){

            sms_login_text.setVisibility(View.VISIBLE);

            textFieldphone.setVisibility(View.GONE);
            textField.setVisibility(View.GONE);
            // Phone-login users never see the deactivate option.
            deactivateButton.setVisibility(View.GONE);

            emailField.setEnabled(true);
            phoneField.setEnabled(false);

        }else{
            sms_login_text.setVisibility(View.GONE);
            textFieldphone.setVisibility(View.VISIBLE);
            emailField.setEnabled(false);
            phoneField.setEnabled(true);
        }



        // get user id from shared preference
        SessionPrefs pref = new SessionPrefs(getApplicationContext());
        userId = pref.getString("USER_COLUMN_USER_ID");


        // Validation stops at the first empty field. With email "" and name "", only the email
        // toast appears. The phone is never checked and can be sent as an empty string.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //CHECK EMPTY FIELDS
                if (emailEditText.getText().toString().equals("")) {
                    Toast.makeText(ProfileActivity.this, "لطفا یک ایمیل درست وارد کنید", Toast.LENGTH_LONG).show();
                } else if (nameEditText.getText().toString().equals("")) {
                    Toast.makeText(ProfileActivity.this, "لطفا نام خود را وارد کنید", Toast.LENGTH_LONG).show();
                } else {

                    // This overlay is hidden again in the updateProfile callbacks.
                    progressLayout.setVisibility(View.VISIBLE);
                    // Values are taken as typed and untrimmed, so a name made of a single space
                    // passes the empty check.
                    String email =  emailEditText.getText().toString();
                    String phoneNumber = phoneEditText.getText().toString();
                    String displayName = nameEditText.getText().toString();
                    updateProfile(userId,email,phoneNumber,displayName);
                }



            }
        });

        setPasswordButton.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                showChangePasswordDialog();
            }
        });


        activeDevicesButton.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {


                // Opens the device list with a slide animation built from the application context.
                Intent intent = new Intent(ProfileActivity.this, ActiveDeviceActivity.class);
                Bundle bndlanimation =
                        ActivityOptions.makeCustomAnimation(MyAppClass.getContext(), R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
                startActivity(intent, bndlanimation);
            }
        });


        // Fills the form from the server once per creation; the fields keep their layout defaults
        // until the response arrives.
        loadUserData();
    }



    private void loadUserData() {

        // ANDROID_ID identifies this device to the server alongside the user ID.
        String android_id = Settings.Secure.getString(MyAppClass.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        progressLayout.setVisibility(View.VISIBLE);
        UserDataApi userDataApi = RetrofitClient.getRetrofitInstance().create(UserDataApi.class);
        Call<User> userDataCall = userDataApi.getUserData("YOUR_API_KEY",userId,android_id);
        userDataCall.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                // Hidden before the status check, so the overlay goes away for any response code.
                // A non-200 code or a null body leaves the fields and session untouched and shows
                // no message.
                progressLayout.setVisibility(View.GONE);
                if (response.code()==200) {
                    if (response.body() != null) {

                        User user = response.body();
                        SessionPrefs userSession = new SessionPrefs(getApplicationContext());
                        // Each session key is removed and rewritten with the server's values.
                        // SUBS_COLUMN_EXPIRE_TIME_ST is removed but not written back here, and the
                        // phone number is shown in the form but not stored.
                        userSession.remove("USER_COLUMN_NAME");
                        userSession.remove("USER_COLUMN_EMAIL");
                        userSession.remove("USER_COLUMN_STATUS");
                        userSession.remove("USER_COLUMN_PROFILE_IMAGE_URL");
                        userSession.remove("USER_COLUMN_USER_ID");
                        userSession.remove("SUBS_COLUMN_EXPIRE_TIME_ST");

                        userSession.putString("USER_COLUMN_NAME", user.getName());
                        userSession.putString("USER_COLUMN_EMAIL", user.getEmail());
                        userSession.putString("USER_COLUMN_STATUS", user.getStatus());
                        userSession.putString("USER_COLUMN_PROFILE_IMAGE_URL", user.getImageUrl());
                        userSession.putString("USER_COLUMN_USER_ID", user.getUserId());

                        // Both caches are skipped, so each load fetches the image from its URL
                        // again instead of showing a cached copy; the placeholder covers loading
                        // and any load failure.
                        Glide.with(getApplicationContext())
                                .load(user.getImageUrl())
                                .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                                .placeholder(R.drawable.ic_account_circle_black)
                                .error(R.drawable.ic_account_circle_black)
                                .into(profileImageView);

                        nameEditText.setText(user.getName());
                        emailEditText.setText(user.getEmail());
                        phoneEditText.setText(user.getPhone());

                    }
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t)
            {
                // A network failure only hides the overlay; the form keeps whatever it already
                // held.
                progressLayout.setVisibility(View.GONE);
            }
        });
    }


    private void pickImage() {
        // Opens the system picker over external media images; request code 1 is the value
        // onActivityResult checks for.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 1);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Only the URI is kept and previewed here. The image is uploaded later, when the profile
        // is saved through updateProfile. A cancelled pick leaves the previous imageUri
        // unchanged.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Uri uri = data.getData();
            profileImageView.setImageURI(uri);
            imageUri = uri;
        }
    }

    /**
     * Sends the password and reason together with the device ID. A success status logs out and
     * restarts the app. Any other outcome shows an error and closes the dialog, so retrying means
     * reopening it.
     */
    private void deactivateAccount(String pass,String reason,AlertDialog dialog,ProgressBar progress){
        String android_id = Settings.Secure.getString(MyAppClass.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        DeactivateAccountApi deactivateAccountApi = RetrofitClient.getRetrofitInstance().create(DeactivateAccountApi.class);

        Call<ResponseStatus> deactivateCall = deactivateAccountApi.deactivateAccount(userId,pass,reason, "YOUR_API_KEY",android_id);
        deactivateCall.enqueue(new  Callback<ResponseStatus>() {
            @Override
            public void onResponse(Call<ResponseStatus> call, Response<ResponseStatus> response) {
                if (response.code() == 200) {
                    ResponseStatus responseStatus = response.body();
                    String status = responseStatus.getStatus();
                    if (status.equalsIgnoreCase("success")) {

                        //deactivate account

                        logout();
                        // logout has already cleared the session by this point; the message shown
                        // is the server's data text.
                        new ToastHelper(ProfileActivity.this).showSuccess(responseStatus.getData());

                        //navigate to main activity


                        Intent intent;

                        // get session
                        SessionPrefs sessionPrefs = new SessionPrefs(getApplicationContext());

                        // When the stored configuration requires login, the user lands on
                        // LoginActivity; otherwise MainActivity opens.
                        if (sessionPrefs.getBoolean("CONFIG_COLUMN_MANDATORY_LOGIN")) {
                            intent = new Intent(ProfileActivity.this,LoginActivity.class);
                        }else {
                            intent = new Intent(ProfileActivity.this,MainActivity.class);

                        }

                        // NEW_TASK with CLEAR_TASK drops the existing back stack, so back cannot
                        // return to screens of the logged-out account. finishAffinity then closes
                        // this activity and the ones below it in the same task.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);

                        dialog.dismiss();

                        finishAffinity();

                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                        // Returning here skips the dismiss below, which would otherwise run a
                        // second time on the already dismissed dialog.
                        return;

                    } else {
                        new ToastHelper(ProfileActivity.this).showError(responseStatus.getData());
                    }


                }else {
                    new ToastHelper(ProfileActivity.this).showError("مشکلی پیش آمد");

                }


                // Reached for error statuses and non-200 codes; the dialog closes in both cases.
                dialog.dismiss();
            }

            @Override
            public void onFailure(Call<ResponseStatus> call, Throwable t) {

                t.printStackTrace();

                new ToastHelper(ProfileActivity.this).showError("مشکلی پیش آمد");

                dialog.dismiss();
            }
        });

    }


    /**
     * Builds the deactivation dialog from a custom layout. It stays cancelable by back or an
     * outside tap, and ok, cancel and the close icon all act on the same dialog instance.
     */
    private void showDeactivateDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(ProfileActivity.this);
        View view = LayoutInflater.from(ProfileActivity.this).inflate(R.layout.layout_deactivate, null);
        alert.setView(view);
        AlertDialog dialog = alert.create();
        // Showing the dialog before the lookups works because the views come from the inflated
        // layout, not from the dialog window.
        dialog.show();

        final EditText passwordEditText = view.findViewById(R.id.pass_et);
        final EditText reasonEditText = view.findViewById(R.id.reason_et);
        Button okBtn = view.findViewById(R.id.ok_bt);
        Button cancelBtn = view.findViewById(R.id.cancel_bt);
        ImageView closeImageView = view.findViewById(R.id.close_iv);
        ProgressBar progressBar = view.findViewById(R.id.progress_bar);
        LinearLayout topLayout = view.findViewById(R.id.top_layout);

        topLayout.setBackgroundColor(getResources().getColor(R.color.overlay_dark_30));



        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String pass = passwordEditText.getText().toString();
                String reason = reasonEditText.getText().toString();

                // Both fields must be non-empty before any request is sent. The password is
                // checked first, so with both empty only the password message shows.
                if(TextUtils.isEmpty(pass)){
                    new ToastHelper(ProfileActivity.this).showError("لطفا رمز عبور خود را وارد کنید.");
                }else if(TextUtils.isEmpty(reason)){
                    new ToastHelper(ProfileActivity.this).showError("لطفا دلیل خود را بنویسید.");
                }else {

                    deactivateAccount(pass,reason,dialog,progressBar);
                }

            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


    }

    /**
     * Password dialog that can be left only through the close icon or a successful save, since
     * back and outside taps are disabled.
     */
    private void showChangePasswordDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(ProfileActivity.this);
        View view = getLayoutInflater().inflate(R.layout.password_entry_layout, null);
        builder.setView(view);
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();

        // requestWindowFeature has to run before the dialog installs its content, which happens on
        // show, so this call must stay above dialog.show().
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);

        // A transparent window background leaves only the inflated layout's own background
        // visible.
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.show();

        final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progress);

        TextInputEditText currentPasswordEditText = view.findViewById(R.id.password);
        TextInputEditText passwordEt = view.findViewById(R.id.passwordEt);
        TextInputEditText passwordConfirmEt = view.findViewById(R.id.confirmPasswordEt);

        Button saveButton = view.findViewById(R.id.setButton);
        ImageView close = view.findViewById(R.id.close);


        saveButton.setOnClickListener(view1 -> {

            String android_id = Settings.Secure.getString(MyAppClass.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);



            String passwordEdit = passwordEt.getText().toString();
            String currentPasswordEdit = currentPasswordEditText.getText().toString();
            String confirmPasswordEdit = passwordConfirmEt.getText().toString();

            // If the new or confirm field is empty, the click ends silently with no message.
            if (passwordEdit.isEmpty() || confirmPasswordEdit.isEmpty()) {
                return;
            }

            // The current password must be longer than five characters: "abcde" (5) is rejected
            // and "abcdef" (6) passes.
            if (currentPasswordEdit.equals("") || currentPasswordEdit.length() <= 5) {
                new ToastHelper(view1.getContext()).showError("لطفا رمز عبور فعلی خود را وارد کنید.");
                return;
            }

            // The mismatch check comes before the length check, so "abc" against "abd" reports the
            // mismatch, not the length.
            if (!passwordEdit.equals(confirmPasswordEdit)) {
                new ToastHelper(view1.getContext()).showError("رمز ها یکسان نیستند.");
                return;
            }

            // The new password needs at least eight characters: a length of 7 is rejected and 8
            // passes.
            if (passwordEdit.length() <= 7) {
                new ToastHelper(ProfileActivity.this).showError("رمز عبور باید حداقل هشت کاراکتر باشد.");
                return;
            }


            // Swapping the button for the spinner blocks a second submit while the request runs;
            // every callback path swaps them back.
            saveButton.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);


            SetPasswordApi setPasswordApi = RetrofitClient.getRetrofitInstance().create(SetPasswordApi.class);

            Call<ResponseStatus> setPasswordCall = setPasswordApi.setPassword("YOUR_API_KEY", userId, passwordEdit,currentPasswordEdit,android_id);

            setPasswordCall.enqueue(new Callback<ResponseStatus>() {
                @Override
                public void onResponse(Call<ResponseStatus> call, Response<ResponseStatus> response) {

                    if(response.code()==200) {

                        if (response.body() != null) {
                            ResponseStatus responseStatus = response.body();

                            if(responseStatus.getStatus().equalsIgnoreCase("success")){


                                new ToastHelper(ProfileActivity.this).showSuccess("رمز عبور با موفقیت ذخیره شد.");

                                // Reloads profile data and the session after the change, then
                                // closes the dialog and clears its three fields.
                                loadUserData();

                                dialog.dismiss();

                                currentPasswordEditText.setText("");
                                passwordEt.setText("");
                                passwordConfirmEt.setText("");


                            }else {
                                new ToastHelper(ProfileActivity.this).showError(responseStatus.getData());

                            }



                        } else {
                            new ToastHelper(ProfileActivity.this).showError(getString(R.string.something_went_text));

                        }
                    }else {
                        new ToastHelper(ProfileActivity.this).showError(getString(R.string.something_went_text));

                    }

                    // Restores the button for every response outcome, including errors, so the
                    // user can try again without reopening the dialog.
                    saveButton.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);

                }

                @Override
                public void onFailure(Call<ResponseStatus> call, Throwable t) {

                    new ToastHelper(ProfileActivity.this).showError(getString(R.string.something_went_text));

                    saveButton.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                }
            });

        });

        close.setOnClickListener(view1 -> dialog.dismiss());


    }


    /**
     * Builds a multipart request from the form values plus the optional picked image, with
     * is_update fixed to "1", and posts it. The caller has already shown progressLayout, and each
     * callback hides it.
     */
    private void updateProfile(String userId, String email,String phoneNumber,String displayName){

        // Stays null when no image was picked or when the conversion to a file throws, so the text
        // fields are still sent in those cases.
        MultipartBody.Part photo = null;
        try {

            // Parsing any Media type file
            if(imageUri!=null){
                File file = UriFileUtils.getFile(this, imageUri);
                // The whole file becomes the body of a part named photo, using the file's own name
                // as its filename.
                RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                photo = MultipartBody.Part.createFormData("photo", file.getName(), requestBody);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each text value becomes its own text/plain part, passed to ProfileApi in the order its
        // method takes them.
        RequestBody r_email = RequestBody.create(MediaType.parse("text/plain"), email);
        RequestBody r_userId = RequestBody.create(MediaType.parse("text/plain"), userId);
        RequestBody r_name = RequestBody.create(MediaType.parse("text/plain"), displayName);
        RequestBody r_phone = RequestBody.create(MediaType.parse("text/plain"), phoneNumber);
        RequestBody r_is_update = RequestBody.create(MediaType.parse("text/plain"), "1");

        String android_id = Settings.Secure.getString(MyAppClass.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        RequestBody r_android_id = RequestBody.create(MediaType.parse("text/plain"), android_id);


        ProfileApi profileApi = RetrofitClient.getRetrofitInstance().create(ProfileApi.class);


        Call<ResponseStatus> updateAccountCall = profileApi.updateProfile("YOUR_API_KEY", r_userId, r_name, r_email,r_phone,photo, r_is_update,r_android_id);

        updateAccountCall.enqueue(new Callback<ResponseStatus>() {
            @Override
            public void onResponse(Call<ResponseStatus> call, Response<ResponseStatus> response) {
                if(response.code()==200){
                    // On success the server message is shown and user data is reloaded. The app
                    // then restarts at SplashScreenActivity while this activity finishes; the
                    // reload is started before finish and completes asynchronously.
                    if(response.body().getStatus().equalsIgnoreCase("success")){

                        new ToastHelper(ProfileActivity.this).showSuccess(response.body().getData());

                        //update details after updated
                        loadUserData();
                        Intent intent = new Intent(ProfileActivity.this,SplashScreenActivity.class);
                        startActivity(intent);
                        finish();


                    }else {
                        new ToastHelper(ProfileActivity.this).showError(response.body().getData());

                    }
                }else {
                    new ToastHelper(ProfileActivity.this).showError(getString(R.string.something_went_wrong));

                }

                // Hidden for every response code, whether the update succeeded or not.
                progressLayout.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<ResponseStatus> call, Throwable t) {

                new ToastHelper(ProfileActivity.this).showError(getString(R.string.something_went_wrong));
                progressLayout.setVisibility(View.GONE);

                // String.valueOf turns a null localized message into the text "null" before
                // logging.
                Log.e(TAG,String.valueOf(t.getLocalizedMessage()));


            }
        });


    }

    /**
     * Clears the user keys from SessionPrefs, marks LOGGED false and sets login_status false in
     * its own preference file. It then tells the server this device has logged out. Here it is
     * called after a successful deactivation.
     */
    public void logout(){

        // log out from session
        SessionPrefs userSession = new SessionPrefs(getApplicationContext());
        userSession.remove("USER_COLUMN_NAME");
        userSession.remove("USER_COLUMN_EMAIL");
        userSession.remove("USER_COLUMN_STATUS");
        userSession.remove("USER_COLUMN_PROFILE_IMAGE_URL");
        userSession.remove("USER_COLUMN_USER_ID");
        userSession.remove("SUBS_COLUMN_EXPIRE_TIME_ST");
        userSession.putBoolean("LOGGED", Boolean.FALSE);


        // A second store for the login flag, kept apart from SessionPrefs; after this both stores
        // hold false.
        SharedPreferences sharedpreferences = getSharedPreferences("login_status", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();

        //saving login status by sharedprefrences

        editor.putBoolean("login_status", false);  // saving boolean
        editor.apply();

        editor.commit();


        String android_id = Settings.Secure.getString(MyAppClass.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        HomeContentApi homeContentApi = RetrofitClient.getRetrofitInstance().create(HomeContentApi.class);

        // userId was read in onCreate; the session key is already removed above.
        Call<RatingModel> setlogsCall = homeContentApi.setlog_ot_user("YOUR_API_KEY", userId,android_id);
        // The log request is fire-and-forget: both callbacks are empty, so its outcome never
        // affects logout.
        setlogsCall.enqueue(new Callback<RatingModel>() {
            @Override
            public void onResponse(Call<RatingModel> call, Response<RatingModel> response) {

            }

            @Override
            public void onFailure(Call<RatingModel> call, Throwable t) {

            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // The toolbar up arrow finishes this screen with the same slide animation used for
            // back.
            finish();

            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            return true;
        }


        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Called after super.onBackPressed so the slide replaces the default exit transition.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }


    /**
     * Listeners for the image editor and deactivation are set on every start. setOnClickListener
     * replaces any previous listener, so repeated starts do not stack handlers.
     */
    @Override
    protected void onStart() {
        super.onStart();

        editImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickImage();
            }
        });

        deactivateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeactivateDialog();
            }
        });
    }
}
