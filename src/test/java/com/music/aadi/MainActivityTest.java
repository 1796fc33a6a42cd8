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
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The action bar's menu, where the user chooses items. */
    private Menu menu() {
        return ((Toolbar) activity.findViewById(androidx.appcompat.R.id.action_bar)).getMenu();
    }

    private MenuItem item(int id) {
        return menu().findItem(id);
    }

    private void choose(int id) {
        menu().performIdentifierAction(id, 0);
        idle();
    }

    private String make(String syllables) {
        ((EditText) activity.findViewById(R.id.langlesson)).setText(syllables);
        choose(R.id.makeitem);
        return ((EditText) activity.findViewById(R.id.lesson)).getText().toString();
    }

    @Test
    public void launchShowsViewsCreditAndMenu() {
        Intent launcher = activity.getPackageManager().getLaunchIntentForPackage("com.music.aadi");
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        for (int id : new int[]{R.id.bpmsview, R.id.notations, R.id.playerscreen, R.id.list, R.id.playbtn,
                R.id.lesson, R.id.seekBar, R.id.langlesson}) {
            assertNotNull(activity.findViewById(id));
        }
        assertTrue(activity.findViewById(R.id.adView) instanceof AdView);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Developed By Ravi N Varma"));
        assertNotNull(activity.getSupportActionBar());
        assertEquals("Make", item(R.id.makeitem).getTitle().toString());
        assertTrue(item(R.id.playodioitem).isCheckable());
    }
}
