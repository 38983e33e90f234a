/*
 * Shows a grid of the hidden videos stored for one folder and lets the user play, unhide, delete,
 * share or add to them. onCreate loads the folder's rows from HiddenFileDatabase into the static
 * GalleryUtils.albums list, and the adapter, click handlers and background tasks all index into
 * that list by position. A long press or the edit menu turns on selection mode, which shows the
 * bottom bar whose buttons open ConfirmUnhideDialog or start ShareCopyTask. The add button opens a
 * two-choice menu: open the video album screen, or record with the camera. A finished recording is
 * passed to SaveVideoTask, which hides it through MediaHider and then reloads the list. The static
 * fields activity, folderName and selectedCount are shared with showVideoDialog, which can be
 * called without an instance.
 */
package com.rentario.gallerylocker.Activity;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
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
import com.rentario.gallerylocker.Reciver.ImageShareCleaner;
import com.rentario.gallerylocker.adapter.HideVideoAdapter;
import com.rentario.gallerylocker.database.HiddenFileDatabase;
import com.rentario.gallerylocker.dialog.ConfirmUnhideDialog;
import com.rentario.gallerylocker.dialog.FileOperationProgressDialog;
import com.rentario.gallerylocker.dialog.MissingFileDialog;
import com.rentario.gallerylocker.dialog.TakeVideoDialog;
import com.rentario.gallerylocker.model.TextPair;
import com.rentario.gallerylocker.service.MediaHider;
import com.rentario.gallerylocker.service.UNhide_servics;
import com.rentario.gallerylocker.util.AdManager;
import com.rentario.gallerylocker.util.GalleryUtils;
import com.rentario.gallerylocker.util.GridColumns;
import com.rentario.gallerylocker.view.FabMenuAnimator;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Show_Hide_Video_Gridview extends AppCompatActivity implements HideVideoAdapter.HideVideoViewHolder.VideoSelectionListener {
    /**
     * Set in onCreate and used as the Context for the adapter, the dialogs and the share progress
     * bar. The static showVideoDialog also reads it.
     */
    public static Show_Hide_Video_Gridview activity;
    /**
     * Both names come from the launching intent's extras. Because they are static, they keep the
     * previous screen's values when the intent has no extras.
     */
    public static String originalFolderName = "";
    public static String folderName = "";
    /**
     * Written by showActionDialog just before the confirm dialog opens, then read by
     * showVideoDialog as the total for its progress display.
     */
    public static int selectedCount = 0;
    /**
     * Holds file URIs of the cache copies made by ShareCopyTask. The share buttons replace it with
     * a new list before each run.
     */
    ArrayList<Uri> shareUris;
    TextView galleryText, countText;
    String title = "";

    ImageView galleryIcon, cameraIcon, checkButton;
    RelativeLayout cameraLayout, galleryLayout;
    RelativeLayout topLayout, bottomLayout;
    /**
     * Mirrors the check button's icon: true shows the filled icon. It is changed both by the check
     * button and by updateCountText when the selection count reaches the album size.
     */
    boolean allSelected = false;
    /**
     * Built on the first click of the add button, because the views it animates are bound in
     * setupChoiceLayout.
     */
    FabMenuAnimator revealAnimator = null;
    MenuItem editMenuItem;
    TextView cameraText;
    /**
     * The add button flips this flag. While it is false, onItemClick ignores taps and
     * onItemLongClick consumes long presses without acting. Both choice icons set it back to true.
     */
    public boolean clickEnabled = true;
    boolean selectionMode = false;
    FloatingActionButton addButton;
    /**
     * The file the camera is asked to record into. SaveVideoTask reads it later, so it is saved in
     * onSaveInstanceState and restored in onCreate.
     */
    File videoFile;
    ProgressDialog shareProgress;
    Animation slideUpAnimation, slideDownAnimation;
    RecyclerView recyclerView;
    private Handler handler = new Handler();
    /**
     * Counts updateShareProgress calls after the first one. The share buttons reset it to 0.
     */
    private int shareProgressCount = 0;
    TakeVideoDialog loadingDialog;
    HideVideoAdapter adapter;
    HiddenFileDatabase database;
    private Uri videoUri;
    /**
     * Lets SaveVideoTask.onPreExecute show the loading dialog once. onSaveFinished sets it back to
     * true after reloading.
     */
    boolean firstLoad = true;
    /**
     * Does nothing until onCreate has set activity. The dialog shows UNhide_servics.processedCount
     * against selectedCount. It clears FileOperationProgressDialog.dismissAllowed, and
     * onBackPressed ignores the back key while that flag stays false.
     */
    public static void showVideoDialog(String name) {
        if (activity != null) {
            FileOperationProgressDialog dialog = new FileOperationProgressDialog(activity, UNhide_servics.processedCount, selectedCount, "videoactivity", name);
            FileOperationProgressDialog.dismissAllowed = false;
            // A window feature must be requested before the dialog is shown and its content is
            // installed, so this call comes before show(). The same order is used in the other
            // dialog helpers.
            dialog.getWindow().requestFeature(1);
            dialog.show();
            dialog.setCanceledOnTouchOutside(false);
            // A fully transparent background leaves only the dialog's own layout visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
    }

    /**
     * The first call creates the dialog at progress 0 with max set to count. Each later call adds
     * one to the progress. For 3 selected videos, the copy loop calls this 3 times (giving 0, 1,
     * 2) and onCopyFinished calls it once more (giving 3), which equals count and closes the
     * dialog.
     */
    private void updateShareProgress(String path, int count) {
        if (shareProgress == null) {
            shareProgress = new ProgressDialog(activity);
            shareProgress.setTitle(getResources().getString(R.string.Please_Wait_V));
            shareProgress.setMessage(getResources().getString(R.string.Video_prepare_to_share_V));
            shareProgress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            shareProgress.setCancelable(false);
            shareProgress.setMax(count);
            shareProgress.show();
        } else {
            shareProgressCount++;
        }
        shareProgress.setProgress(shareProgressCount);
        // The dialog closes only on exact equality, so it depends on count matching the number of
        // calls.
        if (shareProgressCount == count)
            shareProgress.dismiss();
    }

    /**
     * Schedules the ImageShareCleaner broadcast before sending, so the alarm is set even if no app
     * picks up the share. Any exception from starting the chooser, such as no app handling the
     * intent, is printed and swallowed.
     */
    @SuppressLint("WrongConstant")
    private void shareVideos(ArrayList<Uri> uri) {
        try {

            scheduleAlarm();
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Here are some files.");
            shareIntent.setType("video/*");
            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uri);
            // NEW_TASK lets the receiving app start in its own task.
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(shareIntent);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Opened from onItemClick when the file behind a grid item no longer exists on disk.
     */
    private void showItemDialog(String path) {
        MissingFileDialog dialog = new MissingFileDialog(activity, path, false);
        dialog.getWindow().requestFeature(1);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * To select everything, it clears the selection first and then toggles each index once, so
     * every position ends up selected whatever its earlier state. The count text and
     * notifyDataSetChanged are repeated on each pass. For 4 items the text ends as title +
     * "(4/4)".
     */
    private void updateSelectionState(boolean select) {
        if (select) {
            adapter.clearSelectionSilently();
            for (int i = 0; i < GalleryUtils.albums.size(); i++) {
                adapter.toggleSelectionSilently(i);
                countText.setText(title + "(" + adapter.getSelectedCount() + "/" + GalleryUtils.albums.size() + ")");
                adapter.notifyDataSetChanged();
            }
        } else {
            adapter.clearSelectionSilently();
            adapter.notifyDataSetChanged();
            countText.setText(title + "(" + adapter.getSelectedCount() + "/" + GalleryUtils.albums.size() + ")");
        }
    }

    private void showActionDialog(boolean deleteMode) {
        // Stored in the static field before the dialog opens so showVideoDialog can later show
        // progress out of this total. deleteMode is true for the delete buttons and false for the unhide
        // buttons.
        selectedCount = adapter.getSelectedCount();
        ConfirmUnhideDialog dg = new ConfirmUnhideDialog(activity, adapter, deleteMode, folderName);
        dg.getWindow().requestFeature(1);
        dg.show();
        dg.setCanceledOnTouchOutside(false);
        dg.getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * When showing, the button is hidden at once and animated back in after 200 ms. When hiding,
     * nothing changes for 200 ms, then the button animates out and becomes GONE and unclickable.
     * Both paths go through the shared handler, so a show and a hide called close together run in
     * the order they were posted.
     */
    private void animateAddButton(boolean show) {
        if (show) {
            addButton.hide();
            handler.postDelayed(new Runnable() {
                @Override
                @SuppressLint("WrongConstant")
                public void run() {
                    addButton.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.floationbuttonanimation));
                    addButton.show();
                    addButton.setClickable(true);
                    addButton.setVisibility(View.VISIBLE);
                }
            }, 200);
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                @SuppressLint("WrongConstant")
                public void run() {
                    addButton.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.floationb_animation_hide));
                    addButton.setClickable(false);
                    addButton.setVisibility(View.GONE);
                    addButton.hide();

                }
            }, 200);
        }

    }


    private void clearSelection(boolean selection) {
    }

    private void toggleItem(int position) {
        adapter.toggleSelection(position);
    }

    /**
     * true restores normal mode: the back arrow and the edit menu item. false is selection mode:
     * the clear icon, with the edit item hidden. editMenuItem is assigned in onCreateOptionsMenu,
     * so this needs the menu to exist first.
     */
    private void updateNavigationIcon(boolean show) {
        if (show) {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.abc_ic_ab_back_material);
            editMenuItem.setVisible(true);
        } else {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.abc_ic_clear_material);
            editMenuItem.setVisible(false);
        }
    }

    /**
     * Compares the selected count with the album size to choose the check icon. For example, 5 of
     * 5 selected gives the filled icon and allSelected = true, while 4 of 5 gives the empty one.
     * Both branches of the position test write the same "(selected/total)" text.
     */
    private void updateCountText(int position) {
        if (adapter.getSelectedCount() == GalleryUtils.albums.size()) {
            allSelected = true;
            checkButton.setImageResource(R.drawable.ck);
        } else {
            allSelected = false;
            checkButton.setImageResource(R.drawable.corcleck);
        }
        if (adapter.isSelected(position))
            countText.setText(title + "(" + adapter.getSelectedCount() + "/" + GalleryUtils.albums.size() + ")");
        else
            countText.setText(title + "(" + adapter.getSelectedCount() + "/" + GalleryUtils.albums.size() + ")");
    }

    /**
     * Only type 2 gives a file; for other types createVideoFile returns null and that null is
     * passed to Uri.fromFile.
     */
    private Uri getVideoUri(int type) {
        return Uri.fromFile(createVideoFile(type));
    }

    /**
     * Type 2 creates the "video" folder under the external storage root and names the file after
     * the current time in milliseconds with ".mp4". It also stores the file in videoFile, which
     * SaveVideoTask later hides.
     */
    private File createVideoFile(int type) {
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/video/");
        switch (type) {
            case 1:
                return null;
            case 2:
                dir.mkdirs();
                videoFile = new File(dir, System.currentTimeMillis() + ".mp4");
                return videoFile;
            default:
                break;
        }
        return null;

    }

    /**
     * Puts a custom title view in the toolbar. On API levels above 19 it also colors the status
     * bar.
     */
    @SuppressLint("NewApi")
    private void setupToolbar() {
        setSupportActionBar(((Toolbar) findViewById(R.id.toolbar)));
        ActionBar ab = getSupportActionBar();
        final View actionbar = LayoutInflater.from(this).inflate(R.layout.actionbar_layout_for_all, null);
        TextView screenTitle = (TextView) actionbar.findViewById(R.id.screen_title);
        ImageView icon = (ImageView) actionbar.findViewById(R.id.imageView2);
        icon.setImageResource(R.drawable.imageicon);
        String name = originalFolderName;
        // Names longer than 12 characters are cut to their first 9 plus "...". For example, the
        // 14-character "SummerHoliday2" becomes "SummerHol...", while a name of 12 characters or
        // fewer is shown whole.
        String shownName = name.length() > 12 ? name.substring(0, 9) + "..." : name;
        screenTitle.setText(shownName);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(actionbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ab.setHomeButtonEnabled(true);
        if (Build.VERSION.SDK_INT > 19) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.status));
        }
    }

    /**
     * Binds the selection header and makes the check button switch between select-all and
     * select-none through updateSelectionState.
     */
    private void setupCheckButton() {
        topLayout = (RelativeLayout) findViewById(R.id.toplayout);
        checkButton = (ImageView) findViewById(R.id.chakebutton);
        countText = (TextView) findViewById(R.id.textcountimage);
        checkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("WrongConstant")
            public void onClick(View view) {

                if (allSelected) {
                    allSelected = false;
                    checkButton.setImageResource(R.drawable.corcleck);
                } else {
                    allSelected = true;
                    checkButton.setImageResource(R.drawable.ck);
                    // bottomLayout is bound later in onCreate than this method is wired, but it is
                    // only read when a click happens, by which time onCreate has finished.
                    bottomLayout.setVisibility(View.VISIBLE);
                }
                updateSelectionState(allSelected);
            }
        });
    }

    /**
     * Shows the no-video icon and text only when the album list is empty. This method only turns
     * them on.
     */
    @SuppressLint("WrongConstant")
    private void showEmptyView() {
        // find no image Item
        ImageView noVideoIcon = (ImageView) findViewById(R.id.noim_novideo_icon);
        TextView noVideoText = (TextView) findViewById(R.id.no_im_v_text);

        if (GalleryUtils.albums.size() == 0) {
            noVideoIcon.setImageResource(R.drawable.novideoicon);
            noVideoIcon.setVisibility(View.VISIBLE);
            noVideoText.setVisibility(View.VISIBLE);
            noVideoText.setText(getResources().getString(R.string.No_Video_available_V));
        }
    }

    /**
     * The two choices are bound here. The gallery-side icon opens Videoes_Album_Activity, and the
     * other icon starts a camera recording whose result returns under request code 1.
     */
    private void setupChoiceLayout() {
        View view = findViewById(R.id.choiseoptionlayout);

        cameraLayout = (RelativeLayout) view.findViewById(R.id.linearLayout_search);
        galleryLayout = (RelativeLayout) view.findViewById(R.id.linearLayout_search2);
        galleryIcon = (ImageView) view.findViewById(R.id.animation);
        cameraIcon = (ImageView) view.findViewById(R.id.animation2);
        cameraText = (TextView) view.findViewById(R.id.Cameratext);
        galleryText = (TextView) view.findViewById(R.id.Gallerytext);
        galleryIcon.setImageResource(R.drawable.video_iconbig);
        cameraIcon.setImageResource(R.drawable.v_by_gallery);
        cameraText.setText(getResources().getString(R.string.Camera));
        // These listeners call revealAnimator.toggle(), which is only non-null once the add button has
        // been clicked.
        galleryIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickEnabled = true;
                revealAnimator.toggle();
                startActivity(new Intent(Show_Hide_Video_Gridview.this, Videoes_Album_Activity.class));
            }
        });
        cameraIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickEnabled = true;
                revealAnimator.toggle();
                Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                // getVideoUri(2) creates the target file and sets videoFile as a side effect, and
                // the camera is asked to write there.
                videoUri = getVideoUri(2);
                intent.putExtra("output", videoUri);
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                // Request code 1 is the one onActivityResult checks before starting SaveVideoTask.
                startActivityForResult(intent, 1);

            }
        });
    }

    private void showProgressDialog() {
        loadingDialog = new TakeVideoDialog(activity);
        loadingDialog.getWindow().requestFeature(1);
        loadingDialog.show();
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * Joins positions into a comma-terminated string. For example, [2, 5] is stored as "2,5," and
     * an empty list as "". commit writes to the activity's private preferences synchronously.
     */
    public void saveSelectedPositions(String key, List<Integer> positions) {
        String listString = "";

        for (Integer s : positions) {
            listString += (s + ",");
        }

        SharedPreferences pref = getPreferences(0);
        SharedPreferences.Editor editor = pref.edit();

        editor.putString(key, listString);
        editor.commit();
    }

    /**
     * In selection mode a tap toggles the item. Otherwise the player is opened with the position
     * under "videopo" if the file exists, or the missing-file dialog is shown if it does not.
     */
    @Override
    public void onItemClick(int position) {

        if (!clickEnabled) {
            return;
        }
        if (selectionMode) {
            toggleItem(position);
            updateCountText(position);
        } else {
            TextPair item = GalleryUtils.albums.get(position);

            File f = new File(item.getPrimary());

            if (f.exists()) {
                Intent i = new Intent(this, Videoplayer_Activity.class);
                i.putExtra("videopo", position);
                startActivity(i);
            } else {
                showItemDialog(item.getPrimary());
            }

        }

    }

    /**
     * Always returns true so the long press does not also count as a click. Outside selection mode
     * it shows both bars, hides the add button and starts selection with the pressed item
     * selected. Inside selection mode it does nothing.
     */
    @Override
    @SuppressLint("WrongConstant")
    public boolean onItemLongClick(int position) {

        if (!clickEnabled) {
            return true;
        }
        if (selectionMode) {

        } else {
            bottomLayout.setVisibility(View.VISIBLE);
            bottomLayout.startAnimation(slideUpAnimation);
            topLayout.setVisibility(View.VISIBLE);
            animateAddButton(false);
            selectionMode = true;
            toggleItem(position);
            updateCountText(position);
            updateNavigationIcon(false);

        }
        return true;
    }

    /**
     * Builds a new adapter over the current GalleryUtils.albums, so any earlier selection is
     * dropped. onCreate calls it once, and SaveVideoTask calls it again after each reload.
     */
    public void setupAdapter() {
        adapter = new HideVideoAdapter(activity, GalleryUtils.albums, false, recyclerView, this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new GridLayoutManager(this, GridColumns.getWideGridColumns()));
    }

    /**
     * The broadcast fires 1000 * 60 * 60 = 3,600,000 ms, one hour, after each share. A matching
     * PendingIntent with the same request code replaces an alarm already set this way, so only the
     * latest share's alarm remains.
     */
    @SuppressLint("WrongConstant")
    public void scheduleAlarm() {
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        long time = System.currentTimeMillis();
        time += 1000 * 60 * 60;
        Intent intentAlarm = new Intent(this, ImageShareCleaner.class);
        alarmManager.set(0, time,
                PendingIntent.getBroadcast(getApplicationContext(), 234324243, intentAlarm, 0));
    }

    /**
     * Reacts only to a successful result for request code 1, the camera recording. The "" argument
     * is not used by saveVideo.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == -1 && requestCode == 1) {
            new SaveVideoTask().execute(new String[]{""});
        }
    }

    /**
     * The back key is ignored while FileOperationProgressDialog.dismissAllowed is false, which
     * showVideoDialog sets.
     */
    @Override
    public void onBackPressed() {
        if (FileOperationProgressDialog.dismissAllowed) {
            super.onBackPressed();
        }
    }

    /**
     * activity is set before anything that uses it as a Context. The album list is loaded before
     * setupAdapter. The views that the click handlers touch are bound before any click can arrive.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_show__hide__video__gridview);
        AdManager ad = new AdManager(this);
        ad.loadInterstitial();
        AdManager.showBanner((RelativeLayout) this.findViewById(R.id.adViewContainer));
        activity = this;
        ActivityRegistry.finishAllOnHomeKey(activity);
        slideUpAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_up);
        slideDownAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_down_v);
        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            folderName = extras.getString("FOLDERNAME");
            originalFolderName = extras.getString("FOLDERORIGNALNAME");
        }
        title = getResources().getString(R.string.Select_Videos_V);
        shareUris = new ArrayList();
        // The camera may outlive this screen, so the recording's file comes back with the saved
        // state.
        if (savedInstanceState != null) {
            videoFile = (File) savedInstanceState.getSerializable("videoFile");
        }


        // Resets the stored selected positions to an empty string each time the screen opens.
        saveSelectedPositions("positionsave_videounhide", new ArrayList<Integer>());
        database = new HiddenFileDatabase(this.getApplicationContext());
        // The query is keyed by media type and folder. The + "" turns a null folderName into the
        // text "null".
        GalleryUtils.albums = database.getHiddenItems("video", folderName + "");
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        setupAdapter();
        recyclerView.setHasFixedSize(true);
        this.setupToolbar();
        this.setupChoiceLayout();
        this.bottomLayout = (RelativeLayout) this.findViewById(R.id.botomlayout);
        addButton = (FloatingActionButton) this.findViewById(R.id.addbutton_new);
        // Brings in the add button with its delayed show animation.
        this.animateAddButton(true);
        ImageView deleteButton = (ImageView) findViewById(R.id.frambtn);
        ImageView shareButton = (ImageView) findViewById(R.id.sharebtn);
        TextView deleteText = (TextView) findViewById(R.id.deletetext);

        TextView unhideText = (TextView) findViewById(R.id.unhidetext);
        TextView shareText = (TextView) findViewById(R.id.shareteext);
        ImageView unhideButton = (ImageView) findViewById(R.id.savebtn);
        // The unhide icon and its label share the same check: at least one item must be selected,
        // or a toast is shown instead.
        unhideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("WrongConstant")
            public void onClick(View view) {
                if (adapter.getSelectedItems().size() > 0) {

                    showActionDialog(false);
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.Please_Select_video_to_unhide_V), Toast.LENGTH_LONG).show();
                }
            }
        });
        unhideText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("WrongConstant")
            public void onClick(View view) {
                if (adapter.getSelectedItems().size() > 0) {

                    showActionDialog(false);
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.Please_Select_video_to_unhide_V), Toast.LENGTH_LONG).show();
                }
            }
        });
        // The delete icon and its label open the same confirm dialog, in delete mode.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("WrongConstant")
            public void onClick(View view) {
                if (adapter.getSelectedItems().size() > 0) {

                    showActionDialog(true);
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.Please_Select_video_to_delete_V), Toast.LENGTH_LONG).show();

                }
            }
        });
        deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("WrongConstant")
            public void onClick(View view) {
                if (adapter.getSelectedItems().size() > 0) {

                    showActionDialog(true);
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.Please_Select_video_to_delete_V), Toast.LENGTH_LONG).show();
                }
            }
        });
        // Sharing is capped at 10 selected videos. The URI list, the dialog and the counter are
        // reset so that updateShareProgress starts from a new dialog.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("WrongConstant")
            public void onClick(View view) {
                if (adapter.getSelectedItems().size() > 0) {
                    if (adapter.getSelectedItems().size() <= 10) {

                        shareUris = new ArrayList<Uri>();
                        shareProgress = null;
                        shareProgressCount = 0;
                        new ShareCopyTask(getApplicationContext()).execute(new String[0]);
                    } else {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.can_not_send_more_then_10_video_V), Toast.LENGTH_LONG).show();
                    }

                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.Please_Select_image_to_share_V), Toast.LENGTH_LONG).show();

                }
            }
        });
        // The share label repeats the share icon's logic.
        shareText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("WrongConstant")
            public void onClick(View view) {
                if (adapter.getSelectedItems().size() > 0) {
                    if (adapter.getSelectedItems().size() <= 10) {

                        shareUris = new ArrayList<Uri>();
                        shareProgress = null;
                        shareProgressCount = 0;
                        new ShareCopyTask(getApplicationContext()).execute(new String[0]);
                    } else {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.can_not_send_more_then_10_video_V), Toast.LENGTH_LONG).show();
                    }

                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.Please_Select_image_to_share_V), Toast.LENGTH_LONG).show();
                }
            }
        });
        // Each click flips clickEnabled and opens or closes the reveal menu, so grid clicks are
        // ignored while the menu is open.
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickEnabled = clickEnabled ? false : true;
                if (revealAnimator == null) {
                    revealAnimator = new FabMenuAnimator(Show_Hide_Video_Gridview.this, addButton, cameraIcon, galleryIcon, cameraText, galleryText, cameraLayout, galleryLayout);

                }
                revealAnimator.toggle();
            }

        });
        setupCheckButton();
        showEmptyView();
        GalleryUtils.albums.size();
    }

    /**
     * The edit item is hidden when the folder has no videos, so selection mode cannot be entered
     * from the menu then.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.edit, menu);
        editMenuItem = menu.findItem(R.id.editbtn);
        if (GalleryUtils.albums.size() == 0) {
            editMenuItem.setVisible(false);
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * stopService finds the service by its component, so the "ACTIVITY" extra does not affect
     * which service stops.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Intent i = new Intent(this, UNhide_servics.class);
        i.putExtra("ACTIVITY", "video");
        stopService(i);
    }

    /**
     * Home leaves selection mode by clearing the selection and restoring the bars, icon and add
     * button. Outside selection mode it acts as back. The edit item enters selection mode with
     * nothing selected and the count shown as "(0/total)".
     */
    @Override
    @SuppressLint("WrongConstant")
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                if (selectionMode) {
                    selectionMode = false;
                    updateSelectionState(false);
                    bottomLayout.setVisibility(View.GONE);
                    topLayout.setVisibility(View.GONE);
                    // The slide-down animation is started after bottomLayout is set to GONE.
                    bottomLayout.startAnimation(slideDownAnimation);
                    updateNavigationIcon(true);
                    animateAddButton(true);
                } else {
                    onBackPressed();

                }
                return true;

            case R.id.editbtn:
                if (selectionMode) {

                } else {
                    selectionMode = true;
                    checkButton.setImageResource(R.drawable.corcleck);
                    clearSelection(false);
                    bottomLayout.setVisibility(View.VISIBLE);
                    topLayout.setVisibility(View.VISIBLE);
                    bottomLayout.startAnimation(slideUpAnimation);
                    countText.setText(title + "(" + adapter.getSelectedCount() + "/" + GalleryUtils.albums.size() + ")");
                    animateAddButton(false);
                    updateNavigationIcon(false);
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);

        }
    }

    /**
     * Keeps the recording target so that SaveVideoTask can still find it after the activity is
     * recreated while the camera is open.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("videoFile", videoFile);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Copies the selected videos into the cache on a background thread, then shares the copies
     * from the UI thread.
     */
    class ShareCopyTask extends AsyncTask {
        private final Context context;

        public ShareCopyTask(Context context) {
            this.context = context;
        }

        /**
         * Runs on the background thread. Each selected position is looked up in
         * GalleryUtils.albums, and the file at getPrimary() is copied into ".Imageshare" under the
         * cache dir, in a folder named after the hidden file, named after getSecondary() with a
         * leading dot.
         */
        protected String copyVideosForShare(String... params) {

            try {
                // The positions come from the adapter's selection and are used as indexes into
                // GalleryUtils.albums.
                for (int i = 0; i < adapter.getSelectedCount(); i++) {
                    List list = adapter.getSelectedItems();
                    String path = GalleryUtils.albums.get((int) list.get(i)).getPrimary();
                    String originalPath = GalleryUtils.albums.get((int) list.get(i)).getSecondary();

                    File sourceFile = new File(path);
                    // The folder name joins the source's parent folder name and file name with no
                    // separator. For example, a source at /a/lock/v1 gives ".Imageshare/lockv1"
                    // under the cache dir.
                    File directory = new File(GalleryUtils.cacheDir + File.separator + ".Imageshare/"
                            + sourceFile.getParentFile().getName() + sourceFile.getName());
                    if (!directory.exists()) {
                        directory.mkdirs();
                    }
                    // The copy takes the original file name with a leading dot. For example, a
                    // secondary path ending in clip.mp4 gives ".clip.mp4".
                    String copyName = "." + new File(originalPath).getName();
                    String targetPath = directory.getPath() + "/" + copyName;


                    // Progress is posted to the UI thread once per file, before that file is
                    // copied.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateShareProgress("mnull", adapter.getSelectedCount());
                        }
                    });
                    File targetFile = new File(targetPath);
                    // An existing copy from an earlier share is reused rather than copied again.
                    if (!targetFile.exists()) {

                        org.apache.commons.io.FileUtils.copyFile(sourceFile, targetFile);
                    }

                    shareUris.add(Uri.fromFile(targetFile));
                }
            } catch (Exception e) {
                return null;
            }
            return "ok";
        }

        /**
         * Runs on the UI thread after the copy. Its updateShareProgress call is the extra one that
         * brings the count up to the total and closes the dialog. After a failed copy (null)
         * nothing is shared.
         */
        protected void onCopyFinished(String string) {
            if (string == null) {
                shareProgress.dismiss();
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.Fail), Toast.LENGTH_LONG).show();
                return;
            }
            shareVideos(shareUris);

            updateShareProgress("ok", adapter.getSelectedCount());
        }

        /**
         * The cast works because the share buttons pass a String[] as the varargs array.
         */
        @Override
        protected Object doInBackground(Object[] params) {
            return copyVideosForShare((String[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            onCopyFinished((String) o);
        }
    }

    /**
     * Hides the recorded videoFile in the background, then reloads the grid on the UI thread.
     */
    public class SaveVideoTask extends AsyncTask {
        /**
         * The exception is only logged and "ok" is still returned, so the list is reloaded and
         * the loading dialog dismissed even when hiding failed.
         */
        protected String saveVideo(String... params) {
            try {
                MediaHider mediaHider = new MediaHider();
                // Moves the recording into the current folder through MediaHider, using activity
                // as the Context.
                mediaHider.hideVideo(videoFile.getAbsolutePath(), activity, (folderName));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "ok";
        }

        /**
         * Reloads the folder's rows from the database and rebuilds the adapter so the new video
         * appears, then closes the loading dialog that onPreExecute opened.
         */
        protected void onSaveFinished(String string) {
            if (string.equalsIgnoreCase("ok")) {
                firstLoad = true;
                GalleryUtils.albums = database.getHiddenItems("video", folderName + "");
                setupAdapter();
                loadingDialog.dismiss();
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return saveVideo((String[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            onSaveFinished((String) o);
        }

        @Override
        protected void onPreExecute() {
            // The dialog is shown only when firstLoad is true; onSaveFinished resets the flag for
            // the next recording.
            if (firstLoad) {
                firstLoad = false;
                showProgressDialog();
            }

        }
    }
}
