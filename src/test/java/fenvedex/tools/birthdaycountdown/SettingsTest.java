/*
 * Robolectric tests of the Settings screen. Each test opens a fresh Settings over the default
 * shared preferences and works its controls through real dialogs, pickers, check boxes and the
 * theme grid. It then checks both the views and the stored keys. Several reads use the opposite of
 * the expected value as the default, so a key that was never written fails instead of passing.
 * Dialog results reach the activity through the main looper, hence the idle after each OK.
 */
package fenvedex.tools.birthdaycountdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.billingclient.api.BillingClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    private Settings open() {
        return Robolectric.buildActivity(Settings.class).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(Settings settings, int id) {
        return ((TextView) settings.findViewById(id)).getText().toString();
    }

    private CheckBox box(Settings settings, int id) {
        return settings.findViewById(id);
    }

    /** Presses the dialog's OK button. */
    private void ok(Dialog dialog) {
        ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * The name and phrase dialogs are AppCompat dialogs holding an EditText with id
     * userInputDialog, unlike the platform dialogs that ok() presses.
     */
    private void editInDialog(Settings settings, int icon, String text) {
        settings.findViewById(icon).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.userInputDialog)).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void nameAndPhraseAreEditedInDialogs() {
        Settings settings = open();
        editInDialog(settings, R.id.edit, "Ben");
        editInDialog(settings, R.id.editphrase, "to go");
        assertEquals("Ben", text(settings, R.id.name));
        // Each edit shows in its own view and is stored under its own key, name or cdphrase.
        assertEquals("to go", text(settings, R.id.phrase2));
        assertEquals("Ben", prefs.getString("name", ""));
        assertEquals("to go", prefs.getString("cdphrase", ""));
    }

    @Test
    public void dateAndTimeArePicked() {
        Settings settings = open();
        settings.findViewById(R.id.date1).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 6 in the picker is July: it is stored as 7, with the field in MM/dd/yyyy as
        // 07/04/2000.
        date.updateDate(2000, 6, 4);
        ok(date);
        assertEquals("07/04/2000", text(settings, R.id.eventdatefield1));
        assertEquals(7, prefs.getInt("month", 0));
        assertEquals("July", prefs.getString("monthname", ""));
        assertEquals(2000, prefs.getInt("year", 0));
        assertEquals(4, prefs.getInt("day", 0));

        settings.findViewById(R.id.time1).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 21:05 shows in 12-hour form as 9:05 PM, while hour 21 and minute 5 are stored.
        time.updateTime(21, 5);
        ok(time);
        assertEquals("9:05 PM", text(settings, R.id.eventtimefield1));
        assertEquals(21, prefs.getInt("hour", 0));
        assertEquals(5, prefs.getInt("minute", -1));
    }

    @Test
    public void textColourIsPicked() {
        Settings settings = open();
        settings.findViewById(R.id.pick).performClick();
        android.app.AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // Idling lets the picker lay out, so the hue bar has a height before it is touched.
        idle();
        android.view.View hue = picker.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewHue);
        long now = SystemClock.uptimeMillis();
        // A press at x 5, halfway down the hue bar, selects the hue at that height.
        hue.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, hue.getHeight() / 2f, 0));
        ok(picker);
        int colour = prefs.getInt("tColor", 0);
        // The stored colour must differ from 0xFFFFFF00 and equal the pick button's background, so
        // the touch reached both the preference and the view.
        assertNotEquals(0xFFFFFF00, colour);
        assertEquals(colour, ((ColorDrawable) settings.findViewById(R.id.pick).getBackground()).getColor());
    }

    @Test
    public void aChosenThemeReopensSettingsWithIt() {
        Settings settings = open();
        settings.findViewById(R.id.reltheme).performClick();
        GridView grid = settings.findViewById(R.id.grid);
        // Clicking grid position 5 stores theme 5, finishes Settings and starts it again; the new
        // instance is built from that intent and names the theme Sunset.
        grid.performItemClick(null, 5, 5);
        Intent reopen = shadowOf(settings).getNextStartedActivity();
        assertEquals(5, prefs.getInt("theme", 0));
        assertTrue(settings.isFinishing());
        Settings reopened = Robolectric.buildActivity(Settings.class, reopen).setup().get();
        assertEquals("Sunset", text(reopened, R.id.themename));
    }

    @Test
    public void themeGridDimsPaidThemesNotOwned() {
        prefs.edit().putBoolean("bg5purchased", true).commit();
        Settings settings = open();
        settings.findViewById(R.id.changeimg).performClick();
        GridView grid = settings.findViewById(R.id.grid);
        float[] alpha = new float[6];
        // With no cell to reuse, getView inflates a new one, so each alpha depends only on its own
        // position.
        for (int i = 0; i < alpha.length; i++) alpha[i] = grid.getAdapter().getView(i, null, grid).getAlpha();
        // Positions 0 to 2 are free. With bg5purchased stored, 4 counts as owned, and 3 and 5 stay
        // dimmed at 0.4.
        assertEquals("[1.0, 1.0, 1.0, 0.4, 1.0, 0.4]", java.util.Arrays.toString(alpha));
    }

    @Test
    public void styleSpinnerStoresTheStyle() {
        Settings settings = open();
        ((Spinner) settings.findViewById(R.id.spinnerstyle)).setSelection(1);
        // The spinner can deliver its selection callback through the main looper, so the looper is
        // idled before the key is read.
        idle();
        assertEquals(1, prefs.getInt("style", 0));
    }

    @Test
    public void saveStoresTheUnitsAndReturnsToTheCountdown() {
        Settings settings = open();
        // Unticking seconds and saving stores showSecs false, leaves showMins true and returns to
        // MainActivity.
        box(settings, R.id.cbsecs).performClick();
        settings.findViewById(R.id.save).performClick();
        assertFalse(prefs.getBoolean("showSecs", true));
        assertTrue(prefs.getBoolean("showMins", false));
        assertEquals(MainActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unitBoxesKeepTheirRules() {
        Settings settings = open();
        // Unticking days also turns months off and disables that box; pressing back stores both as
        // false.
        box(settings, R.id.cbdays).performClick();
        assertFalse(box(settings, R.id.cbmonths).isEnabled());
        settings.onBackPressed();
        assertFalse(prefs.getBoolean("showMonths", true));
        assertFalse(prefs.getBoolean("showDays", true));

        settings = open();
        // With days and hours off, the minute and second boxes are disabled and stored off as
        // well.
        box(settings, R.id.cbdays).performClick();
        box(settings, R.id.cbhours).performClick();
        assertFalse(box(settings, R.id.cbmins).isEnabled());
        assertFalse(box(settings, R.id.cbsecs).isEnabled());
        settings.onBackPressed();
        assertFalse(prefs.getBoolean("showHours", true));
        assertFalse(prefs.getBoolean("showMins", true));
        assertFalse(prefs.getBoolean("showSecs", true));

        prefs.edit().putBoolean("showHours", true).putBoolean("showMins", true).putBoolean("showSecs", true).commit();
        settings = open();
        // Unticking minutes unticks seconds, and clicking seconds afterwards does not tick it
        // back.
        box(settings, R.id.cbmins).performClick();
        assertFalse(box(settings, R.id.cbsecs).isChecked());
        box(settings, R.id.cbsecs).performClick();
        assertFalse(box(settings, R.id.cbsecs).isChecked());
        settings.onBackPressed();
        assertFalse(prefs.getBoolean("showSecs", true));

        prefs.edit().putBoolean("showMonths", false).putBoolean("showDays", true).commit();
        settings = open();
        // Turning days off and on again leaves months off when they were off before.
        box(settings, R.id.cbdays).performClick();
        box(settings, R.id.cbdays).performClick();
        settings.onBackPressed();
        assertFalse(prefs.getBoolean("showMonths", true));
    }

    @Test
    public void inviteOpensAnEmailOrSaysThereIsNoEmailApp() {
        Settings settings = open();
        // checkActivities makes the shadow application reject intents that nothing resolves, so
        // without a mail app the click ends in the toast.
        shadowOf(app).checkActivities(true);
        settings.findViewById(R.id.inviteBtn).performClick();
        assertEquals("There is no email client installed.", ShadowToast.getTextOfLatestToast());

        Intent email = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new android.content.pm.ActivityInfo();
        mailApp.activityInfo.packageName = "mail";
        mailApp.activityInfo.name = "Mail";
        // Registers an activity for a mailto SENDTO intent; after that the same click starts the
        // email with its subject.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(email, mailApp);
        settings.findViewById(R.id.inviteBtn).performClick();
        Intent sent = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sent.getAction());
        assertEquals("Birthday Countdown App", sent.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void removeAdsShowsThePriceEndsUnpaidAndOnlyAGrantedPurchaseRemovesAds() {
        Settings settings = open();
        assertEquals(1, ((android.view.ViewGroup) settings.findViewById(R.id.adContainer)).getChildCount());
        Button buy = settings.findViewById(R.id.buyBtn);
        // Before any purchase the button shows the product price.
        assertEquals("$0.99", buy.getText().toString());
        buy.performClick();
        // Without a granted purchase the flow leaves noads2023 false and the price still on the
        // button.
        idle();
        assertFalse(prefs.getBoolean("noads2023", false));
        assertEquals("$0.99", buy.getText().toString());

        // After grantPurchaseForTest for removeads2023, the next click stores noads2023 and
        // relabels the button. A new Settings then disables the button and shows no ad.
        BillingClient.grantPurchaseForTest("removeads2023");
        buy.performClick();
        idle();
        assertTrue(prefs.getBoolean("noads2023", false));
        assertEquals("Ads removed", buy.getText().toString());
        Settings reopened = open();
        assertFalse(((Button) reopened.findViewById(R.id.buyBtn)).isEnabled());
        assertEquals(0, ((android.view.ViewGroup) reopened.findViewById(R.id.adContainer)).getChildCount());
    }
}
