package com.example.kulangxiaoyu.matrix;

/**
 * Cost storage addressed by row and column; WindowMatrix implements it by delegating to a backing
 * matrix.
 */
public interface CostMatrix {

    /**
     * Set the value of the matrix cell at row i, column j to value.
     */
    public void put(int i, int j, double value);


    /**
     * Get the value of the matrix cell at row i, column j.
     */
    public double get(int i, int j);

    /**
     * Returns the matrix size.
     *
     * @return The value of the matrix size.
     */
    public int size();
}
