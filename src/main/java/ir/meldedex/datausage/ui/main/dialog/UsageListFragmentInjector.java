package ir.meldedex.datausage.ui.main.dialog;

import ir.meldedex.datausage.repository.room.InternetPackageDao;
import ir.meldedex.datausage.repository.room.PhoneNumberDao;
import ir.meldedex.datausage.ui.main.view_pager.PackageAdapter;

/**
 * Injects SearchDialog. The method names do not match the fields they set; the assignments are
 * what count.
 */
public final class UsageListFragmentInjector {

    public static void injectUsageDao(SearchDialog fragment, InternetPackageDao internetPackageDao) {
        fragment.internetPackageDao = internetPackageDao;
    }

    public static void injectDataUsageDao(SearchDialog fragment, PhoneNumberDao usageDao) {
        // The PhoneNumberDao is stored in the field named chargePriceDao.
        fragment.chargePriceDao = usageDao;
    }

    public static void injectViewPagerModel(SearchDialog fragment, PackageAdapter searchAdapter) {
        fragment.packageAdapter = searchAdapter;
    }
}
