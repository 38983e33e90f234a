/*
 * Lists selectable languages and, when a row is tapped, asks for confirmation before switching the
 * app's language and relaunching it. Each bind stores its TitleHolder on the holder so the click
 * handler can find the row's index. The language position stored in AppPreferences decides which
 * row shows the selected icons. Confirming stores that position and the title, maps the position
 * through languageCodes to a code, stores the code, starts the launch intent and finishes the
 * current activity, so the list's row order has to match languageCodes.
 */
package com.rentario.gallerylocker.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentario.gallerylocker.Activity.ActivityRegistry;
import com.rentario.gallerylocker.Activity.LanguageList;
import com.rentario.gallerylocker.R;
import com.rentario.gallerylocker.model.TitleHolder;
import com.rentario.gallerylocker.util2.AppPreferences;

import java.util.ArrayList;

public class LanguageAdapter extends RecyclerView.Adapter {

        private ArrayList<TitleHolder> languages;
        Typeface typeface;
        /**
         * Static, so every instance shares it; each constructor call replaces it, and dialogs and
         * restarts use the activity passed most recently.
         */
        private static Activity activity;
        public class LanguageViewHolder extends RecyclerView.ViewHolder {

            // Text
            public TextView nameView;
            ImageView languageIconView;
            ImageView selectedIconView;
            /**
             * Set in bindViewHolder, so after recycling it refers to the item this holder
             * currently shows.
             */
            public TitleHolder language;


            public LanguageViewHolder(View view) {
                super(view);

                nameView = (TextView) view.findViewById(R.id.counteryname);
                languageIconView = (ImageView) view.findViewById(R.id.lanmark);
                selectedIconView = (ImageView) view.findViewById(R.id.selectlanguage);

                view.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view)
                    {
                        // indexOf compares with equals and returns the first match, so if the list
                        // holds equal items the first one's index is used.
                        int clickedPosition=languages.indexOf(language);
                        showRestartDialog(clickedPosition, languages.get(clickedPosition).getTitle());
                    }
                });
            }
        }
        /**
         * Indexed by list position. Position 0 takes LanguageList.currentLanguage as read when
         * this adapter is built, position 1 gives "en" and position 2 gives "de". Confirming a row
         * beyond the end of this array throws.
         */
        final String[] languageCodes = {LanguageList.currentLanguage, "en", "de", "es", "fr", "pt", "ru",
                "it", "ptBR", "hi", "ar", "ko", "zh", "ja"};

        // Pass in the language list
        public LanguageAdapter(ArrayList<TitleHolder> languages, Activity activity) {
            this.languages = languages;
            LanguageAdapter.activity = activity;
            // Loaded once per adapter and reused for every row.
            typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/aqa.otf");
        }

        // Used to display a restart dialog
        private void showRestartDialog(final int position, final String language) {

            android.support.v7.app.AlertDialog.Builder alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(activity);

            // Dialog style
            alertDialogBuilder
                    .setMessage(R.string.language_Notice)
                    .setCancelable(false)
                    .setPositiveButton(activity.getResources().getString(R.string.Restart), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            // Called before the preferences are written and the new launch intent
                            // is started.
                            ActivityRegistry.finishAllActivities();

                            // Store changes and restart
                            AppPreferences.setLanPosition(activity, position);
                            // The title is stored as text, while the position stored above is what
                            // bindViewHolder compares to mark the selected row.
                            AppPreferences.setLastName(activity, ""+language);
                            // Turns the row position into a code, so position 1 passes "en".
                            restartWithLanguage(languageCodes[position]);


                        }
                    })
                    .setNegativeButton(activity.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Cancel only closes the dialog and stores nothing.
                            dialog.cancel();
                        }
                    });

            // Create dialog box
            android.support.v7.app.AlertDialog alertDialog = alertDialogBuilder.create();

            alertDialog.setTitle(R.string.language_title);

            alertDialog.show();

        }

        // Restarts the app to apply new language settings
        @SuppressLint("WrongConstant")
        private void restartWithLanguage(String languageCode) {

            // Store new language
            AppPreferences.setLanguageCode(activity, languageCode);

            // Trigger intent with flags
            Intent intent = activity.getBaseContext().getPackageManager()
                    .getLaunchIntentForPackage( activity.getBaseContext().getPackageName() );

            // Clear app stack
            intent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );

            // Start the app again.
            activity.startActivity(intent);
            // Finished after startActivity so this screen leaves the stack;
            // FLAG_ACTIVITY_CLEAR_TOP only clears activities stacked above an existing instance of
            // the launch activity.
            activity.finish();

        }

        @Override
        public int getItemCount() {
            return languages.size();
        }

        public LanguageViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with a null root, so the layout's root attributes produce no parent
            // LayoutParams; RecyclerView assigns default ones when it adds the row.
            LanguageViewHolder holder = new LanguageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.languageadpter, null));
            return holder;
        }

        // Replace the contents of a view (invoked by the layout manager)
        @SuppressLint("WrongConstant")
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindViewHolder((LanguageViewHolder) holder,position);
        }

        // Replace the contents of a view (invoked by the layout manager)
        @SuppressLint("WrongConstant")
        public void bindViewHolder(final LanguageViewHolder holder, final int position) {

            // Retrieve a single item
            TitleHolder item = languages.get(position);

            // Country name
            holder.nameView.setText(item.getTitle());
            holder.nameView.setTypeface(typeface);

            // Check selected item
            if (AppPreferences.getLanPosition(activity) == position) {
                // Only the row whose position equals the stored language position shows both
                // icons. Every other row hides them, which also clears icons left on recycled
                // holders.
                holder.selectedIconView.setVisibility(View.VISIBLE);
                holder.languageIconView.setVisibility(View.VISIBLE);
            } else {
                holder.selectedIconView.setVisibility(View.INVISIBLE);
                holder.languageIconView.setVisibility(View.INVISIBLE);
            }

            // Stored last so that the click handler's indexOf finds this row's item.
            holder.language = item;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return inflateViewHolder(viewGroup, i);
        }
    }
