/*
 * Stateless Dagger factory, shared through one static instance; each get() builds a new
 * Preferences.
 */
package ir.meldedex.datausage.internet;

import dagger.internal.Factory;

public final class PreferencesFactory implements Factory<Preferences> {
    private static final PreferencesFactory INSTANCE = new PreferencesFactory();

    public static PreferencesFactory create() {
        return INSTANCE;
    }

    @Override
    public Preferences get() {
        return new Preferences();
    }
}
