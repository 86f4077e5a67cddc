/*
 * Turns the package-size and usage streams of a DataUsageCalculator into LiveData for the screen.
 * Two subscriptions to the package subject split each new total into gigabyte and megabyte parts
 * and store it in totalData. A third subscription, to the usage observable, stores the latest
 * DataUsage and posts its remaining and used amounts. Both the total path and the usage path call
 * updatePercent, which reads the two stored fields, so the percent refreshes when either side
 * changes. All three subscriptions are held in one CompositeDisposable that onCleared disposes.
 */
package ir.meldedex.datausage.ui.main.view_pager;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.orhanobut.logger.Logger;
import com.smm.datausage.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import ir.meldedex.datausage.DataUsageApi;
import ir.meldedex.datausage.internet.DataUsageCalculator;
import ir.meldedex.datausage.resource.format.DataSizeUtils;
import ir.meldedex.datausage.repository.model.DataUsage;
import ir.meldedex.datausage.repository.room.DefaultNumberDao;
import ir.meldedex.datausage.repository.room.PhoneNumberDao;

import javax.inject.Inject;

public final class DataUsageViewModel extends ViewModel {

    /**
     * The last package total received; it stays 0 until the first emission, and while it is 0
     * updatePercent posts 0.
     */
    private long totalData;

    private DataUsageCalculator internetData;
    private PhoneNumberDao phoneNumberDao;
    private DefaultNumberDao defaultNumberDao;

    /**
     * The latest usage; it is null until the usage stream emits, which is why the total subscriber
     * checks it before updating the percent.
     */
    private DataUsage dataUsage;

    private MutableLiveData<DataUsage> dataUsageLive;

    private MutableLiveData<Long> totalDataLive;

    private MutableLiveData<Integer> packageSizeMegabytesLive;

    private MutableLiveData<Integer> packageSizeGigabytesLive;

    private MutableLiveData<Long> remainingDataLive;

    private MutableLiveData<Long> usedDataLive;

    private MutableLiveData<Integer> percentLive;

    /**
     * Starts as R.id.manage and is kept in the view model so it survives configuration changes.
     */
    private int selectedMenuId;


    private CompositeDisposable disposables;




    @Inject
    public DataUsageViewModel(DataUsageApi api, DataUsageCalculator internetData,
                              PhoneNumberDao phoneNumberDao, DefaultNumberDao defaultNumberDao) {

        this.internetData = internetData;
        this.phoneNumberDao = phoneNumberDao;
        this.defaultNumberDao = defaultNumberDao;
        this.dataUsageLive = new MutableLiveData<>();
        this.packageSizeMegabytesLive = new MutableLiveData<>();
        this.packageSizeGigabytesLive = new MutableLiveData<>();
        this.percentLive = new MutableLiveData<>();
        this.remainingDataLive = new MutableLiveData<>();
        this.usedDataLive = new MutableLiveData<>();
        this.selectedMenuId = R.id.manage;
        this.disposables = new CompositeDisposable();
        this.totalDataLive = new MutableLiveData<>();
        // distinctUntilChanged drops a total equal to the previous one, so a repeated value does
        // not repost the size parts.
        this.disposables.add(this.internetData.getDataPackageSubject().distinctUntilChanged().subscribe(new Consumer<Long>() {
            @Override
            public final void accept(Long t) {
                // Both parts from DataSizeUtils are cast to int to fit the Integer LiveData.
                packageSizeMegabytesLive.postValue((int) DataSizeUtils.remainderMegabytes(t));
                packageSizeGigabytesLive.postValue((int) DataSizeUtils.wholeGigabytes(t));
            }
        }, ThrowableLoggerOne.INSTANCE));

        // A second, separate subscription to the same subject; it also skips repeats, so an
        // unchanged total does not trigger a percent recomputation.
        this.disposables.add(this.internetData.getDataPackageSubject().distinctUntilChanged().subscribe(new Consumer<Long>() {
            @Override
            public final void accept(Long t) {
                totalDataLive.postValue(t);
                totalData = t;
                if (dataUsage != null) {
                    updatePercent();
                }
            }
        }, ThrowableLoggerTwo.INSTANCE));


        this.disposables.add(this.internetData.getDataUsageObservable().subscribe(new Consumer<DataUsage>() {
            @Override
            public final void accept(DataUsage t) {
                // dataUsage is set before updatePercent runs here, and the package subscriber calls
                // it only once dataUsage is set, so it never sees dataUsage as null.
                dataUsage = t;
                dataUsageLive.postValue(t);
                // The remaining and used amounts are posted separately, so views can observe
                // either one without taking the whole DataUsage.
                remainingDataLive.postValue(t.getRemainDataUseObservable());
                usedDataLive.postValue(t.getTotalDataUseObservable());
                updatePercent();


            }
        }, ThrowableLoggerThree.INSTANCE));
    }



    /**
     * Percent of data remaining, truncated: remaining 750 and total 2000 give 75000 / 2000 = 37. A
     * zero total gives 0. The value is not clamped and is recomputed when usage emits or the total
     * changes.
     */
    private void updatePercent() {
        int percent;
        if (this.totalData != 0L) {
            DataUsage usage = this.dataUsage;

            // The product is formed before dividing so that truncation happens only once: with
            // remaining 750 and total 2000, dividing first would give 750 / 2000 = 0 and then 0 *
            // 100 = 0.
            percent = (int)(usage.getRemainDataUseObservable() * (long)100 / this.totalData);
        } else {
            percent = 0;
        }

        this.percentLive.postValue(percent);
    }

    public final void setSelectedMenuId(int menuId) {
        this.selectedMenuId = menuId;
    }

    @Override
    protected void onCleared() {
        Logger.d("viewModel is clear", new Object[0]);
        // Disposing stops all three subscriptions, so none of them posts to this view model's
        // LiveData after it is cleared.
        this.disposables.dispose();
        this.disposables.clear();
        super.onCleared();
    }

    public final MutableLiveData<DataUsage> getDataUsageLive() {
        return this.dataUsageLive;
    }

    public final MutableLiveData<Long> getTotalDataLive() {
        return this.totalDataLive;
    }

    public final MutableLiveData<Long> getRemainingDataLive() {
        return this.remainingDataLive;
    }

    public final MutableLiveData<Long> getUsedDataLive() {
        return this.usedDataLive;
    }

    public final DefaultNumberDao getDefaultNumberDao() {
        return this.defaultNumberDao;
    }

    public final PhoneNumberDao getPhoneNumberDao() {
        return this.phoneNumberDao;
    }

    public final MutableLiveData<Integer> getPackageSizeGigabytesLive() {
        return this.packageSizeGigabytesLive;
    }

    public final MutableLiveData<Integer> getPackageSizeMegabytesLive() {
        return this.packageSizeMegabytesLive;
    }

    public final int getSelectedMenuId() {
        return this.selectedMenuId;
    }
}
