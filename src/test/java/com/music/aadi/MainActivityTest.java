/*
 * Robolectric tests drive the main screen through its action-bar menu. Each test types syllables
 * into the input field and picks a menu item with choose, then checks the converted lesson, the
 * dialog shown, any started intent or the playback loop. Every MediaPlayer created is recorded in
 * players, so tests can check which raw sound each stroke loaded. watch polls the player screen
 * for the image and counter pairs the loop shows. Loop tests wait in real time, idling the main
 * looper between sleeps so posted screen updates run.
 */
package com.music.aadi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Players the playback loop creates, in order. */
    private final List<ShadowMediaPlayer> players = new CopyOnWriteArrayList<>();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void launch() {
        // Every data source reports a 5000 ms duration and no preparation delay, so any raw sound
        // can be prepared and played without real audio.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // setup takes the activity through create, start, resume and visible, so the views and
        // menu exist before any test body runs.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Runs launch-time work posted to the looper before each test starts.
        idle();
    }

    private static void idle() {
        // Runs every task currently due on the paused main looper; it does not advance the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The action bar's menu, where the user chooses items. */
    private Menu menu() {
        // The support action bar is a Toolbar under appcompat's action_bar id, and its Menu holds
        // the items the activity inflated.
        return ((Toolbar) activity.findViewById(androidx.appcompat.R.id.action_bar)).getMenu();
    }

    private MenuItem item(int id) {
        return menu().findItem(id);
    }

    private void choose(int id) {
        // Fires the item as a tap would, reaching the activity's item handling; idle then runs
        // whatever that posted.
        menu().performIdentifierAction(id, 0);
        idle();
    }

    private String make(String syllables) {
        ((EditText) activity.findViewById(R.id.langlesson)).setText(syllables);
        choose(R.id.makeitem);
        // Returns the converted text the Make item wrote into the lesson field.
        return ((EditText) activity.findViewById(R.id.lesson)).getText().toString();
    }

    private static AlertDialog dialog() {
        // The latest dialog shown anywhere, so a check made right after an action reads the dialog
        // that action opened.
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    private static String title(AlertDialog dialog) {
        return shadowOf(dialog).getTitle().toString();
    }

    private String shown() {
        // Encodes the screen as drawable id, a colon and the play button's text. For example, the
        // ki image with label 1 gives R.drawable.ki + ":1"; getCreatedFromResId reads which
        // resource built the background.
        int image = shadowOf(activity.findViewById(R.id.playerscreen).getBackground()).getCreatedFromResId();
        return image + ":" + ((TextView) activity.findViewById(R.id.playbtn)).getText();
    }

    /** Polls the screen until it has shown the given number of changes, or ten seconds pass. */
    private List<String> watch(int changes) throws InterruptedException {
        List<String> seen = new ArrayList<>();
        long end = System.currentTimeMillis() + 10000;
        // Returns early with fewer entries if ten seconds pass, which the callers' equality checks
        // then report.
        while (seen.size() < changes && System.currentTimeMillis() < end) {
            Thread.sleep(5);
            idle();
            // Skips frames before any background is set. Records a state only when it differs from
            // the last one kept, so a stroke held over many polls counts once, while ki after dhi
            // and gum counts again.
            if (activity.findViewById(R.id.playerscreen).getBackground() != null
                    && (seen.isEmpty() || !seen.get(seen.size() - 1).equals(shown()))) {
                seen.add(shown());
            }
        }
        return seen;
    }

    private static List<Integer> sources(List<ShadowMediaPlayer> players) {
        List<Integer> ids = new ArrayList<>();
        for (ShadowMediaPlayer player : players) {
            ids.add(player.getSourceResId());
        }
        return ids;
    }

    @Test
    public void launchShowsViewsCreditAndMenu() {
        // The launch intent for the package resolves to MainActivity.
        Intent launcher = activity.getPackageManager().getLaunchIntentForPackage("com.music.aadi");
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        for (int id : new int[]{R.id.bpmsview, R.id.notations, R.id.playerscreen, R.id.list, R.id.playbtn,
                R.id.lesson, R.id.seekBar, R.id.langlesson}) {
            assertNotNull(activity.findViewById(id));
        }
        // The adView id must inflate as an AdView, not a plain view.
        assertTrue(activity.findViewById(R.id.adView) instanceof AdView);
        // The launch toast carries the developer credit.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Developed By Ravi N Varma"));
        assertNotNull(activity.getSupportActionBar());
        assertEquals("Make", item(R.id.makeitem).getTitle().toString());
        assertTrue(item(R.id.playodioitem).isCheckable());
    }

    @Test
    public void seekBarSetsDelay() {
        ((SeekBar) activity.findViewById(R.id.seekBar)).setProgress(250);
        assertEquals("Delay: 250 delay/ms", ((TextView) activity.findViewById(R.id.bpmsview)).getText().toString());
        assertEquals(250, activity.seekspeed);
    }

    @Test
    public void makeConvertsQueuesAndShowsResult() {
        // Each syllable becomes one letter, letters are space-separated, and the comma group break
        // is kept.
        assertEquals("K K T, D N G", make("tha ki ta, dhim nam gum"));
        assertEquals("5 6 ", ((TextView) activity.findViewById(R.id.notations)).getText().toString());
        List<String> queued = new ArrayList<>();
        // The sound queue holds each stroke's raw resource id as a string, one per letter, in
        // lesson order.
        for (int sound : new int[]{R.raw.k, R.raw.k, R.raw.t, R.raw.d, R.raw.n, R.raw.g}) {
            queued.add(String.valueOf(sound));
        }
        assertEquals(queued, activity.sounds);
        assertEquals("Result", title(dialog()));
        assertTrue(shadowOf(dialog()).getMessage().toString().endsWith("K K T, D N G"));
    }

    @Test
    public void makeRules() {
        // Several spellings share a letter: dhim and dhi give D; gum, gu, thom, dom and dhom give
        // G; ree gives R-, cham gives L- and lang gives L-T.
        assertEquals("D D G G G G G N N R R R R- L L- L- L-T J- J-",
                make("dhim dhi gum gu thom dom dhom nam na ri dy di ree lam laam cham lang jem jam"));
        // The digit-tilde tokens and the semicolon after tha yield unspaced stroke patterns rather
        // than one letter each; the expected string pins their exact expansion.
        assertEquals("K--TRTNG,TR-TNG,T-R-TNG,T-R-TN-G,T-R-T-N-G", make("tha;5~,6~,7~,8~,9~"));
        // Matching ignores case, and ka and thi map to K and T like tha and ta.
        assertEquals("K K K T T T", make("Tha KI ka thi ta ti"));
        // Malayalam: a longer syllable is matched before a shorter one that starts it.
        assertEquals("K K T T G G G G G N N N N R R R L L L-T D D L- J- J- J- K",
                make("\u0d24 \u0d15 \u0d24\u0d3f \u0d1f \u0d24\u0d4b\u0d02 \u0d26\u0d4b\u0d02 \u0d17\u0d41\u0d02"
                        + " \u0d17\u0d41 \u0d27\u0d4b\u0d02 \u0d28\u0d02 \u0d23\u0d02 \u0d28 \u0d23 \u0d30\u0d3f \u0d26\u0d3f"
                        + " \u0d30\u0d40 \u0d33\u0d3e\u0d02 \u0d24\u0d3e\u0d02 \u0d33\u0d3e\u0d02\u0d19\u0d4d\u0d15\u0d4d"
                        + " \u0d27\u0d3f\u0d02 \u0d27\u0d3f \u0d1a\u0d3e\u0d02 \u0d1c\u0d02 \u0d1c\u0d46\u0d02 \u0d1c\u0d46\u0d3e \u0d15\u0d3f"));
        assertEquals("Result", title(dialog()));
    }

    @Test
    public void makeErrorPaths() {
        make("");
        assertEquals("Warning", title(dialog()));
        // An empty lesson only warns and queues no sounds.
        assertEquals("Lesson is Empty", shadowOf(dialog()).getMessage().toString());
        assertTrue(activity.sounds.isEmpty());

        // An unknown syllable stays as typed between the converted letters, and the Failed dialog
        // opens.
        assertEquals("K x T", make("tha x ta"));
        assertEquals("Failed...", title(dialog()));
        // The corrected lesson converts at once, and a group may end in a comma.
        assertEquals("K T,", make("tha ta,"));
        assertEquals("Result", title(dialog()));
    }

    @Test
    public void playAudioLoopsStrokesInOrder() throws InterruptedException {
        ((SeekBar) activity.findViewById(R.id.seekBar)).setProgress(200);
        make("tha dhim gum");
        // Checking Play Audio starts the loop, and the item's checked state follows whether it
        // runs.
        choose(R.id.playodioitem);
        assertTrue(item(R.id.playodioitem).isChecked());
        List<String> seen = watch(4);
        // Three strokes cycle and then wrap, with the counter back at 1.
        assertEquals(Arrays.asList(R.drawable.ki + ":1", R.drawable.dhi + ":2", R.drawable.gum + ":3", R.drawable.ki + ":1"), seen);
        // The fourth player loads k again, so the loop makes a new player per stroke rather than
        // reusing one.
        assertEquals(Arrays.asList(R.raw.k, R.raw.d, R.raw.g, R.raw.k), sources(players).subList(0, 4));
        for (ShadowMediaPlayer player : players.subList(0, 3)) {
            assertTrue(player.isReallyPlaying());
        }

        choose(R.id.playodioitem);
        assertFalse(item(R.id.playodioitem).isChecked());
        // 300 ms lets a stroke already scheduled finish. Over a further 600 ms, three times the
        // delay, no player may be made and the screen may not change.
        Thread.sleep(300);
        int made = players.size();
        String last = shown();
        Thread.sleep(600);
        idle();
        assertEquals(made, players.size());
        assertEquals(last, shown());
    }

    @Test
    public void shorterLessonKeepsPlaying() throws InterruptedException {
        ((SeekBar) activity.findViewById(R.id.seekBar)).setProgress(100);
        make("tha ki ta dhim nam");
        choose(R.id.playodioitem);
        // The third change is ta, shown with the thi image and counter 3.
        assertEquals(R.drawable.thi + ":3", watch(3).get(2));
        // The loop is past the end of the new, shorter lesson: it starts that one over.
        make("gum");
        // Uses contains rather than an exact list, since the first recorded change may still come
        // from the old lesson.
        assertTrue(watch(2).contains(R.drawable.gum + ":1"));
        // Stops the loop so it does not run past the test.
        choose(R.id.playodioitem);
    }

    @Test
    public void playAlongAndAnimateToggleViews() {
        View image = activity.findViewById(R.id.playerscreen);
        choose(R.id.playalongodioitem);
        assertEquals(View.VISIBLE, image.getVisibility());
        assertTrue(item(R.id.playalongodioitem).isChecked());
        choose(R.id.playalongodioitem);
        assertEquals(View.GONE, image.getVisibility());
        assertFalse(item(R.id.playalongodioitem).isChecked());

        // Animate shows the image like play-along does and also hides the list view.
        choose(R.id.animateitem);
        assertEquals(View.VISIBLE, image.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.list).getVisibility());
        choose(R.id.animateitem);
        assertEquals(View.GONE, image.getVisibility());
    }

    @Test
    public void permutationsAndPadOpenTheirScreens() {
        ((EditText) activity.findViewById(R.id.langlesson)).setText(" tha,ki,ta ");
        choose(R.id.genNN);
        // getNextStartedActivity removes and returns the oldest started intent.
        Intent permute = shadowOf(activity).getNextStartedActivity();
        assertEquals(combiPermutee.class.getName(), permute.getComponent().getClassName());
        assertEquals("tha,ki,ta", permute.getStringExtra("awords"));

        choose(R.id.mridpad);
        assertEquals(VirtualMridangam.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aboutAndHelpDialogs() {
        choose(R.id.abtapp);
        assertEquals("About", title(dialog()));
        assertTrue(shadowOf(dialog()).getMessage().toString().contains("Version 1.2"));

        choose(R.id.helpitem);
        assertEquals("Instructions", title(dialog()));
        assertEquals(activity.getString(R.string.helps), shadowOf(dialog()).getMessage().toString());
        // The help dialog's negative button opens the online instructions as an ACTION_VIEW
        // intent.
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(Uri.parse("https://app-docs.example/p/aadi-mridangam-emulator.html"), web.getData());
    }

    @Test
    public void stopReleasesPlayer() throws InterruptedException {
        ((SeekBar) activity.findViewById(R.id.seekBar)).setProgress(2000);
        make("tha ki ta dhim");
        choose(R.id.playodioitem);
        watch(1);
        ShadowMediaPlayer playing = players.get(0);
        assertTrue(playing.isReallyPlaying());
        // Pausing and stopping releases the playing player, so its shadow reaches END.
        controller.pause().stop();
        assertEquals(ShadowMediaPlayer.State.END, playing.getState());
        // The loop stops with the screen and goes on when the screen comes back.
        int made = players.size();
        // 2.5 s is longer than the 2 s delay, so a stroke still scheduled would have made a player
        // by now.
        Thread.sleep(2500);
        assertEquals(made, players.size());
        controller.restart().resume();
        long end = System.currentTimeMillis() + 10000;
        // Waits up to ten seconds for the resumed loop's next player.
        while (players.size() == made && System.currentTimeMillis() < end) {
            Thread.sleep(5);
        }
        assertEquals(made + 1, players.size());
        // Unchecks Play Audio so the loop does not outlive the test.
        choose(R.id.playodioitem);
    }
}
