/*
 * Shows the current active package in a dialog. A LiveData from activePackageDao fills the title,
 * the total size and the Persian start and end dates. An RxJava stream from the injected usage
 * calculator updates the remaining size on the main thread. Both sizes use one of two units,
 * chosen by whether the byte count is above 1024 whole mebibytes. Views are found through an
 * id-keyed cache that is emptied when the view is destroyed, together with the Rx subscription, so
 * a recreated view starts with fresh lookups and one subscription.
 */
package ir.meldedex.datausage.ui.main.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;
import com.orhanobut.logger.Logger;
import com.smm.datausage.R;

import ir.meldedex.datausage.ResourceIds;
import ir.meldedex.datausage.base.BaseDialogFragment;
import ir.meldedex.datausage.internet.DataUsageCalculator;
import ir.meldedex.datausage.repository.model.DataUsage;
import ir.meldedex.datausage.repository.room.ActivePackage;
import ir.meldedex.datausage.repository.room.ActivePackageDao;
import ir.meldedex.datausage.repository.room.AppUsageDao;
import ir.meldedex.datausage.ui.main.MainViewModel;
import ir.meldedex.datausage.ui.main.view_pager.ManagerViewModel;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

public final class PackageDetailsDialog extends BaseDialogFragment {

    @Inject
    public ViewModelProvider.Factory viewModelFactory;

    @Inject
    public AppUsageDao usageDao;

    @Inject
    public DataUsageCalculator internetData;

    @Inject
    public ActivePackageDao activePackageDao;

    /**
     * Activity-scoped ManagerViewModel, assigned in onActivityCreated and null before that.
     */
    public ManagerViewModel viewModel;

    private View rootView;

    /**
     * Created lazily, this maps each view id to the view found under getView(); its entries refer
     * only to the current layout and are dropped in clearViewCache.
     */
    private HashMap<Integer, View> viewCache;

    /**
     * Holds the usage-stream subscription of the current view; it is released with that view.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void onDestroy() {
        // dispose() leaves the container permanently disposed, so anything added to it afterwards
        // is disposed at once; it runs only when the fragment itself is destroyed.
        super.onDestroy();
        disposables.dispose();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear() instead of dispose() keeps the container usable, so the next onViewCreated can
        // add its subscription; without this the old subscription would stay active and each
        // recreated view would add another.
        disposables.clear();
        // The cached views belong to the destroyed layout, so keeping them would make lookups
        // after recreation return stale views.
        clearViewCache();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // The window takes the screen width while its height follows the content. This runs on
            // every start, after the dialog window exists.
            dialog.getWindow().setLayout(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT
            );
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        super.onCreateView(inflater, group, bundle);
        // The view is inflated with the container for its layout params but not attached, because
        // the fragment attaches the returned view itself.
        rootView = inflater.inflate(R.layout.internet_package_details_layout, group, false);

        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams attributes = window.getAttributes();
                if (attributes != null) {
                    // Sets the enter and exit animation style on the window's current attributes;
                    // nothing is applied if the dialog, window or attributes are absent.
                    attributes.windowAnimations = R.style.MyAnimation_Window;
                }
            }
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);

        // Observing with the view's lifecycle owner stops callbacks once the view is destroyed, so
        // findCachedViewById is reached only while a view exists.
        activePackageDao.get().observe(getViewLifecycleOwner(), new Observer<ActivePackage>() {
            @Override
            public void onChanged(ActivePackage activePackage) {
                // A null value leaves the texts as they were.
                if (activePackage == null) {
                    return;
                }

                TextView titleView = (TextView) findCachedViewById(ResourceIds.txt_title);
                titleView.setText(activePackage.getPackageTitle());

                // A negative size is clamped to zero on the delivered object before anything is
                // derived from it.
                if (activePackage.getPackageSize() < 0L) {
                    activePackage.setPackageSize(0L);
                }

                // Whole mebibytes, truncated by integer division; this choice sets both the
                // divisor and the suffix below.
                long usageType = activePackage.getPackageSize() / 1024 / 1024;

                double packageSize;

                // For example, 2147483648 bytes gives 2048 MiB, which is above 1024, so the value
                // is 2147483648 / 1073741824 = 2.0. Exactly 1073741824 bytes gives 1024, which is
                // not above, so it shows as 1024.0 in the smaller unit. 1024 * 1024 * 1024 still
                // fits in an int.
                if (usageType > 1024)
                    packageSize = (double) activePackage.getPackageSize() / (double) (1024 * 1024 * 1024);
                else
                    packageSize = (double) activePackage.getPackageSize() / (double) (1024 * 1024);

                if (packageSize < 0)
                    packageSize = 0.0;

                // US symbols force a dot as the decimal separator, so Double.parseDouble below can
                // read the formatted text back under any device locale.
                DecimalFormat nf = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));

                TextView sizeView = (TextView) findCachedViewById(ResourceIds.txt_packageSize);
                if (usageType > 1024) {
                    // Passing the value through parseDouble and String.valueOf keeps the
                    // two-decimal rounding but drops trailing zeros, so 1.50 prints as 1.5 and
                    // 3.00 as 3.0. Each branch appends its own suffix, ending in a space.
                    sizeView.setText(String.valueOf(Double.parseDouble(nf.format(packageSize)))
                            + " \u06af\u06cc\u06af\u0627\u0628\u0627\u06cc\u062a ");
                } else {
                    sizeView.setText(String.valueOf(Double.parseDouble(nf.format(packageSize)))
                            + " \u0645\u06af\u0627\u0628\u0627\u06cc\u062a ");
                }

                // End and start dates use separate calendar instances. The middle field is printed
                // one higher than getPersianMonth() returns.
                PersianCalendar endCalendar =
                        new PersianCalendar();
                // Start and end times are epoch milliseconds. Dates print as year/month/day
                // without zero padding, so month index 0 and day 5 end in /1/5.
                endCalendar.setTimeInMillis(activePackage.getEndTime());

                ((TextView) findCachedViewById(ResourceIds.txt_endDate)).setText(
                        endCalendar.getPersianYear() + "/" + (endCalendar.getPersianMonth() + 1) + "/" + endCalendar.getPersianDay());

                PersianCalendar startCalendar =
                        new PersianCalendar();
                startCalendar.setTimeInMillis(activePackage.getStartTime());
                ((TextView) findCachedViewById(ResourceIds.txt_startDate)).setText(
                        startCalendar.getPersianYear() + "/" + (startCalendar.getPersianMonth() + 1) + "/" + startCalendar.getPersianDay());
            }
        });

        // One subscription is made per view. observeOn moves each emission to the main thread
        // before any view is touched, and a stream error goes to ErrorPrinter.INSTANCE, which ends
        // this subscription.
        disposables.add(
                internetData.getDataUsageObservable()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<DataUsage>() {
                            @Override
                            public final void accept(DataUsage usage) {
                                TextView remainView = (TextView) findCachedViewById(ResourceIds.txt_packageRemainSize);
                                // The remaining byte count follows the same unit rule as the
                                // package size: above 1024 whole mebibytes it is divided by
                                // 1024^3, otherwise by 1024^2. It is then rounded to two decimals
                                // and shown without trailing zeros, and a negative remainder falls
                                // into the second branch.
                                if (usage.getRemainDataUseObservable() / 1024 / 1024 > 1024) {
                                    DecimalFormat nfRemain = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
                                    double remain = Double.parseDouble(nfRemain.format(
                                            (double) usage.getRemainDataUseObservable() / (double) (1024 * 1024 * 1024)));
                                    remainView.setText(String.valueOf(remain)
                                            + " \u06af\u06cc\u06af\u0627\u0628\u0627\u06cc\u062a ");
                                } else {
                                    DecimalFormat nfRemain = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
                                    double remain = Double.parseDouble(nfRemain.format(
                                            (double) usage.getRemainDataUseObservable() / (double) (1024 * 1024)));
                                    remainView.setText(String.valueOf(remain)
                                            + " \u0645\u06af\u0627\u0628\u0627\u06cc\u062a ");
                                }
                            }
                        }, ErrorPrinter.INSTANCE)
        );
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Both view models come from the activity's store, so they are shared with other fragments
        // of the same activity; viewModelFactory must already be injected at this point.
        viewModel = ViewModelProviders.of(getActivity(), viewModelFactory)
                .get(ManagerViewModel.class);
        MainViewModel mainViewModel = ViewModelProviders.of(getActivity(), viewModelFactory)
                .get(MainViewModel.class);

        Logger.d(viewModel);
    }

    /**
     * Finds a view under the fragment's root view, caching the result by id.
     */
    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        // A miss, including a cached null, triggers a fresh findViewById. When the fragment has no
        // view yet, it returns null without caching.
        if (view == null) {
            View fragmentView = getView();
            if (fragmentView == null) {
                return null;
            }
            view = fragmentView.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }
}
