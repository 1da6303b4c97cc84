/*
 * Tests the first-run screen Pre. A valid name and a past birth date are stored in the default
 * shared preferences and open MainActivity, while invalid input gives a toast and starts nothing.
 * Once a birthday is stored, a new Pre goes straight to MainActivity and finishes. Dates go
 * through the real DatePickerDialog, so the picker's 0-based month is checked against the 1-based
 * month stored.
 */
package fenvedex.tools.birthdaycountdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class PreTest {
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    /** Types the name, picks the date in the picker (month 0-based) and presses Save. */
    private void enter(Pre pre, String name, int year, int month, int day) {
        ((EditText) pre.findViewById(R.id.destInput)).setText(name);
        pre.findViewById(R.id.relDateInput).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The picker's result is delivered through the main looper, so it is idled before Save
        // reads the date.
        shadowOf(Looper.getMainLooper()).idle();
        pre.findViewById(R.id.savePRE).performClick();
    }

    @Test
    public void firstRunStoresTheBirthdayAndOpensTheCountdownThenLaterLaunchesSkipToIt() {
        Pre pre = Robolectric.buildActivity(Pre.class).setup().get();
        // Picker month 2 is March, stored as month 3 and in eventDate as 03/15/1990, month first.
        enter(pre, "Anna", 1990, 2, 15);
        assertEquals(MainActivity.class.getName(), shadowOf(pre).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Anna", prefs.getString("name", ""));
        assertEquals(15, prefs.getInt("day", 0));
        assertEquals(3, prefs.getInt("month", 0));
        assertEquals("March", prefs.getString("monthname", ""));
        assertEquals(1990, prefs.getInt("year", 0));
        assertEquals("03/15/1990", prefs.getString("eventDate", ""));

        // A second launch finds the stored birthday and hands over to MainActivity without showing
        // the form.
        Pre later = Robolectric.buildActivity(Pre.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
        assertTrue(later.isFinishing());
    }

    @Test
    public void firstRunRejectsAnEmptyNameAndADateNotInThePast() {
        Pre pre = Robolectric.buildActivity(Pre.class).setup().get();
        enter(pre, "", 1990, 2, 15);
        assertEquals("Please enter your name.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(pre).getNextStartedActivity());

        Calendar today = Calendar.getInstance();
        // Today's date is refused as well as a future one, so only dates strictly before today
        // pass.
        enter(pre, "Anna", today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        assertEquals("You are not born yet :) Please enter a past date.", ShadowToast.getTextOfLatestToast());
        enter(pre, "Anna", today.get(Calendar.YEAR) + 1, 0, 1);
        assertEquals("You are not born yet :) Please enter a past date.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(pre).getNextStartedActivity());
        // The refused attempts stored nothing, so a new Pre still shows the form instead of moving
        // on.
        assertNull(shadowOf(Robolectric.buildActivity(Pre.class).setup().get()).getNextStartedActivity());
    }
}
