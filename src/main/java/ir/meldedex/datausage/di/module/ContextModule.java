/*
 * Binds the Application as the Context and includes the network, view model, notification and
 * database modules, so any component listing this module gets all their bindings.
 */
package ir.meldedex.datausage.di.module;

import android.app.Application;
import android.content.Context;

import dagger.Module;
import dagger.Provides;

import ir.meldedex.datausage.repository.room.DatabaseModule;

import javax.inject.Singleton;

@Module(includes = {
        NetworkModule.class,
        ViewModelModule.class,
        NotificationModule.class,
        DatabaseModule.class
})
public final class ContextModule{

    @Provides
    @Singleton
    public final Context provideContext(Application application) {
        // Anything asking for Context receives the Application itself.
        return application;
    }


}
