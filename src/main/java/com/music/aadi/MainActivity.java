/*
 * Converts typed mridangam syllables, in Latin letters or the escaped Malayalam sequences, into a
 * one-letter stroke notation and plays that notation stroke by stroke. makelesson rewrites the
 * typed text through ordered replacements, shows the result, fills sounds with one raw resource id
 * per stroke letter or dash, then checks the text and reports its group lengths. A background
 * thread started in onCreate walks sounds in a loop, pausing seekspeed ms before each step; when
 * audio is on it plays the stroke while the UI thread shows its image and position. onStop
 * interrupts that thread and onRestart starts a new one on the same Runnable, so sndid carries
 * over. The options menu drives conversion, the audio and image toggles, and opens the other
 * screens.
 */
package com.music.aadi;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {

    TextView bpms,groupLengths;
    ListView list;
    /**
     * Raw resource id of the stroke being played, parsed back from its string entry in sounds.
     */
    int tid;
    ClipboardManager cm;
    String actualLesson;
    Button pbtn,copy,paste;

    EditText convertedLesson,typedLesson;
    SeekBar speed;
    ImageView imageAnim;
    /**
     * Pause in milliseconds before each playback step; it starts at 1000 and, once the seek bar
     * moves, equals its progress.
     */
    int  seekspeed=1000;
    /**
     * Set when a conversion meets an unaccepted character; the next makelesson call clears it
     * before converting.
     */
    boolean stopterm=false;
     AnimationDrawable animation = new AnimationDrawable();

    MediaPlayer mp;
    /**
     * Read by the playback thread on every step; while false, sndid does not advance, so turning
     * audio back on resumes at the same stroke.
     */
    boolean audioON=false;
    boolean playalonganimation=false;
    private AdView mAdView;



    final ArrayList<Strokes> lessons = new ArrayList<Strokes>();

    /**
     * Raw resource ids stored as decimal strings, one per stroke letter or dash, in lesson order;
     * makelesson clears and refills it while the playback thread reads it.
     */
    ArrayList<String> sounds=new ArrayList<>();
    /**
     * Index of the next entry in sounds to play; it wraps to 0 after the last entry.
     */
    int sndid =0;
    /**
     * Plays the queue; onStop interrupts its thread and onRestart starts a new one on it.
     */
    Runnable playback;
    Thread backgroundThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        bpms=findViewById(R.id.bpmsview);
        groupLengths=findViewById(R.id.notations);
        imageAnim=findViewById(R.id.playerscreen);
        list=findViewById(R.id.list);
        pbtn=findViewById(R.id.playbtn);


        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


        // Plays the queued strokes one after another, waiting seekspeed ms between them
        backgroundThread = new Thread(playback = new Runnable() {
            @Override
            public void run() {
                while (true) {

                    // An interrupt from onStop that arrives outside the sleep is seen here, ending
                    // the thread before another stroke plays.
                    if (Thread.interrupted()) {
                        return;
                    }

                    try {
                        Thread.sleep(seekspeed);
                    }
                    catch (InterruptedException e) {
                        // An interrupt during the sleep clears the flag and throws, so this return
                        // is how onStop ends the loop when the thread is waiting.
                        return;
                    }

                    // While sounds is empty each pass only sleeps, so after an empty lesson the
                    // thread stays idle.
                    if(!sounds.isEmpty())
                    {
                        // After the last stroke the index wraps and the loop goes back to sleep,
                        // so the lesson repeats with one extra pause between rounds; with four
                        // entries, sndid 0 to 3 play and sndid 4 resets. A lesson shortened by
                        // makelesson also lands here when sndid is past its new end.
                        if(sndid >= sounds.size())
                        {
                            sndid =0;
                            continue;
                        }
                        if(audioON) {

                        // Entries are written with String.valueOf of an int resource id, so
                        // parsing restores the same id.
                        tid=Integer.parseInt(sounds.get(sndid));

                        // A new player per stroke; the field keeps only the latest one, which
                        // onStop and the audio toggle release.
                        mp =MediaPlayer.create(MainActivity.this, tid);


                        try {
                            // Views may only change on the UI thread, so the switch picks the
                            // image and the UI thread shows it; the sound stays on this thread.
                            final int image;
                            // One-based position shown on the play button, so the third stroke
                            // shows 3.
                            final String number = String.valueOf(sndid+1);
                            switch (tid) {
                                case R.raw.d:
                                    image = R.drawable.dhi;
                                    break;
                                case R.raw.g:
                                    image = R.drawable.gum;
                                    break;
                                case R.raw.j:
                                    image = R.drawable.jem;
                                    break;
                                case R.raw.k:
                                    image = R.drawable.ki;
                                    break;
                                case R.raw.karva:
                                    image = R.drawable.karv;
                                    break;
                                case R.raw.l:
                                    image = R.drawable.laam;
                                    break;
                                case R.raw.n:
                                    image = R.drawable.nam;
                                    break;
                                case R.raw.r:
                                    image = R.drawable.ri;
                                    break;
                                case R.raw.t:
                                    image = R.drawable.thi;
                                    break;
                                // makelesson adds only the nine ids above; any other id throws
                                // here, the empty catch below absorbs it, and that step shows no
                                // image and starts no sound but still advances.
                                default:
                                    throw new IllegalStateException("Error: " + tid);
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    imageAnim.setBackgroundResource(image);
                                    pbtn.setText(number);
                                }
                            });
                            mp.start();
                        }catch (Exception x){

                        }

                       // Each player releases itself when its sound ends, so players do not pile
                       // up while the lesson loops.
                       mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                           @Override
                           public void onCompletion(MediaPlayer mp) {
                               mp.release();

                           }
                       });
                        sndid++;
                        }
                    }

                }
            }
        });
        backgroundThread.start();

        Toast.makeText(this,"'Aadi - Mridangam Emulator' Developed By Ravi N Varma",Toast.LENGTH_LONG).show();
        convertedLesson=findViewById(R.id.lesson);
        speed=findViewById(R.id.seekBar);
        typedLesson=findViewById(R.id.langlesson);
        speed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {


                // The progress value is used directly as milliseconds, so progress 250 gives a 250
                // ms pause and 0 makes the loop run with no pause.
                seekspeed=i;
                bpms.setText("Delay: "+seekspeed+" delay/ms");
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.mainmenu, menu);
        // Returning true makes the inflated menu show.
        return true;
    }
    public void makelesson()
    {
        if(stopterm)
        {
            // Clearing the flag first lets a corrected lesson pass the check below after an
            // earlier failure.
            stopterm=false;
        }
        // Emptying the queue stops the playback thread from sounding the old lesson; an empty
        // input leaves it empty.
        sounds.clear();

        // Lowercasing lets the rules below match any capitalisation and keeps their uppercase
        // outputs apart from the input, since the later patterns are lowercase or escaped and
        // never match K, T, G and the other output letters.
        actualLesson=typedLesson.getText().toString().toLowerCase();
          //**********************TH & K**************************************************
        actualLesson=actualLesson.replace("tha","K");
        actualLesson=actualLesson.replace("\u0d15\u0d3f","K");//Malayalam
        // Each rule works on the output of the earlier ones, so their order decides the result;
        // for "tha ka dhi na" the rules give "K ka dhi na", then "K K dhi na", then "K K dhi N" at
        // the na rule and "K K D N" at the dhi rule.
        actualLesson=actualLesson.replace("ki","K");
        actualLesson=actualLesson.replace("ka","K");
        //*************************T**************************************************
        actualLesson=actualLesson.replace("thi","T");
        actualLesson=actualLesson.replace("\u0d24\u0d3f","T");//Malayalam
        actualLesson=actualLesson.replace("\u0d1f","T");//Malayalam
        actualLesson=actualLesson.replace("ta","T");
        actualLesson=actualLesson.replace("ti","T");
        //*************************GUM**************************************************
        actualLesson=actualLesson.replace("gum","G");
        actualLesson=actualLesson.replace("\u0d24\u0d4b\u0d02","G");
        actualLesson=actualLesson.replace("\u0d26\u0d4b\u0d02","G");
        actualLesson=actualLesson.replace("\u0d17\u0d41\u0d02","G");
        actualLesson=actualLesson.replace("\u0d17\u0d41","G");
        actualLesson=actualLesson.replace("gu","G");
        actualLesson=actualLesson.replace("thom","G");

        actualLesson=actualLesson.replace("dom","G");
        actualLesson=actualLesson.replace("dhom","G");

        actualLesson=actualLesson.replace("\u0d27\u0d4b\u0d02","G");
        //****************************N**************************************************
        actualLesson=actualLesson.replace("nam","N");
        actualLesson=actualLesson.replace("\u0d28\u0d02","N");//Malayalam
        actualLesson=actualLesson.replace("\u0d23\u0d02","N");//Malayalam
        actualLesson=actualLesson.replace("\u0d28","N");//Malayalam
        actualLesson=actualLesson.replace("\u0d23","N");//Malayalam
        actualLesson=actualLesson.replace("na","N");

        //****************************R**************************************************
        actualLesson=actualLesson.replace("ri","R");
        actualLesson=actualLesson.replace("\u0d30\u0d3f","R");//Malayalam
        actualLesson=actualLesson.replace("\u0d26\u0d3f","R");//Malayalam

        actualLesson=actualLesson.replace("dy","R");
        // The trailing dash becomes its own entry in sounds, so ree plays an R stroke followed by
        // the karva sound, one step longer than ri.
        actualLesson=actualLesson.replace("ree","R-");

        actualLesson=actualLesson.replace("\u0d30\u0d40","R");//Malayalam

        //****************************L**************************************************
        actualLesson=actualLesson.replace("lam","L");
        actualLesson=actualLesson.replace("\u0d24\u0d3e\u0d02","L");
        actualLesson=actualLesson.replace("\u0d24","K");//Malayalam
        actualLesson=actualLesson.replace("laam","L-");
        actualLesson=actualLesson.replace("di","R");
        //****************************D**************************************************
        actualLesson=actualLesson.replace("dhim","D");
        actualLesson=actualLesson.replace("\u0d27\u0d3f\u0d02","D");//Malayalam
        actualLesson=actualLesson.replace("dhi","D");
        actualLesson=actualLesson.replace("\u0d27\u0d3f","D");//Malayalam
        actualLesson=actualLesson.replace("\u0d1a\u0d3e\u0d02","L-");//Malayalam
        actualLesson=actualLesson.replace("cham","L-");
        // lang yields three steps: L, the karva sound, then T.
        actualLesson=actualLesson.replace("lang","L-T");
        actualLesson=actualLesson.replace("\u0d33\u0d3e\u0d02\u0d19\u0d4d\u0d15\u0d4d","L-T");//Malayalam
        actualLesson=actualLesson.replace("\u0d33\u0d3e\u0d02","L");//Malayalam
        actualLesson=actualLesson.replace("\u0d15","K");//Malayalam
        //****************************J**************************************************
        actualLesson=actualLesson.replace("jem","J-");
        actualLesson=actualLesson.replace("\u0d1c\u0d02","J-");//Malayalam
        actualLesson=actualLesson.replace("\u0d1c\u0d46\u0d02","J-");//Malayalam
        actualLesson=actualLesson.replace("\u0d1c\u0d46\u0d3e","J-");//Malayalam

        actualLesson=actualLesson.replace("jam","J-");
        //****************************Rests and groups***********************************
        actualLesson=actualLesson.replace(";","--");
        actualLesson=actualLesson.replace(",",",");

        // A semicolon has become two dashes, i.e. two karva steps. The digit-tilde groups expand
        // last, into uppercase letters the lowercase rules cannot touch, and each digit equals the
        // number of steps produced: 7~ becomes T-R-TNG, seven entries in sounds.
        actualLesson=actualLesson.replace("5~","TRTNG");
        actualLesson=actualLesson.replace("6~","TR-TNG");
        actualLesson=actualLesson.replace("7~","T-R-TNG");
        actualLesson=actualLesson.replace("8~","T-R-TN-G");
        actualLesson=actualLesson.replace("9~","T-R-T-N-G");

        // The field is set and then read back below, so sounds follows the text the field holds.
        convertedLesson.setText(actualLesson);
        lessons.clear();
        // Uppercasing means a leftover single Latin letter also counts: a typed k alone matches no
        // rule above but still adds the k sound. Spaces, commas and any other characters add
        // nothing.
        for (Character c:convertedLesson.getText().toString().toUpperCase().toCharArray()) {


            if(c=='K') {sounds.add(String.valueOf(R.raw.k));}
            else  if(c=='T') {sounds.add(String.valueOf(R.raw.t));}
            else  if(c=='G') {sounds.add(String.valueOf(R.raw.g));}
            else  if(c=='N') {sounds.add(String.valueOf(R.raw.n));}
            else  if(c=='R') {sounds.add(String.valueOf(R.raw.r));}
            else  if(c=='D') {sounds.add(String.valueOf(R.raw.d));}
            else  if(c=='L') {sounds.add(String.valueOf(R.raw.l));}
            else  if(c=='J') {sounds.add(String.valueOf(R.raw.j));}
            else  if(c=='-') {sounds.add(String.valueOf(R.raw.karva));} 

        }


        // An empty lesson warns and stops here, with sounds already cleared.
        if(actualLesson.isEmpty())
        {
            FullContent("Lesson is Empty","Warning");
            return;
        }
        // With no stroke letter, semicolon or dash present the method ends without a message;
        // "xyz" passes the empty check but stops here.
        if(!actualLesson.matches(".*[KTGNRDLJktgnrdlj;-].*"))
        {
            return;
        }
        // The first unaccepted character sets stopterm and ends the loop.
        for(int f=0;f<actualLesson.length() && !stopterm;f++) {
            char letter = actualLesson.toUpperCase().charAt(f);
            switch (letter)
            {
                // Accepted characters are the stroke letters, dash, semicolon, space and comma;
                // anything left from an unmatched syllable fails, e.g. "tha ka dhi mi" converts to
                // "K K D mi" and the M ends the loop.
                case 'K':
                case 'T':
                case 'G':
                case 'N':
                case 'R':
                case 'D':
                case 'L':
                case 'J':
                case '-':
                case ';':
                case ' ':
                case ',':
                    stopterm=false;
                continue;
                default:
                    stopterm=true;
                    continue;
            }
        }
        if(stopterm)
        {
            FullContent("Something wrong. Check the notation again","Failed...");
        }
         else
        {
            Toast.makeText(this,"Converting..",Toast.LENGTH_SHORT).show();

            // Group lengths count every character between commas, spaces and dashes included: "K K
            // D N" is one group of 7, and "kt,gnd" gives 2 then 3.
            String upperLesson = actualLesson.toUpperCase();

            groupLengths.setText("");

            // String.split drops trailing empty pieces, so "KT," yields one group, of length 2.
            String []notations=upperLesson.split(",");
            int i;
            String groupLength;
            for(i=0;i<notations.length;i++)
            {
                groupLength=String.valueOf(notations[i].length());
                groupLengths.append(groupLength+" ");
                Toast.makeText(this,groupLength,Toast.LENGTH_SHORT).show();
            }
            FullContent("Conversion Successfull.\nHepta Notation Generated: "+actualLesson,"Result");

        }
    }
    @Override
    public void onStop() {
        super.onStop();
        // The interrupt ends the playback loop at its next sleep or check, and the latest stroke
        // player is then stopped and released. If no player was created yet, mp is null and the
        // exception is swallowed, as it is when that player has already released itself.
        backgroundThread.interrupt();

            try {
                mp.stop();
                mp.release();
            }catch (Exception x){}

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The lesson goes on from where onStop left it.
        backgroundThread = new Thread(playback);
        backgroundThread.start();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.makeitem:
                makelesson();
                break;

                case R.id.genNN:

                    // Passes the typed text, trimmed, as the awords extra.
                    Intent pushIntent = new Intent(MainActivity.this, combiPermutee.class);
                    Toast.makeText(MainActivity.this,typedLesson.getText().toString(),Toast.LENGTH_LONG).show();
                    pushIntent.putExtra("awords", typedLesson.getText().toString().trim());
                    startActivity(pushIntent);
               break;
            case R.id.abtapp:
                FullContent("Aadi - Virtual Mridangam Emulator Version 1.2\n Developed By Ravi N Varma","About");
                break;
            case R.id.helpitem:
                String message = getString(R.string.helps);
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setIcon(R.drawable.ic_launcher_background);
                builder.setMessage(message);
                builder.setTitle("Instructions");
                builder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }

                });
                builder.setNegativeButton("View On Web", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app-docs.example/p/aadi-mridangam-emulator.html"));

                        startActivity(browserIntent);

                    }
                });
                AlertDialog dialogo = builder.create();
                dialogo.show();

                break;
            case R.id.mridpad:
                Intent padIntent=new Intent(this,VirtualMridangam.class);
                startActivity(padIntent);
                break;
            case R.id.animateitem:
                {
                    // Toggles the stroke image; showing it also hides the list, while hiding it
                    // leaves the list as it is.
                    if(imageAnim.getVisibility() == View.VISIBLE) {
                        animation.stop();
                        imageAnim.setVisibility(View.GONE);
                    }
                    else
                        {

                        animation.start();
                        imageAnim.setVisibility(View.VISIBLE);
                        list.setVisibility(View.GONE);

                    }
                }
                break;
            case R.id.playodioitem:

                // The checkmark holds the state: unchecking turns audio off and releases the
                // current stroke player, cutting off a sound mid-play, while checking lets the
                // playback thread sound strokes from its next step.
                if(item.isChecked())
                {
                    audioON=false;
                    item.setChecked(false);

                   if(mp != null) {
                       mp.release();
                   }
                }
                else
                {
                    audioON=true;
                    item.setChecked(true);

                }
                break;
            case R.id.playalongodioitem:

                // Only shows or hides the image and records the choice; when audio is on, the
                // playback thread sets images whatever this flag holds.
                if(item.isChecked())
                {

                    imageAnim.setVisibility(View.GONE);
                    playalonganimation=false;
                    item.setChecked(false);

                }
                else
                {

                    imageAnim.setVisibility(View.VISIBLE);
                    playalonganimation=true;
                    item.setChecked(true);

                }
                break;

        }
        return false;
    }


    /**
     * Shows a titled message with the dhi stroke image as icon and an OK button that only closes
     * it; used for warnings, failures and results.
     */
    private void FullContent(String message, String title)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setIcon(R.drawable.dhi);
        builder.setMessage(message);
        builder.setTitle(title);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }

        });

        AlertDialog dialogo = builder.create();
        dialogo.show();
    }

    }
