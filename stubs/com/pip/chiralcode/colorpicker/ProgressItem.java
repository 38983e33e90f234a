// Stand-in for the chiralcode colour picker's ProgressItem (com.pip.chiralcode.colorpicker): one coloured segment of CustomSeekBar.
package com.pip.chiralcode.colorpicker;

public class ProgressItem {

    /** A colour resource id, such as R.color.c1. */
    public int color;

    /** The segment's share of the bar, 0 to 100. */
    public float percentage;
}
