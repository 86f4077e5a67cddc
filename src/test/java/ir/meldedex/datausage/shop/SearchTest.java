package ir.meldedex.datausage.shop;

import static ir.meldedex.datausage.AppTestSupport.launch;
import static ir.meldedex.datausage.AppTestSupport.run;
import static ir.meldedex.datausage.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.orhanobut.hawk.Hawk;
import com.smm.datausage.R;

import api.ApiStub;

import ir.meldedex.datausage.repository.room.DefaultNumber;
import ir.meldedex.datausage.repository.room.InternetPackage;
import ir.meldedex.datausage.repository.room.PhoneNumber;
import ir.meldedex.datausage.ui.main.MainActivity;
import ir.meldedex.datausage.ui.main.view_pager.HostViewPagerFragment;
import ir.meldedex.datausage.ui.main.view_pager.PackageAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Search (J9), through the app as it starts, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private static final String MCI = "09191234567";
    private static ApiStub stub;

    private MainActivity activity;
    private HostViewPagerFragment host;
    private View search;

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
    public void openSearch() {
        Hawk.put("firstRunTimeNewApp", false);
        activity = launch(null).get();
        Fragment nav = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        host = (HostViewPagerFragment) nav.getChildFragmentManager().getFragments().get(0);
        run(host.mViewModel.getPhoneNumberDao().insert(new PhoneNumber(MCI, 6, 9)));
        run(host.defaultNumberDao.insert(new DefaultNumber(1, MCI, true)));
        waitFor("the catalogue", () -> stub.calls("initializeData") > 0);
        click(host.requireView().findViewById(R.id.ln_search));
        waitFor("the search dialog", () -> host.getChildFragmentManager().findFragmentByTag("search") != null
                && host.getChildFragmentManager().findFragmentByTag("search").getView() != null);
        search = host.getChildFragmentManager().findFragmentByTag("search").requireView();
    }

    @Test
    public void anAmountShowsTheChargeRowsAndARowOpensTheTopUpDialog() {
        // An amount that is not one of the fixed ones is offered for Irancell only.
        type("3000");
        waitFor("the charge rows", () -> search.findViewById(R.id.ln_charge).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, search.findViewById(R.id.ln_mci).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.ln_rightel).getVisibility());
        assertEquals("۳,۰۰۰", text(search, R.id.txt_price_irancell));

        type("5000");
        waitFor("all three operators", () -> search.findViewById(R.id.ln_mci).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, search.findViewById(R.id.ln_rightel).getVisibility());
        assertEquals("۵,۰۰۰", text(search, R.id.txt_price_mci));

        click(search.findViewById(R.id.ln_mci));
        waitFor("the top-up dialog", () -> host.getChildFragmentManager().findFragmentByTag("s") != null
                && host.getChildFragmentManager().findFragmentByTag("s").getView() != null);
        View dialog = host.getChildFragmentManager().findFragmentByTag("s").requireView();
        waitFor("the default number", () -> text(dialog, R.id.selectedPhoneNumber).equals("۰۹۱۹۱۲۳۴۵۶۷"));
        assertEquals("همراه اول", text(dialog, R.id.txt_title));
        assertTrue(((CompoundButton) dialog.findViewById(R.id.ch_topup)).isChecked());

        click(dialog.findViewById(R.id.txt_payOnline));
        waitFor("the payment page", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent page = shadowOf(activity).getNextStartedActivity();
        ApiStub.Order order = stub.lastOrder();
        assertEquals("MCI", order.fields.get("type"));
        assertEquals("5000", order.fields.get("amount"));
        assertEquals(stub.paymentUrl(order.id), page.getDataString());
    }

    @Test
    public void aNameSearchListsWhatTheDaoFinds() {
        // The DAO's query is name LIKE '%' || ? || '% ': it finds the names holding the words that
        // end in a space. Of the monthly packages that is two; the others end without one.
        type("ماهانه");
        waitFor("the monthly packages", () -> found().equals(List.of("mtn-m-1", "rtl-m-2")));

        // Two words are looked for in their order.
        type("یک روزه");
        waitFor("the one-day packages", () -> found().equals(List.of("mtn-r-2", "rtl-r-2")));
    }

    private void type(String text) {
        ((EditText) search.findViewById(R.id.edt_search)).setText(text);
    }

    private List<String> found() {
        List<String> ids = new ArrayList<>();
        RecyclerView list = search.findViewById(R.id.rv_package);
        if (list.getAdapter() != null && ((PackageAdapter) list.getAdapter()).getItems() != null) {
            for (InternetPackage p : ((PackageAdapter) list.getAdapter()).getItems()) {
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
}
