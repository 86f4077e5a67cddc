/*
 * Static setters that write each of App's three injected fields directly, with no checks. Passing
 * null for either injector leaves activityInjector() or serviceInjector() to throw later.
 */
package ir.meldedex.datausage;

import android.app.Activity;
import android.app.Service;

import dagger.android.DispatchingAndroidInjector;

import ir.meldedex.datausage.core.Core;

public final class AppMembersInjector {
    public static void setActivityInjector(App app, DispatchingAndroidInjector<Activity> activityInjector) {
        app.activityInjector = activityInjector;
    }

    public static void setCore(App app, Core core) {
        app.core = core;
    }

    public static void setServiceInjector(App app, DispatchingAndroidInjector<Service> serviceInjector) {
        app.serviceInjector = serviceInjector;
    }
}
