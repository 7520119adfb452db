package org.dramedex.net.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;

import org.dramedex.net.ItemMovieActivity;
import org.dramedex.net.R;

/**
 * Opens content from a list: a blog post in full, or an actor's titles.
 */
public class ContentLauncher {

    /**
     * Shows the whole post (its HTML content as text) under its title and picture.
     */
    public static void showPost(String title, String content, String thumbUrl, Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_post, null);
        ImageView image = view.findViewById(R.id.post_image);
        TextView text = view.findViewById(R.id.post_content);
        Glide.with(context).load(thumbUrl).placeholder(R.drawable.poster_placeholder).into(image);
        text.setText(content == null ? "" : Html.fromHtml(content));
        new AlertDialog.Builder(context, R.style.AlertDialogTheme)
                .setTitle(title)
                .setView(view)
                .setPositiveButton("بستن", null)
                .show();
    }

    public static void openCastFromDetails(String id, String name, String imageUrl, Activity activity, String from) {
        openCast(id, name, activity);
    }

    public static void openCastFromMain(String id, String name, String imageUrl, Activity activity, String from) {
        openCast(id, name, activity);
    }

    public static void openCastFromActorsList(String id, String name, String imageUrl, Activity activity, String from) {
        openCast(id, name, activity);
    }

    /**
     * The actor's titles: ItemMovieActivity looks a star up by the title extra, the actor's name.
     */
    private static void openCast(String id, String name, Activity activity) {
        Intent intent = new Intent(activity, ItemMovieActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("title", name);
        intent.putExtra("type", "star");
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
