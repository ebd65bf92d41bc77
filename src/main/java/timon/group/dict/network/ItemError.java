/*
 * Simple error value that pairs a numeric code with a message.
 */
package timon.group.dict.network;

public class ItemError {
    int code;
    String message;

    public ItemError(int code, String message) {
        this.code = code;
        this.message = message;
    }
    /**
     * Builds an error for a code that has no known message, using the fixed placeholder text
     * "unknow".
     */
    public static ItemError fromCode(int code) {
        return new ItemError(code, "unknow");
    }

    @Override
    public String toString() {
        return "ItemError{" +
                "code=" + code +
                ", message='" + message + '\'' +
                '}';
    }
}
