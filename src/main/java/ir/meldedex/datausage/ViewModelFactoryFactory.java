/*
 * A Dagger factory that builds a ViewModelFactory from a provider of the map that links each
 * ViewModel class to its own provider.
 */
package ir.meldedex.datausage;

import androidx.lifecycle.ViewModel;

import java.util.Map;

import javax.inject.Provider;

public final class ViewModelFactoryFactory implements dagger.internal.Factory<ViewModelFactory> {
    private final Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> providerMap;

    public ViewModelFactoryFactory(Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> provider) {
        this.providerMap = provider;
    }

    public static ViewModelFactoryFactory create(Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> provider) {
        return new ViewModelFactoryFactory(provider);
    }

    @Override
    public ViewModelFactory get() {
        // Each call reads the map provider again and returns a new ViewModelFactory, and nothing
        // is cached here.
        return new ViewModelFactory(this.providerMap.get());
    }
}
