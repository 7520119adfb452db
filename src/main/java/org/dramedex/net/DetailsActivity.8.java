package org.dramedex.net;

import app.adapters.CastCrewAdapter;
import app.adapters.EpisodeAdapter;
import app.adapters.NumberAdapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.PowerManager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.orhanobut.hawk.Hawk;

import data.DetailsViewModel;
import data.WatchHistory;

import ef.b_2;
import ef.c0_2;
import ef.d_2;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import l3.b2_2;
import m4.v_2;
import org.dramedex.net.models.EpiModel;
import org.dramedex.net.network.RetrofitClient;
import org.dramedex.net.network.apis.ReportApi;
import org.dramedex.net.utils.ToastHelper;

/**
 * Details screen. It handles picker results, the report wizard, the resume prompt, downloads and
 * the saving of watch history.
 */
public class DetailsActivity extends f.b_2 implements EpisodeAdapter.OnEpisodeActionListener, NumberAdapter.OnNumberSelectedListener {

    private CastCrewAdapter castAdapter;

    public int currentIndex = 1;

    /**
     * Keeps the value "0" until it is assigned. cleanupResources then writes keys like "m_0".
     */
    String currentVideoId = "0";


    String pendingSubtitle = "";
    String currentSeriesId = "";
    String currentSeriesName = "";

    String currentSeriesUrl = "";

    String imageUrl ;


    /**
     * These are static, so every DetailsActivity instance shares one player and one media source.
     */
    public static v_2 mediaSource;
    public static b2_2 player;

    /**
     * Static, so the value from the last playback carries over to the next cleanupResources call
     * in any instance.
     */
    private static long duration;

    private static String mediaType;

    private String streamUrl;

    private String contentId = "";

    private String contentId2;

    private String contentType = "";

    private String playMode = "";

    private String title = "";

    private boolean isReady = false;

    /**
     * Holds the report wizard's page (1 to 5) and starts at page 1.
     */
    int backPressCount = 1;

    int currentPage = 1;

    private DetailsViewModel detailsViewModel;

    private Button actionButton;
    private EditText commentInput;
    LinearLayout episodesButton;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data ) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 101 carries a picked subtitle file. player.d(true) runs for every result of this
        // request, even a cancelled pick, before the result code is checked.
        if (requestCode == 101) {
            player.d(true);
            // A cancelled pick (any code other than RESULT_OK) shows no toast at all.
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    String datapath = data.getDataString();
                    // The file's data string goes to playMedia along with the shared static
                    // mediaSource.
                    playMedia(mediaSource, datapath, DetailsActivity.this, "video");
                    new ToastHelper(DetailsActivity.this).showSuccess(getResources().getString(R.string.subs_imported));
                } else new ToastHelper(DetailsActivity.this).showError(getResources().getString(R.string.subs_not_found));
            }
        } else {
            // Every other request code goes to va.a_2.h. transferVideo runs only when both the
            // result and its a() value are non-null.
            va.b_2 result = va.a_2.h(requestCode, resultCode, data);
            if (result != null) {
                if (result.a() != null) {
                    transferVideo(result.a());
                }
            }
        }
    }


     /**
      * Builds the five-page report wizard. backPressCount is the current page (1 to 5). It is a
      * field, so it outlives one dialog. It goes back to 1 after a 200 response and when cancel is
      * pressed on page 1.
      */
     public void showReportDialog() {
        Dialog reportdialog = new Dialog(this, R.style.PauseDialogdark);
        reportdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        reportdialog.setCancelable(true);
        reportdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = reportdialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        wlp.gravity = Gravity.BOTTOM;
        window.setAttributes(wlp);
        reportdialog.setContentView(R.layout.movie_report_dialog);

        TextView movtitle = reportdialog.findViewById(R.id.movie_title);
        ImageView closereportdialog = reportdialog.findViewById(R.id.image_view_comment_dialog_close);


        RadioGroup rgServers = reportdialog.findViewById(R.id.radio_group_video);
        RadioGroup rgQualities = reportdialog.findViewById(R.id.radio_group_audio);
        RadioGroup rgDubSub = reportdialog.findViewById(R.id.radio_group_subtitle);







        TextInputEditText report_message = reportdialog.findViewById(R.id.report_message_et);

        Button submitbtn = reportdialog.findViewById(R.id.submit_button);
        Button cancelbtn = reportdialog.findViewById(R.id.cancel_button);

        LinearLayout page1 = reportdialog.findViewById(R.id.page1);
        LinearLayout page2 = reportdialog.findViewById(R.id.page2);
        LinearLayout page3 = reportdialog.findViewById(R.id.page3);
        LinearLayout page4 = reportdialog.findViewById(R.id.page4);
        RelativeLayout reportcontroller = reportdialog.findViewById(R.id.reportcontroller);
        ProgressBar pbsend = reportdialog.findViewById(R.id.sendreport);
        TextInputLayout page5 = reportdialog.findViewById(R.id.page5);










        page1.setVisibility(View.VISIBLE);

        submitbtn.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {
                // Submit moves one page forward. Pages 2 to 4 advance only once their radio group
                // has a choice.
                switch(backPressCount)
                {
                    case 1:
                        submitbtn.setText("بعدی");
                        cancelbtn.setText("قبلی");

                        backPressCount++;
                        // The outgoing page slides right by its own width over 500 ms and is
                        // hidden at the end. Its translation is then reset to 0, so it sits in
                        // place the next time it is made visible.
                        page1.animate().translationX(page1.getWidth()).setDuration(500).setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                page1.setVisibility(View.GONE);
                                page1.animate().translationX(0).setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);

                                    }
                                });
                            }
                        });
                        // The next page is shown at once and slides in while the old one slides
                        // out. Both move at the same time.
                        page2.setVisibility(View.VISIBLE);
                        page2.startAnimation(AnimationUtils.loadAnimation(DetailsActivity.this, R.anim.slide_in_left));

                        break;
                    case 2:
                        // getCheckedRadioButtonId returns -1 when nothing is checked. The page and
                        // backPressCount then stay as they are.
                        if (rgServers.getCheckedRadioButtonId()==-1)
                        {
                            new ToastHelper(DetailsActivity.this).showError("لطفا یک گزینه را انتخاب کنید.");

                        }
                        else
                        {
                            submitbtn.setText("بعدی");

                            backPressCount++;
                            page2.animate().translationX(page2.getWidth()).setDuration(500).setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    page2.setVisibility(View.GONE);
                                    page2.animate().translationX(0).setListener(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            super.onAnimationEnd(animation);

                                        }
                                    });
                                }
                            });
                            page3.setVisibility(View.VISIBLE);
                            page3.startAnimation(AnimationUtils.loadAnimation(DetailsActivity.this, R.anim.slide_in_left));
                        }
                        break;
                    case 3:
                        if (rgQualities.getCheckedRadioButtonId()==-1)
                        {
                            new ToastHelper(DetailsActivity.this).showError("لطفا یک گزینه را انتخاب کنید.");

                        }
                        else
                        {
                            submitbtn.setText("بعدی");
                            backPressCount++;
                            page3.animate().translationX(page3.getWidth()).setDuration(500).setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    page3.setVisibility(View.GONE);
                                    page3.animate().translationX(0).setListener(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            super.onAnimationEnd(animation);
                                        }
                                    });
                                }
                            });
                            page4.setVisibility(View.VISIBLE);
                            page4.startAnimation(AnimationUtils.loadAnimation(DetailsActivity.this, R.anim.slide_in_left));
                        }


                        break;
                    case 4:
                        if (rgDubSub.getCheckedRadioButtonId()==-1)
                        {
                            new ToastHelper(DetailsActivity.this).showError("لطفا یک گزینه را انتخاب کنید.");

                        }
                        else
                        {
                            // Page 5 is the last page, so the submit label switches to the send
                            // text here.
                            submitbtn.setText("ارسال");

                            backPressCount++;
                            page4.animate().translationX(page4.getWidth()).setDuration(500).setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    page4.setVisibility(View.GONE);
                                    page4.animate().translationX(0).setListener(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            super.onAnimationEnd(animation);

                                        }
                                    });
                                }
                            });
                            page5.setVisibility(View.VISIBLE);
                            page5.startAnimation(AnimationUtils.loadAnimation(DetailsActivity.this, R.anim.slide_in_left));
                        }
                        break;
                    // The buttons are hidden and the progress bar is shown until a callback
                    // restores them. This keeps a second tap from sending twice.
                    case 5:
                        reportcontroller.setVisibility(View.GONE);
                        pbsend.setVisibility(View.VISIBLE);
                        // The report message is stored in currentSeriesUrl, overwriting its
                        // earlier value. requireNonNull throws if getText() returns null.
                        currentSeriesUrl = Objects.requireNonNull(report_message.getText()).toString().trim();

                        ReportApi reportApi= (ReportApi) RetrofitClient.getRetrofitInstance().b(ReportApi.class);
                        // The argument order must match ReportApi.submitReport.
                        b_2 call = reportApi.submitReport("YOUR_REPORT_API_KEY",contentType, contentId, pendingSubtitle, currentSeriesId, currentSeriesName, currentSeriesUrl,contentId2);

                        call.R(new d_2() {
                            @Override
                            public void a(b_2 call, c0_2 response) {

                                // Only status 200 counts as success. Any other code keeps the
                                // dialog on page 5 with its controls back, so the user can send
                                // again.
                                if(response.b()==200)

                                {
                                    reportdialog.dismiss();
                                    reportcontroller.setVisibility(View.VISIBLE);
                                    pbsend.setVisibility(View.GONE);
                                    backPressCount=1;
                                    showSnackBar("","گزارش با موفقیت ارسال شد.");


                                }
                                else

                                {
                                    reportcontroller.setVisibility(View.VISIBLE);
                                    pbsend.setVisibility(View.GONE);
                                    new ToastHelper(DetailsActivity.this).showError("خطا در برقراری ارتباط با سرور.");

                                }



                            }

                            @Override
                            public void b(b_2 call, Throwable t) {

                                new ToastHelper(DetailsActivity.this).showError("خطا در برقراری ارتباط با سرور.");

                                reportcontroller.setVisibility(View.VISIBLE);
                                pbsend.setVisibility(View.GONE);


                            }
                        });
                        break;
                }

            }
        });





        cancelbtn.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 // Cancel moves one page back. On page 1 it closes the dialog instead.
                 switch(backPressCount)
                 {
                     case 1:
                         reportdialog.dismiss();
                         backPressCount=1;
                         break;
                     case 2:
                         submitbtn.setText("ادامه");
                         cancelbtn.setText("لغو");

                         backPressCount--;
                         // Backward moves slide the current page left (negative width), mirroring
                         // the forward direction, and use slide_in_right for the incoming page.
                         page2.animate().translationX(-page2.getWidth()).setDuration(500).setListener(new AnimatorListenerAdapter() {
                             @Override
                             public void onAnimationEnd(Animator animation) {
                                 super.onAnimationEnd(animation);
                                 page2.setVisibility(View.GONE);
                                 page2.animate().translationX(0).setListener(new AnimatorListenerAdapter() {
                                     @Override
                                     public void onAnimationEnd(Animator animation) {
                                         super.onAnimationEnd(animation);

                                     }
                                 });
                             }
                         });
                         page1.setVisibility(View.VISIBLE);
                         page1.startAnimation(AnimationUtils.loadAnimation(DetailsActivity.this, R.anim.slide_in_right));

                         break;
                     // Cases 3 and 4 leave both button labels unchanged. Only cases 2 and 5 reset
                     // them.
                     case 3:
                         backPressCount--;
                         page3.animate().translationX(-page3.getWidth()).setDuration(500).setListener(new AnimatorListenerAdapter() {
                             @Override
                             public void onAnimationEnd(Animator animation) {
                                 super.onAnimationEnd(animation);
                                 page3.setVisibility(View.GONE);
                                 page3.animate().translationX(0).setListener(new AnimatorListenerAdapter() {
                                     @Override
                                     public void onAnimationEnd(Animator animation) {
                                         super.onAnimationEnd(animation);

                                     }
                                 });
                             }
                         });
                         page2.setVisibility(View.VISIBLE);
                         page2.startAnimation(AnimationUtils.loadAnimation(DetailsActivity.this, R.anim.slide_in_right));
                         break;
                     case 4:
                         backPressCount--;
                         page4.animate().translationX(-page4.getWidth()).setDuration(500).setListener(new AnimatorListenerAdapter() {
                             @Override
                             public void onAnimationEnd(Animator animation) {
                                 super.onAnimationEnd(animation);
                                 page4.setVisibility(View.GONE);
                                 page4.animate().translationX(0).setListener(new AnimatorListenerAdapter() {
                                     @Override
                                     public void onAnimationEnd(Animator animation) {
                                         super.onAnimationEnd(animation);

                                     }
                                 });
                             }
                         });
                         page3.setVisibility(View.VISIBLE);
                         page3.startAnimation(AnimationUtils.loadAnimation(DetailsActivity.this, R.anim.slide_in_right));
                         break;
                     case 5:
                         submitbtn.setText("بعدی");

                         backPressCount--;
                         page5.animate().translationX(-page5.getWidth()).setDuration(500).setListener(new AnimatorListenerAdapter() {
                             @Override
                             public void onAnimationEnd(Animator animation) {
                                 super.onAnimationEnd(animation);
                                 page5.setVisibility(View.GONE);
                                 page5.animate().translationX(0).setListener(new AnimatorListenerAdapter() {
                                     @Override
                                     public void onAnimationEnd(Animator animation) {
                                         super.onAnimationEnd(animation);

                                     }
                                 });
                             }
                         });
                         page4.setVisibility(View.VISIBLE);
                         page4.startAnimation(AnimationUtils.loadAnimation(DetailsActivity.this, R.anim.slide_in_right));
                         break;
                 }

             }
         });






        movtitle.setText("گزارش برای : "+title);



        rgServers.setOnCheckedChangeListener((group, checkedId) -> onServerChecked(reportdialog, group, checkedId));



        rgQualities.setOnCheckedChangeListener((group, checkedId) -> onQualityChecked(reportdialog, group, checkedId));


        rgDubSub.setOnCheckedChangeListener((group, checkedId) -> onSubtitleChecked(reportdialog, group, checkedId));



        closereportdialog.setOnClickListener(view -> dismissAndReset(reportdialog, view));

        reportdialog.show();
    }



    /**
     * Asks whether to resume playback. It is not cancelable, so the user must press start or
     * resume. timeplaying only fills the message text. currentPosition is passed unchanged to
     * saveResumeYes.
     */
    public void showPlayingDialog(long timeplaying,long currentPosition) {
        Dialog playingdialog = new Dialog(this, R.style.Dialogplaying);
        playingdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        playingdialog.setCancelable(false);
        playingdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = playingdialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        wlp.gravity = Gravity.CENTER;

        window.setAttributes(wlp);
        playingdialog.setContentView(R.layout.dialog_playing);

        Button startbtn = playingdialog.findViewById(R.id.start);
        Button resumebtn = playingdialog.findViewById(R.id.resume);
        CheckBox dontaskagain = playingdialog.findViewById(R.id.check);
        TextView timeview = playingdialog.findViewById(R.id.time);
        timeview.setText("قبلا این فیلم رو تا دقیقه "+timeplaying+" تماشا کرده اید.");

        //رد دادن
        startbtn.setOnClickListener(view -> saveResumeNo(dontaskagain, playingdialog, view));
        //قبول کردن
        resumebtn.setOnClickListener(view -> saveResumeYes(dontaskagain, currentPosition, playingdialog, view));



        playingdialog.show();
    }


    // Reads the hidden PowerManager.BRIGHTNESS_ON value, 1000 when it is unavailable.
    int getBrightnessOn(Context context)
    {

        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);


        if(pm==null)
            return 1000;

        Class pmclass = pm.getClass();

        // This scans the declared fields of the runtime PowerManager class and returns the first
        // one named BRIGHTNESS_ON. The catch covers only IllegalAccessException. A value that is
        // not an Integer makes the cast throw ClassCastException.
        for(Field field : pmclass.getDeclaredFields())
        {
            if(field.getName().equals("BRIGHTNESS_ON")){

                field.setAccessible(true);
                int BRIGHTNESS_ON;
                try {
                    BRIGHTNESS_ON = (int)field.get(pm);
                    return BRIGHTNESS_ON;
                } catch (IllegalAccessException e) {
                    return 1000;
                }
            }
        }

        return 1000;
    }
    public void startDownload(String Name, String url, EpiModel movbck) {
        // The extension is whatever follows the last dot in the whole URL, passed through
        // stripQuery. With no dot anywhere, Name keeps no extension.
        int dot = url.lastIndexOf('.');
        // This strips : ? / < | > and double quotes from the name. For example, "Ep 1: Start?"
        // becomes "Ep 1 Start".
        Name = Name.replaceAll("[\\:?/<|>\"]", "");
        if (dot != -1) {

            Name=Name+"."+stripQuery(url.substring(dot + 1));

        }

        // Built from the same Movies directory and Name as the DownloadManager destination below.
        // The path saved into movbck therefore points where the download is requested to land.
        File fl = new File(Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_MOVIES + "/", Name);
        DownloadManager mgr;
        mgr = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        Uri downloadUri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(downloadUri);

        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
                .setTitle(Name)
                .setDescription("Downloading")
                .setVisibleInDownloadsUi(true)
                .setDestinationInExternalPublicDir(
                        Environment.DIRECTORY_MOVIES, Name);

        // The download is queued before the list below is updated. BackgroundIntentService is
        // started after every enqueue.
        mgr.enqueue(request);
        Intent service = new Intent(DetailsActivity.this, org.dramedex.net.utils.BackgroundIntentService.class);
        startService(service);

        Uri file = Uri.fromFile(fl);
        movbck.setpath(file.getPath());
        movbck.setImageUrl(imageUrl);


        // my_downloads_temp keeps one entry per getid(). An older entry with the same id is
        // removed, and movbck is appended at the end.
        List<EpiModel> mymovietemp = Hawk.get("my_downloads_temp");
        if (mymovietemp == null)
            mymovietemp = new ArrayList<>();

        for (int i = 0; i < mymovietemp.size(); i++) {
            if (mymovietemp.get(i).getid().equals(movbck.getid())) {

                mymovietemp.remove(mymovietemp.get(i));
                Hawk.put("my_downloads_temp", mymovietemp); //منای دانلود شده
            }
        }

        mymovietemp.add(movbck);
        Hawk.put("my_downloads_temp", mymovietemp);
        // DOWN_UPDATE is stored as the string "true", not a boolean.
        Hawk.put("DOWN_UPDATE", "true");
        new ToastHelper(DetailsActivity.this).showSuccess("دانلود آغاز شد");


        // Opens the notification shade through the hidden StatusBarManager API.
        try {
            Object statusBarService = getSystemService("statusbar");
            Class<?> statusbarManager = Class.forName("android.app.StatusBarManager");

            Method expand = statusbarManager.getMethod("expandNotificationsPanel");
            expand.invoke(statusBarService);

        } catch (ClassNotFoundException | NoSuchMethodException | IllegalArgumentException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }

    }



    /**
     * Writes watch history for everything except playMode "trailer". The entry gets progress 0.0f
     * and the static duration.
     */
    public void cleanupResources() {
        if (!playMode.equals("trailer")) {
            try {
                WatchHistory item = new WatchHistory(contentId, title, imageUrl, 0.0f, duration, streamUrl, contentType, mediaType);
                detailsViewModel.saveHistory(item);

                // The duration is also stored under "m_" or "s_" plus currentVideoId. For example,
                // a movie with id "42" writes key "m_42". Other content types get only the history
                // entry.
                if (contentType.equals("movie")) {
                    Hawk.put("m_" + currentVideoId, duration);
                } else if (contentType.equals("tvseries")) {
                    Hawk.put("s_" + currentVideoId, duration);
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

}
