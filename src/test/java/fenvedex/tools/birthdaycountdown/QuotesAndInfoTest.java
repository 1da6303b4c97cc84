/*
 * Opens the quote and info screens the way a user reaches them, from a button on the countdown,
 * and checks what they show. The target activity is built from the exact intent the countdown
 * started. That way a test fails if the button starts the wrong screen or its intent lacks what
 * the screen needs.
 */
package fenvedex.tools.birthdaycountdown;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class QuotesAndInfoTest {

    /** Opens the countdown, presses the button and starts the screen it asks for. */
    private <T extends Activity> T openFromCountdown(int button, Class<T> screen) {
        // Only name, month and day are stored; no year is set before the countdown starts.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("name", "Anna").putInt("month", 3).putInt("day", 15).commit();
        MainActivity countdown = Robolectric.buildActivity(MainActivity.class).setup().get();
        countdown.findViewById(button).performClick();
        return Robolectric.buildActivity(screen, shadowOf(countdown).getNextStartedActivity()).setup().get();
    }

    @Test
    public void quoteButtonListsEveryQuoteWithItsAuthor() {
        QuoteActivity quotes = openFromCountdown(R.id.qbutton, QuoteActivity.class);
        ListView list = quotes.findViewById(R.id.quotelist);
        String[] texts = quotes.getResources().getStringArray(R.array.quotes);
        // The list must hold one row for every entry of the quotes array.
        assertEquals(texts.length, list.getAdapter().getCount());
        // SimpleAdapter returns the row map as its item, so the last quote and its author are read
        // by key.
        Map<?, ?> last = (Map<?, ?>) list.getAdapter().getItem(texts.length - 1);
        assertEquals(texts[texts.length - 1], last.get("quote"));
        assertEquals("Stanisław Jerzy Lec", last.get("author"));
    }

    @Test
    public void infoButtonShowsTheAppsNameAndVersion() {
        Info info = openFromCountdown(R.id.infobutton, Info.class);
        // Both values come through the package manager: the application label and the package's
        // versionName.
        assertEquals("Birthday Countdown", ((TextView) info.findViewById(R.id.appname)).getText().toString());
        assertEquals("Version 1.0", ((TextView) info.findViewById(R.id.version)).getText().toString());
    }
}
