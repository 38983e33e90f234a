/*
 * Builds and drives a settings screen whose rows come from two parallel string arrays turned into
 * NameValue items and shown through SettingsAdapter2 in a RecyclerView. refreshList reads the
 * stored lock type and relock delay, turns them into labels, rebuilds both arrays and replaces the
 * adapter, so every change of a shown value ends in another refreshList call. Taps reach a
 * TouchListener keyed by row position, which opens a dialog or another screen. Enabling device
 * admin goes through the system admin screen, whose result is handled in onActivityResult. The
 * static instance, set first in onCreate, is the context most helpers rely on.
 */
package com.rentario.gallerylocker.Activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentario.gallerylocker.R;
import com.rentario.gallerylocker.Reciver.AdminReceiver;
import com.rentario.gallerylocker.adapter.SettingsAdapter2;
import com.rentario.gallerylocker.dialog.AutoLockTimeDialog;
import com.rentario.gallerylocker.dialog.UsageAccessDialog;
import com.rentario.gallerylocker.util2.AppPreferences;
import com.rentario.gallerylocker.util2.TouchListener;
import com.rentario.gallerylocker.model.NameValue;
import com.rentario.gallerylocker.util.AdManager;
import com.rentario.gallerylocker.util.SystemDialogWatcher;
import com.rentario.gallerylocker.pattern.SampleSetPatternActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Activity to handle settings
 */
public class Settings extends AppCompatActivity {

    /**
     * Replaced by a new SettingsAdapter2 on every refreshList call, so any outside reference to it
     * is only as fresh as the last refresh.
     */
    public static SettingsAdapter2 adapter;
    /**
     * Set to true just before the pattern screen is opened from row 8; nothing in this class sets
     * it back to false.
     */
    public static boolean fromPatternSetup = false;
    /**
     * Assigned at the start of onCreate; loadPackageInfo, refreshList and the dialogs use it as
     * their context, so they must not run before onCreate.
     */
    public static Settings instance;
    /**
     * Reloaded on each refreshList call and left null when the package lookup fails.
     */
    public static PackageInfo packageInfo;
    /**
     * Row subtitles, paired by index with titles; index 5 and 15 are built from lockTypeLabel and
     * timeoutLabel.
     */
    String[] subtitles;
    String lockTypeLabel = "";
    /**
     * Starts empty and keeps its last text when the stored relock delay matches none of the values
     * refreshList knows.
     */
    String timeoutLabel = "";
    RecyclerView recyclerView;
    AppPreferences prefsHelper;
    DevicePolicyManager devicePolicyManager;
    /**
     * Index 0 is the pattern label and index 1 the password label; LOCKTYPE true maps to index 0
     * and false to index 1, both in the dialog and in refreshList.
     */
    CharSequence[] lockTypeNames;
    /**
     * Each entry stores the subtitle through setName and the title through setValue.
     */
    public ArrayList<NameValue> items;
    String[] titles;
    ComponentName adminComponent;

    @SuppressLint("WrongConstant")
    private PackageInfo loadPackageInfo() {
        PackageInfo packageInfo = null;
        try {
            packageInfo = instance.getPackageManager().getPackageInfo(instance.getPackageName(),
                    PackageManager.GET_ACTIVITIES);

        } catch (PackageManager.NameNotFoundException e) {
            // On failure the error is only printed and null is returned.
            e.printStackTrace();
        }
        return packageInfo;
    }

    /**
     * Offers a single-choice list of the two lock types and writes the choice to the LOCKTYPE
     * flag.
     */
    private void showLockTypeDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        boolean locktype = AppPreferences.isSettingEnabled(instance, "LOCKTYPE");


        // LOCKTYPE true preselects row 0 (pattern); false preselects row 1 (password).
        int selection = locktype == false ? 1 : 0;

        builder.setSingleChoiceItems(lockTypeNames, selection, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // which is the index into lockTypeNames, so 0 means pattern.
                if (which == 0) {

                    // No pattern saved yet: let the user draw one first
                    if (getPatternLockValue(instance).equalsIgnoreCase("")) {
                        // LOCKTYPE is left unchanged and the list is not refreshed on this path;
                        // the user is sent to draw a pattern instead.
                        dialog.cancel();
                        Intent i = new Intent(Settings.this, SampleSetPatternActivity.class);
                        i.putExtra("PAKAGENAME", getPackageName());
                        startActivity(i);
                        return;
                    } else {
                        AppPreferences.setFlag(instance, "LOCKTYPE", true);
                    }
                } else {
                    AppPreferences.setFlag(instance, "LOCKTYPE", false);
                }
                // Rebuilds the rows so the lock type subtitle at position 5 shows the new choice.
                refreshList();
                dialog.cancel();
            }

        });
        // Outside taps and back do not dismiss the dialog; a choice or the cancel button is
        // needed.
        builder.setCancelable(false);

        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * Puts the toolbar in place as the support action bar with an inflated custom title view, an
     * up arrow that acts like back, and a status bar color on newer releases.
     */
    private void setupToolbar() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        Toolbar actionbarSettings = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(actionbarSettings);

        ActionBar ab = getSupportActionBar();

        LayoutInflater inflator = LayoutInflater.from(this);
        View v = inflator.inflate(R.layout.actionbar_layout_for_all, null);
        TextView titleTxt = (TextView) v.findViewById(R.id.screen_title);
        ImageView imageView2 = (ImageView) v.findViewById(R.id.imageView2);
        imageView2.setImageResource(R.drawable.imageicon);

        String stringText = getResources().getString(R.string.action_settings);

        // Titles over 12 characters are cut to their first 9 plus "...", so a 15-character title
        // becomes 12 characters long.
        if (stringText.length() > 12) {
            stringText = stringText.substring(0, 9) + "...";
        }
        titleTxt.setText(stringText);

        // The display options are replaced as a whole by this value, then setCustomView installs
        // the inflated title view.
        getSupportActionBar().setDisplayOptions(16);
        getSupportActionBar().setCustomView(v);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ab.setHomeButtonEnabled(true);


        // The navigation icon routes to onBackPressed, so it also sets HomeActivity.isActive.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Runs only on API levels above 19; on older ones the window flags and status bar color
        // stay as they are.
        if (Build.VERSION.SDK_INT > 19) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.status));
        }
    }

    /**
     * Both arrays must keep the same length (17) and order. refreshList pairs them by index, and
     * the click listener matches rows by these positions. Entries 0 and 4 hold placeholder text.
     */
    private void loadItemLabels() {
        titles = new String[]{"Space",
                getResources().getString(R.string.Lock_new_app_Utext),
                getResources().getString(R.string.Notification_Utext),
                getResources().getString(R.string.For_more_protection_Ltext),
                "space",
                getResources().getString(R.string.Lock_Type),
                getResources().getString(R.string.Fingerprint_Lock_Utext),
                getResources().getString(R.string.Change_Password_Utext),
                getResources().getString(R.string.Change_Pattern_UText),
                getResources().getString(R.string.Show_Pattern_Line_Utext),
                getResources().getString(R.string.Touch_Vibrate_Utext),
                getResources().getString(R.string.Random_Keyboard_Utext),
                getResources().getString(R.string.Charging_Screensaver_Utext),
                getResources().getString(R.string.Update_Security_E_mail_Utext),
                getResources().getString(R.string.Update_Security_Question_Utext),
                getResources().getString(R.string.Time_Delay_Utext),
                getResources().getString(R.string.Lnaguage)};

        subtitles = new String[]{"ss",
                getResources().getString(R.string.Ask_after_installer_Ltext),
                getResources().getString(R.string.Show_notification_Ltext),
                getResources().getString(R.string.Show_notification_Ltext),
                "ss",
                lockTypeLabel + "",
                getResources().getString(R.string.Fingerprint_Lock_Ltext),
                getResources().getString(R.string.Change_Password_Ltext),
                getResources().getString(R.string.Change_Pattern_LText),
                getResources().getString(R.string.Show_Pattern_Line_Ltext),
                getResources().getString(R.string.Touch_Vibrate_Ltext),
                getResources().getString(R.string.Random_Keyboard_Ltext),
                getResources().getString(R.string.Charging_Screensaver_Ltext),
                getResources().getString(R.string.Update_Security_E_mail_Utext),
                getResources().getString(R.string.Update_Security_Question_Utext),
                timeoutLabel + "",
                getResources().getString(R.string.language_title)};
    }

    /**
     * Attaches a single touch listener that maps row positions to actions.
     */
    private void setupItemClickListener() {
        // Positions match the indexes of the titles array
        recyclerView.addOnItemTouchListener(new TouchListener(getApplicationContext(), recyclerView, new TouchListener.OnItemClickListener() {

            @Override
            public void onItemClick(View view, final int position) {
                // Only positions 5, 7, 8, 13, 14, 15 and 16 react to a tap here. Every other row does
                // nothing in this listener.
                if (position == 5)

                {
                    showLockTypeDialog();
                } else if (position == 7) {
                    // Opens the next screen after a 50 ms delay; the timer thread cannot touch
                    // views, so the start is posted back with runOnUiThread.
                    Timer t = new Timer();
                    t.schedule(new TimerTask() {
                                   @Override
                                   public void run() {

                                       instance.runOnUiThread(new Runnable() {
                                           @Override
                                           public void run() {
                                               Intent a = new Intent(Settings.this, Changepassword.class);
                                               startActivity(a);
                                               overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
                                           }
                                       });
                                       // Cancelling the timer after its one task ends its
                                       // background thread.
                                       t.cancel();
                                   }
                               }
                            , 50);
                } else if (position == 8) {
                    Timer t = new Timer();
                    t.schedule(new TimerTask() {
                                   @Override
                                   public void run() {

                                       instance.runOnUiThread(new Runnable() {
                                           @Override
                                           public void run() {
                                               // Set before the pattern screen starts so the flag
                                               // is already true when that screen reads it.
                                               fromPatternSetup = true;
                                               Intent i = new Intent(Settings.this, SampleSetPatternActivity.class);
                                               i.putExtra("PAKAGENAME", getPackageName());
                                               startActivity(i);
                                               overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
                                           }
                                       });
                                       t.cancel();
                                   }
                               }
                            , 50);

                } else if (position == 13) {
                    Timer t = new Timer();
                    t.schedule(new TimerTask() {
                                   @Override
                                   public void run() {

                                       instance.runOnUiThread(new Runnable() {
                                           @Override
                                           public void run() {
                                               Intent a = new Intent(Settings.this, Change_Emial_id.class);
                                               startActivity(a);
                                               overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
                                           }
                                       });
                                       t.cancel();
                                   }
                               }
                            , 50);

                } else if (position == 14) {
                    Timer t = new Timer();
                    t.schedule(new TimerTask() {
                                   @Override
                                   public void run() {

                                       instance.runOnUiThread(new Runnable() {
                                           @Override
                                           public void run() {
                                               Intent a = new Intent(Settings.this, UpdateSecurityQuestion.class);
                                               startActivity(a);
                                               overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
                                           }
                                       });
                                       t.cancel();
                                   }
                               }
                            , 50);

                } else if (position == 15) {
                    // Shows the relock delay picker.
                    AutoLockTimeDialog timeDialog = new AutoLockTimeDialog(Settings.this);
                    (timeDialog.getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
                    timeDialog.show();
                    timeDialog.setCanceledOnTouchOutside(false);
                    timeDialog.setCancelable(false);
                    // A ColorDrawable of 0 is fully transparent, so only the dialog's own layout
                    // is drawn.
                    timeDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

                } else if (position == 16) {
                    // Opens the language list with no transition animation, unlike rows 7, 8, 13
                    // and 14.
                    startActivity(new Intent(Settings.this, LanguageList.class));
                }


            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));
    }

    /**
     * Returns the saved pattern from the private "SplashScreen_sportGuru" preferences, or an empty
     * string when none is stored; showLockTypeDialog reads empty as no pattern.
     */
    public String getPatternLockValue(Context context) {
        SharedPreferences settings = context.getSharedPreferences("SplashScreen_sportGuru", 0);
        return settings.getString("PATTERNLOCK", "");
    }

    /**
     * Flips the device admin state for AdminReceiver: inactive starts the system request, active
     * removes it and clears PREVENTINSTALLER.
     */
    public void toggleDeviceAdmin(SwitchCompat pushSwitch) {

        if (!devicePolicyManager.isAdminActive(adminComponent)) {
            String explanation = getString(R.string.app_message) + "\n\n" + getString(R.string.privantinstallerguide);
            // The switch stays off until the system screen reports success, after which
            // refreshList redraws the rows.
            pushSwitch.setChecked(false);
            Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
            intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, adminComponent);
            intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION,
                    explanation);
            // Request code 808 is the one onActivityResult matches.
            startActivityForResult(intent, 808);
        } else {
            List<ComponentName> activeAdmins = devicePolicyManager.getActiveAdmins();
            if (activeAdmins != null) {
                // Only the entry equal to this app's receiver is removed; other active admins are
                // skipped.
                for (ComponentName admin : activeAdmins) {
                    if (admin.equals(adminComponent)) {
                        devicePolicyManager.removeActiveAdmin(admin);
                        AppPreferences.setFlag(instance, "PREVENTINSTALLER", false);
                    }
                }
            }
        }

    }

    /**
     * Recomputes the lock type and relock labels, rebuilds titles and subtitles, turns them into
     * items and installs a new adapter.
     */
    public void refreshList() {

        boolean locktype = AppPreferences.isSettingEnabled(instance, "LOCKTYPE");

        String lblLockType = "";
        if (locktype) {
            // lockTypeNames must already be filled, as onCreate does before its first refreshList
            // call.
            lblLockType = lockTypeNames[0].toString();
        } else {
            lblLockType = lockTypeNames[1].toString();
        }

        lockTypeLabel = lblLockType;


        // Relock delay is stored in milliseconds; other values keep the previous label
        if (prefsHelper.getRelockTimer(instance) == 0) {
            String second = getResources().getString(R.string.Second);
            timeoutLabel = 0 + " " + second;
        } else if (prefsHelper.getRelockTimer(instance) == 15000) {
            String second = getResources().getString(R.string.Second);
            timeoutLabel = 15 + " " + second;
        } else if (prefsHelper.getRelockTimer(instance) == 30000) {
            String second = getResources().getString(R.string.Second);
            timeoutLabel = 30 + " " + second;
        } else if (prefsHelper.getRelockTimer(instance) == 60000) {
            String minute = getResources().getString(R.string.Minute);
            timeoutLabel = 1 + " " + minute;
        } else if (prefsHelper.getRelockTimer(instance) == 180000) {
            String minute = getResources().getString(R.string.Minute);
            timeoutLabel = 3 + " " + minute;
        } else if (prefsHelper.getRelockTimer(instance) == 300000) {
            String minute = getResources().getString(R.string.Minute);
            timeoutLabel = 5 + " " + minute;
        } else if (prefsHelper.getRelockTimer(instance) == 518400000) {
            String UntilTheScreenIsLocked = getResources().getString(R.string.Until_the_screen_is_locked);
            timeoutLabel = "" + UntilTheScreenIsLocked;
        }


        packageInfo = loadPackageInfo();
        // Must run after both labels above are set, because subtitles 5 and 15 copy their current
        // values.
        loadItemLabels();
        items = new ArrayList<NameValue>();

        // Indexes subtitles with titles' index, so both arrays need equal length.
        for (int i = 0; i < titles.length; i++) {
            NameValue nv = new NameValue();
            nv.setName(subtitles[i]);
            nv.setValue(titles[i]);
            items.add(nv);
        }

        // A new layout manager and adapter are set on each call, so the whole list is rebuilt, not
        // updated in place.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SettingsAdapter2(items, instance);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request 808 is handled; a result other than RESULT_OK leaves the flag and the list
        // unchanged.
        switch (requestCode) {
            case 808:
                if (resultCode == RESULT_OK) {
                    AppPreferences.setFlag(instance, "PREVENTINSTALLER", true);
                    refreshList();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Set after the default back handling has finished this screen.
        HomeActivity.isActive = true;

    }


    @Override
    @SuppressLint({"NewApi", "WrongConstant"})
    public void onCreate(Bundle savedInstanceState) {
        // Set before anything else, since later steps in onCreate and refreshList use instance as
        // their context.
        instance = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        new AdManager(this);

        AdManager.loadInterstitial();
        AdManager.showBanner((RelativeLayout) findViewById(R.id.adViewContainer));

        setupToolbar();

        // Called with instance right after the toolbar setup and before the admin component,
        // policy manager and list are created.
        ActivityRegistry.finishAllOnHomeKey(instance);
        adminComponent = new ComponentName(instance, AdminReceiver.class);
        devicePolicyManager = (DevicePolicyManager) instance
                .getSystemService(Context.DEVICE_POLICY_SERVICE);
        prefsHelper = new AppPreferences();
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        String locktypePatternTitle = getResources().getString(R.string.Pattern);
        String locktypePasswordTitle = getResources().getString(R.string.Password);

        // Built before refreshList, which reads index 0 and 1 of this array.
        lockTypeNames = new CharSequence[]{locktypePatternTitle,
                locktypePasswordTitle};

        refreshList();

        // The listener is attached once here; later refreshList calls swap only the adapter, not
        // this listener.
        setupItemClickListener();


    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        System.gc();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        // Every menu item is reported as handled, though only home triggers an action.
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A fresh SystemDialogWatcher bound to this activity is created only to call unregister.
        new SystemDialogWatcher(this).unregister();

    }

    @Override
    protected void onResume() {
        super.onResume();
        boolean isSet = UsageAccessDialog.hasUsageAccess(getApplicationContext());
        // The rows are rebuilt on resume only when usage access is not granted; otherwise the
        // existing list is kept.
        if (!isSet) {
            refreshList();
        }

    }
}
