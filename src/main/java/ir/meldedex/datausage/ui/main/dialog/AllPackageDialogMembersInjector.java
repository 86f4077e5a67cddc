/*
 * Static setters that store a view-model factory, a PhoneNumberDao and a PackageAdapter into the
 * matching public fields of an AllPackageDialog; the factory must be set before that dialog's
 * onCreate reads it.
 */
package ir.meldedex.datausage.ui.main.dialog;

import androidx.lifecycle.ViewModelProvider;

import ir.meldedex.datausage.repository.room.PhoneNumberDao;
import ir.meldedex.datausage.ui.main.view_pager.PackageAdapter;

public final class AllPackageDialogMembersInjector {
  public static void injectViewModelFactory(AllPackageDialog instance, ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectPhoneNumberDao(AllPackageDialog instance, PhoneNumberDao phoneNumberDao) {
    instance.phoneNumberDao = phoneNumberDao;
  }

  public static void injectPackageAdapter(AllPackageDialog instance, PackageAdapter packageAdapter) {
    instance.allPackageAdpater = packageAdapter;
  }
}
