/*
 * Builds the app's object graph with Dagger and injects the App, MainActivity, AppService and the
 * fragments shown inside the activity. builder().application(app).build() creates the component,
 * and initialize wires every provider in dependency order. DoubleCheck wrappers make each shared
 * object (database, DAOs, Core, Gson, network client, ViewModelFactory and others) one per
 * component, built on its first get(). The App receives dispatching injectors for activities and
 * services. MainActivity's subcomponent builds a dispatching fragment injector that maps each
 * fragment class to a small subcomponent. Each of those subcomponents sets that fragment's fields
 * from the root component's providers, so the activity, its fragments and the service all share
 * the same cached instances.
 */
package ir.meldedex.datausage.di;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;

import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapBuilder;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;

import ir.meldedex.datausage.App;
import ir.meldedex.datausage.AppMembersInjector;
import ir.meldedex.datausage.AppService;
import ir.meldedex.datausage.AppServiceMembersInjector;
import ir.meldedex.datausage.DataUsageApi;
import ir.meldedex.datausage.ViewModelFactory;
import ir.meldedex.datausage.ViewModelFactoryFactory;
import ir.meldedex.datausage.core.AppBroadcastReceiver;
import ir.meldedex.datausage.core.AppBroadcastReceiverFactory;
import ir.meldedex.datausage.core.Core;
import ir.meldedex.datausage.core.CoreFactory;
import ir.meldedex.datausage.core.DataUsageNotifier;
import ir.meldedex.datausage.core.DataUsageNotifierFactory;
import ir.meldedex.datausage.di.module.ApiServiceFactory;
import ir.meldedex.datausage.di.module.ContextFactory;
import ir.meldedex.datausage.di.module.ContextModule;
import ir.meldedex.datausage.di.module.GsonFactory;
import ir.meldedex.datausage.di.module.NetworkModule;
import ir.meldedex.datausage.di.module.NotificationManagerFactory;
import ir.meldedex.datausage.di.module.NotificationModule;
import ir.meldedex.datausage.di.module.OkHttpClientFactory;
import ir.meldedex.datausage.di.subcomponent.AppServiceSubcomponent;
import ir.meldedex.datausage.di.subcomponent.BuyChargeFragmentSubcomponent;
import ir.meldedex.datausage.di.subcomponent.DataUsageFragmentSubcomponent;
import ir.meldedex.datausage.di.subcomponent.EighthFragmentSubcomponent;
import ir.meldedex.datausage.di.subcomponent.EleventhFragmentSubcomponent;
import ir.meldedex.datausage.di.subcomponent.FifthFragmentSubcomponent;
import ir.meldedex.datausage.di.subcomponent.FirstFragmentSubcomponent;
import ir.meldedex.datausage.di.subcomponent.FourthFragmentSubcomponent;
import ir.meldedex.datausage.di.subcomponent.HostViewPagerFragmentSubcomponent;
import ir.meldedex.datausage.di.subcomponent.MainActivitySubcomponent;
import ir.meldedex.datausage.di.subcomponent.NinthFragmentSubcomponent;
import ir.meldedex.datausage.di.subcomponent.OnboardingSubcomponent;
import ir.meldedex.datausage.di.subcomponent.OnboardingViewPagerFragmentSubcomponent;
import ir.meldedex.datausage.di.subcomponent.SecondFragmentSubcomponent;
import ir.meldedex.datausage.di.subcomponent.SettingsFragmentSubcomponent;
import ir.meldedex.datausage.di.subcomponent.SeventhFragmentSubcomponent;
import ir.meldedex.datausage.di.subcomponent.SixthFragmentSubcomponent;
import ir.meldedex.datausage.di.subcomponent.TenthFragmentSubcomponent;
import ir.meldedex.datausage.di.subcomponent.ThirdFragmentSubcomponent;
import ir.meldedex.datausage.di.subcomponent.TwelfthFragmentSubcomponent;
import ir.meldedex.datausage.di.subcomponent.ViewPagerItemSubcomponent;
import ir.meldedex.datausage.internet.AppUsageRepository;
import ir.meldedex.datausage.internet.AppUsageRepositoryFactory;
import ir.meldedex.datausage.internet.DataUsageCalculator;
import ir.meldedex.datausage.internet.DataUsageCalculatorFactory;
import ir.meldedex.datausage.internet.Preferences;
import ir.meldedex.datausage.internet.PreferencesFactory;
import ir.meldedex.datausage.repository.room.ActivePackageDao;
import ir.meldedex.datausage.repository.room.ActivePackageDaoFactory;
import ir.meldedex.datausage.repository.room.AppDatabase;
import ir.meldedex.datausage.repository.room.AppDatabaseFactory;
import ir.meldedex.datausage.repository.room.AppUsageDao;
import ir.meldedex.datausage.repository.room.AppUsageDaoFactory;
import ir.meldedex.datausage.repository.room.DatabaseModule;
import ir.meldedex.datausage.repository.room.DefaultNumberDao;
import ir.meldedex.datausage.repository.room.DefaultNumberDaoFactory;
import ir.meldedex.datausage.repository.room.InternetPackageDao;
import ir.meldedex.datausage.repository.room.InternetPackageDaoFactory;
import ir.meldedex.datausage.repository.room.PhoneNumberDao;
import ir.meldedex.datausage.repository.room.PhoneNumberDaoFactory;
import ir.meldedex.datausage.repository.room.TransactionHistoryDao;
import ir.meldedex.datausage.repository.room.TransactionHistoryDaoFactory;
import ir.meldedex.datausage.repository.room.UsageHistoryDao;
import ir.meldedex.datausage.repository.room.UsageHistoryDaoFactory;
import ir.meldedex.datausage.ui.main.MainActivity;
import ir.meldedex.datausage.ui.main.MainActivityMembersInjector;
import ir.meldedex.datausage.ui.main.MainViewModel;
import ir.meldedex.datausage.ui.main.MainViewModelFactory;
import ir.meldedex.datausage.ui.main.dialog.AddNumberDialog;
import ir.meldedex.datausage.ui.main.dialog.AddNumberDialog_MembersInjector;
import ir.meldedex.datausage.ui.main.dialog.AlertDialogFragment;
import ir.meldedex.datausage.ui.main.dialog.AllPackageDialog;
import ir.meldedex.datausage.ui.main.dialog.AllPackageDialogMembersInjector;
import ir.meldedex.datausage.ui.main.dialog.BuyChargeDialog;
import ir.meldedex.datausage.ui.main.dialog.BuyChargeDialogInjector;
import ir.meldedex.datausage.ui.main.dialog.ConfirmBuyPackageDialog;
import ir.meldedex.datausage.ui.main.dialog.ConfirmBuyPackageDialogMembersInjector;
import ir.meldedex.datausage.ui.main.dialog.EditPackageDialog;
import ir.meldedex.datausage.ui.main.dialog.EditPackageDialogMembersInjector;
import ir.meldedex.datausage.ui.main.dialog.FeedbackDialog;
import ir.meldedex.datausage.ui.main.dialog.PackageDetailsDialog;
import ir.meldedex.datausage.ui.main.dialog.PackageDetailsDialogInjector;
import ir.meldedex.datausage.ui.main.dialog.SearchDialog;
import ir.meldedex.datausage.ui.main.dialog.TopUpDialogFragment;
import ir.meldedex.datausage.ui.main.dialog.TopUpDialogFragmentMembersInjector;
import ir.meldedex.datausage.ui.main.dialog.TransactionHistoryAdapter;
import ir.meldedex.datausage.ui.main.dialog.TransactionHistoryDialog;
import ir.meldedex.datausage.ui.main.dialog.TransactionHistoryDialogInjector;
import ir.meldedex.datausage.ui.main.dialog.UsageHistoryAdapter;
import ir.meldedex.datausage.ui.main.dialog.UsageHistoryDialogFragment;
import ir.meldedex.datausage.ui.main.dialog.UsageHistoryDialogFragmentInjector;
import ir.meldedex.datausage.ui.main.dialog.UsageListFragmentInjector;
import ir.meldedex.datausage.ui.main.onboarding.OnboardingPageFragment;
import ir.meldedex.datausage.ui.main.onboarding.OnboardingViewPagerFragment;
import ir.meldedex.datausage.ui.main.view_pager.BuyChargeFragment;
import ir.meldedex.datausage.ui.main.view_pager.BuyPackageFragment;
import ir.meldedex.datausage.ui.main.view_pager.ChargeViewModel;
import ir.meldedex.datausage.ui.main.view_pager.ChargeViewModel_Factory;
import ir.meldedex.datausage.ui.main.view_pager.DataUsageFragment;
import ir.meldedex.datausage.ui.main.view_pager.DataUsageViewModel;
import ir.meldedex.datausage.ui.main.view_pager.DataUsageViewModel_Factory;
import ir.meldedex.datausage.ui.main.view_pager.HostViewPagerFragment;
import ir.meldedex.datausage.ui.main.view_pager.HostViewPagerFragmentMembersInjector;
import ir.meldedex.datausage.ui.main.view_pager.ItemsViewModel;
import ir.meldedex.datausage.ui.main.view_pager.ItemsViewModelFactory;
import ir.meldedex.datausage.ui.main.view_pager.BuyPackageFragmentMembersInjector;
import ir.meldedex.datausage.ui.main.view_pager.ManagerViewModel;
import ir.meldedex.datausage.ui.main.view_pager.ManagerViewModel_Factory;
import ir.meldedex.datausage.ui.main.view_pager.PackageAdapter;
import ir.meldedex.datausage.ui.main.view_pager.BuyChargeFragmentMembersInjector;
import ir.meldedex.datausage.ui.main.view_pager.PhoneNumberAdapter;
import ir.meldedex.datausage.ui.main.view_pager.SettingsFragment;
import ir.meldedex.datausage.ui.main.view_pager.DataUsageFragmentMembersInjector;
import ir.meldedex.datausage.ui.main.view_pager.SettingsFragmentMembersInjector;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Application-wide dependency graph; builds the injectors for the activity, the service and the fragments.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Supplies factories for MainActivity subcomponents. Each get() returns a new
   * MainActivitySubcomponentBuilder, so no state from one activity's injection survives here.
   * activityServiceMap and fragmentServiceMap both put it under MainActivity.class.
   */
  private Provider<MainActivitySubcomponent.Factory> mainActivityBuilder;

  /**
   * Same pattern for the service. Each get() returns a fresh AppServiceSubcomponentBuilder, and
   * both dispatch maps key it by AppService.class.
   */
  private Provider<AppServiceSubcomponent.Factory> appServiceBuilder;

  /**
   * Wraps the Application given to the Builder. Every get() returns that same object, which
   * ContextFactory and OkHttpClientFactory receive.
   */
  private Provider<Application> application;

  /**
   * The component-wide Context, built once from ContextModule and the application. The database,
   * Core, several view models, the notifier and the two history adapters all read it, so adapters
   * made for fragments receive this Context rather than a fragment's own.
   */
  private Provider<Context> context;

  /**
   * Built once through AppBroadcastReceiverFactory's shared instance, with no dependencies passed
   * from this component. Core is the only consumer wired here.
   */
  private Provider<AppBroadcastReceiver> appBroadcastReceiver;

  /**
   * The single AppDatabase for this component. Every DAO provider below is created from it through
   * the same DatabaseModule, so all DAOs handed out share one database object.
   */
  private Provider<AppDatabase> appDatabase;

  /**
   * Holds the AppUsageDao. It is read by dataRepository, the ManagerViewModel provider,
   * DataUsageFragment and PackageDetailsDialog.
   */
  private Provider<AppUsageDao> usageDao;

  /**
   * Holds the ActivePackageDao made by ActivePackageDaoFactory. Every setter below that takes an
   * ActivePackageDao reads this field, whatever the setter's name.
   */
  private Provider<ActivePackageDao> settingsDao;

  /**
   * Holds the AppUsageRepository built from context, usageDao and settingsDao. Only Core and the
   * ManagerViewModel provider take it.
   */
  private Provider<AppUsageRepository> dataRepository;

  /**
   * Holds the Preferences instance. Injectors that take Preferences (injectSettings,
   * injectAppSetting) read this field.
   */
  private Provider<Preferences> preferences;

  /**
   * Built once from context, the broadcast receiver, dataRepository and preferences. App,
   * AppService and SettingsFragment all receive this same instance, and usageRepository is built
   * on top of it.
   */
  private Provider<Core> core;

  /**
   * Holds the Gson from GsonFactory. It is passed to ApiServiceFactory and to
   * MainActivity.
   */
  private Provider<Gson> gson;

  /**
   * Holds the OkHttpClient from OkHttpClientFactory, which is only consumed by ApiServiceFactory.
   */
  private Provider<OkHttpClient> okHttpClient;

  /**
   * The DataUsageApi from ApiServiceFactory. The MainViewModel, DataUsageViewModel and
   * ChargeViewModel providers and HostViewPagerFragment take it.
   */
  private Provider<DataUsageApi> apiService;

  /**
   * Holds the InternetPackageDao. It is read by the MainViewModel provider, MainActivity,
   * BuyPackageFragment and SearchDialog.
   */
  private Provider<InternetPackageDao> internetPackageDao;

  /**
   * Holds the UsageHistoryDao made by UsageHistoryDaoFactory.
   */
  private Provider<UsageHistoryDao> usageHistoryDao;

  /**
   * Holds the DataUsageCalculator. injectInternetData and setInternetData are both
   * fed from here.
   */
  private Provider<DataUsageCalculator> usageRepository;

  /**
   * Unlike most fields, this provider is not wrapped in DoubleCheck, so this component adds no
   * caching for MainViewModel. How often a new view model is made is left to MainViewModelFactory
   * and to the ViewModelFactory that looks it up.
   */
  private Provider<MainViewModel> mainViewModelProvider;

  /**
   * Holds the PhoneNumberDao. Every injectPhoneNumberDao call reads this field.
   */
  private Provider<PhoneNumberDao> dailyUsageDao;

  /**
   * Holds the DefaultNumberDao made by DefaultNumberDaoFactory.
   */
  private Provider<DefaultNumberDao> packageDao;

  /**
   * Also left uncached here. It is built from apiService, usageRepository, dailyUsageDao and
   * packageDao, so all four must be assigned before it.
   */
  private Provider<DataUsageViewModel> dataUsageViewModelProvider;

  /**
   * Uncached here as well. It takes context, usageDao and dataRepository, all assigned near the
   * top of initialize.
   */
  private Provider<ManagerViewModel> managerViewModelProvider;

  /**
   * Uncached. It needs only context and apiService.
   */
  private Provider<ChargeViewModel> chargeViewModelProvider;

  /**
   * A provider of one map from view model class to that class's provider, holding exactly five
   * entries. ViewModelFactory receives the whole map and picks an entry by the requested class.
   */
  private Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelFactoryMap;

  /**
   * One ViewModelFactory per component. MainActivity and most fragment injectors receive this same
   * object, so they all resolve view models through the same map.
   */
  private Provider<ViewModelFactory> viewModelFactory;

  /**
   * Holds the TransactionHistoryDao made by TransactionHistoryDaoFactory.
   */
  private Provider<TransactionHistoryDao> transactionHistoryDao;

  /**
   * NotificationManagerCompat built from NotificationModule and context. The notifier is its only
   * consumer.
   */
  private Provider<NotificationManagerCompat> notificationManager;

  /**
   * Holds the DataUsageNotifier. Only AppService receives it, through setAppNotification.
   */
  private Provider<DataUsageNotifier> dataUsageMonitor;

  /**
   * Private, so the only route in is builder(). Its build supplies four new modules and the
   * Application it has checked.
   */
  private DaggerAppComponent(
      ContextModule contextModuleParam,
      NetworkModule networkModuleParam,
      NotificationModule notificationModuleParam,
      DatabaseModule databaseModuleParam,
      Application applicationParam) {

    // All wiring happens in initialize. The constructor keeps none of the module objects in
    // fields; only providers created from them survive.
    initialize(contextModuleParam, networkModuleParam, notificationModuleParam, databaseModuleParam, applicationParam);
  }

  /**
   * Callers set the Application on the returned builder and then call build. Calling build without
   * setting it fails before any component exists.
   */
  public static AppComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Assigns every provider field in dependency order. Each create call receives the current value
   * of the fields it names, so a provider read here before its own assignment would be captured as
   * null and fail later on get(). DoubleCheck.provider only wraps its delegate, so the objects
   * themselves are built on their first get(), not while initialize runs.
   */
  @SuppressWarnings("unchecked")
  private void initialize(
      final ContextModule contextModuleParam,
      final NetworkModule networkModuleParam,
      final NotificationModule notificationModuleParam,
      final DatabaseModule databaseModuleParam, final Application application) {

    // The anonymous provider returns a new builder on every call. Because the builder is an inner
    // class, each builder reaches this component's providers.
    this.mainActivityBuilder =
        new Provider<MainActivitySubcomponent.Factory>() {
          @Override
          public MainActivitySubcomponent.Factory get() {
            return new MainActivitySubcomponentBuilder();
          }
        };
    this.appServiceBuilder =
        new Provider<AppServiceSubcomponent.Factory>() {
          @Override
          public AppServiceSubcomponent.Factory get() {
            return new AppServiceSubcomponentBuilder();
          }
        };
    // InstanceFactory hands back the given Application on every get(), so anything built from
    // this.application sees the object passed to the Builder.
    this.application = InstanceFactory.create(application);
    // DoubleCheck keeps the first result and returns it for every later get(), which makes each
    // wrapped object one per component. Example: two fragments that both call dailyUsageDao.get()
    // receive the same PhoneNumberDao.
    this.context = DoubleCheck.provider(ContextFactory.create(contextModuleParam, this.application));
    this.appBroadcastReceiver = DoubleCheck.provider(AppBroadcastReceiverFactory.getInstance());
    // Needs context, which is assigned two lines earlier.
    this.appDatabase = DoubleCheck.provider(AppDatabaseFactory.create(databaseModuleParam, context));
    // The DAO providers all take the shared appDatabase provider. The first DAO get() triggers the
    // database, and later DAOs reuse that same database instance.
    this.usageDao = DoubleCheck.provider(AppUsageDaoFactory.create(databaseModuleParam, appDatabase));
    this.settingsDao = DoubleCheck.provider(ActivePackageDaoFactory.create(databaseModuleParam, appDatabase));
    // Needs usageDao and settingsDao, so it sits after both DAO assignments.
    this.dataRepository =
        DoubleCheck.provider(AppUsageRepositoryFactory.create(context, usageDao, settingsDao));
    // No arguments are passed, so PreferencesFactory supplies the Preferences without other
    // dependencies from this graph.
    this.preferences = DoubleCheck.provider(PreferencesFactory.create());
    // core needs dataRepository and preferences. Both have to be assigned before this line.
    this.core =
        DoubleCheck.provider(
            CoreFactory.create(
                context, appBroadcastReceiver, dataRepository, preferences));
    // Gson and OkHttpClient both come from the same NetworkModule instance passed in by the
    // Builder.
    this.gson = DoubleCheck.provider(GsonFactory.create(networkModuleParam));
    this.okHttpClient =
        DoubleCheck.provider(OkHttpClientFactory.create(networkModuleParam, this.application));
    // Needs gson and okHttpClient, so it comes after both of them.
    this.apiService =
        DoubleCheck.provider(
            ApiServiceFactory.create(networkModuleParam, gson, okHttpClient));
    // The remaining DAOs also reuse appDatabase. Their order among themselves is free as long as
    // each comes before its first consumer below.
    this.internetPackageDao =
        DoubleCheck.provider(InternetPackageDaoFactory.create(databaseModuleParam, appDatabase));
    this.usageHistoryDao = DoubleCheck.provider(UsageHistoryDaoFactory.create(databaseModuleParam, appDatabase));
    // Depends on core and usageHistoryDao. The view models and dataUsageMonitor further down depend on it
    // in turn.
    this.usageRepository =
        DoubleCheck.provider(
            DataUsageCalculatorFactory.create(core, usageHistoryDao));
    // Requires apiService, internetPackageDao and usageRepository, all three assigned just above.
    this.mainViewModelProvider =
        MainViewModelFactory.create(
            apiService, internetPackageDao, usageRepository);
    // PhoneNumberDao and DefaultNumberDao only need to precede dataUsageViewModelProvider, the
    // first provider in initialize that takes them.
    this.dailyUsageDao =
        DoubleCheck.provider(PhoneNumberDaoFactory.create(databaseModuleParam, appDatabase));
    this.packageDao =
        DoubleCheck.provider(DefaultNumberDaoFactory.create(databaseModuleParam, appDatabase));
    this.dataUsageViewModelProvider =
        DataUsageViewModel_Factory.create(
            apiService, usageRepository, dailyUsageDao, packageDao);
    // Reads usageDao and dataRepository, which were wired before Core.
    this.managerViewModelProvider =
        ManagerViewModel_Factory.create(context, usageDao, dataRepository);
    this.chargeViewModelProvider = ChargeViewModel_Factory.create(context, apiService);
    // View model providers keyed by their class, handed to the shared ViewModelFactory
    MapProviderFactory.Builder mapBuilder = MapProviderFactory.builder(5);
    // builder(5) is sized for the five puts that follow. ItemsViewModel is served by
    // ItemsViewModelFactory's shared instance and takes nothing from this component.
    mapBuilder.put(MainViewModel.class, mainViewModelProvider);
    mapBuilder.put(DataUsageViewModel.class, dataUsageViewModelProvider);
    mapBuilder.put(ItemsViewModel.class, ItemsViewModelFactory.getInstance());
    mapBuilder.put(ManagerViewModel.class, managerViewModelProvider);
    mapBuilder.put(ChargeViewModel.class, chargeViewModelProvider);
    // build freezes the five entries into one map provider. The view model providers inside it are
    // still asked for instances on each lookup.
    this.viewModelFactoryMap = mapBuilder.build();
    // Wrapped in DoubleCheck, so ViewModelFactory is built once with this map. A new view model
    // class needs its own put above, or ViewModelFactory has no provider to find for that class.
    this.viewModelFactory =
        DoubleCheck.provider(ViewModelFactoryFactory.create(viewModelFactoryMap));
    // TransactionHistoryDao feeds only MainActivity and TransactionHistoryDialog.
    this.transactionHistoryDao =
        DoubleCheck.provider(TransactionHistoryDaoFactory.create(databaseModuleParam, appDatabase));
    // Needs context. It is assigned just before the notifier, its only consumer.
    this.notificationManager =
        DoubleCheck.provider(NotificationManagerFactory.create(notificationModuleParam, context));
    // This comes last because it needs usageRepository, settingsDao, preferences and
    // notificationManager.
    this.dataUsageMonitor =
        DoubleCheck.provider(
            DataUsageNotifierFactory.create(
                context, usageRepository, settingsDao, preferences, notificationManager));
  }

  /**
   * Builds a new DispatchingAndroidInjector on every call from a freshly built two-entry map. The
   * second map, keyed by class name strings, is empty, so lookup goes only by the class of the
   * object being injected.
   */
  private DispatchingAndroidInjector<Activity> activityInjector() {
    return DispatchingAndroidInjector_Factory.newInstance(activityServiceMap(), Collections.emptyMap());
  }

  private App injectApp(App instance) {
    // The activity and service injectors are built here, once per App injection.
    AppMembersInjector.setActivityInjector(instance, activityInjector());
    AppMembersInjector.setServiceInjector(instance, serviceInjector());
    // core.get() is where Core is first demanded from this method. App, AppService and
    // SettingsFragment then share that cached instance.
    AppMembersInjector.setCore(instance, core.get());
    return instance;
  }

  /**
   * Draws on the same activityServiceMap as activityInjector, so this injector also holds entries
   * for MainActivity and AppService. Dispatch picks the entry matching the injected object's
   * class; for example, AppService.class yields an AppServiceSubcomponentBuilder.
   */
  private DispatchingAndroidInjector<Service> serviceInjector() {
    return DispatchingAndroidInjector_Factory.newInstance(activityServiceMap(), Collections.emptyMap());
  }

  /**
   * newMapBuilder(2) matches the two puts. Each call builds a new map, but its values are the
   * component's own provider fields, so every map built here shares the same providers.
   */
  private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> activityServiceMap() {
    MapBuilder mapBuilder = MapBuilder.newMapBuilder(2);
    mapBuilder.put(MainActivity.class, this.mainActivityBuilder);
    mapBuilder.put(AppService.class, this.appServiceBuilder);
    return mapBuilder.build();
  }

  /**
   * Sets the App's fields in place and returns nothing.
   */
  @Override
  public void inject(App app) {
    injectApp(app);
  }

  /**
   * Checks the activity for null, then makes a new subcomponent. A null activity throws a
   * NullPointerException from Preconditions.checkNotNull before any subcomponent is created.
   */
  private final class MainActivitySubcomponentBuilder implements MainActivitySubcomponent.Factory {
  @Override
  public MainActivitySubcomponent create(MainActivity activity) {
    Preconditions.checkNotNull(activity);
    return new MainActivitySubcomponentImpl(activity);
  }
  }
  /**
   * Same null check and construction, for AppService.
   */
  private final class AppServiceSubcomponentBuilder implements AppServiceSubcomponent.Factory {
  @Override
  public AppServiceSubcomponent create(AppService service) {
    Preconditions.checkNotNull(service);
    return new AppServiceSubcomponentImpl(service);
  }
  }

  /**
   * Subcomponent made for one MainActivity injection. It owns nineteen fragment factory providers
   * and reaches the root's providers through DaggerAppComponent.this, so every fragment it injects
   * shares the root's cached DAOs, Core, preferences and ViewModelFactory.
   */
  private final class MainActivitySubcomponentImpl implements MainActivitySubcomponent {
  private Provider<HostViewPagerFragmentSubcomponent.Factory> hostViewPagerFragmentSubcomponentFactoryProvider;

  private Provider<BuyChargeFragmentSubcomponent.Factory> buyChargeFragmentSubcomponentFactoryProvider;

  private Provider<FirstFragmentSubcomponent.Factory> firstFragmentSubcomponentFactoryProvider;

  private Provider<FifthFragmentSubcomponent.Factory> fifthFragmentSubcomponentFactoryProvider;

  private Provider<SixthFragmentSubcomponent.Factory> sixthFragmentSubcomponentFactoryProvider;

  private Provider<ViewPagerItemSubcomponent.Factory> viewPagerItemSubcomponentFactoryProvider;

  private Provider<ThirdFragmentSubcomponent.Factory> thirdFragmentSubcomponentFactoryProvider;

  private Provider<SettingsFragmentSubcomponent.Factory> settingsFragmentSubcomponentFactoryProvider;

  private Provider<TenthFragmentSubcomponent.Factory> tenthFragmentSubcomponentFactoryProvider;

  private Provider<DataUsageFragmentSubcomponent.Factory> dataUsageFragmentSubcomponentFactoryProvider;

  private Provider<SeventhFragmentSubcomponent.Factory> seventhFragmentSubcomponentFactoryProvider;

  private Provider<SecondFragmentSubcomponent.Factory> secondFragmentSubcomponentFactoryProvider;

  private Provider<OnboardingViewPagerFragmentSubcomponent.Factory> onboardingViewPagerFragmentSubcomponentFactoryProvider;

  private Provider<OnboardingSubcomponent.Factory> onboardingSubcomponentFactoryProvider;

  private Provider<NinthFragmentSubcomponent.Factory> ninthFragmentSubcomponentFactoryProvider;

  private Provider<EleventhFragmentSubcomponent.Factory> eleventhFragmentSubcomponentFactoryProvider;

  private Provider<FourthFragmentSubcomponent.Factory> fourthFragmentSubcomponentFactoryProvider;

  private Provider<EighthFragmentSubcomponent.Factory> eighthFragmentSubcomponentFactoryProvider;

  private Provider<TwelfthFragmentSubcomponent.Factory> twelfthFragmentSubcomponentFactoryProvider;

  /**
   * The activity argument is used only to build the subcomponent; no field keeps a reference to
   * it.
   */
  private MainActivitySubcomponentImpl(MainActivity activity) {

    initialize(activity);
  }

  /**
   * Wires the nineteen fragment providers. Like the root's providers, each returns a new builder
   * per get(), and none depends on another, so their order is free.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final MainActivity activity) {

    // Each anonymous provider below follows this shape. Its get() creates the matching inner
    // builder, which can read the outer subcomponent and the root component.
    this.hostViewPagerFragmentSubcomponentFactoryProvider =
        new Provider<HostViewPagerFragmentSubcomponent.Factory>() {
          @Override
          public HostViewPagerFragmentSubcomponent.Factory get() {
            return new HostViewPagerFragmentSubcomponentBuilder();
          }
        };
    this.buyChargeFragmentSubcomponentFactoryProvider =
        new Provider<BuyChargeFragmentSubcomponent.Factory>() {
          @Override
          public BuyChargeFragmentSubcomponent.Factory get() {
            return new BuyChargeFragmentSubcomponentBuilder();
          }
        };
    this.firstFragmentSubcomponentFactoryProvider =
        new Provider<FirstFragmentSubcomponent.Factory>() {
          @Override
          public FirstFragmentSubcomponent.Factory get() {
            return new FirstFragmentSubcomponentBuilder();
          }
        };
    this.fifthFragmentSubcomponentFactoryProvider =
        new Provider<FifthFragmentSubcomponent.Factory>() {
          @Override
          public FifthFragmentSubcomponent.Factory get() {
            return new FifthFragmentSubcomponentBuilder();
          }
        };
    this.sixthFragmentSubcomponentFactoryProvider =
        new Provider<SixthFragmentSubcomponent.Factory>() {
          @Override
          public SixthFragmentSubcomponent.Factory get() {
            return new SixthFragmentSubcomponentBuilder();
          }
        };
    this.viewPagerItemSubcomponentFactoryProvider =
        new Provider<ViewPagerItemSubcomponent.Factory>() {
          @Override
          public ViewPagerItemSubcomponent.Factory get() {
            return new ViewPagerItemSubcomponentBuilder();
          }
        };
    this.thirdFragmentSubcomponentFactoryProvider =
        new Provider<ThirdFragmentSubcomponent.Factory>() {
          @Override
          public ThirdFragmentSubcomponent.Factory get() {
            return new ThirdFragmentSubcomponentBuilder();
          }
        };
    this.settingsFragmentSubcomponentFactoryProvider =
        new Provider<SettingsFragmentSubcomponent.Factory>() {
          @Override
          public SettingsFragmentSubcomponent.Factory get() {
            return new SettingsFragmentSubcomponentBuilder();
          }
        };
    this.tenthFragmentSubcomponentFactoryProvider =
        new Provider<TenthFragmentSubcomponent.Factory>() {
          @Override
          public TenthFragmentSubcomponent.Factory get() {
            return new TenthFragmentSubcomponentBuilder();
          }
        };
    this.dataUsageFragmentSubcomponentFactoryProvider =
        new Provider<DataUsageFragmentSubcomponent.Factory>() {
          @Override
          public DataUsageFragmentSubcomponent.Factory get() {
            return new DataUsageFragmentSubcomponentBuilder();
          }
        };
    this.seventhFragmentSubcomponentFactoryProvider =
        new Provider<SeventhFragmentSubcomponent.Factory>() {
          @Override
          public SeventhFragmentSubcomponent.Factory get() {
            return new SeventhFragmentSubcomponentBuilder();
          }
        };
    this.secondFragmentSubcomponentFactoryProvider =
        new Provider<SecondFragmentSubcomponent.Factory>() {
          @Override
          public SecondFragmentSubcomponent.Factory get() {
            return new SecondFragmentSubcomponentBuilder();
          }
        };
    this.onboardingViewPagerFragmentSubcomponentFactoryProvider =
        new Provider<OnboardingViewPagerFragmentSubcomponent.Factory>() {
          @Override
          public OnboardingViewPagerFragmentSubcomponent.Factory get() {
            return new OnboardingViewPagerFragmentSubcomponentBuilder();
          }
        };
    this.onboardingSubcomponentFactoryProvider =
        new Provider<OnboardingSubcomponent.Factory>() {
          @Override
          public OnboardingSubcomponent.Factory get() {
            return new OnboardingSubcomponentBuilder();
          }
        };
    this.ninthFragmentSubcomponentFactoryProvider =
        new Provider<NinthFragmentSubcomponent.Factory>() {
          @Override
          public NinthFragmentSubcomponent.Factory get() {
            return new NinthFragmentSubcomponentBuilder();
          }
        };
    this.eleventhFragmentSubcomponentFactoryProvider =
        new Provider<EleventhFragmentSubcomponent.Factory>() {
          @Override
          public EleventhFragmentSubcomponent.Factory get() {
            return new EleventhFragmentSubcomponentBuilder();
          }
        };
    this.fourthFragmentSubcomponentFactoryProvider =
        new Provider<FourthFragmentSubcomponent.Factory>() {
          @Override
          public FourthFragmentSubcomponent.Factory get() {
            return new FourthFragmentSubcomponentBuilder();
          }
        };
    this.eighthFragmentSubcomponentFactoryProvider =
        new Provider<EighthFragmentSubcomponent.Factory>() {
          @Override
          public EighthFragmentSubcomponent.Factory get() {
            return new EighthFragmentSubcomponentBuilder();
          }
        };
    this.twelfthFragmentSubcomponentFactoryProvider =
        new Provider<TwelfthFragmentSubcomponent.Factory>() {
          @Override
          public TwelfthFragmentSubcomponent.Factory get() {
            return new TwelfthFragmentSubcomponentBuilder();
          }
        };
  }

  /**
   * Rebuilt on every injectMainActivity call from a new 21-entry map. MainActivity receives it
   * through injectFragmentInjector, and it dispatches fragment injection by the fragment's exact
   * class.
   */
  private DispatchingAndroidInjector<Fragment> fragmentInjector() {
    return DispatchingAndroidInjector_Factory.newInstance(fragmentServiceMap(), Collections.emptyMap());
  }

  /**
   * Example trace: injecting an AddNumberDialog finds AddNumberDialog.class here and calls
   * firstFragmentSubcomponentFactoryProvider.get() for a new FirstFragmentSubcomponentBuilder. Its
   * create wraps the dialog in a FirstFragmentSubcomponentImpl, whose inject sets the
   * PhoneNumberDao and DefaultNumberDao. A fragment class with no entry here has no factory to
   * dispatch to.
   */
  private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> fragmentServiceMap() {
    // 21 is the two root entries below plus nineteen fragment entries.
    MapBuilder mapBuilder = MapBuilder.newMapBuilder(21);
    // The MainActivity and AppService entries are taken from the root's fields, so this map
    // carries them alongside the fragment classes.
    mapBuilder.put(MainActivity.class, DaggerAppComponent.this.mainActivityBuilder);
    mapBuilder.put(AppService.class, DaggerAppComponent.this.appServiceBuilder);
    // The keys are fragment classes, but the provider names do not follow them. AddNumberDialog,
    // for example, maps to firstFragmentSubcomponentFactoryProvider. Pair them by the create
    // parameter type of each Factory.
    mapBuilder.put(HostViewPagerFragment.class, hostViewPagerFragmentSubcomponentFactoryProvider);
    mapBuilder.put(BuyChargeFragment.class, buyChargeFragmentSubcomponentFactoryProvider);
    mapBuilder.put(AddNumberDialog.class, firstFragmentSubcomponentFactoryProvider);
    mapBuilder.put(TopUpDialogFragment.class, fifthFragmentSubcomponentFactoryProvider);
    mapBuilder.put(ConfirmBuyPackageDialog.class, sixthFragmentSubcomponentFactoryProvider);
    mapBuilder.put(BuyPackageFragment.class, viewPagerItemSubcomponentFactoryProvider);
    mapBuilder.put(AllPackageDialog.class, thirdFragmentSubcomponentFactoryProvider);
    mapBuilder.put(SettingsFragment.class, settingsFragmentSubcomponentFactoryProvider);
    mapBuilder.put(SearchDialog.class, tenthFragmentSubcomponentFactoryProvider);
    mapBuilder.put(DataUsageFragment.class, dataUsageFragmentSubcomponentFactoryProvider);
    mapBuilder.put(EditPackageDialog.class, seventhFragmentSubcomponentFactoryProvider);
    mapBuilder.put(AlertDialogFragment.class, secondFragmentSubcomponentFactoryProvider);
    mapBuilder.put(OnboardingViewPagerFragment.class, onboardingViewPagerFragmentSubcomponentFactoryProvider);
    mapBuilder.put(OnboardingPageFragment.class, onboardingSubcomponentFactoryProvider);
    mapBuilder.put(PackageDetailsDialog.class, ninthFragmentSubcomponentFactoryProvider);
    mapBuilder.put(TransactionHistoryDialog.class, eleventhFragmentSubcomponentFactoryProvider);
    mapBuilder.put(BuyChargeDialog.class, fourthFragmentSubcomponentFactoryProvider);
    mapBuilder.put(FeedbackDialog.class, eighthFragmentSubcomponentFactoryProvider);
    mapBuilder.put(UsageHistoryDialogFragment.class, twelfthFragmentSubcomponentFactoryProvider);
    return mapBuilder.build();
  }

  /**
   * fragmentInjector is built new for this call. The other five values are the root's cached
   * instances; settingsDao supplies the ActivePackageDao.
   */
  private MainActivity injectMainActivity(MainActivity instance) {
    MainActivityMembersInjector.injectFragmentInjector(instance, fragmentInjector());
    MainActivityMembersInjector.injectViewModelFactory(instance, viewModelFactory.get());
    // The same InternetPackageDao object later reaches BuyPackageFragment and SearchDialog, so the
    // activity and those fragments share it.
    MainActivityMembersInjector.injectInternetPackageDao(instance, internetPackageDao.get());
    MainActivityMembersInjector.injectGson(instance, gson.get());
    MainActivityMembersInjector.injectTransactionHistoryDao(instance, transactionHistoryDao.get());
    MainActivityMembersInjector.injectActivePackageDao(instance, settingsDao.get());
    return instance;
  }

  /**
   * A second call on the same subcomponent builds another fragment injector; every other value
   * injected is the same cached object as before.
   */
  @Override
  public void inject(MainActivity activity) {
    injectMainActivity(activity);
  }

  /**
   * Every fragment builder in this subcomponent follows one pattern: reject null through
   * Preconditions.checkNotNull, then wrap the fragment in its Impl, which never stores it.
   */
  private final class HostViewPagerFragmentSubcomponentBuilder implements HostViewPagerFragmentSubcomponent.Factory {
  @Override
  public HostViewPagerFragmentSubcomponent create(HostViewPagerFragment fragment) {
    Preconditions.checkNotNull(fragment);
    return new HostViewPagerFragmentSubcomponentImpl(fragment);
  }
  }
  private final class BuyChargeFragmentSubcomponentBuilder implements BuyChargeFragmentSubcomponent.Factory {
  @Override
  public BuyChargeFragmentSubcomponent create(BuyChargeFragment fragment) {
    Preconditions.checkNotNull(fragment);
    return new BuyChargeFragmentSubcomponentImpl(fragment);
  }
  }
  private final class FirstFragmentSubcomponentBuilder implements FirstFragmentSubcomponent.Factory {
  @Override
  public FirstFragmentSubcomponent create(AddNumberDialog fragment) {
    Preconditions.checkNotNull(fragment);
    return new FirstFragmentSubcomponentImpl(fragment);
  }
  }
  private final class FifthFragmentSubcomponentBuilder implements FifthFragmentSubcomponent.Factory {
  @Override
  public FifthFragmentSubcomponent create(TopUpDialogFragment fragment) {
    Preconditions.checkNotNull(fragment);
    return new FifthFragmentSubcomponentImpl(fragment);
  }
  }
  private final class SixthFragmentSubcomponentBuilder implements SixthFragmentSubcomponent.Factory {
  @Override
  public SixthFragmentSubcomponent create(ConfirmBuyPackageDialog fragment) {
    Preconditions.checkNotNull(fragment);
    return new SixthFragmentSubcomponentImpl(fragment);
  }
  }
  private final class ViewPagerItemSubcomponentBuilder implements ViewPagerItemSubcomponent.Factory {
  @Override
  public ViewPagerItemSubcomponent create(BuyPackageFragment fragment) {
    Preconditions.checkNotNull(fragment);
    return new ViewPagerItemSubcomponentImpl(fragment);
  }
  }
  private final class ThirdFragmentSubcomponentBuilder implements ThirdFragmentSubcomponent.Factory {
  @Override
  public ThirdFragmentSubcomponent create(AllPackageDialog fragment) {
    Preconditions.checkNotNull(fragment);
    return new ThirdFragmentSubcomponentImpl(fragment);
  }
  }
  private final class SettingsFragmentSubcomponentBuilder implements SettingsFragmentSubcomponent.Factory {
  @Override
  public SettingsFragmentSubcomponent create(SettingsFragment fragment) {
    Preconditions.checkNotNull(fragment);
    return new SettingsFragmentSubcomponentImpl(fragment);
  }
  }
  private final class TenthFragmentSubcomponentBuilder implements TenthFragmentSubcomponent.Factory {
  @Override
  public TenthFragmentSubcomponent create(SearchDialog fragment) {
    Preconditions.checkNotNull(fragment);
    // The builder for TenthFragmentSubcomponent returns SearchDialogSubcomponentImpl, the Impl
    // whose inject handles SearchDialog.
    return new SearchDialogSubcomponentImpl(fragment);
  }
  }
  private final class DataUsageFragmentSubcomponentBuilder implements DataUsageFragmentSubcomponent.Factory {
  @Override
  public DataUsageFragmentSubcomponent create(DataUsageFragment fragment) {
    Preconditions.checkNotNull(fragment);
    return new DataUsageFragmentSubcomponentImpl(fragment);
  }
  }
  private final class SeventhFragmentSubcomponentBuilder implements SeventhFragmentSubcomponent.Factory {
  @Override
  public SeventhFragmentSubcomponent create(EditPackageDialog fragment) {
    Preconditions.checkNotNull(fragment);
    // Returns EditPackageDialogSubcomponentImpl, which implements SeventhFragmentSubcomponent.
    return new EditPackageDialogSubcomponentImpl(fragment);
  }
  }
  private final class SecondFragmentSubcomponentBuilder implements SecondFragmentSubcomponent.Factory {
  @Override
  public SecondFragmentSubcomponent create(AlertDialogFragment fragment) {
    Preconditions.checkNotNull(fragment);
    // Returns AlertDialogFragmentSubcomponentImpl, whose inject sets nothing.
    return new AlertDialogFragmentSubcomponentImpl(fragment);
  }
  }
  private final class OnboardingViewPagerFragmentSubcomponentBuilder implements OnboardingViewPagerFragmentSubcomponent.Factory {
  @Override
  public OnboardingViewPagerFragmentSubcomponent create(OnboardingViewPagerFragment fragment) {
    Preconditions.checkNotNull(fragment);
    return new OnboardingViewPagerFragmentSubcomponentImpl(fragment);
  }
  }
  private final class OnboardingSubcomponentBuilder implements OnboardingSubcomponent.Factory {
  @Override
  public OnboardingSubcomponent create(OnboardingPageFragment fragment) {
    Preconditions.checkNotNull(fragment);
    // OnboardingSubcomponent is served by OnboardingPageFragmentSubcomponentImpl, matching the
    // OnboardingPageFragment key in fragmentServiceMap.
    return new OnboardingPageFragmentSubcomponentImpl(fragment);
  }
  }
  private final class NinthFragmentSubcomponentBuilder implements NinthFragmentSubcomponent.Factory {
  @Override
  public NinthFragmentSubcomponent create(PackageDetailsDialog fragment) {
    Preconditions.checkNotNull(fragment);
    return new PackageDetailsDialogSubcomponentImpl(fragment);
  }
  }
  private final class EleventhFragmentSubcomponentBuilder implements EleventhFragmentSubcomponent.Factory {
  @Override
  public EleventhFragmentSubcomponent create(TransactionHistoryDialog fragment) {
    Preconditions.checkNotNull(fragment);
    return new TransactionHistoryDialogSubcomponentImpl(fragment);
  }
  }
  private final class FourthFragmentSubcomponentBuilder implements FourthFragmentSubcomponent.Factory {
  @Override
  public FourthFragmentSubcomponent create(BuyChargeDialog fragment) {
    Preconditions.checkNotNull(fragment);
    return new BuyChargeDialogSubcomponentImpl(fragment);
  }
  }
  private final class EighthFragmentSubcomponentBuilder implements EighthFragmentSubcomponent.Factory {
  @Override
  public EighthFragmentSubcomponent create(FeedbackDialog fragment) {
    Preconditions.checkNotNull(fragment);
    return new FeedbackDialogSubcomponentImpl(fragment);
  }
  }
  private final class TwelfthFragmentSubcomponentBuilder implements TwelfthFragmentSubcomponent.Factory {
  @Override
  public TwelfthFragmentSubcomponent create(UsageHistoryDialogFragment fragment) {
    Preconditions.checkNotNull(fragment);
    return new UsageHistoryDialogFragmentSubcomponentImpl(fragment);
  }
  }
  /**
   * The constructor keeps nothing; all work happens in inject.
   */
  private final class HostViewPagerFragmentSubcomponentImpl implements HostViewPagerFragmentSubcomponent {
  private HostViewPagerFragmentSubcomponentImpl(HostViewPagerFragment fragment) {
    }

  /**
   * Builds a new PhoneNumberAdapter on every call over the shared PhoneNumberDao and
   * DefaultNumberDao. Identical helpers sit in three other Impls, so each injected fragment gets
   * its own adapter while the DAOs underneath are shared.
   */
  private PhoneNumberAdapter getPhoneNumberAdapter() {
    return new PhoneNumberAdapter(
            DaggerAppComponent.this.dailyUsageDao.get(),
            DaggerAppComponent.this.packageDao.get());
  }

  /**
   * Sets four fields. packageDao.get() here returns the same DefaultNumberDao that was passed into
   * the adapter a line earlier.
   */
  private HostViewPagerFragment injectHostViewPagerFragment(HostViewPagerFragment instance)
      {
    HostViewPagerFragmentMembersInjector.injectApiService(instance, DaggerAppComponent.this.apiService.get());
    HostViewPagerFragmentMembersInjector.injectPhoneNumberAdapter(instance, getPhoneNumberAdapter());
    HostViewPagerFragmentMembersInjector.injectDefaultNumberDao(instance, DaggerAppComponent.this.packageDao.get());
    HostViewPagerFragmentMembersInjector.injectViewModelFactory(instance, DaggerAppComponent.this.viewModelFactory.get());
    return instance;
  }

  @Override
  public void inject(HostViewPagerFragment fragment) {
    injectHostViewPagerFragment(fragment);
  }
  }

  private final class BuyChargeFragmentSubcomponentImpl implements BuyChargeFragmentSubcomponent {
  private BuyChargeFragmentSubcomponentImpl(BuyChargeFragment fragment) {
    }

  /**
   * Sets only two fields: the PhoneNumberDao and the shared ViewModelFactory.
   */
  private BuyChargeFragment injectBuyChargeFragment(BuyChargeFragment instance) {
    BuyChargeFragmentMembersInjector.injectPhoneNumberDao(instance, DaggerAppComponent.this.dailyUsageDao.get());
    BuyChargeFragmentMembersInjector.injectViewModelFactory(instance, DaggerAppComponent.this.viewModelFactory.get());
    return instance;
  }

  @Override
  public void inject(BuyChargeFragment fragment) {
    injectBuyChargeFragment(fragment);
  }
  }

  private final class FirstFragmentSubcomponentImpl implements FirstFragmentSubcomponent {
  private FirstFragmentSubcomponentImpl(AddNumberDialog fragment) {
    }

  /**
   * Sets the PhoneNumberDao and DefaultNumberDao. This dialog receives no ViewModelFactory.
   */
  private AddNumberDialog injectAddNumberDialog(AddNumberDialog instance) {
    AddNumberDialog_MembersInjector.injectPhoneNumberDao(instance, DaggerAppComponent.this.dailyUsageDao.get());
    AddNumberDialog_MembersInjector.injectDefaultNumberDao(instance, DaggerAppComponent.this.packageDao.get());
    return instance;
  }

  @Override
  public void inject(AddNumberDialog fragment) {
    injectAddNumberDialog(fragment);
  }
  }

  private final class FifthFragmentSubcomponentImpl implements FifthFragmentSubcomponent {
  private FifthFragmentSubcomponentImpl(TopUpDialogFragment fragment) {
    }

  /**
   * Same helper as in the host fragment's Impl; it gives this dialog its own adapter instance.
   */
  private PhoneNumberAdapter getPhoneNumberAdapter() {
    return new PhoneNumberAdapter(
            DaggerAppComponent.this.dailyUsageDao.get(),
            DaggerAppComponent.this.packageDao.get());
  }

  /**
   * The adapter and the PhoneNumberDao injected first wrap the same DAO object, so writes through
   * one are visible through the other.
   */
  private TopUpDialogFragment injectTopUpDialogFragment(TopUpDialogFragment instance) {
    TopUpDialogFragmentMembersInjector.injectPhoneNumberDao(instance, DaggerAppComponent.this.dailyUsageDao.get());
    TopUpDialogFragmentMembersInjector.injectViewModelFactory(instance, DaggerAppComponent.this.viewModelFactory.get());
    TopUpDialogFragmentMembersInjector.injectPhoneNumberAdapter(instance, getPhoneNumberAdapter());
    TopUpDialogFragmentMembersInjector.injectDefaultNumberDao(instance, DaggerAppComponent.this.packageDao.get());
    return instance;
  }

  @Override
  public void inject(TopUpDialogFragment fragment) {
    injectTopUpDialogFragment(fragment);
  }
  }

  private final class SixthFragmentSubcomponentImpl implements SixthFragmentSubcomponent {
  private SixthFragmentSubcomponentImpl(ConfirmBuyPackageDialog fragment) {
    }

  /**
   * Another per-injection PhoneNumberAdapter, built the same way.
   */
  private PhoneNumberAdapter getPhoneNumberAdapter() {
    return new PhoneNumberAdapter(
            DaggerAppComponent.this.dailyUsageDao.get(),
            DaggerAppComponent.this.packageDao.get());
  }

  /**
   * Sets the same four kinds of field as TopUpDialogFragment: the DAO, the factory, a fresh
   * adapter and the DefaultNumberDao.
   */
  private ConfirmBuyPackageDialog injectConfirmBuyPackageDialog(ConfirmBuyPackageDialog instance)
      {
    ConfirmBuyPackageDialogMembersInjector.injectPhoneNumberDao(instance, DaggerAppComponent.this.dailyUsageDao.get());
    ConfirmBuyPackageDialogMembersInjector.injectViewModelFactory(instance, DaggerAppComponent.this.viewModelFactory.get());
    ConfirmBuyPackageDialogMembersInjector.injectPhoneNumberAdapter(instance, getPhoneNumberAdapter());
    ConfirmBuyPackageDialogMembersInjector.injectDefaultNumberDao(instance, DaggerAppComponent.this.packageDao.get());
    return instance;
  }

  @Override
  public void inject(ConfirmBuyPackageDialog fragment) {
    injectConfirmBuyPackageDialog(fragment);
  }
  }

  private final class ViewPagerItemSubcomponentImpl implements ViewPagerItemSubcomponent {
  private ViewPagerItemSubcomponentImpl(BuyPackageFragment fragment) {
    }

  /**
   * Each of the four PackageAdapter fields gets its own new instance, so the four lists keep
   * separate adapter state. Passing one adapter to all four would make them share items.
   */
  private BuyPackageFragment injectBuyPackageFragment(BuyPackageFragment instance) {
    BuyPackageFragmentMembersInjector.injectPhoneNumberDao(instance, DaggerAppComponent.this.dailyUsageDao.get());
    BuyPackageFragmentMembersInjector.injectInternetPackageDao(instance, DaggerAppComponent.this.internetPackageDao.get());
    BuyPackageFragmentMembersInjector.injectViewModelFactory(instance, DaggerAppComponent.this.viewModelFactory.get());
    BuyPackageFragmentMembersInjector.injectSaatiAdapter(instance, new PackageAdapter());
    BuyPackageFragmentMembersInjector.injectRozaneAdapter(instance, new PackageAdapter());
    BuyPackageFragmentMembersInjector.injectMahaneAdapter(instance, new PackageAdapter());
    BuyPackageFragmentMembersInjector.injectHaftegiAdapter(instance, new PackageAdapter());
    return instance;
  }

  @Override
  public void inject(BuyPackageFragment fragment) {
    injectBuyPackageFragment(fragment);
  }
  }

  private final class ThirdFragmentSubcomponentImpl implements ThirdFragmentSubcomponent {
  private ThirdFragmentSubcomponentImpl(AllPackageDialog fragment) {
    }

  /**
   * One new PackageAdapter per injection, plus the shared PhoneNumberDao and ViewModelFactory.
   */
  private AllPackageDialog injectAllPackageDialog(AllPackageDialog instance) {
    AllPackageDialogMembersInjector.injectPhoneNumberDao(instance, DaggerAppComponent.this.dailyUsageDao.get());
    AllPackageDialogMembersInjector.injectViewModelFactory(instance, DaggerAppComponent.this.viewModelFactory.get());
    AllPackageDialogMembersInjector.injectPackageAdapter(instance, new PackageAdapter());
    return instance;
  }

  @Override
  public void inject(AllPackageDialog fragment) {
    injectAllPackageDialog(fragment);
  }
  }

  /**
   * Implements SettingsFragmentSubcomponent, the subcomponent type that fragmentServiceMap maps to
   * SettingsFragment.
   */
  private final class SettingsFragmentSubcomponentImpl implements SettingsFragmentSubcomponent {
  private SettingsFragmentSubcomponentImpl(SettingsFragment fragment) {
    }

  /**
   * Sets five fields. Every value is a cached root instance, so this fragment and AppService see
   * the same Core and DataUsageCalculator.
   */
  private SettingsFragment injectSettingsFragment(SettingsFragment instance) {
    SettingsFragmentMembersInjector.injectViewModelFactory(instance, DaggerAppComponent.this.viewModelFactory.get());
    // usageRepository holds the DataUsageCalculator.
    SettingsFragmentMembersInjector.injectInternetData(instance, DaggerAppComponent.this.usageRepository.get());
    SettingsFragmentMembersInjector.injectCore(instance, DaggerAppComponent.this.core.get());
    SettingsFragmentMembersInjector.injectSettings(instance, DaggerAppComponent.this.preferences.get());
    SettingsFragmentMembersInjector.injectActivePackageDao(instance, DaggerAppComponent.this.settingsDao.get());
    return instance;
  }

  @Override
  public void inject(SettingsFragment fragment) {
    injectSettingsFragment(fragment);
  }
  }

  /**
   * Fields of SearchDialog are set through UsageListFragmentInjector's static methods.
   */
  private final class SearchDialogSubcomponentImpl implements TenthFragmentSubcomponent {
  private SearchDialogSubcomponentImpl(SearchDialog fragment) {
    }

  /**
   * A new PackageAdapter per injection, alongside the shared PhoneNumberDao and
   * InternetPackageDao.
   */
  private SearchDialog injectSearchDialog(SearchDialog instance) {
    UsageListFragmentInjector.injectPhoneNumberDao(instance, DaggerAppComponent.this.dailyUsageDao.get());
    UsageListFragmentInjector.injectPackageAdapter(instance, new PackageAdapter());
    UsageListFragmentInjector.injectInternetPackageDao(instance, DaggerAppComponent.this.internetPackageDao.get());
    return instance;
  }

  @Override
  public void inject(SearchDialog fragment) {
    injectSearchDialog(fragment);
  }
  }

  private final class DataUsageFragmentSubcomponentImpl implements DataUsageFragmentSubcomponent {
  private DataUsageFragmentSubcomponentImpl(DataUsageFragment fragment) {
    }

  /**
   * Sets six fields, the widest fragment injection here. It is the only fragment given both
   * usageDao and usageHistoryDao.
   */
  private DataUsageFragment injectDataUsageFragment(DataUsageFragment instance) {
    DataUsageFragmentMembersInjector.injectViewModelFactory(instance, DaggerAppComponent.this.viewModelFactory.get());
    DataUsageFragmentMembersInjector.injectAppUsageDao(instance, DaggerAppComponent.this.usageDao.get());
    DataUsageFragmentMembersInjector.injectInternetData(instance, DaggerAppComponent.this.usageRepository.get());
    DataUsageFragmentMembersInjector.injectActivePackageDao(instance, DaggerAppComponent.this.settingsDao.get());
    DataUsageFragmentMembersInjector.injectUsageHistoryDao(instance, DaggerAppComponent.this.usageHistoryDao.get());
    DataUsageFragmentMembersInjector.injectSettings(instance, DaggerAppComponent.this.preferences.get());
    return instance;
  }

  @Override
  public void inject(DataUsageFragment fragment) {
    injectDataUsageFragment(fragment);
  }
  }

  private final class EditPackageDialogSubcomponentImpl implements SeventhFragmentSubcomponent {
  private EditPackageDialogSubcomponentImpl(EditPackageDialog fragment) {
    }

  /**
   * Sets four fields, with preferences passed in through injectAppSetting.
   */
  private EditPackageDialog injectEditPackageDialog(EditPackageDialog instance) {
    EditPackageDialogMembersInjector.injectPhoneNumberDao(instance, DaggerAppComponent.this.dailyUsageDao.get());
    EditPackageDialogMembersInjector.injectActivePackageDao(instance, DaggerAppComponent.this.settingsDao.get());
    EditPackageDialogMembersInjector.injectInternetData(instance, DaggerAppComponent.this.usageRepository.get());
    EditPackageDialogMembersInjector.injectAppSetting(instance, DaggerAppComponent.this.preferences.get());
    return instance;
  }

  @Override
  public void inject(EditPackageDialog fragment) {
    injectEditPackageDialog(fragment);
  }
  }

  /**
   * AlertDialogFragment's inject sets no fields. The subcomponent still gives fragmentServiceMap a
   * factory for that class, so dispatching injection for this dialog finds an entry.
   */
  private final class AlertDialogFragmentSubcomponentImpl implements SecondFragmentSubcomponent {
  private AlertDialogFragmentSubcomponentImpl(AlertDialogFragment fragment) {
    }

  @Override
  public void inject(AlertDialogFragment fragment) {
  }
  }

  /**
   * Another subcomponent whose inject sets nothing, kept so OnboardingViewPagerFragment has a
   * dispatch entry.
   */
  private final class OnboardingViewPagerFragmentSubcomponentImpl implements OnboardingViewPagerFragmentSubcomponent {
  private OnboardingViewPagerFragmentSubcomponentImpl(OnboardingViewPagerFragment fragment) {
    }

  @Override
  public void inject(OnboardingViewPagerFragment fragment) {
  }
  }

  /**
   * OnboardingPageFragment also gets an empty inject, with its map entry under
   * OnboardingPageFragment.class.
   */
  private final class OnboardingPageFragmentSubcomponentImpl implements OnboardingSubcomponent {
  private OnboardingPageFragmentSubcomponentImpl(OnboardingPageFragment fragment) {
    }

  @Override
  public void inject(OnboardingPageFragment fragment) {
  }
  }

  private final class PackageDetailsDialogSubcomponentImpl implements NinthFragmentSubcomponent {
  private PackageDetailsDialogSubcomponentImpl(PackageDetailsDialog fragment) {
    }

  /**
   * Sets four fields, with usageDao passed through injectUsageDao.
   */
  private PackageDetailsDialog injectPackageDetailsDialog(PackageDetailsDialog instance) {
    PackageDetailsDialogInjector.injectViewModelFactory(instance, DaggerAppComponent.this.viewModelFactory.get());
    PackageDetailsDialogInjector.injectUsageDao(instance, DaggerAppComponent.this.usageDao.get());
    PackageDetailsDialogInjector.injectInternetData(instance, DaggerAppComponent.this.usageRepository.get());
    PackageDetailsDialogInjector.injectActivePackageDao(instance, DaggerAppComponent.this.settingsDao.get());
    return instance;
  }

  @Override
  public void inject(PackageDetailsDialog fragment) {
    injectPackageDetailsDialog(fragment);
  }
  }

  /**
   * The constructor keeps nothing; the adapter is made fresh in inject.
   */
  private final class TransactionHistoryDialogSubcomponentImpl implements EleventhFragmentSubcomponent {
  private TransactionHistoryDialogSubcomponentImpl(TransactionHistoryDialog fragment) {
    }

  /**
   * A new TransactionHistoryAdapter per injection, given the component Context rather than the
   * dialog's.
   */
  private TransactionHistoryAdapter getTransactionHistoryAdapter() {
    return new TransactionHistoryAdapter(DaggerAppComponent.this.context.get());
  }

  private TransactionHistoryDialog injectTransactionHistoryDialog(TransactionHistoryDialog instance)
      {
    TransactionHistoryDialogInjector.injectPhoneNumberDao(instance, DaggerAppComponent.this.dailyUsageDao.get());
    TransactionHistoryDialogInjector.injectTransactionHistoryDao(instance, DaggerAppComponent.this.transactionHistoryDao.get());
    // injectAllPackageAdapter receives the TransactionHistoryAdapter built just above.
    TransactionHistoryDialogInjector.injectAllPackageAdapter(instance, getTransactionHistoryAdapter());
    return instance;
  }

  @Override
  public void inject(TransactionHistoryDialog fragment) {
    injectTransactionHistoryDialog(fragment);
  }
  }

  private final class BuyChargeDialogSubcomponentImpl implements FourthFragmentSubcomponent {
  private BuyChargeDialogSubcomponentImpl(BuyChargeDialog fragment) {
    }

  /**
   * The fourth copy of the PhoneNumberAdapter helper; BuyChargeDialog gets its own instance.
   */
  private PhoneNumberAdapter getPhoneNumberAdapter() {
    return new PhoneNumberAdapter(
            DaggerAppComponent.this.dailyUsageDao.get(),
            DaggerAppComponent.this.packageDao.get());
  }

  /**
   * Sets the same four kinds of field as TopUpDialogFragment and ConfirmBuyPackageDialog.
   */
  private BuyChargeDialog injectBuyChargeDialog(BuyChargeDialog instance) {
    BuyChargeDialogInjector.injectPhoneNumberDao(instance, DaggerAppComponent.this.dailyUsageDao.get());
    BuyChargeDialogInjector.injectViewModelFactory(instance, DaggerAppComponent.this.viewModelFactory.get());
    BuyChargeDialogInjector.injectPhoneNumberAdapter(instance, getPhoneNumberAdapter());
    BuyChargeDialogInjector.injectDefaultNumberDao(instance, DaggerAppComponent.this.packageDao.get());
    return instance;
  }

  @Override
  public void inject(BuyChargeDialog fragment) {
    injectBuyChargeDialog(fragment);
  }
  }

  /**
   * FeedbackDialog's inject sets no fields, but the class keeps its entry in the fragment map.
   */
  private final class FeedbackDialogSubcomponentImpl implements EighthFragmentSubcomponent {
  private FeedbackDialogSubcomponentImpl(FeedbackDialog fragment) {
    }

  @Override
  public void inject(FeedbackDialog fragment) {
  }
  }

  private final class UsageHistoryDialogFragmentSubcomponentImpl implements TwelfthFragmentSubcomponent {
  private UsageHistoryDialogFragmentSubcomponentImpl(UsageHistoryDialogFragment fragment) {
    }

  /**
   * A new UsageHistoryAdapter per injection, built with the component Context.
   */
  private UsageHistoryAdapter getUsageHistoryAdapter() {
    return new UsageHistoryAdapter(DaggerAppComponent.this.context.get());
  }

  private UsageHistoryDialogFragment injectUsageHistoryDialogFragment(UsageHistoryDialogFragment instance)
      {
    // Sets three fields: the shared PhoneNumberDao and UsageHistoryDao and a fresh adapter.
    UsageHistoryDialogFragmentInjector.injectPhoneNumberDao(instance, DaggerAppComponent.this.dailyUsageDao.get());
    UsageHistoryDialogFragmentInjector.injectUsageHistoryDao(instance, DaggerAppComponent.this.usageHistoryDao.get());
    UsageHistoryDialogFragmentInjector.injectUsageHistoryAdapter(instance, getUsageHistoryAdapter());
    return instance;
  }

  @Override
  public void inject(UsageHistoryDialogFragment fragment) {
    injectUsageHistoryDialogFragment(fragment);
  }
  }
  }

  /**
   * Created through appServiceBuilder. Like the fragment Impls, it keeps no reference to the
   * service.
   */
  private final class AppServiceSubcomponentImpl implements AppServiceSubcomponent {
    private AppServiceSubcomponentImpl(AppService service) {
    }

    /**
     * All five values are the root's cached instances, so the service shares Core, the
     * DataUsageCalculator and the ActivePackageDao with the activity and its fragments.
     */
    private AppService injectAppService(AppService instance) {
      AppServiceMembersInjector.setInternetData(instance, DaggerAppComponent.this.usageRepository.get());
      AppServiceMembersInjector.setCore(instance, DaggerAppComponent.this.core.get());
      AppServiceMembersInjector.setContext(instance, DaggerAppComponent.this.context.get());
      AppServiceMembersInjector.setActivePackageDao(instance, DaggerAppComponent.this.settingsDao.get());
      // dataUsageMonitor.get() is the only place the notifier is demanded, so its first call here
      // is when it gets built.
      AppServiceMembersInjector.setAppNotification(instance, DaggerAppComponent.this.dataUsageMonitor.get());
      return instance;
    }

    @Override
    public void inject(AppService service) {
      injectAppService(service);
    }
  }

  /**
   * Collects only the Application. build always creates new ContextModule, NetworkModule,
   * NotificationModule and DatabaseModule objects, so callers cannot supply modules.
   */
  private static final class Builder implements AppComponent.Builder {
    private Application application;

    @Override
    public AppComponent build() {
      // Throws IllegalStateException when application was never set, before any module or
      // component is created.
      Preconditions.checkBuilderRequirement( application,Application.class);
      // Each build makes a separate component. Two builds therefore produce two independent sets
      // of cached objects, including two AppDatabase providers.
      return new DaggerAppComponent(
              new ContextModule(),
              new NetworkModule(),
              new NotificationModule(),
              new DatabaseModule(),
              application);
    }

    @Override
    public Builder application(Application application) {
      // Rejects null at once with a NullPointerException, so a null passed here never reaches
      // build.
      Preconditions.checkNotNull( application);
      // A later call replaces the earlier Application, so the value set last before build is the
      // one used.
      this.application = application;
      return this;
    }
  }
}
