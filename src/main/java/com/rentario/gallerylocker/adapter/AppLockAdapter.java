/*
 * Lists installed apps, each with a switch, and keeps the switch state in step with the
 * locked-package list held in AppLockDatabase. That list is copied into the static lockedPackages,
 * shared by every instance, and isLocked checks it when a row is bound. A user click on a switch
 * writes the new state to both AppLockDatabase and UnlockAppDatabase and then reloads the static
 * list. Unlocking the app named Settings first asks for confirmation in a dialog. bindApp sets the
 * switch state before attaching the click listener, and because only a click triggers writes, that
 * setChecked call changes no stored data.
 */
package com.rentario.gallerylocker.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.rentario.gallerylocker.Activity.Installapplication;
import com.rentario.gallerylocker.Activity.UnlockedApplication;
import com.rentario.gallerylocker.R;
import com.rentario.gallerylocker.database.UnlockAppDatabase;
import com.rentario.gallerylocker.model.AppItem;

import java.util.ArrayList;

/**
 * An adapter for the main Application List
 */
public class AppLockAdapter extends RecyclerView.Adapter  {
    Context context;
    ArrayList<AppItem> apps;
    /**
     * Static and public, so every adapter instance and reloadLockedPackages share one list; each
     * reload replaces the list rather than editing it.
     */
    public static ArrayList<String> lockedPackages;
    View itemView;
    boolean lockEnabled = true;
    /**
     * Whether showLockDialog asks before Settings is unlocked.
     */
    private boolean showLockConfirm = true;
    AppLockDatabase lockStore;
    UnlockAppDatabase lockLog;
    AppItem currentApp;
    Typeface font;
    RecyclerView recyclerView;
    public AppLockAdapter(ArrayList<AppItem> dataModels, Context context, RecyclerView rview) {
        apps = dataModels;
        this.context = context;
        this.recyclerView = rview;
        lockStore = new AppLockDatabase(context);
        lockLog = new UnlockAppDatabase(context);
        lockedPackages = new ArrayList<>();
        // Fills the shared list at construction so the first bind shows current lock states.
        lockedPackages = lockStore.getPackageNames();
    }
    /**
     * Shows the Settings confirmation. The switch is put back to checked while the dialog is open,
     * so declining to unlock needs no further change. The builder uses
     * UnlockedApplication.instance as its context rather than the adapter's context. Any exception
     * while building or showing the dialog is printed and swallowed, leaving the switch checked.
     */
    private void showLockDialog(final int position,final SwitchCompat toggle) {
        try {
            // showLockConfirm is never changed in this class, so the dialog appears on every
            // Settings unlock.
            if (showLockConfirm) {
                toggle.setChecked(true);
                AlertDialog.Builder builder = new AlertDialog.Builder(UnlockedApplication.instance);
                builder.setMessage(R.string.settings_lock_info)
                        .setCancelable(false)
                        .setPositiveButton("Lock", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // "Lock" only closes the dialog; nothing is written, so the app
                                // stays locked.
                                dialog.cancel();
                                Installapplication.returnedFromSettings = false;
                            }
                        })
                        .setNegativeButton("Unlock", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                Installapplication.returnedFromSettings = false;
                                // Performs the same three writes, in the same order, as the
                                // non-Settings unlock path in bindApp. It then unchecks the switch
                                // and reloads the shared list so isLocked matches.
                                AppItem appItem = apps.get(position);
                                lockStore.addApp(appItem.getName(), appItem.getPackageName(), 2);
                                lockLog.updateStatus(appItem.getName(),appItem.getPackageName(),1);
                                lockStore.removeApp(appItem.getPackageName());
                                toggle.setChecked(false);
                                reloadLockedPackages(context);
                            }
                        });
                AlertDialog alert = builder.create();
                alert.setTitle("Notification");
                alert.show();
            }
        }catch (Exception e) {
            System.out.println("e"+e);
        }
    }
    /**
     * Opens a fresh AppLockDatabase on the given context and swaps the shared list for its current
     * package names. It needs only a context, so it can run without an adapter instance.
     */
    public static void reloadLockedPackages(Context context) {
        System.out.println("settotoototafsar");
        AppLockDatabase lockStore = new AppLockDatabase(context);
        lockedPackages = new ArrayList<>();
        lockedPackages = lockStore.getPackageNames();
    }
    /**
     * Exact, case-sensitive match of the package name against the shared list.
     */
    private boolean isLocked(String pkg) {
        if (lockedPackages.contains(pkg)) {
            return true;
        } else {
            return false;
        }
    }
    @Override
    public int getItemCount() {
        return apps.size();
    }
    public AppRowHolder inflateViewHolder(ViewGroup parent, int viewType) {
       // itemView holds only the most recently inflated row.
       itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.applicationlist_item,parent,false);
       return new AppRowHolder(itemView);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindApp((AppRowHolder) holder, position);
    }
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }
    public void bindApp(final AppRowHolder holder, final int position) {
        // currentApp is overwritten on every bind. The click listener below reads
        // apps.get(position) instead, so it is not tied to whichever row was bound last.
        currentApp = apps.get(position);
        // The font is loaded from assets again on each bind.
        font = Typeface.createFromAsset(context.getAssets(), "fonts/aqa.otf");
        holder.title.setText(currentApp.getName());
        holder.title.setTypeface(font);
        // If the package is not installed, getApplicationIcon throws NameNotFoundException. The
        // row then has no icon; its switch state and listener are still set below.
        try {
            // Special rows are chosen by display name, ignoring case. "Incoming Call" gets a
            // bundled icon with no package lookup, and "Package installer" gets its title replaced
            // by a string resource.
            if(currentApp.getName().equalsIgnoreCase("Incoming Call")){
                holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.incomingcall));
            }else if(currentApp.getName().equalsIgnoreCase("Package installer")){
                holder.title.setText(context.getResources().getString(R.string.install_uninstall));
                holder.icon.setImageDrawable(context.getPackageManager().getApplicationIcon(currentApp.getPackageName()));
            }
            else{
                holder.icon.setImageDrawable(context.getPackageManager().getApplicationIcon(currentApp.getPackageName()));
            }
        } catch (PackageManager.NameNotFoundException e) {
            holder.icon.setImageDrawable(null);
        }
        // Setting the state from code does not run the OnClickListener, so rebinding a row never
        // writes to the databases.
        if (isLocked(currentApp.getPackageName())) {
            holder.toggle.setChecked(true);
        } else {
            holder.toggle.setChecked(false);
        }
        holder.toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click is ignored if the list has shrunk to or below the position captured at
                // bind time.
                if (position < apps.size()) {
                    CompoundButton button = (CompoundButton) view;
                    // CompoundButton toggles itself before the click listener runs, so isChecked
                    // already holds the state the user chose: checked means lock, unchecked means
                    // unlock.
                    if(button.isChecked()) {
                        button.setChecked(true);
                        AppItem app = apps.get(position);
                        lockStore.addApp(app.getName(), app.getPackageName(), 1);
                        lockLog.updateStatus(app.getName(),app.getPackageName(),2);
                    } else {
                        // The app named Settings, matched ignoring case, is unlocked only through
                        // the dialog.
                        if(apps.get(position).getName().equalsIgnoreCase("Settings")){
                            showLockDialog(position,holder.toggle);
                        }else {
                            AppItem app = apps.get(position);
                            lockStore.addApp(app.getName(), app.getPackageName(), 2);
                            lockLog.updateStatus(app.getName(),app.getPackageName(),1);
                            lockStore.removeApp(app.getPackageName());

                            button.setChecked(false);
                        }
                    }
                    // Runs on every click, including before the Settings dialog is answered;
                    // its "Unlock" reloads again.
                    reloadLockedPackages(context);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return inflateViewHolder(viewGroup,i);
    }
}
