package timon.group.dict.model;

import java.io.Serializable;

/**
 * The topic a sub-topic belongs to. Serializable because ItemSubTopic holds one.
 */
public class ItemTopic implements Serializable {
    private int topicId;

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }
}
