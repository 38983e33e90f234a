/*
 * Builds the home screen of the locker. It inflates the layout, starts the ads, turns eight tiles
 * into launchers for other activities, sets up a popup menu that scales in and out, and shows app,
 * image and video counts. onCreateView inflates rootView first, then calls initMenu and initPopup,
 * which both read views from it, and then creates the MediaStats helper. onResume later fills the
 * count views that initMenu stored. Whether the popup is open is read from popupLayout's
 * visibility, and togglePopup and hidePopup also update the more button on HomeActivity.instance.
 */
package com.rentario.gallerylocker.controller;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentario.gallerylocker.Activity.HomeActivity;
import com.rentario.gallerylocker.Activity.Installapplication;
import com.rentario.gallerylocker.Activity.LauncherHide;
import com.rentario.gallerylocker.Activity.PhotoListActivity;
import com.rentario.gallerylocker.Activity.RecyleviewActivityMain;
import com.rentario.gallerylocker.Activity.Settings;
import com.rentario.gallerylocker.Activity.TabbarActivityMain;
import com.rentario.gallerylocker.Activity.Theamemain;
import com.rentario.gallerylocker.Activity.UnlockedApplication;
import com.rentario.gallerylocker.R;
import com.rentario.gallerylocker.model.MediaStats;
import com.rentario.gallerylocker.util2.AppPreferences;
import com.rentario.gallerylocker.util.AdManager;
import com.rentario.gallerylocker.util.AppActions;
import com.cleanwiz.applock.ui.widget.actionview.PopupAnimationListener;
import com.cleanwiz.applock.ui.widget.actionview.PopupHiddenAction;
import com.cleanwiz.applock.ui.widget.actionview.PopupShownAction;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Fragment that shows the home screen. Its view fields are set during onCreateView, and onResume,
 * togglePopup and hidePopup depend on them.
 */
public class HomeFragment extends Fragment {

    /**
     * Layout inflated in onCreateView. Every findViewById in initMenu and initPopup searches this
     * view, so it must be set before either runs.
     */
    View rootView;
    /**
     * Panel holding the popup menu items. Its visibility is the only open/closed state that
     * togglePopup and hidePopup read.
     */
    private View popupLayout;
    /**
     * Area behind the popup. It is shown and hidden at once, while popupLayout animates, and
     * tapping it closes the popup.
     */
    private View popupBackground;
    float dimAlpha = 0.3F;
    /**
     * Built once in initPopup and reused on every toggle. The paired hideAnimation field is built
     * the same way.
     */
    private ScaleAnimation showAnimation;
    private ScaleAnimation hideAnimation;
    long menuDuration = 300L;
    /**
     * Length in milliseconds of both popup animations.
     */
    long popupDuration = 160L;
    /**
     * Static handle to this fragment. It is reassigned on every onCreateView, so it points to the
     * fragment whose view was created most recently.
     */
    public static HomeFragment instance;
    /**
     * Created in onCreateView. onResume uses it to write the six counts into the text views.
     */
    MediaStats itemCounter;
    TextView appsText;
    /**
     * Count views kept as fields, unlike the label views that stay local in initMenu, because
     * onResume passes them to updateStats after setup has finished.
     */
    TextView appCountText;
    TextView lockedAppCountText;
    TextView imageCountText;
    TextView lockedImageCountText;
    TextView videoCountText;
    TextView lockedVideoCountText;

    @Override
    @SuppressLint("WrongConstant")
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {

        // attachToRoot is false, so the container does not receive the view here. Returning it
        // from this method lets the fragment manager attach it.
        rootView = inflater.inflate(R.layout.firstscreen, container, false);
        // Publishes this fragment through the static field before any menu or popup setup runs.
        instance = this;
        // The AdManager instance is not stored. The calls that follow are static: one loads an
        // interstitial and one shows a banner inside adViewContainer.
        new AdManager(getActivity());
        AdManager.loadInterstitial();
        AdManager.showBanner((RelativeLayout) rootView.findViewById(R.id.adViewContainer));

        // Both setup methods look views up in rootView, so they must run after the inflate above.
        // initMenu also assigns the count views that onResume() later fills.
        initMenu();
        initPopup();

        // Created after initMenu, so the count views already exist when onResume first hands them
        // to updateStats.
        itemCounter = new MediaStats(getActivity());
        AppPreferences.isSettingEnabled(getActivity(), "DILOG");
        // If RATE_DILOG is enabled, the DILOG flag is stored as false. Otherwise DILOG keeps
        // whatever value it already has.
        if (AppPreferences.isSettingEnabled(getActivity(), "RATE_DILOG")) {
            AppPreferences.setFlag(getActivity(), "DILOG", false);
        }

        return rootView;
    }

    /**
     * Wires the eight tiles c1 to c8 to their activities, controls the red dot, stores the count
     * views and applies the custom font to the labels. It must run after rootView is inflated.
     */
    @SuppressLint("WrongConstant")
    private void initMenu() {

        // Only the tiles' click listeners are used. The RelativeLayout casts assume these ids are
        // RelativeLayouts in firstscreen.
        RelativeLayout aplock = (RelativeLayout) rootView.findViewById(R.id.c1);
        RelativeLayout hideMedia = (RelativeLayout) rootView.findViewById(R.id.c2);
        RelativeLayout breakInAlert = (RelativeLayout) rootView.findViewById(R.id.c3);
        RelativeLayout theme = (RelativeLayout) rootView.findViewById(R.id.c4);
        RelativeLayout applicationiconhider = (RelativeLayout) rootView.findViewById(R.id.c5);
        RelativeLayout unlockedApps = (RelativeLayout) rootView.findViewById(R.id.c6);
        RelativeLayout recyle = (RelativeLayout) rootView.findViewById(R.id.c7);
        RelativeLayout setting = (RelativeLayout) rootView.findViewById(R.id.c8);

        // Declared final because the breakInAlert listener below captures it to hide the dot and
        // stop its blink.
        final ImageView redDotIcon = (ImageView) rootView.findViewById(R.id.reddoticon);
        // The blinking red dot appears only while SELFE is enabled. The breakInAlert handler
        // clears the flag and the dot together.
        if (AppPreferences.isSettingEnabled(getActivity(), "SELFE")) {

            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.blink);
            redDotIcon.setVisibility(View.VISIBLE);
            redDotIcon.startAnimation(animation);
        } else {
            redDotIcon.setVisibility(View.INVISIBLE);
        }

        // Every tile handler except recyle follows the same pattern. It creates a one-shot Timer,
        // waits 50 ms, moves to the UI thread, starts an activity with CLEAR_TOP and NO_ANIMATION,
        // then overrides the transition with push_down_in and push_down_out.
        aplock.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Each click creates a new Timer. Two quick taps therefore schedule two separate
                // launches.
                Timer t = new Timer();
                TimerTask task = new TimerTask() {

                    @Override
                    public void run() {

                        // TimerTask.run executes on the Timer's background thread. Starting the
                        // activity must happen on the main thread, so the work is posted with
                        // runOnUiThread.
                        getActivity().runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                Intent w = new Intent(getActivity(),
                                        Installapplication.class);
                                w.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                w.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                startActivity(w);
                                getActivity().overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
                            }
                        });
                        // Cancelling after the single run ends the timer's thread. The posted
                        // Runnable has already been queued and still runs.
                        t.cancel();
                    }
                };
                // A delay of 50 ms before the launch. The task runs once because no period is
                // given.
                t.schedule(task, 50);

            }
        });
        // Opens TabbarActivityMain using the same delayed-launch pattern as the app lock tile.
        hideMedia.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                Timer t = new Timer();
                TimerTask task = new TimerTask() {

                    @Override
                    public void run() {

                        getActivity().runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                Intent w = new Intent(getActivity(),
                                        TabbarActivityMain.class);
                                w.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                w.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                startActivity(w);
                                getActivity().overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
                            }
                        });
                        t.cancel();
                    }
                };
                t.schedule(task, 50);

            }
        });

        // Besides opening PhotoListActivity, this handler resets the red-dot state, so the next
        // initMenu starts with the dot hidden.
        breakInAlert.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Timer t = new Timer();
                TimerTask task = new TimerTask() {

                    @Override
                    public void run() {

                        getActivity().runOnUiThread(new Runnable() {

                            @Override
                            public void run() {

                                // Clears SELFE and hides the dot in the same step, so the stored
                                // flag and the screen stay in sync until initMenu next reads the
                                // flag.
                                AppPreferences.setFlag(getActivity(),
                                        "SELFE", false);
                                redDotIcon.setVisibility(View.INVISIBLE);
                                redDotIcon.clearAnimation();
                                Intent w = new Intent(getActivity(),
                                        PhotoListActivity.class);
                                w.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                w.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                startActivity(w);
                                getActivity().overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
                            }
                        });
                        t.cancel();
                    }
                };
                t.schedule(task, 50);
            }
        });

        // Opens Theamemain using the shared 50 ms timer pattern.
        theme.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                Timer t = new Timer();
                TimerTask task = new TimerTask() {

                    @Override
                    public void run() {

                        getActivity().runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                Intent w = new Intent(getActivity(),
                                        Theamemain.class);
                                w.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                w.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                startActivity(w);
                                getActivity().overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
                            }
                        });
                        t.cancel();
                    }
                };
                t.schedule(task, 50);


            }
        });
        // Opens LauncherHide using the shared 50 ms timer pattern.
        applicationiconhider.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Timer t = new Timer();
                TimerTask task = new TimerTask() {

                    @Override
                    public void run() {

                        getActivity().runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                Intent w = new Intent(getActivity(),
                                        LauncherHide.class);
                                w.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                w.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                startActivity(w);
                                getActivity().overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
                            }
                        });
                        t.cancel();
                    }
                };
                t.schedule(task, 50);

            }
        });

        // Opens UnlockedApplication using the shared 50 ms timer pattern.
        unlockedApps.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Timer t = new Timer();
                TimerTask task = new TimerTask() {

                    @Override
                    public void run() {

                        getActivity().runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                Intent w = new Intent(getActivity(),
                                        UnlockedApplication.class);
                                w.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                w.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                startActivity(w);
                                getActivity().overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
                            }
                        });
                        t.cancel();
                    }
                };
                t.schedule(task, 50);

            }
        });

        // Same launch as the other tiles, with one extra runOnUiThread around the timer setup.
        recyle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // onClick already runs on the UI thread, and Activity.runOnUiThread runs the
                // Runnable at once when called from that thread. The timer therefore starts right
                // away, and the delay stays 50 ms.
                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        Timer t = new Timer();
                        TimerTask task = new TimerTask() {

                            @Override
                            public void run() {

                                getActivity().runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        Intent w = new Intent(getActivity(),
                                                RecyleviewActivityMain.class);
                                        w.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        w.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                        startActivity(w);
                                        getActivity().overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
                                    }
                                });
                                t.cancel();
                            }
                        };
                        t.schedule(task, 50);
                    }
                });
            }
        });

        // Opens Settings using the shared 50 ms timer pattern.
        setting.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Timer t = new Timer();
                TimerTask task = new TimerTask() {

                    @Override
                    public void run() {

                        getActivity().runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                Intent w = new Intent(getActivity(),
                                        Settings.class);
                                w.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                w.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                startActivity(w);
                                getActivity().overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
                            }
                        });
                        t.cancel();
                    }
                };
                t.schedule(task, 50);


            }
        });
        // Label views are only styled, so they stay local. The six views assigned to fields are
        // the ones onResume fills with counts.
        TextView aplockText = (TextView) rootView.findViewById(R.id.aplockText);
        TextView vaultText = (TextView) rootView.findViewById(R.id.vaultText);
        TextView settingText = (TextView) rootView.findViewById(R.id.SettingText);
        TextView breakinalertText = (TextView) rootView.findViewById(R.id.breakinalertText);
        TextView themeText = (TextView) rootView.findViewById(R.id.themeText);
        TextView iconhideText = (TextView) rootView.findViewById(R.id.iconhideText);
        TextView abouttext = (TextView) rootView.findViewById(R.id.abouttext);
        TextView allappsText = (TextView) rootView.findViewById(R.id.allappsText);
        appsText = (TextView) rootView.findViewById(R.id.appstext);
        appCountText = (TextView) rootView.findViewById(R.id.NumberofApp);
        lockedAppCountText = (TextView) rootView.findViewById(R.id.numberoflockapp);
        TextView imagetext = (TextView) rootView.findViewById(R.id.imageText);
        imageCountText = (TextView) rootView.findViewById(R.id.numberofimage);
        lockedImageCountText = (TextView) rootView.findViewById(R.id.numberoflockimage);
        TextView videosText = (TextView) rootView.findViewById(R.id.videotext);
        videoCountText = (TextView) rootView.findViewById(R.id.nuberofvideo);
        lockedVideoCountText = (TextView) rootView.findViewById(R.id.numberofvideolock);


        // The typeface is loaded from assets once and shared by all seventeen text views below. A
        // missing asset file would make this call fail during onCreateView.
        Typeface customfour = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/aqa.otf");

        aplockText.setTypeface(customfour);
        vaultText.setTypeface(customfour);
        settingText.setTypeface(customfour);
        breakinalertText.setTypeface(customfour);
        themeText.setTypeface(customfour);
        iconhideText.setTypeface(customfour);
        abouttext.setTypeface(customfour);
        allappsText.setTypeface(customfour);
        appsText.setTypeface(customfour);
        appCountText.setTypeface(customfour);
        lockedAppCountText.setTypeface(customfour);
        imagetext.setTypeface(customfour);
        imageCountText.setTypeface(customfour);
        lockedImageCountText.setTypeface(customfour);
        videosText.setTypeface(customfour);
        videoCountText.setTypeface(customfour);
        lockedVideoCountText.setTypeface(customfour);
    }

    /**
     * Builds the popup animations and click handlers. It must run before togglePopup or hidePopup,
     * because both read popupLayout, popupBackground and the two animations set here.
     */
    @SuppressLint("WrongConstant")
    public void initPopup() {

        View popupMenuView = rootView
                .findViewById(R.id.poupmenulayout);

        // The popup panel is looked up inside the popup menu view, not from rootView directly.
        popupLayout = popupMenuView.findViewById(R.id.layout_pop);
        // initialize popup animations

        // Interpolator
        AccelerateInterpolator interpolator = new AccelerateInterpolator();

        // Shrinks both axes from 1 to 0 around a pivot at the view's right edge (x = 1.0 of its
        // width) and top edge (y = 0.0). The panel therefore collapses into its top-right corner.
        hideAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF,
                0.0f);

        // Mirror of hideAnimation. It grows from 0 to full size out of the same top-right pivot.
        showAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF,
                0.0f);

        hideAnimation.setDuration(popupDuration);
        hideAnimation.setInterpolator(interpolator);
        // The listener is given popupLayout and 1 for the hide animation. The show animation below
        // gets 0.
        hideAnimation.setAnimationListener(new PopupAnimationListener(
                popupLayout, 1));

        showAnimation.setDuration(popupDuration);
        showAnimation.setInterpolator(interpolator);
        showAnimation.setAnimationListener(new PopupAnimationListener(
                popupLayout, 0));

        // Set Gray Background
        popupBackground = popupMenuView.findViewById(R.id.pop_background);

        // Tapping the area behind the panel closes the popup through the same path as the menu
        // items.
        popupBackground.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Close the popup

                hidePopup();
            }
        });

        // Starts hidden, matching a closed popup. togglePopup makes it visible only when opening.
        popupBackground.setVisibility(View.INVISIBLE);
        RelativeLayout rate = (RelativeLayout) popupMenuView
                .findViewById(R.id.rately);
        RelativeLayout like = (RelativeLayout) popupMenuView
                .findViewById(R.id.likelay);
        RelativeLayout contactus = (RelativeLayout) popupMenuView
                .findViewById(R.id.contusly);
        RelativeLayout shareLayout = (RelativeLayout) popupMenuView
                .findViewById(R.id.sharely);
        // Each popup item runs its action and then closes the popup, so the menu does not stay
        // open over whatever the action opens.
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppActions.shareApp(getActivity());
                hidePopup();
            }
        });
        // Calls rateApp with the host activity, then closes the popup.
        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppActions.rateApp(getActivity());
                hidePopup();

            }
        });
        // The like page opens only when isOnline returns true for the check made with the flag
        // true. The popup closes either way.
        like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppActions.isOnline(getActivity(), true)) {
                    AppActions.openLikePage(getActivity());
                }

                hidePopup();
            }
        });
        // Calls contactUs with the host activity, then closes the popup like the other items.
        contactus.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AppActions.contactUs(getActivity());
                hidePopup();


            }
        });

    }

    /**
     * Closes the popup with the shrink animation. It does nothing when the panel is not visible,
     * so repeated calls, such as a background tap after an item tap, are harmless.
     */
    @SuppressLint("WrongConstant")
    public void hidePopup() {
        // The visibility check makes this method idempotent, so popup items and the background can
        // all call it without tracking state.
        if (popupLayout.getVisibility() == View.VISIBLE) {

            // Updates the more button on HomeActivity. This requires HomeActivity.instance and its
            // moreButton to be non-null at call time.
            HomeActivity.instance.moreButton.setAction(new PopupHiddenAction(), 1);
            // Clearing first stops any show animation still running, so a quick close does not
            // overlap a half-finished grow.
            popupLayout.clearAnimation();
            popupLayout.startAnimation(hideAnimation);
            // The background is hidden at once. popupLayout's visibility is not changed here.
            popupBackground.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Opens or closes the popup depending on popupLayout's current visibility, so each call
     * reverses the state left by the previous one.
     */
    @SuppressLint("WrongConstant")
    public void togglePopup() {


        // show the popup menu, or hide it when already shown
        if (popupLayout.getVisibility() == View.VISIBLE) {
            hidePopup();
        } else {
            // Switches the more button to its shown action before the grow animation starts. This
            // relies on HomeActivity.instance in the same way hidePopup does.
            HomeActivity.instance.moreButton.setAction(new PopupShownAction(), 1);
            popupLayout.clearAnimation();
            popupLayout.startAnimation(showAnimation);
            // Showing the background makes it catch taps outside the panel, which closes the popup
            // through hidePopup.
            popupBackground.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Refreshes the counts every time the fragment resumes, including on return from any activity
     * the tiles started, so changes made there appear here.
     */
    @Override
    public void onResume() {
        // Argument order is images, locked images, videos, locked videos, locked apps, then all
        // apps. Swapping these would put each count in the wrong text view.
        itemCounter.updateStats(imageCountText, lockedImageCountText,
                videoCountText, lockedVideoCountText, lockedAppCountText,
                appCountText);
        // The counts are written before super.onResume is called. The fragment lifecycle
        // guarantees onCreateView has already assigned itemCounter and the views.
        super.onResume();

    }
}
