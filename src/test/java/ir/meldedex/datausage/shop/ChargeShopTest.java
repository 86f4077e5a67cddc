/*
 * Drives the charge tab under Robolectric with the app started past onboarding. Before each test,
 * the MTN constant is saved as the default number with codes 5 and 0, and the tab tagged
 * chargeFragment is opened. Tests click rows and buttons and wait with waitFor while loads finish.
 * They then compare the last order the Api rule's server recorded with the payment page the
 * activity started. The top-up dialog lives in the host's child fragment manager under tag s and
 * the custom dialog under custom. A test waits for s to vanish before opening the next one, so the
 * lookup by that tag finds the new dialog.
 */
package ir.meldedex.datausage.shop;

import static ir.meldedex.datausage.AppTestSupport.click;
import static ir.meldedex.datausage.AppTestSupport.host;
import static ir.meldedex.datausage.AppTestSupport.launchPastOnboarding;
import static ir.meldedex.datausage.AppTestSupport.openTab;
import static ir.meldedex.datausage.AppTestSupport.run;
import static ir.meldedex.datausage.AppTestSupport.saveDefaultNumber;
import static ir.meldedex.datausage.AppTestSupport.shown;
import static ir.meldedex.datausage.AppTestSupport.text;
import static ir.meldedex.datausage.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.smm.datausage.R;

import api.ApiStub;

import ir.meldedex.datausage.AppTestSupport.Api;
import ir.meldedex.datausage.repository.room.PhoneNumber;
import ir.meldedex.datausage.ui.main.MainActivity;
import ir.meldedex.datausage.ui.main.view_pager.HostViewPagerFragment;

import java.io.IOException;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Buying charge (J7), through the app as it starts, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChargeShopTest {
    /**
     * This is the default number in every test, and paid checks that each order was placed for it.
     */
    private static final String MTN = "09351234567";

    @Rule
    public final Api api = new Api();

    private MainActivity activity;
    private HostViewPagerFragment host;
    private View tab;

    @Before
    public void openChargeTab() {
        activity = launchPastOnboarding(null).get();
        host = host(activity);
        saveDefaultNumber(host, MTN, 5, 0);
        // requireView fails at once if the tab's fragment has no view, instead of leaving a null
        // for later steps.
        tab = openTab(activity, R.id.buy_charge, "chargeFragment").requireView();
    }

    @Test
    public void anAmountOpensTheTopUpDialogWhichPaysByTopUpOrByPin() throws IOException {
        // The default number is Irancell's, so the first row holds Irancell's amounts.
        RecyclerView first = tab.findViewById(R.id.rv_charge1);
        // The test waits for a view holder at position 2, not just five items, because openTopUp
        // clicks that holder's itemView, which is null until the row is laid out.
        waitFor("Irancell amounts", () -> first.getAdapter().getItemCount() == 5
                && first.findViewHolderForAdapterPosition(2) != null);
        assertEquals("ایرانسل", text(tab, R.id.txt_operatorName1));

        // The third amount opens the dialog with a price of 5000 shown in Persian digits, and
        // top-up starts checked.
        View dialog = openTopUp(first, 2);
        assertEquals("ایرانسل", text(dialog, R.id.txt_title));
        assertEquals("۵۰۰۰ تومان ", text(dialog, R.id.txt_price));
        assertTrue(((CompoundButton) dialog.findViewById(R.id.ch_topup)).isChecked());
        // With the server down the dialog says so and stays open for another try.
        api.stub.setAnswering(false);
        click(dialog.findViewById(R.id.txt_payOnline));
        waitFor("the error message", () -> activity.getString(R.string.web_service_error).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).peekNextStartedActivity());
        api.stub.setAnswering(true);
        // The same dialog, still open, is clicked again once the server answers.
        click(dialog.findViewById(R.id.txt_payOnline));
        // A top-up order sends the operator as type and the amount in ASCII digits.
        ApiStub.Order topUp = paid("topup");
        assertEquals("MTN", topUp.fields.get("type"));
        assertEquals("5000", topUp.fields.get("amount"));

        waitFor("the dialog to close", () -> host.getChildFragmentManager().findFragmentByTag("s") == null);
        View pinDialog = openTopUp(first, 0);
        // Unchecking top-up turns the same dialog into a pin purchase, which paid checks under the
        // kind pincharge.
        pinDialog.findViewById(R.id.ch_topup).performClick();
        assertFalse(((CompoundButton) pinDialog.findViewById(R.id.ch_topup)).isChecked());
        click(pinDialog.findViewById(R.id.txt_payOnline));
        ApiStub.Order pin = paid("pincharge");
        // Position 0 buys the pin product CC-MTN-1000.
        assertEquals("CC-MTN-1000", pin.fields.get("productId"));

        // A number of another operator, picked from the list, cannot be topped up with Irancell's charge.
        waitFor("the dialog to close", () -> host.getChildFragmentManager().findFragmentByTag("s") == null);
        // A second saved number with code 6 is inserted straight through the host's DAO, so the
        // dialog's list shows two entries.
        run(host.mViewModel.getPhoneNumberDao().insert(new PhoneNumber("09121234567", 6, 0)));
        View other = openTopUp(first, 1);
        assertTrue(((CompoundButton) other.findViewById(R.id.ch_topup)).isChecked());
        click(other.findViewById(R.id.ln_phoneNumber));
        RecyclerView numbers = other.findViewById(R.id.rv_phoneNumber);
        waitFor("the saved numbers", () -> numbers.getChildCount() == 2);
        // This clicks every listed number that differs from the selected one. That picks the
        // code-6 number whatever order the list uses.
        for (int i = 0; i < numbers.getChildCount(); i++) {
            if (!text(numbers.getChildAt(i), R.id.phoneNumber).equals(text(other, R.id.selectedPhoneNumber))) {
                click(numbers.getChildAt(i).findViewById(R.id.phoneNumber));
            }
        }
        // Choosing a code-6 number for a code-5 charge unchecks top-up.
        assertFalse(((CompoundButton) other.findViewById(R.id.ch_topup)).isChecked());
    }

    @Test
    public void aCustomAmountIsToppedUpWithinItsBounds() {
        // The custom button opens its dialog under tag custom, with the default number filled in
        // asynchronously.
        click(tab.findViewById(R.id.txt_buyCustom1));
        View dialog = shown(host.getChildFragmentManager(), "custom", Fragment.class).requireView();
        waitFor("the default number", () -> text(dialog, R.id.selectedPhoneNumber).equals("۰۹۳۵۱۲۳۴۵۶۷"));
        assertEquals("ایرانسل", text(dialog, R.id.txt_title));

        EditText price = dialog.findViewById(R.id.edt_price);
        // Calls are counted before the click, so a refused amount can be shown to send nothing.
        int topUps = api.stub.calls("topup");
        // 300 is refused: the field gets an error and the topup count does not change.
        price.setText("300");
        click(dialog.findViewById(R.id.txt_payOnline));
        assertNotNull(price.getError());
        assertEquals(topUps, api.stub.calls("topup"));

        // Persian digits are accepted and sent as 12000 in ASCII digits.
        price.setText("۱۲۰۰۰");
        click(dialog.findViewById(R.id.txt_payOnline));
        ApiStub.Order order = paid("topup");
        assertEquals("MTN", order.fields.get("type"));
        assertEquals("12000", order.fields.get("amount"));
    }

    /** The order the last payment click made, checked against the payment page opened for it. */
    private ApiStub.Order paid(String kind) {
        // The payment page starts only after the click's network call, so this waits for it.
        // getNextStartedActivity then removes the launch, so a later check starts from an empty
        // queue.
        waitFor("the payment page", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent page = shadowOf(activity).getNextStartedActivity();
        ApiStub.Order order = api.stub.lastOrder();
        assertEquals(kind, order.kind);
        assertEquals(MTN, order.cellphone);
        // The page must open the URL the server gave for this order's id.
        assertEquals(api.stub.paymentUrl(order.id), page.getDataString());
        return order;
    }

    private View openTopUp(RecyclerView row, int position) {
        // The caller must have waited for this holder to exist, or itemView is read from null.
        click(row.findViewHolderForAdapterPosition(position).itemView);
        View dialog = shown(host.getChildFragmentManager(), "s", Fragment.class).requireView();
        // The selected number is filled in asynchronously, so the dialog is returned only once it
        // shows the default number in Persian digits.
        waitFor("the default number", () -> text(dialog, R.id.selectedPhoneNumber).equals("۰۹۳۵۱۲۳۴۵۶۷"));
        return dialog;
    }
}
