/*
 * Shows the video folders stored in FolderDatabase under type "videofolder" as a grid, and lets
 * the user open, create and delete them. It follows the same flow as the image fragment:
 * onCreateView seeds a "My Video" folder if the list is empty, rebuildAdapter binds an
 * AlbumAdapter2 that calls back into the click methods, and onResume runs the add button and
 * banner setup. Deleting a folder removes the hidden video files from storage through File.delete,
 * along with their records, in DeleteVideoFolderTask. The add button is hidden by setupFab and
 * onPause and shown again 200 ms after each resume. A granted permission for request code 23
 * reloads and rebinds the folder list.
 */
package com.rentario.gallerylocker.controller;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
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
import com.rentario.gallerylocker.Activity.Show_Hide_Video_Gridview;
import com.rentario.gallerylocker.adapter.AlbumAdapter2;
import com.rentario.gallerylocker.database.FolderDatabase;
import com.rentario.gallerylocker.database.HiddenFileDatabase;
import com.rentario.gallerylocker.dialog.FolderNameDialog2;
import com.rentario.gallerylocker.dialog.FolderOptionDialog;
import com.rentario.gallerylocker.util2.AppPreferences;
import com.rentario.gallerylocker.model.TextPair;
import com.rentario.gallerylocker.util.GridColumns;
import com.rentario.gallerylocker.view.CustomScrollView;
import com.rentario.gallerylocker.view.GridSpacingDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class VideoFolderFragment extends Fragment implements AlbumAdapter2.AlbumViewHolder.AlbumActionListener
{

    View rootView;
    RecyclerView folderGrid;
    ArrayList<String[]> folderList;
    FloatingActionButton addFolderButton;
    /**
     * Set in onCreateView to the most recently created instance. setupAdapterDelayed passes it as
     * the adapter's listener.
     */
    public static VideoFolderFragment videoAlbumInstance;
    public static int viewMode = 1;

    private AlbumAdapter2 folderAdapter;

    FolderDatabase folderDatabase;
    HiddenFileDatabase mediaFileDatabase;
    ArrayList<TextPair> mediaItems;

    private Handler buttonHandler;


    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState){
        rootView = inflater.inflate(R.layout.imagealbumgride,container,false);
        videoAlbumInstance=this;
        ActivityRegistry.finishAllOnHomeKey(getActivity());
        folderList = new ArrayList<>();
        folderDatabase  =   new FolderDatabase(getActivity());
        folderList = folderDatabase.getFolders("videofolder");

        if (folderList.size() == 0) {
            folderDatabase.insertFolder("My Video", "My Video", "videofolder");
            folderList = folderDatabase.getFolders("videofolder");
        }
        // Example: a height of 1280 px gives 1280 * 1.5 / 100 = 19.2, so the spacing is 19 px.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        folderGrid = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        folderGrid.addItemDecoration(new GridSpacingDecoration(GridColumns.getGridColumns(), (int) (display.getHeight() * 1.5 / 100.0), false));
        folderGrid.setHasFixedSize(true);

        rebuildAdapter();
        setupFab();
        return rootView;
    }
    @Override
    public void onItemClick(int position) {
        // Index 1 of the row is the folder name used for both FOLDERNAME and deletion; index 0
        // goes out as FOLDERORIGNALNAME.
        String[] folderInfo = folderList.get(position);
        Intent intent = new Intent(getActivity(), Show_Hide_Video_Gridview.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.putExtra("FOLDERNAME", folderInfo[1]);
        intent.putExtra("FOLDERORIGNALNAME", folderInfo[0]);
        startActivity(intent);

    }


    @Override
    @SuppressLint("WrongConstant")
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] requestResults) {
        // Only request code 23 is handled, and only the first result is checked.
        if(requestCode==23) {
            // When the permission is granted, the database helper is recreated, the list is
            // queried and seeded as in onCreateView, and the adapter is rebuilt. A denial or an
            // empty result array shows the toast instead.
            if (requestResults.length > 0 && requestResults[0] == PackageManager.PERMISSION_GRANTED) {
                folderDatabase = new FolderDatabase(getActivity());
                folderList = folderDatabase.getFolders("videofolder");
                if (folderList.size() == 0) {
                    folderDatabase.insertFolder("My Video", "My Video", "videofolder");
                    folderList = folderDatabase.getFolders("videofolder");
                }
                rebuildAdapter();
            } else {
                Toast.makeText(getActivity(), "Oops you just denied the permission", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Builds the list from the database and a new adapter on it. Any exception is swallowed, and
     * the previous list and adapter stay.
     */
    public  void reloadFolders(String folderName, boolean refresh)
    {
        try {
            // This empty list is replaced at once by the query result.
            folderList = new ArrayList<>();
            folderList = folderDatabase.getFolders("videofolder");
            rebuildAdapter();
        } catch (Exception localException) {
        }

    }

    public void rebuildAdapter() {
        // The listener comes last here, unlike AlbumListAdapter; true is passed where the delayed
        // rebuild passes false.
        folderAdapter = new AlbumAdapter2(getActivity(), folderList, true, folderGrid,true,this);
        folderGrid.setAdapter(folderAdapter);
        folderGrid.setLayoutManager(new GridLayoutManager(getActivity(), GridColumns.getGridColumns()));
    }

    /**
     * Refills folderList in place and keeps the current adapter, which holds that same list.
     */
    public void refreshFolders() {
        // Changes the list in place because the adapter keeps a reference to it. folderAdapter
        // must already exist.
        this.folderList.clear();
        this.folderList.addAll(this.folderDatabase.getFolders("videofolder"));
        this.folderAdapter.notifyDataSetChanged();
    }


    @Override
    public boolean onItemLongClick(int position) {
        showFolderOptions(position);
        return false;
    }

    public void showFolderOptions(int i){
        // Hands the dialog the live list and position, tagged "VIDEO".
        FolderOptionDialog folderOptionDialog = new FolderOptionDialog(getActivity(), "VIDEO", this.folderList, i);
        folderOptionDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        folderOptionDialog.show();
        folderOptionDialog.setCanceledOnTouchOutside(false);
        folderOptionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


    }

    @SuppressLint({"WrongConstant"})
    public void deleteFolder(int i) {
        try {
            // The row is read before the checks, so an out-of-range index throws into the catch
            // below.
            String[] folderInfo = this.folderList.get(i);
            // The last remaining folder cannot be deleted; only the toast is shown.
            if (this.folderList.size() == 1) {
                Toast.makeText(getActivity(), getResources().getString(R.string.can_not_delete_V), Toast.LENGTH_SHORT).show();
                return;
            }
            if (i != -1) {
                // folderInfo was captured before the list entry is removed, so its name is still
                // available to deleteFolderFiles after the removal.
                this.folderDatabase.deleteByNoChange(folderInfo[1]);
                this.folderList.remove(i);
                deleteFolderFiles(folderInfo[1]);
                this.folderAdapter.notifyItemRemoved(i);
                // The delayed rebuild queries the database again 400 ms later, whatever happens
                // next.
                setupAdapterDelayed();
                // Example: deleting one of 2 folders leaves 1, so the list is queried and the
                // adapter rebuilt at once, and again when the delayed rebuild runs.
                if (this.folderList.size() == 1) {
                    this.folderList = this.folderDatabase.getFolders("videofolder");
                    rebuildAdapter();
                }
            }
        } catch (Exception e) {

        }
    }


    private void setupAdapterDelayed() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // Unlike the image fragment, the list is queried from the database again here. The
                // listener is the static videoAlbumInstance rather than this.
                folderList = new ArrayList();
                folderList = folderDatabase.getFolders("videofolder");
                folderAdapter = new AlbumAdapter2(getActivity(), folderList, true, folderGrid,false,videoAlbumInstance);
                folderGrid.setAdapter(folderAdapter);
                folderGrid.setLayoutManager(new GridLayoutManager(getActivity(), GridColumns.getGridColumns()));
            }
        }, 400);
    }


    @SuppressLint("WrongConstant")
    private void showUpperAlert() {
        try {
            final RelativeLayout upperLayout = (RelativeLayout) rootView.findViewById(R.id.uperlayout_alart);
            final RelativeLayout cutButtonLayout = (RelativeLayout) rootView.findViewById(R.id.cutbuttonlayout);
            // The banner is shown only when VIDEOALERT is on and at least one hidden "video"
            // record exists.
            if(AppPreferences.isSettingEnabled(getActivity(),"VIDEOALERT")) {
                final TextView txt = (TextView) rootView.findViewById(R.id.uninstall_unstraction);
                mediaFileDatabase   =   new HiddenFileDatabase(getActivity());
                int hiddenCount     =   mediaFileDatabase.countByType("video");
                ((CustomScrollView)rootView. findViewById(R.id.horizontalScrollView)).setEnableScrolling(false);
                // The flag is already known to be on at this point, so hiddenCount alone decides:
                // zero or fewer hides the banner.
                if(!AppPreferences.isSettingEnabled(getActivity(),"VIDEOALERT") || hiddenCount <=0 )
                {
                    upperLayout.setVisibility(View.GONE);
                }
                else
                {
                    txt.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.textmoveanimatiom));
                    upperLayout.setVisibility(RelativeLayout.VISIBLE);
                    OnClickListener r = new OnClickListener() {
                         public void onClick(View view) {
                             upperLayout.setVisibility(View.GONE);
                             // Saving false makes every later resume take the outer else branch.
                             AppPreferences.setFlag(getActivity(),"VIDEOALERT",false);
                         }


                     };
                     cutButtonLayout.setOnClickListener(r);
                 }
            }
            else
            {
                upperLayout.setVisibility(View.GONE);
            }

            // Attached on every path. A tap waits 200 ms on a Timer thread, then starts
            // MustReadActivity on the UI thread.
            OnClickListener r = new OnClickListener() {
                public void onClick(View arg0) {
                    Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        public void run() {
                            getActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    Intent mustReadIntent = new Intent(getActivity(), MustReadActivity.class);
                                    mustReadIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    mustReadIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                    startActivity(mustReadIntent);
                                    getActivity().overridePendingTransition(R.anim.push_down_in,R.anim.push_down_out);
                                }
                            });
                        }
                    }, 200);
                }
            };
            upperLayout.setOnClickListener(r);
        } catch (NullPointerException e) {

        }
    }

    /**
     * Collects the "video" records of the named folder into mediaItems, then starts the task,
     * which reads that field.
     */
    private void deleteFolderFiles(String folderName)
    {
        mediaItems = new ArrayList<>();
        mediaFileDatabase  =   new HiddenFileDatabase(getActivity());
        mediaItems =   mediaFileDatabase.getHiddenItems("video", folderName);

        VideoFolderFragment.DeleteVideoFolderTask task = new VideoFolderFragment.DeleteVideoFolderTask();
        task.execute(new String[]{""});

    }

    // Deletes the hidden files of a deleted folder and their records in the background.
    class DeleteVideoFolderTask extends AsyncTask
    {

        /**
         * Shown in onPreExecute and dismissed in onDeleteFinished, both on the UI thread.
         */
        ProgressDialog	progressDialog;

        protected  String deleteVideoFiles(String... params )
        {
            for(int i =0 ;i<mediaItems.size();i++){
                // The file at each primary path is deleted from storage first. If File.delete
                // returns false, the result is not checked and the record is still removed. An
                // empty list returns "ok" at once.
                new File(mediaItems.get(i).getPrimary()).delete();
                mediaFileDatabase.deleteByHiddenPath(mediaItems.get(i).getPrimary());

            }
            return  "ok";
        }


        protected  void onDeleteFinished(String result)
        {
            // deleteVideoFiles only returns "ok", so the dialog is always dismissed.
            if(result.equalsIgnoreCase("ok"))
            {
                progressDialog.dismiss();

            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // A raw AsyncTask receives the String[] given to execute as params itself, so this
            // cast holds.
            return   deleteVideoFiles((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onDeleteFinished((String)result);
        }

        protected void onPreExecute() {
            progressDialog	=	new ProgressDialog(getActivity());
            progressDialog.setMessage("Deleting Folder....");
            progressDialog.show();
            // Cannot be cancelled, so the dialog stays up until the deletion finishes.
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);

        }



    }


    /**
     * Called from onCreateView and onResume(); the click listener is replaced each time.
     */
    private void setupFab() {
        addFolderButton = (FloatingActionButton) rootView.findViewById(R.id.fab);
        // The button stays hidden until animateFabIn shows it 200 ms later; onPause hides it
        // again.
        addFolderButton.hide();
        addFolderButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                showCreateFolderDialog();
            }
        });
    }

    private void showCreateFolderDialog()
    {
        // The no-title feature must be requested before show().
        FolderNameDialog2 folderNameDialog = new FolderNameDialog2(getActivity());
        folderNameDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        folderNameDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        folderNameDialog.show();
        folderNameDialog.setCanceledOnTouchOutside(false);
        folderNameDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }



    @Override
    public void onResume() {
        // super.onResume() runs last here, after the fragment's own work, the reverse of
        // ImageFolderFragment.
        if (this.folderAdapter != null) {
            // Redraws the grid from the current list if an adapter already exists.
            this.folderAdapter.notifyDataSetChanged();
        }
        setupFab();
        animateFabIn(true);
        showUpperAlert();
        super.onResume();
    }



    @Override
    public void onPause() {
        // addFolderButton is only assigned in setupFab, hence the null check.
        if (this.addFolderButton != null) {
            this.addFolderButton.hide();
        }
        super.onPause();
    }


    /**
     * show is ignored. addFolderButton must be set by setupFab before this runs 200 ms later.
     */
    private void animateFabIn(boolean show) {
        // A new Handler is created on each call; runnables posted earlier still fire.
        this.buttonHandler = new Handler();
        this.buttonHandler.postDelayed(new Runnable() {
            @SuppressLint("WrongConstant")
            public void run() {

                    addFolderButton.startAnimation(AnimationUtils.loadAnimation(getActivity(),
                            R.anim.floationbuttonanimation));

                    // show() follows the hide() done in setupFab; clickable and VISIBLE are then
                    // set explicitly.
                    addFolderButton.show();
                    addFolderButton.setClickable(true);
                    addFolderButton.setVisibility(View.VISIBLE);

            }
        }, 200);
    }
}
