/*
 * Implements CostMatrix on a RandomAccessFile. The constructor computes each column's first cell
 * index from the window and sizes the file to hold every cell; put and get seek to a cell's byte
 * offset to write or read one double. Cells outside the window cannot be written and read as
 * positive infinity. I/O errors in the constructor, put and get are rethrown unchecked.
 */
package com.example.kulangxiaoyu.matrix;

import com.example.kulangxiaoyu.window.SearchWindow;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * The same cell layout as MemoryResidentMatrix, kept in a temporary file (8 bytes a cell) for
 * windows too large for memory. freeMem deletes the file.
 */
class SwapFileMatrix implements CostMatrix {

    private final SearchWindow window;
    private final int[] colOffsets;
    private final int size;
    private final File swapFile;
    private RandomAccessFile cellValues;

    SwapFileMatrix(SearchWindow searchWindow) {
        window = searchWindow;
        colOffsets = new int[Math.max(0, window.maxI() + 1)];
        int offset = 0;
        for (int i = Math.max(0, window.minI()); i <= window.maxI(); i++) {
            colOffsets[i] = offset;
            // A column whose minJforI is -1 holds no cells, so it gets an offset but adds no
            // length.
            if (window.minJforI(i) != -1) {
                offset += window.maxJforI(i) - window.minJforI(i) + 1;
            }
        }
        size = offset;
        try {
            swapFile = File.createTempFile("costmatrix", ".swap");
            swapFile.deleteOnExit();
            cellValues = new RandomAccessFile(swapFile, "rw");
            // The long cast keeps size * 8 from overflowing int above about 268 million cells; for
            // example, 1,000 cells reserve 8,000 bytes.
            cellValues.setLength((long) size * 8);
        } catch (IOException e) {
            throw new RuntimeException("Unable to create the swap file for the cost matrix", e);
        }
    }

    private long position(int col, int row) {
        // Example: colOffsets[col] of 10, minJforI of 3 and row 5 give cell 12, which is byte 96.
        return ((long) colOffsets[col] + row - window.minJforI(col)) * 8;
    }

    public void put(int col, int row, double value) {
        if (!window.isInWindow(col, row)) {
            throw new IllegalArgumentException("CostMatrix is filled in a cell (col=" + col + ", row=" + row
                    + ") that is not in the search window");
        }
        try {
            cellValues.seek(position(col, row));
            cellValues.writeDouble(value);
        } catch (IOException e) {
            throw new RuntimeException("Unable to write to the cost matrix swap file", e);
        }
    }

    public double get(int col, int row) {
        if (!window.isInWindow(col, row)) {
            return Double.POSITIVE_INFINITY;
        }
        try {
            cellValues.seek(position(col, row));
            return cellValues.readDouble();
        } catch (IOException e) {
            throw new RuntimeException("Unable to read from the cost matrix swap file", e);
        }
    }

    public int size() {
        return size;
    }

    public void freeMem() {
        try {
            cellValues.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The file is deleted after it is closed; deleteOnExit in the constructor covers the case
        // where freeMem is never called.
        swapFile.delete();
    }
}
