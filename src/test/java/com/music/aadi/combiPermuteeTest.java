/*
 * Robolectric tests for the permutation screen, each opened the way the main screen launches it.
 * open types words into a fresh main screen, runs its Permutations item and builds this screen
 * from the intent that started. generate runs the Generate item and returns the list the orderings
 * fill. Tests check the row count and content, the progress dialog for longer inputs, the numeric
 * check item and copying a tapped row.
 */
package com.music.aadi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.Menu;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class combiPermuteeTest {

    private combiPermutee screen;

    /** Opens the screen as the main screen's Permutations item does, with the typed words. */
    private void open(String typed) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) main.findViewById(R.id.langlesson)).setText(typed);
        menu(main).performIdentifierAction(R.id.genNN, 0);
        // The intent passed to buildActivity becomes the screen's getIntent, carrying the awords
        // extra.
        screen = Robolectric.buildActivity(combiPermutee.class, shadowOf(main).getNextStartedActivity()).setup().get();
        idle();
    }

    private static Menu menu(android.app.Activity activity) {
        // Idles first so any menu setup posted to the looper has run before the menu is read.
        idle();
        return ((Toolbar) activity.findViewById(androidx.appcompat.R.id.action_bar)).getMenu();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ListView generate() {
        menu(screen).performIdentifierAction(R.id.generatee, 0);
        idle();
        return screen.findViewById(R.id.listed);
    }

    @Test
    public void opensWithWordsAndGeneratesEveryOrdering() {
        open("tha,ki,ta");
        assertEquals("tha,ki,ta", ShadowToast.getTextOfLatestToast());
        ListView rows = generate();
        // Three words give 3! = 6 orderings.
        assertEquals(6, rows.getCount());
        Set<String> orderings = new HashSet<>();
        for (int i = 0; i < rows.getCount(); i++) {
            String row = rows.getItemAtPosition(i).toString();
            String[] words = row.split(",");
            // Sorting each row's words shows it holds exactly the three inputs, once each.
            Arrays.sort(words);
            assertEquals(Arrays.asList("ki", "ta", "tha"), Arrays.asList(words));
            orderings.add(row);
        }
        // Six distinct rows means no ordering repeats.
        assertEquals(6, orderings.size());
        assertEquals("", ((EditText) screen.findViewById(R.id.resultss)).getText().toString());
        assertEquals("Generate", menu(screen).findItem(R.id.generatee).getTitle().toString());
    }

    @Test
    public void moreThanFiveWordsShowProgressFirst() throws InterruptedException {
        // Six words is more than five, so a progress dialog shows and 6! = 720 rows follow.
        open("a,b,c,d,e,f");
        menu(screen).performIdentifierAction(R.id.generatee, 0);
        // Read right after the tap, before any idle, so the dialog must already be showing before
        // generation finishes.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog);
        assertTrue(progress.isShowing());
        // Waits in real time for the generation to finish, then idles to apply the result.
        Thread.sleep(2500);
        idle();
        assertFalse(progress.isShowing());
        assertEquals(720, ((ListView) screen.findViewById(R.id.listed)).getCount());
    }

    @Test
    public void emptyWordsListNothing() {
        open("");
        assertEquals(0, generate().getCount());
        // Empty input yields no rows and opens no dialog at all.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void numericItemFlipsItsCheck() {
        open("a,b");
        menu(screen).performIdentifierAction(R.id.generatenumerically, 0);
        assertTrue(menu(screen).findItem(R.id.generatenumerically).isChecked());
        menu(screen).performIdentifierAction(R.id.generatenumerically, 0);
        assertFalse(menu(screen).findItem(R.id.generatenumerically).isChecked());
    }

    @Test
    public void tappedRowIsCopied() {
        open("tha,ki");
        ListView rows = generate();
        // Clicks position 1, the second ordering, passing a null view.
        rows.performItemClick(null, 1, 1);
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard receives that row's exact text.
        assertEquals(rows.getItemAtPosition(1).toString(), clipboard.getText().toString());
        assertEquals("Note Copied. Paste it in your notes editor", ShadowToast.getTextOfLatestToast());
    }
}
