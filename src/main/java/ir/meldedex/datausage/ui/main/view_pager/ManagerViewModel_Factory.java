/*
 * Builds ManagerViewModel instances for Dagger from three providers. create only wraps the
 * providers in a factory. Each get call pulls a value from every provider and constructs a new
 * view model. Holding providers rather than values defers resolving the context, DAO and
 * repository until get runs.
 */
package ir.meldedex.datausage.ui.main.view_pager;

import android.content.Context;

import dagger.internal.Factory;

import ir.meldedex.datausage.internet.AppUsageRepository;
import ir.meldedex.datausage.repository.room.AppUsageDao;

import javax.inject.Provider;

public final class ManagerViewModel_Factory implements Factory<ManagerViewModel> {
    private final Provider<Context> contextProvider;
    private final Provider<AppUsageDao> appUsageDaoProvider;
    private final Provider<AppUsageRepository> networkAnalyzerProvider;


    public ManagerViewModel_Factory(Provider<Context> contextProvider,
                                    Provider<AppUsageDao> appUsageDaoProvider, Provider<AppUsageRepository> networkAnalyzerProvider) {
        this.contextProvider = contextProvider;
        this.appUsageDaoProvider = appUsageDaoProvider;
        this.networkAnalyzerProvider = networkAnalyzerProvider;
    }

    public static ManagerViewModel_Factory create(
            Provider<Context> contextProvider,
            Provider<AppUsageDao> appUsageDaoProvider, Provider<AppUsageRepository> networkAnalyzerProvider) {
        return new ManagerViewModel_Factory(contextProvider, appUsageDaoProvider, networkAnalyzerProvider);
    }


    @Override
    public ManagerViewModel get() {
        // Providers are read in constructor-argument order. Every call yields a separate
        // ManagerViewModel, so reusing one instance is left to the caller.
        return new ManagerViewModel(contextProvider.get(), appUsageDaoProvider.get(), networkAnalyzerProvider.get());
    }
}
