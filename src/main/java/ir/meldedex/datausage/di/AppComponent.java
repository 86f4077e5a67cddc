/*
 * Root Dagger graph: it joins Android injection support with ContextModule, which pulls in the
 * network, view model, notification and database modules. It keeps one instance per component for
 * each @Singleton binding.
 */
package ir.meldedex.datausage.di;

import android.app.Application;

import dagger.BindsInstance;
import dagger.Component;
import dagger.android.AndroidInjectionModule;

import ir.meldedex.datausage.App;
import ir.meldedex.datausage.di.module.ContextModule;
import ir.meldedex.datausage.di.subcomponent.AppServiceModule;
import ir.meldedex.datausage.di.subcomponent.BaseActivityModule;

import javax.inject.Singleton;

@Component(modules = {
        AndroidInjectionModule.class,
        BaseActivityModule.class,
        ContextModule.class,
        AppServiceModule.class
})
@Singleton
public interface AppComponent {
    void inject(App app);

    @Component.Builder
    interface Builder {
        /**
         * The Application given here before build() is what the Application and Context bindings
         * return.
         */
        @BindsInstance
        Builder application(Application application);

        AppComponent build();
    }
}
