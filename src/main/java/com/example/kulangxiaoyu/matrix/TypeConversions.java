package com.example.kulangxiaoyu.matrix;

public final class TypeConversions {

    /**
     * Converts the <code>double</code> to an array of byte, most significant
     * byte first.
     *
     * @param value
     *            double value to be converted
     * @return the corresponding byte array
     */
    public static byte [] doubleToByteArray(double value)
    {
        // Raw IEEE 754 bits; doubleToLongBits folds every NaN into one canonical pattern.
        long bits = Double.doubleToLongBits(value);
        // Most significant byte first: 1.0 is 0x3FF0000000000000, giving 3F F0 00 00 00 00 00 00.
        byte [] result =
        {
                (byte) ((bits >>> 56) & 0xff),
                (byte) ((bits >>> 48) & 0xff),
                (byte) ((bits >>> 40) & 0xff),
                (byte) ((bits >>> 32) & 0xff),
                (byte) ((bits >>> 24) & 0xff),
                (byte) ((bits >>> 16) & 0xff),
                (byte) ((bits >>> 8) & 0xff),
                (byte) ((bits >>> 0) & 0xff)
        };
        return result;
    }

    /**
     * Converts a <code>double[]</code> to a byte[]. <br>
     *
     * @param doubleArray
     *            the <code>double[]</code> to convert
     * @return the byte[]
     */
    public static byte[] doubleArrayToByteArray(double[] doubleArray)
    {
        byte[] byteArray = new byte[doubleArray.length * 8];

        for (int i = 0; i < doubleArray.length; ++i)
        {
            byte[] item = doubleToByteArray(doubleArray[i]);
            // Element i fills bytes 8*i to 8*i+7, so element 2 starts at offset 16.
            System.arraycopy(item, 0, byteArray, 8 * i, 8);
        }

        return byteArray;
    }

}
