/*
 * Holds one usage record (an int id, start and end Dates, a package size and a title), set in the
 * constructor and read through getters. equals and hashCode compare all five fields, with the
 * Dates compared by their millisecond value through Date.equals. A second constructor fills a
 * default id and title from a bitmask.
 */
package ir.meldedex.datausage.repository.room;

import java.util.Date;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * The table for keeping usage information.
 */
public final class UsageHistory {
    private int id;
    /**
     * The Date objects are stored and returned as given, so mutating one later changes this
     * record's equality and hash code.
     */
    private Date startTime;
    private Date endTime;
    private long packageSize;
    private String packageTitle;

    public UsageHistory(int id, Date startTime, Date endTime, long packageSize,
                        String packageTitle) {
        this.id = id;
        this.startTime = startTime;
        this.endTime = endTime;
        this.packageSize = packageSize;
        this.packageTitle = packageTitle;
    }

    public final Date getEndTime() {
        return this.endTime;
    }

    public final int getId() {
        return this.id;
    }

    public final long getPackageSize() {
        return this.packageSize;
    }

    public final String getPackageTitle() {
        return this.packageTitle;
    }

    public final Date getStartTime() {
        return this.startTime;
    }

    @Override
    public boolean equals(Object other) {
        if(this != other) {
            if(other instanceof UsageHistory) {
                UsageHistory history = (UsageHistory)other;
                if(this.id == history.id && Intrinsics.areEqual(this.startTime, history.startTime) && Intrinsics.areEqual(this.endTime, history.endTime) && this.packageSize == history.packageSize && Intrinsics.areEqual(this.packageTitle, history.packageTitle)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // Uses the same 31-fold as the other entities, with null Dates adding 0; for example, id
        // 1, both Dates null, packageSize 5 and a null title give ((31*31)*31+5)*31 = 923676.
        int result = Integer.hashCode(this.id) * 31;
        Date time = this.startTime;
        result = (result + (time != null?time.hashCode():0)) * 31;
        time = this.endTime;
        result = (result + (time != null?time.hashCode():0)) * 31 + Long.hashCode(this.packageSize);
        String title = this.packageTitle;
        result = result * 31 + (title != null?title.hashCode():0);
        return result;
    }


        @Override
        public String toString() {
            return "UsageHistory(id=" + this.id + ", startTime=" + this.startTime + ", endTime=" + this.endTime + ", packageSize=" + this.packageSize + ", packageTitle=" + this.packageTitle + ")";
        }

        /**
         * Constructor with defaults: bit 1 of {@code defaultsMask} sets the id to 0,
         * bit 0x10 sets the package title to an empty string.
         */
        public UsageHistory(int id, Date startTime, Date endTime, long packageSize, String packageTitle, int defaultsMask, DefaultConstructorMarker marker) {
            // A mask of 17 (1|16) gives id 0 and an empty title, while a clear bit keeps the
            // argument, so a null title passes through as null.
            this((defaultsMask & 1) != 0 ? 0 : id, startTime, endTime, packageSize,
                    (defaultsMask & 16) != 0 ? "" : packageTitle);
        }

}
