/*
 * Gson model of one translation provider entry returned by the provider-list call. Several getters
 * are aliases over the same fields: getApiKey reads secretKey, getName reads projectId and getUrl
 * reads message. Changing one of those fields therefore also changes what its alias returns.
 */
package timon.group.dict.network.translate;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ItemTranslate {

    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("secretKey")
    private String secretKey;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("type")
    private int type;
    @Expose
    @SerializedName("projectId")
    private String projectId;
    /**
     * total and remain have no getters; only toString reads them.
     */
    @Expose
    @SerializedName("total")
    private int total;
    @Expose
    @SerializedName("remain")
    private int remain;
    @Expose
    @SerializedName("status")
    private int status;
    /**
     * Has no annotation, so the default Gson converter maps it by its field name. setChecked lets
     * the app mark an entry locally.
     */
    int checked;

    public int getChecked() {
        return checked;
    }

    public void setChecked(int checked) {
        this.checked = checked;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getType() {
        return type;
    }

    public String getProjectId() {
        return projectId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Returns the same value as getSecretKey.
     */
    public String getApiKey() {
        return secretKey;
    }

    /**
     * The provider's name is sent as projectId; "timon" marks the URL-template provider.
     */
    public String getName() {
        return projectId;
    }

    /**
     * The URL template travels in message (TranslateFragment sets it through setMessage).
     */
    public String getUrl() {
        return message;
    }

    @Override
    public String toString() {
        return "ItemTranslate{" +
                "id=" + id +
                ", secretKey='" + secretKey + '\'' +
                ", message='" + message + '\'' +
                ", type=" + type +
                ", projectId='" + projectId + '\'' +
                ", total=" + total +
                ", remain=" + remain +
                ", status=" + status +
                ", checked=" + checked +
                '}';
    }
}
