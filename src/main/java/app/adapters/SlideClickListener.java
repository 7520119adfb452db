/*
 * Turns a slide tap into one Intent chosen by the slide's action type and starts it with the slide
 * animation. onClick maps a null type to an empty string so the comparisons cannot throw, then
 * matches case-insensitively. Title types go to DetailsActivity, webview and external_browser open
 * the action URL, genre and country open ItemMovieActivity, and sub opens subscriptions or login
 * depending on the saved login flag.
 */
package app.adapters;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import org.dramedex.net.DetailsActivity;
import org.dramedex.net.ItemMovieActivity;
import org.dramedex.net.LoginActivity;
import org.dramedex.net.R;
import org.dramedex.net.SubscriptionActivity;
import org.dramedex.net.WebViewActivity;
import org.dramedex.net.models.home_content.Slide;
import org.dramedex.net.utils.SessionPrefs;

/**
 * Opens what a slide's action points to, routed by its action type the way VideoAdapter routes a
 * trailer's button. A slide with no or an unknown action type does nothing.
 */
class SlideClickListener implements View.OnClickListener {
    final Context context;
    final Slide slide;

    SlideClickListener(Context context, Slide slide) {
        this.context = context;
        this.slide = slide;
    }

    @Override
    public void onClick(View view) {
        // For example, a null type becomes "", matches no branch, and reaches the return before
        // any Intent is created.
        String actionType = slide.getActionType() == null ? "" : slide.getActionType();
        Intent intent;
        if (actionType.equalsIgnoreCase("movie") || actionType.equalsIgnoreCase("tvseries") || actionType.equalsIgnoreCase("tv")) {
            intent = new Intent(context, DetailsActivity.class);
            // vType carries the action type as written, so "TV" stays "TV"; only the genre and
            // country branch lowercases its type.
            intent.putExtra("vType", actionType);
            intent.putExtra("id", slide.getActionId());
        } else if (actionType.equalsIgnoreCase("webview")) {
            intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("url", slide.getActionUrl());
        } else if (actionType.equalsIgnoreCase("external_browser")) {
            // An implicit view intent, so the system picks which app opens the URL.
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(slide.getActionUrl()));
        } else if (actionType.equalsIgnoreCase("genre") || actionType.equalsIgnoreCase("country")) {
            intent = new Intent(context, ItemMovieActivity.class);
            intent.putExtra("id", slide.getActionId());
            intent.putExtra("title", slide.getTitle());
            // Lowercased so that "Genre" and "genre" both reach ItemMovieActivity as the lowercase
            // type the adapters send.
            intent.putExtra("type", actionType.toLowerCase());
        } else if (actionType.equalsIgnoreCase("sub")) {
            // The flag is read at tap time, so a login that happened after the slider was shown
            // counts.
            if (new SessionPrefs(context).getBoolean("LOGGED")) {
                intent = new Intent(context, SubscriptionActivity.class);
            } else {
                intent = new Intent(context, LoginActivity.class);
            }
        } else {
            return;
        }
        // NEW_TASK lets startActivity succeed when the context is not an Activity, such as the
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = ActivityOptions.makeCustomAnimation(context, R.anim.slide_in_left, R.anim.slide_out_right).toBundle();
        context.startActivity(intent, bundle);
    }
}
