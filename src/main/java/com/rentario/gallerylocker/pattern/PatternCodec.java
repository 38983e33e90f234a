/*
 * Converts lock-pattern cells to and from a compact byte form and Base64 text, and derives a
 * Base64 SHA-1 hash of a pattern. Each cell becomes one byte, row*3+column, so a 3x3 grid maps to
 * 0 through 8. parseCells and encodeCells undo each other through that byte form. hashPattern
 * chains cellsToBytes, SHA-1 and Base64, giving a string that can be stored and compared in place
 * of the pattern itself.
 */
package com.rentario.gallerylocker.pattern;

import android.util.Base64;

import me.zhanghai.android.patternlock.PatternView;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class PatternCodec {
    public static List<PatternView.Cell> parseCells(String cells) {
        byte[] bytes = fromBase64(cells);
        return cellsFromBytes(bytes);
    }

    public static List<PatternView.Cell> cellsFromBytes(byte[] bytes) {
        final List<PatternView.Cell> result = new ArrayList<PatternView.Cell>();
        for (byte b : bytes) {
            // Undoes cellsToBytes on a three-column grid: byte 5 gives row 5/3 = 1 and column 5%3
            // = 2.
            int cell_row = b / 3;
            int cell_col = b % 3;
            PatternView.Cell cell = PatternView.Cell.of(cell_row, cell_col);
            result.add(cell);
        }
        return result;
    }

    public static byte[] cellsToBytes (List<PatternView.Cell> array) {
        final byte[] result = new byte[array.size()];
        for (int i = 0, N = result.length; i < N; i++) {
            PatternView.Cell cell = array.get(i);
            // Row-major index, so row 2, column 1 becomes 2*3+1 = 7; list order is kept, so the
            // bytes record the drawing order.
            result[i] = (byte) (cell.getRow()*3 + cell.getColumn());
        }
        return result;
    }

    public static String encodeCells (List<PatternView.Cell> list) {
        return toBase64(cellsToBytes(list)); // doesn't use GZIP
    }

    private static String toBase64 (byte[] input) {
        // NO_WRAP keeps the whole encoding on one line, with no line breaks inserted.
        return Base64.encodeToString(input, Base64.NO_WRAP);
    }

    private static byte[] fromBase64 (String base64) {
        return Base64.decode(base64, 0);
    }


    public static byte[] sha1Bytes(List<PatternView.Cell> pattern) {
        return sha1(PatternCodec.cellsToBytes(pattern));
    }

    private static byte[] sha1(byte[] bytes) {
        try {
            // A SHA-1 digest is always 20 bytes; a missing algorithm is rethrown unchecked so
            // callers need no checked-exception handling.
            return MessageDigest.getInstance("SHA-1").digest(bytes);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The hash depends on cell order, so the same cells drawn in another order hash differently;
     * an empty pattern hashes an empty byte array.
     */
    public static String hashPattern(List<PatternView.Cell> pattern) {
        return PatternCodec.toBase64(PatternCodec.sha1Bytes(pattern));
    }

}
