/*
 * Reads mobile-network traffic through NetworkStatsManager for the window from a given start time
 * up to the current time. The two summary methods query device-wide totals for the mobile type and
 * return received or sent bytes, or -1 when the query throws RemoteException. The per-uid method
 * walks every history bucket for the stored uid and adds received and sent bytes together. Each
 * query gets its subscriber id from the helper, which reads it from TelephonyManager for mobile.
 */
package ir.meldedex.datausage.model;

import android.annotation.TargetApi;
import android.app.usage.NetworkStats;
import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.RemoteException;
import android.telephony.TelephonyManager;

@TargetApi(23)
public class NetworkStatsReader {
    NetworkStatsManager statsManager;
    /**
     * Stays 0 when the one-argument constructor is used; only getTotalBytes reads it.
     */
    int uid;

    public NetworkStatsReader(NetworkStatsManager manager) {
        this.statsManager = manager;
    }

    public NetworkStatsReader(NetworkStatsManager manager, int uid) {
        this.statsManager = manager;
        this.uid = uid;
    }

    // Only mobile networks (type 0) have a subscriber id.
    private String getSubscriberId2(Context context, int networkType) {
        if (networkType == 0) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Reading the subscriber id needs the phone-state permission, and without it the
            // platform throws SecurityException.
            return telephonyManager.getSubscriberId();
        } else {
            return "";
        }
    }

    public long getRxBytes(Context context, Long lastReboot) {
        NetworkStats.Bucket summaryBucket;

        long total = 0;
        try {
            summaryBucket = statsManager.querySummaryForDevice(
                    ConnectivityManager.TYPE_MOBILE,
                    getSubscriberId2(context, ConnectivityManager.TYPE_MOBILE),
                    lastReboot,
                    System.currentTimeMillis());
            total = summaryBucket.getRxBytes();
        } catch (RemoteException e) {
            // -1 lets callers tell a failed query apart from a real count of zero bytes.
            return -1;
        }
        return total;
    }

    public long getTxBytes(Context context, Long lastReboot) {

        NetworkStats.Bucket summaryBucket;

        long total = 0;
        try {
            summaryBucket = statsManager.querySummaryForDevice(
                    ConnectivityManager.TYPE_MOBILE,
                    getSubscriberId2(context, ConnectivityManager.TYPE_MOBILE),
                    lastReboot,
                    System.currentTimeMillis());
            total = summaryBucket.getTxBytes();
        } catch (RemoteException e) {
            return -1;
        }
        return total;
    }

    public long getTotalBytes(Context context, Long lastReset) {
        long total = 0;

        NetworkStats mobile = statsManager.queryDetailsForUid(
                ConnectivityManager.TYPE_MOBILE,
                getSubscriberId2(context, ConnectivityManager.TYPE_MOBILE),
                lastReset,
                System.currentTimeMillis(),
                uid);

        // One Bucket is reused for the whole loop, since getNextBucket overwrites its fields on
        // each call.
        NetworkStats.Bucket summaryBucket = new NetworkStats.Bucket();

        while (mobile.hasNextBucket() ) {
            mobile.getNextBucket(summaryBucket);
            // For example, a bucket with 300 bytes received and 200 sent adds 500 to the total.
            total += summaryBucket.getRxBytes() + summaryBucket.getTxBytes();
        }

        // Closing releases the stats cursor once every bucket has been read.
        mobile.close();

        return total;
    }

}
