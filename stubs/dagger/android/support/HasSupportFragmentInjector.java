/*
 * Stand-in for dagger-android-support 2.23.2's HasSupportFragmentInjector. The served artifact is
 * compiled against the old support library (android.support.v4.app.Fragment); this app uses
 * AndroidX, so this copy declares the same interface over androidx.fragment.app.Fragment.
 */
package dagger.android.support;

import androidx.fragment.app.Fragment;

import dagger.android.AndroidInjector;

/** Implemented by a fragment, activity or application that injects the fragments it holds. */
public interface HasSupportFragmentInjector {
    /** The injector for the fragments below this object. */
    AndroidInjector<Fragment> supportFragmentInjector();
}
