/*
 * Robolectric tests for the tap pad screen. On open it asks for a mode in a dialog, and each test
 * answers through chooseMode before clicking stroke buttons with tap. Every MediaPlayer the screen
 * creates is kept in creation order, so tap returns the player the latest click made. Tests then
 * check that player's source, looping and state.
 */
package com.music.aadi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VirtualMridangamTest {

    private final List<MediaPlayer> players = new ArrayList<>();
    private ActivityController<VirtualMridangam> controller;
    private VirtualMridangam pad;

    @Before
    public void open() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        // Keeps the players themselves, not their shadows, so tests can call isPlaying and
        // isLooping directly.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        controller = Robolectric.buildActivity(VirtualMridangam.class).setup();
        pad = controller.get();
    }

    private MediaPlayer tap(int button) {
        pad.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Assumes the click made a player; if none exists yet, the index -1 throws.
        return players.get(players.size() - 1);
    }

    private void chooseMode(int button) {
        // The mode dialog opens during setup, so it is the latest dialog when this runs.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Select a mode", shadowOf(dialog).getTitle().toString());
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void funLoopsAndNormalPlaysOnce() {
        // The positive answer selects the looping mode.
        chooseMode(DialogInterface.BUTTON_POSITIVE);
        MediaPlayer fun = tap(R.id.K);
        assertTrue(fun.isPlaying());
        assertTrue(fun.isLooping());
        // The next tap's loop takes the place of this one, and leaving the pad ends it.
        MediaPlayer next = tap(R.id.T);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(fun).getState());
        assertTrue(next.isLooping());
        // Destroying the screen must release the loop that is still running.
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(next).getState());

        // Builds a fresh screen and sets the create listener again. players keeps the earlier
        // entries, but tap reads only the newest.
        open();
        chooseMode(DialogInterface.BUTTON_NEGATIVE);
        MediaPlayer normal = tap(R.id.K);
        assertTrue(normal.isPlaying());
        assertFalse(normal.isLooping());
    }

    @Test
    public void eachButtonPlaysItsStrokeAndBounces() {
        chooseMode(DialogInterface.BUTTON_NEGATIVE);
        // The two arrays pair by index: each button with the raw sound it must load.
        int[] buttons = {R.id.K, R.id.T, R.id.G, R.id.N, R.id.R, R.id.D, R.id.L, R.id.J};
        int[] sounds = {R.raw.k, R.raw.t, R.raw.g, R.raw.n, R.raw.r, R.raw.d, R.raw.l, R.raw.j};
        for (int i = 0; i < buttons.length; i++) {
            MediaPlayer player = tap(buttons[i]);
            assertEquals(sounds[i], shadowOf(player).getSourceResId());
            assertTrue(player.isPlaying());
            View button = pad.findViewById(buttons[i]);
            // Moves the clock 100 ms so the bounce animation has shifted the button off rest; the
            // zero delta then accepts any nonzero offset.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertNotEquals(0f, button.getTranslationY(), 0f);
        }
    }
}
