// Stand-in for the cleanwiz applock ActionView's Action (com.cleanwiz.applock.ui.widget.actionview): the icon an ActionView shows, as line segments.
package com.cleanwiz.applock.ui.widget.actionview;

public abstract class Action {

    /**
     * Segments x1,y1,x2,y2 in the unit square (0..1); a segment of no length draws a dot.
     */
    protected final float[] lineData;

    protected Action(float[] lineData) {
        this.lineData = lineData;
    }

    public float[] getLineData() {
        return lineData;
    }
}
