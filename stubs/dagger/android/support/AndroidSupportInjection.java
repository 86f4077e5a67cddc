/*
 * Stand-in for dagger-android-support 2.23.2's AndroidSupportInjection. The served artifact is
 * compiled against the old support library (android.support.v4.app.Fragment); this app uses
 * AndroidX, so this copy does the same lookup over androidx.fragment.app.Fragment.
 */
package dagger.android.support;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import dagger.android.AndroidInjector;

/** Injects a fragment through the nearest {@link HasSupportFragmentInjector}. */
public final class AndroidSupportInjection {
    private AndroidSupportInjection() {
    }

    /**
     * Injects {@code fragment}, normally from its onAttach. The injector comes from the first
     * parent fragment that implements {@link HasSupportFragmentInjector}, else from the activity,
     * else from the application.
     *
     * @throws IllegalArgumentException if none of them implements it
     */
    public static void inject(Fragment fragment) {
        if (fragment == null) {
            throw new NullPointerException("fragment");
        }
        HasSupportFragmentInjector owner = findOwner(fragment);
        AndroidInjector<Fragment> injector = owner.supportFragmentInjector();
        if (injector == null) {
            throw new NullPointerException(
                    owner.getClass().getName() + ".supportFragmentInjector() returned null");
        }
        injector.inject(fragment);
    }

    private static HasSupportFragmentInjector findOwner(Fragment fragment) {
        for (Fragment parent = fragment.getParentFragment(); parent != null;
                parent = parent.getParentFragment()) {
            // Matches only HasSupportFragmentInjector at every level, unlike
            // dagger-android-support 2.23.2, which first accepts HasAndroidInjector.
            if (parent instanceof HasSupportFragmentInjector) {
                return (HasSupportFragmentInjector) parent;
            }
        }
        Activity activity = fragment.getActivity();
        if (activity instanceof HasSupportFragmentInjector) {
            return (HasSupportFragmentInjector) activity;
        }
        // A fragment with no activity reaches the IllegalArgumentException below, whereas the
        // library dereferences the null activity and throws NullPointerException.
        if (activity != null && activity.getApplication() instanceof HasSupportFragmentInjector) {
            return (HasSupportFragmentInjector) activity.getApplication();
        }
        throw new IllegalArgumentException(
                "No injector was found for " + fragment.getClass().getCanonicalName());
    }
}
