/*
 * Speaks a message to accessibility users on behalf of a given view, keeping no state of its own.
 */
package com.rentario.gallerylocker.pattern;

import android.view.View;

public class PatternAnnouncer {

    /**
     * Reads the text out through the accessibility service, when one is on, without moving focus.
     */
    public static void announce(View view, CharSequence text) {
        view.announceForAccessibility(text);
    }

}
