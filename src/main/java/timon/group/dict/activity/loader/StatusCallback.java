package timon.group.dict.activity.loader;

/**
 * Receives the state of a DownloadHelper job, always on the main thread. Every method does nothing
 * here; callers override the ones they need.
 */
public class StatusCallback {

    public void setLoading(boolean loading) {
    }

    /**
     * 0 to 99 is the download percent, 100 means unzipping, 101 success and -1 failure.
     */
    public void setProgress(int percent) {
    }

    /**
     * Receives the body of a successful request.
     */
    public void showMessage(String message) {
    }

    /**
     * errorType is the HTTP status code as text, or "0" when no response arrived; message
     * describes the error.
     */
    public void showError(String errorType, String message) {
    }
}
