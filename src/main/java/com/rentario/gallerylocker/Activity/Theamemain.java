/*
 * Hosts a two-tab theme screen (gallery images and solid colors) and keeps its two toolbar menu
 * items in step with the stored theme preferences and the selected tab. The gallery item starts an
 * image pick through the Crop library. The picked Uri goes to a crop step, and the cropped file is
 * decoded, rotated by the static rotation, PNG-encoded and inserted into ContactImageDatabase. The
 * pager is then rebuilt so the gallery tab shows the new image. The static instance and menu-item
 * fields let syncMenuVisibility run from outside, but only after onCreate and onCreateOptionsMenu
 * have set them.
 */
package com.rentario.gallerylocker.Activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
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
import android.widget.Toast;

import com.rentario.gallerylocker.R;
import com.rentario.gallerylocker.database.ContactImageDatabase;
import com.rentario.gallerylocker.controller.GalleryFragment;
import com.rentario.gallerylocker.controller.ThemeColorFragment;
import com.rentario.gallerylocker.util2.AppPreferences;
import com.rentario.gallerylocker.util.AdManager;
import com.rentario.gallerylocker.util.FileResolver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Theamemain extends android.support.v7.app.AppCompatActivity {

    /**
     * Assigned in onCreate; syncMenuVisibility uses it as the Context for preference reads.
     */
    public static Theamemain instance;
    /**
     * Rotation in degrees applied to the decoded crop output; startImagePicker resets it to 0
     * before each pick.
     */
    public static int rotation = 0;
    /**
     * Both items are set in onCreateOptionsMenu and stay null before that;
     * updateMenuItemVisibility returns early while either is null.
     */
    public static MenuItem keyColorItem;
    public static MenuItem galleryItem;
    ThemePagerAdapter pagerAdapter;
    Bitmap bitmap;
    ContactImageDatabase imageSaver;
    File imageFile;
    Menu menu;
    private ViewPager viewPager;
    private TabLayout tabLayout;

    /**
     * The matrix rotates about the origin, and createBitmap shifts the result so it fits and
     * filters it, so 90 degrees turns a 480x800 source into an 800x480 bitmap.
     */
    public static Bitmap RotateBitmap(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    @SuppressLint("WrongConstant")
    private void handleCropResult(int resultCode, Intent result) {

        if (resultCode == RESULT_OK) {
            Uri imagePath = com.soundcloud.android.crop.Crop.getOutput(result);
            // startImagePicker clears bitmap, so after a fresh pick the crop output file is
            // decoded and rotated here; a bitmap that is already set is saved as it stands.
            if (bitmap == null) {
                imageFile = FileResolver.getFileFromUri(this, imagePath);
                bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
                bitmap = RotateBitmap(bitmap, rotation);
            }

            // The key is the current time in milliseconds as a string, so two inserts in the same
            // millisecond get the same key.
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            imageSaver.insertImage(stream.toByteArray(), Long.toString(System.currentTimeMillis()));
            // Rebuilding the adapter creates new fragments, so the gallery tab reloads and
            // includes the inserted image.
            setupViewPager(viewPager);
        } else if (resultCode == com.soundcloud.android.crop.Crop.RESULT_ERROR) {
            // crop error
            Toast.makeText(this, com.soundcloud.android.crop.Crop.getError(result).getMessage(),
                    Toast.LENGTH_SHORT).show();
        }

    }

    private void startCrop(Uri source) {
        // Every crop writes to the same "cropped" file in the cache directory, replacing the
        // previous output.
        Uri destination = Uri.fromFile(new File(getCacheDir(), "cropped"));
        // withAspect is called after asSquare, so the request ends up with the 480:800 ratio. The
        // output is capped at 480x800, and the result comes back to onActivityResult with
        // REQUEST_CROP.
        com.soundcloud.android.crop.Crop.of(source, destination).asSquare().
                withMaxSize(480, 800).
                withAspect(480, 800).
                start(this);
    }

    private void setupViewPager(ViewPager viewPager) {
        // A new adapter is built on each call. Page order matters: updateMenuItemVisibility treats
        // tab 0 as the gallery page and any other tab as the solid colors page.
        pagerAdapter = new ThemePagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(new GalleryFragment(), getResources().getString(R.string.privantuninstaller));
        pagerAdapter.addFragment(new ThemeColorFragment(), "solid colors");
        viewPager.setAdapter(pagerAdapter);
        // All three callbacks recompute visibility from the TabLayout's selected tab rather than
        // the position argument. The scroll callback fires many times during a drag.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateMenuItemVisibility();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                updateMenuItemVisibility();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                updateMenuItemVisibility();
            }
        });
    }

    /**
     * Depends on the theme type alone, not on the tab. For example, theme "TWO" with counter 0
     * shows gallery and hides key color, while any other theme with color code 1000 hides both.
     */
    public static void syncMenuVisibility() {
        if (AppPreferences.getThemeType(instance).equalsIgnoreCase("TWO")) {
            int counter = AppPreferences.getCounter(instance);
            if (counter == 0) {

                keyColorItem.setVisible(false);
                galleryItem.setVisible(true);
            } else {
                galleryItem.setVisible(true);
                keyColorItem.setVisible(true);
            }
        } else {
            int colorcode = AppPreferences.getNoThemeColor(instance);
            if (colorcode != 1000) {
                keyColorItem.setVisible(true);
            } else {
                keyColorItem.setVisible(false);
            }
            galleryItem.setVisible(false);
        }
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        Toolbar toolbartwo = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbartwo);

        final android.support.v7.app.ActionBar actionBar = getSupportActionBar();

        LayoutInflater inflator = LayoutInflater.from(Theamemain.this);
        View v = inflator.inflate(R.layout.actionbar_layout_for_all, null);
        TextView textView = (TextView) v.findViewById(R.id.screen_title);
        ImageView iv = (ImageView) v.findViewById(R.id.imageView2);
        iv.setImageResource(R.drawable.imageicon);

        String title = getResources().getString(R.string.privantuninstaller);
        // Titles longer than 12 characters keep their first 9 characters plus "...", so a
        // 15-character title is shown as 12 characters.
        if (title.length() > 12) {
            title = title.substring(0, 9) + "...";
        }
        textView.setText(title);
        // display option: show custom view
        getSupportActionBar().setDisplayOptions(16);
        getSupportActionBar().setCustomView(v);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        // The toolbar arrow goes through onBackPressed so it also sets HomeActivity.isActive.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();

            }
        });

        if (Build.VERSION.SDK_INT > 19) {
            Window window = getWindow();
            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.status));
        }

    }

    /**
     * On tab 0 with theme "TWO", gallery is shown and key color is shown only when the counter is
     * non-zero. On tab 0 with any other theme, both are hidden. On the other tab, gallery is
     * hidden and key color is shown unless the color code is 1000.
     */
    private void updateMenuItemVisibility() {
        // Because the menu items are only set in onCreateOptionsMenu, this guard also covers page
        // callbacks that fire before the menu exists.
        if (keyColorItem == null || galleryItem == null) {
            return;
        }

        if (tabLayout.getSelectedTabPosition() == 0) {
            if (AppPreferences.getThemeType(getApplicationContext()).equalsIgnoreCase("TWO")) {
                if (AppPreferences.getCounter(getApplicationContext()) == 0) {
                    keyColorItem.setVisible(false);
                } else {
                    keyColorItem.setVisible(true);
                }

                galleryItem.setVisible(true);
                return;
            }
            keyColorItem.setVisible(false);
        } else {
            int colorcode = AppPreferences.getNoThemeColor(getApplicationContext());
            if (colorcode != 1000) {
                keyColorItem.setVisible(true);
            } else {
                keyColorItem.setVisible(false);
            }
        }

        galleryItem.setVisible(false);
    }

    /**
     * Clearing bitmap and rotation makes the next crop result be decoded from its file with no
     * rotation unless rotation is set again.
     */
    public void startImagePicker() {
        bitmap = null;
        rotation = 0;
        com.soundcloud.android.crop.Crop.pickImage(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {


        // Any result other than RESULT_OK is ignored, so a cancelled pick or crop leaves the
        // database and pager unchanged.
        if (resultCode == RESULT_OK) {
            // request codes of the image pick and crop steps
            if (requestCode == com.soundcloud.android.crop.Crop.REQUEST_PICK) {
                // The picked image's Uri feeds the crop step, whose result returns here under
                // REQUEST_CROP.
                startCrop(result.getData());
            } else if (requestCode == com.soundcloud.android.crop.Crop.REQUEST_CROP) {
                handleCropResult(resultCode, result);
                System.out.println("");
            }

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        HomeActivity.isActive = true;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theamemain);
        new AdManager(this);
        AdManager.loadInterstitial();
        RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.adViewContainer);

        AdManager.showBanner(adContainer);
        // Created before any crop result can arrive, because handleCropResult inserts through it.
        imageSaver = new ContactImageDatabase(this.getApplicationContext());
        // Set before setupViewPager and the menu code so the static helpers have a Context while
        // the screen is built.
        instance = this;
        setupToolbar();
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        setupViewPager(viewPager);
        ActivityRegistry.finishAllOnHomeKey(instance);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // Tabs are created from the adapter's page titles, so they follow addFragment's order.
        tabLayout.setupWithViewPager(viewPager);
        Display display = getWindowManager().getDefaultDisplay();
        int height = display.getHeight();
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#ffffff"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.themeoption, menu);
        // Cached in static fields and then updated at once, so the menu first appears with the
        // right items visible.
        keyColorItem = menu.findItem(R.id.keycolor);
        galleryItem = menu.findItem(R.id.gallery);
        updateMenuItemVisibility();
        this.menu = menu;
        return true;
    }


    @SuppressLint("WrongConstant")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        // Returns true for every item, including ids this switch does not handle.
        switch (id) {
            case R.id.gallery:
                startImagePicker();
                break;

            case R.id.keycolor:
                int counter = AppPreferences.getCounter(getApplicationContext());
                // The key color screen opens only when the stored counter is non-zero; otherwise
                // the tap does nothing.
                if (counter != 0) {
                    Intent intent = new Intent(Theamemain.this, KeyboardColorChange.class);
                    // With CLEAR_TOP, an existing KeyboardColorChange in the task is reused and
                    // the activities above it are closed. NO_ANIMATION plus
                    // overridePendingTransition applies the push-down animation instead of the
                    // default one.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
                }

                break;


            case android.R.id.home:
                onBackPressed();
                break;
        }

        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs each time the menu is prepared, for example after invalidateOptionsMenu, so
        // visibility follows preference changes made elsewhere.
        updateMenuItemVisibility();
        return super.onPrepareOptionsMenu(menu);

    }

    /**
     * fragments and titles are parallel lists that share an index. addFragment is the only way to
     * add to them, which keeps them the same length, and getCount reads the fragments list.
     */
    class ThemePagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public ThemePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
