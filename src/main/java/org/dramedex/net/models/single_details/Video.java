/*
 * One playable file of a movie in SingleDetails: file id, label, file type, file url and its
 * subtitles. Its subtitle list uses single_details.Subtitle, not the SubtitleModel that Episode
 * uses, so code that handles both must convert between the two types.
 */
package org.dramedex.net.models.single_details;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Video {

    @SerializedName("video_file_id")
    @Expose
    private String videoFileId;

    @SerializedName("label")
    @Expose
    private String label;

    @SerializedName("file_type")
    @Expose
    private String fileType;

    @SerializedName("file_url")
    @Expose
    private String fileUrl;

    @SerializedName("subtitle")
    @Expose
    private List<Subtitle> subtitle;

    public String getVideoFileId() {
        return videoFileId;
    }

    public String getLabel() {
        return label;
    }

    public String getFileType() {
        return fileType;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public List<Subtitle> getSubtitle() {
        return subtitle;
    }
}
