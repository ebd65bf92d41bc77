/*
 * Gson mapping for a response whose "database" JSON key holds a list of ItemDatabase entries.
 */
package timon.group.dict.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseDatabase {
    @Expose
    @SerializedName("database")
    private List<ItemDatabase> database = null;

    public List<ItemDatabase> getDatabase() {
        return database;
    }

    public void setDatabase(List<ItemDatabase> database) {
        this.database = database;
    }

}
