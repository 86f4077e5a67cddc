/*
 * Value holder for one row of the ActivePackage table: an integer key, start and end times, a size
 * and an optional title. Only endTime, packageSize and packageTitle have setters; equals, hashCode
 * and toString all use the same five fields, so equal contents behave as one key in hash-based
 * collections.
 */
package ir.meldedex.datausage.repository.room;

import java.util.Objects;

public final class ActivePackage {
    private int id;
    private long startTime;
    private long endTime;
    private long packageSize;
    private String packageTitle;

    public ActivePackage(int id, long startTime, long endTime, long packageSize, String packageTitle) {
        this.id = id;
        this.startTime = startTime;
        this.endTime = endTime;
        this.packageSize = packageSize;
        this.packageTitle = packageTitle;
    }

    // id defaults to 1
    public ActivePackage(long startTime, long endTime, long packageSize, String packageTitle) {
        // Every instance built this way shares key 1, which is the table's primary key, so all
        // such instances map to the same row.
        this(1, startTime, endTime, packageSize, packageTitle);
    }

    public final long getEndTime() {
        return endTime;
    }

    public final void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public final void setPackageTitle(String packageTitle) {
        this.packageTitle = packageTitle;
    }

    public final int getId() {
        return id;
    }

    public final void setPackageSize(long packageSize) {
        this.packageSize = packageSize;
    }

    public final long getPackageSize() {
        return packageSize;
    }

    public final String getPackageTitle() {
        return packageTitle;
    }

    public final long getStartTime() {
        return startTime;
    }

    @Override
    public boolean equals(Object o) {
        // Identity returns true at once; null or another type fails instanceof and returns false;
        // otherwise all five fields must match, with the title compared null-safely.
        if (this != o) {
            if (o instanceof ActivePackage) {
                ActivePackage other = (ActivePackage) o;
                if (id == other.id && startTime == other.startTime && endTime == other.endTime
                        && packageSize == other.packageSize && Objects.equals(packageTitle, other.packageTitle)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds the fields in declaration order with multiplier 31, consistent with equals; a null
        // title adds 0.
        int result = (((Integer.hashCode(id) * 31 + Long.hashCode(startTime)) * 31 + Long.hashCode(endTime)) * 31
                + Long.hashCode(packageSize)) * 31;
        return result + (packageTitle != null ? packageTitle.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "ActivePackage(id=" + id + ", startTime=" + startTime + ", endTime=" + endTime + ", packageSize="
                + packageSize + ", packageTitle=" + packageTitle + ")";
    }
}
