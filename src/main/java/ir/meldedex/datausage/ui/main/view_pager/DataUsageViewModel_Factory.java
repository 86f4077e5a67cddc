/*
 * Builds a DataUsageViewModel for Dagger from four providers, one per constructor argument. The
 * constructor and create only store the providers. Each get() call pulls a value from every
 * provider and builds a new view model, so whether the calculator or the DAOs are shared depends
 * on how their providers are scoped, not on this class.
 */
package ir.meldedex.datausage.ui.main.view_pager;

import ir.meldedex.datausage.DataUsageApi;
import ir.meldedex.datausage.internet.DataUsageCalculator;
import ir.meldedex.datausage.repository.room.DefaultNumberDao;
import ir.meldedex.datausage.repository.room.PhoneNumberDao;

import javax.inject.Provider;

public final class DataUsageViewModel_Factory implements dagger.internal.Factory<DataUsageViewModel> {

    private final Provider<DataUsageApi> apiServiceProvider;
    private final Provider<DataUsageCalculator> internetDataProvider;
    private final Provider<PhoneNumberDao> phoneNumberDaoProvider;
    private final Provider<DefaultNumberDao> defaultNumberDaoProvider;


    public DataUsageViewModel_Factory(Provider<DataUsageApi> apiServiceProvider,
                                      Provider<DataUsageCalculator> internetDataProvider,
                                      Provider<PhoneNumberDao> phoneNumberDaoProvider,
                                      Provider<DefaultNumberDao> defaultNumberDaoProvider) {
        this.apiServiceProvider = apiServiceProvider;
        this.internetDataProvider = internetDataProvider;
        this.phoneNumberDaoProvider = phoneNumberDaoProvider;
        this.defaultNumberDaoProvider = defaultNumberDaoProvider;
    }

    /**
     * Static entry point that only forwards to the constructor; its third parameter carries the
     * phone-number DAO provider despite its name.
     */
    public static DataUsageViewModel_Factory create(Provider<DataUsageApi> apiServiceProvider,
                                                    Provider<DataUsageCalculator> internetDataProvider,
                                                    Provider<PhoneNumberDao> phoneNumberDao,
                                                    Provider<DefaultNumberDao> defaultNumberDaoProvider) {
        return new DataUsageViewModel_Factory(apiServiceProvider, internetDataProvider,
                phoneNumberDao, defaultNumberDaoProvider);
    }

    @Override
    public DataUsageViewModel get() {
        // Arguments follow the view model constructor's order: API, calculator, phone-number DAO,
        // default-number DAO.
        return new DataUsageViewModel(apiServiceProvider.get(), internetDataProvider.get(),
                phoneNumberDaoProvider.get(), defaultNumberDaoProvider.get() );
    }
}
