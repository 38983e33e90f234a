/*
 * Binds a fixed list of settings rows into a RecyclerView, where each row's position, not its
 * content, picks its icon, tint, switch, divider and section header. onCreateViewHolder inflates a
 * row into a SettingsViewHolder. onBindViewHolder passes it to bindItem, which fills the text and
 * then calls updateToggleState, setToggleListener, setVisibilityByState and bindHeader in turn.
 * Switch rows read and write boolean flags through AppPreferences, and some clicks open a
 * confirmation dialog or pass the switch to Settings.instance for device-admin handling. The
 * notification switch posts or cancels an ongoing notification that always uses id 1.
 */
package com.rentario.gallerylocker.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.app.NotificationCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentario.gallerylocker.Activity.HomeActivity;
import com.rentario.gallerylocker.Activity.Settings;
import com.rentario.gallerylocker.R;
import com.rentario.gallerylocker.util2.AppPreferences;
import com.rentario.gallerylocker.model.NameValue;
import com.rentario.gallerylocker.util.FingerprintHelper;

import java.util.ArrayList;

public class SettingsAdapter2 extends RecyclerView.Adapter {

    /**
     * Rows in display order; the index of a row decides which setting, icon and tint it gets, so
     * reordering the list changes behaviour, not just labels.
     */
    private ArrayList<NameValue> items;
    Activity activity;
    Typeface font;
    /**
     * Tint colours read by bindItem at the row's position, used together with the icon at the same
     * index.
     */
    String[] colors = {"#ffffff", "#F29488", "#9EBA5A", "#C297CD", "#ffffff", "#EBBE66",
            "#80C4B5", "#F29488", "#A493E5",
            "#F6A36D", "#6597EA", "#C297CD",
            "#80C4B5", "#F6A36D", "#EBBE66", "#6597EA",
            "#A493E5", "#ffffff", "#6597EA", "#F6A36D",
            "#9EBA5A", "#80C4B5", "#A493E5", "#F6A36D",
            "#9EBA5A"};
    /**
     * Icon drawables read by bindItem as icons[i] for every bound position, in the same order as
     * the rows.
     */
    int[] icons = {
            R.drawable.settingicon,
            R.drawable.lnewapp,
            R.drawable.notificon,
            R.drawable.privunins,
            R.drawable.settingicon,
            R.drawable.ltype,
            R.drawable.flock,
            R.drawable.changepass,
            R.drawable.changepattnr,
            R.drawable.pinvisible,
            R.drawable.vibration,
            R.drawable.rkeyb,
            R.drawable.chargngsc,
            R.drawable.email,
            R.drawable.sqsettings,
            R.drawable.delytime,
            R.drawable.languageicon};


    /**
     * The activity supplies preferences, resources, assets, dialogs and system services for every
     * bind and click, so the adapter depends on it for its whole use.
     */
    public SettingsAdapter2(ArrayList<NameValue> items,Activity activity) {

        this.items = items;
        this.activity=activity;
    }

    @SuppressLint("WrongConstant")
    private void setVisibilityByState(int position, ImageView imageView) {
        int v = View.VISIBLE;

        if (position == 3 || position == 16 || position == 24) {
            v = View.INVISIBLE;
        }
        imageView.setVisibility(v);
    }
    /**
     * Checks the switch only when the position maps to a flag that is enabled; every other case
     * unchecks it, which also clears state left over in a recycled holder.
     */
    private void updateToggleState(int i, SettingsViewHolder v){
        if (i == 1 && AppPreferences.isSettingEnabled(activity, "Lock_new_App") ||
                i == 2 && AppPreferences.isSettingEnabled(activity, "NOTIFACTION") ||
                i == 3 && AppPreferences.isSettingEnabled(activity, "PREVENTINSTALLER") ||
                i == 4 && AppPreferences.isSettingEnabled(activity, "SAVERMADE") ||
                i == 9 && AppPreferences.isSettingEnabled(activity, "VISIBLE_PTNER") ||
                i == 10 && AppPreferences.isSettingEnabled(activity, "VIBRATION_ON_OFF") ||
                i == 11 && AppPreferences.isSettingEnabled(activity, "RANDOM_KEYBOARD") ||
                i == 12 && AppPreferences.isSettingEnabled(activity, "CHARGINGTIMEING") ||
                i == 6 && AppPreferences.isSettingEnabled(activity, "FINGERPRINT")) {
            v.toggle.setChecked(true);
        } else {
            v.toggle.setChecked(false);
        }
    }
    /**
     * Only the Activate button reaches Settings.instance.toggleDeviceAdmin, which receives the
     * switch so it can set it; Cancel leaves the switch off as the caller set it.
     */
    private void showInstallerGuide(SwitchCompat switchCompat) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(R.string.privantinstallerguide)
                .setCancelable(false)
                .setPositiveButton(R.string.activate, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        Settings.instance.toggleDeviceAdmin(switchCompat);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        builder.show();
    }
    /**
     * A click listener is used instead of a checked-change listener, so the setChecked calls made
     * while binding never write preferences back.
     */
    private void setToggleListener(SwitchCompat vw, final int i) {

        vw.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                // By the time a click listener runs the switch has already flipped, so isChecked
                // is the state the user just asked for.
                boolean isChecked = ((CompoundButton) v).isChecked();
                switch (i) {
                    case 1:
                        AppPreferences.setFlag(activity, "Lock_new_App", isChecked);
                        break;
                    case 2:
                        AppPreferences.setFlag(activity, "NOTIFACTION", isChecked);
                        if (isChecked) {
                            showRunningNotification();
                        } else {
                            ((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(1);
                        }
                        break;
                    case 3: {
                        // If the flag is already on, the click goes straight to toggleDeviceAdmin;
                        // otherwise the switch is forced back off and only the guide dialog can go
                        // on to enable it.
                        if (AppPreferences.isSettingEnabled(activity, "PREVENTINSTALLER")) {
                            Settings.instance.toggleDeviceAdmin(vw);
                        } else {
                            vw.setChecked(false); showInstallerGuide(vw);
                        }
                    }
                    break;
                    case 6:
                        // The check updates the static FingerprintHelper.fingerprintReady that is
                        // read on the next line.
                        new FingerprintHelper().checkFingerprintSupport(activity);
                        // The flag ends up true only when support is ready and it was false
                        // before; every other path falls through to clear it, so each click flips
                        // the stored flag without reading isChecked.
                        if (!FingerprintHelper.fingerprintReady) {
                            vw.setChecked(false);
                        } else {
                            if (!AppPreferences.isSettingEnabled(activity, "FINGERPRINT")) {
                                AppPreferences.setFlag(activity, "FINGERPRINT", true);
                                break;
                            }
                        }
                        AppPreferences.setFlag(activity, "FINGERPRINT", false);
                        break;
                    case 9:
                        AppPreferences.setFlag(activity, "VISIBLE_PTNER", isChecked);
                        break;
                    case 10:
                        AppPreferences.setFlag(activity, "VIBRATION_ON_OFF", isChecked);
                        break;
                    case 11:
                        AppPreferences.setFlag(activity, "RANDOM_KEYBOARD", isChecked);
                        break;
                    case 12:
                    {
                        // Switching the charging option off needs confirmation: the switch is put
                        // back on and the dialog decides; switching it on, or clicking while the
                        // flag is already off, writes the flag directly.
                        if(!isChecked && AppPreferences.isSettingEnabled(activity,"CHARGINGTIMEING") ){
                            vw.setChecked(true);
                            showChargingAlert(isChecked,vw);
                        }else {
                            AppPreferences.setFlag(activity, "CHARGINGTIMEING", isChecked);
                        }
                    }
                    break;
                }

            }
        });
    }
    /**
     * From the toggle listener checked is always false, so Disable stores false and unchecks the
     * switch, while Enable only closes the dialog and leaves both flag and switch on.
     */
    private void showChargingAlert(final boolean checked, final SwitchCompat switchCompat) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(R.string.Chargingalrtt)
                .setCancelable(false)
                .setPositiveButton(R.string.Enable_btn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.Disable_btn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        AppPreferences.setFlag(activity, "CHARGINGTIMEING", checked);
                        switchCompat.setChecked(false);
                        dialog.dismiss();
                    }
                });
        builder.show();
    }

    @SuppressLint("WrongConstant")
    private void bindHeader(SettingsViewHolder v, final int i){
        if(i==0 || i== 4 || i==17){
            // section header
            v.actionButton.setVisibility(View.VISIBLE);
            v.actionButton.setTextColor(activity.getResources().getColor(R.color.status));
            v.actionButton.setBackgroundResource(R.drawable.chatlock);
            if(i==0)
            {
                // Replaces the background set just above, so the first header looks different from
                // the other two.
                v.actionButton.setBackgroundResource(R.drawable.chatlock2);
                v.actionButton.setText("    "+activity.getResources().getString(R.string.Advanced).toUpperCase());
            }
            else if(i== 4)
                v.actionButton.setText("    "+activity.getResources().getString(R.string.General).toUpperCase());
            else if(i==17)
                v.actionButton.setText("    "+activity.getResources().getString(R.string.about).toUpperCase());
            v.icon.setVisibility(View.INVISIBLE);
        }else {
            v.icon.setVisibility(View.VISIBLE);
            v.actionButton.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    public int getItemCount() {
        return items.size();
    }
    public SettingsViewHolder inflateViewHolder(ViewGroup viewGroup, int i) {
        // With a null parent the row's XML layout parameters are not resolved against the
        // RecyclerView.
        return new SettingsViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.listview_item_row, null));
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder sectionViewHolder, int i) {
        bindItem((SettingsViewHolder) sectionViewHolder, i);
    }

    @SuppressLint("WrongConstant")
    public void bindItem(final SettingsViewHolder holder, final int i) {
        // The font is loaded from assets again on every bind.
        font = Typeface.createFromAsset(activity.getAssets(), "fonts/aqa.otf");
        NameValue name = items.get(i);
        // The title shows the NameValue's value and the description shows its name.
        holder.title.setText(name.getValue());
        holder.title.setTypeface(font);
        // Descriptions of 60 characters or more are cut to their first 55 plus "...", so a
        // 70-character name shows as 58 characters.
        if(name.getName().length() < 60)
            holder.description.setText(name.getName());
        else
            holder.description.setText(name.getName().substring(0,55)+"...");
        holder.description.setTypeface(font);


        // These positions must match the cases in updateToggleState and setToggleListener, or a
        // visible switch would neither show nor save a flag.
        if (i == 1 || i == 2
                || i == 3 || i == 6 || i==9 || i== 10 || i== 11|| i== 12
                ) {
            holder.toggle.setVisibility(View.VISIBLE); //for toggle switch
            updateToggleState(i, holder);
            setToggleListener(holder.toggle, i);

        } else {
            // INVISIBLE still reserves the switch's space in the row.
            holder.toggle.setVisibility(View.INVISIBLE);
        }


        holder.icon.setImageResource(icons[i]);
        holder.icon.setColorFilter(Color.parseColor(colors[i]));
        // Runs after the switch setup; bindHeader then overrides icon visibility for header rows.
        setVisibilityByState(i, holder.divider);
        bindHeader(holder, i);



    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        return inflateViewHolder(parent, viewType);
    }


    /**
     * Holds the row's views; bindItem and bindHeader choose per position which of them are shown.
     */
    public class SettingsViewHolder extends RecyclerView.ViewHolder {


        TextView title, description;
        Button actionButton;
        SwitchCompat toggle;
        ImageView icon, divider;
        @SuppressLint("WrongConstant")
        public SettingsViewHolder(View v) {
            super(v);
            title = (TextView) v.findViewById(R.id.txtTitle);
            description = (TextView) v.findViewById(R.id.discrption);
            actionButton = (Button) v.findViewById(R.id.button1);
            // Button, switch and icon start hidden, and bind decides which to reveal.
            actionButton.setVisibility(View.INVISIBLE);
            toggle = (SwitchCompat) v.findViewById(R.id.settingcheckbox);
            toggle.setVisibility(View.INVISIBLE);
            icon = (ImageView) v.findViewById(R.id.imageView1);
            icon.setVisibility(View.INVISIBLE);
            divider = (ImageView) v.findViewById(R.id.lineimageview);

            // On screens at most 900 pixels tall the switch is shrunk to 45 by 25.
            if(HomeActivity.screenHeight<=900){
                toggle.setSwitchMinWidth(45);
                toggle.setWidth(45);
                toggle.setHeight(25);
            }
        }


    }

    /**
     * Posts only when the NOTIFACTION flag is on; id 1 lets the toggle listener cancel it later.
     */
    public void showRunningNotification() {
        if (AppPreferences.isSettingEnabled(activity, "NOTIFACTION")) {
            NotificationManager notificationManager =
                    (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder notBuilder =
                    new NotificationCompat.Builder(activity).setSmallIcon(R.mipmap.ic_launcher)
                            .setContentTitle(activity.getString(R.string.app_name))
                            .setStyle(new NotificationCompat.BigTextStyle().bigText(activity.getResources().getString(R.string.Applock_running_n_text)))
                            .setContentText(activity.getResources().getString(R.string.Applock_running_n_text));
            Notification notification = notBuilder.build();
            // FLAG_NO_CLEAR stops the notification being removed by clearing all notifications;
            // assigning it replaces any flags the builder set.
            notification.flags = Notification.FLAG_NO_CLEAR;
            notificationManager.notify(1, notification);
        }}

}
