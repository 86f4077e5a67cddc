/*
 * Four static setters, each writing one dependency straight into the given BuyChargeDialog. They
 * share no state, so their call order does not matter, and a repeated call replaces the earlier
 * value.
 */
package ir.meldedex.datausage.ui.main.dialog;

import androidx.lifecycle.ViewModelProvider;

import ir.meldedex.datausage.repository.room.DefaultNumberDao;
import ir.meldedex.datausage.repository.room.PhoneNumberDao;
import ir.meldedex.datausage.ui.main.view_pager.PhoneNumberAdapter;

/**
 * Injects BuyChargeDialog by assigning its four fields directly. Making any of those fields
 * private or final stops this class compiling.
 */
public final class BuyChargeDialogInjector {
  public static void injectViewModelFactory(BuyChargeDialog instance, ViewModelProvider.Factory viewModelFactory) {
    // A null instance throws NullPointerException here; a null factory is stored as is.
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectDefaultNumberDao(BuyChargeDialog instance,
      DefaultNumberDao defaultNumberDao) {
    instance.defaultNumberDao = defaultNumberDao;
  }

  public static void injectPhoneNumberDao(BuyChargeDialog instance,
      PhoneNumberDao phoneNumberDao) {
    instance.phoneNumberDao = phoneNumberDao;
  }

  public static void injectPhoneNumberAdapter(BuyChargeDialog instance,
      PhoneNumberAdapter phoneNumberAdapter) {
    // Like the other three, this stores the adapter reference; the adapter object is not copied.
    instance.phoneNumberAdapter = phoneNumberAdapter;
  }
}
