/*
 * Static setters write each of the dialog's four @Inject dependencies into its public fields, one
 * field per method. They must run before the dialog reads those fields: activePackageDao and
 * internetData are read in onViewCreated, and viewModelFactory in onActivityCreated.
 */
package ir.meldedex.datausage.ui.main.dialog;

import androidx.lifecycle.ViewModelProvider;

import ir.meldedex.datausage.internet.DataUsageCalculator;
import ir.meldedex.datausage.repository.room.ActivePackageDao;
import ir.meldedex.datausage.repository.room.AppUsageDao;

public final class PackageDetailsDialogInjector {

    /**
     * No check is made; the value is stored exactly as given.
     */
    public static void injectViewModelFactory(PackageDetailsDialog packageDetailsDialog,
                                              ViewModelProvider.Factory viewModelFactory) {
        packageDetailsDialog.viewModelFactory = viewModelFactory;
    }

    public static void injectInternetData(PackageDetailsDialog packageDetailsDialog,
                                          DataUsageCalculator dataUsageCalculator) {
        packageDetailsDialog.internetData = dataUsageCalculator;
    }

    public static void injectActivePackageDao(PackageDetailsDialog packageDetailsDialog,
                                              ActivePackageDao activePackageDao) {
        packageDetailsDialog.activePackageDao = activePackageDao;
    }

    public static void injectUsageDao(PackageDetailsDialog packageDetailsDialog, AppUsageDao usageDao) {
        packageDetailsDialog.usageDao = usageDao;
    }

}
