/*
 * Dagger factory shared through one static instance, whose get call builds a new
 * AppBroadcastReceiver each time, with no dependencies.
 */
package ir.meldedex.datausage.core;

import dagger.internal.Factory;

public final class AppBroadcastReceiverFactory implements Factory<AppBroadcastReceiver> {
  private static final AppBroadcastReceiverFactory INSTANCE = new AppBroadcastReceiverFactory();

  public static AppBroadcastReceiverFactory getInstance() {
    return INSTANCE;
  }

  @Override
  public AppBroadcastReceiver get() {
    return new AppBroadcastReceiver();
  }
}
