/*
 * Checks NotificationPublisher as a broadcast receiver. An explicit intent carries a Notification
 * and the id 7 under the publisher's extra keys and is broadcast. The main looper is then idled so
 * onReceive runs. Afterwards the shadow NotificationManager must hold that same notification under
 * id 7.
 */
package fenvedex.tools.birthdaycountdown;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationPublisherTest {
    @Test
    public void postsTheCarriedNotificationUnderItsId() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName receiver = new ComponentName(app, NotificationPublisher.class);
        // The Builder constructor that takes a channel id needs API 26 or higher.
        Notification notification = new Notification.Builder(app, "birthday").setContentTitle("Soon").build();
        Intent intent = new Intent().setComponent(receiver)
                .putExtra(NotificationPublisher.NOTIFICATION, notification)
                .putExtra(NotificationPublisher.NOTIFICATION_ID, 7);

        // Setting the component makes the broadcast explicit, so it reaches this receiver without
        // any intent filter.
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        assertEquals(notification, shadowOf(manager).getNotification(7));
    }
}
