/*
 * Lets the user pick videos from one device album and passes them to the same copy service the
 * image screen uses. onCreate clears VaultNameDatabase, reads the album name and FOLDERID from the
 * intent, and binds the views. It then loads the bucket's MediaStore video rows into
 * GalleryUtils.images and builds a VideoAdapter grid, setting up the action bar last. Item taps
 * and the check button change the adapter's selection and rewrite the count text. The add button
 * records the selected titles and their count, closes Videoes_Album_Activity if it is open, and
 * starts Copy_in_vid_Service with ACTIVITY "video". showCopyDialog uses the static instance and
 * selectedCount to show progress.
 */
package com.rentario.gallerylocker.Activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rentario.gallerylocker.R;
import com.rentario.gallerylocker.adapter.VideoAdapter;
import com.rentario.gallerylocker.database.VaultNameDatabase;
import com.rentario.gallerylocker.dialog.CopyProgressDialog;
import com.rentario.gallerylocker.model.MediaType;
import com.rentario.gallerylocker.service.Copy_in_vid_Service;
import com.rentario.gallerylocker.util.AdManager;
import com.rentario.gallerylocker.util.GalleryUtils;
import com.rentario.gallerylocker.util.GridColumns;
import com.rentario.gallerylocker.util.MediaUtils;

import java.util.ArrayList;

public class Show_All_Album_Video extends android.support.v7.app.AppCompatActivity
        implements VideoAdapter.VideoViewHolder.VideoClickListener
{
   RecyclerView recyclerView;
   ImageView checkButton;
   Button addButton;
   private VideoAdapter adapter;
   /**
    * This flag belongs to the instance, as on the image screen. Both the check button and
    * updateSelectionUi keep it in step with the icon.
    */
   boolean allSelected = false;
   /**
    * Static total of picked videos. The add button writes it and showCopyDialog reads it.
    */
   public static int selectedCount = 0;
   String folderName;
   long folderId;
   String title = "";
   public Cursor cursor = null;
   /**
    * Static handle set in onCreate. setupRecyclerView passes it to the adapter as context, and
    * showCopyDialog needs it to be non-null.
    */
   public static Show_All_Album_Video instance;

   private Cursor bucketCursor = null;
   TextView countText;
   VaultNameDatabase vault;
   RelativeLayout topLayout;

   private void loadAlbumVideos(long bucketId)
   {
      try
      {

         // Matches the bucket id against the video table and sorts newest DATE_TAKEN first.
         // countText and instance must already be set before this runs, since the counter and the
         // adapter use them.
         bucketCursor = this.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Video.Media.BUCKET_ID + " = \"" + bucketId + "\"",
                 null, MediaStore.Video.Media.DATE_TAKEN + " DESC");


         // GalleryUtils.images is replaced and the grid is built on every load, empty when the
         // bucket has no rows. The rows go into the same shared list the image screen uses, read
         // as VIDEO.
         GalleryUtils.images = new ArrayList();
         if (bucketCursor.getCount() > 0)
         {
            GalleryUtils.images.addAll(MediaUtils.readImages(bucketCursor, MediaType.VIDEO));
         }
         setupRecyclerView();
         this.countText.setText(this.title + "( 0/" + GalleryUtils.images.size() + ")");
      }
      catch (Exception ex)
      {
         ex.printStackTrace();
      }
   }

   /**
    * Selecting all clears and then toggles each index once, so earlier picks cannot leave gaps.
    * With 10 videos the text ends at title(10/10), and deselecting leaves title(0/10). Silent
    * toggles need the explicit notifyDataSetChanged to redraw.
    */
   private void updateSelection(boolean selectAll)
   {

      if (selectAll)
      {
         this.adapter.clearSelectionSilently();
         for (int pos = 0; pos < GalleryUtils.images.size(); pos++)
         {
            this.adapter.toggleSelectionSilently(pos);
            this.countText.setText(this.title + "(" + this.adapter.getSelectedCount() + "/" + GalleryUtils.images.size() + ")");
            this.adapter.notifyDataSetChanged();
         }
      }
      else
      {

         this.adapter.clearSelectionSilently();
         this.adapter.notifyDataSetChanged();
         this.countText.setText(this.title + "(" + this.adapter.getSelectedCount() + "/" + GalleryUtils.images.size() + ")");
      }
   }

   /**
    * Single-item toggle through the adapter's own toggleSelection, rather than the silent form
    * used for select-all.
    */
   private void toggleItem(int pos)
   {

      this.adapter.toggleSelection(pos);
   }

   /**
    * Runs after the toggle. When every video is picked, e.g. 10 of 10, allSelected is set and the
    * ck icon is shown, so the next check-button tap deselects all. Anything less shows corcleck.
    * The counter text is the same in either branch.
    */
   private void updateSelectionUi(int pos)
   {
      if (this.adapter.getSelectedCount() == GalleryUtils.images.size())
      {
         this.allSelected = true;
         this.checkButton.setImageResource(R.drawable.ck);
      }
      else
      {
         this.allSelected = false;
         this.checkButton.setImageResource(R.drawable.corcleck);
      }
      if (this.adapter.isSelected(pos))
      {
         this.countText.setText(this.title + "(" + this.adapter.getSelectedCount() + "/" + GalleryUtils.images.size() + ")");
      }
      else
      {
         this.countText.setText(this.title + "(" + this.adapter.getSelectedCount() + "/" + GalleryUtils.images.size() + ")");
      }
      int size = this.adapter.getSelectedCount();
   }

   /**
    * The dialog gets the service's copiedCount and the saved selectedCount, tagged
    * "videoactivity". While backAllowed stays false, back and the up arrow are ignored.
    */
   public static void showCopyDialog()
   {
      if (Show_All_Album_Video.instance != null)
      {
         CopyProgressDialog dialog = new CopyProgressDialog(Show_All_Album_Video.instance,
                 Copy_in_vid_Service.copiedCount, Show_All_Album_Video.selectedCount, "videoactivity");
         CopyProgressDialog.backAllowed = false;
         dialog.getWindow().requestFeature(1);
         dialog.show();
         dialog.setCanceledOnTouchOutside(false);
         dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                 Color.TRANSPARENT));
      }
   }

   @SuppressLint("NewApi")
   private void setupActionBar()
   {

      Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

      // Setting toolbar as the ActionBar with setSupportActionBar() call
      setSupportActionBar(toolbar);

      ActionBar actionbar = getSupportActionBar();

      View view = LayoutInflater.from(this).inflate(R.layout.actionbar_layout_for_all, null);
      TextView barTitle = (TextView) view.findViewById(R.id.screen_title);
      ImageView icontop = (ImageView) view.findViewById(R.id.imageView2);
      icontop.setImageResource(R.drawable.videoicon);
      // Names longer than 12 characters become their first 9 plus "...", so "Birthday Party" (14)
      // shows "Birthday ...". This is why setupActionBar runs only after folderName is read.
      String title = folderName;
      if (title.length() > 12)
         barTitle.setText(title.substring(0, 9) + "...");
      else
         barTitle.setText(title);

      getSupportActionBar().setDisplayOptions(16);
      getSupportActionBar().setCustomView(view);
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      actionbar.setHomeButtonEnabled(true);

      // On SDK above 19 the translucent status flag is removed and the window draws system bar
      // backgrounds, so the status colour can apply.
      if(Build.VERSION.SDK_INT > 19) {
         Window window = getWindow();
         window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
         window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
         window.setStatusBarColor(getResources().getColor(R.color.status));
      }

   }

   /**
    * Must precede loadAlbumVideos, which writes countText. The check button flips allSelected and
    * its icon first, then applies the new state to every item.
    */
   private void bindViews()
   {
      topLayout = (RelativeLayout) findViewById(R.id.toplayout);
      checkButton = (ImageView) findViewById(R.id.chakebutton);
      countText = (TextView) findViewById(R.id.textcountimage);
      checkButton.setOnClickListener(new View.OnClickListener()
      {
         public void onClick(View v)
         {
            if (Show_All_Album_Video.this.allSelected)
            {
               Show_All_Album_Video.this.allSelected = false;
               checkButton.setImageResource(R.drawable.corcleck);
            }
            else
            {
               Show_All_Album_Video.this.allSelected = true;
               checkButton.setImageResource(R.drawable.ck);
            }
            updateSelection(allSelected);
         }
      });
   }

   @Override
   public void onItemClick(int pos)
   {

      // The toggle comes first so that updateSelectionUi sees the changed state.
      this.toggleItem(pos);
      this.updateSelectionUi(pos);
   }

   @Override
   public boolean onItemLongClick(int pos)
   {

      // Returning false leaves long presses unconsumed and without action.
      return false;
   }

   public void setupRecyclerView()
   {
      // Rebuilt on each load because GalleryUtils.images is a new list each time. The static
      // instance serves as context, so onCreate must set it first.
      this.adapter = new VideoAdapter(Show_All_Album_Video.instance, GalleryUtils.images, false, this.recyclerView,
              this);
      this.recyclerView.setAdapter(this.adapter);
      this.recyclerView.setLayoutManager(new GridLayoutManager(this, GridColumns.getWideGridColumns()));
   }

   /**
    * Back passes through only while CopyProgressDialog.backAllowed is true.
    */
   public void onBackPressed(){
      if(CopyProgressDialog.backAllowed) {
         super.onBackPressed();
      }
   }

   protected void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_show__all__album__video);
      new AdManager(this);
      AdManager.loadInterstitial();
      AdManager.showBanner((RelativeLayout) findViewById(R.id.adViewContainer));
      // Set before the grid is built, since setupRecyclerView hands this static field to the
      // adapter.
      this.instance = this;
      ActivityRegistry.finishAllOnHomeKey(instance);
      this.vault = new VaultNameDatabase(this.getApplicationContext());
      // Clears stored names so that titles from an earlier pick are not carried into this one.
      this.vault.clearAll();
      this.recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
      this.recyclerView.setHasFixedSize(true);

      this.addButton = (Button) findViewById(R.id.addbuton);
      folderName = getIntent().getExtras().getString("FOLDERNAME");
      // This screen reads FOLDERID. A missing key gives 0 from Bundle.getLong, and null extras
      // would throw here.
      this.folderId = getIntent().getExtras().getLong("FOLDERID");
      this.title = getResources().getString(R.string.Select_Videos_V);
      this.bindViews();
      loadAlbumVideos(this.folderId);
      addButton.setOnClickListener(new View.OnClickListener()
      {
         @SuppressLint("WrongConstant")
         public void onClick(View v)
         {
            VaultNameDatabase vault = new VaultNameDatabase(
                    Show_All_Album_Video.this.getApplicationContext());

            // The count comes from the selected-items list, the same list the loop walks, so the
            // loop bound and the stored total agree.
            selectedCount = Show_All_Album_Video.this.adapter.getSelectedItems().size();
            vault.clearAll();
            if (Show_All_Album_Video.selectedCount != 0)
            {
               for (int pos = 0; pos < Show_All_Album_Video.this.adapter.getSelectedItems().size(); pos++)
               {
                  // Each entry is an adapter position boxed as Integer. It is mapped into
                  // GalleryUtils.images to get the title stored in the table.
                  vault.insertName(GalleryUtils.images.get(((Integer) adapter.getSelectedItems().get(pos)).intValue()).getTitle());
               }

               // Closes the album list screen if it is still alive.
               if (Videoes_Album_Activity.activityInstance != null)
               {
                  Videoes_Album_Activity.activityInstance.finish();
               }

               Intent serviceIntent = new Intent(Show_All_Album_Video.this, Copy_in_vid_Service.class);
               serviceIntent.putExtra("ACTIVITY", "video");
               // The folder name sent is Show_Hide_Video_Gridview's, not this album's folderName.
               serviceIntent.putExtra("Foldername", Show_Hide_Video_Gridview.folderName);
               Show_All_Album_Video.this.startService(serviceIntent);

            }
            else
            {
               Toast.makeText(Show_All_Album_Video.this.getApplicationContext(),
                       Show_All_Album_Video.this.getResources().getString(R.string.Please_select_at_least_one_Video_V), Toast.LENGTH_SHORT).show();
            }
         }
      });
      // Called last. folderName was already read above, and the title truncation needs it.
      setupActionBar();
   }

   public boolean onCreateOptionsMenu(Menu menu)
   {
      getMenuInflater();
      return super.onCreateOptionsMenu(menu);
   }

   protected void onDestroy()
   {
      super.onDestroy();
      // Only the component decides what stopService stops, so leaving this screen ends the copy
      // service whatever the extra says.
      Intent intent = new Intent(this, Copy_in_vid_Service.class);
      intent.putExtra("ACTIVITY", "video");
      stopService(intent);
   }

   public boolean onOptionsItemSelected(MenuItem item)
   {
      switch (item.getItemId())
      {
      // The up arrow routes through onBackPressed, so it is blocked while the copy dialog holds
      // back.
      case android.R.id.home:
         this.onBackPressed();
         return true;
      default:
         return super.onOptionsItemSelected(item);
      }
   }
}
