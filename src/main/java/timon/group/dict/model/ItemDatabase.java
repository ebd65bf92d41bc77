/*
 * Dictionary list entry. The nine exposed fields have getters only, so they change only when the
 * list JSON is parsed. The six screen-state fields below them have getters and setters, start as
 * false or 0, and carry no @Expose, so a Gson that needs @Expose neither reads nor writes them.
 * Java serialization does carry them, so an entry passed in the ITEM_DATABASE extra keeps its
 * download and selection state.
 */
package timon.group.dict.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One entry of the dictionary list. The exposed fields come from the list JSON; the flags below
 * them are screen state. Serializable, so it can ride in the "ITEM_DATABASE" extra.
 */
public class ItemDatabase implements Serializable {
    /**
     * Also the file name: the zip is <id>.zip and holds <id>.db, e.g. "en_vi".
     */
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("localName")
    private String localName;
    @Expose
    @SerializedName("des")
    private String des;
    /**
     * Read as an int; 0 when the JSON has no version.
     */
    @Expose
    @SerializedName("version")
    private int version;
    /**
     * Size in bytes of the unzipped .db file.
     */
    @Expose
    @SerializedName("size")
    private long size;
    @Expose
    @SerializedName("url")
    private String url;
    @Expose
    @SerializedName("input")
    private String input;
    @Expose
    @SerializedName("output")
    private String output;
    /**
     * The flags below start false and are changed only through their setters; the class does not
     * keep them consistent with one another.
     */
    private boolean downloaded;
    private boolean downloading;
    private boolean downloadError;
    private boolean newVersion;
    private boolean selected;
    /**
     * Starts at 0; setPercent accepts any int with no range check.
     */
    private int percent;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLocalName() {
        return localName;
    }

    public String getDes() {
        return des;
    }

    public int getVersion() {
        return version;
    }

    public long getSize() {
        return size;
    }

    public String getUrl() {
        return url;
    }

    public String getInput() {
        return input;
    }

    public String getOutput() {
        return output;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    /**
     * Only screen-state fields have setters; the exposed list fields stay as parsed.
     */
    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public boolean isDownloading() {
        return downloading;
    }

    public void setDownloading(boolean downloading) {
        this.downloading = downloading;
    }

    public boolean isDownloadError() {
        return downloadError;
    }

    public void setDownloadError(boolean downloadError) {
        this.downloadError = downloadError;
    }

    public boolean isNewVersion() {
        return newVersion;
    }

    public void setNewVersion(boolean newVersion) {
        this.newVersion = newVersion;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }
}
