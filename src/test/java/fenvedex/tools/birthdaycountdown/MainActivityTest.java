/*
 * Robolectric tests that drive MainActivity as a user would. Each test stores a birthday in the
 * default shared preferences, pins the Joda-Time clock, starts the activity, and reads the
 * countdown views, dialogs, toasts and started intents. The expected numbers are worked out from
 * the pinned instant, and realClock releases the pin after each test so later tests don't run with
 * frozen time. The numbers show that the countdown runs to midnight at the start of the birthday.
 */
package fenvedex.tools.birthdaycountdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.joda.time.DateTimeUtils;
import org.joda.time.LocalDateTime;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    @After
    public void realClock() {
        DateTimeUtils.setCurrentMillisSystem();
    }

    /** Stores a birthday as Pre does and fixes the clock at now. */
    private void birthday(int month, int day, LocalDateTime now) {
        // Year is always 1990 here; a test that needs another year overwrites it afterwards.
        prefs.edit().putString("name", "Anna").putInt("year", 1990).putInt("month", month).putInt("day", day)
                .putString("monthname", Misc.getMonthName(month)).commit();
        DateTimeUtils.setCurrentMillisFixed(now.toDateTime().getMillis());
    }

    private MainActivity start() {
        // setup drives the activity through create, start, resume and visible, so the views are
        // filled by the time this returns.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private String units(MainActivity activity, int... ids) {
        StringBuilder shown = new StringBuilder();
        for (int id : ids) {
            TextView view = activity.findViewById(id);
            // A hidden unit prints as "-", so the string also records which units are shown; every
            // entry ends with "|".
            shown.append(view.getVisibility() == View.VISIBLE ? view.getText() : "-").append('|');
        }
        return shown.toString();
    }

    private String modern(MainActivity activity) {
        // Order is months, days, hours, minutes, seconds, the order of the expected strings.
        return units(activity, R.id.tvmonths, R.id.tvdays, R.id.tvhours, R.id.tvmins, R.id.tvsecs);
    }

    @Test
    public void countdownShowsNameDateAndTicks() throws Exception {
        birthday(3, 15, new LocalDateTime(2026, 1, 1, 10, 0));
        MainActivity activity = start();
        assertEquals("Anna", text(activity, R.id.name));
        assertEquals("March 15, 1990", text(activity, R.id.date));
        assertEquals("until my birthday", text(activity, R.id.until));
        // From Jan 1 10:00 to Mar 15 00:00 is 2 months to Mar 1 10:00, then 13 days to Mar 14
        // 10:00, then 14 hours to midnight.
        assertEquals("2|13|14|0|0|", modern(activity));

        // One second later the view should read one second less, but only after the activity's
        // ticking has had time to post an update and the main looper has run it.
        DateTimeUtils.setCurrentMillisFixed(new LocalDateTime(2026, 1, 1, 10, 0, 1).toDateTime().getMillis());
        Thread.sleep(2500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2|13|13|59|59|", modern(activity));
    }

    @Test
    public void nextBirthdayIsThisYearsNextYearsOrToday() {
        birthday(3, 1, new LocalDateTime(2026, 6, 10, 10, 0));
        // Mar 1 has passed by Jun 10 2026, so the target is Mar 1 2027: 8 months to Feb 10, 18
        // days to Feb 28, and 14 hours to midnight.
        assertEquals("8|18|14|0|0|", modern(start()));

        // On the birthday itself the phrase shows in place of the until text, and the countdown
        // container is hidden but still takes its space.
        birthday(6, 10, new LocalDateTime(2026, 6, 10, 10, 0));
        MainActivity today = start();
        assertEquals(View.VISIBLE, today.findViewById(R.id.phrase).getVisibility());
        assertEquals(View.GONE, today.findViewById(R.id.until).getVisibility());
        assertEquals(View.INVISIBLE, today.findViewById(R.id.relstylecontainer).getVisibility());

        birthday(3, 1, new LocalDateTime(2027, 3, 2, 10, 0));
        // From Mar 2 2027 the target is Mar 1 2028, a leap year: 11 months to Feb 2, then 27 days
        // to Feb 29, then 14 hours.
        assertEquals("11|27|14|0|0|", modern(start()));

        birthday(2, 29, new LocalDateTime(2026, 6, 10, 10, 0));
        // 1990 has no Feb 29, so the year becomes 2000. In non-leap 2027 the countdown ends at Feb
        // 28 00:00: 8 months to Feb 10, 17 days to Feb 27, and 14 hours.
        prefs.edit().putInt("year", 2000).commit();
        assertEquals("8|17|14|0|0|", modern(start()));
    }

    private long tickers(Set<Thread> before) {
        // Counts only threads created after the snapshot whose class is nested in MainActivity, so
        // Robolectric's own threads and those of other tests are left out.
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> !before.contains(t) && t.getClass().getEnclosingClass() == MainActivity.class).count();
    }

    @Test
    public void oneTickingThreadRunsWhileTheScreenLives() throws Exception {
        birthday(3, 15, new LocalDateTime(2026, 1, 1, 10, 0));
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        // Two pause and resume cycles must not leave an extra ticking thread behind.
        screen.pause().resume().pause().resume();
        // The sleeps give threads time to start, and later to end, before they are counted.
        Thread.sleep(200);
        assertEquals(1, tickers(before));
        screen.pause().stop().destroy();
        Thread.sleep(200);
        assertEquals(0, tickers(before));
    }

    @Test
    public void hiddenLargerUnitTurnsTheNextIntoATotal() {
        birthday(3, 15, new LocalDateTime(2026, 1, 1, 10, 0));
        prefs.edit().putBoolean("showMonths", false).commit();
        // With months hidden, days become a total: 59 days from Jan 1 to Mar 1 plus 13 gives 72.
        assertEquals("-|72|14|0|0|", modern(start()));
        prefs.edit().putBoolean("showMonths", true).putBoolean("showDays", false).commit();
        // With days hidden, hours show all the time left, 72 × 24 + 14 = 1742, while months still
        // reads 2.
        assertEquals("2|-|1742|0|0|", modern(start()));
    }

    @Test
    public void classicStyleNamesUnitsInSingularAndPlural() {
        prefs.edit().putInt("style", 1).commit();
        // From Feb 13 22:58:59 every unit is exactly one, which checks the singular words: 1 month
        // to Mar 13, then one day, one hour, one minute and one second to Mar 15 00:00.
        birthday(3, 15, new LocalDateTime(2026, 2, 13, 22, 58, 59));
        MainActivity activity = start();
        // Style 1 hides tablecountdown, and the units are read from the months to seconds views
        // instead.
        assertEquals(View.GONE, activity.findViewById(R.id.tablecountdown).getVisibility());
        assertEquals("1 month|1 day|1 hour|1 minute|1 second|",
                units(activity, R.id.months, R.id.days, R.id.hours, R.id.minutes, R.id.seconds));
        birthday(3, 15, new LocalDateTime(2026, 1, 1, 10, 0));
        assertEquals("2 months|13 days|14 hours|0 minutes|0 seconds|",
                units(start(), R.id.months, R.id.days, R.id.hours, R.id.minutes, R.id.seconds));
    }

    @Test
    public void shareSendsAPictureThroughMediaStore() {
        birthday(3, 15, new LocalDateTime(2026, 1, 1, 10, 0));
        MainActivity activity = start();
        activity.findViewById(R.id.sharebutton).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the share intent in EXTRA_INTENT, so type and stream are read from
        // that inner intent.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", share.getType());
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void shareBeforeAndroid13AsksForStorageThenSharesACacheFile() {
        birthday(3, 15, new LocalDateTime(2026, 1, 1, 10, 0));
        MainActivity activity = start();
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is 32 only around the click and is restored in finally, so the rest of the run
        // sees the real level even if the click throws.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 32);
        try {
            activity.findViewById(R.id.sharebutton).performClick();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // The same request code, 78, is passed back in both results below.
        assertEquals(78, shadowOf(activity).getLastRequestedPermission().requestCode);
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        activity.onRequestPermissionsResult(78, storage, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("You can't use this feature without granting permission!", ShadowToast.getTextOfLatestToast());

        // The shadow application is granted the permissions before the granted result is
        // delivered, so the app's own permission state agrees with that result.
        shadowOf(app).grantPermissions(storage);
        activity.onRequestPermissionsResult(78, storage, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The picture lands in MyCountdown.png in the external cache and is shared as a content
        // URI under the app's provider authority.
        assertEquals("fenvedex.tools.birthdaycountdown.provider", uri.getAuthority());
        assertTrue(new File(activity.getExternalCacheDir(), "MyCountdown.png").length() > 0);
    }

    @Test
    public void wallpaperIsSetAfterYes() {
        birthday(3, 15, new LocalDateTime(2026, 1, 1, 10, 0));
        MainActivity activity = start();
        activity.findViewById(R.id.wbutton).performClick();
        // The wallpaper button asks first; pressing the positive button and idling the looper lets
        // the result toast appear.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void buttonsOpenTheirScreensThroughTheAdFallbackOrDirectly() {
        birthday(3, 15, new LocalDateTime(2026, 1, 1, 10, 0));
        MainActivity activity = start();
        // With ads allowed, the container holds one ad view.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.ad_view_container)).getChildCount());
        int[] buttons = {R.id.infobutton, R.id.settingsbutton, R.id.qbutton, R.id.lbutton};
        Class<?>[] screens = {Info.class, Settings.class, QuoteActivity.class, WishList.class};
        // Each button, in order, must start its own screen even while ads are on.
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }

        // With noads2023 set, the container stays empty and the button still opens Settings.
        prefs.edit().putBoolean("noads2023", true).commit();
        activity = start();
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.ad_view_container)).getChildCount());
        activity.findViewById(R.id.settingsbutton).performClick();
        assertEquals(Settings.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void ratePromptComesAfterThreeDaysAndThreeLaunchesAndStopsOnAnAnswer() {
        // AppRate keeps a static singleton across tests, so it is cleared to start this test
        // without state left by earlier ones.
        ReflectionHelpers.setStaticField(hotchemi.android.rate.AppRate.class, "singleton", null);
        birthday(3, 15, new LocalDateTime(2026, 1, 1, 10, 0));
        start();
        // A fresh install date means no prompt yet.
        assertEquals(null, ShadowAlertDialog.getLatestDialog());

        // Moves the library's install date four days back, 4 × 24 × 3600 × 1000 = 345,600,000 ms,
        // so the next start is past the waiting period in days.
        app.getSharedPreferences("android_rate_pref_file", 0).edit()
                .putLong("android_rate_install_date", System.currentTimeMillis() - 4L * 24 * 3600 * 1000).commit();
        start();
        AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        // Pressing the negative button is recorded as wantsToRateApp false in the app's default
        // preferences.
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(false, prefs.getBoolean("wantsToRateApp", true));
    }
}
