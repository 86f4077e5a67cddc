package ir.meldedex.datausage.resource.format;

/**
 * Utilities for data size values.
 */
public final class DataSizeUtils {

    /**
     * Returns the number of whole gigabytes in the data size value.
     * {@code dataSizeValue} is the data size in bytes.
     */
    static public final long wholeGigabytes(final long dataSizeValue) {
        // 1024 * 1024 * 1024 = 1073741824 still fits in int, so no overflow. Division truncates
        // toward zero: 3221225472 bytes gives 3, and a negative size gives a non-positive count.
        return dataSizeValue / (1024 * 1024 * 1024);
    }

    /**
     * Returns the number of whole megabytes left over after the whole gigabytes.
     * {@code dataSizeValue} is the data size in bytes.
     */
    static public final long remainderMegabytes(final long dataSizeValue) { return (dataSizeValue % (1024 * 1024 * 1024)) / (1024 * 1024); }
}
