package ir.meldedex.datausage.di.module;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import dagger.Binds;
import dagger.Module;

import ir.meldedex.datausage.ViewModelFactory;
import ir.meldedex.datausage.ui.main.MainViewModel;
import ir.meldedex.datausage.ui.main.view_pager.ChargeViewModel;
import ir.meldedex.datausage.ui.main.view_pager.DataUsageViewModel;
import ir.meldedex.datausage.ui.main.view_pager.ItemsViewModel;
import ir.meldedex.datausage.ui.main.view_pager.ManagerViewModel;

/**
 * Binds interfaces to implementations without creating instances; each argument type needs its own
 * injectable constructor.
 */
@Module
public abstract class ViewModelModule {

    /**
     * Any request for ViewModelProvider.Factory is served by ViewModelFactory.
     */
    @Binds
    public abstract ViewModelProvider.Factory bindViewModelFactory(ViewModelFactory factory);

    @Binds
    public abstract ViewModel bindDataUsageViewModel(DataUsageViewModel vm);

    @Binds
    public abstract ViewModel bindChargeViewModel(ChargeViewModel vm);

    @Binds
    public abstract ViewModel bindManagerViewModel(ManagerViewModel vm);

    @Binds
    public abstract ViewModel bindItemsViewModel(ItemsViewModel vm);

    @Binds
    public abstract ViewModel bindMainActivityViewModel(MainViewModel vm);



}
