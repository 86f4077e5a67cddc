/*
 * Dagger factory that builds a Core from four providers: context, broadcast receiver, usage
 * repository and preferences. The providers are only stored at construction. Each get call asks
 * every provider for its value at that moment, so whether Core receives shared or fresh objects
 * depends on those providers, not on this class.
 */
package ir.meldedex.datausage.core;

import android.content.Context;

import dagger.internal.Factory;

import ir.meldedex.datausage.internet.AppUsageRepository;
import ir.meldedex.datausage.internet.Preferences;

import javax.inject.Provider;

public final class CoreFactory implements Factory<Core> {
  private final Provider<Context> contextProvider;

  private final Provider<AppBroadcastReceiver> receiverProvider;

  private final Provider<AppUsageRepository> repositoryProvider;

  private final Provider<Preferences> preferencesProvider;

  public CoreFactory(
      Provider<Context> contextProvider,
      Provider<AppBroadcastReceiver> receiverProvider,
      Provider<AppUsageRepository> repositoryProvider,
      Provider<Preferences> preferencesProvider) {
    this.contextProvider = contextProvider;
    this.receiverProvider = receiverProvider;
    this.repositoryProvider = repositoryProvider;
    this.preferencesProvider = preferencesProvider;
  }

  /**
   * Static creator with the same arguments as the constructor, so graph setup code can build the
   * factory without new.
   */
  public static CoreFactory create(
      Provider<Context> contextProvider,
      Provider<AppBroadcastReceiver> receiverProvider,
      Provider<AppUsageRepository> repositoryProvider,
      Provider<Preferences> preferencesProvider) {
    return new CoreFactory(contextProvider, receiverProvider, repositoryProvider, preferencesProvider);
  }

  @Override
  public Core get() {
    // A new Core is built on every call; nothing is cached here.
    return new Core(contextProvider.get(), receiverProvider.get(), repositoryProvider.get(), preferencesProvider.get());
  }
}
