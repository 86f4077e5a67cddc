package ir.meldedex.datausage.internet;

import dagger.internal.Factory;

import ir.meldedex.datausage.core.Core;
import ir.meldedex.datausage.repository.room.UsageHistoryDao;

import javax.inject.Provider;

/**
 * Dagger factory for DataUsageCalculator. Each get() asks both providers for their current
 * instances and builds a new calculator from them.
 */
public final class DataUsageCalculatorFactory implements Factory<DataUsageCalculator> {
    private final Provider<Core> coreProvider;
    private final Provider<UsageHistoryDao> usageHistoryDaoProvider;

    public DataUsageCalculatorFactory(Provider<Core> coreProvider, Provider<UsageHistoryDao> usageHistoryDaoProvider) {
        this.coreProvider = coreProvider;
        this.usageHistoryDaoProvider = usageHistoryDaoProvider;
    }

    public static DataUsageCalculatorFactory create(Provider<Core> coreProvider,
            Provider<UsageHistoryDao> usageHistoryDaoProvider) {
        return new DataUsageCalculatorFactory(coreProvider, usageHistoryDaoProvider);
    }

    @Override
    public DataUsageCalculator get() {
        return new DataUsageCalculator(coreProvider.get(), usageHistoryDaoProvider.get());
    }
}
