/*
 * Pages through trailers in a ViewPager2, opening at the position passed in the intent. The "type"
 * extra picks the source: "list" takes TrailerListFragment's trailer list and any other value
 * takes HomeFragment's. Each CommonModels entry is mapped into a VideoAct for VideoAdapter.
 */
package org.dramedex.net;

import app.adapters.VideoAdapter;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import account.HomeFragment;
import account.TrailerListFragment;

import java.util.ArrayList;
import java.util.List;

import org.dramedex.net.models.CommonModels;
import org.dramedex.net.models.VideoAct;

public class TrailerActivity extends AppCompatActivity {


    private List items = new ArrayList<>();

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trailer_activity);
        String vPosition = getIntent().getStringExtra("position");
        String from = getIntent().getStringExtra("type");
        // The "position" extra is a decimal string; Integer.parseInt throws NumberFormatException
        // for null or non-numeric text.
        int vPos = Integer.parseInt(vPosition);
        ViewPager2 pager = findViewById(R.id.MainViewPager);

        List<VideoAct> videos = new ArrayList<>();

        if(from.equals("list"))
            items = TrailerListFragment.getTrailers();
        else
            items = HomeFragment.getTrailerList();

        if(items != null) {
            for (int i = 0; i < items.size(); i++) {
                VideoAct act = new VideoAct();
                // The VideoAct fields come from differently named getters: the URL from the
                // description, and the action fields from video type, release date, file size and
                // poster URL.
                act.videoURL = ((CommonModels) items.get(i)).getdescription();
                act.videoTitle = ((CommonModels) items.get(i)).getTitle();
                act.videoID = ((CommonModels) items.get(i)).getId();

                act.ActionType = ((CommonModels) items.get(i)).getVideoType();
                act.ActionBtnText = ((CommonModels) items.get(i)).getReleaseDate();
                act.ActionId = ((CommonModels) items.get(i)).getFileSize();
                act.ActionUrl = ((CommonModels) items.get(i)).getPosterUrl();
                videos.add(act);
            }
        }else{
            // A null source list triggers back instead of building any pages.
            onBackPressed();
        }

        pager.setAdapter(new VideoAdapter(videos, this));
        // Passing false jumps straight to the page without a smooth scroll.
        pager.setCurrentItem(vPos, false);


    }
}
