/*
 * Masks password input by wrapping the source text in a view of the same length whose every
 * character reads as 'O'; subSequence passes through to the source.
 */
package com.rentario.gallerylocker.pin;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

public class DotMaskTransformation extends PasswordTransformationMethod {
    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        return new MaskedSequence(source);
    }

    private class MaskedSequence implements CharSequence {
        private CharSequence source;

        public MaskedSequence(CharSequence source) {
            this.source = source;
        }

        @Override
        public char charAt(int index) {
            // Ignores index, so every position, in range or not, yields the mask character.
            return 'O';
        }

        @Override
        public int length() {
            return source.length();
        }

        @Override
        public CharSequence subSequence(int start, int end) {
            return source.subSequence(start, end);
        }
    }
}
