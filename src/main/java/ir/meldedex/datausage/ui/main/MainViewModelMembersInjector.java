/*
 * Assigns a DataUsageCalculator to MainViewModel's public repository field, overwriting any
 * earlier value.
 */
package ir.meldedex.datausage.ui.main;

import ir.meldedex.datausage.internet.DataUsageCalculator;

public final class MainViewModelMembersInjector {

  public static void injectRepository(MainViewModel instance,
      DataUsageCalculator repository) {
    instance.repository = repository;
  }

}
