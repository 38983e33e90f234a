/*
 * Lets the user pick a slideshow interval and then auto-advances a ViewPager through a list of
 * images. Five rows and five radio buttons each select one interval, and the code keeps exactly
 * one button checked by hand. OK starts a java.util.Timer whose ticks post a step to a Handler.
 * The pager therefore advances on the thread that created the Handler, one page per tick, until
 * the last page is reached. The timer, handler and step are static, so stopSlideshow can be called
 * from outside without holding the dialog.
 */
package com.rentario.gallerylocker.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentario.gallerylocker.R;
import com.rentario.gallerylocker.model.TextPair;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class SlideshowDialog extends Dialog implements View.OnClickListener {
   RelativeLayout oneLayout;
    RelativeLayout twoLayout;
    RelativeLayout threeLayout;
    RelativeLayout fourLayout;
    RelativeLayout fiveLayout;
     RadioButton radio1;
    RadioButton radio2;
    RadioButton radio3;
    RadioButton radio4;
    RadioButton radio5;

    public TextView cancelText;
    public TextView okText;

    public Activity activity;
    /**
     * These three fields are shared by all instances. Each startSlideshow call replaces them, and
     * stopSlideshow clears the timer.
     */
    static Handler handler;
    static Timer timer;
    ViewPager viewPager;
    ArrayList<TextPair> imageList;
    /**
     * The period between page advances, in milliseconds. It starts at 1000 to match radio1, which
     * onCreate checks by default. It is read only when OK starts the slideshow.
     */
    int delayMillis=1000;
    static Runnable slideshowTask;
    public SlideshowDialog(Activity act, ViewPager pager, ArrayList<TextPair> list) {
        super(act);
        this.activity = act;
        imageList=list;
        viewPager=pager;
    }

    /**
     * Maps option indexes 0 to 4 to 1, 3, 5, 10 and 15 seconds. Any other index gives 0, which
     * Timer.schedule rejects as a period, so callers pass only 0 to 4.
     */
    private int delayForOption(int option) {

        if (option == 0) {
            return 1000;
        } else if (option == 1) {
            return 3000;


        } else if (option == 2) {
            return 5000;

        } else if (option == 3 || option == 3) {
            return 10000;

        } else if (option == 4) {
            return 15000;

        }
        return 0;
    }


    /**
     * The null check on timer makes repeated calls harmless. purge and cancel stop future ticks.
     * Removing callbacks drops any step that was already posted but has not run yet.
     */
    public static void stopSlideshow() {
        if (timer != null) {
            timer.purge();
            timer.cancel();
            timer = null;

            handler.removeCallbacks(slideshowTask);
        }
    }

    public void startSlideshow(ViewPager pager) {
        final ViewPager viewPager = pager;

        // The Handler is created on the calling thread. OK clicks call this from the UI thread, so
        // the pager is changed there and not on the Timer's background thread.
        handler = new Handler();
     slideshowTask = new Runnable() {
            @Override
            public void run() {

                // Stops once the pager is on the last page. For example, with 5 images and current
                // item 4, 5 <= 5 stops the show; with current item 3, the pager smooth-scrolls to
                // item 4.
                if (imageList.size() <= viewPager.getCurrentItem()+1) {
                    stopSlideshow();
                } else {
                    viewPager.setCurrentItem(viewPager.getCurrentItem()+1, true);
                }
            }
        };

        timer = new Timer();

        // The first tick comes after 1000 ms, whatever interval was chosen. Later ticks come every
        // delayMillis.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(slideshowTask);
            }
        }, 1000, delayMillis);
    }



    @Override
    public void onClick(View v) {
        switch ((v.getId()))
        {

            case R.id.ctext:
                dismiss();
                break;
            case R.id.utext:
                 // Starts with the pager passed to the constructor, using the interval selected at
                 // this moment.
                 startSlideshow(viewPager);
                 break;
            // Each radio button and its row (one to five) do the same thing. They check one
            // button, clear the other four, and set the matching interval. Selection changes never
            // close the dialog.
            case R.id.radioBrrrutton1:
                radio1.setChecked(true);
                radio2.setChecked(false);
                radio3.setChecked(false);
                radio4.setChecked(false);
                radio5.setChecked(false);
            delayMillis=delayForOption(0);
            break;
            case R.id.radioBrrrutton2:
                radio1.setChecked(false);
                radio2.setChecked(true);
                radio3.setChecked(false);
                radio4.setChecked(false);
                radio5.setChecked(false);
                delayMillis=delayForOption(1);
                break;
            case R.id.radioBrrrutton3:
                radio1.setChecked(false);
                radio2.setChecked(false);
                radio3.setChecked(true);
                radio4.setChecked(false);
                radio5.setChecked(false);
                delayMillis=delayForOption(2);

                break;
            case R.id.radioBrrrutton4:
                radio1.setChecked(false);
                radio2.setChecked(false);
                radio3.setChecked(false);
                radio4.setChecked(true);
                radio5.setChecked(false);
                delayMillis=delayForOption(3);
                break;
            case R.id.radioBrrrutton5:
                radio1.setChecked(false);
                radio2.setChecked(false);
                radio3.setChecked(false);
                radio4.setChecked(false);
                radio5.setChecked(true);
                delayMillis=delayForOption(4);
                break;
            case R.id.one:
                radio1.setChecked(true);
                radio2.setChecked(false);
                radio3.setChecked(false);
                radio4.setChecked(false);
                radio5.setChecked(false);
                delayMillis=delayForOption(0);
                break;
            case R.id.two:
                radio1.setChecked(false);
                radio2.setChecked(true);
                radio3.setChecked(false);
                radio4.setChecked(false);
                radio5.setChecked(false);
                delayMillis=delayForOption(1);
                break;
            case R.id.three:
                radio1.setChecked(false);
                radio2.setChecked(false);
                radio3.setChecked(true);
                radio4.setChecked(false);
                radio5.setChecked(false);
                delayMillis=delayForOption(2);

                break;
            case R.id.four:
                radio1.setChecked(false);
                radio2.setChecked(false);
                radio3.setChecked(false);
                radio4.setChecked(true);
                radio5.setChecked(false);
                delayMillis=delayForOption(3);
                break;
            case R.id.five:
                radio1.setChecked(false);
                radio2.setChecked(false);
                radio3.setChecked(false);
                radio4.setChecked(false);
                radio5.setChecked(true);
                delayMillis=delayForOption(4);
                break;
        }
        // Cancel has already dismissed in its case. This closes the dialog after OK, once the
        // slideshow timer has been started.
        if(((v.getId())== R.id.utext))
        {dismiss();}

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.slideshowimagedilog);
        oneLayout=(RelativeLayout)findViewById(R.id.one);
        twoLayout=(RelativeLayout)findViewById(R.id.two);
        threeLayout=(RelativeLayout)findViewById(R.id.three);
        fourLayout=(RelativeLayout)findViewById(R.id.four);
        fiveLayout=(RelativeLayout)findViewById(R.id.five);

        cancelText=(TextView)findViewById(R.id.ctext);
        okText=(TextView)findViewById(R.id.utext);

        radio1=(RadioButton)findViewById(R.id.radioBrrrutton1);
        radio2=(RadioButton)findViewById(R.id.radioBrrrutton2);
        radio3=(RadioButton)findViewById(R.id.radioBrrrutton3);
        radio4=(RadioButton)findViewById(R.id.radioBrrrutton4);
        radio5=(RadioButton)findViewById(R.id.radioBrrrutton5);

        cancelText.setOnClickListener(this);
        okText.setOnClickListener(this);

        oneLayout.setOnClickListener(this);
        twoLayout.setOnClickListener(this);
        threeLayout.setOnClickListener(this);
        fourLayout.setOnClickListener(this);
        fiveLayout.setOnClickListener(this);

        radio1.setOnClickListener(this);
        radio2.setOnClickListener(this);
        radio3.setOnClickListener(this);
        radio4.setOnClickListener(this);
        radio5.setOnClickListener(this);

        radio1.setChecked(true);



    }


}
