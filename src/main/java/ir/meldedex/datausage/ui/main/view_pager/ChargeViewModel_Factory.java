/*
 * Builds a ChargeViewModel for Dagger from two providers. Each get() pulls a Context and a
 * DataUsageApi from them and constructs a new instance, so nothing is cached here; create is a
 * static shortcut to the constructor.
 */
package ir.meldedex.datausage.ui.main.view_pager;

import android.content.Context;

import ir.meldedex.datausage.DataUsageApi;

import javax.inject.Provider;

public final class ChargeViewModel_Factory implements dagger.internal.Factory<ChargeViewModel> {

    private final Provider<Context> contextProvider;
    private final Provider<DataUsageApi> apiServiceProvider;


    public ChargeViewModel_Factory (Provider<Context> contextProvider,
                                    Provider<DataUsageApi> apiServiceProvider) {
        this.contextProvider = contextProvider;
        this.apiServiceProvider = apiServiceProvider;
    }

    public static ChargeViewModel_Factory create(Provider<Context> contextProvider,
                                                 Provider<DataUsageApi> apiServiceProvider) {
        return new ChargeViewModel_Factory(contextProvider, apiServiceProvider);
    }

    @Override
    public ChargeViewModel get() {
        return new ChargeViewModel(contextProvider.get(),  apiServiceProvider.get());
    }
}
