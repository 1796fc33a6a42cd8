/*
 * Turns eight on-screen pads into stroke players: onCreate binds each button to its letter, and a
 * tap plays that stroke's raw sound and bounces the button. A dialog shown at start sets mode to
 * "loop" for Fun or "mono" for Normal; until one is picked, mode is null and taps play once. In
 * loop mode a tap's player repeats until the next tap or onDestroy releases it; otherwise each
 * player releases itself when it finishes.
 */
package com.music.aadi;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

public class VirtualMridangam extends AppCompatActivity {

    Button j,n,r,d,l,t,k,g;
    /**
     * Holds "loop", "mono" or null; playPressedNote compares it with the "loop" literal, and any
     * other value plays once.
     */
    String mode;

    /**
     * Latest player created by a tap; earlier ones are no longer referenced here.
     */
    MediaPlayer mediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_virtual_mridangam);

        k=findViewById(R.id.K);
        t=findViewById(R.id.T);
        g=findViewById(R.id.G);
        n=findViewById(R.id.N);
        r=findViewById(R.id.R);
        d=findViewById(R.id.D);
        l=findViewById(R.id.L);
        j=findViewById(R.id.J);


        // Each letter must match a case in playPressedNote to make a sound.
        ButtonOnClick(j,'J');
        ButtonOnClick(n,'N');
        ButtonOnClick(r,'R');
        ButtonOnClick(d,'D');
        ButtonOnClick(l,'L');
        ButtonOnClick(t,'T');
        ButtonOnClick(g,'G');
        ButtonOnClick(k,'K');

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // 2. Chain together various setter methods to set the dialog characteristics
        builder.setMessage("Audio Mode");
        // Dismissing the dialog without a button, e.g. with back, leaves mode null, so taps play
        // once.
        builder.setTitle("Select a mode");

        // Add the buttons
        builder.setPositiveButton("Fun", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                mode="loop";
            }
        });
        builder.setNegativeButton("Normal", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                mode="mono";
            }
        });

        // 3. Get the AlertDialog from create()
        AlertDialog dialog = builder.create();
        // 4. Show the dialog
        dialog.show();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends a note still looping when the pad closes.
        if(mediaPlayer != null)
        {
            mediaPlayer.release();
        }
    }
    public void ButtonOnClick(final Button which, final char what)
    {
        which.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // playPressedNote runs first, so if it throws, the animation is skipped and the
                // exception is dropped.
                try {
                    playPressedNote(what);

                    // The button starts 50 px above rest and falls back with a bounce; two REVERSE
                    // repeats make three 555 ms passes, down, up, down, about 1665 ms in all,
                    // ending at rest.
                    ObjectAnimator anim = ObjectAnimator.ofFloat(which,"translationY",-50,0);
                    anim.setDuration(555);
                    anim.setInterpolator(new BounceInterpolator());
                    anim.setRepeatCount(2);
                    anim.setRepeatMode(ValueAnimator.REVERSE);
                    anim.start();
                }catch (Exception e){}
            }
        });
    }
    /**
     * Each tap creates a new player, so quick taps overlap in Normal mode; a letter outside the
     * eight cases leaves mediaPlayer as it was.
     */
    public void playPressedNote(char note) {

        // A looping player never completes, so it is released before the next tap replaces it.
        if(mediaPlayer != null && mode=="loop")
        {
            mediaPlayer.release();
        }
        switch (note) {

            // Each case maps a pad letter to the same raw sound MainActivity queues for that
            // letter.
            case 'J':
                mediaPlayer = MediaPlayer.create(this, R.raw.j);
                break;
            case 'N':
                mediaPlayer = MediaPlayer.create(this, R.raw.n);
                break;
            case 'R':
                mediaPlayer = MediaPlayer.create(this, R.raw.r);
                break;
            case 'D':
                mediaPlayer = MediaPlayer.create(this, R.raw.d);
                break;
            case 'L':
                mediaPlayer = MediaPlayer.create(this, R.raw.l);
                break;
            case 'T':
                mediaPlayer = MediaPlayer.create(this, R.raw.t);
                break;
            case 'G':
                mediaPlayer = MediaPlayer.create(this, R.raw.g);
                break;
            case 'K':
                mediaPlayer = MediaPlayer.create(this, R.raw.k);
                break;

        }
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        //Release the MediaPlayer once playback completes
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();

            }
        });
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {

                if(mode=="loop")
                {
                    mp.setLooping(true);
                }
                else
                {
                    mp.setLooping(false);
                }
                //Start the MediaPlayer after it has been successfully prepared
                mp.start();
            }
        });
    }
}
