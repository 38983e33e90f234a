/*
 * Shows the image folders stored in FolderDatabase under type "imagefolder" as a grid, and lets
 * the user open, create and delete them. onCreateView loads the list and seeds a "My Image" folder
 * when none exist. rebuildAdapter then binds a new AlbumListAdapter to folderGrid, and the adapter
 * calls back into onItemClick and onItemLongClick. folderList is shared with the adapter and
 * FolderOptionDialog: refreshFolders changes it in place, while reloadFolders and rebuildAdapter
 * swap in a new list or adapter. Deleting a folder removes its database row, hands its hidden
 * records to DeleteImageFolderTask, and rebuilds the adapter after a delay. onResume reattaches
 * the add button, animates it in and decides whether the hidden-files banner shows.
 */
package com.rentario.gallerylocker.controller;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rentario.gallerylocker.R;
import com.rentario.gallerylocker.Activity.ActivityRegistry;
import com.rentario.gallerylocker.Activity.MustReadActivity;
import com.rentario.gallerylocker.Activity.Show_Hide_image_Gridview;
import com.rentario.gallerylocker.adapter.AlbumListAdapter;
import com.rentario.gallerylocker.database.AppDatabaseHelper;
import com.rentario.gallerylocker.database.FolderDatabase;
import com.rentario.gallerylocker.database.HiddenFileDatabase;
import com.rentario.gallerylocker.dialog.FolderNameDialog;
import com.rentario.gallerylocker.dialog.FolderOptionDialog;
import com.rentario.gallerylocker.util2.AppPreferences;
import com.rentario.gallerylocker.model.TextPair;
import com.rentario.gallerylocker.util.GridColumns;
import com.rentario.gallerylocker.view.CustomScrollView;
import com.rentario.gallerylocker.view.GridSpacingDecoration;
import com.rentario.gallerylocker.view.TutorialHelper;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class ImageFolderFragment extends Fragment implements AlbumListAdapter.AlbumListViewHolder.ItemActionListener
{

    View rootView;
    RecyclerView folderGrid;
    ArrayList<String[]> folderList;
    FloatingActionButton addFolderButton;
    /**
     * Set in onCreateView to the most recently created instance, so other classes can reach the
     * live fragment without a reference.
     */
    public static ImageFolderFragment imageAlbumInstance;
    float alertAlpha = 0.3f;
    public static int viewMode = 1;

    private AlbumListAdapter folderAdapter;
    /**
     * Receives each hidden item's primary and secondary values when its folder is deleted (see
     * deleteFolderItems).
     */
    AppDatabaseHelper mediaRecordStore;
    /**
     * Recreated in both showUpperAlert and deleteFolderFiles; the background task uses whichever
     * instance was assigned last.
     */
    HiddenFileDatabase mediaFileDatabase;
    /**
     * Filled by deleteFolderFiles on the UI thread and read by DeleteImageFolderTask on its worker
     * thread.
     */
    ArrayList<TextPair> mediaItems;
    FolderDatabase folderDatabase;
    long animDuration = 300;
    long shortAnimDuration = 160;
    private Handler buttonHandler;

    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState){
        rootView = inflater.inflate(R.layout.imagealbumgride,container,false);
        imageAlbumInstance=this;
        ActivityRegistry.finishAllOnHomeKey(getActivity());
        folderList = new ArrayList<>();
        mediaRecordStore = new AppDatabaseHelper(getActivity());
        folderDatabase  =   new FolderDatabase(getActivity());
        // The query result replaces the empty list created just above.
        folderList = folderDatabase.getFolders("imagefolder");

        // The first run seeds one folder, so the grid is never empty; deleteFolder also refuses to
        // remove the last folder.
        if (folderList.size() == 0) {
            folderDatabase.insertFolder("My Image", "My Image", "imagefolder");
            folderList = folderDatabase.getFolders("imagefolder");
        }
        folderGrid = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        folderGrid.setHasFixedSize(true);
        // Spacing is 1.5% of the display height, truncated; for example, 1920 px gives 28.8, which
        // becomes 28 px. The column count matches the one rebuildAdapter gives the layout manager.
        folderGrid.addItemDecoration(new GridSpacingDecoration(GridColumns.getGridColumns(), (int) (getActivity().getWindowManager().getDefaultDisplay().getHeight() * 1.5 / 100.0), false));

        // Needs folderGrid and folderList to be assigned first, because the adapter is built on
        // both.
        rebuildAdapter();
        setupFab();
        return rootView;
    }

    @Override
    public void onItemClick(int position) {
        // Each folder row is a String array: index 0 goes out as FOLDERORIGNALNAME and index 1 as
        // FOLDERNAME. Index 1 is also the key deleteFolder uses.
        String[] folderInfo = folderList.get(position);
        Intent intent = new Intent(getActivity(), Show_Hide_image_Gridview.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.putExtra("FOLDERNAME", folderInfo[1]);
        intent.putExtra("FOLDERORIGNALNAME", folderInfo[0]);
        startActivity(intent);
    }




    /**
     * Queries the list again and builds a new adapter on it. If either step throws, the exception
     * is swallowed and the old list and adapter stay in place.
     */
    public void reloadFolders(String folderName, boolean refresh){
        try {
            folderList = folderDatabase.getFolders("imagefolder");
            rebuildAdapter();
        } catch (Exception localException) {
        }
    }

    /**
     * Refills folderList in place and keeps the current adapter, which holds that same list.
     */
    public void refreshFolders() {
        // The list must be refilled in place, because replacing it would leave the adapter
        // pointing at the old list. Calling this before rebuildAdapter has run makes folderAdapter
        // null here.
        this.folderList.clear();
        this.folderList.addAll(this.folderDatabase.getFolders("imagefolder"));
        this.folderAdapter.notifyDataSetChanged();
    }


    public void rebuildAdapter() {
        // Passes this fragment as the listener, so taps in the grid come back to onItemClick and
        // onItemLongClick.
        folderAdapter = new AlbumListAdapter(getActivity(), folderList, true, folderGrid,this,true);
        folderGrid.setAdapter(this.folderAdapter);
        folderGrid.setLayoutManager(new GridLayoutManager(getActivity(), GridColumns.getGridColumns()));
    }

    /**
     * Swaps in a new adapter 400 ms later on a main-thread Handler, after the removal animation
     * started on the old adapter. It reuses whatever folderList holds at that moment and passes
     * false as the last flag.
     */
    private void setupAdapterDelayed() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                folderAdapter = new AlbumListAdapter(getActivity(), folderList, true, folderGrid, ImageFolderFragment.this, false);

                folderGrid.setAdapter(folderAdapter);
                folderGrid.setLayoutManager(new GridLayoutManager(getActivity(), GridColumns.getGridColumns()));
            }
        }, 400);
    }


    @Override
    public boolean onItemLongClick(int position) {
        showFolderOptions(position);
        // Returns false after opening the options dialog.
        return false;
    }

    @SuppressLint("WrongConstant")
    public void deleteFolder(int position){
       try {
           // The row is read before the size and -1 checks. An out-of-range position throws here
           // and ends in the catch below.
           String[] folderInfo = this.folderList.get(position);
           // With one folder left, only the toast is shown and nothing is deleted.
           if (this.folderList.size() == 1) {
               Toast.makeText(getActivity(), getResources().getString(R.string.can_not_delete_V), Toast.LENGTH_SHORT).show();
               return;
           }
           if (position != -1) {
               // The row is removed from the database first. deleteFolderFiles then queries hidden
               // items by the same folder name, and only after that are the list entry and the
               // adapter updated.
               this.folderDatabase.deleteByNoChange(folderInfo[1]);
               deleteFolderFiles(folderInfo[1]);
               this.folderList.remove(position);
               this.folderAdapter.notifyItemRemoved(position);
               setupAdapterDelayed();
               // Example: with 2 folders, deleting one leaves 1, so the list is queried again and
               // the adapter rebuilt at once. The delayed rebuild still fires 400 ms later.
               if (this.folderList.size() == 1) {
                   this.folderList = this.folderDatabase.getFolders("imagefolder");
                   rebuildAdapter();
               }
           }
       }catch (Exception  e){
           // Any exception, including an out-of-range position, is swallowed here, and the list
           // stays as it was at the point of failure.
           System.out.println();
       }
    }



    /**
     * Called from onCreateView and onResume(), so the listener is reattached each time. The tutorial flag
     * is cleared before showing, so the tutorial appears once.
     */
    private void setupFab() {
        this.addFolderButton = (FloatingActionButton) this.rootView.findViewById(R.id.fab);
        this.addFolderButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                showCreateFolderDialog();
            }
        });
        if (TutorialHelper.getShowView(getActivity())) {
            TutorialHelper.setShowView(getActivity(), false);
            TutorialHelper.showFabTutorial(this.addFolderButton, getActivity());
        }
    }

    private void showCreateFolderDialog() {
        FolderNameDialog folderNameDialog = new FolderNameDialog(getActivity());
        // requestFeature must run before show() sets the content.
        folderNameDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // The window animation is set before show() so that it applies to the opening transition.
        folderNameDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        folderNameDialog.show();
        folderNameDialog.setCanceledOnTouchOutside(false);
        // The background is made transparent after show(), so only the dialog's own layout is
        // drawn.
        folderNameDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    //__________     Must Read Section   ________________//
    @SuppressLint("WrongConstant")
    private void showUpperAlert() {
        // A NullPointerException thrown while looking up views or the activity is swallowed,
        // leaving the banner in its current state.
        try {
            final RelativeLayout upperLayout = (RelativeLayout) rootView.findViewById(R.id.uperlayout_alart);
            final RelativeLayout cutButtonLayout = (RelativeLayout) rootView.findViewById(R.id.cutbuttonlayout);
            // The banner appears only when the IMAGEALERT flag is on and at least one hidden
            // "image" record exists.
            if (AppPreferences.isSettingEnabled(getActivity(), "IMAGEALERT")) {
                final TextView txt = (TextView) rootView.findViewById(R.id.uninstall_unstraction);
                mediaFileDatabase = new HiddenFileDatabase(getActivity());
                int hiddenCount = mediaFileDatabase.countByType("image");
                ((CustomScrollView) rootView.findViewById(R.id.horizontalScrollView)).setEnableScrolling(false);
                // The flag was already checked by the outer if, so here hiddenCount decides: zero
                // or fewer hides the banner.
                if (!AppPreferences.isSettingEnabled(getActivity(), "IMAGEALERT") || hiddenCount <= 0) {
                    upperLayout.setVisibility(View.GONE);
                } else {
                    txt.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.textmoveanimatiom));
                    upperLayout.setVisibility(View.VISIBLE);
                    OnClickListener r = new OnClickListener() {
                        public void onClick(View view) {
                            upperLayout.setVisibility(View.GONE);
                            // Dismissing saves the flag as false, so every later resume takes the
                            // outer else branch and hides the banner.
                            AppPreferences.setFlag(getActivity(), "IMAGEALERT", false);
                        }


                    };
                    cutButtonLayout.setOnClickListener(r);
                }
            } else {
                upperLayout.setVisibility(View.GONE);
            }

            // The tap listener is attached on every path, even when the banner has just been
            // hidden.
            OnClickListener r = new OnClickListener() {
                public void onClick(View arg0) {
                    // The Timer fires after 200 ms on its own thread, so starting the activity is
                    // routed back through runOnUiThread.
                    Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        public void run() {
                            getActivity().runOnUiThread(new Runnable() {
                                @SuppressLint("WrongConstant")
                                public void run() {
                                    Intent mustReadIntent = new Intent(getActivity(), MustReadActivity.class);
                                    // NO_ANIMATION suppresses the default transition;
                                    // overridePendingTransition below then supplies the push-down
                                    // animation instead.
                                    mustReadIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    mustReadIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                    startActivity(mustReadIntent);
                                    getActivity().overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
                                }
                            });
                        }
                    }, 200);
                }
            };
            upperLayout.setOnClickListener(r);
        }catch (NullPointerException e){

        }
    }

    /**
     * folderName is the folder's FOLDERNAME value. The matching "image" records are collected into
     * mediaItems, which the task reads.
     */
    private void deleteFolderFiles(String folderName)
    {
        mediaItems = new ArrayList<>();
        mediaFileDatabase  =   new HiddenFileDatabase(getActivity());
        mediaItems =   mediaFileDatabase.getHiddenItems("image", folderName);
        new DeleteImageFolderTask().execute(new String[]{""});

    }


    // Clears the hidden records of a deleted folder in the background while a progress dialog is shown.
    class DeleteImageFolderTask extends AsyncTask
    {
        /**
         * Created in onPreExecute on the UI thread before the worker starts, and dismissed in
         * onDeleteFinished.
         */
        ProgressDialog progressDialog;

        protected  String deleteFolderItems(String... params )
        {
            // For each item, the primary and secondary values are recorded in mediaRecordStore as
            // "image", then the HiddenFileDatabase row keyed by the primary path is deleted. No
            // File is deleted in this loop. An empty list returns "ok" at once.
            for(int i =0 ;i<mediaItems.size();i++){
                mediaRecordStore.insertImage(mediaItems.get(i).getPrimary(),"image",mediaItems.get(i).getSecondary());
                mediaFileDatabase.deleteByHiddenPath(mediaItems.get(i).getPrimary());

            }
            return  "ok";
        }


        protected  void onDeleteFinished(String result)
        {
            // deleteFolderItems only ever returns "ok", so the dialog is dismissed whenever the
            // task finishes.
            if(result.equalsIgnoreCase("ok"))
            {
                progressDialog.dismiss();
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return   deleteFolderItems((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onDeleteFinished((String)result);
        }

        protected void onPreExecute() {
            progressDialog	=	new ProgressDialog(getActivity());
            progressDialog.setMessage("Deleting Folder....");
            progressDialog.show();
            // Not cancelable, so the user cannot dismiss the dialog while the records are being
            // changed.
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }



    }

    public void showFolderOptions(int i) {
        // The dialog receives the live folderList and the position, tagged "IMAGE".
        FolderOptionDialog folderOptionDialog=new FolderOptionDialog(getActivity(),"IMAGE",folderList,i);
        folderOptionDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        folderOptionDialog.show();
        folderOptionDialog.setCanceledOnTouchOutside(false);
        folderOptionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


    }


    @Override
    public void onResume() {
        // super.onResume() runs first here, before the adapter refresh, FAB setup, animation and banner
        // check.
        super.onResume();
        // Guards against folderAdapter still being null; otherwise it redraws the grid with the
        // current list.
        if (this.folderAdapter != null) {
            folderAdapter.notifyDataSetChanged();
        }
        setupFab();
        // The entrance animation is posted 200 ms after setupFab has found the button again.
        animateFabIn(true);
        showUpperAlert();
    }

    /**
     * show is ignored. addFolderButton must already be set by setupFab when this runs 200 ms later.
     */
    private void animateFabIn(boolean show) {
        // A new Handler is created on each call; runnables already posted by earlier calls still
        // run.
        this.buttonHandler = new Handler();
        this.buttonHandler.postDelayed(new Runnable() {
            @SuppressLint("WrongConstant")
            public void run() {
                    addFolderButton.startAnimation(AnimationUtils.loadAnimation(getActivity(),
                            R.anim.floationbuttonanimation));

                    // show(), setClickable and VISIBLE together make the button both visible and
                    // tappable after the animation starts.
                    addFolderButton.show();
                    addFolderButton.setClickable(true);
                    addFolderButton.setVisibility(View.VISIBLE);
            }
        }, 200);
    }
}
