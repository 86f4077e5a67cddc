/*
 * Six static setters fill a BuyPackageFragment: the view-model factory, the InternetPackageDao,
 * the PhoneNumberDao and four PackageAdapter fields. None keeps state or checks its arguments, so
 * they can run in any order, and a null instance fails with NullPointerException.
 */
package ir.meldedex.datausage.ui.main.view_pager;

import androidx.lifecycle.ViewModelProvider;

import ir.meldedex.datausage.repository.room.InternetPackageDao;
import ir.meldedex.datausage.repository.room.PhoneNumberDao;

/**
 * Injects objects into {@link BuyPackageFragment}.
 */
@SuppressWarnings({"SameNameButDifferent", "unused"})
public final class BuyPackageFragmentMembersInjector {

  /**
   * Injects dependencies into the fields of {@code instance}.
   */
  public static void injectViewModelFactory(
      BuyPackageFragment instance, ViewModelProvider.Factory viewModelFactory) {
    // Each setter only assigns one field, which must stay non-private within this package. Calling
    // a setter again overwrites the field.
    instance.viewModelFactory = viewModelFactory;
  }

  /**
   * Injects dependencies into the fields of {@code instance}.
   */
  public static void injectInternetPackageDao(
          BuyPackageFragment instance, InternetPackageDao internetPackageDao) {
    // Sets internetPackageDao.
    instance.internetPackageDao = internetPackageDao;
  }

  /**
   * Injects dependencies into the fields of {@code instance}.
   */
  public static void injectPhoneNumberDao(
          BuyPackageFragment instance, PhoneNumberDao phoneNumberDao) {
    instance.phoneNumberDao = phoneNumberDao;
  }

  /**
   * Injects dependencies into the fields of {@code instance}.
   */
  public static void injectHaftegiAdapter(
          BuyPackageFragment instance, PackageAdapter haftegiAdapter) {
    // The four PackageAdapter setters take the same type and differ only in the field they fill:
    // each is named after that field. Callers must pick by method, not by type.
    instance.haftegiAdapter = haftegiAdapter;
  }

  /**
   * Injects dependencies into the fields of {@code instance}.
   */
  public static void injectMahaneAdapter(
          BuyPackageFragment instance, PackageAdapter mahaneAdapter) {
    // Handing the same adapter object to two of these setters leaves both fields pointing at it;
    // nothing here stops that.
    instance.mahaneAdapter = mahaneAdapter;
  }

  /**
   * Injects dependencies into the fields of {@code instance}.
   */
  public static void injectRozaneAdapter(
          BuyPackageFragment instance, PackageAdapter rozaneAdapter) {
    // Swapping the arguments of two adapter setters still compiles, since all four take
    // PackageAdapter, so a mix-up only shows at run time.
    instance.rozaneAdapter = rozaneAdapter;
  }

  /**
   * Injects dependencies into the fields of {@code instance}.
   */
  public static void injectSaatiAdapter(
          BuyPackageFragment instance, PackageAdapter saatiAdapter) {
    // Like the other setters, this one only stores the reference; the adapter is not copied or
    // configured.
    instance.saatiAdapter = saatiAdapter;
  }
}
