/*
 * Tests the package tab and the package purchase dialog, with the catalogue and orders served by
 * the Api rule's server. Each test calls openPackageTab first, since view, ids and
 * openConfirmDialog all read the tab it stores. A test may set the datausage.api.url system
 * property before that call to point the app at another server. Grids are compared as ordered
 * lists of package ids through packageIds, and every asynchronous step is awaited with waitFor
 * before asserting.
 */
package ir.meldedex.datausage.shop;

import static ir.meldedex.datausage.AppTestSupport.click;
import static ir.meldedex.datausage.AppTestSupport.host;
import static ir.meldedex.datausage.AppTestSupport.launchPastOnboarding;
import static ir.meldedex.datausage.AppTestSupport.openTab;
import static ir.meldedex.datausage.AppTestSupport.packageIds;
import static ir.meldedex.datausage.AppTestSupport.saveDefaultNumber;
import static ir.meldedex.datausage.AppTestSupport.shown;
import static ir.meldedex.datausage.AppTestSupport.text;
import static ir.meldedex.datausage.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.smm.datausage.R;

import api.ApiStub;

import ir.meldedex.datausage.AppTestSupport.Api;
import ir.meldedex.datausage.ui.main.MainActivity;
import ir.meldedex.datausage.ui.main.dialog.AllPackageDialog;
import ir.meldedex.datausage.ui.main.view_pager.BuyPackageFragment;
import ir.meldedex.datausage.ui.main.view_pager.HostViewPagerFragment;
import ir.meldedex.datausage.ui.main.view_pager.PackageAdapter;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The package shop (J5) and buying a package (J6), through the app as it starts, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PackageShopTest {
    /**
     * Saved as the default with codes 6 and 9. Orders and the dialed USSD string are checked
     * against it.
     */
    private static final String MCI_PREPAID = "09191234567";

    @Rule
    public final Api api = new Api();

    private MainActivity activity;
    private HostViewPagerFragment host;
    private View tab;

    @Test
    public void packageTabShowsTheCatalogueForTheDefaultNumberAndSwitchesOperator() {
        openPackageTab();
        // A prepaid MCI number: no hourly row, and the permanent-line (دائمی) packages are left out.
        // Each row is filled by its own query, so the test waits for all three.
        waitFor("MCI grids", () -> ids(R.id.rv_rozane).equals(List.of("mci-r-1"))
                && ids(R.id.rv_haftegi).equals(List.of("mci-h-1", "mci-h-2"))
                && ids(R.id.rv_mahane).equals(List.of("mci-m-1", "mci-m-2")));
        // At least one catalogue load reached the server before the grids filled.
        assertTrue(api.stub.calls("initializeData") > 0);
        assertEquals(View.GONE, view(R.id.ln_saaati).getVisibility());
        assertEquals("بسته های روزانه همراه اول", text(tab, R.id.txt_titleRozane));

        // Switching operator refills every grid and shows the hourly row again, with two entries.
        click(view(R.id.img_irancell));
        waitFor("Irancell grids", () -> ids(R.id.rv_saati).size() == 2
                && ids(R.id.rv_rozane).equals(List.of("mtn-r-1", "mtn-r-2"))
                && ids(R.id.rv_mahane).equals(List.of("mtn-m-1", "mtn-m-2")));
        assertEquals(View.VISIBLE, view(R.id.ln_saaati).getVisibility());

        // The weekly more link opens AllPackageDialog under tag more, listing all weekly packages
        // of the operator now shown.
        click(view(R.id.ln_moreHaftegi));
        AllPackageDialog moreDialog = shown(host.getChildFragmentManager(), "more", AllPackageDialog.class);
        View more = moreDialog.requireView();
        assertEquals("بسته های هفتگی ایرانسل", text(more, R.id.txt_title));
        assertEquals(List.of("mtn-h-1", "mtn-h-2"), packageIds(more.findViewById(R.id.rv_package)));
        // Dismissed and waited on, so the check at the end that no more dialog exists is not
        // failed by this one.
        moreDialog.dismiss();
        waitFor("the dialog to close", () -> host.getChildFragmentManager().findFragmentByTag("more") == null);

        // A refresh of the catalogue fills the rows of the operator shown, and of no other, and
        // opens no dialog by itself.
        List<List<String>> rozaneShown = new ArrayList<>();
        // rozaneAdapter is read directly, so the observer sees every change to the daily grid and
        // not just its final state.
        BuyPackageFragment shop = (BuyPackageFragment) host.getChildFragmentManager().findFragmentByTag("packageFragment");
        shop.rozaneAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Records the grid's ids on each change, so even a brief display of the other
                // operator's rows is caught.
                rozaneShown.add(ids(R.id.rv_rozane));
            }
        });
        // Counting initializeData calls first lets the wait below tell this refresh's load from
        // earlier ones.
        int loads = api.stub.calls("initializeData");
        activity.getModel().loadInternetPackages();
        waitFor("the refreshed rows", () -> api.stub.calls("initializeData") > loads
                && rozaneShown.contains(List.of("mtn-r-1", "mtn-r-2")));
        // A fixed half-second wait after the expected rows appear gives any later query time to
        // change the grid before the check.
        long settled = System.currentTimeMillis() + 500;
        waitFor("the other queries", () -> System.currentTimeMillis() > settled);
        // Every recorded state must be free of mci ids, the operator not on screen.
        for (List<String> rows : rozaneShown) {
            assertTrue(rows.toString(), rows.stream().noneMatch(id -> id.startsWith("mci")));
        }
        assertNull(host.getChildFragmentManager().findFragmentByTag("more"));
    }

    @Test
    public void anErrorAnswerShowsTheErrorScreen() {
        // A path the server does not know: it answers 404.
        System.setProperty("datausage.api.url", api.stub.baseUrl() + "missing/");
        openPackageTab();
        waitFor("the error screen", () -> view(R.id.cl_noData).getVisibility() == View.VISIBLE);
        // The loading indicator is hidden once the error screen shows.
        assertEquals(View.GONE, view(R.id.loading).getVisibility());
    }

    @Test
    public void anEntryWithoutIdIsLeftOutAndAnEmptyRowOpensNoList() throws IOException {
        // The catalogue is written to a temporary file and served by a second ApiStub.
        Path catalogue = Files.createTempFile("catalogue", ".json");
        // This holds a daily entry with no id, one daily and one monthly entry with ids, and no
        // weekly entries.
        Files.writeString(catalogue, "{\"products\": {\"internetPackage\": {\"mci\": {"
                + "\"اینترنت همراه اول روزانه\": [{\"name\": \"بسته بی شناسه\", \"price\": \"1000\", \"ussdCode\": \"2200\"},"
                + " {\"id\": \"mci-r-1\", \"name\": \"بسته یک روزه 1 گیگابایت\", \"price\": \"4500\", \"ussdCode\": \"2201\"}],"
                + "\"اینترنت همراه اول ماهانه\": [{\"id\": \"mci-m-1\", \"name\": \"بسته ماهانه 8 گیگابایت\", \"price\": \"39000\", \"ussdCode\": \"2401\"}]"
                + "}}}}");
        // try-with-resources closes the second server, and finally deletes the file, even if an
        // assertion fails.
        try (ApiStub server = ApiStub.start(0, catalogue)) {
            System.setProperty("datausage.api.url", server.baseUrl());
            openPackageTab();
            // The monthly grid signals that the stored packages arrived. The id-less daily entry
            // is absent from the daily grid.
            waitFor("the stored packages", () -> ids(R.id.rv_mahane).equals(List.of("mci-m-1")));
            assertEquals(List.of("mci-r-1"), ids(R.id.rv_rozane));
            assertTrue(ids(R.id.rv_haftegi).isEmpty());

            // With the weekly grid empty, the more link opens no dialog.
            click(view(R.id.ln_moreHaftegi));
            assertNull(host.getChildFragmentManager().findFragmentByTag("more"));
        } finally {
            Files.delete(catalogue);
        }
    }

    @Test
    public void serverDownShowsTheErrorScreenAndRetryLoads() throws IOException {
        // The server refuses from the first load, so the tab opens straight onto the error screen
        // with its message and the scroll content hidden.
        api.stub.setAnswering(false);
        openPackageTab();
        waitFor("the error screen", () -> view(R.id.cl_noData).getVisibility() == View.VISIBLE);
        assertEquals("خطا ، کمی بعد مجدد تلاش کنید", text(tab, R.id.txt_mes));
        assertEquals(View.GONE, view(R.id.nestedScrollView).getVisibility());

        api.stub.setAnswering(true);
        // Retry loads again now that the server answers. Both the filled monthly grid and the
        // visible scroll view are awaited.
        click(view(R.id.txt_retry));
        waitFor("the grids after retry", () -> ids(R.id.rv_mahane).size() == 2
                && view(R.id.nestedScrollView).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view(R.id.cl_noData).getVisibility());
    }

    @Test
    public void buyingOnlineAsksInternetRechargeAndOpensThePaymentPage() {
        openPackageTab();
        // Found by id rather than position, so the test does not depend on the weekly grid's
        // order.
        View dialog = openConfirmDialog(R.id.rv_haftegi, "mci-h-2");
        // Matching the leading ۰۹۱۹ is enough to show the default number was filled in.
        waitFor("the default number", () -> text(dialog, R.id.selectedPhoneNumber).contains("۰۹۱۹"));

        click(dialog.findViewById(R.id.txt_payOnline));
        Intent page = nextStartedActivity();
        ApiStub.Order order = api.stub.lastOrder();
        // An online package purchase goes out as kind internetpackage with the package id and the
        // default number.
        assertEquals("internetpackage", order.kind);
        assertEquals("mci-h-2", order.fields.get("packageId"));
        assertEquals(MCI_PREPAID, order.cellphone);
        assertEquals(api.stub.paymentUrl(order.id), page.getDataString());
        // The page opens through a Custom Tab, whose intent carries the session extra.
        assertTrue(page.hasExtra(CustomTabsIntent.EXTRA_SESSION));
    }

    @Test
    public void withoutANumberItRefusesAndOfflineDialsTheUssdCodeAfterThePermission() {
        openPackageTab();
        click(view(R.id.img_irancell));
        waitFor("Irancell grids", () -> ids(R.id.rv_rozane).size() == 2);
        // The default number is MCI's, so an Irancell package starts with no number chosen.
        View dialog = openConfirmDialog(R.id.rv_rozane, "mtn-r-2");
        // Counted first to show that neither the refused clicks nor the USSD dial reach the
        // server.
        int recharges = api.stub.calls("internetRecharge");
        click(dialog.findViewById(R.id.txt_payOnline));
        click(dialog.findViewById(R.id.txt_payOffline));
        // Both pay buttons are refused with the same toast while no number is chosen, giving two
        // toasts and no started activity.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("لطفا شماره موبایل خود را وارد کنید", ShadowToast.getTextOfLatestToast());
        assertEquals(recharges, api.stub.calls("internetRecharge"));
        assertNull(shadowOf(activity).peekNextStartedActivity());

        // A number picked from the dialog's list; without CALL_PHONE the click only asks for it.
        click(dialog.findViewById(R.id.ln_phoneNumber));
        RecyclerView numbers = dialog.findViewById(R.id.rv_phoneNumber);
        // Only the default number is saved, so the list has one row, and clicking it selects that
        // number for this package.
        waitFor("the saved numbers", () -> numbers.getChildCount() == 1);
        click(numbers.getChildAt(0).findViewById(R.id.phoneNumber));
        click(dialog.findViewById(R.id.txt_payOffline));
        // Without CALL_PHONE the offline click only requests the permission. Robolectric records
        // that as a started permission activity and nothing more.
        assertEquals(Manifest.permission.CALL_PHONE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(shadowOf(activity).peekNextStartedActivity());

        // Granting through the application's shadow lets the next offline click dial.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(dialog.findViewById(R.id.txt_payOffline));
        // The dial is an ACTION_CALL on a tel: URI whose final # is encoded as %23.
        Intent call = nextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // ChargeBuilder type 32: serial 126141, request digit 4, the package's USSD code, the number
        // without its 0, private code 000000, then 13 zeros.
        assertEquals("tel:*733*4*97*" + "126141" + "4" + "1202" + "9191234567" + "000000" + "0000000000000" + "%23",
                call.getDataString());
        // Dialing offline sends nothing to the server.
        assertEquals(recharges, api.stub.calls("internetRecharge"));
    }

    // ---- the app as the tests drive it ----

    /** Starts the app past onboarding with a prepaid MCI number as the default, on the package tab. */
    private void openPackageTab() {
        activity = launchPastOnboarding(null).get();
        host = host(activity);
        // The catalogue the tab shows depends on these two codes.
        saveDefaultNumber(host, MCI_PREPAID, 6, 9);
        tab = openTab(activity, R.id.but_package, "packageFragment").requireView();
    }

    private View openConfirmDialog(int grid, String packageId) {
        RecyclerView list = (RecyclerView) view(grid);
        int position = 0;
        // Scans the adapter's items for the id. A missing id runs past the end and fails with
        // IndexOutOfBoundsException.
        while (!((PackageAdapter) list.getAdapter()).getItems().get(position).getId().equals(packageId)) {
            position++;
        }
        // Copied into an effectively final local so the lambdas below can use it.
        int row = position;
        // The holder exists only once that row is laid out.
        waitFor("row " + packageId, () -> list.findViewHolderForAdapterPosition(row) != null);
        click(list.findViewHolderForAdapterPosition(row).itemView);
        View dialog = shown(host.getChildFragmentManager(), "s", Fragment.class).requireView();
        // A non-empty description shows the dialog was bound to the chosen package.
        assertTrue(text(dialog, R.id.txt_des).length() > 0);
        return dialog;
    }

    private View view(int id) {
        return tab.findViewById(id);
    }

    private List<String> ids(int grid) {
        return packageIds((RecyclerView) view(grid));
    }

    private Intent nextStartedActivity() {
        // Waits for a launch, then removes it, so the next call sees the launch after it.
        waitFor("a started activity", () -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }
}
