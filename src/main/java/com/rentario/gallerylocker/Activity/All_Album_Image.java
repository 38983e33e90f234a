/*
 * Builds a grid of image albums from the device's shared image store. onCreate sets up ads, the
 * screen registry and the grid spacing, sets up the toolbar, and then calls loadImages. loadImages
 * asks MediaStore for one row per bucket, wraps each named bucket in a MediaFile and hands the
 * list to setupRecyclerView. showEmptyMessage runs last, so it sees the finished list. The static
 * instance is assigned before the grid is built because both the display lookup and the adapter
 * read it.
 */
package com.rentario.gallerylocker.Activity;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentario.gallerylocker.R;
import com.rentario.gallerylocker.adapter.AlbumAdapter;
import com.rentario.gallerylocker.model.MediaFile;
import com.rentario.gallerylocker.util.AdManager;
import com.rentario.gallerylocker.util.GridColumns;
import com.rentario.gallerylocker.view.GridSpacingDecoration;

import java.util.ArrayList;

public class All_Album_Image extends AppCompatActivity {

    /**
     * Assigned in onCreate before the display lookup and setupRecyclerView, which both read it;
     * touching either earlier would see null or a previous activity.
     */
    public static All_Album_Image instance;

    /**
     * One entry per album. It is created in onCreate just before loadImages appends to it, so the
     * order of those two steps must be kept.
     */
    private ArrayList<MediaFile> imageList;

    RecyclerView recyclerView;

    public AlbumAdapter adapter;
    public static int mode = 1;


    @SuppressLint("NewApi")
    private void setupActionBar() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        View view = LayoutInflater.from(this).inflate(R.layout.actionbar_layout_for_all, null);
        TextView title = (TextView) view.findViewById(R.id.screen_title);
        ImageView fileManagerImg = (ImageView) view.findViewById(R.id.imageView2);
        fileManagerImg.setImageResource(R.drawable.imageicon);
        title.setText(getResources().getString(R.string.Add_Images_V));
        getSupportActionBar().setDisplayOptions(16);
        getSupportActionBar().setCustomView(view);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // The translucent status flag is cleared and system bar backgrounds are enabled so that
        // the window itself paints the status bar in the app's colour.
        if (Build.VERSION.SDK_INT > 19) {
            Window w = getWindow();
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.setStatusBarColor(getResources().getColor(R.color.status));
        }
    }


    /**
     * Reads bucket id, bucket name, date taken and file path, ordered so the bucket with the
     * newest image comes first. setupRecyclerView runs even when the cursor has no rows, which
     * leaves the grid empty for showEmptyMessage to report.
     */
    private void loadImages() {

        String[] projection = {MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.DATA};
        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // the selection smuggles in a GROUP BY so that each bucket is returned once
        Cursor cur = getContentResolver().query(images, projection, "1) GROUP BY 1,(2", null, "MAX(datetaken) DESC");
        Log.v("ListingImages", " query count=" + cur.getCount());

        if (cur.moveToFirst()) {

            String bucket;
            String date;
            String data;
            long bucket_id;
            // Column indexes are looked up once, outside the loop, because they are the same for
            // every row.
            int bucketColumn = cur.getColumnIndex(
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME);

            int dateColumn = cur.getColumnIndex(
                    MediaStore.Images.Media.DATE_TAKEN);

            int dataColumn = cur.getColumnIndex(MediaStore.Images.Media.DATA);

            int bucket_id_column = cur.getColumnIndex(
                    MediaStore.Images.Media.BUCKET_ID);

            do {
                // Get the field values
                bucket = cur.getString(bucketColumn);
                date = cur.getString(dateColumn);
                data = cur.getString(dataColumn);
                // The bucket id ends up in the dateTaken field, the date string in the title and
                // the path in filePath, so readers of MediaFile get these values under those
                // names.
                bucket_id = cur.getInt(bucket_id_column);

                // Rows whose bucket name is null or empty are skipped, so such images never form
                // an album. Every other row becomes one MediaFile, appended in cursor order.
                if (bucket != null && bucket.length() > 0) {

                    MediaFile imagefile = new MediaFile();
                    imagefile.setDateTaken(bucket_id);
                    imagefile.setFolderName(bucket);
                    imagefile.setTitle(date);
                    imagefile.setFilePath(data);
                    imageList.add(imagefile);
                    Log.v("ListingImages", " bucket=" + bucket
                            + "  date_taken=" + date + "  _data=" + data + " bucket_id=" + bucket_id);
                }

            } while (cur.moveToNext());

        }
        // The cursor is closed before the adapter is built; the adapter only sees the copied
        // MediaFile objects.
        cur.close();
        setupRecyclerView();

    }


    @SuppressLint("WrongConstant")
    private void showEmptyMessage() {
        ImageView NoiconForList = (ImageView) findViewById(R.id.noim_novideo_icon);
        TextView NoTextViewList = (TextView) findViewById(R.id.no_im_v_text);
        if (imageList.size() == 0) {
            NoiconForList.setImageResource(R.drawable.noimageicon);
            NoiconForList.setVisibility(View.VISIBLE);
            NoTextViewList.setVisibility(View.VISIBLE);
            NoTextViewList.setText(getResources().getString(R.string.No_image_in_gallery_V));
        }
    }


    /**
     * Builds a new adapter on every call, passing the activity, the static instance (the same
     * object once onCreate has run), the list and the recycler view. The column count comes from
     * GridColumns, the same source used for the spacing decoration, so the spacing and the columns
     * agree.
     */
    public void setupRecyclerView() {

        adapter = new AlbumAdapter(All_Album_Image.this, All_Album_Image.instance, imageList, true, recyclerView);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new GridLayoutManager(All_Album_Image.this, GridColumns.getGridColumns()));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all__album__image);
        new AdManager(All_Album_Image.this);
        AdManager.loadInterstitial();
        AdManager.showBanner((RelativeLayout) findViewById(R.id.adViewContainer));
        instance = this;
        ActivityRegistry.finishAllOnHomeKey(instance);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        Display display = All_Album_Image.instance.getWindowManager().getDefaultDisplay();
        // Vertical spacing is 1.5% of the display height. On a display 1920 pixels tall, 1920 *
        // 1.5 / 100 = 28.8, which is truncated to 28 pixels.
        double height = display.getHeight() * 1.5 / 100;
        int spaceVertical = (int) (Double.valueOf(height).doubleValue());
        recyclerView.addItemDecoration(new GridSpacingDecoration(GridColumns.getGridColumns(), spaceVertical, false));
        // The list must exist before loadImages and showEmptyMessage run; the toolbar is set up in
        // between and does not use it.
        imageList = new ArrayList<>();
        setupActionBar();
        loadImages();
        showEmptyMessage();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu resource is inflated here; the default handling decides what the menu holds.
        getMenuInflater();
        return super.onCreateOptionsMenu( menu );
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in setupActionBar arrives as android.R.id.home and behaves exactly
        // like back.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
