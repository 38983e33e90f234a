/*
 * Lets the user pick one of sixteen colors from GalleryUtils.colors as the theme color. When the
 * view is created, each swatch is tinted with its color, and the large indicator and the tick mark
 * are restored from the stored color index. A swatch click shows its tick, tints the indicator,
 * stores the index, sets the theme type to "ONE" and the counter to 1000. It then asks
 * GalleryFragment to rebuild its grid and Theamemain to update its menu. The apply button shows a
 * toast and writes selectedIndex again.
 */
package com.rentario.gallerylocker.controller;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.rentario.gallerylocker.Activity.Theamemain;
import com.rentario.gallerylocker.R;
import com.rentario.gallerylocker.util2.AppPreferences;
import com.rentario.gallerylocker.util.GalleryUtils;

public class ThemeColorFragment extends Fragment {
    /**
     * Large circle showing the current color. onCreateView looks it up before initComponent
     * because initComponent tints it straight away.
     */
    ImageView circleIndicator;
    public static int lastTheme;
    /**
     * Set each time the view is created.
     */
    public static ThemeColorFragment instance;
    View rootView;
    /**
     * Index into GalleryUtils.colors of the swatch last picked in this fragment, starting at the
     * stored theme color.
     */
    int selectedIndex = 0;
    /**
     * Filled by showTick on each call; these stay null until the first call.
     */
    ImageView tick1;
    ImageView tick10;
    ImageView tick11;
    ImageView tick12;
    ImageView tick13;
    ImageView tick14;
    ImageView tick15;
    ImageView tick16;
    ImageView tick2;
    ImageView tick3;
    ImageView tick4;
    ImageView tick5;
    ImageView tick6;
    ImageView tick7;
    ImageView tick8;
    ImageView tick9;

    /**
     * Needs rootView and circleIndicator already set, which onCreateView arranges. Reads
     * GalleryUtils.colors at indexes 0 to 15, so that array must hold at least sixteen entries.
     * Each entry must be in a form Color.parseColor accepts, or the call throws
     * IllegalArgumentException.
     */
    private void initComponent() {


        // View cN shows colors[N - 1], so c1 is index 0 and c16 is index 15; the click listeners
        // below use the same mapping.
        ImageView colorView1 = (ImageView) this.rootView.findViewById(R.id.c1);
        ImageView colorView2 = (ImageView) this.rootView.findViewById(R.id.c2);
        ImageView colorView3 = (ImageView) this.rootView.findViewById(R.id.c3);
        ImageView colorView4 = (ImageView) this.rootView.findViewById(R.id.c4);
        ImageView colorView5 = (ImageView) this.rootView.findViewById(R.id.c5);
        ImageView colorView6 = (ImageView) this.rootView.findViewById(R.id.c6);
        ImageView colorView7 = (ImageView) this.rootView.findViewById(R.id.c7);
        ImageView colorView8 = (ImageView) this.rootView.findViewById(R.id.c8);
        ImageView colorView9 = (ImageView) this.rootView.findViewById(R.id.c9);
        ImageView colorView10 = (ImageView) this.rootView.findViewById(R.id.c10);
        ImageView colorView11 = (ImageView) this.rootView.findViewById(R.id.c11);
        ImageView colorView12 = (ImageView) this.rootView.findViewById(R.id.c12);
        ImageView colorView13 = (ImageView) this.rootView.findViewById(R.id.c13);
        ImageView colorView14 = (ImageView) this.rootView.findViewById(R.id.c14);
        ImageView colorView15 = (ImageView) this.rootView.findViewById(R.id.c15);
        ImageView colorView16 = (ImageView) this.rootView.findViewById(R.id.c16);


        // Each swatch is tinted once here. Afterwards only the indicator and the ticks change,
        // never the swatches.
        colorView1.setColorFilter(Color.parseColor(GalleryUtils.colors[0]));
        colorView2.setColorFilter(Color.parseColor(GalleryUtils.colors[1]));
        colorView3.setColorFilter(Color.parseColor(GalleryUtils.colors[2]));
        colorView4.setColorFilter(Color.parseColor(GalleryUtils.colors[3]));
        colorView5.setColorFilter(Color.parseColor(GalleryUtils.colors[4]));
        colorView6.setColorFilter(Color.parseColor(GalleryUtils.colors[5]));
        colorView7.setColorFilter(Color.parseColor(GalleryUtils.colors[6]));
        colorView8.setColorFilter(Color.parseColor(GalleryUtils.colors[7]));
        colorView9.setColorFilter(Color.parseColor(GalleryUtils.colors[8]));
        colorView10.setColorFilter(Color.parseColor(GalleryUtils.colors[9]));
        colorView11.setColorFilter(Color.parseColor(GalleryUtils.colors[10]));
        colorView12.setColorFilter(Color.parseColor(GalleryUtils.colors[11]));
        colorView13.setColorFilter(Color.parseColor(GalleryUtils.colors[12]));
        colorView14.setColorFilter(Color.parseColor(GalleryUtils.colors[13]));
        colorView15.setColorFilter(Color.parseColor(GalleryUtils.colors[14]));
        colorView16.setColorFilter(Color.parseColor(GalleryUtils.colors[15]));

        // 1000 is stored when an image theme rather than a color is selected
        if (AppPreferences.getNoThemeColor(getActivity()) != 1000) {
            // Any stored color other than 1000 is used directly as an index into colors, so it
            // must lie between 0 and colors.length - 1 or this line throws.
            this.circleIndicator.setColorFilter(Color.parseColor(GalleryUtils.colors[AppPreferences.getNoThemeColor(getActivity())]));
        } else {
            // With 1000 stored, the indicator falls back to the first color even though no tick is
            // shown.
            this.circleIndicator.setColorFilter(Color.parseColor(GalleryUtils.colors[0]));
        }
        // Stored color indexes start at 0 while showTick numbers marks from 1: stored color 0
        // shows t1, 15 shows t16. A stored value outside 0..15 leaves every mark hidden.
        showTick(AppPreferences.getNoThemeColor(getActivity()) + 1);
        // A stored 1000 also lands here, so selectedIndex becomes 1000 and the apply button writes
        // 1000 back until a swatch is picked.
        this.selectedIndex = AppPreferences.getNoThemeColor(getActivity());


        // All sixteen listeners run the same steps in the same order. Preferences are written
        // before refreshGrid and syncMenuVisibility, so anything those calls read from
        // AppPreferences already holds the new choice.
        colorView1.setOnClickListener(new View.OnClickListener() {
            // Swatch 1 shows tick t1, stores index 0 and tints with colors[0]. This is the only
            // handler that tints the indicator once; the others tint it white first and then with
            // their color.
            public void onClick(View arg0) {
                // showTick hides the other fifteen marks before showing t1, so only one mark is
                // visible after any pick.
                ThemeColorFragment.this.showTick(1);
                // selectedIndex is always one less than the number passed to showTick.
                ThemeColorFragment.this.selectedIndex = 0;
                // Tinted from the same index that is stored next, so the indicator and the saved
                // value agree.
                ThemeColorFragment.this.circleIndicator.setColorFilter(Color.parseColor(GalleryUtils.colors[0]));
                // initComponent reads this value back on the next view creation to restore the
                // tick and the indicator.
                AppPreferences.setNoThemeColor(ThemeColorFragment.this.getActivity(), ThemeColorFragment.this.selectedIndex);
                // GalleryFragment shifts the counter after deletions only while the type is "TWO",
                // so after a color pick deletions leave the counter alone.
                AppPreferences.setThemeType(ThemeColorFragment.this.getActivity(), "ONE");
                // Every swatch writes the same 1000 here, whichever color was picked.
                AppPreferences.setCounter(ThemeColorFragment.this.getActivity(), 1000);
                // refreshGrid does nothing if GalleryFragment's view has never been created, since
                // its adapter is still null.
                GalleryFragment.refreshGrid();
                Theamemain.syncMenuVisibility();

            }
        });
        // Swatch 2 shows t2, stores index 1 and tints with colors[1]. A stored 1 later restores t2
        // through showTick(1 + 1).
        colorView2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                ThemeColorFragment.this.showTick(2);
                ThemeColorFragment.this.selectedIndex = 1;
                // The white tint is replaced by the next line before the handler returns, so the
                // indicator ends up showing colors[1].
                ThemeColorFragment.this.circleIndicator.setColorFilter(Color.parseColor("#ffffff"));
                ThemeColorFragment.this.circleIndicator.setColorFilter(Color.parseColor(GalleryUtils.colors[1]));
                AppPreferences.setNoThemeColor(ThemeColorFragment.this.getActivity(), ThemeColorFragment.this.selectedIndex);
                AppPreferences.setThemeType(ThemeColorFragment.this.getActivity(), "ONE");
                AppPreferences.setCounter(ThemeColorFragment.this.getActivity(), 1000);
                GalleryFragment.refreshGrid();
                Theamemain.syncMenuVisibility();

            }
        });
        // Swatch 3 shows t3, stores index 2 and tints with colors[2].
        colorView3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                ThemeColorFragment.this.showTick(3);
                ThemeColorFragment.this.selectedIndex = 2;
                ThemeColorFragment.this.circleIndicator.setColorFilter(Color.parseColor("#ffffff"));
                ThemeColorFragment.this.circleIndicator.setColorFilter(Color.parseColor(GalleryUtils.colors[2]));
                AppPreferences.setNoThemeColor(ThemeColorFragment.this.getActivity(), ThemeColorFragment.this.selectedIndex);
                AppPreferences.setThemeType(ThemeColorFragment.this.getActivity(), "ONE");
                AppPreferences.setCounter(ThemeColorFragment.this.getActivity(), 1000);
                GalleryFragment.refreshGrid();
                Theamemain.syncMenuVisibility();

            }
        });
        // Swatch 4 shows t4, stores index 3 and tints with colors[3]. Its steps match swatch 1
        // apart from the extra white tint.
        colorView4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                ThemeColorFragment.this.showTick(4);
                ThemeColorFragment.this.selectedIndex = 3;
                ThemeColorFragment.this.circleIndicator.setColorFilter(Color.parseColor("#ffffff"));
                ThemeColorFragment.this.circleIndicator.setColorFilter(Color.parseColor(GalleryUtils.colors[3]));
                AppPreferences.setNoThemeColor(ThemeColorFragment.this.getActivity(), ThemeColorFragment.this.selectedIndex);
                AppPreferences.setThemeType(ThemeColorFragment.this.getActivity(), "ONE");
                AppPreferences.setCounter(ThemeColorFragment.this.getActivity(), 1000);
                GalleryFragment.refreshGrid();
                Theamemain.syncMenuVisibility();

            }
        });
        // Swatch 5 shows t5, stores index 4 and tints with colors[4]. Changing the index here
        // without changing the showTick number would put the restored tick on a different swatch
        // after the view is recreated.
        colorView5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                ThemeColorFragment.this.showTick(5);
                ThemeColorFragment.this.selectedIndex = 4;
                ThemeColorFragment.this.circleIndicator.setColorFilter(Color.parseColor("#ffffff"));
                ThemeColorFragment.this.circleIndicator.setColorFilter(Color.parseColor(GalleryUtils.colors[4]));
                AppPreferences.setNoThemeColor(ThemeColorFragment.this.getActivity(), ThemeColorFragment.this.selectedIndex);
                AppPreferences.setThemeType(ThemeColorFragment.this.getActivity(), "ONE");
                AppPreferences.setCounter(ThemeColorFragment.this.getActivity(), 1000);
                GalleryFragment.refreshGrid();
                Theamemain.syncMenuVisibility();

            }
        });
        // Swatch 6 shows t6, stores index 5 and tints with colors[5].
        colorView6.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                ThemeColorFragment.this.showTick(6);
                ThemeColorFragment.this.selectedIndex = 5;
                ThemeColorFragment.this.circleIndicator.setColorFilter(Color.parseColor("#ffffff"));
                ThemeColorFragment.this.circleIndicator.setColorFilter(Color.parseColor(GalleryUtils.colors[5]));
                AppPreferences.setNoThemeColor(ThemeColorFragment.this.getActivity(), ThemeColorFragment.this.selectedIndex);
                AppPreferences.setThemeType(ThemeColorFragment.this.getActivity(), "ONE");
                AppPreferences.setCounter(ThemeColorFragment.this.getActivity(), 1000);
                GalleryFragment.refreshGrid();
                Theamemain.syncMenuVisibility();

            }
        });
        // Swatch 7 shows t7, stores index 6 and tints with colors[6]. Like every swatch, it
        // overwrites whatever theme type was stored before.
        colorView7.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                ThemeColorFragment.this.showTick(7);
                ThemeColorFragment.this.selectedIndex = 6;
                ThemeColorFragment.this.circleIndicator.setColorFilter(Color.parseColor("#ffffff"));
                ThemeColorFragment.this.circleIndicator.setColorFilter(Color.parseColor(GalleryUtils.colors[6]));
                AppPreferences.setNoThemeColor(ThemeColorFragment.this.getActivity(), ThemeColorFragment.this.selectedIndex);
                AppPreferences.setThemeType(ThemeColorFragment.this.getActivity(), "ONE");
                AppPreferences.setCounter(ThemeColorFragment.this.getActivity(), 1000);
                GalleryFragment.refreshGrid();
                Theamemain.syncMenuVisibility();

            }
        });
        // Swatch 8 shows t8, stores index 7 and tints with colors[7].
        colorView8.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                ThemeColorFragment.this.showTick(8);
                ThemeColorFragment.this.selectedIndex = 7;
                ThemeColorFragment.this.circleIndicator.setColorFilter(Color.parseColor("#ffffff"));
                ThemeColorFragment.this.circleIndicator.setColorFilter(Color.parseColor(GalleryUtils.colors[7]));
                AppPreferences.setNoThemeColor(ThemeColorFragment.this.getActivity(), ThemeColorFragment.this.selectedIndex);
                AppPreferences.setThemeType(ThemeColorFragment.this.getActivity(), "ONE");
                AppPreferences.setCounter(ThemeColorFragment.this.getActivity(), 1000);
                GalleryFragment.refreshGrid();
                Theamemain.syncMenuVisibility();

            }
        });
        // Swatch 9 shows t9, stores index 8 and tints with colors[8].
        colorView9.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                ThemeColorFragment.this.showTick(9);
                ThemeColorFragment.this.selectedIndex = 8;
                ThemeColorFragment.this.circleIndicator.setColorFilter(Color.parseColor("#ffffff"));
                ThemeColorFragment.this.circleIndicator.setColorFilter(Color.parseColor(GalleryUtils.colors[8]));
                AppPreferences.setNoThemeColor(ThemeColorFragment.this.getActivity(), ThemeColorFragment.this.selectedIndex);
                AppPreferences.setThemeType(ThemeColorFragment.this.getActivity(), "ONE");
                AppPreferences.setCounter(ThemeColorFragment.this.getActivity(), 1000);
                GalleryFragment.refreshGrid();
                Theamemain.syncMenuVisibility();


            }
        });
        // Swatch 10 shows t10, stores index 9 and tints with colors[9].
        colorView10.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                ThemeColorFragment.this.showTick(10);
                ThemeColorFragment.this.selectedIndex = 9;
                ThemeColorFragment.this.circleIndicator.setColorFilter(Color.parseColor("#ffffff"));
                ThemeColorFragment.this.circleIndicator.setColorFilter(Color.parseColor(GalleryUtils.colors[9]));
                // Stored as 9, so on the next view creation initComponent calls showTick(10) and
                // tints the indicator with colors[9].
                AppPreferences.setNoThemeColor(ThemeColorFragment.this.getActivity(), ThemeColorFragment.this.selectedIndex);
                AppPreferences.setThemeType(ThemeColorFragment.this.getActivity(), "ONE");
                AppPreferences.setCounter(ThemeColorFragment.this.getActivity(), 1000);
                GalleryFragment.refreshGrid();
                Theamemain.syncMenuVisibility();

            }
        });
        // Swatch 11 shows t11, stores index 10 and tints with colors[10].
        colorView11.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                ThemeColorFragment.this.showTick(11);
                ThemeColorFragment.this.selectedIndex = 10;
                ThemeColorFragment.this.circleIndicator.setColorFilter(Color.parseColor("#ffffff"));
                ThemeColorFragment.this.circleIndicator.setColorFilter(Color.parseColor(GalleryUtils.colors[10]));
                AppPreferences.setNoThemeColor(ThemeColorFragment.this.getActivity(), ThemeColorFragment.this.selectedIndex);
                AppPreferences.setThemeType(ThemeColorFragment.this.getActivity(), "ONE");
                AppPreferences.setCounter(ThemeColorFragment.this.getActivity(), 1000);
                GalleryFragment.refreshGrid();
                Theamemain.syncMenuVisibility();

            }
        });
        // Swatch 12 shows t12, stores index 11 and tints with colors[11].
        colorView12.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                ThemeColorFragment.this.showTick(12);
                ThemeColorFragment.this.selectedIndex = 11;
                ThemeColorFragment.this.circleIndicator.setColorFilter(Color.parseColor("#ffffff"));
                ThemeColorFragment.this.circleIndicator.setColorFilter(Color.parseColor(GalleryUtils.colors[11]));
                AppPreferences.setNoThemeColor(ThemeColorFragment.this.getActivity(), ThemeColorFragment.this.selectedIndex);
                AppPreferences.setThemeType(ThemeColorFragment.this.getActivity(), "ONE");
                AppPreferences.setCounter(ThemeColorFragment.this.getActivity(), 1000);
                GalleryFragment.refreshGrid();
                Theamemain.syncMenuVisibility();

            }
        });
        // Swatch 13 shows t13, stores index 12 and tints with colors[12].
        colorView13.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                ThemeColorFragment.this.showTick(13);
                ThemeColorFragment.this.selectedIndex = 12;
                ThemeColorFragment.this.circleIndicator.setColorFilter(Color.parseColor("#ffffff"));
                ThemeColorFragment.this.circleIndicator.setColorFilter(Color.parseColor(GalleryUtils.colors[12]));
                // Stored as 12, which is not 1000, so on the next creation initComponent takes the
                // color branch rather than the fallback.
                AppPreferences.setNoThemeColor(ThemeColorFragment.this.getActivity(), ThemeColorFragment.this.selectedIndex);
                AppPreferences.setThemeType(ThemeColorFragment.this.getActivity(), "ONE");
                AppPreferences.setCounter(ThemeColorFragment.this.getActivity(), 1000);
                GalleryFragment.refreshGrid();
                Theamemain.syncMenuVisibility();

            }
        });
        // Swatch 14 shows t14, stores index 13 and tints with colors[13].
        colorView14.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                ThemeColorFragment.this.showTick(14);
                ThemeColorFragment.this.selectedIndex = 13;
                ThemeColorFragment.this.circleIndicator.setColorFilter(Color.parseColor("#ffffff"));
                ThemeColorFragment.this.circleIndicator.setColorFilter(Color.parseColor(GalleryUtils.colors[13]));
                AppPreferences.setNoThemeColor(ThemeColorFragment.this.getActivity(), ThemeColorFragment.this.selectedIndex);
                AppPreferences.setThemeType(ThemeColorFragment.this.getActivity(), "ONE");
                AppPreferences.setCounter(ThemeColorFragment.this.getActivity(), 1000);
                GalleryFragment.refreshGrid();
                Theamemain.syncMenuVisibility();

            }
        });
        // Swatch 15 shows t15, stores index 14 and tints with colors[14].
        colorView15.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                ThemeColorFragment.this.showTick(15);
                ThemeColorFragment.this.selectedIndex = 14;
                ThemeColorFragment.this.circleIndicator.setColorFilter(Color.parseColor("#ffffff"));
                ThemeColorFragment.this.circleIndicator.setColorFilter(Color.parseColor(GalleryUtils.colors[14]));
                AppPreferences.setNoThemeColor(ThemeColorFragment.this.getActivity(), ThemeColorFragment.this.selectedIndex);
                AppPreferences.setThemeType(ThemeColorFragment.this.getActivity(), "ONE");
                AppPreferences.setCounter(ThemeColorFragment.this.getActivity(), 1000);
                GalleryFragment.refreshGrid();
                Theamemain.syncMenuVisibility();

            }
        });
        // Swatch 16 shows t16, stores index 15 and tints with colors[15]. This is the highest
        // index the fragment reads.
        colorView16.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                ThemeColorFragment.this.showTick(16);
                ThemeColorFragment.this.selectedIndex = 15;
                ThemeColorFragment.this.circleIndicator.setColorFilter(Color.parseColor("#ffffff"));
                ThemeColorFragment.this.circleIndicator.setColorFilter(Color.parseColor(GalleryUtils.colors[15]));
                AppPreferences.setNoThemeColor(ThemeColorFragment.this.getActivity(), ThemeColorFragment.this.selectedIndex);
                AppPreferences.setThemeType(ThemeColorFragment.this.getActivity(), "ONE");
                AppPreferences.setCounter(ThemeColorFragment.this.getActivity(), 1000);
                GalleryFragment.refreshGrid();
                Theamemain.syncMenuVisibility();

            }
        });
        ((Button) this.rootView.findViewById(R.id.button1)).setOnClickListener(new View.OnClickListener() {
            // The toast appears on every press, before the write. Since each swatch handler has
            // already stored its own index, a press right after a pick writes an unchanged value.
            @SuppressLint({"WrongConstant"})
            public void onClick(View arg0) {

                Toast.makeText(ThemeColorFragment.this.getActivity(), ThemeColorFragment.this.getResources().getString(R.string.applied_theme), Toast.LENGTH_SHORT).show();
                // selectedIndex starts at the stored color for each new fragment, and only the
                // swatch listeners change it. Pressing this button before picking a swatch
                // therefore stores the color already marked. Unlike the swatch listeners, this
                // leaves the theme type and position as they are.
                AppPreferences.setNoThemeColor(ThemeColorFragment.this.getActivity(), ThemeColorFragment.this.selectedIndex);
            }
        });
    }

    /**
     * Order matters here. rootView must be inflated and circleIndicator found before
     * initComponent, which tints the indicator and calls showTick against rootView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        instance = this;
        this.rootView = inflater.inflate(R.layout.theam_color, container, false);
        this.circleIndicator = (ImageView) this.rootView.findViewById(R.id.circelima);
        initComponent();
        return this.rootView;
    }

    /**
     * Hides all sixteen marks and shows only tN for N from 1 to 16; any other number leaves all of
     * them hidden. Views are looked up again on every call, so rootView must already be inflated.
     */
    @SuppressLint({"WrongConstant"})
    public void showTick(int number) {
        // The sixteen marks are looked up again on each call, so the fields always refer to views
        // in the current rootView.
        this.tick1 = (ImageView) this.rootView.findViewById(R.id.t1);
        this.tick2 = (ImageView) this.rootView.findViewById(R.id.t2);
        this.tick3 = (ImageView) this.rootView.findViewById(R.id.t3);
        this.tick4 = (ImageView) this.rootView.findViewById(R.id.t4);
        this.tick5 = (ImageView) this.rootView.findViewById(R.id.t5);
        this.tick6 = (ImageView) this.rootView.findViewById(R.id.t6);
        this.tick7 = (ImageView) this.rootView.findViewById(R.id.t7);
        this.tick8 = (ImageView) this.rootView.findViewById(R.id.t8);
        this.tick9 = (ImageView) this.rootView.findViewById(R.id.t9);
        this.tick10 = (ImageView) this.rootView.findViewById(R.id.t10);
        this.tick11 = (ImageView) this.rootView.findViewById(R.id.t11);
        this.tick12 = (ImageView) this.rootView.findViewById(R.id.t12);
        this.tick13 = (ImageView) this.rootView.findViewById(R.id.t13);
        this.tick14 = (ImageView) this.rootView.findViewById(R.id.t14);
        this.tick15 = (ImageView) this.rootView.findViewById(R.id.t15);
        this.tick16 = (ImageView) this.rootView.findViewById(R.id.t16);
        // Hiding every mark first lets a new pick clear the previous one without tracking which
        // mark was shown.
        this.tick1.setVisibility(View.GONE);
        this.tick2.setVisibility(View.GONE);
        this.tick3.setVisibility(View.GONE);
        this.tick4.setVisibility(View.GONE);
        this.tick5.setVisibility(View.GONE);
        this.tick6.setVisibility(View.GONE);
        this.tick7.setVisibility(View.GONE);
        this.tick8.setVisibility(View.GONE);
        this.tick9.setVisibility(View.GONE);
        this.tick10.setVisibility(View.GONE);
        this.tick11.setVisibility(View.GONE);
        this.tick12.setVisibility(View.GONE);
        this.tick13.setVisibility(View.GONE);
        this.tick14.setVisibility(View.GONE);
        this.tick15.setVisibility(View.GONE);
        this.tick16.setVisibility(View.GONE);
        ImageView img = null;
        // Example: showTick(5) selects tick5, while showTick(1001), which comes from a stored
        // 1000, reaches the else branch.
        if (number == 1) {
            img = this.tick1;
        } else if (number == 2) {
            img = this.tick2;
        } else if (number == 3) {
            img = this.tick3;
        } else if (number == 4) {
            img = this.tick4;
        } else if (number == 5) {
            img = this.tick5;
        } else if (number == 6) {
            img = this.tick6;
        } else if (number == 7) {
            img = this.tick7;
        } else if (number == 8) {
            img = this.tick8;
        } else if (number == 9) {
            img = this.tick9;
        } else if (number == 10) {
            img = this.tick10;
        } else if (number == 11) {
            img = this.tick11;
        } else if (number == 12) {
            img = this.tick12;
        } else if (number == 13) {
            img = this.tick13;
        } else if (number == 14) {
            img = this.tick14;
        } else if (number == 15) {
            img = this.tick15;
        } else if (number == 16) {
            img = this.tick16;
        } else {
            return;
        }
        // img is set on every path that reaches here, because the remaining case returned.
        img.setVisibility(View.VISIBLE);
    }

    /**
     * Nothing is refreshed on resume, so the marks and the indicator keep the state left by
     * initComponent or the last pick.
     */
    @Override
    public void onResume() {
        super.onResume();
    }
}
