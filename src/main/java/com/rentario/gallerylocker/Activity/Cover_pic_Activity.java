/*
 * Lets the user choose which hidden item represents a folder as its cover. onCreate takes the
 * folder name, type and title from the intent extras and loads that folder's items from
 * HiddenFileDatabase into a three-column grid. It then makes sure CoverPicDatabase holds a row for
 * the folder by inserting or updating one with the first item. setupCoverToggle highlights the
 * stored cover or falls back to the first item. Cover rows hold a position into mediaItems as a
 * string next to the item's path. Taps on thumbnails and the switch rewrite that row, and
 * autoCover decides whether a tap also moves the highlight.
 */
package com.rentario.gallerylocker.Activity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentario.gallerylocker.R;
import com.rentario.gallerylocker.adapter.HiddenImageAdapter;
import com.rentario.gallerylocker.util.AdManager;
import com.rentario.gallerylocker.database.CoverPicDatabase;
import com.rentario.gallerylocker.database.HiddenFileDatabase;
import com.rentario.gallerylocker.model.TextPair;

import java.io.File;
import java.util.ArrayList;

public class Cover_pic_Activity extends android.support.v7.app.AppCompatActivity implements HiddenImageAdapter.ImageViewHolder.ThumbnailListener {
    public static Cover_pic_Activity currentActivity;
    RecyclerView recyclerView;
    HiddenImageAdapter adapter;
    HiddenFileDatabase hiddenFiles;
    ArrayList<TextPair> mediaItems;
    ArrayList<String[]> coverRows;
    CoverPicDatabase coverDatabase;
    String lastPath = "";
    /**
     * The literal "null" here and "0" in coverId mark that no usable cover row has been read.
     * onCreate and setupCoverToggle compare against these strings, not against Java null.
     */
    String coverPath = "null";
    String folderName = "";
    String folderType = "";
    String folderTitle = "";
    /**
     * True lets thumbnail taps move the highlight. It is false while the switch is checked and the
     * first item is used.
     */
    public boolean autoCover = true;

    String coverId = "0";

    /**
     * Updates only the adapter's selection for one position and rebinds that single cell, not the
     * whole grid.
     */
    private void selectItem(int position) {
        adapter.toggleSelection(position);
        adapter.notifyItemChanged(position);
    }

    @SuppressLint("WrongConstant")
    private void setupCoverToggle() {

        SwitchCompat toggle = (SwitchCompat) findViewById(R.id.checkbox);
        RelativeLayout visibleLayout = (RelativeLayout) findViewById(R.id.visiblelayout);

        // On screens 900 px tall or less, the switch is shrunk to 45 by 25 px.
        if (HomeActivity.screenHeight <= 900) {

            toggle.setSwitchMinWidth(45);
            toggle.setWidth(45);
            toggle.setHeight(25);
        }
        // A stored position of "0" falls into the else branch even with a valid path. So a cover
        // chosen at position 0 opens with the switch checked and the overlay shown. The parsed
        // coverId must still be within the current item list.
        if (!coverPath.equalsIgnoreCase("null") && !coverId.equalsIgnoreCase("0")) {
            this.selectItem(Integer.parseInt(coverId));
        } else {
            visibleLayout.setVisibility(0);
            this.selectItem(0);
            toggle.setChecked(true);
            autoCover = false;

        }
        toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checking writes the first item as the cover at position "0" and shows the
                // overlay with 0, View.VISIBLE. Unchecking writes nothing, hides the overlay with
                // 4, View.INVISIBLE, and leaves the next tap to choose.
                if (((CompoundButton) v).isChecked()) {
                    coverDatabase.updateCover(folderName, mediaItems.get(0).getPrimary(), folderType, "0");
                    autoCover = false;
                    visibleLayout.setVisibility(0);


                } else {
                    autoCover = true;
                    visibleLayout.setVisibility(4);
                }
            }
        });
    }

    @SuppressLint({"NewApi"})
    private void setupToolbar() {
        android.support.v7.widget.Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        LayoutInflater mInflater = LayoutInflater.from(this);
        View mCustomView = mInflater.inflate(R.layout.actionbar_layout_for_all, null);

        TextView title = (TextView) mCustomView.findViewById(R.id.screen_title);
        ImageView icon = (ImageView) mCustomView.findViewById(R.id.imageView2);
        icon.setImageResource(R.drawable.imageicon);
        String titleText = folderTitle;
        // Titles over 12 characters become their first 9 characters plus "...". For example,
        // "Holiday Photos" (14) becomes "Holiday P...".
        if (titleText.length() > 12) {
            title.setText(titleText.substring(0, 9) + "...");
        } else {
            title.setText(titleText);
        }
        // 16 = display the custom view
        getSupportActionBar().setDisplayOptions(16);
        getSupportActionBar().setCustomView(mCustomView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        // setDisplayOptions(16) replaced every display option, so the up arrow has to be turned
        // back on afterwards. Its clicks arrive as android.R.id.home in onOptionsItemSelected.
        actionBar.setDisplayHomeAsUpEnabled(true);
        if (Build.VERSION.SDK_INT > 19) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.status));
        }
    }

    @Override
    public void onThumbnailClick(int position) {
        // With one item selected at a time, the old cell's rebind is scheduled before
        // clearSelection. The rebind runs later, so it draws that cell unselected.
        if (autoCover) {
            if (adapter.getSelectedCount() != 0) {
                adapter.notifyItemChanged((Integer) adapter.getSelectedItems().get(0));
                adapter.clearSelection();
            }
            selectItem(position);

        }
        // Runs whatever autoCover is, storing the tapped item's path and its position as a string.
        coverDatabase.updateCover(folderName, mediaItems.get(position).getPrimary(), folderType, "" + position);

    }

    @Override
    public boolean onThumbnailLongClick(int position) {
        // Consumes long presses without acting on them.
        return true;
    }

    public void setupGrid() {
        adapter = new HiddenImageAdapter(this, mediaItems, false, recyclerView, this, folderType);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cover_pic_);
        AdManager adManager = new AdManager(this);
        adManager.loadInterstitial();
        RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.adViewContainer);
        AdManager.showBanner(adContainer);

        currentActivity = this;
        ActivityRegistry.finishAllOnHomeKey(currentActivity);
        coverDatabase = new CoverPicDatabase(getApplicationContext());
        coverDatabase.getWritableDatabase();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            folderName = extras.getString("FOLDERNAME");
            folderType = extras.getString("FOLDERTYPE");
            folderTitle = extras.getString("FOLDERENAME");
        }
        hiddenFiles = new HiddenFileDatabase(getApplicationContext());
        mediaItems = hiddenFiles.getHiddenItems(folderType, folderName);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        setupGrid();
        recyclerView.setHasFixedSize(true);
        setupToolbar();
        coverRows = coverDatabase.getCoverEntries(folderType, folderName);
        // Only the first row is used. Index 0 holds the position string and index 1 the file path.
        if (coverRows.size() > 0) {
            coverId = coverRows.get(0)[0];
            coverPath = coverRows.get(0)[1];
            File coverFile = new File(coverPath);
            // A missing file resets the position, and the first item is stored as the cover in its
            // row. coverPath keeps the stored path, so no new row is inserted below.
            if (!coverFile.exists()) {
                coverId = "0";
                coverDatabase.updateCover(folderName, mediaItems.get(0).getPrimary(), folderType, "0");
            }
        }
        // Still "null" only when no row existed. In that case a row is inserted with the first
        // item, so mediaItems must not be empty, because get(0) throws on an empty list.
        if (coverPath.equalsIgnoreCase("null")) {
            coverDatabase.insertCover(folderName, mediaItems.get(0).getPrimary(), folderType, "0");
        }
        setupCoverToggle();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in setupToolbar behaves like the back button.
        if (item.getItemId()==android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
}
