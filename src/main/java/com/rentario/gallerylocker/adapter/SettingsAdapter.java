/*
 * Fills the settings list, where the position decides each row's look and behavior. Row 0 shows an
 * action button in place of an icon. Rows 1 and 3 show a switch tied to the INTRUDERSELFE and
 * CLICKSOUND flags in AppPreferences. Rows 1 to 4 show an icon picked from icons and tinted from
 * iconColors by the same index. bindViewHolder restores each switch from its stored flag before
 * attaching a listener that writes changes back, so restoring a value does not store it again.
 * Every row except row 4 shows a separator line.
 */
package com.rentario.gallerylocker.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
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
import com.rentario.gallerylocker.R;
import com.rentario.gallerylocker.model.StringPair;
import com.rentario.gallerylocker.util2.AppPreferences;

import java.util.List;

public class SettingsAdapter extends RecyclerView.Adapter {

        // Tint colors for the setting icons
        String[] iconColors = {"#ffffff", "#80C4B5", "#6597EA", "#C297CD", "#F29488"};

        // Setting icon for each row
        int[] icons = {R.drawable.helpmv, R.drawable.intdur, R.drawable.ipass, R.drawable.sound, R.drawable.helpmv

        };

        /**
         * Indexed by position together with icons and iconColors, which hold five entries
         * each, so more than five items throws on bind.
         */
        private List<StringPair> items;
        Activity activity;

        // Settings row holder
        public class SettingsViewHolder extends RecyclerView.ViewHolder {

            // Title and description
            public TextView titleView;
            public TextView descriptionView;
            Button actionButton;
            /**
             * Starts hidden; bindViewHolder shows it only for rows 1 and 3.
             */
            SwitchCompat settingSwitch;
            ImageView lineView;
            ImageView iconView;

            // Constructor
            @SuppressLint("WrongConstant")
            public SettingsViewHolder(View view) {
                super(view);
                titleView = (TextView) view.findViewById(R.id.txtTitle);
                descriptionView = (TextView) view.findViewById(R.id.discrption);
                actionButton = (Button) view.findViewById(R.id.button1);
                actionButton.setVisibility(View.INVISIBLE);
                settingSwitch = (SwitchCompat) view.findViewById(R.id.settingcheckbox);
                settingSwitch.setVisibility(View.INVISIBLE);
                lineView = (ImageView) view.findViewById(R.id.lineimageview);
                iconView = (ImageView) view.findViewById(R.id.imageView1);
                // Hidden until bind, which shows it for every row except row 0.
                iconView.setVisibility(View.INVISIBLE);
                // Smaller switch on small screens
                if( HomeActivity.screenHeight <= 900) {
                    // Applied only when HomeActivity.screenHeight is 900 or less; larger screens
                    // keep the switch at its layout size.
                    settingSwitch.setSwitchMinWidth(45);
                    settingSwitch.setWidth(45);
                    settingSwitch.setHeight(25);
                }
            }
        }


        // Pass in the items
        public SettingsAdapter(List<StringPair> items, Activity activity) {
            this.items = items;
            this.activity = activity;

        }

        @SuppressLint("WrongConstant")
        private void setVisibilityByState(int state, ImageView view) {
            // Receives the row position, so only position 4 hides the view and every other
            // position shows it.
            if (state == 4) {
                view.setVisibility(View.INVISIBLE);
            } else {
                view.setVisibility(View.VISIBLE);
            }
        }

        private void updateSwitchState(int state, SettingsViewHolder holder) {
            // The position chooses which flag is read: position 1 checks INTRUDERSELFE and
            // position 3 checks CLICKSOUND. For example, position 3 with CLICKSOUND enabled is
            // checked, while position 1 with INTRUDERSELFE off stays unchecked even if CLICKSOUND
            // is on.
            if ((state == 1 && AppPreferences.isSettingEnabled(activity, "INTRUDERSELFE")) ||
                    (state == 3 && AppPreferences.isSettingEnabled(activity, "CLICKSOUND"))) {
                holder.settingSwitch.setChecked(true);
            } else {
                // Unchecked is set explicitly so a recycled switch never keeps a checked state
                // from another row.
                holder.settingSwitch.setChecked(false);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public SettingsViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
            SettingsViewHolder holder = new SettingsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_item_row, parent, false));
            return holder;
        }

        @SuppressLint("WrongConstant")
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindViewHolder((SettingsViewHolder) holder, position);
        }

        @SuppressLint("WrongConstant")
        public void bindViewHolder(final SettingsViewHolder holder, final int position) {
            // Retrieve a single item
            StringPair item = items.get(position);
            // Title and description
            holder.titleView.setText(item.getFirst());
            holder.descriptionView.setText(item.getSecond());
            // Only rows 1 and 3 have a switch
            if ( position != 1 &&  position != 3) {
                // Rows without a switch keep the holder's previous listener until the new one is
                // attached below; that new listener's default branch ignores changes.
                holder.settingSwitch.setVisibility(View.INVISIBLE);
            } else {
                holder.settingSwitch.setVisibility(View.VISIBLE);
                // Restore stored state, without the listener of the row the holder showed before
                holder.settingSwitch.setOnCheckedChangeListener(null);
                updateSwitchState(position, holder);
            }
            if (position==0) {
                holder.actionButton.setVisibility(View.VISIBLE);
                // Row 0 uses the button as its visual, with its label padded by leading spaces,
                // and hides the icon view.
                holder.actionButton.setBackgroundColor(Color.parseColor("#ffffff"));
                holder.actionButton.setText("        " + activity.getResources().getString(R.string.induderselfr));
                holder.iconView.setVisibility(View.INVISIBLE);
            }
            else{
                // Every other row shows its icon and hides the button, which undoes row 0's state
                // on a recycled holder.
                holder.iconView.setVisibility(View.VISIBLE);
                holder.actionButton.setVisibility(View.INVISIBLE);
            }
            // Set corresponding setting icon
            holder.iconView.setImageResource(icons[position]);
            // Tint the icon
            holder.iconView.setColorFilter(Color.parseColor(iconColors[position]));
            // Separator line
            // Passing the position means row 4 shows no separator.
            setVisibilityByState(position, holder.lineView);
            /**
             * Listen for switch changes
             */
            holder.settingSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                // Attached after the switch state is restored, so the restore does not fire it. It
                // captures this bind's position, and the holder's next bind replaces it.
                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    // Store values depending on position
                    switch (position) {
                        // Positions 1 and 3 are the rows that show a switch, and these keys are
                        // the ones updateSwitchState reads, so a stored change appears the next
                        // time the row binds.
                        case 1:
                            AppPreferences.setFlag(activity, "INTRUDERSELFE", isChecked);
                            break;
                        case 3:
                            AppPreferences.setFlag(activity, "CLICKSOUND", isChecked);
                            break;
                        // Rows 0, 2 and 4 have no visible switch, so any change reaching this
                        // listener stores nothing.
                        default:
                            // Do nothing
                            break;
                    }
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return inflateViewHolder(viewGroup, i);
        }
    }
