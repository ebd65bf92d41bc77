/*
 * Turns incoming push data messages into notifications. Each message's data map supplies a title,
 * a body text, an image and a "type" that picks the notification's tap target: the app's home
 * screen, a web link, or an app store page for installing or updating a package. Preferences and a
 * notification helper are set up lazily before the payload is read. All failures are caught and
 * logged, so no message can crash the service.
 */
package timon.group.dict.firebase;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import timon.group.dict.HomeActivity;
import timon.group.dict.model.PushType;
import timon.group.dict.utils.NetworkUtils;
import timon.group.dict.utils.Logger;
import timon.group.dict.utils.NotificationHelper;
import timon.group.dict.utils.PrefsHelper;

/**
 * The service runs onMessageReceived for each incoming message, and the helper field persists
 * between calls on the same instance.
 */
public class MessagingService extends FirebaseMessagingService {

    /**
     * Created on the first message and reused for every later one.
     */
    NotificationHelper notificationHelper;

    @Override
    public void onMessageReceived(RemoteMessage message) {

        try {

            // Guarded so repeated messages do not reinitialize the shared preferences helper.
            if (PrefsHelper.isNotInitialized()) {
                PrefsHelper.init(this);
            }

            if (notificationHelper == null) {
                notificationHelper = new NotificationHelper(this);
            }

            String title;
            String messenger;
            String imageUrl;
            String type;
            String packageName;
            String link;
            String version;

            // Only the data map is read. A missing title or messenger falls back to string
            // resources, while the other fields stay null when absent.
            title = message.getData().get("title");
            if (title == null) {
                title = this.getResources().getString(timon.group.learnenglish.R.string.app_name);
            }
            messenger = message.getData().get("messenger");
            if (messenger == null) {
                messenger = getString(timon.group.learnenglish.R.string.you_have_new_msg);
            }
            imageUrl = message.getData().get("image");
            type = message.getData().get("type");
            packageName = message.getData().get("package");
            link = message.getData().get("link");
            version = message.getData().get("version");

            // Default tap target, used by OPEN_APP and kept for OPEN_WEB only if no link replaces
            // it.
            Intent notifyIntent = new Intent(this, HomeActivity.class);

            // A message without a type posts nothing.
            if (type == null) return;

            // open app market to install new app
            if (type.equalsIgnoreCase("" + PushType.INSTALL_APP.getValues())) {
                // Types match case-insensitively against the string form of each PushType value.
                // For example, if getValues() returned 1, a "1" type would match.
                Intent intent = null;
                try {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
                    // Building the intent never throws: with no app store to open it, the web store is used
                    if (intent.resolveActivity(getPackageManager()) == null) throw new ActivityNotFoundException();
                } catch (ActivityNotFoundException anfe) {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                }

                // The install prompt appears only while the package is absent, so a device that
                // already has the package gets no notification.
                if (!NetworkUtils.isAppInstalled(this, packageName)) {
                    notificationHelper.showNotification(title, messenger, "", intent, imageUrl);
                }
                // open current app
            } else if (type.equalsIgnoreCase("" + PushType.OPEN_APP.getValues())) {
                notificationHelper.showNotification(title, messenger, "", notifyIntent, imageUrl);

                // open a website
            } else if (type.equalsIgnoreCase("" + PushType.OPEN_WEB.getValues())) {
                // An OPEN_WEB message without a link posts nothing.
                if (link != null) {
                    try {
                        notifyIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    } catch (ActivityNotFoundException exp) {
                    }
                    notificationHelper.showNotification(title, messenger, "", notifyIntent, imageUrl);
                }
            } else if (type.equalsIgnoreCase("" + PushType.UPDATE.getValues())) {
                Intent intent = null;
                try {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
                    // Building the intent never throws: with no app store to open it, the web store is used
                    if (intent.resolveActivity(getPackageManager()) == null) throw new ActivityNotFoundException();
                } catch (ActivityNotFoundException anfe) {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                }
                // A non-numeric version throws NumberFormatException, which is caught here, so the
                // message is dropped silently. For example, "12" notifies, while "11" or "abc" do
                // not.
                try {
                    // notify only when the pushed version is newer than this build
                    if (version != null && Integer.parseInt(version) > 11)
                        notificationHelper.showNotification(title, messenger, "", intent, imageUrl);
                } catch (Exception e) {
                }
            } else if (type.equalsIgnoreCase("" + PushType.NEW_POST.getValues())) {

            } else if (type.equalsIgnoreCase("" + PushType.NEW_COMMENT.getValues())) {

            }

        } catch (Exception e) {
            // Any other failure, such as a missing resource, is logged and swallowed, so the
            // message is lost but the service keeps running.
            Logger.e("TAG", e.toString());
        }
    }
}
