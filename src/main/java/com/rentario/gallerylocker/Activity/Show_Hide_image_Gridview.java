/*
 * Shows the hidden images of one vault folder in a grid and lets the user open, select, unhide,
 * delete, share or add images. onCreate reads the folder from the launching intent, loads that
 * folder's image records from HiddenFileDatabase into images and builds HideImageAdapter over
 * them, and the adapter calls back into onItemClick and onItemLongClick. A long press enters
 * selection mode, which shows the top and bottom bars, swaps the home icon and hides the add
 * button until home leaves the mode. Unhide and delete go through UnhideConfirmDialog with the
 * adapter and static selectedCount, while sharing copies the selected files on a background
 * ShareTask, then sends them with a multi-item intent and sets an alarm for ImageShareCleaner. The
 * static instance and folderName let the static showOperationDialog reach the open screen.
 */
package com.rentario.gallerylocker.Activity;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rentario.gallerylocker.R;
import com.rentario.gallerylocker.adapter.HideImageAdapter;
import com.rentario.gallerylocker.database.HiddenFileDatabase;
import com.rentario.gallerylocker.database.VaultNameDatabase;
import com.rentario.gallerylocker.dialog.FileOperationProgressDialog;
import com.rentario.gallerylocker.dialog.MissingFileDialog;
import com.rentario.gallerylocker.dialog.UnhideConfirmDialog;
import com.rentario.gallerylocker.model.TextPair;
import com.rentario.gallerylocker.util.AdManager;
import com.rentario.gallerylocker.util.GalleryUtils;
import com.rentario.gallerylocker.util.GridColumns;
import com.rentario.gallerylocker.Reciver.ImageShareCleaner;
import com.rentario.gallerylocker.service.MediaHider;
import com.rentario.gallerylocker.service.UNhide_servics;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Show_Hide_image_Gridview extends android.support.v7.app.AppCompatActivity implements HideImageAdapter.HideImageViewHolder.SelectionListener {

    /**
     * Set from the adapter's selection just before the confirm dialog opens, and passed by
     * showOperationDialog as the total for its progress dialog.
     */
    public static int selectedCount;
    /**
     * Set in onCreate; the static showOperationDialog, the dialogs and adapter built here and the
     * delayed add-button runnables all use it as their Context.
     */
    public static Show_Hide_image_Gridview instance;
    /**
     * Static, so it keeps the last folder when the launching intent has no extras; it picks which
     * rows getHiddenItems loads and is passed to the viewer, the confirm dialog and MediaHider.
     */
    public static String folderName = "";
    public static String folderDisplayName = "";
    /**
     * False while the add menu is open, so taps and long presses on grid items are ignored; the
     * add button flips it and the camera and gallery buttons set it back to true.
     */
    public boolean selectionAllowed = true;
    /**
     * True only in selection mode, entered by a long press and left through the home button; it
     * decides whether a tap toggles selection or opens the viewer.
     */
    boolean selecting = false;
    VaultNameDatabase vault;
    HiddenFileDatabase imageStore;
    ArrayList<TextPair> images;
    HideImageAdapter adapter;
    RecyclerView recyclerView;
    MenuItem menuItem;
    TextView countText;
    ImageView galleryButton;
    ImageView cameraButton;
    TextView cameraText;
    TextView galleryText;
    RelativeLayout cameraLayout;
    RelativeLayout galleryLayout;
    String emptyText = "";
    ImageView checkButton;
    /**
     * Tracks whether every item is selected; the check button and updateSelectionCount keep it and
     * the check icon in step.
     */
    boolean selectAll = false;
    FloatingActionButton addButton;
    /**
     * Filled by ShareTask with file URIs of the share copies and sent by shareImages; replaced
     * with a new list before each share.
     */
    ArrayList<Uri> shareUris;
    Animation animUp;
    Animation animDown;
    RelativeLayout bottomLayout;
    RelativeLayout topLayout;
    String selectTitle;
    /**
     * Target of the camera capture; saved in onSaveInstanceState so onActivityResult can still
     * find it after the activity is recreated.
     */
    File photoFile;
    /**
     * Built on the first add-button click, so it is null until then.
     */
    com.rentario.gallerylocker.view.FabMenuAnimator circularAnimator = null;
    ProgressDialog progressDialog;
    /**
     * Progress value of the share dialog; reset to 0 together with progressDialog before each
     * share.
     */
    private int shareProgress = 0;
    private Handler handler = new Handler();

    /**
     * Does nothing when no screen has been created. The dialog starts from
     * UNhide_servics.processedCount out of selectedCount, and dismissAllowed is cleared so
     * onBackPressed ignores back until it is set again.
     */
    public static void showOperationDialog(String type) {
        if (instance != null) {
            FileOperationProgressDialog dialog = new FileOperationProgressDialog(instance,
                    UNhide_servics.processedCount, selectedCount, "imageactivity", type);
            FileOperationProgressDialog.dismissAllowed = false;
            // The window feature is requested before show, since a feature cannot be requested
            // once content has been added.
            dialog.getWindow().requestFeature(1);
            dialog.show();
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    // The first call creates the dialog, each later call advances it by one.
    private void updateProgress(String type, int count) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(instance);
            progressDialog.setTitle(getResources().getString(R.string.Please_Wait_V));
            progressDialog.setMessage(getResources().getString(R.string.Video_prepare_to_share_V));
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCancelable(false);
            // The maximum is the number of selected images passed in by ShareTask and finishShare.
            progressDialog.setMax(count);
            progressDialog.show();
        } else {
            shareProgress++;
        }
        progressDialog.setProgress(shareProgress);
        // With three selected images ShareTask posts three calls that set progress 0, 1 and 2, and
        // finishShare's call makes it 3, equal to count, which dismisses the dialog; with one
        // image the creating call sets 0 and finishShare's call reaches 1.
        if (shareProgress == count) {
            progressDialog.dismiss();
        }
    }

    @SuppressLint("WrongConstant")
    private void shareImages(ArrayList<Uri> imageUri) {
        try {
            // The cleanup alarm is set before the intent starts, so it is queued even if starting
            // the intent throws.
            scheduleAlarm();
            Intent i = new Intent();
            i.setAction(Intent.ACTION_SEND_MULTIPLE);
            i.putExtra(Intent.EXTRA_SUBJECT, "Here are some files.");
            // Every item is labelled image/jpeg whatever its real format.
            i.setType("image/jpeg");
            i.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUri);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showMissingFileDialog(String path) {
        MissingFileDialog dialog = new MissingFileDialog(instance, path, true);
        dialog.getWindow().requestFeature(1);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * canBack true restores the back arrow and shows menuItem; false shows the clear icon used
     * while selecting. Both branches check menuItem for null before touching it.
     */
    private void updateActionBar(boolean canBack) {
        if (canBack) {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.abc_ic_ab_back_material);
            if (menuItem != null) {
                menuItem.setVisible(true);
            }
        } else {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.abc_ic_clear_material);
            if (menuItem != null) {
                menuItem.setVisible(false);
            }
        }
    }

    /**
     * With selectAll true it clears and then toggles every index once, so all items end selected
     * and with 5 images the label ends as "(5/5)"; with false it clears and shows "(0/5)". The
     * label is written here rather than through updateSelectionCount.
     */
    private void selectAllItems(boolean selectAll) {
        if (selectAll) {
            adapter.clearSelectionSilently();
            for (int i = 0; i < images.size(); i++) {
                adapter.toggleSelectionSilently(i);
                countText.setText(selectTitle + "(" + adapter.getSelectedCount() + "/" + images.size() + ")");
                adapter.notifyDataSetChanged();
            }
        } else {
            adapter.clearSelectionSilently();
            adapter.notifyDataSetChanged();
            countText.setText(selectTitle + "(" + adapter.getSelectedCount() + "/" + images.size() + ")");
        }
    }

    /**
     * Empty hook that updateSelectionCount calls with the new all-selected state.
     */
    private void onAllSelectedChanged(boolean b) {
    }

    private void toggleSelection(int position) {
        adapter.toggleSelection(position);
    }

    /**
     * show true hides the button at once and brings it back with its animation 200 ms later; show
     * false animates it out and makes it GONE and unclickable after the same delay, so it stays
     * out of the way in selection mode.
     */
    private void showAddButton(boolean show) {
        if (show) {
            addButton.hide();
            handler.postDelayed(new Runnable() {
                @SuppressLint("WrongConstant")
                @Override
                public void run() {
                    addButton.startAnimation(AnimationUtils.loadAnimation(instance, R.anim.floationbuttonanimation));
                    addButton.show();
                    addButton.setClickable(true);
                    addButton.setVisibility(View.VISIBLE);
                }
            }, 200);
        } else {
            handler.postDelayed(new Runnable() {
                @SuppressLint("WrongConstant")
                @Override
                public void run() {
                    addButton.startAnimation(AnimationUtils.loadAnimation(instance, R.anim.floationb_animation_hide));
                    addButton.setClickable(false);
                    addButton.setVisibility(View.GONE);
                    addButton.hide();

                }
            }, 200);
        }
    }

    /**
     * Called after each toggle; the check icon becomes the filled one only when the selected count
     * equals the list size, e.g. 4 of 4, and reverts for 3 of 4. Both branches write the same
     * "(selected/total)" label.
     */
    private void updateSelectionCount(int position) {
        if (adapter.getSelectedCount() == images.size()) {
            selectAll = true;
            checkButton.setImageResource(R.drawable.ck);
            onAllSelectedChanged(true);
        } else {
            selectAll = false;
            checkButton.setImageResource(R.drawable.corcleck);
            onAllSelectedChanged(false);
        }
        if (adapter.isSelected(position)) {
            countText.setText("" + this.selectTitle + "(" + adapter.getSelectedCount() + "/" + images.size() + ")");
        } else {
            countText.setText("" + this.selectTitle + "(" + adapter.getSelectedCount() + "/" + images.size() + ")");
        }
    }

    /**
     * deleteMode true opens the dialog for deleting, false for unhiding. selectedCount is stored
     * first so showOperationDialog can later report progress against it.
     */
    private void showConfirmDialog(boolean deleteMode) {
        Show_Hide_image_Gridview.selectedCount = adapter.getSelectedCount();
        UnhideConfirmDialog dialog = new UnhideConfirmDialog(instance, adapter, deleteMode, folderName);
        dialog.getWindow().requestFeature(1);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @SuppressLint("NewApi")
    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        android.support.v7.app.ActionBar ab = getSupportActionBar();
        LayoutInflater mInflater = LayoutInflater.from(this);
        View mCustomView = mInflater.inflate(R.layout.actionbar_layout_for_all, null);
        TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.screen_title);
        ImageView imageView = (ImageView) mCustomView.findViewById(R.id.imageView2);
        imageView.setImageResource(R.drawable.imageicon);
        String name = folderDisplayName;
        // Names over 12 characters are cut to their first 9 plus "...", so a 15-character name
        // shows as 12 characters; names of 12 or fewer are shown whole.
        if (name.length() > 12) {
            mTitleTextView.setText(name.substring(0, 9) + "...");
        } else {
            mTitleTextView.setText(name);
        }
        getSupportActionBar().setDisplayOptions(android.app.ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(mCustomView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);
        // setStatusBarColor exists only from API 21, which the check above 19 ensures.
        if (Build.VERSION.SDK_INT > 19) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.status));
        }
    }

    @SuppressLint("WrongConstant")
    private void showEmptyView() {
        ImageView imageView = (ImageView) findViewById(R.id.noim_novideo_icon);
        TextView textView = (TextView) findViewById(R.id.no_im_v_text);

        // Only shows the empty-state views; when images exist their layout visibility is left as
        // it is.
        if (images.size() == 0) {
            imageView.setVisibility(View.VISIBLE);
            textView.setVisibility(View.VISIBLE);
            textView.setText(getResources().getString(R.string.No_Images_available_V));
        }
    }

    private void setupSelectAll() {
        topLayout = (RelativeLayout) findViewById(R.id.toplayout);
        checkButton = (ImageView) findViewById(R.id.chakebutton);
        countText = (TextView) findViewById(R.id.textcountimage);

        checkButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                // Flips selectAll and the icon, then selectAllItems applies it; turning it on also
                // reveals the bottom action bar.
                if (selectAll) {
                    selectAll = false;
                    checkButton.setImageResource(R.drawable.corcleck);
                } else {
                    selectAll = true;
                    checkButton.setImageResource(R.drawable.ck);
                    bottomLayout.setVisibility(View.VISIBLE);
                }
                selectAllItems(selectAll);
            }
        });
    }

    private void setupAddOptions() {
        View layout1 = findViewById(R.id.choiseoptionlayout);
        cameraLayout = (RelativeLayout) layout1.findViewById(R.id.linearLayout_search);
        galleryLayout = (RelativeLayout) layout1.findViewById(R.id.linearLayout_search2);
        galleryButton = (ImageView) layout1.findViewById(R.id.animation);
        cameraButton = (ImageView) layout1.findViewById(R.id.animation2);
        cameraText = (TextView) layout1.findViewById(R.id.Cameratext);
        galleryText = (TextView) layout1.findViewById(R.id.Gallerytext);
        cameraText.setText(getResources().getString(R.string.Camera));
        // This button opens the album picker.
        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-enables item taps that opening the add menu turned off, and toggles the menu
                // before leaving for the picker.
                selectionAllowed = true;
                circularAnimator.toggle();
                Intent intent = new Intent(Show_Hide_image_Gridview.this, All_Album_Image.class);
                startActivity(intent);

            }
        });
        // This button launches the camera. The photo goes to a timestamped file
        // in the external storage root, and photoFile is kept so onActivityResult can hide it
        // under request code 1.
        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectionAllowed = true;
                circularAnimator.toggle();
                Intent cameraIntent = new Intent(
                        android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                photoFile = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                startActivityForResult(cameraIntent, 1);
            }
        });
    }

    /**
     * Joins values as "a,b," with a trailing comma, e.g. [3, 7] gives "3,7," and an empty list
     * gives "", and commits it synchronously to this activity's private preferences under key.
     */
    public void saveSelection(String key, List<Integer> values) {
        String text = "";
        for (Integer i : values) {
            text = text + i + ",";
        }
        SharedPreferences.Editor e = getPreferences(0).edit();
        e.putString(key, text);
        e.commit();
    }

    @Override
    public void onItemClick(int clickedImagePosition) {
        // Taps are dropped while the add menu is open.
        if (!selectionAllowed) {
            return;
        }
        if (selecting) {
            toggleSelection(clickedImagePosition);
            updateSelectionCount(clickedImagePosition);
        } else {

            // Outside selection mode a tap opens GalleryExample at this position and finishes this
            // screen if the hidden file still exists; otherwise the missing-file dialog is shown
            // with its path.
            TextPair p = images.get(clickedImagePosition);
            File f = new File(p.getPrimary());
            if (f.exists()) {
                Intent mIntent = new Intent(this, GalleryExample.class);
                mIntent.putExtra("IM_PO", clickedImagePosition);
                mIntent.putExtra("FOLDERNAME", folderName);
                startActivity(mIntent);
                finish();
            } else {
                showMissingFileDialog(p.getPrimary());
            }
        }
    }

    @Override
    public boolean onItemLongClick(int clickPosition) {
        // Only the first long press enters selection mode and selects its item; later ones do
        // nothing, and true is returned every time so the press counts as handled.
        if (selectionAllowed) {
            if (!selecting) {
                bottomLayout.setVisibility(View.VISIBLE);
                bottomLayout.startAnimation(animUp);
                topLayout.setVisibility(View.VISIBLE);
                showAddButton(false);
                selecting = true;
                toggleSelection(clickPosition);
                updateSelectionCount(clickPosition);
                updateActionBar(false);
            }
        }
        return true;
    }

    @SuppressLint("WrongConstant")
    public void scheduleAlarm() {
        // Sets a one-shot RTC_WAKEUP alarm an hour from now that broadcasts to ImageShareCleaner.
        // The PendingIntent uses a fixed request code and the same intent, so each call reuses it
        // and AlarmManager.set replaces the earlier alarm, pushing cleanup an hour past the latest
        // share.
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        Intent intent = new Intent(this, ImageShareCleaner.class);
        final PendingIntent pIntent = PendingIntent.getBroadcast(getApplicationContext(), 234324243, intent, 0);
        long firstMillis = System.currentTimeMillis() + AlarmManager.INTERVAL_HOUR;
        alarmManager.set(AlarmManager.RTC_WAKEUP, firstMillis, pIntent);
    }

    public void setupAdapter() {
        // A new adapter replaces the old one, so any selection it held is dropped; the column
        // count comes from GridColumns.
        adapter = new HideImageAdapter(instance, images, false, recyclerView, this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new GridLayoutManager(this, GridColumns.getWideGridColumns()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the camera capture from setupAddOptions; the photo at photoFile is
        // hidden into folderName, then the list and adapter are rebuilt from the database so it
        // appears. Failures are only printed.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            try {
                MediaHider mh = new MediaHider();
                mh.hideImage(photoFile.getAbsolutePath(), Show_Hide_image_Gridview.instance, folderName);
                images = imageStore.getHiddenItems("image", folderName);
                setupAdapter();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // In selection mode home shows the clear icon and leaves selection mode.
        if (item.getItemId() == android.R.id.home && selecting) {
            // Clearing selecting first makes later taps open images again; the selection, both
            // bars, the add button and the home icon are then restored.
            selecting = false;
            selectAllItems(false);
            bottomLayout.setVisibility(View.GONE);
            topLayout.setVisibility(View.GONE);
            showAddButton(true);
            updateActionBar(true);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while FileOperationProgressDialog.dismissAllowed is false, which
        // showOperationDialog sets during a file operation.
        if (FileOperationProgressDialog.dismissAllowed) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show__hide_image__gridview);
        new AdManager(this);
        AdManager.loadInterstitial();
        AdManager.showBanner((RelativeLayout) findViewById(R.id.adViewContainer));
        // instance must be set before setupAdapter and the dialogs and runnables that use it as
        // their Context.
        instance = this;
        ActivityRegistry.finishAllOnHomeKey(instance);
        animUp = AnimationUtils.loadAnimation(this, R.anim.anim_up);
        animDown = AnimationUtils.loadAnimation(this, R.anim.anim_down_v);
        shareUris = new ArrayList<>();
        // The camera may outlive this screen, so the photo's file comes back with the saved state.
        if (savedInstanceState != null) {
            photoFile = (File) savedInstanceState.getSerializable("photoFile");
        }
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Without extras the static folder names from the previous screen remain.
            folderName = bundle.getString("FOLDERNAME");
            folderDisplayName = bundle.getString("FOLDERORIGNALNAME");
        }
        selectTitle = getResources().getString(R.string.Select_Images_V);
        // Stores an empty selection under "positionsave", so it reads as "" whenever this screen
        // starts.
        saveSelection("positionsave", new ArrayList<Integer>(0));
        vault = new VaultNameDatabase(getApplicationContext());
        // Every vault name record is cleared each time this screen is created.
        vault.clearAll();
        imageStore = new HiddenFileDatabase(getApplicationContext());
        images = imageStore.getHiddenItems("image", folderName);
        bottomLayout = (RelativeLayout) findViewById(R.id.botomlayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // images must already be loaded here, because setupAdapter and showEmptyView both read it.
        setupAdapter();
        recyclerView.setHasFixedSize(true);
        setupAddOptions();
        setupToolbar();
        // The camera and gallery views are found in setupAddOptions before this, since the add
        // button's first click builds FabMenuAnimator from them.
        addButton = (FloatingActionButton) findViewById(R.id.addbutton_new);
        showAddButton(true);
        ImageView deleteButton = (ImageView) findViewById(R.id.frambtn);
        ImageView shareButton = (ImageView) findViewById(R.id.sharebtn);
        TextView deleteText = (TextView) findViewById(R.id.deletetext);
        TextView unhideText = (TextView) findViewById(R.id.unhidetext);
        TextView shareText = (TextView) findViewById(R.id.shareteext);
        ImageView unhideButton = (ImageView) findViewById(R.id.savebtn);
        unhideButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                // Both the unhide icon and its label open the confirm dialog in unhide mode when
                // at least one item is selected; with none selected a toast asks for a selection.
                if (adapter.getSelectedItems().size() > 0) {
                    showConfirmDialog(false);
                } else {
                    Toast.makeText(getApplicationContext(),
                            "" + getResources().getString(R.string.Please_Select_image_to_unhide_V), 1).show();
                }
            }
        });
        unhideText.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                if (adapter.getSelectedItems().size() > 0) {
                    showConfirmDialog(false);
                } else {
                    Toast.makeText(getApplicationContext(),
                            "" + getResources().getString(R.string.Please_Select_image_to_unhide_V), 1).show();
                }
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                // Delete icon and label behave like unhide but open the dialog in delete mode.
                if (adapter.getSelectedItems().size() > 0) {
                    showConfirmDialog(true);
                } else {
                    Toast.makeText(getApplicationContext(),
                            getResources().getString(R.string.Please_Select_image_to_delete_V), 1).show();
                }
            }
        });
        deleteText.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                if (adapter.getSelectedItems().size() > 0) {
                    showConfirmDialog(true);
                } else {
                    Toast.makeText(getApplicationContext(),
                            getResources().getString(R.string.Please_Select_image_to_delete_V), 1).show();
                }
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                // Sharing needs from 1 to 10 selected items; 0 or 11 shows a toast and nothing is
                // copied.
                if (adapter.getSelectedItems().size() <= 0) {
                    Toast.makeText(getApplicationContext(),
                            getResources().getString(R.string.Please_Select_image_to_share_V), 1).show();
                    return;
                }
                if (adapter.getSelectedItems().size() > 10) {
                    Toast.makeText(getApplicationContext(),
                            getResources().getString(R.string.can_not_send_more_then_10_image_V), 1).show();
                    return;
                }
                // Clearing progressDialog and shareProgress makes the task's first updateProgress
                // call build a fresh dialog starting at 0.
                shareUris = new ArrayList<>();
                progressDialog = null;
                shareProgress = 0;
                new ShareTask(getApplicationContext()).execute(new String[0]);
            }
        });
        shareText.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                if (adapter.getSelectedItems().size() <= 0) {
                    Toast.makeText(getApplicationContext(),
                            getResources().getString(R.string.Please_Select_image_to_share_V), 1).show();
                    return;
                }
                if (adapter.getSelectedItems().size() > 10) {
                    Toast.makeText(getApplicationContext(),
                            getResources().getString(R.string.can_not_send_more_then_10_image_V), 1).show();
                    return;
                }
                // Same checks and reset as the share icon, so the label starts the same task.
                shareUris = new ArrayList<>();
                progressDialog = null;
                shareProgress = 0;
                new ShareTask(getApplicationContext()).execute(new String[0]);
            }
        });
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the menu turns off item taps and closing it turns them back on; the
                // animator is built once from the add button and the camera and gallery views.
                selectionAllowed = !selectionAllowed;
                if (circularAnimator == null) {
                    circularAnimator = new com.rentario.gallerylocker.view.FabMenuAnimator(Show_Hide_image_Gridview.this,
                            addButton, cameraButton, galleryButton, cameraText, galleryText, cameraLayout, galleryLayout);
                }
                circularAnimator.toggle();
            }
        });
        setupSelectAll();
        showEmptyView();
        images.size();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving the screen stops UNhide_servics; the extra marks the request as coming from the
        // image screen.
        Intent mIntent = new Intent(this, UNhide_servics.class);
        mIntent.putExtra("ACTIVITY", "image");
        stopService(mIntent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // photoFile is null here when no capture was started.
        outState.putSerializable("photoFile", photoFile);
    }

    @Override
    protected void onResume() {
        if (adapter != null) {
            // Redraws the grid when the screen returns, e.g. from the album picker or the viewer.
            adapter.notifyDataSetChanged();
        }
        super.onResume();
    }

    /**
     * Raw AsyncTask whose background step copies the selected files and whose post step shares
     * them; it reads adapter, images and shareUris straight from this activity.
     */
    class ShareTask extends AsyncTask {
        private final Context context;

        public ShareTask(Context applicationContext) {
            context = applicationContext;
        }

        // Copies the selected hidden images into the share folder and collects their URIs.
        protected String prepareShareFiles(String... params) {
            // Each pass reads the current selection and the i-th selected index; the record's
            // primary text is the hidden file path and its secondary text is the original path,
            // whose name the copy takes.
            for (int i = 0; i < adapter.getSelectedCount(); i++) {
                List<Integer> selected = adapter.getSelectedItems();
                final String sourcePath = images.get(selected.get(i)).getPrimary();
                String originalPath = images.get(selected.get(i)).getSecondary();
                File shareDir = new File(GalleryUtils.cacheDir + File.separator + ".Imageshare/");
                // The share folder sits under GalleryUtils.cacheDir and is created on first use.
                if (!shareDir.exists()) {
                    shareDir.mkdirs();
                }
                File originalFile = new File(originalPath);
                File hiddenFile = new File(sourcePath);
                // The copy is named after the original file with a leading dot, in a folder named
                // after the hidden file, so same-named originals do not meet. If the copy already
                // exists, it is reused without copying.
                String copyPath = shareDir.getPath() + "/" + hiddenFile.getParentFile().getName()
                        + hiddenFile.getName() + "/." + originalFile.getName();
                // One progress update is posted to the UI thread per file before it is copied, so
                // n files post n updates.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateProgress("mnull", adapter.getSelectedCount());
                    }
                });

                try {
                    if (!new File(copyPath).exists()) {
                        org.apache.commons.io.FileUtils.copyFile(new File(sourcePath), new File(copyPath));
                        System.currentTimeMillis();
                    }
                    shareUris.add(Uri.fromFile(new File(copyPath)));
                } catch (IOException e) {
                    e.printStackTrace();
                    // The first failed copy ends the loop and returns null, and no URIs are
                    // shared, even those already gathered.
                    return null;
                }
            }
            return "ok";
        }

        /**
         * This runs on the UI thread after all copies finish. The final updateProgress call brings
         * the count to max and closes the dialog. After a failed copy nothing is shared.
         */
        protected void finishShare(String share) {
            if (share == null) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.Fail), Toast.LENGTH_LONG).show();
                return;
            }
            // The share intent is started before the final progress call closes the dialog.
            shareImages(shareUris);
            updateProgress("ok", adapter.getSelectedCount());
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // The params array is passed through; prepareShareFiles does not read it.
            return prepareShareFiles((String[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            finishShare((String) o);
        }
    }
}
