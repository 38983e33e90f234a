/*
 * Shows the intruder photos full screen in a ViewPager, starting on the page whose index came in
 * the POSITION extra, and captions that page with the app name stored in PicNameDatabase and the
 * photo file's modification time. Photo paths and database rows are matched only by index, so both
 * must be read in the same newest-first order. statusText is public and static, so it can be
 * reached from outside the activity.
 */
package com.rentario.gallerylocker.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.rentario.gallerylocker.R;
import com.rentario.gallerylocker.adapter.SecurityPagerAdapter;
import com.rentario.gallerylocker.database.PicNameDatabase;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Full-screen pager over the intruder photos, opened on the one tapped in PhotoListActivity. The
 * caption under it names the app the intruder tried to open and when.
 */
public class GallerySecurityExample extends Activity {

    public static GallerySecurityExample instance;
    public static TextView statusText;

    /**
     * Formats epoch milliseconds as day/month/year, a 12-hour clock and an AM/PM marker in the
     * default time zone. For example, 0 in UTC gives "01/01/1970   12:00 AM". A new formatter is
     * built on each call.
     */
    public static String formatDate(long millis) {
        DateFormat df = new SimpleDateFormat("dd/MM/yyyy   hh:mm a");
        return df.format(new Date(millis));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_security_example);
        instance = this;
        ActivityRegistry.finishAllOnHomeKey(instance);
        statusText = (TextView) findViewById(R.id.statustext);
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        // Same order as PicNameDatabase.getAllPics(), which the adapter's captions index.
        String[] paths = PhotoListActivity.loadPhotoPaths();
        // With no extra, the pager opens on the first and newest photo.
        int position = getIntent().getIntExtra("POSITION", 0);
        pager.setAdapter(new SecurityPagerAdapter(this, paths, pager));
        pager.setCurrentItem(position);
        // The adapter captions the pages it is swiped to; the first one is captioned here.
        ArrayList<String[]> records = new PicNameDatabase(this).getAllPics();
        // Both bounds are checked because the folder and the database are read separately and can
        // differ in length. With no photo or no row at that index, the caption keeps its layout
        // text.
        if (position < paths.length && position < records.size()) {
            statusText.setText(getResources().getString(R.string.This_Person_snooped_on_your) + " " + records.get(position)[0]
                    + "\n " + formatDate(new File(paths[position]).lastModified()));
        }
    }
}
