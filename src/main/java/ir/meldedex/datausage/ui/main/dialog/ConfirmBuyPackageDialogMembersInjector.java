/*
 * Static setters that fill the four dependency fields of a ConfirmBuyPackageDialog one by one.
 * Nothing is validated or kept between calls, so any order works and calling a setter twice leaves
 * only the last value.
 */
package ir.meldedex.datausage.ui.main.dialog;

import androidx.lifecycle.ViewModelProvider;

import ir.meldedex.datausage.repository.room.DefaultNumberDao;
import ir.meldedex.datausage.repository.room.PhoneNumberDao;
import ir.meldedex.datausage.ui.main.view_pager.PhoneNumberAdapter;

/**
 * Targets ConfirmBuyPackageDialog, the dialog AllPackageDialog opens on an item tap. Its
 * fields are assigned directly.
 */
public final class ConfirmBuyPackageDialogMembersInjector {
  public static void injectViewModelFactory(ConfirmBuyPackageDialog instance,
      ViewModelProvider.Factory viewModelFactory) {
    // Throws NullPointerException when instance is null; a null argument is simply stored.
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectDefaultNumberDao(ConfirmBuyPackageDialog instance,
      DefaultNumberDao defaultNumberDao) {
    instance.defaultNumberDao = defaultNumberDao;
  }

  public static void injectPhoneNumberDao(ConfirmBuyPackageDialog instance,
      PhoneNumberDao phoneNumberDao) {
    instance.phoneNumberDao = phoneNumberDao;
  }

  public static void injectPhoneNumberAdapter(ConfirmBuyPackageDialog instance,
      PhoneNumberAdapter phoneNumberAdapter) {
    instance.phoneNumberAdapter = phoneNumberAdapter;
  }
}
