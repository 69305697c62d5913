package com.example.kulangxiaoyu.matrix;

import com.example.kulangxiaoyu.window.SearchWindow;

/**
 * Every call goes to one backing matrix, chosen once in the constructor.
 */
public final class WindowMatrix implements CostMatrix {

    private CostMatrix windowCells;

    /**
     * Initialize a <code>WindowMatrix</code> that is a representation of the
     * constraint that <code>window</code> imposes on a
     * <code>CostMatrix</code>
     *
     * @param window
     *                the window constraint for the large matrix
     */
    public WindowMatrix(SearchWindow window) {
        try {
            // Try to keep all window cells in memory first; only this allocation's
            // OutOfMemoryError is caught.
            this.windowCells = new MemoryResidentMatrix(window);
        } catch (OutOfMemoryError ee) {
            System.err
                    .println("Ran out of memory initializing window matrix, "
                            + "all cells in the window cannot fit into main memory.  "
                            + "Will use a swap file instead (will run ~50% slower)");
            // Request collection of whatever the failed allocation left behind before building the
            // swap-file fallback.
            System.gc();
            this.windowCells = new SwapFileMatrix(window);
        }
    }

    public void put(int row, int col, double dist) {
        this.windowCells.put(row, col, dist);
    }

    public double get(int row, int col) {
        return this.windowCells.get(row, col);
    }

    /**
     * Returns the number of cells that fall within the window
     *
     * @return The value of the matrix size.
     */
    public int size() {
        return this.windowCells.size();
    }

    /**
     * Only a swap-file backing has anything to release; any Throwable it raises is swallowed, so
     * this never throws.
     */
    public void freeMem() {
        if (this.windowCells instanceof SwapFileMatrix) {
            try {
                ((SwapFileMatrix) this.windowCells).freeMem();
            } catch (Throwable re) {
            }
        }
    }
}
