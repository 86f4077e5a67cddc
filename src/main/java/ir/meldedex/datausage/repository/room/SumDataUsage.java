/*
 * Wraps a single long total with no setter; equality and hashing depend only on that total, so two
 * instances with the same total are interchangeable.
 */
package ir.meldedex.datausage.repository.room;

public final class SumDataUsage {
    private long total;

    public SumDataUsage(long total) {
        this.total = total;
    }

    public final long getTotal() {
        return this.total;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof SumDataUsage) {
                SumDataUsage sumDataUsage = (SumDataUsage) obj;
                if (this.total == sumDataUsage.total) {
                    return true;
                }
                return false;
            }
            return false;
        }
        return true;
    }


    @Override
    public int hashCode() {
        // Long.hashCode XORs the high and low 32 bits, so totals beyond the int range still spread
        // across hash values.
        return Long.hashCode(this.total);
    }

    @Override
    public String toString() {
        return "SumDataUsage(total=" + this.total + ")";
    }
}
