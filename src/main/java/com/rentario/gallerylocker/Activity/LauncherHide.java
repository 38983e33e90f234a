/*
 * Lets the user hide or restore the app's launcher entry, and shows two other ways to open the app
 * afterwards. A switch mirrors the hide flag kept in AppPreferences. Toggling it enables or
 * disables the LoginScreen component through the PackageManager and stores the new flag. One
 * button opens the dialer prefilled with a code built from the stored password, but only on
 * devices with a telephony radio. Another button opens system Settings and closes this screen.
 */
package com.rentario.gallerylocker.Activity;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rentario.gallerylocker.R;
import com.rentario.gallerylocker.prefs.PrefsHelper;
import com.rentario.gallerylocker.util.AdManager;
import com.rentario.gallerylocker.util2.AppPreferences;

public class LauncherHide extends AppCompatActivity {
   /**
    * Set in onCreate before anything else, so LoginScreen.closeOpenActivities can finish this
    * screen while it exists.
    */
   public static LauncherHide instance = null;
   /**
    * Becomes true when the dial button starts the dialer; nothing in this class sets it back to
    * false.
    */
   public static boolean isHidden = false;
   public Button managSpaceButton;
   public Button yesButton;
   ImageView managSpaceImage;
   SwitchCompat hideSwitch;
   TextView managSpaceText;
   int screenHeight;
   int screenWidth;

   @SuppressLint("WrongConstant")
   private boolean hasPhone() {
      // True when the device reports any phone type, such as GSM or CDMA; a device without
      // telephony reports PHONE_TYPE_NONE and gets false.
      return ((TelephonyManager)this.getSystemService(TELEPHONY_SERVICE)).getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
   }

   @SuppressLint("NewApi")
   private void setupActionBar() {
      this.setSupportActionBar((Toolbar)this.findViewById(R.id.toolbar));
      ActionBar actionBar = this.getSupportActionBar();
      View customView = LayoutInflater.from(this).inflate(R.layout.actionbar_layout_for_all, (ViewGroup)null);
      TextView titleView = (TextView)customView.findViewById(R.id.screen_title);
      ImageView logoView = (ImageView)customView.findViewById(R.id.imageView2);
      logoView.setImageResource(R.drawable.imageicon);
      String title = this.getResources().getString(R.string.Icon_Hide);
      // Long titles are shortened to fit the custom action bar
      if (title.length() > 12) {
         // A 14-character title becomes its first 9 characters plus "...", 12 in all, while a
         // title of exactly 12 is kept whole.
         title = title.substring(0, 9) + "...";
      }

      titleView.setText(title);
      this.getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
      this.getSupportActionBar().setCustomView(customView);
      this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      actionBar.setDisplayShowHomeEnabled(true);
      // On API 20 and up, the translucent-status flag is cleared and the bar-background flag added
      // before the color is set, because setStatusBarColor only shows with that window setup.
      if (Build.VERSION.SDK_INT > 19) {
         Window window = this.getWindow();
         window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
         window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
         window.setStatusBarColor(this.getResources().getColor(R.color.status));
      }

   }

   @Override
   @SuppressLint("WrongConstant")
   public void onCreate(Bundle savedInstanceState) {
      instance = this;
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_launcher_hide);
      new AdManager(this);
      AdManager.loadInterstitial();
      AdManager.showBanner((RelativeLayout)this.findViewById(R.id.adViewContainer));
      this.setupActionBar();
      ActivityRegistry.finishAllOnHomeKey(instance);
      Display display = this.getWindowManager().getDefaultDisplay();
      this.managSpaceImage = (ImageView)this.findViewById(R.id.mngspimage);
      this.managSpaceText = (TextView)this.findViewById(R.id.mngsbutton);
      CardView dialCodeCard = (CardView)this.findViewById(R.id.hidelayout);
      // Without a telephony radio, the dial-code card is taken out of the layout with GONE, so it
      // leaves no gap.
      if(!hasPhone()){
         dialCodeCard.setVisibility(View.GONE);
      }


      // The manage-space hint picks its picture and text by API level: one pair for 21 and above,
      // another for older versions.
      if (Build.VERSION.SDK_INT >= 21) {
         this.managSpaceImage.setImageResource(R.drawable.managespace);
         this.managSpaceText.setText(this.getResources().getString(R.string.Launch_by_Manage_Space_summry_Afive));
      } else {
         this.managSpaceImage.setImageResource(R.drawable.managespace2);
         this.managSpaceText.setText(this.getResources().getString(R.string.Launch_by_Manage_Space_summry_Afour));
      }

      this.screenWidth = display.getWidth();
      this.screenHeight = display.getHeight();
      this.hideSwitch = (SwitchCompat)this.findViewById(R.id.onoffbutto);
      // When HomeActivity's measured height is 900 pixels or less, the switch is forced to 45 by
      // 25 pixels; taller screens keep the size from the layout.
      if (HomeActivity.screenHeight <= 900) {
         this.hideSwitch.setSwitchMinWidth(45);
         this.hideSwitch.setWidth(45);
         this.hideSwitch.setHeight(25);
      }

      // The switch is set from the stored flag before its listener is attached below, so this
      // first setChecked does not itself hide or unhide anything.
      if (AppPreferences.isHidden(this.getApplicationContext())) {
         this.hideSwitch.setChecked(true);
      } else {
         this.hideSwitch.setChecked(false);
      }

      // Enables or disables the launcher entry and stores the new state
      this.hideSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
         @Override
         @SuppressLint("WrongConstant")
         public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            // The branch follows the stored flag, not isChecked. If the entry is not hidden yet,
            // the LoginScreen component is disabled and the flag saved as true; otherwise the
            // component is re-enabled and the flag saved as false. DONT_KILL_APP keeps the app's
            // process alive through the change.
            if (!AppPreferences.isHidden(LauncherHide.this.getApplicationContext())) {
               Toast.makeText(LauncherHide.this.getApplicationContext(), LauncherHide.this.getResources().getString(R.string.Icon_Hide), Toast.LENGTH_LONG).show();
               LauncherHide.this.getApplicationContext().getPackageManager().setComponentEnabledSetting(new ComponentName(LauncherHide.this.getApplicationContext(), LoginScreen.class), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
               AppPreferences.setHide(LauncherHide.this.getApplicationContext(), true);
            } else {
               if (!AppPreferences.isHidden(LauncherHide.this.getApplicationContext())) {
                  return;
               }

               Toast.makeText(LauncherHide.this.getApplicationContext(), LauncherHide.this.getResources().getString(R.string.unhide_icon), Toast.LENGTH_LONG).show();
               LauncherHide.this.getApplicationContext().getPackageManager().setComponentEnabledSetting(new ComponentName(LauncherHide.this.getApplicationContext(), LoginScreen.class), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
               AppPreferences.setHide(LauncherHide.this.getApplicationContext(), false);
            }

         }
      });
      this.yesButton = (Button)this.findViewById(R.id.btn_yes);
      this.yesButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            // On a device without a telephony radio, the click does nothing.
            if (LauncherHide.this.hasPhone()){
               LauncherHide.isHidden = true;
               // Dial code made of "#*" and the stored password
               String code = "#*" + PrefsHelper.getPassword(LauncherHide.this.getApplicationContext());
               // ACTION_DIAL only fills in the number; the user still has to place the call. With
               // a password of 1234, the code is #*1234 and the URI becomes tel:%23*1234, since
               // Uri.encode leaves '*' as it is.
               Intent intent = new Intent("android.intent.action.DIAL");
               // '#' has to be encoded, otherwise it starts the URI fragment
               intent.setData(Uri.parse("tel:" + Uri.encode(code)));
               LauncherHide.this.startActivity(intent);
            }

         }
      });
      this.managSpaceButton = (Button)this.findViewById(R.id.managespacebutton);
      this.managSpaceButton.setOnClickListener(new View.OnClickListener() {
         @Override
         @SuppressLint("WrongConstant")
         public void onClick(View view) {
            // Opens the general system Settings screen in a new task, then finishes this screen so
            // that coming back does not land here.
            Intent intent = new Intent("android.settings.SETTINGS");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            LauncherHide.this.startActivity(intent);
            LauncherHide.this.finish();
         }
      });
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      // Only the up arrow acts, going back as the back key does; every item, handled or not, is
      // reported as consumed.
      if (item.getItemId() == android.R.id.home) {
         this.onBackPressed();
      }

      return true;
   }
}
