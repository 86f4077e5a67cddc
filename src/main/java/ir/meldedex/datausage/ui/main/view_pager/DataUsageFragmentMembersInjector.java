/*
 * Six static setters place the view-model factory, preferences, usage calculator and three DAOs
 * into a DataUsageFragment. Each is one field write with no checks and no shared state, so any
 * order works.
 */
package ir.meldedex.datausage.ui.main.view_pager;

import androidx.lifecycle.ViewModelProvider;

import ir.meldedex.datausage.internet.DataUsageCalculator;
import ir.meldedex.datausage.internet.Preferences;
import ir.meldedex.datausage.repository.room.ActivePackageDao;
import ir.meldedex.datausage.repository.room.AppUsageDao;
import ir.meldedex.datausage.repository.room.UsageHistoryDao;

/**
 * Static setters that assign DataUsageFragment fields directly, so those fields cannot be private.
 */
public final class DataUsageFragmentMembersInjector {


    /**
     * Each setter overwrites whatever the field held before; instance must not be null.
     */
    public static void injectViewModelFactory(
            DataUsageFragment instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }

    public static void injectSettings(DataUsageFragment instance, Preferences appSettings) {
        // The setter is named injectSettings while the field it fills is appSetting, so a search
        // by field name will not find it.
        instance.appSetting = appSettings;
    }


    /**
     * The DataUsageCalculator is stored in the field named internetData.
     */
    public static void injectInternetData(DataUsageFragment instance, DataUsageCalculator internetDataRepository) {
        instance.internetData = internetDataRepository;
    }

    public static void injectActivePackageDao(DataUsageFragment instance, ActivePackageDao activePackageDao) {
        // The DAO is stored by reference; a null value is accepted and kept.
        instance.activePackageDao = activePackageDao;
    }

    /**
     * The UsageHistoryDao is stored in the field named usageHistoryDao.
     */
    public static void injectUsageHistoryDao(DataUsageFragment instance, UsageHistoryDao usageHistoryDao) {
        instance.usageHistoryDao = usageHistoryDao;
    }

    public static void injectAppUsageDao(DataUsageFragment instance, AppUsageDao appUsageDao) {
        // Works like the others: a second call simply overwrites appUsageDao.
        instance.appUsageDao = appUsageDao;
    }

}
