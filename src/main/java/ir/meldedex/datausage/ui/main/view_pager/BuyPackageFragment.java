/*
 * Shows four horizontal rows of internet packages for one operator, reads them from the Room
 * package table, and lets the user switch operators, open a full list per row, or pick a package
 * to confirm. onCreate gets the activity-scoped MainViewModel. onCreateView hands each adapter its
 * list and paints the operator tabs from the last known phone number. onViewCreated wires the
 * RecyclerViews and registers observers on the default number, the package table and the view
 * model's result. The four lists, the phone number and a shared missing-data flag are state read
 * across these callbacks, and loadPackages refills the lists in place each time the operator
 * changes.
 */
package ir.meldedex.datausage.ui.main.view_pager;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.smm.datausage.R;

import com.orhanobut.hawk.Hawk;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import ir.meldedex.datausage.ResourceIds;
import ir.meldedex.datausage.base.BaseFragment;
import ir.meldedex.datausage.model.Resource;
import ir.meldedex.datausage.model.ResourceStatus;
import ir.meldedex.datausage.model.SnapPositionHelper;
import ir.meldedex.datausage.repository.model.initializeDataResponse;
import ir.meldedex.datausage.repository.room.InternetPackage;
import ir.meldedex.datausage.repository.room.InternetPackageDao;
import ir.meldedex.datausage.repository.room.PhoneNumber;
import ir.meldedex.datausage.repository.room.PhoneNumberDao;
import ir.meldedex.datausage.ui.main.MainViewModel;
import ir.meldedex.datausage.ui.main.dialog.AllPackageDialog;
import ir.meldedex.datausage.ui.main.dialog.ConfirmBuyPackageDialog;

import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

/**
 * Serves as the item-click listener for all four adapters, so a tap in any row reaches onItemClick
 * with the tapped package.
 */
public final class BuyPackageFragment extends BaseFragment implements PackageAdapter.ItemClickListener {

    /**
     * Supplies the default phone number that onViewCreated observes to choose the operator and pay
     * type.
     */
    @Inject
    public PhoneNumberDao phoneNumberDao;

    /**
     * Queried for each row's packages in loadPackages, for the full lists behind the "more"
     * buttons, and for the single-package check in onViewCreated.
     */
    @Inject
    public InternetPackageDao internetPackageDao;

    /**
     * Used twice in onCreate, once for a fragment-scoped model and once for the activity-scoped
     * MainViewModel.
     */
    @Inject
    public ViewModelProvider.Factory viewModelFactory;

    /**
     * This field is not injected. It is assigned in onCreate() from the activity-scoped provider
     * and stays unset until then.
     */
    public MainViewModel mainViewModel;

    /**
     * The four injected adapters each pair with one list field and one RecyclerView; every read
     * goes through a null check that throws an uninitialized-property error if injection has not
     * run.
     */
    @Inject
    public PackageAdapter saatiAdapter;

    @Inject
    public PackageAdapter rozaneAdapter;

    @Inject
    public PackageAdapter mahaneAdapter;

    @Inject
    public PackageAdapter haftegiAdapter;

    /**
     * Last default number delivered by the observer in onViewCreated; onCreateView reads it so a
     * recreated view starts on that number's operator.
     */
    private PhoneNumber phoneNumber;
    /**
     * Kept from onCreateView so updateOperatorSelection can find views before getView() returns
     * anything.
     */
    private View rootView;
    /**
     * Lazily created map from view id to looked-up view, filled by getViewById and emptied by
     * clearViewCache.
     */
    private HashMap viewCache11;

    /**
     * One confirm dialog shared by every row; onItemClick reuses it instead of creating a new one
     * per tap.
     */
    private final ConfirmBuyPackageDialog packageSelector = new ConfirmBuyPackageDialog();
    /**
     * These four lists are final and are never reassigned; loadPackages clears and refills them in
     * place, so each adapter keeps working on the list it received in onCreateView.
     */
    private final ArrayList<InternetPackage> saatiList = new ArrayList<>();
    private final ArrayList<InternetPackage> rozaneList = new ArrayList<>();
    private final ArrayList<InternetPackage> mahaneList = new ArrayList<>();
    private final ArrayList<InternetPackage> haftegiList = new ArrayList<>();
    /**
     * The four queries of the operator shown; loadPackages stops observing them before it asks for
     * another operator's.
     */
    private final ArrayList<LiveData<List<InternetPackage>>> packageQueries = new ArrayList<>();

    /**
     * Static setter that lets the anonymous observer in onViewCreated write the private
     * phoneNumber field.
     */
    public static final void setPhoneNumber(BuyPackageFragment fragment, PhoneNumber phoneNumber) {
        fragment.phoneNumber = phoneNumber;
    }

    /**
     * Read by the anonymous observers and click listeners, which reach the list through the outer
     * instance.
     */
    public final ArrayList<InternetPackage> getSaatiList() {
        return this.saatiList;
    }

    @Override
    public void onDestroyView() {
        // Runs the base teardown first; the cached views belong to the view now being destroyed.
        super.onDestroyView();
        // The view cache is emptied after super.onDestroyView(), so later getViewById calls look
        // views up again instead of returning cached ones.
        clearViewCache();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Throws at once if the framework passes a null inflater.
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        this.rootView = inflater.inflate(R.layout.fragment_buy_package, container, false);
        // Each adapter is given its list before any data arrives; rows start empty and fill when
        // loadPackages' observers fire.
        PackageAdapter adapter = this.saatiAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("saatiAdapter");
        }

        adapter.setItems(this.saatiList);
        adapter = this.rozaneAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rozaneAdapter");
        }

        adapter.setItems(this.rozaneList);
        adapter = this.mahaneAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mahaneAdapter");
        }

        adapter.setItems(this.mahaneList);
        adapter = this.haftegiAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("haftegiAdapter");
        }

        adapter.setItems(this.haftegiList);
        adapter = this.saatiAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("saatiAdapter");
        }

        // All four adapters report taps to this fragment, so onItemClick handles packages from any
        // row.
        adapter.setListener(this);
        adapter = this.rozaneAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rozaneAdapter");
        }

        adapter.setListener(this);
        adapter = this.mahaneAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mahaneAdapter");
        }

        adapter.setListener(this);
        adapter = this.haftegiAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("haftegiAdapter");
        }

        adapter.setListener(this);
        // On the first creation no number has been observed yet, so phoneNumber is null and the
        // fallback below applies.
        PhoneNumber number = this.phoneNumber;
        Integer operator;
        // falls back to operator 5 (Irancell) when no number is known yet
        if (number == null || (operator = number.getOperator()) == null) {
            operator = 5;
        }

        // Paints the tabs and titles here, before onViewCreated; updateOperatorSelection works
        // through rootView because getView() is still null while onCreateView runs.
        this.updateOperatorSelection(operator);
        return this.rootView;
    }

    // package types: 1 hourly, 2 daily, 3 weekly, 4 monthly
    public final void loadPackages(int operator, PhoneNumber phoneNumber) {
        // The pay type comes only from a phone number; the tab click listeners pass null, so they
        // always end up with the "All" label.
        Integer payType;
        if (phoneNumber != null) {
            payType = phoneNumber.getPayType();
        } else {
            payType = null;
        }

        // Pay type 8 picks the first label, 9 picks the second, and anything else, null included,
        // picks "All"; for example a number with pay type 9 queries with the second label, while a
        // number with pay type 3 queries with "All".
        String selectedPayType;
        if (payType == null || payType.intValue() != 8) {
            Integer otherPayType;
            if (phoneNumber != null) {
                otherPayType = phoneNumber.getPayType();
            } else {
                otherPayType = null;
            }

            if (otherPayType == null || otherPayType.intValue() != 9) {
                selectedPayType = "All";
            } else {
                selectedPayType = "دائمی";
            }
        } else {
            selectedPayType = "اعتباری";
        }

        // The DAO is re-read and null-checked before each of the four queries.
        InternetPackageDao packageDao = this.internetPackageDao;
        if (packageDao == null) {
            Intrinsics.throwUninitializedPropertyAccessException("internetPackageDao");
        }

        // Detaches the previous operator's queries so their later emissions can no longer
        // overwrite the lists; without this, switching from operator 5 to 6 could leave operator 5
        // packages reappearing in the rows.
        for (LiveData<List<InternetPackage>> query : this.packageQueries) {
            query.removeObservers(this.getViewLifecycleOwner());
        }
        // Emptied before the new queries are recorded, so the list only ever holds the current
        // operator's four queries.
        this.packageQueries.clear();
        // Type 1 feeds the saati list; each query is recorded by observePackages before observe is
        // called on it.
        observePackages(packageDao.getPackage(operator, 1, selectedPayType))
            .observe(this.getViewLifecycleOwner(), new Observer() {
                @Override
                public void onChanged(Object value) {
                    // The raw Observer type delivers Object, so the value is cast back to the list
                    // type the query produces.
                    this.onPackagesLoaded((List<InternetPackage>) value);
                }

                // Clears and re-adds rather than replacing the list, keeping the instance the
                // adapter was given, then tells the adapter to redraw everything.
                public final void onPackagesLoaded(List<InternetPackage> packages) {
                    BuyPackageFragment.this.getSaatiList().clear();
                    BuyPackageFragment.this.getSaatiList().addAll(packages);
                    BuyPackageFragment.this.getSaatiAdapter().notifyDataSetChanged();
                }
            });
        packageDao = this.internetPackageDao;
        if (packageDao == null) {
            Intrinsics.throwUninitializedPropertyAccessException("internetPackageDao");
        }

        // Type 2 feeds the rozane list and its adapter.
        observePackages(packageDao.getPackage(operator, 2, selectedPayType))
            .observe(this.getViewLifecycleOwner(), new Observer() {
                @Override
                public void onChanged(Object value) {
                    this.onPackagesLoaded((List<InternetPackage>) value);
                }

                public final void onPackagesLoaded(List<InternetPackage> packages) {
                    BuyPackageFragment.this.getRozaneList().clear();
                    BuyPackageFragment.this.getRozaneList().addAll(packages);
                    BuyPackageFragment.this.getRozaneAdapter().notifyDataSetChanged();
                }
            });
        packageDao = this.internetPackageDao;
        if (packageDao == null) {
            Intrinsics.throwUninitializedPropertyAccessException("internetPackageDao");
        }

        // Type 3 goes to the haftegi list, not mahane; the row order differs from the type order.
        observePackages(packageDao.getPackage(operator, 3, selectedPayType))
            .observe(this.getViewLifecycleOwner(), new Observer() {
                @Override
                public void onChanged(Object value) {
                    this.onPackagesLoaded((List<InternetPackage>) value);
                }

                public final void onPackagesLoaded(List<InternetPackage> packages) {
                    BuyPackageFragment.this.getHaftegiList().clear();
                    BuyPackageFragment.this.getHaftegiList().addAll(packages);
                    BuyPackageFragment.this.getHaftegiAdapter().notifyDataSetChanged();
                }
            });
        packageDao = this.internetPackageDao;
        if (packageDao == null) {
            Intrinsics.throwUninitializedPropertyAccessException("internetPackageDao");
        }

        // Type 4 feeds the mahane list and its adapter.
        observePackages(packageDao.getPackage(operator, 4, selectedPayType))
            .observe(this.getViewLifecycleOwner(), new Observer() {
                @Override
                public void onChanged(Object value) {
                    this.onPackagesLoaded((List<InternetPackage>) value);
                }

                public final void onPackagesLoaded(List<InternetPackage> packages) {
                    BuyPackageFragment.this.getMahaneList().clear();
                    BuyPackageFragment.this.getMahaneList().addAll(packages);
                    BuyPackageFragment.this.getMahaneAdapter().notifyDataSetChanged();
                }
            });
    }

    /**
     * Records a query in packageQueries and returns it unchanged, so loadPackages can register and
     * remember a query in one expression.
     */
    private LiveData<List<InternetPackage>> observePackages(LiveData<List<InternetPackage>> query) {
        this.packageQueries.add(query);
        return query;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The base call runs first, and by then the injected factory must already be set or the
        // check below throws.
        super.onCreate(savedInstanceState);
        ViewModelProvider.Factory factory = this.viewModelFactory;
        if (factory == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModelFactory");
        }

        // This fragment-scoped model is fetched from the fragment's own ViewModelStore and is kept
        // only in a local variable.
        ViewModel viewModel = ViewModelProviders.of(this, factory).get(DataUsageViewModel.class);
        Intrinsics.checkExpressionValueIsNotNull(viewModel, "ViewModelProviders.of(th…gerViewModel::class.java)");
        DataUsageViewModel dataViewModel = (DataUsageViewModel) viewModel;
        // The activity is needed for an activity-scoped provider; a null activity throws a
        // NullPointerException.
        FragmentActivity activity = getActivity();
        if (activity == null) {
            Intrinsics.throwNpe();
        }

        ViewModelProvider.Factory activityFactory = this.viewModelFactory;
        if (activityFactory == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModelFactory");
        }

        // Scoped to the activity, so this fragment and any other fragment of the same activity
        // that asks for MainViewModel get the same instance and the same result LiveData.
        ViewModel vm = ViewModelProviders.of(activity, activityFactory).get(MainViewModel.class);
        Intrinsics.checkExpressionValueIsNotNull(vm, "ViewModelProviders.of(ac…ainViewModel::class.java)");
        this.mainViewModel = (MainViewModel) vm;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // Two rows per grid, scrolling horizontally, with reverseLayout true so items start from
        // the far end of the scroll axis.
        GridLayoutManager saatiLayoutManager = new GridLayoutManager(this.getContext(), 2, GridLayoutManager.HORIZONTAL, true);
        (new SnapPositionHelper()).attachToRecyclerView((RecyclerView) getViewById(ResourceIds.rv_saati));
        // Lookups go through getViewById, so the second and third reads of the same id come from
        // the cache.
        RecyclerView recyclerView = (RecyclerView) getViewById(ResourceIds.rv_saati);
        if (recyclerView != null) {
            recyclerView.setLayoutManager(saatiLayoutManager);
        }

        recyclerView = (RecyclerView) getViewById(ResourceIds.rv_saati);
        PackageAdapter adapter;
        if (recyclerView != null) {
            adapter = this.saatiAdapter;
            if (adapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("saatiAdapter");
            }

            recyclerView.setAdapter(adapter);
        }

        // Same setup for the rozane row: snapping, a two-row reversed horizontal grid, then its
        // adapter.
        GridLayoutManager rozaneLayoutManager = new GridLayoutManager(this.getContext(), 2, GridLayoutManager.HORIZONTAL, true);
        (new SnapPositionHelper()).attachToRecyclerView((RecyclerView) getViewById(ResourceIds.rv_rozane));
        recyclerView = (RecyclerView) getViewById(ResourceIds.rv_rozane);
        if (recyclerView != null) {
            recyclerView.setLayoutManager(rozaneLayoutManager);
        }

        recyclerView = (RecyclerView) getViewById(ResourceIds.rv_rozane);
        if (recyclerView != null) {
            adapter = this.rozaneAdapter;
            if (adapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("rozaneAdapter");
            }

            recyclerView.setAdapter(adapter);
        }

        // Same setup for the haftegi row.
        GridLayoutManager haftegiLayoutManager = new GridLayoutManager(this.getContext(), 2, GridLayoutManager.HORIZONTAL, true);
        (new SnapPositionHelper()).attachToRecyclerView((RecyclerView) getViewById(ResourceIds.rv_haftegi));
        recyclerView = (RecyclerView) getViewById(ResourceIds.rv_haftegi);
        if (recyclerView != null) {
            recyclerView.setLayoutManager(haftegiLayoutManager);
        }

        recyclerView = (RecyclerView) getViewById(ResourceIds.rv_haftegi);
        if (recyclerView != null) {
            adapter = this.haftegiAdapter;
            if (adapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("haftegiAdapter");
            }

            recyclerView.setAdapter(adapter);
        }

        // Same setup for the mahane row, the last of the four.
        GridLayoutManager mahaneLayoutManager = new GridLayoutManager(this.getContext(), 2, GridLayoutManager.HORIZONTAL, true);
        (new SnapPositionHelper()).attachToRecyclerView((RecyclerView) getViewById(ResourceIds.rv_mahane));
        recyclerView = (RecyclerView) getViewById(ResourceIds.rv_mahane);
        if (recyclerView != null) {
            recyclerView.setLayoutManager(mahaneLayoutManager);
        }

        recyclerView = (RecyclerView) getViewById(ResourceIds.rv_mahane);
        if (recyclerView != null) {
            adapter = this.mahaneAdapter;
            if (adapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mahaneAdapter");
            }

            recyclerView.setAdapter(adapter);
        }

        // The default number drives which operator and pay type are shown once data is stored.
        PhoneNumberDao numberDao = this.phoneNumberDao;
        if (numberDao == null) {
            Intrinsics.throwUninitializedPropertyAccessException("phoneNumberDao");
        }

        // Tied to the view lifecycle, so the observer is removed when the view is destroyed and
        // re-added when it is recreated.
        numberDao.getDefaultNumber().observe(this.getViewLifecycleOwner(), new Observer<PhoneNumber>() {
            @Override
            public final void onChanged(PhoneNumber phoneNumber) {
                // Stores the number first so a later onCreateView starts on the same operator.
                BuyPackageFragment.setPhoneNumber(BuyPackageFragment.this, phoneNumber);
                if (phoneNumber != null) {
                    // Repaints the tabs for the number's operator before querying its packages.
                    BuyPackageFragment.this.updateOperatorSelection(phoneNumber.getOperator());
                    BuyPackageFragment fragment = BuyPackageFragment.this;
                    Integer operator = phoneNumber.getOperator();
                    if (operator == null) {
                        Intrinsics.throwNpe();
                    }

                    fragment.loadPackages(operator.intValue(), phoneNumber);
                } else {
                    // With no default number the screen falls back to operator 5, with a null
                    // number, so the "All" pay type is used.
                    BuyPackageFragment.this.updateOperatorSelection(Integer.valueOf(5));
                    BuyPackageFragment.this.loadPackages(5, null);
                }
            }
        });
        // operators: 5 Irancell, 6 MCI, 7 Rightel
        ((ImageView) this.getViewById(ResourceIds.img_irancell))
            .setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    // A tab tap passes no phone number, so the queries ignore the default number's
                    // pay type and use "All".
                    BuyPackageFragment.this.updateOperatorSelection(Integer.valueOf(5));
                    BuyPackageFragment.this.loadPackages(5, null);
                }
            });
        ((ImageView) this.getViewById(ResourceIds.img_mci))
            .setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    // Same as above for operator 6.
                    BuyPackageFragment.this.updateOperatorSelection(Integer.valueOf(6));
                    BuyPackageFragment.this.loadPackages(6, null);
                }
            });
        ((ImageView) this.getViewById(ResourceIds.img_rightel))
            .setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    // Same as above for operator 7.
                    BuyPackageFragment.this.updateOperatorSelection(Integer.valueOf(7));
                    BuyPackageFragment.this.loadPackages(7, null);
                }
            });
        // One dialog instance is shared by all four "more" buttons. Each query passes the operator
        // of the first entry in its own list together with that row's package type. The dialog
        // therefore shows what the query returns for the operator currently listed, once per tap;
        // an empty row has no operator listed and opens nothing.
        final AllPackageDialog moreDialog = new AllPackageDialog();
        ((LinearLayout) this.getViewById(ResourceIds.ln_moreSaati))
            .setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    // Needs at least one entry to learn the operator, so an empty row ignores the
                    // tap.
                    if (BuyPackageFragment.this.getSaatiList().isEmpty()) {
                        return;
                    }
                    // Mask 4 leaves the third parameter, the pay type, at its declared default,
                    // unlike loadPackages, which passes the label chosen from the phone number.
                    final LiveData<List<InternetPackage>> packages = InternetPackageDao.DefaultImpls
                        .getPackage$default(BuyPackageFragment.this.getInternetPackageDao(),
                            BuyPackageFragment.this.getSaatiList().get(0).getOperator(), 1, null, 4, null);
                    // Each tap creates a fresh query and observer.
                    packages.observe(BuyPackageFragment.this.getViewLifecycleOwner(), new Observer() {
                            @Override
                            public void onChanged(Object value) {
                                // Removes itself on the first value so the dialog opens once per
                                // tap; left attached, every later change to the package table
                                // would reopen it.
                                packages.removeObserver(this);
                                this.onSaatiPackagesLoaded((List<InternetPackage>) value);
                            }

                            public final void onSaatiPackagesLoaded(List<InternetPackage> packages) {
                                // The packages are set on the shared dialog before it is shown, so
                                // the dialog displays the list from this tap.
                                moreDialog.setPackages(packages);
                                moreDialog.show(BuyPackageFragment.this.getParentFragmentManager(), "more");
                            }
                        });
                }
            });
        ((LinearLayout) this.getViewById(ResourceIds.ln_moreHaftegi))
            .setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    // Same guard as the saati row.
                    if (BuyPackageFragment.this.getHaftegiList().isEmpty()) {
                        return;
                    }
                    // Same query with type 3 for the haftegi row.
                    final LiveData<List<InternetPackage>> packages = InternetPackageDao.DefaultImpls
                        .getPackage$default(BuyPackageFragment.this.getInternetPackageDao(),
                            BuyPackageFragment.this.getHaftegiList().get(0).getOperator(), 3, null, 4, null);
                    packages.observe(BuyPackageFragment.this.getViewLifecycleOwner(), new Observer() {
                            @Override
                            public void onChanged(Object value) {
                                // One-shot: detaches before handling the value.
                                packages.removeObserver(this);
                                this.onHaftegiPackagesLoaded((List<InternetPackage>) value);
                            }

                            public final void onHaftegiPackagesLoaded(List<InternetPackage> packages) {
                                // Reuses the shared dialog, so the latest tap's list replaces any
                                // earlier one.
                                moreDialog.setPackages(packages);
                                moreDialog.show(BuyPackageFragment.this.getParentFragmentManager(), "more");
                            }
                        });
                }
            });
        ((LinearLayout) this.getViewById(ResourceIds.ln_moreRozane))
            .setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    // Same guard as the saati row.
                    if (BuyPackageFragment.this.getRozaneList().isEmpty()) {
                        return;
                    }
                    // Same query with type 2 for the rozane row.
                    final LiveData<List<InternetPackage>> packages = InternetPackageDao.DefaultImpls
                        .getPackage$default(BuyPackageFragment.this.getInternetPackageDao(),
                            BuyPackageFragment.this.getRozaneList().get(0).getOperator(), 2, null, 4, null);
                    packages.observe(BuyPackageFragment.this.getViewLifecycleOwner(), new Observer() {
                            @Override
                            public void onChanged(Object value) {
                                // One-shot: detaches before handling the value.
                                packages.removeObserver(this);
                                this.onRozanePackagesLoaded((List<InternetPackage>) value);
                            }

                            public final void onRozanePackagesLoaded(List<InternetPackage> packages) {
                                // Reuses the shared dialog with the rozane packages.
                                moreDialog.setPackages(packages);
                                moreDialog.show(BuyPackageFragment.this.getParentFragmentManager(), "more");
                            }
                        });
                }
            });
        ((LinearLayout) this.getViewById(ResourceIds.ln_moreMahane))
            .setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    // Same guard as the saati row.
                    if (BuyPackageFragment.this.getMahaneList().isEmpty()) {
                        return;
                    }
                    // Same query with type 4 for the mahane row.
                    final LiveData<List<InternetPackage>> packages = InternetPackageDao.DefaultImpls
                        .getPackage$default(BuyPackageFragment.this.getInternetPackageDao(),
                            BuyPackageFragment.this.getMahaneList().get(0).getOperator(), 4, null, 4, null);
                    packages.observe(BuyPackageFragment.this.getViewLifecycleOwner(), new Observer() {
                            @Override
                            public void onChanged(Object value) {
                                // One-shot: detaches before handling the value.
                                packages.removeObserver(this);
                                this.onMahanePackagesLoaded((List<InternetPackage>) value);
                            }

                            public final void onMahanePackagesLoaded(List<InternetPackage> packages) {
                                // Reuses the shared dialog with the mahane packages.
                                moreDialog.setPackages(packages);
                                moreDialog.show(BuyPackageFragment.this.getParentFragmentManager(), "more");
                            }
                        });
                }
            });
        ((TextView) this.getViewById(ResourceIds.txt_retry))
            .setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    // Asks the shared view model to load packages again; the result observer below
                    // handles the screen states that follow.
                    BuyPackageFragment.this.getMainViewModel().loadInternetPackages();
                }
            });
        // A mutable boolean box shared by the two observers below, which read and write it after
        // this method has returned.
        final Ref.BooleanRef packagesMissing = new Ref.BooleanRef();
        packagesMissing.element = false;
        // get() is observed to learn whether any package is stored at all.
        InternetPackageDao packageDao = this.internetPackageDao;
        if (packageDao == null) {
            Intrinsics.throwUninitializedPropertyAccessException("internetPackageDao");
        }

        // A null package means nothing is stored yet, so it raises the flag and asks the main view
        // model for packages. Any stored package clears the flag and reveals the lists (8 is GONE,
        // 0 is VISIBLE).
        packageDao.get().observe(this.getViewLifecycleOwner(), new Observer<InternetPackage>() {
            @Override
            public final void onChanged(InternetPackage internetPackage) {
                // An empty table starts a load request, and the flag lets the result observer take
                // over the screen while that load runs.
                if (internetPackage == null) {
                    packagesMissing.element = true;
                    BuyPackageFragment.this.getMainViewModel().loadInternetPackages();
                    return;
                }
                // Once any package exists, the result observer stops changing visibility and the
                // list stays shown.
                packagesMissing.element = false;
                ConstraintLayout noDataLayout = (ConstraintLayout) BuyPackageFragment.this
                    .getViewById(ResourceIds.cl_noData);
                Intrinsics.checkExpressionValueIsNotNull(noDataLayout, "cl_noData");
                // Hides both the no-data view and the loading animation before showing the scroll
                // view, so only the list is visible.
                noDataLayout.setVisibility(8);
                LottieAnimationView loading = (LottieAnimationView) BuyPackageFragment.this
                    .getViewById(ResourceIds.loading);
                Intrinsics.checkExpressionValueIsNotNull(loading, "loading");
                loading.setVisibility(8);
                NestedScrollView nestedScrollView = (NestedScrollView) BuyPackageFragment.this
                    .getViewById(ResourceIds.nestedScrollView);
                Intrinsics.checkExpressionValueIsNotNull(nestedScrollView, "nestedScrollView");
                nestedScrollView.setVisibility(0);
            }
        });
        // refreshes the packages when the last update is older than an hour
        if (((Number) Hawk.get("internetPackageUpdateTile", Integer.valueOf(0))).longValue()
                < System.currentTimeMillis() - 3600000) {
            // With no stored time, Hawk returns the default 0, which is below now minus 3600000,
            // so the first run always loads; a time stored 30 minutes ago is above that bound, so
            // it loads nothing.
            MainViewModel viewModel = this.mainViewModel;
            if (viewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mainViewModel");
            }

            viewModel.loadInternetPackages();
        }

        // Observes the activity-scoped result, so loads started here or elsewhere in the activity
        // both reach this observer.
        MainViewModel viewModel = this.mainViewModel;
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mainViewModel");
        }

        viewModel.getResultLiveData().observe(this.getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(Object value) {
                // The raw Observer delivers Object; it is cast to the Resource type the view model
                // emits.
                this.onResourceChanged((Resource<Response<initializeDataResponse>>) value);
            }

            // Reacts only while the flag is set; once stored packages have appeared, later loads
            // leave the visible list untouched.
            public final void onResourceChanged(Resource<Response<initializeDataResponse>> resource) {
                if (packagesMissing.element) {
                    // While loading, only the animation is visible.
                    if (resource.getStatus() == ResourceStatus.LOADING) {
                        ConstraintLayout noDataLayout = (ConstraintLayout) BuyPackageFragment.this
                            .getViewById(ResourceIds.cl_noData);
                        Intrinsics.checkExpressionValueIsNotNull(noDataLayout, "cl_noData");
                        noDataLayout.setVisibility(8);
                        NestedScrollView nestedScrollView = (NestedScrollView) BuyPackageFragment.this
                            .getViewById(ResourceIds.nestedScrollView);
                        Intrinsics.checkExpressionValueIsNotNull(nestedScrollView, "nestedScrollView");
                        nestedScrollView.setVisibility(8);
                        LottieAnimationView loading = (LottieAnimationView) BuyPackageFragment.this
                            .getViewById(ResourceIds.loading);
                        Intrinsics.checkExpressionValueIsNotNull(loading, "loading");
                        loading.setVisibility(0);
                    } else if (resource.getStatus() == ResourceStatus.ERROR) {
                        // On error, the animation and list are hidden, and the no-data view with
                        // its message is shown; its retry text starts another load.
                        LottieAnimationView loading = (LottieAnimationView) BuyPackageFragment.this
                            .getViewById(ResourceIds.loading);
                        Intrinsics.checkExpressionValueIsNotNull(loading, "loading");
                        loading.setVisibility(8);
                        NestedScrollView nestedScrollView = (NestedScrollView) BuyPackageFragment.this
                            .getViewById(ResourceIds.nestedScrollView);
                        Intrinsics.checkExpressionValueIsNotNull(nestedScrollView, "nestedScrollView");
                        nestedScrollView.setVisibility(8);
                        ConstraintLayout noDataLayout = (ConstraintLayout) BuyPackageFragment.this
                            .getViewById(ResourceIds.cl_noData);
                        Intrinsics.checkExpressionValueIsNotNull(noDataLayout, "cl_noData");
                        noDataLayout.setVisibility(0);
                        TextView messageView = (TextView) BuyPackageFragment.this.getViewById(ResourceIds.txt_mes);
                        Intrinsics.checkExpressionValueIsNotNull(messageView, "txt_mes");
                        // Fixed error message, shown whatever the failure was.
                        messageView.setText("خطا ، کمی بعد مجدد تلاش کنید");
                    } else if (resource.getStatus() == ResourceStatus.SUCCESS) {
                        // On success the list is shown; the package observer then fills it as the
                        // table changes.
                        LottieAnimationView loading = (LottieAnimationView) BuyPackageFragment.this
                            .getViewById(ResourceIds.loading);
                        Intrinsics.checkExpressionValueIsNotNull(loading, "loading");
                        loading.setVisibility(8);
                        ConstraintLayout noDataLayout = (ConstraintLayout) BuyPackageFragment.this
                            .getViewById(ResourceIds.cl_noData);
                        Intrinsics.checkExpressionValueIsNotNull(noDataLayout, "cl_noData");
                        noDataLayout.setVisibility(8);
                        NestedScrollView nestedScrollView = (NestedScrollView) BuyPackageFragment.this
                            .getViewById(ResourceIds.nestedScrollView);
                        Intrinsics.checkExpressionValueIsNotNull(nestedScrollView, "nestedScrollView");
                        nestedScrollView.setVisibility(0);
                    }
                }
            }
        });
    }

    /**
     * A single confirm dialog serves all four lists. The package is set before the isAdded()
     * check, so the dialog holds the latest tap whether or not it is shown here.
     */
    @Override
    public void onItemClick(InternetPackage item, View aView) {
        // Both arguments are checked; a null item or view throws before the dialog is touched.
        Intrinsics.checkParameterIsNotNull(item, "item");
        Intrinsics.checkParameterIsNotNull(aView, "aView");
        // Overwrites any earlier selection on the shared dialog.
        this.packageSelector.setSelectedPackage(item);
        // Showing an already added dialog again would fail, so a second tap while it is open only
        // updates the selection.
        if (!this.packageSelector.isAdded()) {
            this.packageSelector.show(this.getParentFragmentManager(), "s");
        }
    }

    /**
     * Sets tab images, row titles, the "more" icon tint and the hourly row's visibility for
     * operator 5, 6 or 7; operator 0 only resets all three tabs to unselected, and null or any
     * other value leaves the view as it is. Every lookup goes through rootView, so it also works
     * during onCreateView.
     */
    public final void updateOperatorSelection(Integer operator) {
        String colorText;
        ImageView moreMahaneView;
        View root;
        // The nested tests fall through from 5 to 7 to 6 to 0; the first match picks the branch.
        if (operator == null || operator.intValue() != 5) {
            if (operator == null || operator.intValue() != 7) {
                if (operator == null || operator.intValue() != 6) {
                    // For null or any value other than 5, 6, 7 or 0 the method returns without
                    // touching the view.
                    if (operator == null || operator.intValue() != 0) {
                        return;
                    }

                    // Operator 0 marks every tab unselected and returns early, so the shared tint
                    // step at the end is skipped.
                    root = this.rootView;
                    if (root != null) {
                        ImageView irancellView = (ImageView) root.findViewById(ResourceIds.img_irancell);
                        if (irancellView != null) {
                            irancellView.setImageResource(R.drawable.irancell_unselected);
                        }
                    }

                    root = this.rootView;
                    if (root != null) {
                        ImageView mciView = (ImageView) root.findViewById(ResourceIds.img_mci);
                        if (mciView != null) {
                            mciView.setImageResource(R.drawable.mci_unelected);
                        }
                    }

                    root = this.rootView;
                    if (root != null) {
                        ImageView rightelView = (ImageView) root.findViewById(ResourceIds.img_rightel);
                        if (rightelView != null) {
                            rightelView.setImageResource(R.drawable.rightel_unselected);
                            return;
                        }
                    }

                    // Also covers a missing rootView or a missing img_rightel view.
                    return;
                }

                // Operator 6 hides the hourly row; only operator 5 shows it.
                root = this.rootView;
                if (root != null) {
                    LinearLayout saatiLayout = (LinearLayout) root.findViewById(ResourceIds.ln_saaati);
                    if (saatiLayout != null) {
                        saatiLayout.setVisibility(8);
                    }
                }

                root = this.rootView;
                if (root != null) {
                    ImageView irancellView = (ImageView) root.findViewById(ResourceIds.img_irancell);
                    if (irancellView != null) {
                        irancellView.setImageResource(R.drawable.irancell_unselected);
                    }
                }

                // Only the img_mci tab gets its selected drawable in this branch.
                root = this.rootView;
                if (root != null) {
                    ImageView mciView = (ImageView) root.findViewById(ResourceIds.img_mci);
                    if (mciView != null) {
                        mciView.setImageResource(R.drawable.mci_selected);
                    }
                }

                root = this.rootView;
                if (root != null) {
                    ImageView rightelView = (ImageView) root.findViewById(ResourceIds.img_rightel);
                    if (rightelView != null) {
                        rightelView.setImageResource(R.drawable.rightel_unselected);
                    }
                }

                root = this.rootView;
                TextView titleView;
                if (root != null) {
                    titleView = (TextView) root.findViewById(ResourceIds.txt_titleRozane);
                } else {
                    titleView = null;
                }

                // A missing title view throws here, unlike the tab images above, which are skipped
                // when absent.
                if (titleView == null) {
                    Intrinsics.throwNpe();
                }

                // Each operator branch writes its own title into all four rows.
                titleView.setText("بسته های روزانه همراه اول");
                root = this.rootView;
                if (root != null) {
                    titleView = (TextView) root.findViewById(ResourceIds.txt_titleSaati);
                } else {
                    titleView = null;
                }

                if (titleView == null) {
                    Intrinsics.throwNpe();
                }

                titleView.setText("بسته های ساعتی همراه اول");
                root = this.rootView;
                if (root != null) {
                    titleView = (TextView) root.findViewById(ResourceIds.txt_titleHaftegi);
                } else {
                    titleView = null;
                }

                if (titleView == null) {
                    Intrinsics.throwNpe();
                }

                titleView.setText("بسته های هفتگی همراه اول");
                root = this.rootView;
                if (root != null) {
                    titleView = (TextView) root.findViewById(ResourceIds.txt_titleMahane);
                } else {
                    titleView = null;
                }

                if (titleView == null) {
                    Intrinsics.throwNpe();
                }

                titleView.setText("بسته های ماهانه همراه اول");
                root = this.rootView;
                ImageView moreView;
                if (root != null) {
                    moreView = (ImageView) root.findViewById(ResourceIds.img_moreSaati);
                } else {
                    moreView = null;
                }

                if (moreView == null) {
                    Intrinsics.throwNpe();
                }

                // The tint for operator 6; colorText carries it to the fourth icon after the
                // branches join.
                colorText = "#485053";
                moreView.setColorFilter(Color.parseColor(colorText));
                root = this.rootView;
                if (root != null) {
                    moreView = (ImageView) root.findViewById(ResourceIds.img_moreRozane);
                } else {
                    moreView = null;
                }

                if (moreView == null) {
                    Intrinsics.throwNpe();
                }

                moreView.setColorFilter(Color.parseColor(colorText));
                root = this.rootView;
                if (root != null) {
                    moreView = (ImageView) root.findViewById(ResourceIds.img_moreHaftegi);
                } else {
                    moreView = null;
                }

                if (moreView == null) {
                    Intrinsics.throwNpe();
                }

                moreView.setColorFilter(Color.parseColor(colorText));
                root = this.rootView;
                if (root != null) {
                    moreMahaneView = (ImageView) root.findViewById(ResourceIds.img_moreMahane);
                } else {
                    moreMahaneView = null;
                }

                // The mahane icon is only looked up here; its tint is applied after the branches
                // join.
                if (moreMahaneView == null) {
                    Intrinsics.throwNpe();
                }
            } else {
                // Operator 7 also hides the hourly row and marks only its own tab selected.
                root = this.rootView;
                if (root != null) {
                    LinearLayout saatiLayout = (LinearLayout) root.findViewById(ResourceIds.ln_saaati);
                    if (saatiLayout != null) {
                        saatiLayout.setVisibility(8);
                    }
                }

                root = this.rootView;
                if (root != null) {
                    ImageView irancellView = (ImageView) root.findViewById(ResourceIds.img_irancell);
                    if (irancellView != null) {
                        irancellView.setImageResource(R.drawable.irancell_unselected);
                    }
                }

                root = this.rootView;
                if (root != null) {
                    ImageView mciView = (ImageView) root.findViewById(ResourceIds.img_mci);
                    if (mciView != null) {
                        mciView.setImageResource(R.drawable.mci_unelected);
                    }
                }

                root = this.rootView;
                if (root != null) {
                    ImageView rightelView = (ImageView) root.findViewById(ResourceIds.img_rightel);
                    if (rightelView != null) {
                        // Only the img_rightel tab gets its selected drawable in this branch.
                        rightelView.setImageResource(R.drawable.rightel_selected);
                    }
                }

                root = this.rootView;
                TextView titleView;
                if (root != null) {
                    titleView = (TextView) root.findViewById(ResourceIds.txt_titleRozane);
                } else {
                    titleView = null;
                }

                if (titleView == null) {
                    Intrinsics.throwNpe();
                }

                titleView.setText("بسته های روزانه رایتل");
                root = this.rootView;
                if (root != null) {
                    titleView = (TextView) root.findViewById(ResourceIds.txt_titleSaati);
                } else {
                    titleView = null;
                }

                if (titleView == null) {
                    Intrinsics.throwNpe();
                }

                titleView.setText("بسته های ساعتی رایتل");
                root = this.rootView;
                if (root != null) {
                    titleView = (TextView) root.findViewById(ResourceIds.txt_titleHaftegi);
                } else {
                    titleView = null;
                }

                if (titleView == null) {
                    Intrinsics.throwNpe();
                }

                titleView.setText("بسته های هفتگی رایتل");
                root = this.rootView;
                if (root != null) {
                    titleView = (TextView) root.findViewById(ResourceIds.txt_titleMahane);
                } else {
                    titleView = null;
                }

                if (titleView == null) {
                    Intrinsics.throwNpe();
                }

                titleView.setText("بسته های ماهانه رایتل");
                root = this.rootView;
                ImageView moreView;
                if (root != null) {
                    moreView = (ImageView) root.findViewById(ResourceIds.img_moreSaati);
                } else {
                    moreView = null;
                }

                if (moreView == null) {
                    Intrinsics.throwNpe();
                }

                // The tint for operator 7, used for all four "more" icons.
                colorText = "#8179d3";
                moreView.setColorFilter(Color.parseColor(colorText));
                root = this.rootView;
                if (root != null) {
                    moreView = (ImageView) root.findViewById(ResourceIds.img_moreRozane);
                } else {
                    moreView = null;
                }

                if (moreView == null) {
                    Intrinsics.throwNpe();
                }

                moreView.setColorFilter(Color.parseColor(colorText));
                root = this.rootView;
                if (root != null) {
                    moreView = (ImageView) root.findViewById(ResourceIds.img_moreHaftegi);
                } else {
                    moreView = null;
                }

                if (moreView == null) {
                    Intrinsics.throwNpe();
                }

                moreView.setColorFilter(Color.parseColor(colorText));
                root = this.rootView;
                if (root != null) {
                    moreMahaneView = (ImageView) root.findViewById(ResourceIds.img_moreMahane);
                } else {
                    moreMahaneView = null;
                }

                // Like the other branches, it leaves the last icon's tint to the shared line at
                // the end.
                if (moreMahaneView == null) {
                    Intrinsics.throwNpe();
                }
            }
        } else {
            // Operator 5 is the only branch that makes the hourly row visible again after a switch
            // from 6 or 7.
            root = this.rootView;
            if (root != null) {
                LinearLayout saatiLayout = (LinearLayout) root.findViewById(ResourceIds.ln_saaati);
                if (saatiLayout != null) {
                    saatiLayout.setVisibility(0);
                }
            }

            root = this.rootView;
            if (root != null) {
                ImageView irancellView = (ImageView) root.findViewById(ResourceIds.img_irancell);
                if (irancellView != null) {
                    // Only the img_irancell tab gets its selected drawable in this branch.
                    irancellView.setImageResource(R.drawable.irancell_selected);
                }
            }

            root = this.rootView;
            if (root != null) {
                ImageView mciView = (ImageView) root.findViewById(ResourceIds.img_mci);
                if (mciView != null) {
                    mciView.setImageResource(R.drawable.mci_unelected);
                }
            }

            root = this.rootView;
            if (root != null) {
                ImageView rightelView = (ImageView) root.findViewById(ResourceIds.img_rightel);
                if (rightelView != null) {
                    rightelView.setImageResource(R.drawable.rightel_unselected);
                }
            }

            root = this.rootView;
            TextView titleView;
            if (root != null) {
                titleView = (TextView) root.findViewById(ResourceIds.txt_titleRozane);
            } else {
                titleView = null;
            }

            if (titleView == null) {
                Intrinsics.throwNpe();
            }

            titleView.setText("بسته های روزانه ایرانسل");
            root = this.rootView;
            if (root != null) {
                titleView = (TextView) root.findViewById(ResourceIds.txt_titleSaati);
            } else {
                titleView = null;
            }

            if (titleView == null) {
                Intrinsics.throwNpe();
            }

            titleView.setText("بسته های ساعتی ایرانسل");
            root = this.rootView;
            if (root != null) {
                titleView = (TextView) root.findViewById(ResourceIds.txt_titleHaftegi);
            } else {
                titleView = null;
            }

            if (titleView == null) {
                Intrinsics.throwNpe();
            }

            titleView.setText("بسته های هفتگی ایرانسل");
            root = this.rootView;
            if (root != null) {
                titleView = (TextView) root.findViewById(ResourceIds.txt_titleMahane);
            } else {
                titleView = null;
            }

            if (titleView == null) {
                Intrinsics.throwNpe();
            }

            titleView.setText("بسته های ماهانه ایرانسل");
            root = this.rootView;
            ImageView moreView;
            if (root != null) {
                moreView = (ImageView) root.findViewById(ResourceIds.img_moreSaati);
            } else {
                moreView = null;
            }

            if (moreView == null) {
                Intrinsics.throwNpe();
            }

            // The tint for operator 5.
            colorText = "#ff9487";
            moreView.setColorFilter(Color.parseColor(colorText));
            root = this.rootView;
            if (root != null) {
                moreView = (ImageView) root.findViewById(ResourceIds.img_moreRozane);
            } else {
                moreView = null;
            }

            if (moreView == null) {
                Intrinsics.throwNpe();
            }

            moreView.setColorFilter(Color.parseColor(colorText));
            root = this.rootView;
            if (root != null) {
                moreView = (ImageView) root.findViewById(ResourceIds.img_moreHaftegi);
            } else {
                moreView = null;
            }

            if (moreView == null) {
                Intrinsics.throwNpe();
            }

            moreView.setColorFilter(Color.parseColor(colorText));
            root = this.rootView;
            if (root != null) {
                moreMahaneView = (ImageView) root.findViewById(ResourceIds.img_moreMahane);
            } else {
                moreMahaneView = null;
            }

            if (moreMahaneView == null) {
                Intrinsics.throwNpe();
            }
        }

        // Reached only from the 5, 6 and 7 branches, each of which has set both moreMahaneView and
        // colorText.
        moreMahaneView.setColorFilter(Color.parseColor(colorText));
    }

    /**
     * Views are cached by id after the first lookup. When getView() gives no view, this returns null and
     * caches nothing. A lookup that finds no view stores null, which the next call treats as a
     * miss and repeats.
     */
    public View getViewById(int id) {
        // Created on first use, so a fragment whose views are never looked up allocates no map.
        if (this.viewCache11 == null) {
            this.viewCache11 = new HashMap();
        }

        // The int id is boxed as the key, so put and get must both use the same id value.
        View view = (View) this.viewCache11.get(id);
        if (view == null) {
            // Null before onCreateView returns and after the view is destroyed, so callers at
            // those times get null.
            View fragmentView = this.getView();
            if (fragmentView == null) {
                return null;
            }

            view = fragmentView.findViewById(id);
            // Stores whatever findViewById returned, including null for an id not in this layout.
            this.viewCache11.put(id, view);
        }

        return view;
    }

    @Override
    public void clearViewCache() {
        // Empties the map but keeps it, so later lookups refill the same instance.
        HashMap cache = this.viewCache11;
        if (cache != null) {
            cache.clear();
        }
    }

    /**
     * Getter used by the load observers; throws if the adapter was never injected.
     */
    public final PackageAdapter getHaftegiAdapter() {
        PackageAdapter adapter = this.haftegiAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("haftegiAdapter");
        }

        return adapter;
    }

    /**
     * Returns the live list itself, so callers see and change the same contents as the adapter.
     */
    public final ArrayList<InternetPackage> getHaftegiList() {
        return this.haftegiList;
    }

    /**
     * Used by the "more" listeners; throws if the DAO was never injected.
     */
    public final InternetPackageDao getInternetPackageDao() {
        InternetPackageDao packageDao = this.internetPackageDao;
        if (packageDao == null) {
            Intrinsics.throwUninitializedPropertyAccessException("internetPackageDao");
        }

        return packageDao;
    }

    /**
     * Getter used by the type 4 observer; throws if the adapter was never injected.
     */
    public final PackageAdapter getMahaneAdapter() {
        PackageAdapter adapter = this.mahaneAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mahaneAdapter");
        }

        return adapter;
    }

    /**
     * Returns the live mahane list, whose first entry gives the operator for its "more" query.
     */
    public final ArrayList<InternetPackage> getMahaneList() {
        return this.mahaneList;
    }

    /**
     * Throws before onCreate has assigned the field, so the listeners that call this only run
     * after onCreate.
     */
    public final MainViewModel getMainViewModel() {
        MainViewModel viewModel = this.mainViewModel;
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mainViewModel");
        }

        return viewModel;
    }

    /**
     * Getter used by the type 2 observer; throws if the adapter was never injected.
     */
    public final PackageAdapter getRozaneAdapter() {
        PackageAdapter adapter = this.rozaneAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rozaneAdapter");
        }

        return adapter;
    }

    /**
     * Returns the live rozane list, refilled in place by loadPackages.
     */
    public final ArrayList<InternetPackage> getRozaneList() {
        return this.rozaneList;
    }

    /**
     * Getter used by the type 1 observer; throws if the adapter was never injected.
     */
    public final PackageAdapter getSaatiAdapter() {
        PackageAdapter adapter = this.saatiAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("saatiAdapter");
        }

        return adapter;
    }
}
