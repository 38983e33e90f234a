/*
 * Lists the device's video folders as a grid of albums, one entry per MediaStore bucket, ordered
 * by most recent video. onCreate sets up ads and the Home-key teardown and adds grid spacing. It
 * then calls loadVideoAlbums, which queries MediaStore, fills albumList and attaches the adapter.
 * showEmptyState then shows a placeholder when nothing was found, and setupToolbar builds the
 * custom action bar. The static activityInstance lets ActivityRegistry finish this screen from
 * elsewhere.
 */
package com.rentario.gallerylocker.Activity;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentario.gallerylocker.R;
import com.rentario.gallerylocker.adapter.AlbumAdapter3;
import com.rentario.gallerylocker.model.MediaRecord;
import com.rentario.gallerylocker.util.AdManager;
import com.rentario.gallerylocker.util.GridColumns;
import com.rentario.gallerylocker.view.GridSpacingDecoration;

import java.util.ArrayList;

public class Videoes_Album_Activity extends AppCompatActivity {

    public static Videoes_Album_Activity activityInstance;
    RecyclerView recyclerView;
    private Cursor cursor = null;
    private AlbumAdapter3 adapter;
    /**
     * Filled once in loadVideoAlbums; the adapter is given this same list, and showEmptyState
     * reads its size afterwards.
     */
    private ArrayList<MediaRecord> albumList;

    private void loadVideoAlbums() {
        // Column order matters: BUCKET_ID and BUCKET_DISPLAY_NAME are columns 1 and 2, which the
        // grouping clause below refers to by position.
        String[] projection = {
                MediaStore.Video.Media.BUCKET_ID,
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Video.Media.DATE_TAKEN,
                MediaStore.Video.Media.DATA};

        // The provider wraps the selection in parentheses, giving WHERE (1) GROUP BY 1,(2). Every
        // row matches, and rows collapse to one per bucket id and name, so each album appears
        // once.
        String selection = "1) GROUP BY 1,(2";
        // Orders the grouped albums by their latest DATE_TAKEN, so the folder holding the most
        // recent video comes first.
        String orderBy = "MAX(" + MediaStore.Video.Media.DATE_TAKEN + ") DESC";
        Cursor cursor = getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection,
                selection,
                null,
                orderBy);
        Log.v("ListingImages", " query count=" + cursor.getCount());

        if (cursor.moveToFirst()) {
            String bucketName;
            String data;
            String dateTaken;
            long bucketId;
            // Column indexes are looked up once, before the loop, rather than for every row.
            int bucketColumn = cursor.getColumnIndex(
                    MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
            int dateColumn = cursor.getColumnIndex(
                    MediaStore.Video.Media.DATE_TAKEN);
            int dataIndex = cursor.getColumnIndex(
                    MediaStore.Video.Media.DATA);
            int bucketIdColumn = cursor.getColumnIndex(
                    MediaStore.Video.Media.BUCKET_ID);
            do {
                // Get the field values
                bucketName = cursor.getString(bucketColumn);
                dateTaken = cursor.getString(dateColumn);
                data = cursor.getString(dataIndex);
                bucketId = cursor.getInt(bucketIdColumn);
                // Rows with a null or empty folder name are skipped and never appear as albums.
                // Each kept record stores the bucket id through setTimestamp, the folder name,
                // DATE_TAKEN as title, and the path of one video in the group.
                if (bucketName != null && bucketName.length() > 0) {
                    MediaRecord mediaRecord = new MediaRecord();
                    mediaRecord.setTimestamp(bucketId);
                    mediaRecord.setFolderName(bucketName);
                    mediaRecord.setTitle(dateTaken);
                    mediaRecord.setFilePath(data);
                    albumList.add(mediaRecord);
                    Log.v("ListingImages", " bucket=" + bucketName
                            + "  date_taken=" + dateTaken + "  _data=" + data
                            + " bucket_id=" + bucketId);
                }
            } while (cursor.moveToNext());
        }
        // Closed before the adapter is built; the records already hold the strings read from it.
        cursor.close();
        setupRecyclerView();
    }

    @SuppressLint("NewApi")
    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        LayoutInflater mInflater = LayoutInflater.from(this);
        View mCustomView = mInflater.inflate(R.layout.actionbar_layout_for_all, null);

        TextView titleTextView = (TextView) mCustomView
                .findViewById(R.id.screen_title);
        ImageView im = (ImageView) mCustomView.findViewById(R.id.imageView2);
        im.setImageResource(R.drawable.videoicon);
        titleTextView.setText(getResources().getString(
                R.string.Add_Video_V));
        getSupportActionBar().setDisplayOptions(
                ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(mCustomView);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        // On API 21 and above, the status bar colour takes effect only after translucent status is
        // cleared and the window is set to draw system bar backgrounds.
        if (Build.VERSION.SDK_INT > 19) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(
                    R.color.status));
        }
    }

    @SuppressLint("WrongConstant")
    private void showEmptyState() {
        ImageView imageView = (ImageView) findViewById(R.id.noim_novideo_icon);
        TextView im_text = (TextView) findViewById(R.id.no_im_v_text);

        // Only the empty case is handled; when albums exist, the placeholder views keep whatever
        // visibility the layout gives them.
        if (albumList.size() == 0) {

            imageView.setImageResource(R.drawable.novideoicon);
            imageView.setVisibility(View.VISIBLE);
            im_text.setVisibility(View.VISIBLE);
            im_text.setText(getResources().getString(
                    R.string.No_Video_in_gallery_V));
        }
    }

    /**
     * The column count comes from GridColumns, the same count given to the spacing decoration in
     * onCreate, so the gaps match the columns.
     */
    public void setupRecyclerView() {
        adapter = new AlbumAdapter3(getApplicationContext(), albumList,
                false, recyclerView);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new GridLayoutManager(this,
                GridColumns.getGridColumns()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videoes__album_);
        new AdManager(this);
        AdManager.loadInterstitial();
        AdManager.showBanner((RelativeLayout) findViewById(R.id.adViewContainer));
        activityInstance = this;
        // Uses the instance just assigned, so this call must come after that assignment.
        ActivityRegistry.finishAllOnHomeKey(activityInstance);
        albumList = new ArrayList<MediaRecord>();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);

        // Spacing is 1.5% of display height. For a 1920-pixel display, 1920 * 1.5 / 100 = 28.8,
        // which the cast truncates to 28 pixels.
        double h = Double
                .valueOf(activityInstance.getWindowManager().getDefaultDisplay()
                        .getHeight());
        recyclerView
                .addItemDecoration(new GridSpacingDecoration(GridColumns.getGridColumns(),
                        (int) (h * 1.5 / 100), false));
        // Loading must come before showEmptyState, which decides from the list size.
        loadVideoAlbums();
        showEmptyState();
        setupToolbar();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar's up button behaves exactly like Back.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
