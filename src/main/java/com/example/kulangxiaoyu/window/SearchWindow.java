package com.example.kulangxiaoyu.window;

import java.util.Arrays;

/**
 * The cells of an I x J cost matrix that a warping path may pass through. Each column i holds
 * one contiguous range of rows, [minJforI(i), maxJforI(i)], grown by markVisited; columns not
 * yet marked hold no cells.
 */
public class SearchWindow {

    private final int[] minValues;
    private final int[] maxValues;
    private final int maxJ;
    private int minI = -1;
    private int maxI = -1;
    private int size = 0;

    public SearchWindow(int tsIsize, int tsJsize) {
        minValues = new int[tsIsize];
        maxValues = new int[tsIsize];
        Arrays.fill(minValues, -1);
        Arrays.fill(maxValues, -1);
        maxJ = tsJsize - 1;
    }

    /**
     * Adds cell (i, j); the column's range is widened to reach j.
     */
    public void markVisited(int i, int j) {
        if (i < 0 || i >= minValues.length || j < 0 || j > maxJ) {
            throw new IndexOutOfBoundsException("(" + i + "," + j + ") is outside the matrix");
        }
        if (minValues[i] == -1) {
            minValues[i] = j;
            maxValues[i] = j;
            size++;
            minI = minI == -1 ? i : Math.min(minI, i);
            maxI = Math.max(maxI, i);
        } else if (j < minValues[i]) {
            size += minValues[i] - j;
            minValues[i] = j;
        } else if (j > maxValues[i]) {
            size += j - maxValues[i];
            maxValues[i] = j;
        }
    }

    public boolean isInWindow(int i, int j) {
        return i >= 0 && i < minValues.length && minValues[i] != -1
                && j >= minValues[i] && j <= maxValues[i];
    }

    /** First marked column, or -1 while the window is empty. */
    public int minI() {
        return minI;
    }

    /** Last marked column, or -1 while the window is empty. */
    public int maxI() {
        return maxI;
    }

    public int minJforI(int i) {
        return minValues[i];
    }

    public int maxJforI(int i) {
        return maxValues[i];
    }

    /** Number of cells in the window. */
    public int size() {
        return size;
    }
}
