/*
 * Five static setters fill a SettingsFragment with its view-model factory, Core, preferences,
 * usage calculator and ActivePackageDao. Each is one assignment, so order is free and repeated
 * calls overwrite.
 */
package ir.meldedex.datausage.ui.main.view_pager;

import androidx.lifecycle.ViewModelProvider;

import ir.meldedex.datausage.core.Core;
import ir.meldedex.datausage.internet.DataUsageCalculator;
import ir.meldedex.datausage.internet.Preferences;
import ir.meldedex.datausage.repository.room.ActivePackageDao;

/**
 * Static setters that assign SettingsFragment fields directly, so those fields must not be
 * private.
 */
public final class SettingsFragmentMembersInjector {


    /**
     * Each setter replaces any earlier value, and instance must not be null.
     */
    public static void injectViewModelFactory(SettingsFragment instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }

    public static void injectCore(SettingsFragment instance, Core core) {
        // The Core object goes into the field named core; null is stored as given.
        instance.core = core;
    }

    public static void injectSettings(SettingsFragment instance, Preferences appSetting) {
        // Named injectSettings although the field is appSetting; DataUsageFragmentMembersInjector
        // uses the same naming.
        instance.appSetting = appSetting;
    }


    /**
     * The DataUsageCalculator is stored in the field named internetData.
     */
    public static void injectInternetData(SettingsFragment instance, DataUsageCalculator internetData) {
        instance.internetData = internetData;
    }

    public static void injectActivePackageDao(SettingsFragment instance, ActivePackageDao activePackageDao) {
        // The DAO reference is kept as is, not copied.
        instance.activePackageDao = activePackageDao;
    }


}
