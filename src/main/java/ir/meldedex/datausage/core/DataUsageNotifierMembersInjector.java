/*
 * Sets the notificationManager field of a DataUsageNotifier that already exists. The value comes
 * either from a stored provider, through injectMembers, or from a caller that passes it to the
 * static helper directly.
 */
package ir.meldedex.datausage.core;

import androidx.core.app.NotificationManagerCompat;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DataUsageNotifierMembersInjector implements MembersInjector<DataUsageNotifier> {
  /**
   * Called once for each injectMembers call, so separate injections can receive different managers
   * when the provider is unscoped.
   */
  private final Provider<NotificationManagerCompat> notificationManagerProvider;

  public DataUsageNotifierMembersInjector(Provider<NotificationManagerCompat> notificationManagerProvider) {
    this.notificationManagerProvider = notificationManagerProvider;
  }

  @Override
  public void injectMembers(DataUsageNotifier instance) {
    injectNotificationManager(instance, notificationManagerProvider.get());
  }

  /**
   * Writes the field directly; both injectMembers and DataUsageNotifierFactory.get() go through
   * here, so the field is set the same way on both paths.
   */
  public static void injectNotificationManager(DataUsageNotifier instance,
      NotificationManagerCompat notificationManager) {
    // Overwrites any value already in the field and needs that field to be visible from this
    // package.
    instance.notificationManager = notificationManager;
  }
}
