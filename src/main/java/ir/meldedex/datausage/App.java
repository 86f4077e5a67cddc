package ir.meldedex.datausage;

import android.app.Activity;
import android.app.Application;
import android.app.Service;

import h.x.d.i_2;

import ir.meldedex.datausage.core.Core;
import ir.meldedex.datausage.di.DaggerAppComponent;

import javax.inject.Inject;

public final class App extends Application implements dagger.a.f_2, dagger.a.g_2 {
    public static final Companion Companion = new Companion(null);
    private static String TAG = "Meldedex";
    @Inject
    public dagger.a.d_2<Activity> activityInjector;
    @Inject
    public dagger.a.d_2<Service> serviceInjector;
    @Inject
    public Core core;

    public static final class Companion {
        private Companion() {
        }

        public Companion(h.x.d.g_2 marker) {
            this();
        }

        public final String getTag() {
            return App.access$getTAG$cp();
        }

    }

    /**
     * Accessor through which Companion reads the private TAG.
     */
    public static final String access$getTAG$cp() {
        return TAG;
    }

    /**
     * Until onCreate injects members the field is null, and this path never returns normally: it
     * ends in throw null.
     */
    @Override
    public dagger.a.c_2<Service> a() {
        dagger.a.d_2<Service> injector = this.serviceInjector;
        if (injector != null) {
            return injector;
        }
        i_2.c("dispatchingServiceInjector");
        throw null;
    }

    @Override
    public dagger.a.d_2<Activity> b() {
        dagger.a.d_2<Activity> injector = this.activityInjector;
        if (injector != null) {
            return injector;
        }
        i_2.c("dispatchingActivityInjector");
        throw null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        e.c.b.f_2.a(new e.c.b.a());
        e.c.a.g_2.a(this).a();
        // Injection runs last in onCreate, so both injector getters fail if used before this line.
        DaggerAppComponent.builder().application(this).build().inject(this);
    }
}
