/*
 * Base for ad load and click callbacks; both default to doing nothing, so subclasses override only
 * what they need.
 */
package timon.group.dict.model;

public abstract class LoadAdsListener {
    public void onLoaded() {
    }

    public void onClick() {
    }
}
