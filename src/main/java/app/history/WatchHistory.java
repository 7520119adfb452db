/*
 * A value object for one history row: the constructor sets every field and no method changes them
 * afterwards. WatchHistoryViewModel can therefore store, compare by id and replace whole rows
 * without any one row changing under it.
 */
package app.history;

/**
 * One watched title as the player saw it last: what it is (id, title, poster, content and server
 * type), where it plays from (url) and how far it got (progress, position in ms).
 */
public class WatchHistory {
    private String id;
    private String title;
    private String imageUrl;
    /**
     * Stored exactly as given; nothing here bounds it or checks that it agrees with position.
     */
    private float progress;
    private long position;
    private String url;
    private String contentType;
    /**
     * The server type travels with the row alongside the url, untouched by this class.
     */
    private String serverType;

    public WatchHistory(String id, String title, String imageUrl, float progress, long position, String url, String contentType, String serverType) {
        this.id = id;
        this.title = title;
        this.imageUrl = imageUrl;
        this.progress = progress;
        this.position = position;
        this.url = url;
        this.contentType = contentType;
        this.serverType = serverType;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public float getProgress() {
        return progress;
    }

    public long getPosition() {
        return position;
    }

    public String getUrl() {
        return url;
    }

    public String getContentType() {
        return contentType;
    }

    public String getServerType() {
        return serverType;
    }
}
