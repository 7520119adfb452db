/*
 * Counts down a watch period, then shows the clicked row's seen icon and appends that row's id to
 * the list stored in Hawk under "movie_watch". It reaches the holder, adapter and model through
 * the ServerItemClickListener that started it.
 */
package app.adapters;

import android.os.CountDownTimer;
import android.view.View;

class WatchMarkTimer extends CountDownTimer {
    final ServerItemClickListener listener;
    WatchMarkTimer(ServerItemClickListener listener, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.listener = listener;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        listener.holder.seenIcon.setVisibility(View.VISIBLE);
        // The list is read fresh from Hawk, so ids saved by other rows are kept. The key is
        // expected to exist, which a server-row bind ensures by seeding it.
        listener.adapter.watchedList = com.orhanobut.hawk.Hawk.get("movie_watch");
        listener.adapter.watchedList.add(listener.models.getId());
        com.orhanobut.hawk.Hawk.put("movie_watch", listener.adapter.watchedList);


    }
}
