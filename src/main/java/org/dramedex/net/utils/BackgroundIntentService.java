package org.dramedex.net.utils;

import android.app.DownloadManager;
import android.app.IntentService;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import org.dramedex.net.DownloadsActivity;

/**
 * Started after each download is queued: waits in the background until the DownloadManager has
 * no pending, running or paused download left, then refreshes the downloads list, so finished
 * files show there.
 */
public class BackgroundIntentService extends IntentService {
    private static final long POLL_MS = 2000;

    public BackgroundIntentService() {
        super("BackgroundIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        DownloadManager manager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        DownloadManager.Query query = new DownloadManager.Query()
                .setFilterByStatus(DownloadManager.STATUS_PENDING | DownloadManager.STATUS_RUNNING | DownloadManager.STATUS_PAUSED);
        while (true) {
            try (Cursor cursor = manager.query(query)) {
                if (cursor == null || cursor.getCount() == 0) {
                    break;
                }
            }
            try {
                Thread.sleep(POLL_MS);
            } catch (InterruptedException e) {
                return;
            }
        }
        new Handler(Looper.getMainLooper()).post(DownloadsActivity::reloadDownloads);
    }
}
