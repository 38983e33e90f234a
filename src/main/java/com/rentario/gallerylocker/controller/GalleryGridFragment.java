/*
 * Shows a selectable grid of images or videos and lets the user move the selected ones into a
 * folder or delete them. onCreateView picks the media kind from the host activity's intent, then
 * loadItems reads the rows through AppDatabaseHelper and builds the MediaAdapter, and a handler
 * passed to that read reveals the grid and builds the header. Grid taps come back through the
 * MediaActionListener callbacks, which update the adapter's selection and a title(selected/total)
 * counter. The move popup and the delete dialog both act on the adapter's selected positions,
 * which index into mediaItems, and runFileOperation does the moving on a worker thread before
 * finishing the host activity.
 */
package com.rentario.gallerylocker.controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rentario.gallerylocker.R;
import com.rentario.gallerylocker.Activity.ActivityRegistry;
import com.rentario.gallerylocker.Activity.HomeActivity;
import com.rentario.gallerylocker.Activity.RecyleviewActivityMain;
import com.rentario.gallerylocker.adapter.FolderAdapter;
import com.rentario.gallerylocker.adapter.MediaAdapter;
import com.rentario.gallerylocker.database.AppDatabaseHelper;
import com.rentario.gallerylocker.database.FolderDatabase;
import com.rentario.gallerylocker.database.HiddenFileDatabase;
import com.rentario.gallerylocker.dialog.FileDeleteDialog;
import com.rentario.gallerylocker.util.GridColumns;
import com.gc.materialdesign.views.ProgressBarCircularIndeterminate;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the adapter's MediaActionListener, so taps on grid cells come back to onMediaClick and
 * onMediaLongClick.
 */
public class GalleryGridFragment extends Fragment implements MediaAdapter.MediaViewHolder.MediaActionListener {


    MediaAdapter gridAdapter;
    RecyclerView recyclerView;
    /**
     * Each row is a String array: item[0] is used both as the file path on disk and as the key for
     * deleteFromDB, and item[2] is passed first to insertHidden on a move.
     */
    ArrayList<String[]> mediaItems;

    View rootView;

    ImageView checkButton;

    TextView countText;
    Context context;
    RelativeLayout bottomLayout;
    /**
     * Either image or video; passed to getFolderImages, FolderAdapter and insertHidden.
     */
    String mediaKind;

    AppDatabaseHelper dbHelper;
    ProgressDialog progressDialog;
    /**
     * mediaType holds the raw ACTIVITYNAME extra and picks the toast and progress texts, while
     * mediaKind and folderKey are derived from it in onCreateView.
     */
    String mediaType, title;
    ProgressBarCircularIndeterminate progressBar;
    ImageView checkButtonBg;


    Thread workerThread = null;
    private int pendingCount = 0;

    /**
     * Either imagefolder or videofolder, the key getFolders uses to list move destinations.
     */
    String folderKey;

    ArrayList<String[]> moveFolders;
    HiddenFileDatabase hiddenFileDatabase;



    RelativeLayout topLayout;
    private PopupWindow movePopup;
    /**
     * Tracks whether every item is selected; the header check button flips it and
     * updateSelectionState recomputes it after each tap.
     */
    boolean allSelected = false;

    com.rentario.gallerylocker.view.FabMenuAnimator revealAnimator = null;

    /**
     * Points at the most recently constructed fragment.
     */
    public static GalleryGridFragment instance;
    public boolean selectable = true;
    public GalleryGridFragment() {
        instance = this;
        // Required empty public constructor
    }

    public static int sharedColumns;

    /**
     * Called from loadedHandler after setupGrid, so gridAdapter and mediaItems already exist. With
     * no items, both bars are made INVISIBLE. Otherwise the header shows title(selected/total),
     * e.g. title(0/12).
     */
    @SuppressLint("WrongConstant")
    private void setupTopBar() {
        topLayout = (RelativeLayout) rootView.findViewById(R.id.toplayout);


        checkButton = (ImageView) rootView.findViewById(R.id.chakebutton);
        countText = (TextView) rootView.findViewById(R.id.textcountimage);
        checkButtonBg = (ImageView) rootView.findViewById(R.id.chakebuttonbg);
        checkButtonBg.setVisibility(View.GONE);
        countText.setText(
                title + "(" + gridAdapter.getSelectedCount() + "/" + mediaItems.size() + ")");
        int visibilty = mediaItems.size() != 0 ? View.VISIBLE : View.INVISIBLE;
        bottomLayout.setVisibility(visibilty);
        topLayout.setVisibility(visibilty);
        // Each press flips allSelected. Going to true swaps in the ck icon, shows the background
        // and selects every item. Going to false restores corcleck, hides the background and
        // clears the selection.
        checkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isVisible;
                if (allSelected) {
                    allSelected = false;
                    isVisible = false;
                    checkButton.setImageResource(R.drawable.corcleck);
                } else {
                    allSelected = true;
                    isVisible = true;
                    checkButton.setImageResource(R.drawable.ck);
                }
                setCheckVisible(isVisible);
                selectAllItems(allSelected);
            }
        });



    }

    /**
     * Only acts when mediaItems is empty and never hides the icon or label. For a mediaType other
     * than image or video, the icon and label are made visible without their content being set.
     */
    @SuppressLint("WrongConstant")
    private void updateEmptyView() {
        ImageView icon = (ImageView) rootView.findViewById(R.id.noim_novideo_icon);
        TextView label = (TextView)  rootView.findViewById(R.id.no_im_v_text);

        if (mediaItems.size() == 0) {
            icon.setVisibility(View.VISIBLE);
            label.setVisibility(View.VISIBLE);
            if (mediaType.equalsIgnoreCase("image")) {
                label.setText(getResources().getString(R.string.No_Images_available_V));
                icon.setImageResource(R.drawable.noimageicon);
            } else if (mediaType.equalsIgnoreCase("video")) {
                label.setText(getResources().getString(R.string.No_Video_available_V));
                icon.setImageResource(R.drawable.novideoicon);
            }
        }
    }
    /**
     * The icon and the label of each action get the same handler, so either of the share pair
     * opens the move popup and either of the delete pair opens the delete dialog.
     */
    private void bindActionButtons() {
        ImageView deleteIcon = (ImageView) rootView.findViewById(R.id.frambtn);
        TextView deleteLabel = (TextView)  rootView.findViewById(R.id.deletetext);
        TextView shareLabel = (TextView)  rootView.findViewById(R.id.shareteext);
        ImageView shareIcon = (ImageView)  rootView.findViewById(R.id.sharebtn);
        shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMoveDialog();
            }
        });
        shareLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMoveDialog();
            }
        });
        deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDeleteDialog();
            }
        });
        deleteLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDeleteDialog();
            }
        });
    }


    /**
     * Refuses with a toast when nothing is selected. Otherwise it fills a full-screen popup, sized
     * from HomeActivity's screen fields, with the folders stored under folderKey.
     */
    @SuppressLint("WrongConstant")
    private void showMoveDialog() {
        if (gridAdapter.getSelectedCount() == 0) {
            Toast.makeText(getActivity(), getResources().getString(R.string.Select_file_to_move), Toast.LENGTH_SHORT).show();
            return;
        }

        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.movelayout,
                (ViewGroup) rootView.findViewById(R.id.popup_element));
        movePopup = new PopupWindow(layout,
                HomeActivity.screenWidth, HomeActivity.screenHeight, true);
        movePopup.setAnimationStyle(R.style.PopupWindowAnimation);
        movePopup.showAtLocation(layout, Gravity.CENTER, 0, 0);
        movePopup.setOutsideTouchable(true);
        movePopup.setFocusable(true);

        ImageView backBtn = (ImageView) layout.findViewById(R.id.backpoup);
        ListView folderList = (ListView) layout.findViewById(R.id.listView1);

        // Kept in a field so the click listener below indexes the same list the FolderAdapter
        // displays; column 1 of the picked row becomes the MOVE destination.
        moveFolders = new FolderDatabase(getActivity()).getFolders(folderKey);
        folderList.setAdapter(new FolderAdapter(moveFolders, getActivity(), mediaKind));

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                movePopup.dismiss();
            }
        });

        folderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index,
                                    long id) {
                runFileOperation(
                        getActivity(),
                       moveFolders.get(index)[1],
                        "MOVE",
                        gridAdapter,
                        mediaItems);
            }
        });
    }
    /**
     * With nothing selected, image gets its own prompt, video and otherfiles share the video
     * prompt, and any other type returns without a toast. With a selection, deletion is left to
     * FileDeleteDialog, which receives the adapter and the same mediaItems.
     */
    @SuppressLint("WrongConstant")
    private void showDeleteDialog() {
        if (gridAdapter.getSelectedCount() == 0) {
            String message;

            if (mediaType.equalsIgnoreCase("image")) {
                message = getResources()
                        .getString(R.string.Please_Select_image_to_delete_V);
            } else if (mediaType.equalsIgnoreCase("video")
                    ||mediaType.equalsIgnoreCase("otherfiles")) {
                message = getResources()
                        .getString(R.string.Please_Select_video_to_delete_V);
            } else {
                return;
            }

            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        } else {
            FileDeleteDialog dialog = new FileDeleteDialog(
                    getActivity(), gridAdapter, mediaItems);
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.show();
            dialog.setCanceledOnTouchOutside(false);
           dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }


    private void toggleItem(int position) {
        gridAdapter.toggleSelection(position);
    }
    /**
     * Runs after each tap. allSelected and the check icon follow whether the selected count equals
     * the total: 5 of 5 gives ck with the background shown, and 4 of 5 gives corcleck with it
     * hidden. Keeping allSelected in step means the next header press does the opposite of what
     * the grid shows.
     */
    private void updateSelectionState(int position) {
        boolean check = false;

        if (gridAdapter.getSelectedCount() == mediaItems.size()) {
            check = true;
            allSelected = true;
            checkButton.setImageResource(R.drawable.ck);
        } else {
            check = false; allSelected = false;
            checkButton.setImageResource(R.drawable.corcleck);
        }

        setCheckVisible(check);


        if (gridAdapter.isSelected(position)) {
            countText.setText(
                    title + "(" + gridAdapter.getSelectedCount()
                            + "/" + mediaItems.size() + ")");
        } else {
            countText.setText(
                    title + "(" + gridAdapter.getSelectedCount() + "/"
                            + mediaItems.size() + ")");
        }
    }
    /**
     * Uses the adapter's silent selection calls and refreshes the whole grid itself with
     * notifyDataSetChanged.
     */
    private void selectAllItems(boolean select) {
        if (!select) {
            gridAdapter.clearSelectionSilently();
            gridAdapter.notifyDataSetChanged();
            countText.setText(
                    title + "(" + gridAdapter.getSelectedCount() + "/"
                            + mediaItems.size() + ")");
        } else {
            // The selection is cleared first, so the loop toggles every index from 0 to size-1
            // starting from an empty set.
            gridAdapter.clearSelectionSilently();
            for (int i = 0; i < mediaItems.size(); i++) {
                gridAdapter.toggleSelectionSilently(i);
                countText.setText(
                        title + "(" + gridAdapter.getSelectedCount() + "/"
                                + mediaItems.size() + ")");

                gridAdapter.notifyDataSetChanged();
            }
        }

    }
    @SuppressLint("WrongConstant")
    private void setCheckVisible(boolean visible) {
        checkButtonBg.setVisibility(visible ? View.VISIBLE : View.GONE);
    }


    /**
     * dbHelper, the views and the media kind must be set up before loadItems, which reads through
     * dbHelper with mediaKind and hands recyclerView to the adapter.
     */
    @Override
    @SuppressLint("WrongConstant")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.recyleviewgrideview, container, false);
        context = container.getContext();
        ActivityRegistry.finishAllOnHomeKey(getActivity());
        progressBar = (ProgressBarCircularIndeterminate) rootView
                .findViewById(R.id.progressBarCircularIndetermininate);
        progressBar.setVisibility(View.INVISIBLE);
        RecyleviewActivityMain mainActivity = (RecyleviewActivityMain) getActivity();
        // When the intent has no extras, mediaType keeps the activity's string form and goes
        // through the same comparison below.
        mediaType = String.valueOf(mainActivity);

        Bundle bundle = mainActivity.getIntent().getExtras();

        if (bundle != null) {
            mediaType = bundle.getString("ACTIVITYNAME");
        }

        // Only image selects the image settings. Video, otherfiles and any other value all use
        // mediaKind video and folderKey videofolder.
        if (mediaType.equalsIgnoreCase("image")) {
            mediaKind = "image";
            folderKey = "imagefolder";
            title = getResources().getString(R.string.Select_Images_V);
        } else {
            mediaKind = "video";
            title = getResources().getString(R.string.Select_Videos_V);
            folderKey ="videofolder";

        }
        hiddenFileDatabase = new HiddenFileDatabase(getActivity());
        dbHelper = new AppDatabaseHelper(getActivity());
        bottomLayout = (RelativeLayout) rootView.findViewById(R.id.botomlayout);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        // The grid and the action bar stay hidden until loadedHandler reports the load.
        recyclerView.setVisibility(View.INVISIBLE);
        bottomLayout.setVisibility(View.INVISIBLE);

        bindActionButtons();

        loadItems();
        return  rootView;
    }
    /**
     * The selection changes first, so updateSelectionState sees the new count.
     */
    @Override
    public void onMediaClick(int i) {
        toggleItem(i);
        updateSelectionState(i);

    }
    /**
     * Long presses change nothing here and return false.
     */
    @Override
    public boolean onMediaLongClick(int i) {
        return false;
    }

    /**
     * For MOVE, each selected row goes to the hidden-file database under destination and is then
     * removed from dbHelper. Any other operation deletes the file at item[0] from disk and removes
     * its row. Selected positions index into imageItems, so both must describe the same list.
     */
    public void runFileOperation(final Activity activity,
                                 final String destination, final String operation, final
                                 MediaAdapter mediaAdapter,
                                 final ArrayList<String[]> imageItems) {
        // A NullPointerException, such as one from getActivity() returning null once the fragment
        // is detached, is caught at the end and only printed.
        try {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    // The dialog is created and shown only while the field is null. For a delete
                    // whose mediaType is neither image, video nor otherfiles, no message is set.
                    if (progressDialog == null) {
                        progressDialog = new ProgressDialog(getActivity());
                        String msg = "";

                        if (operation.equalsIgnoreCase("MOVE")) {
                            msg = getResources().getString(R.string.File_moves_V);
                            progressDialog.setMessage(msg);
                        } else {
                            if (mediaType.equalsIgnoreCase("image")) {
                                msg = getResources().getString(R.string.Images_Deleteing_V);
                                progressDialog.setMessage(msg);
                            } else if (mediaType.equalsIgnoreCase("video")||mediaType.equalsIgnoreCase("otherfiles")) {
                                msg = getResources().getString(R.string.Videos_Deleteing_V);
                                progressDialog.setMessage(msg);
                            }
                        }


                        progressDialog.show();
                        // Not cancelable, so the user cannot dismiss it while the worker is still
                        // running.
                        progressDialog.setCancelable(false);
                        progressDialog.setCanceledOnTouchOutside(false);
                    }

                }
            });
            // The handler is bound to the calling thread, which is the UI thread when called from
            // the folder list's click listener. Dismissing the popup and the dialog and finishing
            // RecyleviewActivityMain.instance therefore happen there rather than on the worker.
            final Handler handler = new Handler() {
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (movePopup != null) {
                        movePopup.dismiss();
                    }
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }

                    RecyleviewActivityMain.instance.finish();
                }
            };

            // Does the database and file work off the UI thread.
            workerThread = new Thread() {
                @Override
                public void run() {
                    super.run();

                    try {
                        // Selected positions are read when the worker starts, and each is used as
                        // an index into imageItems.
                        List<Integer> selectedImages = mediaAdapter.getSelectedItems();

                        mediaAdapter.getSelectedCount();
                        for (int i = 0; i < selectedImages.size(); i++) {
                            String[] item =
                                    imageItems.get(selectedImages.get(i));

                            if (operation.equalsIgnoreCase("MOVE")) {
                                hiddenFileDatabase.insertHidden(item[2], item[0],
                                        mediaKind, destination);
                                dbHelper.deleteFromDB(item[0]);
                            } else {
                                File file = new File(item[0]);
                                if (file.exists()) {
                                    new File(item[0]).delete();
                                }
                                dbHelper.deleteFromDB(item[0]);
                            }
                        }

                    } catch (Exception e) {
                    } finally {
                        // Sent in finally, so the popup and dialog close and the activity finishes
                        // even when an item throws partway. Items handled before the failure stay
                        // processed.
                        handler.sendEmptyMessage(0);
                    }
                }
            };

            workerThread.start();

        } catch (NullPointerException e) {
            System.out.print("exectptptp==" + e);
        }
    }




    /**
     * Must run before anything reads gridAdapter; loadItems calls it right after filling
     * mediaItems.
     */
    public void setupGrid() {
        mediaAdapterInit();
    }
    /**
     * The adapter is given this fragment as its listener and the current mediaItems list. The
     * column count comes from GridColumns.getWideGridColumns().
     */
    private void mediaAdapterInit() {
        gridAdapter = new MediaAdapter(getActivity(), mediaItems, recyclerView, this);
        recyclerView.setAdapter(gridAdapter);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), GridColumns.getWideGridColumns()));
    }



    /**
     * loadedHandler is bound to the thread that calls loadItems, the main thread when called from
     * onCreateView. Any message sent to it is therefore handled after this runnable returns, once
     * setupGrid has created gridAdapter, which setupTopBar and updateEmptyView read.
     */
    public void loadItems() {

        // Shows the grid and its header once the items are loaded
        final Handler loadedHandler=new Handler(){
            @SuppressLint("WrongConstant")
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Runs setupTopBar before updateEmptyView; both read the mediaItems filled by the
                // runnable below.
                recyclerView.setVisibility(View.VISIBLE);
                setupTopBar();
                updateEmptyView();

            }
        };

        // loadedHandler is passed to getFolderImages. Whenever a message reaches it, the grid is
        // shown and the header and empty view are built.
        getActivity().runOnUiThread(new Runnable()
        {
            @SuppressLint("WrongConstant")
            public void run() {
                // Kept GONE until loadedHandler makes it visible after loading.
                recyclerView.setVisibility(View.GONE);
                mediaItems = dbHelper.getFolderImages(mediaKind,loadedHandler);
                setupGrid();
            }
        });
    }

    /**
     * Skipped before setupGrid has created the adapter. Otherwise the grid is rebound to whatever
     * mediaItems holds now.
     */
    @Override
    public void onResume() {
        if (gridAdapter != null) {
            gridAdapter.notifyDataSetChanged();
        }
        super.onResume();
    }

}
