/*
 * Static setters that place the preferences, the usage calculator and the two DAOs into an
 * EditPackageDialog. Each call is one field write with no checks, so order is free and a second
 * call replaces the first value.
 */
package ir.meldedex.datausage.ui.main.dialog;

import ir.meldedex.datausage.internet.DataUsageCalculator;
import ir.meldedex.datausage.internet.Preferences;
import ir.meldedex.datausage.repository.room.ActivePackageDao;
import ir.meldedex.datausage.repository.room.PhoneNumberDao;

/**
 * Targets EditPackageDialog and assigns four fields directly, so they must stay public.
 */
public final class EditPackageDialogMembersInjector {
  public static void injectAppSetting(EditPackageDialog instance, Preferences appSetting) {
    instance.appSetting = appSetting;
  }

  public static void injectInternetData(EditPackageDialog instance,
      DataUsageCalculator internetData) {
    // The calculator goes into the field internetData, which the dialog's save path drives.
    instance.internetData = internetData;
  }

  public static void injectActivePackageDao(EditPackageDialog instance,
      ActivePackageDao activePackageDao) {
    instance.activePackageDao = activePackageDao;
  }

  public static void injectPhoneNumberDao(EditPackageDialog instance,
      PhoneNumberDao phoneNumberDao) {
    instance.phoneNumberDao = phoneNumberDao;
  }
}
