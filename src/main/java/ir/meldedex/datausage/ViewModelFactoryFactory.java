package ir.meldedex.datausage;

import androidx.lifecycle.a0;

import java.util.Map;

import javax.inject.Provider;

public final class ViewModelFactoryFactory implements dagger.b.d_2<ViewModelFactory> {
    private final Provider<Map<Class<? extends a0>, Provider<a0>>> providerMap;

    public ViewModelFactoryFactory(Provider<Map<Class<? extends a0>, Provider<a0>>> provider) {
        this.providerMap = provider;
    }

    public static ViewModelFactoryFactory create(Provider<Map<Class<? extends a0>, Provider<a0>>> provider) {
        return new ViewModelFactoryFactory(provider);
    }

    @Override
    public ViewModelFactory get() {
        // The provider map is fetched on every call, so each get() builds a new ViewModelFactory.
        return new ViewModelFactory(this.providerMap.get());
    }
}
