/*
 * Supplies a NotificationManagerCompat. get() fetches the Context from its provider and passes it,
 * with the held NotificationModule, to the static provideNotificationManager, which throws a
 * NullPointerException if the module returns null.
 */
package ir.meldedex.datausage.di.module;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NotificationManagerFactory implements Factory<NotificationManagerCompat> {
    private final NotificationModule module;
    private final Provider<Context> provider;

    public NotificationManagerFactory(NotificationModule module, Provider<Context> provider) {
        this.module = module;
        this.provider = provider;
    }

    public static NotificationManagerCompat provideNotificationManager(NotificationModule instance, Context context) {
        return Preconditions.checkNotNull(instance.provideNotificationManager(context), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static NotificationManagerFactory create(NotificationModule module, Provider<Context> provider) {
        return new NotificationManagerFactory(module, provider);
    }

    @Override
    public NotificationManagerCompat get() {
        // The Context is resolved on each call rather than in the constructor, so the provider is
        // touched only when a manager is requested.
        return NotificationManagerFactory.provideNotificationManager(module, provider.get());
    }
}
