/*
 * Four static setters fill a TopUpDialogFragment's view-model factory, DAOs and phone-number
 * adapter. Each is a single assignment with no state of its own, so they may run in any order and
 * repeated calls overwrite.
 */
package ir.meldedex.datausage.ui.main.dialog;

import androidx.lifecycle.ViewModelProvider;

import ir.meldedex.datausage.repository.room.DefaultNumberDao;
import ir.meldedex.datausage.repository.room.PhoneNumberDao;
import ir.meldedex.datausage.ui.main.view_pager.PhoneNumberAdapter;

/**
 * Targets TopUpDialogFragment; every field here must stay publicly assignable.
 */
public final class TopUpDialogFragmentMembersInjector {
  public static void injectViewModelFactory(TopUpDialogFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    // A null instance fails with NullPointerException; null arguments are stored unchanged.
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectDefaultNumberDao(TopUpDialogFragment instance,
      DefaultNumberDao defaultNumberDao) {
    instance.defaultNumberDao = defaultNumberDao;
  }

  public static void injectPhoneNumberDao(TopUpDialogFragment instance,
      PhoneNumberDao phoneNumberDao) {
    instance.phoneNumberDao = phoneNumberDao;
  }

  public static void injectPhoneNumberAdapter(TopUpDialogFragment instance,
      PhoneNumberAdapter phoneNumberAdapter) {
    instance.phoneNumberAdapter = phoneNumberAdapter;
  }
}
