/*
 * Builds MainViewModel for Dagger from three providers. get() calls the constructor with the API
 * and DAO, then assigns the repository field through MainViewModelMembersInjector, so that field
 * is filled only after the constructor has run. Each get() call reads each provider once and
 * returns a new MainViewModel.
 */
package ir.meldedex.datausage.ui.main;

import ir.meldedex.datausage.DataUsageApi;
import ir.meldedex.datausage.internet.DataUsageCalculator;
import ir.meldedex.datausage.repository.room.InternetPackageDao;

import javax.inject.Provider;

public final class MainViewModelFactory implements dagger.internal.Factory<MainViewModel> {
  /**
   * Supplies the API passed to the MainViewModel constructor.
   */
  private final Provider<DataUsageApi> apiProvider;
  private final Provider<InternetPackageDao> internetPackageDaoProvider;
  /**
   * Read only after construction, for the field injection step in get().
   */
  private final Provider<DataUsageCalculator> repositoryProvider;

  public MainViewModelFactory(
      Provider<DataUsageApi> apiProvider,
      Provider<InternetPackageDao> internetPackageDaoProvider,
      Provider<DataUsageCalculator> repositoryProvider) {
    this.apiProvider = apiProvider;
    this.internetPackageDaoProvider = internetPackageDaoProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public MainViewModel get() {
    // Constructor arguments come first; the repository cannot be passed here because MainViewModel
    // takes it as a field.
    MainViewModel mainViewModel = new MainViewModel(
        apiProvider.get(), internetPackageDaoProvider.get());
    // Done after construction and before returning, so callers always receive the instance with
    // repository set.
    MainViewModelMembersInjector.injectRepository(mainViewModel, repositoryProvider.get());
    return mainViewModel;
  }

  /**
   * Static entry point that wraps the same three providers in a new factory.
   */
  public static MainViewModelFactory create(
      Provider<DataUsageApi> apiProvider,
      Provider<InternetPackageDao> internetPackageDaoProvider,
      Provider<DataUsageCalculator> repositoryProvider) {
    return new MainViewModelFactory(apiProvider, internetPackageDaoProvider, repositoryProvider);
  }
}
