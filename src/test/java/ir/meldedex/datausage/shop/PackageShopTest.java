package ir.meldedex.datausage.shop;

import static ir.meldedex.datausage.AppTestSupport.launch;
import static ir.meldedex.datausage.AppTestSupport.run;
import static ir.meldedex.datausage.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.orhanobut.hawk.Hawk;
import com.smm.datausage.R;

import api.ApiStub;

import ir.meldedex.datausage.repository.room.DefaultNumber;
import ir.meldedex.datausage.repository.room.InternetPackage;
import ir.meldedex.datausage.repository.room.PhoneNumber;
import ir.meldedex.datausage.ui.main.MainActivity;
import ir.meldedex.datausage.ui.main.dialog.AllPackageDialog;
import ir.meldedex.datausage.ui.main.view_pager.HostViewPagerFragment;
import ir.meldedex.datausage.ui.main.view_pager.PackageAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The package shop (J5) and buying a package (J6), through the app as it starts, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PackageShopTest {
    private static final String MCI_PREPAID = "09191234567";
    private static ApiStub stub;

    private MainActivity activity;
    private HostViewPagerFragment host;

    @BeforeClass
    public static void startStub() throws IOException {
        stub = ApiStub.start(0);
        System.setProperty("datausage.api.url", stub.baseUrl());
    }

    @AfterClass
    public static void stopStub() {
        stub.close();
        System.clearProperty("datausage.api.url");
    }

    @Before
    public void pastOnboarding() {
        Hawk.put("firstRunTimeNewApp", false);
    }

    @After
    public void serverBack() throws IOException {
        stub.setAnswering(true);
    }

    @Test
    public void packageTabShowsTheCatalogueForTheDefaultNumberAndSwitchesOperator() {
        int loads = stub.calls("initializeData");
        openPackageTab(MCI_PREPAID, 6, 9);
        waitFor("MCI grids", () -> ids(R.id.rv_mahane).size() == 2);
        assertTrue(stub.calls("initializeData") > loads);
        // A prepaid MCI number: no hourly row, and the permanent-line (دائمی) packages are left out.
        assertEquals(View.GONE, view(R.id.ln_saaati).getVisibility());
        assertEquals(List.of("mci-r-1"), ids(R.id.rv_rozane));
        assertEquals(List.of("mci-h-1", "mci-h-2"), ids(R.id.rv_haftegi));
        assertEquals(List.of("mci-m-1", "mci-m-2"), ids(R.id.rv_mahane));
        assertEquals("بسته های روزانه همراه اول", ((TextView) view(R.id.txt_titleRozane)).getText().toString());

        click(view(R.id.img_irancell));
        waitFor("Irancell grids", () -> ids(R.id.rv_saati).size() == 2);
        assertEquals(View.VISIBLE, view(R.id.ln_saaati).getVisibility());
        assertEquals(List.of("mtn-r-1", "mtn-r-2"), ids(R.id.rv_rozane));
        assertEquals(List.of("mtn-m-1", "mtn-m-2"), ids(R.id.rv_mahane));

        click(view(R.id.ln_moreHaftegi));
        waitFor("the more dialog", () -> host.getChildFragmentManager().findFragmentByTag("more") != null);
        AllPackageDialog more = (AllPackageDialog) host.getChildFragmentManager().findFragmentByTag("more");
        View dialogView = more.requireView();
        assertEquals("بسته های هفتگی ایرانسل", ((TextView) dialogView.findViewById(R.id.txt_title)).getText().toString());
        assertEquals(List.of("mtn-h-1", "mtn-h-2"), ids((RecyclerView) dialogView.findViewById(R.id.rv_package)));
    }

    @Test
    public void serverDownShowsTheErrorScreenAndRetryLoads() throws IOException {
        stub.setAnswering(false);
        openPackageTab(MCI_PREPAID, 6, 9);
        waitFor("the error screen", () -> view(R.id.cl_noData).getVisibility() == View.VISIBLE);
        assertEquals("خطا ، کمی بعد مجدد تلاش کنید", ((TextView) view(R.id.txt_mes)).getText().toString());
        assertEquals(View.GONE, view(R.id.nestedScrollView).getVisibility());

        stub.setAnswering(true);
        click(view(R.id.txt_retry));
        waitFor("the grids after retry", () -> ids(R.id.rv_mahane).size() == 2
                && view(R.id.nestedScrollView).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view(R.id.cl_noData).getVisibility());
    }

    @Test
    public void buyingOnlineAsksInternetRechargeAndOpensThePaymentPage() {
        openPackageTab(MCI_PREPAID, 6, 9);
        View dialog = openConfirmDialog(R.id.rv_haftegi, "mci-h-2");
        waitFor("the default number", () -> text(dialog, R.id.selectedPhoneNumber).contains("۰۹۱۹"));

        click(dialog.findViewById(R.id.txt_payOnline));
        Intent page = nextStartedActivity();
        ApiStub.Order order = stub.lastOrder();
        assertEquals("internetpackage", order.kind);
        assertEquals("mci-h-2", order.fields.get("packageId"));
        assertEquals(MCI_PREPAID, order.cellphone);
        assertEquals(stub.paymentUrl(order.id), page.getDataString());
        assertTrue(page.hasExtra(CustomTabsIntent.EXTRA_SESSION));
    }

    @Test
    public void withoutANumberItRefusesAndOfflineDialsTheUssdCodeAfterThePermission() {
        openPackageTab(MCI_PREPAID, 6, 9);
        click(view(R.id.img_irancell));
        waitFor("Irancell grids", () -> ids(R.id.rv_rozane).size() == 2);
        // The default number is MCI's, so an Irancell package starts with no number chosen.
        View dialog = openConfirmDialog(R.id.rv_rozane, "mtn-r-2");
        int recharges = stub.calls("internetRecharge");
        click(dialog.findViewById(R.id.txt_payOnline));
        click(dialog.findViewById(R.id.txt_payOffline));
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("لطفا شماره موبایل خود را وارد کنید", ShadowToast.getTextOfLatestToast());
        assertEquals(recharges, stub.calls("internetRecharge"));
        assertNull(shadowOf(activity).peekNextStartedActivity());

        // A number picked from the dialog's list; without CALL_PHONE the click only asks for it.
        click(dialog.findViewById(R.id.ln_phoneNumber));
        RecyclerView numbers = dialog.findViewById(R.id.rv_phoneNumber);
        waitFor("the saved numbers", () -> numbers.getChildCount() == 1);
        click(numbers.getChildAt(0).findViewById(R.id.phoneNumber));
        click(dialog.findViewById(R.id.txt_payOffline));
        assertEquals(Manifest.permission.CALL_PHONE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(shadowOf(activity).peekNextStartedActivity());

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(dialog.findViewById(R.id.txt_payOffline));
        Intent call = nextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // ChargeBuilder type 32: serial 126141, request digit 4, the package's USSD code, the number
        // without its 0, private code 000000, then 13 zeros.
        assertEquals("tel:*733*4*97*" + "126141" + "4" + "1202" + "9191234567" + "000000" + "0000000000000" + "%23",
                call.getDataString());
        assertEquals(recharges, stub.calls("internetRecharge"));
    }

    // ---- the app as the tests drive it ----

    /** Starts the app past onboarding with one saved number as the default, on the package tab. */
    private void openPackageTab(String number, int operator, int payType) {
        activity = launch(null).get();
        Fragment nav = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        host = (HostViewPagerFragment) nav.getChildFragmentManager().getFragments().get(0);
        run(host.mViewModel.getPhoneNumberDao().insert(new PhoneNumber(number, operator, payType)));
        run(host.defaultNumberDao.insert(new DefaultNumber(1, number, true)));
        click(host.requireView().findViewById(R.id.but_package));
    }

    private View openConfirmDialog(int grid, String packageId) {
        RecyclerView list = (RecyclerView) view(grid);
        int position = 0;
        while (!((PackageAdapter) list.getAdapter()).getItems().get(position).getId().equals(packageId)) {
            position++;
        }
        int row = position;
        waitFor("row " + packageId, () -> list.findViewHolderForAdapterPosition(row) != null);
        click(list.findViewHolderForAdapterPosition(row).itemView);
        waitFor("the confirm dialog", () -> host.getChildFragmentManager().findFragmentByTag("s") != null
                && host.getChildFragmentManager().findFragmentByTag("s").getView() != null);
        View dialog = host.getChildFragmentManager().findFragmentByTag("s").requireView();
        assertTrue(text(dialog, R.id.txt_des).length() > 0);
        return dialog;
    }

    private View view(int id) {
        return host.getChildFragmentManager().findFragmentByTag("packageFragment").requireView().findViewById(id);
    }

    private List<String> ids(int grid) {
        return ids((RecyclerView) view(grid));
    }

    private static List<String> ids(RecyclerView list) {
        List<String> ids = new ArrayList<>();
        List<InternetPackage> items = ((PackageAdapter) list.getAdapter()).getItems();
        if (items != null) {
            for (InternetPackage p : items) {
                ids.add(p.getId());
            }
        }
        ids.sort(null);
        return ids;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void click(View view) {
        assertTrue(view.performClick());
        waitFor("the click", () -> true);
    }

    private Intent nextStartedActivity() {
        waitFor("a started activity", () -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }
}
