/*
 * A foreground service that samples the mobile traffic counters every second and feeds the running
 * total into DataUsageCalculator. Each DataUsage the calculator emits then refreshes the
 * notification with usage and the last per-tick change. A second timer fires at each local
 * midnight to store history and move the counting start. The counter fields are shared by the
 * timer callbacks and onDestroy: totalBytes is the latest non-zero reading, initialBytes the first
 * one, and previousTotalBytes with lastDelta decide whether a tick is reported. onCreate must
 * inject before any field is read.
 */
package ir.meldedex.datausage;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.TrafficStats;
import android.os.IBinder;
import android.util.Log;

import dagger.android.AndroidInjection;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

import ir.meldedex.datausage.core.Core;
import ir.meldedex.datausage.core.DataUsageNotifier;
import ir.meldedex.datausage.internet.DataUsageCalculator;
import ir.meldedex.datausage.repository.model.DataUsage;
import ir.meldedex.datausage.repository.room.ActivePackageDao;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public final class AppService extends Service {
    @Inject
    public DataUsageCalculator internetData;
    @Inject
    public ActivePackageDao activePackageDao;
    @Inject
    public DataUsageNotifier appNotification;
    @Inject
    public Core core;
    @Inject
    public Context context;
    /**
     * The per-second traffic subscription, kept apart from compositeDisposable and disposed on its
     * own in onDestroy.
     */
    private Disposable trafficTimer;
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Starting at -1 means any non-negative first reading differs from it, so the first tick is
     * always reported.
     */
    private long previousTotalBytes = -1;
    /**
     * The first non-zero reading, where 0 means none has been seen yet.
     */
    private long initialBytes;
    private long totalBytes;
    /**
     * The byte change between the two most recent reported ticks, passed to the notification as
     * the speed.
     */
    private long lastDelta;

    public AppService() {
    }

    private final long getInitialBytes() {
        return initialBytes;
    }

    private final void setInitialBytes(long initialBytes) {
        this.initialBytes = initialBytes;
    }

    private final long getTotalBytes() {
        return totalBytes;
    }

    private final void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    private final long getPreviousTotalBytes() {
        return previousTotalBytes;
    }

    private final void setPreviousTotalBytes(long previousTotalBytes) {
        this.previousTotalBytes = previousTotalBytes;
    }

    private final long getLastDelta() {
        return lastDelta;
    }

    private final void setLastDelta(long lastDelta) {
        this.lastDelta = lastDelta;
    }

    public final DataUsageNotifier getAppNotification() {
        DataUsageNotifier dataUsageNotifier = this.appNotification;
        if (dataUsageNotifier != null) {
            return dataUsageNotifier;
        }
        Intrinsics.throwUninitializedPropertyAccessException("appNotification");
        throw null;
    }

    public final DataUsageCalculator getInternetData() {
        DataUsageCalculator dataUsageCalculator = this.internetData;
        if (dataUsageCalculator != null) {
            return dataUsageCalculator;
        }
        Intrinsics.throwUninitializedPropertyAccessException("internetData");
        throw null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so binding gives no interface and only refreshes the foreground
        // notification; 100 is the notification id used by every startForeground call here.
        Intrinsics.checkParameterIsNotNull(intent, "intent");
        DataUsageNotifier dataUsageNotifier = this.appNotification;
        if (dataUsageNotifier != null) {
            startForeground(100, dataUsageNotifier.getNotification());
            return null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("appNotification");
        throw null;
    }

    @Override
    public void onCreate() {
        // Injection runs before super.onCreate and before any field is read. The null checks that
        // follow throw UninitializedPropertyAccessException if it left a field unset.
        AndroidInjection.inject(this);
        super.onCreate();
        DataUsageNotifier dataUsageNotifier = this.appNotification;
        if (dataUsageNotifier != null) {
            startForeground(100, dataUsageNotifier.getNotification());
            Log.d(App.Companion.getTag(), "service start");
            Calendar instance = Calendar.getInstance();
            // Next local midnight: add one day (Calendar.DATE), then zero the hour of day, minute,
            // second and millisecond. The first tick waits the gap from now, for example 5,400,000
            // ms at 22:30, then repeats every 86,400,000 ms.
            instance.add(5, 1);
            instance.set(11, 0);
            instance.set(12, 0);
            instance.set(13, 0);
            instance.set(14, 0);
            Intrinsics.checkExpressionValueIsNotNull(instance, "c");
            // Once a day at midnight: store the day's usage and start counting from the current total.
            this.compositeDisposable.add(Observable.interval(instance.getTimeInMillis() - System.currentTimeMillis(), 86400000L, TimeUnit.MILLISECONDS).subscribe(new Consumer<Long>() {
                @Override
                public final void accept(Long tick) {
                    // saveUsageHistory runs before setStartDataUsage, and both get the latest
                    // non-zero total, so history is written before the counting start moves.
                    getInternetData().saveUsageHistory(getTotalBytes());
                    getInternetData().setStartDataUsage(getTotalBytes());
                }
            }, ResetErrorLogger.INSTANCE));
            DataUsageNotifier dataUsageNotifier2 = this.appNotification;
            if (dataUsageNotifier2 != null) {
                startForeground(100, dataUsageNotifier2.getNotification());
                // Every second: read the mobile traffic counters and report changes.
                this.trafficTimer = Observable.interval(0L, 1L, TimeUnit.SECONDS).subscribe(new Consumer<Long>() {
                    @Override
                    public final void accept(Long tick) {
                        long total = TrafficStats.getMobileRxBytes() + TrafficStats.getMobileTxBytes();
                        Log.d(App.Companion.getTag(), "run service");
                        // A zero total is not stored, so totalBytes keeps the last non-zero
                        // reading. The first non-zero reading becomes the counting start.
                        if (total != 0L) {
                            if (getInitialBytes() == 0L) {
                                setInitialBytes(total);
                                getInternetData().setStartDataUsage(getInitialBytes());
                            }
                            setTotalBytes(total);
                        }
                        long delta = total - getPreviousTotalBytes();
                        // Reports when the reading changed, or when it stayed the same but the
                        // delta differs from last time. Example: from -1, a reading of 5000 gives
                        // a delta of 5001 and is reported. Another 5000 gives a delta of 0, which
                        // is not 5001, so it reports again and the speed drops to 0. A third 5000
                        // is skipped.
                        if (getPreviousTotalBytes() != total || delta != getLastDelta()) {
                            setPreviousTotalBytes(total);
                            setLastDelta(delta);
                            getInternetData().calculateDataUsage(total);
                            Log.d(App.Companion.getTag(), "run task");
                        }
                    }
                }, TrafficErrorLogger.INSTANCE);
                DataUsageCalculator dataUsageCalculator = this.internetData;
                if (dataUsageCalculator != null) {
                    // Each emitted DataUsage updates the notification's usage first, then its
                    // speed from lastDelta as it stands at that moment.
                    this.compositeDisposable.add(dataUsageCalculator.getDataUsageObservable().subscribe(new Consumer<DataUsage>() {
                        @Override
                        public final void accept(DataUsage usage) {
                            getAppNotification().updateDataUsage(usage);
                            getAppNotification().updateSpeed(getLastDelta());
                        }
                    }, UsageErrorLogger.INSTANCE));
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("internetData");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("appNotification");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("appNotification");
        throw null;
    }

    @Override
    public void onDestroy() {
        // The notification is removed first, and the latest non-zero total is passed to
        // saveUsageHistory before both timers and the usage subscription are disposed.
        stopForeground(true);
        super.onDestroy();
        DataUsageCalculator dataUsageCalculator = this.internetData;
        if (dataUsageCalculator != null) {
            dataUsageCalculator.saveUsageHistory(this.totalBytes);
            Disposable disposable = this.trafficTimer;
            if (disposable != null) {
                disposable.dispose();
            }
            this.compositeDisposable.dispose();
            Log.d(App.Companion.getTag(), "service on destroy");
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("internetData");
        throw null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        DataUsageNotifier dataUsageNotifier = this.appNotification;
        if (dataUsageNotifier != null) {
            startForeground(100, dataUsageNotifier.getNotification());
            // Returns 1 (START_STICKY), asking the system to recreate the service after it is
            // killed, and every start command refreshes the foreground notification.
            return 1;
        }
        Intrinsics.throwUninitializedPropertyAccessException("appNotification");
        throw null;
    }
}
