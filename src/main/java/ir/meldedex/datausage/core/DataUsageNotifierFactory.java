/*
 * Builds DataUsageNotifier objects for dependency injection in two steps. The constructor takes
 * the context, the calculator, the DAO and the preferences, and the notification manager is then
 * written into the notifier's field through DataUsageNotifierMembersInjector. Every get() pulls a
 * fresh value from each provider, so no notifier is cached here; any sharing comes from how the
 * providers themselves are scoped.
 */
package ir.meldedex.datausage.core;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import dagger.internal.Factory;

import ir.meldedex.datausage.internet.DataUsageCalculator;
import ir.meldedex.datausage.internet.Preferences;
import ir.meldedex.datausage.repository.room.ActivePackageDao;

import javax.inject.Provider;

/**
 * Builds a DataUsageNotifier; each get() reads all five providers once and returns a new instance.
 */
public final class DataUsageNotifierFactory implements Factory<DataUsageNotifier> {
  private final Provider<Context> contextProvider;

  /**
   * Feeds the notifier's second constructor argument, a DataUsageCalculator.
   */
  private final Provider<DataUsageCalculator> networkRepositoryProvider;

  /**
   * Feeds the third constructor argument, the ActivePackageDao.
   */
  private final Provider<ActivePackageDao> databaseProvider;

  private final Provider<Preferences> preferencesProvider;

  /**
   * Used only after construction, by the members-injector call in get().
   */
  private final Provider<NotificationManagerCompat> notificationManagerProvider;

  public DataUsageNotifierFactory(
      Provider<Context> contextProvider,
      Provider<DataUsageCalculator> networkRepositoryProvider,
      Provider<ActivePackageDao> databaseProvider,
      Provider<Preferences> preferencesProvider,
      Provider<NotificationManagerCompat> notificationManagerProvider) {
    this.contextProvider = contextProvider;
    this.networkRepositoryProvider = networkRepositoryProvider;
    this.databaseProvider = databaseProvider;
    this.preferencesProvider = preferencesProvider;
    this.notificationManagerProvider = notificationManagerProvider;
  }

  /**
   * Only wraps the constructor: the providers are stored, not called, so nothing is resolved until
   * get().
   */
  public static DataUsageNotifierFactory create(
      Provider<Context> contextProvider,
      Provider<DataUsageCalculator> networkRepositoryProvider,
      Provider<ActivePackageDao> databaseProvider,
      Provider<Preferences> preferencesProvider,
      Provider<NotificationManagerCompat> notificationManagerProvider) {
    return new DataUsageNotifierFactory(contextProvider, networkRepositoryProvider, databaseProvider, preferencesProvider, notificationManagerProvider);
  }

  @Override
  public DataUsageNotifier get() {
    // The notification manager is not a constructor argument, so the constructor cannot use it; it
    // is set right after construction.
    DataUsageNotifier instance = new DataUsageNotifier(contextProvider.get(), networkRepositoryProvider.get(), databaseProvider.get(), preferencesProvider.get());
    // Must run before the instance is returned, or its notificationManager field stays unset.
    DataUsageNotifierMembersInjector.injectNotificationManager(instance, notificationManagerProvider.get());
    return instance;
  }
}
