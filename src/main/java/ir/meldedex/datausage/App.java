/*
 * The Application entry point: it sets up logging, Hawk storage and the Dagger graph in onCreate,
 * then supplies the activity and service injectors that dagger.android looks up through the
 * application. The component's inject call fills the two injector fields and core, and the
 * injector getters throw until that has happened. The shared log tag lives in a static field that
 * Companion.getTag reads.
 */
package ir.meldedex.datausage;

import android.app.Activity;
import android.app.Application;
import android.app.Service;

import androidx.work.Configuration;

import com.orhanobut.hawk.Hawk;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasActivityInjector;
import dagger.android.HasServiceInjector;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import ir.meldedex.datausage.core.Core;
import ir.meldedex.datausage.di.DaggerAppComponent;

import javax.inject.Inject;

public final class App extends Application implements HasActivityInjector, HasServiceInjector,
        Configuration.Provider {
    /**
     * The single static companion, through which other classes reach the tag as
     * App.Companion.getTag().
     */
    public static final Companion Companion = new Companion(null);
    private static String TAG = "Meldedex";
    @Inject
    public DispatchingAndroidInjector<Activity> activityInjector;
    @Inject
    public DispatchingAndroidInjector<Service> serviceInjector;
    @Inject
    public Core core;

    public static final class Companion {
        private Companion() {
        }

        /**
         * The marker argument is ignored, and this only delegates to the private constructor.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final String getTag() {
            return App.readTag();
        }

    }

    public static final String readTag() {
        return TAG;
    }

    @Override
    public AndroidInjector<Service> serviceInjector() {
        // Throws UninitializedPropertyAccessException while the field is still null, that is,
        // before inject has run in onCreate; the trailing throw is never reached.
        DispatchingAndroidInjector<Service> injector = this.serviceInjector;
        if (injector != null) {
            return injector;
        }
        Intrinsics.throwUninitializedPropertyAccessException("dispatchingServiceInjector");
        throw null;
    }

    @Override
    public DispatchingAndroidInjector<Activity> activityInjector() {
        DispatchingAndroidInjector<Activity> injector = this.activityInjector;
        if (injector != null) {
            return injector;
        }
        Intrinsics.throwUninitializedPropertyAccessException("dispatchingActivityInjector");
        throw null;
    }

    /**
     * WorkManager initialises itself on first use from this configuration, as its own initializer
     * would; Core enqueues its workers while App injects.
     */
    @Override
    public Configuration getWorkManagerConfiguration() {
        // No options are set, so WorkManager uses its default executor and worker factory.
        return new Configuration.Builder().build();
    }

    @Override
    public void onCreate() {
        // Order matters: the log adapter and Hawk are set up before the component is built, so
        // objects created during inject can already log and read Hawk storage.
        super.onCreate();
        Logger.addLogAdapter(new AndroidLogAdapter());
        Hawk.init(this).build();
        DaggerAppComponent.builder().application(this).build().inject(this);
    }
}
