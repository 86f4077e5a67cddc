/*
 * Static setters that write dependencies into a MainActivity's fields, one method per field: the
 * view model factory, the fragment injector, Gson and three DAOs. Each assigns the given value
 * directly and does no checks, so a null argument leaves that field null. They must run on an
 * instance before the activity reads the matching field, and they can be called in any order
 * because no method depends on another.
 */
package ir.meldedex.datausage.ui.main;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.gson.Gson;

import dagger.android.DispatchingAndroidInjector;

import ir.meldedex.datausage.repository.room.ActivePackageDao;
import ir.meldedex.datausage.repository.room.InternetPackageDao;
import ir.meldedex.datausage.repository.room.TransactionHistoryDao;

public final class MainActivityMembersInjector {

  /**
   * Sets the factory the activity uses to obtain its view models.
   */
  public static void injectViewModelFactory(MainActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  /**
   * Sets the injector that dispatches dependencies to the activity's fragments.
   */
  public static void injectFragmentInjector(MainActivity instance,
      DispatchingAndroidInjector<Fragment> fragmentInjector) {
    instance.fragmentInjector = fragmentInjector;
  }

  public static void injectGson(MainActivity instance,
      Gson gson) {
    instance.gson = gson;
  }

  public static void injectTransactionHistoryDao(MainActivity instance,
      TransactionHistoryDao transactionHistoryDao) {
    instance.transactionHistoryDao = transactionHistoryDao;
  }

  public static void injectActivePackageDao(MainActivity instance,
      ActivePackageDao activePackageDao) {
    instance.activePackageDao = activePackageDao;
  }

  public static void injectInternetPackageDao(MainActivity mainActivity,
      InternetPackageDao internetPackageDao) {
    mainActivity.internetPackageDao = internetPackageDao;
  }

}
