package org.dramedex.net;

import app.adapters.EpisodeAdapter;
import app.adapters.NumberAdapter;
import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.orhanobut.hawk.Hawk;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;
import org.dramedex.net.models.CommonModels;
import org.dramedex.net.utils.MyAppClass;

public class DetailsActivity extends f.b_2 implements EpisodeAdapter.OnEpisodeActionListener, NumberAdapter.OnNumberSelectedListener {
    public static boolean isFullscreen;
    static int defaultCount = 50;
    public static RelativeLayout playerContainer;
    private static RelativeLayout playerLayout2;
    public static Timer hideControlsTimer = new Timer();
    public boolean connectionChecked = false;
    public int currentPage = 1;
    LinearLayout bottomBar;
    LinearLayout brightnessLayout;
    List serverList = new ArrayList<>();
    private Button actionButton;
    private TextView adDetailLabel;
    private ImageView posterImage2;
    private LinearLayout actionLayout2;
    private EditText commentInput;
    private boolean isFavorite = false;

    public void showNoInternetDialog(Context context) {
       // The caller must pass a DetailsActivity; any other context throws ClassCastException here.
       DetailsActivity sContext = (DetailsActivity) context;
        Dialog dlg = new Dialog(sContext, R.style.Dialogplayerror);
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancellable: it closes only through the exit button or when the connection returns.
        dlg.setCancelable(false);
        dlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window dialogWindow = dlg.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Fullscreen is dropped so the bottom dialog sits clear of the system bars. It comes back
        // on reconnect only if isFullscreen is set.
        sContext.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        sContext.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        sContext.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
        dlg.setContentView(R.layout.dialog_internet_not_connected);
        Button exit = (Button) dlg.findViewById(R.id.close_app);
        exit.setOnClickListener(view -> resetAndClose(view));
        // Checks once a second until the connection is back, then closes the dialog.
        hideControlsTimer = new Timer();
        hideControlsTimer.schedule(new TimerTask() {
                                       @Override
                                       public void run() {
                                           if (sContext.hasInternetConnection()) {
                                               if (isFullscreen) {
                                                   // run() executes on the timer's thread, so the
                                                   // window change is posted to the UI thread.
                                                   sContext.runOnUiThread(() -> sContext.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN));
                                               }
                                               sContext.connectionChecked = false;
                                               dlg.dismiss();
                                           }
                                       }
                                   }
                , 0, 1 * 1000);
        dlg.show();
    }

    /**
     * Inner (non-static) class so that item clicks can call the enclosing activity's showPanel().
     */
    public class PosterAdapter extends RecyclerView.Adapter {
        final Context context;
        List watchedIds = new ArrayList();
        List<CommonModels> models;

        Boolean watchedFlag;

        public PosterAdapter(Context context, List<CommonModels> models) {
            this.models = models;
            this.context = context;

        }

        @NonNull
        @Override
        public PosterAdapter.PosterViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view;
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_search_view, viewGroup, false);
            return new PosterAdapter.PosterViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return models.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            bindViewHolder((PosterAdapter.PosterViewHolder) holder, position);
        }

        public void bindViewHolder(PosterAdapter.PosterViewHolder holder, int position) {
            final CommonModels model = models.get(position);
            holder.titleText.setText(model.getTitle());
            // Holders are recycled, so the badge is reset before it may be shown again. It also
            // stays hidden when the date fails to parse.
            holder.newEpisodeLayout.setVisibility(View.GONE);
            Glide
                    .with(MyAppClass.getAppContext())
                    .load(model.getImageUrl())
                    .placeholder(R.drawable.poster_placeholder)
                    .into(holder.posterImage);
            // getVideoType(), getisPersian() and getimdb() must not return null, since each result
            // is dereferenced.
            if (model.getVideoType().equals("tvseries")) {
                Glide
                        .with(MyAppClass.getAppContext())
                        .load(model.getImageUrl())
                        .into(holder.bannerImage);
                Glide
                        .with(MyAppClass.getAppContext())
                        .load(model.getImageUrl())
                        .into(holder.thumbImage);
                String lat_ep_added_date = null;
                if (model.getlast_ep_added() != null) {
                    lat_ep_added_date = model.getlast_ep_added();
                    Date date = null;
                    try {
                        // The date is read as day-month-year; a value that cannot be parsed leaves
                        // date null.
                        date = new SimpleDateFormat("dd-MM-yyyy").parse(lat_ep_added_date);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // Series with an episode added in the last few days get the "new episode" badge.
                    if (date != null) {
                        Calendar c = Calendar.getInstance();
                        Date n = c.getTime();
                        long diff = Math.abs(date.getTime() - n.getTime());
                        // Whole days of the gap, rounded down, plus one. A gap of 30 hours gives 1
                        // + 1 = 2 and shows the badge; 50 hours gives 2 + 1 = 3 and hides it. The
                        // gap is absolute, so a date in the future counts the same way.
                        long diffDays = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS) + 1;
                        if (diffDays < 3)
                            holder.newEpisodeLayout.setVisibility(View.VISIBLE);
                        else
                            holder.newEpisodeLayout.setVisibility(View.GONE);
                    }
                }
            }
            // Only the exact lowercase string "true" shows the badge.
            if (model.getisPersian().equals("true"))
                holder.persianBadge.setVisibility(View.VISIBLE);
            else
                holder.persianBadge.setVisibility(View.GONE);

            holder.qualityText.setText(model.getimdb().trim());
            holder.releaseDateText.setText(model.getReleaseDate());
            holder.itemLayout.setOnClickListener(v -> openDetails(model, v));
            // One "0" is added on every bind, so this list grows as items are bound.
            watchedIds.add("0");
            watchedFlag = false;
            List waList = Hawk.get("poster_watch");
            holder.completeBadge.setVisibility(View.GONE);
            // True only when nothing is stored under "poster_watch". In that case the adapter's
            // list is stored and this item stays unmarked.
            if (waList != null != true) {
                Hawk.put("poster_watch", watchedIds);
            } else {
                for (int i = 0; i < waList.size(); i++) {
                    // A match needs equals() to hold, so stored entries must be of the same type
                    // as the id.
                    if (waList.get(i).equals(model.getId())) {
                        watchedFlag = true;
                    }
                }
            }
            // Set both ways because a recycled holder may still show the previous item's badge.
            if (watchedFlag)
                holder.seenBadge.setVisibility(View.VISIBLE);
            else
                holder.seenBadge.setVisibility(View.GONE);
        }

        private void openDetails(CommonModels model, View view) {
            Intent i = new Intent(context, DetailsActivity.class);
            i.putExtra("vType", model.getVideoType());
            i.putExtra("id", model.getId());
            // NEW_TASK lets a non-activity context start it. CLEAR_TOP reuses an existing
            // DetailsActivity in the task and drops the activities above it.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Bundle ab = ActivityOptions.makeCustomAnimation(context, R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
            context.startActivity(i, ab);
            showPanel();
        }

        public class PosterViewHolder extends RecyclerView.ViewHolder {
            public TextView titleText;
            public TextView descText;
            public ImageView posterImage, bannerImage, thumbImage;
            public ImageView seenBadge;
            public ImageView completeBadge;
            public ImageView persianBadge;
            public TextView releaseDateText;
            public TextView qualityText;
            public RelativeLayout itemLayout;
            public RelativeLayout newEpisodeLayout;

            public PosterViewHolder(View view) {
                super(view);
                posterImage = (ImageView) view.findViewById(R.id.image);
                bannerImage = (ImageView) view.findViewById(R.id.image2);
                thumbImage = (ImageView) view.findViewById(R.id.image3);
                seenBadge = (ImageView) view.findViewById(R.id.seen);
                completeBadge = (ImageView) view.findViewById(R.id.completedic);
                titleText = (TextView) view.findViewById(R.id.name);
                titleText.setSelected(true);
                itemLayout = (RelativeLayout) view.findViewById(R.id.lyt_parent);
                descText = (TextView) view.findViewById(R.id.desc);
                newEpisodeLayout = (RelativeLayout) view.findViewById(R.id.new_episode);
                persianBadge = (ImageView) view.findViewById(R.id.is_persian);
                qualityText = (TextView) view.findViewById(R.id.quality_tv);
                releaseDateText = (TextView) view.findViewById(R.id.release_date_tv);
            }
        }
    }
}
