/*
 * Static setters write a SearchDialog's internet-package DAO, phone-number DAO and package adapter
 * into its fields, one field per method.
 */
package ir.meldedex.datausage.ui.main.dialog;

import ir.meldedex.datausage.repository.room.InternetPackageDao;
import ir.meldedex.datausage.repository.room.PhoneNumberDao;
import ir.meldedex.datausage.ui.main.view_pager.PackageAdapter;

/**
 * Injects SearchDialog.
 */
public final class UsageListFragmentInjector {

    public static void injectInternetPackageDao(SearchDialog fragment, InternetPackageDao internetPackageDao) {
        fragment.internetPackageDao = internetPackageDao;
    }

    public static void injectPhoneNumberDao(SearchDialog fragment, PhoneNumberDao phoneNumberDao) {
        fragment.phoneNumberDao = phoneNumberDao;
    }

    /**
     * The PackageAdapter passed here is stored in the dialog's packageAdapter field.
     */
    public static void injectPackageAdapter(SearchDialog fragment, PackageAdapter searchAdapter) {
        fragment.packageAdapter = searchAdapter;
    }
}
