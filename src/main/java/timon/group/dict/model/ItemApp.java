/*
 * Data holder with no annotations or logic. Every field is a String, priority and version
 * included, so code that wants numbers must parse them. id is the only field with a getter; the
 * other seven fields can only be set here.
 */
package timon.group.dict.model;

/**
 * One promoted app from the setting response. id is the app's package name.
 */
public class ItemApp {
    private String id;
    private String name;
    private String urlPhoto;
    private String playStore;
    private String type;
    /**
     * Text, so "10" sorts before "9" in a plain string compare.
     */
    private String priority;
    private String version;
    private String des;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrlPhoto(String urlPhoto) {
        this.urlPhoto = urlPhoto;
    }

    public void setPlayStore(String playStore) {
        this.playStore = playStore;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setDes(String des) {
        this.des = des;
    }
}
