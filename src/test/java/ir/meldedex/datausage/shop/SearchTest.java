/*
 * Tests the search dialog, opened from the host's ln_search button. Before it opens, the default
 * number is saved with codes 6 and 9 and a catalogue load has reached the server, so name searches
 * have stored packages to find. Each test types into edt_search and waits on visibility or on the
 * result list, because results follow the text asynchronously. Amount searches show one charge row
 * per operator selling that amount, and name searches list matching package ids from every
 * operator.
 */
package ir.meldedex.datausage.shop;

import static ir.meldedex.datausage.AppTestSupport.click;
import static ir.meldedex.datausage.AppTestSupport.host;
import static ir.meldedex.datausage.AppTestSupport.launchPastOnboarding;
import static ir.meldedex.datausage.AppTestSupport.packageIds;
import static ir.meldedex.datausage.AppTestSupport.saveDefaultNumber;
import static ir.meldedex.datausage.AppTestSupport.shown;
import static ir.meldedex.datausage.AppTestSupport.text;
import static ir.meldedex.datausage.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.smm.datausage.R;

import api.ApiStub;

import ir.meldedex.datausage.AppTestSupport.Api;
import ir.meldedex.datausage.ui.main.MainActivity;
import ir.meldedex.datausage.ui.main.view_pager.HostViewPagerFragment;

import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Search (J9), through the app as it starts, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private static final String MCI = "09191234567";

    @Rule
    public final Api api = new Api();

    private MainActivity activity;
    private HostViewPagerFragment host;
    private View search;

    @Before
    public void openSearch() {
        activity = launchPastOnboarding(null).get();
        host = host(activity);
        saveDefaultNumber(host, MCI, 6, 9);
        // A search before the catalogue arrives would find no packages.
        waitFor("the catalogue", () -> api.stub.calls("initializeData") > 0);
        click(host.requireView().findViewById(R.id.ln_search));
        // The dialog lives in the host's child fragment manager under tag search.
        search = shown(host.getChildFragmentManager(), "search", Fragment.class).requireView();
    }

    @Test
    public void anAmountShowsTheChargeRowsAndARowOpensTheTopUpDialog() {
        // An amount that is not one of the fixed ones is offered for Irancell only.
        type("3000");
        waitFor("the charge rows", () -> search.findViewById(R.id.ln_charge).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, search.findViewById(R.id.ln_mci).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.ln_rightel).getVisibility());
        // txt_price_irancell shows the amount in Persian digits with a comma separator.
        assertEquals("۳,۰۰۰", text(search, R.id.txt_price_irancell));
        // Past the largest charge no row is offered.
        type("300000");
        // setText replaces the whole text, so the rows react to 300000 alone.
        waitFor("the charge rows to hide", () -> search.findViewById(R.id.ln_charge).getVisibility() == View.GONE);

        // 5000 is offered by all three operators, so ln_mci and ln_rightel appear as well.
        type("5000");
        waitFor("all three operators", () -> search.findViewById(R.id.ln_mci).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, search.findViewById(R.id.ln_rightel).getVisibility());
        assertEquals("۵,۰۰۰", text(search, R.id.txt_price_mci));

        // The ln_mci row opens the same top-up dialog, under tag s, that the charge tab uses.
        click(search.findViewById(R.id.ln_mci));
        View dialog = shown(host.getChildFragmentManager(), "s", Fragment.class).requireView();
        waitFor("the default number", () -> text(dialog, R.id.selectedPhoneNumber).equals("۰۹۱۹۱۲۳۴۵۶۷"));
        assertEquals("همراه اول", text(dialog, R.id.txt_title));
        assertTrue(((CompoundButton) dialog.findViewById(R.id.ch_topup)).isChecked());

        click(dialog.findViewById(R.id.txt_payOnline));
        waitFor("the payment page", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent page = shadowOf(activity).getNextStartedActivity();
        ApiStub.Order order = api.stub.lastOrder();
        // The order carries the row's operator type and the typed amount.
        assertEquals("MCI", order.fields.get("type"));
        assertEquals("5000", order.fields.get("amount"));
        assertEquals(api.stub.paymentUrl(order.id), page.getDataString());
    }

    @Test
    public void aNameSearchListsWhatTheDaoFinds() {
        // Names found whether or not they end in a space, of every operator.
        type("ماهانه");
        // equals compares in order, so the order of the results is checked along with their
        // content.
        waitFor("the monthly packages", () -> found().equals(List.of("mci-m-1", "mci-m-2", "mtn-m-1",
                "mtn-m-2", "mtn-t-1", "rtl-m-1", "rtl-m-2")));

        // Two words are looked for in their order.
        type("یک روزه");
        // The new text replaces the earlier results entirely.
        waitFor("the one-day packages", () -> found().equals(List.of("mci-r-1", "mci-r-2", "mtn-r-1",
                "mtn-r-2", "rtl-r-1", "rtl-r-2")));
    }

    private void type(String text) {
        ((EditText) search.findViewById(R.id.edt_search)).setText(text);
    }

    private List<String> found() {
        // Reads the ids in the order the result list shows them.
        return packageIds(search.findViewById(R.id.rv_package));
    }
}
