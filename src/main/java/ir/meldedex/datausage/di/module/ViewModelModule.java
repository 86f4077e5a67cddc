/*
 * Fills the class-keyed map of five view models that ViewModelFactory receives, and exposes
 * ViewModelFactory as the ViewModelProvider.Factory.
 */
package ir.meldedex.datausage.di.module;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import dagger.Binds;
import dagger.Module;
import dagger.multibindings.IntoMap;

import ir.meldedex.datausage.ViewModelFactory;
import ir.meldedex.datausage.ui.main.MainViewModel;
import ir.meldedex.datausage.ui.main.view_pager.ChargeViewModel;
import ir.meldedex.datausage.ui.main.view_pager.DataUsageViewModel;
import ir.meldedex.datausage.ui.main.view_pager.ItemsViewModel;
import ir.meldedex.datausage.ui.main.view_pager.ManagerViewModel;

/**
 * Binds interfaces to implementations without creating instances; each argument type needs its own
 * injectable constructor. Each view model goes into ViewModelFactory's map under its class.
 */
@Module
public abstract class ViewModelModule {

    /**
     * A request for ViewModelProvider.Factory is answered with the injected ViewModelFactory;
     * Dagger never calls this bodiless method.
     */
    @Binds
    public abstract ViewModelProvider.Factory bindViewModelFactory(ViewModelFactory factory);

    /**
     * Lookups go by the key class, so it must name the same class as the parameter; a repeated key
     * stops the graph from building.
     */
    @Binds
    @IntoMap
    @ViewModelKey(DataUsageViewModel.class)
    public abstract ViewModel bindDataUsageViewModel(DataUsageViewModel vm);

    @Binds
    @IntoMap
    @ViewModelKey(ChargeViewModel.class)
    public abstract ViewModel bindChargeViewModel(ChargeViewModel vm);

    @Binds
    @IntoMap
    @ViewModelKey(ManagerViewModel.class)
    public abstract ViewModel bindManagerViewModel(ManagerViewModel vm);

    @Binds
    @IntoMap
    @ViewModelKey(ItemsViewModel.class)
    public abstract ViewModel bindItemsViewModel(ItemsViewModel vm);

    /**
     * Only the key and parameter type matter; the method name plays no part in lookups.
     */
    @Binds
    @IntoMap
    @ViewModelKey(MainViewModel.class)
    public abstract ViewModel bindMainActivityViewModel(MainViewModel vm);



}
