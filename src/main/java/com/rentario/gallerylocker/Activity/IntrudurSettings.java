/*
 * Shows the intruder-detection settings screen as a list of five title/subtitle rows, built by
 * populateItems and drawn through SettingsAdapter, with a banner ad and a custom toolbar. onCreate
 * must build timeOptions before populateItems, because the third row's subtitle is looked up in
 * that array by the saved pass count. Tapping row 2 opens a dialog whose choice is saved to
 * AppPreferences and then shown by rebuilding the whole list. Tapping row 4 opens the HowtoWork
 * screen after a short timer delay.
 */
package com.rentario.gallerylocker.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentario.gallerylocker.R;
import com.rentario.gallerylocker.adapter.SettingsAdapter;
import com.rentario.gallerylocker.util2.AppPreferences;
import com.rentario.gallerylocker.util2.TouchListener;
import com.rentario.gallerylocker.model.StringPair;
import com.rentario.gallerylocker.util.AdManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class IntrudurSettings extends AppCompatActivity {
    /**
     * Set at the start of every onCreate and not cleared here; the timer task and the adapter
     * built in populateItems both reach the activity through it.
     */
    public static IntrudurSettings instance = null;
    /**
     * Ten labels: index 0 reads "1 " plus the singular word, and indices 1 to 9 read "2 " to "10 "
     * plus the plural word, so a stored index maps straight to its label.
     */
    CharSequence[] timeOptions;
    private List<StringPair> items;
    private RecyclerView recyclerView;
    private SettingsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // keep a static reference to this instance
        instance = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intrudur_settings);

        new AdManager(this);
        AdManager.loadInterstitial();
        AdManager.showBanner((RelativeLayout) findViewById(R.id.adViewContainer));

        ActivityRegistry.finishAllOnHomeKey(this);

        // init the recycler view
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        // number of times options
        String timeWord = this.getResources().getString(R.string.Time);
        String timesWord = this.getResources().getString(R.string.Times);
        // The dialog shows this same array, so the index it reports and the index populateItems
        // reads back refer to the same label.
        timeOptions = new CharSequence[]{"1 " + timeWord, "2 " + timesWord, "3 " + timesWord, "4 " + timesWord, "5 " + timesWord, "6 " + timesWord, "7 " + timesWord, "8 " + timesWord, "9 " + timesWord, "10 " + timesWord};


        // setup the toolbar
        setupToolbar();

        // populate the items' array list
        populateItems();

        // Handle the click events (times option, show HowtoWork screen)
        recyclerView.addOnItemTouchListener(new TouchListener(getApplicationContext(), recyclerView, new TouchListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Positions follow the order in which populateItems adds rows: 2 is the
                // attempts-count row and 4 is the how-it-works row, and taps on 0, 1 and 3 do
                // nothing.
                if (position == 2) {
                    // wrong number of attempts option is tapped
                    showWrongAttemptDialog();
                } else if (position == 4) {
                    // Each tap creates its own one-shot timer, whose task runs once after 50 ms on
                    // the timer's own thread.
                    Timer t = new Timer();
                    // open the HowtoWork screen after a short delay
                    t.schedule(new TimerTask() {
                                   @Override
                                   public void run() {
                                       // The task runs off the main thread, so starting the
                                       // activity and setting its transition are posted to the UI
                                       // thread.
                                       IntrudurSettings.instance.runOnUiThread(new Runnable() {
                                           @Override
                                           public void run() {
                                               Intent intent = new Intent(IntrudurSettings.this, HowtoWork.class);
                                               startActivity(intent);
                                               IntrudurSettings.instance.overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
                                           }
                                       });
                                       // Ends this tap's timer thread once its single task has
                                       // posted its work.
                                       t.cancel();


                                   }
                               },
                            //Set how long before to start calling the TimerTask (in milliseconds)
                            50);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Show an alert dialog to allow the user to select the allowed wrong number of passcode
     */
    private void showWrongAttemptDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(this.getResources().getString(R.string.wrongAttempr));

        // which is the 0-based index of the tapped label, so choosing "3 " plus the plural word
        // saves 2; populateItems reads it back as an index into timeOptions.
        builder.setItems(timeOptions, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // save the pass count to the shared preferences
                AppPreferences.setPassCount(getApplicationContext(), which);

                // update the list
                populateItems();
            }
        });

        // create the dialog and show it
        AlertDialog alert = builder.create();
        alert.show();
    }


    /**
     * Populate the items' array list with the right data
     */
    private void populateItems() {
        // add the items to the array list
        items = new ArrayList<>();
        // Rows are added in a fixed order that the click handler in onCreate depends on: 0 and 1
        // are fixed texts, 2 shows the saved attempts label, 3 is sound, and 4 is how it works
        // with an empty subtitle.
        items.add(new StringPair("Intruder Selfe", "Intruder detector is turned ON"));

        items.add(new StringPair("" + this.getResources().getString(R.string.induderselfr), this.getResources().getString(R.string.unlocking_wrong)));
        // The stored value is used directly as an array index, so it must be 0 to 9; for example,
        // a saved 4 shows "5 " followed by the plural word.
        int passCount = AppPreferences.getPassCount(getApplicationContext());
        items.add(new StringPair(this.getResources().getString(R.string.Times_Settings), "" + timeOptions[passCount]));
        items.add(new StringPair(this.getResources().getString(R.string.Sound), this.getResources().getString(R.string.When_takes_auto_photo)));
        items.add(new StringPair(this.getResources().getString(R.string.How_it_work), ""));


        // create the adapter
        adapter = new SettingsAdapter(items, instance);

        // setup the recycler
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    //*********************************************************************************************
    //******************************** ToolBar Methods ********************************************
    //*********************************************************************************************

    /**
     * Support for the actionbar toolbar
     */
    private void setupToolbar() {
        // add the new toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        // add the custom views to the action bar
        LayoutInflater inflator = LayoutInflater.from(this);
        View v = inflator.inflate(R.layout.actionbar_layout_for_all, null);
        TextView _title = (TextView) v.findViewById(R.id.screen_title);
        ImageView _image = (ImageView) v.findViewById(R.id.imageView2);
        _image.setImageResource(R.drawable.settingicon);

        String title = this.getResources().getString(R.string.action_settings);
        // Titles over 12 characters keep their first 9 plus "...", so the result is at most 12
        // characters; a 15-character title becomes 9 characters and an ellipsis.
        if (title.length() > 12)
            title = title.substring(0, 9) + "...";

        _title.setText(title);
        // Showing only the custom view lets the inflated layout replace the default title, with
        // the up arrow enabled alongside it.
        getSupportActionBar().setDisplayOptions(android.app.ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(v);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        actionBar.setDisplayShowCustomEnabled(true);

        // Status-bar colouring is attempted only on API levels above 19; translucency is cleared
        // and system-bar background drawing is enabled so that the color set below is visible.
        if (android.os.Build.VERSION.SDK_INT > 19) {
            Window window = getWindow();


            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // finally change the color
            window.setStatusBarColor(IntrudurSettings.this.getResources().getColor(R.color.status));

        }
    }

}
