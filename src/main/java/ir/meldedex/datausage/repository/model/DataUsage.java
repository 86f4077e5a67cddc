/*
 * Mutable holder for four long counters, read and written through paired getters and setters. It
 * has no Gson annotations, so it is filled in code rather than parsed from JSON, and each field
 * reads 0 until its setter is called.
 */
package ir.meldedex.datausage.repository.model;

/**
 * The class and every accessor are final, so none can be overridden. No setter validates its
 * argument, so negative values are stored as given.
 */
public final class DataUsage {
    private long totalDataUseObservable;
    private long remainDataUseObservable;
    private long longTimeStartCalculateMobileData;
    private long totalLastDataUse;

    public final long getLongTimeStartCalculateMobileData() {
        return longTimeStartCalculateMobileData;
    }

    public final long getRemainDataUseObservable() {
        return remainDataUseObservable;
    }

    public final long getTotalDataUseObservable() {
        return totalDataUseObservable;
    }

    public final long getTotalLastDataUse() {
        return totalLastDataUse;
    }

    public final void setLongTimeStartCalculateMobileData(long longTimeStartCalculateMobileData) {
        this.longTimeStartCalculateMobileData = longTimeStartCalculateMobileData;
    }

    public final void setRemainDataUseObservable(long remainDataUseObservable) {
        this.remainDataUseObservable = remainDataUseObservable;
    }

    public final void setTotalDataUseObservable(long totalDataUseObservable) {
        this.totalDataUseObservable = totalDataUseObservable;
    }

    public final void setTotalLastDataUse(long totalLastDataUse) {
        this.totalLastDataUse = totalLastDataUse;
    }

}
