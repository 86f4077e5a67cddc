package ir.meldedex.datausage.ui.main.view_pager;

import androidx.lifecycle.ViewModelProvider;

import ir.meldedex.datausage.DataUsageApi;
import ir.meldedex.datausage.repository.room.DefaultNumberDao;

/**
 * Injects objects into {@link HostViewPagerFragment}.
 */
@SuppressWarnings({"SameNameButDifferent", "unused"})
public final class HostViewPagerFragmentMembersInjector {

  /**
   * Injects dependencies into the fields of {@code instance}.
   */
  public static void injectViewModelFactory(
      HostViewPagerFragment instance, ViewModelProvider.Factory viewModelFactory) {
    // Plain field assignments, so the fields must stay visible within this package.
    instance.viewModelFactory = viewModelFactory;
  }

  /**
   * Injects dependencies into the fields of {@code instance}.
   */
  public static void injectApiService(
      HostViewPagerFragment instance, DataUsageApi apiService) {
    instance.apiService = apiService;
  }

  /**
   * Injects dependencies into the fields of {@code instance}.
   */
  public static void injectDefaultNumberDao(
          HostViewPagerFragment instance, DefaultNumberDao defaultNumberDao) {
    instance.defaultNumberDao = defaultNumberDao;
  }

  /**
   * Injects dependencies into the fields of {@code instance}.
   */
  public static void injectPhoneNumberAdapter(
      HostViewPagerFragment instance, PhoneNumberAdapter phoneNumberAdapter) {
    // Fills phoneNumberAdapter.
    instance.phoneNumberAdapter = phoneNumberAdapter;
  }
}
