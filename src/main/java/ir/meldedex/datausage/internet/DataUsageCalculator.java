/*
 * Tracks mobile data used since a package was set and what remains of it, keeping every value in
 * Hawk so that totals survive restarts and reboots. Callers feed raw counter readings into
 * calculateDataUsage, which runs computeDataUsage only while the stored state is 1.
 * computeDataUsage subtracts a saved baseline and carries totals across reboots. The results go
 * into one shared DataUsage object that dataUsageSubject publishes. setDataPackage,
 * updateRemainDataUsage and reset change the stored values and then call refreshDataUsage, which
 * republishes from Hawk without a new reading. setStartDataUsage and saveUsageHistory form a
 * separate pair that writes one UsageHistory row per session.
 */
package ir.meldedex.datausage.internet;

import android.os.SystemClock;

import com.orhanobut.hawk.Hawk;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

import ir.meldedex.datausage.core.Core;
import ir.meldedex.datausage.repository.model.DataUsage;
import ir.meldedex.datausage.repository.room.UsageHistory;
import ir.meldedex.datausage.repository.room.UsageHistoryDao;

import java.util.Date;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public final class DataUsageCalculator {
    /**
     * The nullable Long fields cache Hawk values and load them lazily on first use, so null means
     * "not loaded yet"; resetting a field to null makes the next call read Hawk again.
     */
    private Long dataBeforeStart;
    private Long remainUpdate;
    private Long longTimeStart;
    private Long mobileDataUsage;
    private Long dataPackage;
    private Long timeSumPreviousFromBoot;
    private Long lastDataUsageFromBoot;
    private BehaviorSubject<Integer> internetCalcStateObservable;
    /**
     * Latest raw counter reading given to calculateDataUsage.
     */
    private long usage;
    private BehaviorSubject<Long> dataPackageSubject;
    private long startTimeMillis;
    private long startDataUsage;
    private long endDataUsage;
    private final Core core;
    private final UsageHistoryDao usageHistoryDao;
    private DataUsage dataUsage;
    private BehaviorSubject<DataUsage> dataUsageSubject;

    static {
        new Companion();
    }

    @Inject
    public DataUsageCalculator(Core core, UsageHistoryDao usageHistoryDao) {
        this.core = core;
        this.usageHistoryDao = usageHistoryDao;
        // Pushes the persisted state to core at construction, so core starts with the stored state
        // rather than waiting for a setDataCalcState call.
        this.core.setStatusCode(getDataCalcState());
        dataUsage = new DataUsage();
        dataUsageSubject = BehaviorSubject.create();
    }

    /**
     * Marks the calculation to restart, so the next computeDataUsage stores the current reading as
     * the new baseline; the total restarts at zero and the manual remaining-data adjustment is
     * cleared.
     */
    private void resetCalculation() {
        Hawk.put("MobileDataUsageFromStartCalculate", null);
        Hawk.put("IsStartCalculateMobileData", true);
        mobileDataUsage = null;
        dataBeforeStart = null;
        longTimeStart = null;
        dataUsage.setTotalDataUseObservable(0L);
        remainUpdate = 0L;
        Hawk.put("updateRemainDataUsage", remainUpdate);
    }

    public final void computeDataUsage() {
        // Usage since setStartDataUsage, separate from the package total computed below.
        dataUsage.setTotalLastDataUse(usage - startDataUsage);
        Boolean isStartCalculate = Hawk.get("IsStartCalculateMobileData", false);
        if (isStartCalculate) {
            Hawk.put("DataBeforeStartCalculateMobileData", usage);
            Hawk.put("LongTimeStartCalculateMobileData", System.currentTimeMillis());
            Hawk.put("IsStartCalculateMobileData", false);
        }
        if (dataBeforeStart == null) {
            dataBeforeStart = Hawk.get("DataBeforeStartCalculateMobileData", null);
        }
        if (longTimeStart == null) {
            longTimeStart = Hawk.get("LongTimeStartCalculateMobileData", null);
            if (longTimeStart != null) {
                dataUsage.setLongTimeStartCalculateMobileData(longTimeStart);
            }
        }
        if (dataBeforeStart != null && longTimeStart != null) {
            long total;
            // The device has rebooted since the calculation started, so the traffic counter restarted from zero
            if (SystemClock.elapsedRealtime() < System.currentTimeMillis() - longTimeStart) {
                if (timeSumPreviousFromBoot == null) {
                    timeSumPreviousFromBoot = Hawk.get("TimeForSumPerviosDataFromBoot", 0L);
                }
                if (lastDataUsageFromBoot == null) {
                    lastDataUsageFromBoot = Hawk.get("LastDataUsageFromBoot", 0L);
                }
                // The value on the left is when the carry-over was last recorded, and the value on
                // the right is the boot time. If the carry-over was recorded after this boot, it
                // is reused; otherwise this is the first run since the boot. Example: 300 bytes
                // are saved before a reboot. The first reading after the reboot is 50, which gives
                // a carry-over of 300 and a total of 350. A later reading of 120 gives 120 + 300 =
                // 420.
                if (timeSumPreviousFromBoot > System.currentTimeMillis() - SystemClock.elapsedRealtime()) {
                    total = usage + lastDataUsageFromBoot;
                } else {
                    // First calculation after this boot: keep the usage gathered before it
                    lastDataUsageFromBoot = Hawk.get("MobileDataUsageFromStartCalculate", 0L);
                    timeSumPreviousFromBoot = System.currentTimeMillis();
                    Hawk.put("LastDataUsageFromBoot", lastDataUsageFromBoot);
                    Hawk.put("TimeForSumPerviosDataFromBoot", timeSumPreviousFromBoot);
                    Long savedUsage = Hawk.get("MobileDataUsageFromStartCalculate", 0L);
                    total = usage + savedUsage;
                }
            } else {
                // Same boot as the baseline. For example, a baseline of 500 and a reading of 800
                // give a total of 300.
                total = usage - dataBeforeStart;
            }
            mobileDataUsage = total;
            Hawk.put("MobileDataUsageFromStartCalculate", mobileDataUsage);
            dataUsage.setTotalDataUseObservable(mobileDataUsage);
            if (dataPackage == null) {
                dataPackage = Hawk.get("MobileDataInternetPackage", 0L);
            }
            // For example, a package of 1000 with 420 used leaves 580, to which the manual
            // adjustment is added before it is shown.
            long remain = dataPackage - mobileDataUsage;
            if (remain <= 0L) {
                dataUsage.setRemainDataUseObservable(0L);
                // The negative remainder is still stored, so refreshDataUsage also shows 0 for it.
                Hawk.put("remain", remain);
            } else {
                if (remainUpdate == null) {
                    remainUpdate = Hawk.get("updateRemainDataUsage", 0L);
                }
                Hawk.put("remain", remain);
                dataUsage.setRemainDataUseObservable(remain + remainUpdate);
            }
        } else {
            dataUsage.setTotalDataUseObservable(0L);
        }
        dataUsageSubject.onNext(dataUsage);
    }

    public final void setDataCalcState(int state) {
        Hawk.put("DataCalcState", state);
        core.setStatusCode(state);
        if (internetCalcStateObservable != null) {
            internetCalcStateObservable.onNext(state);
        }
    }

    /**
     * Setting a package restarts counting from the next reading; the final refresh shows a total
     * of 0 and the full package as remaining.
     */
    public final void setDataPackage(long dataPackage) {
        resetCalculation();
        Hawk.put("MobileDataInternetPackage", dataPackage);
        if (dataPackageSubject != null) {
            dataPackageSubject.onNext(dataPackage);
        }
        this.dataPackage = dataPackage;
        Hawk.put("remain", dataPackage);
        refreshDataUsage();
    }

    public final int getDataCalcState() {
        // 1 means the calculation is running
        return Hawk.get("DataCalcState", 1);
    }

    public final void calculateDataUsage(long usage) {
        this.usage = usage;
        // A zero reading or any state other than 1 only stores the reading, without recomputing or
        // publishing.
        if (this.usage != 0L && getDataCalcState() == 1) {
            computeDataUsage();
        }
    }

    /**
     * Created on first request and seeded with the stored package, so new subscribers get it at
     * once.
     */
    public final BehaviorSubject<Long> getDataPackageSubject() {
        if (dataPackageSubject == null) {
            dataPackageSubject = BehaviorSubject.create();
            dataPackageSubject.onNext(Hawk.get("MobileDataInternetPackage", 0L));
        }
        return dataPackageSubject;
    }

    /**
     * Records the session start; saveUsageHistory later subtracts this value and uses this time as
     * the row's start date.
     */
    public final void setStartDataUsage(long startDataUsage) {
        this.startDataUsage = startDataUsage;
        startTimeMillis = System.currentTimeMillis();
    }

    public final BehaviorSubject<Integer> getInternetCalcStateObservable() {
        if (internetCalcStateObservable == null) {
            internetCalcStateObservable = BehaviorSubject.create();
            internetCalcStateObservable.onNext(Hawk.get("DataCalcState", 1));
        }
        return internetCalcStateObservable;
    }

    public final void saveUsageHistory(long endDataUsage) {
        this.endDataUsage = endDataUsage;
        long used = this.endDataUsage - startDataUsage;
        // The insert and the delete below are separate subscriptions on the io scheduler, so they
        // have no fixed order. Errors are only printed, and this method returns before either one
        // finishes.
        usageHistoryDao.insert(new UsageHistory(0, new Date(startTimeMillis), new Date(System.currentTimeMillis()), used, "", 1, null))
                .subscribeOn(Schedulers.io())
                .subscribe(InsertCompleteAction.INSTANCE, InsertErrorConsumer.INSTANCE);
        // Keep only the last ten days of history
        usageHistoryDao.deleteOlderThan(new Date(System.currentTimeMillis() - 864000000))
                .subscribeOn(Schedulers.io())
                .subscribe(DeleteCompleteAction.INSTANCE, DeleteErrorConsumer.INSTANCE);
    }

    /**
     * Refreshes before returning, so the subject's replayed value reflects what is currently
     * stored.
     */
    public final BehaviorSubject<DataUsage> getDataUsageObservable() {
        refreshDataUsage();
        return dataUsageSubject;
    }

    /**
     * Stores the gap between the value the user gives and the computed remainder. For example, a
     * stored remainder of 580 and an input of 700 give an adjustment of 120, which is added to
     * later remainders.
     */
    public final void updateRemainDataUsage(long remainDataUsage) {
        Long remain = Hawk.get("remain", 0L);
        remainUpdate = remainDataUsage - remain;
        Hawk.put("updateRemainDataUsage", remainUpdate);
        refreshDataUsage();
    }

    /**
     * Clears every stored key and every cached field, then publishes the result.
     */
    public final void reset() {
        Hawk.put("IsStartCalculateMobileData", null);
        Hawk.put("DataBeforeStartCalculateMobileData", null);
        Hawk.put("LongTimeStartCalculateMobileData", null);
        Hawk.put("MobileDataUsageFromStartCalculate", null);
        Hawk.put("TimeForSumPerviosDataFromBoot", null);
        Hawk.put("MobileDataInternetPackage", null);
        Hawk.put("LastDataUsageFromBoot", null);
        Hawk.put("DataCalcState", null);
        Hawk.put("updateRemainDataUsage", null);
        Hawk.put("remain", null);
        dataBeforeStart = null;
        longTimeStart = null;
        mobileDataUsage = null;
        timeSumPreviousFromBoot = null;
        dataPackage = null;
        lastDataUsageFromBoot = null;
        remainUpdate = null;
        refreshDataUsage();
    }

    /**
     * Rebuilds the output from Hawk only, without reading the counter. Missing values read as 0,
     * and a used-up package shows 0 remaining, as computeDataUsage shows it.
     */
    public final void refreshDataUsage() {
        Long totalUsage = Hawk.get("MobileDataUsageFromStartCalculate", 0L);
        dataUsage.setTotalDataUseObservable(totalUsage);
        Long remain = Hawk.get("remain", 0L);
        Long update = Hawk.get("updateRemainDataUsage", 0L);
        dataUsage.setRemainDataUseObservable(remain <= 0L ? 0L : remain + update);
        dataUsageSubject.onNext(dataUsage);
    }

    public static final class Companion {
        private Companion() {
        }
    }

    static final class InsertCompleteAction implements Action {
        static final InsertCompleteAction INSTANCE = new InsertCompleteAction();

        @Override
        public final void run() {
        }
    }

    static final class InsertErrorConsumer implements Consumer<Throwable> {
        static final InsertErrorConsumer INSTANCE = new InsertErrorConsumer();

        @Override
        public final void accept(Throwable error) {
            error.printStackTrace();
        }
    }

    static final class DeleteCompleteAction implements Action {
        static final DeleteCompleteAction INSTANCE = new DeleteCompleteAction();

        @Override
        public final void run() {
        }
    }

    static final class DeleteErrorConsumer implements Consumer<Throwable> {
        static final DeleteErrorConsumer INSTANCE = new DeleteErrorConsumer();

        @Override
        public final void accept(Throwable error) {
            error.printStackTrace();
        }
    }
}
