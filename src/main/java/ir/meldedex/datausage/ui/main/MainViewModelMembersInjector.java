package ir.meldedex.datausage.ui.main;

import dagger.MembersInjector;

import ir.meldedex.datausage.internet.DataUsageCalculator;

public final class MainViewModelMembersInjector implements
    MembersInjector<MainViewModel> {

  /**
   * Writes the field directly with no check; a null argument is stored.
   */
  public static void injectRepository(MainViewModel instance,
      DataUsageCalculator repository) {
    instance.repository = repository;
  }

}
