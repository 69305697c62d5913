package com.example.kulangxiaoyu.matrix;

import com.example.kulangxiaoyu.window.SearchWindow;

/**
 * Keeps only the cells of a search window, column after column, in one array. Cells outside the
 * window read as positive infinity and cannot be written.
 */
class MemoryResidentMatrix implements CostMatrix {

    private final SearchWindow window;
    private final double[] cellValues;
    /** Index in cellValues of the first cell of each column. */
    private final int[] colOffsets;

    MemoryResidentMatrix(SearchWindow searchWindow) {
        window = searchWindow;
        cellValues = new double[window.size()];
        colOffsets = new int[Math.max(0, window.maxI() + 1)];
        int offset = 0;
        for (int i = Math.max(0, window.minI()); i <= window.maxI(); i++) {
            colOffsets[i] = offset;
            if (window.minJforI(i) != -1) {
                offset += window.maxJforI(i) - window.minJforI(i) + 1;
            }
        }
    }

    public void put(int col, int row, double value) {
        if (!window.isInWindow(col, row)) {
            throw new IllegalArgumentException("CostMatrix is filled in a cell (col=" + col + ", row=" + row
                    + ") that is not in the search window");
        }
        cellValues[colOffsets[col] + row - window.minJforI(col)] = value;
    }

    public double get(int col, int row) {
        if (!window.isInWindow(col, row)) {
            return Double.POSITIVE_INFINITY;
        }
        return cellValues[colOffsets[col] + row - window.minJforI(col)];
    }

    public int size() {
        return cellValues.length;
    }
}
