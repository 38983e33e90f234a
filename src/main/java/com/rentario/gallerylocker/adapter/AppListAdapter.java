package com.rentario.gallerylocker.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.rentario.gallerylocker.Activity.Installapplication;
import com.rentario.gallerylocker.R;
import com.rentario.gallerylocker.database.UnlockAppDatabase;
import com.rentario.gallerylocker.model.AppInfo;
import com.rentario.gallerylocker.util2.AppPreferences;

import java.util.ArrayList;

/**
 * App lock list. Each toggle adds or removes a package in lockStore, records a status in lockLog,
 * and then reloads the static packageNames cache that decides toggle state.
 */
public class AppListAdapter extends RecyclerView.Adapter {

	// View, the last inflated row.
	View inflatedView;
	// AppInfo, current item.
	AppInfo currentItem;
	// AppLockDatabase, reference to the locked apps database
	AppLockDatabase lockStore;
	// UnlockAppDatabase, reference to the logged apps database
	UnlockAppDatabase lockLog;
	// ArrayList, used to store a list of installed apps.
	ArrayList<AppInfo> items;
	// Integer, use to set app list categories to items
	final static int CATEGORY_ROW_ONE = 0;
	/**
	 * Only used to pick the divider text. Whether a row is a divider depends on
	 * Installapplication.appCount.
	 */
	final static int CATEGORY_ROW_TWO = 5;
	// Context
	Context context;
	// RecyclerView
	RecyclerView recyclerView;
	// Whether category rows are shown as dividers
	boolean showSpecialRows = true;
	// Typeface
	Typeface typeface;
	// ArrayList used to store a list of apps package names
	public static ArrayList<String> packageNames;

	public AppListAdapter(ArrayList<AppInfo> items, Context context, RecyclerView recyclerView, boolean showSpecialRows) {
		this.items = items;
        this.context = context;
        this.recyclerView = recyclerView;
        this.showSpecialRows = showSpecialRows;
		this.lockStore = new AppLockDatabase(context);
		this.lockLog = new UnlockAppDatabase(context);
        packageNames = new ArrayList<String>();
		// packageNames is static and shared, so the last constructor or refreshPackageNames call
		// decides what every instance sees.
		this.packageNames = lockStore.getPackageNames();
	}

	/**
	 * Reloads locked package names from the database. Called after every toggle click so
	 * isPackageListed reflects the change.
	 */
	public static void refreshPackageNames(Context context) {
		System.out.println("settotoototafsar");

		AppLockDatabase lockStore = new AppLockDatabase(context);
		packageNames = new ArrayList<String>();
		packageNames = lockStore.getPackageNames();

	}

	// This method is used to show the lock information dialog
	private void showLockInfoDialog(final AppInfo app, final View view) {

		// Shown when Settings is toggled off. Lock leaves the toggle checked as bindViewHolder set
		// it. Unlock logs status 1, unchecks the toggle, removes the package and reloads the
		// cache. The dialog is not cancelable, so one of the two buttons must be chosen.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

		// Dialog style
		alertDialogBuilder.setMessage(R.string.settings_lock_info)
				.setCancelable(false)
				.setPositiveButton("Lock", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				})
				.setNegativeButton("Unlock", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						// Perform action
						lockLog.updateStatus(app.getName(), app.getPackageName(), 1);
						((CompoundButton) view).setChecked(false);
						lockStore.removeApp(app.getPackageName());
						refreshPackageNames(context);
					}
				});

		// Create dialog box
		AlertDialog alertDialog = alertDialogBuilder.create();

		alertDialog.setTitle("Notification");

		alertDialog.show();

	}

	private boolean isPackageListed(String packageName) {

		// Checks the cached list, not the database, so it is current only after a refresh.
		if (packageNames.contains(packageName))
			return true;
		else
			return false;

	}

	// This method is used to return the application label
	@SuppressLint("WrongConstant")
	private String getAppLabel(String packageName) {

		// Stays empty when the package is not installed.
		String applicationLabel = "";

		try
		{
			PackageManager packageManager = context.getPackageManager();

			ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, packageManager.GET_META_DATA);
			applicationLabel = (String) packageManager.getApplicationLabel(applicationInfo);

		} catch (final PackageManager.NameNotFoundException e)
		{
			// No package name
		}

		return applicationLabel;

	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	public AppViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
		AppViewHolder holder = null;
		inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.applicationlist_item, parent, false);
		holder = new AppViewHolder(inflatedView);
		return holder;
	}

	@SuppressLint("WrongConstant")
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindViewHolder((AppViewHolder) holder,position);
	}

	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
	}

	@SuppressLint("WrongConstant")
	public void bindViewHolder(final AppViewHolder holder, final int position) {

		// Get data item from a given position
		currentItem = (AppInfo) items.get(position);

		// Turns an appCount of 6 into 5, the same value as CATEGORY_ROW_TWO. This changes a shared
		// static on every bind.
		if(Installapplication.appCount == 6){
			Installapplication.appCount = Installapplication.appCount-1;
		}

		// Check if item at current position is a category divider
		if ((position == CATEGORY_ROW_ONE
				|| position == Installapplication.appCount) || currentItem.getPackageName().equalsIgnoreCase("SPACE")) {

			// Show dividers
			if (showSpecialRows) {
				// Divider rows are position 0, the position equal to appCount, or any item whose
				// package is "SPACE". Text: position 0 gives Advanced, position 5 gives
				// GalleryApps, anything else gives chatapps.
				holder.container.setVisibility(View.GONE);
				holder.divider.setVisibility(View.VISIBLE);

				// Categories
				if (position == CATEGORY_ROW_ONE) {
					holder.divider.setText(context.getResources().getString(R.string.Advanced));
				} else if (position == CATEGORY_ROW_TWO) {
					holder.divider.setText(context.getResources().getString(R.string.GalleryApps));
				}else {
					holder.divider.setText(context.getResources().getString(R.string.chatapps));
				}

			} else {
				// Show as a normal row
				holder.container.setVisibility(View.VISIBLE);
				// With special rows off, divider items render as ordinary rows.
				holder.divider.setVisibility(View.INVISIBLE);
				holder.changeImage.setVisibility(View.INVISIBLE);
			}

		} else {
			holder.container.setVisibility(View.VISIBLE);
			holder.divider.setVisibility(View.INVISIBLE);
			holder.changeImage.setVisibility(View.INVISIBLE);
		}

		// Set View font
		typeface = Typeface.createFromAsset(context.getAssets(), "fonts/aqa.otf");

		holder.title.setText(getAppLabel(currentItem.getPackageName()));
		holder.title.setTypeface(typeface);

		try {

			// Incoming Call gets a bundled drawable and a fixed title instead of package manager
			// lookups.
			if (currentItem.getName().equalsIgnoreCase("Incoming Call")) {
				holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.incomingcall));
				holder.title.setText("Incoming Call");
			}else if (currentItem.getName().equalsIgnoreCase("Package installer")) {
				holder.title.setText(context.getResources().getString(R.string.install_uninstall));
				// getApplicationIcon throws NameNotFoundException for a missing package. The catch
				// then clears the icon; toggle state and listener are still set below.
				holder.icon.setImageDrawable(context.getPackageManager().getApplicationIcon(currentItem.getPackageName()));
			}else {
				holder.icon.setImageDrawable(context.getPackageManager().getApplicationIcon(currentItem.getPackageName()));
				holder.title.setText(getAppLabel(currentItem.getPackageName()));
			}

		} catch (final PackageManager.NameNotFoundException e) {
			// If package cannot be found
			holder.icon.setImageDrawable(null);
		}

		// Check state of toggle button
		if (isPackageListed(currentItem.getPackageName())) {
			holder.toggle.setChecked(true);
		} else {
			holder.toggle.setChecked(false);
		}

		// Set click listener
		holder.toggle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// Find current item
				AppInfo app = (AppInfo) items.get(position);

				// CompoundButton flips its state before onClick runs, so isChecked is already
				// the new state.
				CompoundButton toggle = (CompoundButton) view;

				// Lock selected app
				if (toggle.isChecked()) {

					// Locking stores the app with 1 and logs status 2. Incoming Call also sets
					// the INCOMINGALL flag.
					toggle.setChecked(true);
					lockStore.addApp(app.getName(), app.getPackageName(), 1);
					lockLog.updateStatus(app.getName(), app.getPackageName(), 2);
					if(app.getName().equalsIgnoreCase("Incoming Call")){
						AppPreferences.setFlag(context, "INCOMINGALL", true);
					}

				} else {

					// Settings cannot be unlocked in one tap. The toggle is re-checked and the
					// confirmation dialog decides.
					if (app.getName().equalsIgnoreCase("Settings")){
						toggle.setChecked(true);
						showLockInfoDialog(app, view);
					}
					else {
						// Update logger.
						lockLog.updateStatus(app.getName(), app.getPackageName(), 1);
						toggle.setChecked(false);
						lockStore.removeApp(app.getPackageName());
						if(app.getName().equalsIgnoreCase("Incoming Call")){
							AppPreferences.setFlag(context, "INCOMINGALL", false);
						}

					}

				}

				// Update packages local list.
				AppListAdapter.refreshPackageNames(context);

			}

		});

	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		return inflateViewHolder(viewGroup, i);
	}

}
