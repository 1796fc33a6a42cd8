/*
 * Activity that reads a comma-separated word list from its launch intent under "awords" and, on
 * the generate menu action, lists every ordering of those words. permuteHelper appends each
 * ordering to the result field as a comma-joined row ending in "#". The menu handler then splits
 * that text into rows, shows them in the list and clears the field, so the field works as a
 * scratch buffer between the two. Tapping a row copies it to the clipboard, and a second menu item
 * toggles its checked state together with showNN.
 */
package com.music.aadi;

import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

public class combiPermutee extends AppCompatActivity {
    String[] words = {"a", "b"};
    ListView listView;
    boolean showNN = false;
    /**
     * available_words stays null when the intent has no extras, and generating then does nothing.
     */
    String res = "", available_words;
    EditText result;
    Bundle extras;
    List<String> combs;
    ArrayAdapter<String> arrayAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_combi_permutee);
        result = findViewById(R.id.resultss);
        listView = findViewById(R.id.listed);
        extras = getIntent().getExtras();
        if (extras != null) {
            available_words = extras.get("awords").toString();
        }
        Toast.makeText(this, available_words, Toast.LENGTH_LONG).show();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The row's text, for example "b,a", is what gets copied.
                String id_value = listView.getItemAtPosition(i).toString();
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                clipboard.setText(id_value);
                Toast.makeText(combiPermutee.this, "Note Copied. Paste it in your notes editor", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.recordingoptions, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.generatee:
                item.setTitle("Wait...");
                if (available_words != null) {
                    // For example, "a,b,c" gives three words and therefore 3! = 6 rows.
                    words = available_words.split(",");
                    // Both branches run permute on the UI thread; above five words a timed dialog
                    // is only shown first.
                    if (words.length <= 5) {
                        permute(words);
                    } else {
                        showProgressDialog(words.length);
                        permute(words);
                    }
                    if(result.getText().toString().contains("#")){
                        // split drops the trailing empty piece, so "a,b#b,a#" yields exactly two
                        // rows.
                        String[] rows = result.getText().toString().split("#");
                        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.support_simple_spinner_dropdown_item, rows);
                        listView.setAdapter(adapter);
                        // Clearing the field keeps the next generate from adding to the previous
                        // rows.
                        result.setText("");
                    }
                    item.setTitle("Generate");
                }
                break;
            case R.id.generatenumerically:
                if (showNN) {
                    item.setChecked(false);
                    showNN = false;
                } else {
                    item.setChecked(true);
                    showNN = true;
                }
                break;

            default:
                throw new IllegalStateException("Unexpected value: " + item.getItemId());
        }
        // Returns false after both handled items.
        return false;
    }

    /**
     * The array is swapped in place, and every swap is undone, so arr ends in its original order.
     */
    public void permute(String[] arr) {
        permuteHelper(arr, 0);

    }

    public void permuteHelper(String[] arr, int index) {
        // Arrays of zero or one word reach this branch at once and produce a single row.
        if (index >= arr.length - 1) { //If we are at the last element - nothing left to permute
            for (int num = 0; num < arr.length - 1; num++) {
                result.append(arr[num] + ",");
            }
            // Guards the last-element read for an empty array.
            if(arr.length > 0){
                result.append(arr[arr.length -1]);
            }
            result.append("#");

            return;
        }
        // For ["a","b"] at index 0, i = 0 emits "a,b#" and i = 1 swaps to emit "b,a#".
        for (int index_i = index; index_i < arr.length; index_i++) { //For each index in the sub array arr[index...end]

            //Swap the elements at indices index and i
            String t = arr[index];
            arr[index] = arr[index_i];
            arr[index_i] = t;

            //Recurse on the sub array arr[index+1...end]
            permuteHelper(arr, index + 1);

            //Swap the elements back
            t = arr[index];
            // Undoing the swap lets the next i start from the same arrangement, so no ordering
            // repeats or is skipped.
            arr[index] = arr[index_i];
            arr[index_i] = t;
        }
    }

    public void showProgressDialog(int wordCount) {
        final ProgressDialog prog = new ProgressDialog(this);
        // The factorial is computed only for the message; 6 words give 720.
        long facto = 1;
        for(int num = 1; num <= wordCount; num++){
            facto *= num;
        }
        prog.setMessage("Generating permutations..It may take time to load " + facto + " permutations");
        prog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        prog.setIndeterminate(false);
        prog.setProgress(0);
        prog.show();
        final Thread thread = new Thread() {
            @Override
            public void run() {
                // Progress is timed rather than tied to the work: 20 steps of 5 every 100 ms,
                // about two seconds, then the dialog closes.
                int progress = 0;
                while (progress < 100) {
                    try {
                        Thread.sleep(100); //1000 = 1sec
                        progress += 5;
                        prog.setProgress(progress);
                        if (progress == 100) {
                            prog.dismiss();
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        thread.start();
    }
}
