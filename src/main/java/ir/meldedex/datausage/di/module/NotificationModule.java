/*
 * Wraps the injected Context in a NotificationManagerCompat, kept once per component by
 * @Singleton.
 */
package ir.meldedex.datausage.di.module;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public final class NotificationModule {

    @Provides
    @Singleton
    public final NotificationManagerCompat provideNotificationManager(Context context) {
        // The Context bound by ContextModule is the Application, so this manager is not tied to an
        // activity.
        NotificationManagerCompat from = NotificationManagerCompat.from(context);
        return from;
    }
}
