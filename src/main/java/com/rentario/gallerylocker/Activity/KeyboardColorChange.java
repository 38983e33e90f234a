/*
 * Lets the user pick the keypad digit color from ten fixed colors on a segmented seek bar,
 * previewing it on a keypad drawn over the same kind of background the lock screen uses. onCreate
 * binds the views, applies the saved color, installs the seek bar listener, draws the ten color
 * segments and then restores the saved thumb position, in that order. The order matters because
 * setupColorItems and restoreSeekBarState use colorSeekBar, which setupSeekBar assigns. Each seek
 * bar change maps progress 0 to 9 to an entry of colorHexes, stores both the color and the
 * position in AppPreferences, and recolors the ten digit views.
 */
package com.rentario.gallerylocker.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.rentario.gallerylocker.R;
import com.rentario.gallerylocker.util2.AppPreferences;
import com.rentario.gallerylocker.util.AdManager;
import com.rentario.gallerylocker.util.GalleryUtils;
import com.pip.chiralcode.colorpicker.CustomSeekBar;
import com.pip.chiralcode.colorpicker.ProgressItem;

import java.util.ArrayList;

public class KeyboardColorChange extends AppCompatActivity {

    /**
     * Set at the start of onCreate; bindViews passes it to loadSavedImage to read the saved
     * background image.
     */
    public static KeyboardColorChange instance = null;

    /**
     * The ten keypad digit views, which updateDigitColors recolors together.
     */
    TextView digitButton0;
    TextView digitButton1;
    TextView digitButton2;
    TextView digitButton3;
    TextView digitButton4;
    TextView digitButton5;
    TextView digitButton6;
    TextView digitButton7;
    TextView digitButton8;
    TextView digitButton9;
    LinearLayout multiOptionLayout;
    ImageView appIcon, circleImage;


    private CustomSeekBar colorSeekBar;
    private ArrayList<ProgressItem> colorItems;
    private ProgressItem currentColorItem;
    /**
     * Widths of the segments; with all ten at 100 and maxValue at 1000, each segment is (100 /
     * 1000) * 100 = 10 percent, and the ten together fill the bar.
     */
    private float colorValue1=100, colorValue2=100, colorValue3=100,
            colorValue4=100, colorValue5=100, colorValue6=100,
            colorValue7=100, colorValue8=100, colorValue9=100, colorValue10=100;
    private float maxValue = 1000; // default max value

    /**
     * Indexed by seek bar position, so entry 0 is the color for position 0 and so on through 9;
     * restoreSeekBarState uses the same index to tint the thumb.
     */
    String[] colorHexes = new String[]{
            "#ffffff",
            "#000000",
            "#00B2ED",
            "#ED9900",
            "#EDC800",
            "#F4F400",
            "#005A00",
            "#1B82E6",
            "#0000E6",
            "#730073",
    };


    //*********************************************************************************************
    //******************************** ToolBar Methods ********************************************
    //*********************************************************************************************

    /**
     * Support for the actionbar toolbar
     */
    @SuppressLint("NewApi")
    private void setupToolbar() {
        // add the new toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        // add the custom views to the action bar
        LayoutInflater inflator = LayoutInflater.from(this);
        View v = inflator.inflate(R.layout.actionbar_layout_for_all, null);
        TextView _title = (TextView) v.findViewById(R.id.screen_title);
        ImageView _image = (ImageView) v.findViewById(R.id.imageView2);
        _image.setImageResource(R.drawable.imageicon);

        String title = this.getResources().getString(R.string.keyboardcolor);
        // Same trim as the other settings screens: titles over 12 characters keep their first 9
        // plus "...".
        if (title.length() > 12)
            title = title.substring(0, 9) + "...";

        _title.setText(title);
        getSupportActionBar().setDisplayOptions(android.app.ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(v);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        actionBar.setDisplayShowCustomEnabled(true);


        // The status bar color is set only on API levels above 19.
        if (android.os.Build.VERSION.SDK_INT > 19) {
            Window window = getWindow();


            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // finally change the color
            window.setStatusBarColor(KeyboardColorChange.this.getResources().getColor(R.color.status));

        }
    }

    /**
     * Bind the views for the back ground changes when the settings related to the background changes
     * occur
     */
    private void bindViews() {
        // init the views
        multiOptionLayout = (LinearLayout) findViewById(R.id.multiop);


        digitButton0 = (TextView) findViewById(R.id.Tpin_btn0);
        digitButton1 = (TextView) findViewById(R.id.Tpin_btn1);
        digitButton2 = (TextView) findViewById(R.id.Tpin_btn2);
        digitButton3 = (TextView) findViewById(R.id.Tpin_btn3);
        digitButton4 = (TextView) findViewById(R.id.Tpin_btn4);
        digitButton5 = (TextView) findViewById(R.id.Tpin_btn5);
        digitButton6 = (TextView) findViewById(R.id.Tpin_btn6);
        digitButton7 = (TextView) findViewById(R.id.Tpin_btn7);
        digitButton8 = (TextView) findViewById(R.id.Tpin_btn8);
        digitButton9 = (TextView) findViewById(R.id.Tpin_btn9);

        // circleImage has to be bound before resizeViews runs, because that method sizes it as
        // well.
        circleImage = (ImageView) findViewById(R.id.circleimage);
        appIcon = (ImageView) findViewById(R.id.appiconset);
        resizeViews(appIcon);

        // Theme "TWO" uses a picture background: a counter above 3 means a user image stored as
        // Base64, and 0 to 3 pick one of the built-in drawables. Any other theme gets a plain
        // color from GalleryUtils.colors plus the circle icon.
        if (AppPreferences.getThemeType(getApplicationContext()).equalsIgnoreCase("TWO")) {

            try {
                int backgroundSettings = AppPreferences.getCounter(getApplicationContext());

                if (backgroundSettings > 3) {
                    // decodeBase64Bitmap yields a null bitmap when decoding fails, and any
                    // exception thrown in this block falls back to built-in drawable 0.
                    multiOptionLayout.setBackground(new BitmapDrawable(getResources(), decodeBase64Bitmap(loadSavedImage(instance))));
                } else {
                    multiOptionLayout.setBackgroundResource(LoginScreen.drawableIds[backgroundSettings]);

                }
            } catch (Exception e) {
                // Reached when reading the counter or setting the background throws, for example
                // with a negative counter, which has no entry in drawableIds.
                multiOptionLayout.setBackgroundResource(LoginScreen.drawableIds[0]);

            }


        } else {

            // The saved value indexes GalleryUtils.colors, whose entries are passed to
            // Color.parseColor.
            int backgroundSettings = AppPreferences.getNoThemeColor(getApplicationContext());
            multiOptionLayout.setBackgroundColor(Color.parseColor(GalleryUtils.colors[backgroundSettings]));
            circleImage.setImageResource(R.drawable.iconcircel);

        }


    } // end of bind views

    /**
     * Set the keyboard digits text color according to the selected color from the list
     */
    private void updateDigitColors() {
        // Reads the value stored by the seek bar listener; it is called once at start-up and again
        // after every seek bar change.
        int color = AppPreferences.getKeyboardColor(getApplicationContext());

        // set the digit text color
        digitButton0.setTextColor(color);
        digitButton1.setTextColor(color);
        digitButton2.setTextColor(color);
        digitButton3.setTextColor(color);
        digitButton4.setTextColor(color);
        digitButton5.setTextColor(color);
        digitButton6.setTextColor(color);
        digitButton7.setTextColor(color);
        digitButton8.setTextColor(color);
        digitButton9.setTextColor(color);
    }


    /**
     * Builds ten progress segments in order c1 to c10, one per seek bar position; currentColorItem
     * is reused as a scratch reference for each new item.
     */
    private void setupColorItems() {
        // populate the list of colors
        colorItems = new ArrayList<>();

        currentColorItem = new ProgressItem();

        // With the default values, (100 / 1000) * 100 = 10, so each segment covers a tenth of the
        // bar.
        currentColorItem.percentage = (colorValue1 / maxValue) * 100.0f; //progress percentage
        currentColorItem.color = R.color.c1; //color resource
        colorItems.add(currentColorItem);

        currentColorItem = new ProgressItem();
        currentColorItem.percentage = (colorValue2 / maxValue) * 100.0f;
        currentColorItem.color = R.color.c2;
        colorItems.add(currentColorItem);

        currentColorItem = new ProgressItem();
        currentColorItem.percentage = (colorValue3 / maxValue) * 100.0f;
        currentColorItem.color = R.color.c3;
        colorItems.add(currentColorItem);

        currentColorItem = new ProgressItem();
        currentColorItem.percentage = (colorValue4 / maxValue) * 100.0f;
        currentColorItem.color = R.color.c4;
        colorItems.add(currentColorItem);


        currentColorItem = new ProgressItem();
        currentColorItem.percentage = (colorValue5 / maxValue) * 100.0f;
        currentColorItem.color = R.color.c5;
        colorItems.add(currentColorItem);

        currentColorItem = new ProgressItem();
        currentColorItem.percentage = (colorValue6 / maxValue) * 100.0f;
        currentColorItem.color = R.color.c6;
        colorItems.add(currentColorItem);


        currentColorItem = new ProgressItem();
        currentColorItem.percentage = (colorValue7 / maxValue) * 100.0f;
        currentColorItem.color = R.color.c7;
        colorItems.add(currentColorItem);

        currentColorItem = new ProgressItem();
        currentColorItem.percentage = (colorValue8 / maxValue) * 100.0f;
        currentColorItem.color = R.color.c8;
        colorItems.add(currentColorItem);


        currentColorItem = new ProgressItem();
        currentColorItem.percentage = (colorValue9 / maxValue) * 100.0f;
        currentColorItem.color = R.color.c9;
        colorItems.add(currentColorItem);

        currentColorItem = new ProgressItem();
        currentColorItem.percentage = (colorValue10 / maxValue) * 100.0f;
        currentColorItem.color = R.color.c10;
        colorItems.add(currentColorItem);


        // invalidate the list items
        colorSeekBar.setProgressItems(colorItems);
        // Redraws the bar so the new segments appear; colorSeekBar must already have been assigned
        // by setupSeekBar.
        colorSeekBar.invalidate();
    }

    /**
     * Add the listeners to the seek bar to handle changes to the selected color item
     */
    private void setupSeekBar() {
        colorSeekBar = (CustomSeekBar) findViewById(R.id.seekBar0);
        colorSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // pick the color for the selected position
                String hex = "";

                // Only positions 0 to 9 have a color; any other progress returns before anything
                // is saved, so this listener only stores entries of colorHexes and positions 0 to
                // 9.
                if (progress == 0) {
                    hex = colorHexes[0];
                } else if (progress == 1) {
                    hex = colorHexes[1];
                } else if (progress == 2) {
                    hex = colorHexes[2];
                } else if (progress == 3) {
                    hex = colorHexes[3];
                } else if (progress == 4) {
                    hex = colorHexes[4];
                } else if (progress == 5) {
                    hex = colorHexes[5];
                } else if (progress == 6) {
                    hex = colorHexes[6];
                } else if (progress == 7) {
                    hex = colorHexes[7];
                } else if (progress == 8) {
                    hex = colorHexes[8];
                } else if (progress == 9) {
                    hex = colorHexes[9];
                } else {
                    return;
                }

                // parseColor turns a string such as "#00B2ED" into an opaque ARGB int, and that
                // int is what gets stored and applied to the digits and the thumb.
                int color = Color.parseColor(hex);
                // save the color
                AppPreferences.setKeyboardColor(getApplicationContext(), color);


                // finally set this color to the keyboard digits
                updateDigitColors();

                // set the color to the thumb
                seekBar.getThumb().setColorFilter(color, PorterDuff.Mode.MULTIPLY);

                // save the position of this thumb
                AppPreferences.setProgress(getApplicationContext(), progress);
            }
        });
    }

    /**
     * Gets the saved position of the thumb & position and sets the color to the thumb
     */
    private void restoreSeekBarState() {
        // The saved position is used directly as an index into colorHexes, so it must be 0 to 9,
        // which is the range the seek bar listener saves.
        int progress = AppPreferences.getProgress(getApplicationContext());
        int color = Color.parseColor(colorHexes[progress]);
        // set the progress
        colorSeekBar.setProgress(progress);

        // set the color to the thumb
        colorSeekBar.getThumb().setColorFilter(color, PorterDuff.Mode.MULTIPLY);


    }

    /**
     * Returns null if Base64 decoding throws, since the exception is caught and dropped;
     * BitmapFactory also returns null for bytes that are not an image.
     */
    public Bitmap decodeBase64Bitmap(String image) {

        Bitmap decodedByte = null;
        try {
            byte[] encodeByte = Base64.decode(image, Base64.DEFAULT);
            decodedByte = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
        } catch (Exception e) {
            e.getMessage();

        }
        return decodedByte;
    }

    public String loadSavedImage(Activity act) {


        // Reads the Base64 image text from the "PROJECT_NAME" preferences file under the key
        // "Image"; when nothing is stored, the default "" is returned.
        SharedPreferences prefs = act.getSharedPreferences("PROJECT_NAME", Context.MODE_PRIVATE);
        String result = prefs.getString("Image", "");

        return result;
    }

    /**
     * Sizes the two images as fixed shares of the screen width using integer division: with a
     * width of 1080, unit is 10, the icon becomes 170 px square and the circle 300 px. A width
     * below 100 px gives a unit of 0 and makes both sizes 0.
     */
    public void resizeViews(ImageView imageView) {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int height = displaymetrics.heightPixels;
        int width = displaymetrics.widthPixels;

        imageView.setImageResource(R.drawable.ic_launcher);

        int unit = width / 100;
        int iconSize = unit * 17;
        imageView.getLayoutParams().height = iconSize;
        imageView.getLayoutParams().width = iconSize;
        imageView.setImageResource(R.mipmap.ic_launcher);

        int circleSize = unit * 30;
        circleImage.getLayoutParams().height = circleSize;
        circleImage.getLayoutParams().width = circleSize;


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // keep a static reference to this instance
        instance = this;

        // add the instance to the activity registry
        ActivityRegistry.finishAllOnHomeKey(instance);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_keyboard_color_change);

        new AdManager(this);
        AdManager.loadInterstitial();
        AdManager.showBanner((RelativeLayout) findViewById(R.id.adViewContainer));
        // setup the tool bar
        setupToolbar();

        // bind all views so that we have access to them later
        bindViews();

        // update the digits with the right color
        updateDigitColors();

        // setup the seek bar
        setupSeekBar();

        // set the color items
        setupColorItems();

        // restore the thumb color & position
        restoreSeekBarState();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow arrives as android.R.id.home and acts as back; false is returned
        // for every item, so normal menu processing continues.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return false;
    }
}
