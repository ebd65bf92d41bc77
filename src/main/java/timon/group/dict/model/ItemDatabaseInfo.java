/*
 * Holds five int values, an id, three encrypt-named values for definition, pronunciation and word
 * type, and a version, each read and written through a plain getter and setter with no checks.
 */
package timon.group.dict.model;

public class ItemDatabaseInfo {

    /**
     * The fields are package-private, so other classes in this package can read or write them
     * directly, bypassing the setters.
     */
    int id;
    int encryptDefinition;
    int encryptPronounce;
    int encryptWordType;
    int version;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getEncryptDefinition() {
        return encryptDefinition;
    }

    public void setEncryptDefinition(int encryptDefinition) {
        this.encryptDefinition = encryptDefinition;
    }

    public int getEncryptPronounce() {
        return encryptPronounce;
    }

    public void setEncryptPronounce(int encryptPronounce) {
        this.encryptPronounce = encryptPronounce;
    }

    public int getEncryptWordType() {
        return encryptWordType;
    }

    public void setEncryptWordType(int encryptWordType) {
        this.encryptWordType = encryptWordType;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
