/*
 * Lists the apps that are currently locked, each as a GalleryItem whose title is the app name and
 * whose path is its package name, with a switch that starts on. Turning a switch off records the
 * unlock in UnlockAppDatabase, removes the row through removeItem, and deletes the package from
 * AppLockDatabase. The app named Settings first asks for confirmation. removeItem animates the
 * removal, rebinds every row a second later, and shows the empty-state icon and text once no items
 * remain.
 */
package com.rentario.gallerylocker.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentario.gallerylocker.Activity.Installapplication;
import com.rentario.gallerylocker.Activity.LockedApplication;
import com.rentario.gallerylocker.R;
import com.rentario.gallerylocker.database.UnlockAppDatabase;
import com.rentario.gallerylocker.view.GalleryItem;

import java.util.ArrayList;

public class LockedAppAdapter extends RecyclerView.Adapter {

    Context context;
    ArrayList<GalleryItem> items;
    View itemView;
    AppLockDatabase lockStore;
    UnlockAppDatabase lockLog;
    RecyclerView recyclerView;
    GalleryItem currentItem;
    ImageView emptyIcon;
    TextView emptyText;
    String emptyMessage;
    /**
     * Turned off by the first "Unlock" answer; from then on, showUnlockDialog does nothing for the
     * life of the adapter.
     */
    private boolean confirmLock = true;

    public LockedAppAdapter(ArrayList<GalleryItem> itemArray,Context context, RecyclerView recyclerview, ImageView emptyIcon, TextView emptyText) {
        items = itemArray;
        this.context =context;
        this.recyclerView = recyclerview;
        lockStore = new AppLockDatabase(context);
        lockLog = new UnlockAppDatabase(context);
        this.emptyIcon = emptyIcon;
        this.emptyText = emptyText;
        // Resolved once, so the empty state can be shown without another resource lookup.
        emptyMessage = context.getResources().getString(R.string.N0_Apps_R_Loked);
    }
    private void showUnlockDialog(final int position,final SwitchCompat toggle) {
        try {
            if (confirmLock) {
                // Putting the switch back to checked re-runs the change listener with checked
                // true, which it ignores.
                toggle.setChecked(true);
                AlertDialog.Builder builder = new AlertDialog.Builder(LockedApplication.instance);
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
                        }).setNegativeButton("Unlock", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // Cleared before the switch is unchecked below. setChecked(false)
                                // re-enters the change listener, which calls this method again for
                                // Settings, and the cleared flag makes that nested call do nothing
                                // instead of opening a second dialog.
                                confirmLock = false;
                                Installapplication.returnedFromSettings = false;
                                // position is the adapter position current when the dialog was
                                // opened.
                                GalleryItem item = items.get(position);
                                toggle.setChecked(false);
                                lockLog.updateStatus(item.getTitle(),item.getPath(),1);
                                removeItem(item);
                                lockStore.removeApp(item.getPath());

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
    @Override
    public int getItemCount() {
        return items.size();
    }
    public AppCompactHolder inflateViewHolder(ViewGroup parent, int viewType) {
        itemView = LayoutInflater.from(parent.getContext()).inflate( R.layout.applicationlist_item,parent,false);
        return new AppCompactHolder(itemView);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindApp((AppCompactHolder) holder,position);
    }
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }
    public void bindApp(final AppCompactHolder holder, final int position) {
        currentItem = items.get(position);
        holder.title.setText(currentItem.getTitle());
        try {
            if(currentItem.getTitle().equalsIgnoreCase("Incoming Call")){
                holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.incomingcall));
            }else if(currentItem.getTitle().equalsIgnoreCase("Package installer")){
                holder.title.setText(context.getResources().getString(R.string.install_uninstall));
                holder.icon.setImageDrawable(context.getPackageManager().getApplicationIcon(currentItem.getPath()));
            }
            else{
                holder.icon.setImageDrawable(context.getPackageManager().getApplicationIcon(currentItem.getPath()));
            }
        } catch (PackageManager.NameNotFoundException e) {
            holder.icon.setImageDrawable(null);
        }
        // Set before the new listener is attached. On a recycled holder this may fire the previous
        // listener with checked true, which that listener ignores.
        holder.toggle.setChecked(true);
        holder.toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                // Only unchecking acts. The row's current position counts earlier removals;
                // it is NO_POSITION once the row itself is removed.
                int current = holder.getAdapterPosition();
                if (current != RecyclerView.NO_POSITION && current < items.size() && !checked) {
                    GalleryItem item = items.get(current);
                    if(item.getTitle().equalsIgnoreCase("Settings")){
                        showUnlockDialog(current,holder.toggle);
                    }else {
                        // The switch is already off here, so this call changes nothing and does
                        // not re-enter the listener.
                        holder.toggle.setChecked(false);
                        lockLog.updateStatus(item.getTitle(), item.getPath(), 1);
                        removeItem(item);
                        lockStore.removeApp(item.getPath());
                    }
                }
            }
        });
    }
    @SuppressLint("WrongConstant")
    public void removeItem(GalleryItem item) {
        // Removes the first element equal to item. If none matches, the list is untouched and only
        // the delayed refresh below runs.
        int index = items.indexOf(item);
        if (index != -1) {
            items.remove(index);
            notifyItemRemoved(index);
        }
        // notifyItemRemoved animates the removal, and a second later a full refresh rebinds all
        // rows. The Handler uses the calling thread's Looper, so this must run on a thread that
        // has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        }, 1000);
        // The empty state is shown only here and is never hidden by this adapter.
        if (items.size() == 0) {
            emptyIcon.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.VISIBLE);
            emptyIcon.setImageResource(R.drawable.lockedappicon);
            emptyText.setText(emptyMessage);
        }
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return inflateViewHolder(viewGroup,i);
    }
}
