/*
 * Drives the wish list activity under Robolectric through its text field, add button, rows, check
 * boxes and swipe and drag callback, then compares the rows as drawn and as stored in the
 * database. The helpers find parts by child index: bar before list in the container, field before
 * button in the bar, check box before text in a row. Every row read goes through recycler, which
 * idles the main looper so that pending adapter changes are laid out first.
 */
package fenvedex.tools.birthdaycountdown;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.yalantis.beamazingtoday.ui.callback.BatCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WishListTest {

    private WishList open() {
        return Robolectric.buildActivity(WishList.class).setup().get();
    }

    /** Types the wish into the list's text field and presses its add button. */
    private void add(WishList list, String wish) {
        ViewGroup bar = (ViewGroup) ((ViewGroup) list.findViewById(R.id.bat_recycler_view)).getChildAt(0);
        ((EditText) bar.getChildAt(0)).setText(wish);
        bar.getChildAt(1).performClick();
    }

    private RecyclerView recycler(WishList list) {
        shadowOf(Looper.getMainLooper()).idle();
        return (RecyclerView) ((ViewGroup) list.findViewById(R.id.bat_recycler_view)).getChildAt(1);
    }

    private ViewGroup row(WishList list, int position) {
        return (ViewGroup) recycler(list).findViewHolderForAdapterPosition(position).itemView;
    }

    /** The rows as shown, a ticked one marked with *. */
    private String shown(WishList list) {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < recycler(list).getAdapter().getItemCount(); i++) {
            ViewGroup row = row(list, i);
            rows.append(((TextView) row.getChildAt(1)).getText()).append(((CheckBox) row.getChildAt(0)).isChecked() ? "* " : " ");
        }
        return rows.toString();
    }

    /** The stored rows: id, name and checked flag. */
    private String stored(WishList list) {
        StringBuilder rows = new StringBuilder();
        for (Task task : new DatabaseHandler(list).getAllTasks()) {
            rows.append(task.getId()).append(':').append(task.getName()).append(':').append(task.isChecked()).append(' ');
        }
        return rows.toString();
    }

    @Test
    public void wishesAreAddedTickedTappedDeletedMovedAndKept() {
        WishList list = open();
        assertEquals(1, ((ViewGroup) list.findViewById(R.id.adContainer)).getChildCount());
        assertEquals("", shown(list));
        add(list, "Book");
        add(list, "Bike");
        add(list, "Cake");
        // Each wish goes in at the top, so adding Book, Bike, Cake shows Cake Bike Book.
        assertEquals("Cake Bike Book ", shown(list));

        // Ticks Bike's box, then taps the Cake row, whose toast carries its text.
        row(list, 1).getChildAt(0).performClick();
        row(list, 0).performClick();
        assertEquals("Cake", ShadowToast.getTextOfLatestToast());
        BatCallback callback = new BatCallback(list);
        // Swiping Cake away leaves Bike Book; dragging row 1 onto row 0 then gives Book Bike, with
        // Bike still ticked.
        callback.onSwiped(recycler(list).findViewHolderForAdapterPosition(0), ItemTouchHelper.LEFT);
        RecyclerView recycler = recycler(list);
        callback.onMove(recycler, recycler.findViewHolderForAdapterPosition(1), recycler.findViewHolderForAdapterPosition(0));
        assertEquals("Book Bike* ", shown(list));

        // Back stores the list, so a newly opened activity shows the same rows and tick.
        list.onBackPressed();
        assertEquals("Book Bike* ", shown(open()));
    }

    @Test
    public void backStoresIdsInListOrderAndTicksAsOneOrZero() {
        WishList list = open();
        add(list, "Book");
        // The add button drops an empty wish, so the list ends as Bike over Book.
        add(list, "");
        add(list, "Bike");
        row(list, 0).getChildAt(0).performClick();
        list.onBackPressed();
        // Stored ids follow list order from 0, and a tick is stored as 1, no tick as 0.
        assertEquals("0:Bike:1 1:Book:0 ", stored(list));
    }

    @Test
    public void movesReachBothEndsAndIgnoreNegativePositions() {
        WishList list = open();
        // Adding c, b, a shows a b c, since each wish goes in at the top.
        for (String wish : new String[]{"c", "b", "a"}) add(list, wish);
        // Moves to the last and first positions shift the rows between them; a negative from or to
        // leaves the list as it was.
        list.move(0, 2);
        assertEquals("b c a ", shown(list));
        list.move(2, 0);
        assertEquals("a b c ", shown(list));
        list.move(-1, 0);
        list.move(1, -1);
        assertEquals("a b c ", shown(list));
    }
}
