package ir.meldedex.datausage.ui.main.view_pager;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.s;

import com.smm.datausage.R;

import ir.meldedex.datausage.DataUsageApi;
import ir.meldedex.datausage.internet.DataUsageCalculator;
import ir.meldedex.datausage.resource.format.DataSizeUtils;
import ir.meldedex.datausage.repository.model.DataUsage;
import ir.meldedex.datausage.repository.room.DefaultNumberDao;
import ir.meldedex.datausage.repository.room.PhoneNumberDao;

import javax.inject.Inject;

/**
 * Subscribes in its constructor to the calculator's package and usage streams and exposes the
 * results through separate holders. The subscriptions live until onCleared.
 */
public final class DataUsageViewModel extends ViewModel {

    /**
     * Latest package total, cached so updatePercent can divide by it. It stays 0 until the package
     * stream emits.
     */
    private long totalData;

    private DataUsageCalculator internetData;
    private PhoneNumberDao phoneNumberDao;
    private DefaultNumberDao defaultNumberDao;

    private DataUsage dataUsage;

    private s<DataUsage> dataUsageLive;

    private s<Long> totalDataLive;

    private s<Integer> usedValueLive;

    private s<Integer> remainingValueLive;

    private s<Long> remainingDataLive;

    private s<Long> usedDataLive;

    private s<Integer> percentLive;

    private int selectedMenuId;


    private f.b.m.a disposables;




    @Inject
    public DataUsageViewModel(DataUsageApi api, DataUsageCalculator internetData,
                              PhoneNumberDao phoneNumberDao, DefaultNumberDao defaultNumberDao) {

        this.internetData = internetData;
        this.phoneNumberDao = phoneNumberDao;
        this.defaultNumberDao = defaultNumberDao;
        this.dataUsageLive = new s<>();
        this.usedValueLive = new s<>();
        this.remainingValueLive = new s<>();
        this.percentLive = new s<>();
        this.remainingDataLive = new s<>();
        this.usedDataLive = new s<>();
        this.selectedMenuId = R.id.manage;
        this.disposables = new f.b.m.a();
        this.totalDataLive = new s<>();
        // The package stream is subscribed twice, once per group of holders, and each subscription
        // has its own error logger.
        this.disposables.c(this.internetData.getDataPackageObservable().a().a(new f.b.o.d_2<Long>() {
            @Override
            public final void a(Long t) {
                // The int casts truncate the long results from DataSizeUtils.
                usedValueLive.a((int) DataSizeUtils.remainderMegabytes(t));
                remainingValueLive.a((int) DataSizeUtils.wholeGigabytes(t));
            }
        }, ThrowableLoggerOne.INSTANCE));

        this.disposables.c(this.internetData.getDataPackageObservable().a().a(new f.b.o.d_2<Long>() {
            @Override
            public final void a(Long t) {
                totalDataLive.a(t);
                totalData = t;
            }
        }, ThrowableLoggerTwo.INSTANCE));


        this.disposables.c(this.internetData.getDataUsageObservable().a(new f.b.o.d_2<DataUsage>() {
            @Override
            public final void a(DataUsage t) {
                // dataUsage is set before updatePercent runs, and updatePercent is called only
                // here, so it never sees dataUsage as null.
                dataUsage = t;
                dataUsageLive.a(t);
                remainingDataLive.a(t.getRemainDataUseObservable());
                usedDataLive.a(t.getTotalDataUseObservable());
                updatePercent();


            }
        }, ThrowableLoggerThree.INSTANCE));
        new s<>();
    }



    /**
     * Percent of data remaining, truncated: remaining 750 and total 2000 give 75000 / 2000 = 37. A
     * zero total gives 0. The value is not clamped and is recomputed only when usage emits, not
     * when the total changes.
     */
    private void updatePercent() {
        int percent;
        if (this.totalData != 0L) {
            DataUsage usage = this.dataUsage;

            percent = (int)(usage.getRemainDataUseObservable() * (long)100 / this.totalData);
        } else {
            percent = 0;
        }

        this.percentLive.a(percent);
    }

    public final void setSelectedMenuId(int menuId) {
        this.selectedMenuId = menuId;
    }

    @Override
    protected void onCleared() {
        e.c.b.f_2.a("viewModel is clear", new Object[0]);
        this.disposables.a();
        this.disposables.c();
        super.onCleared();
    }

    public final s<DataUsage> getDataUsageLive() {
        return this.dataUsageLive;
    }

    public final s<Long> getTotalDataLive() {
        return this.totalDataLive;
    }

    public final s<Long> getRemainingDataLive() {
        return this.remainingDataLive;
    }

    public final s<Long> getUsedDataLive() {
        return this.usedDataLive;
    }

    public final DefaultNumberDao getDefaultNumberDao() {
        return this.defaultNumberDao;
    }

    public final PhoneNumberDao getPhoneNumberDao() {
        return this.phoneNumberDao;
    }

    public final s<Integer> getRemainingValueLive() {
        return this.remainingValueLive;
    }

    public final s<Integer> getUsedValueLive() {
        return this.usedValueLive;
    }

    public final int getSelectedMenuId() {
        return this.selectedMenuId;
    }
}
