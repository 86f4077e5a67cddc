package ir.meldedex.datausage.shop;

import static ir.meldedex.datausage.AppTestSupport.launch;
import static ir.meldedex.datausage.AppTestSupport.run;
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
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.orhanobut.hawk.Hawk;
import com.smm.datausage.R;

import api.ApiStub;

import ir.meldedex.datausage.repository.room.DefaultNumber;
import ir.meldedex.datausage.repository.room.PhoneNumber;
import ir.meldedex.datausage.ui.main.MainActivity;
import ir.meldedex.datausage.ui.main.view_pager.HostViewPagerFragment;

import java.io.IOException;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Buying charge (J7), through the app as it starts, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChargeShopTest {
    private static final String MTN = "09351234567";
    private static ApiStub stub;

    private MainActivity activity;
    private HostViewPagerFragment host;

    @BeforeClass
    public static void startStub() throws IOException {
        stub = ApiStub.start(0);
        System.setProperty("datausage.api.url", stub.baseUrl());
    }

    @After
    public void serverBack() throws IOException {
        stub.setAnswering(true);
    }

    @AfterClass
    public static void stopStub() {
        stub.close();
        System.clearProperty("datausage.api.url");
    }

    @Before
    public void openChargeTab() {
        Hawk.put("firstRunTimeNewApp", false);
        activity = launch(null).get();
        Fragment nav = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        host = (HostViewPagerFragment) nav.getChildFragmentManager().getFragments().get(0);
        run(host.mViewModel.getPhoneNumberDao().insert(new PhoneNumber(MTN, 5, 0)));
        run(host.defaultNumberDao.insert(new DefaultNumber(1, MTN, true)));
        click(host.requireView().findViewById(R.id.buy_charge));
    }

    @Test
    public void anAmountOpensTheTopUpDialogWhichPaysByTopUpOrByPin() throws IOException {
        // The default number is Irancell's, so the first row holds Irancell's amounts.
        RecyclerView first = (RecyclerView) tab(R.id.rv_charge1);
        waitFor("Irancell amounts", () -> first.getAdapter().getItemCount() == 5
                && first.findViewHolderForAdapterPosition(2) != null);
        assertEquals("ایرانسل", ((TextView) tab(R.id.txt_operatorName1)).getText().toString());

        View dialog = openTopUp(first, 2);
        assertEquals("ایرانسل", text(dialog, R.id.txt_title));
        assertEquals("۵۰۰۰ تومان ", text(dialog, R.id.txt_price));
        assertTrue(((CompoundButton) dialog.findViewById(R.id.ch_topup)).isChecked());
        // With the server down the dialog says so and stays open for another try.
        stub.setAnswering(false);
        click(dialog.findViewById(R.id.txt_payOnline));
        waitFor("the error message", () -> activity.getString(R.string.web_service_error).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).peekNextStartedActivity());
        stub.setAnswering(true);
        click(dialog.findViewById(R.id.txt_payOnline));
        ApiStub.Order topUp = paid("topup");
        assertEquals("MTN", topUp.fields.get("type"));
        assertEquals("5000", topUp.fields.get("amount"));

        waitFor("the dialog to close", () -> host.getChildFragmentManager().findFragmentByTag("s") == null);
        View pinDialog = openTopUp(first, 0);
        pinDialog.findViewById(R.id.ch_topup).performClick();
        assertFalse(((CompoundButton) pinDialog.findViewById(R.id.ch_topup)).isChecked());
        click(pinDialog.findViewById(R.id.txt_payOnline));
        ApiStub.Order pin = paid("pincharge");
        assertEquals("CC-MTN-1000", pin.fields.get("productId"));
    }

    @Test
    public void aCustomAmountIsToppedUpWithinItsBounds() {
        click(tab(R.id.txt_buyCustom1));
        waitFor("the custom dialog", () -> host.getChildFragmentManager().findFragmentByTag("custom") != null
                && host.getChildFragmentManager().findFragmentByTag("custom").getView() != null);
        View dialog = host.getChildFragmentManager().findFragmentByTag("custom").requireView();
        waitFor("the default number", () -> text(dialog, R.id.selectedPhoneNumber).equals("۰۹۳۵۱۲۳۴۵۶۷"));
        assertEquals("ایرانسل", text(dialog, R.id.txt_title));

        EditText price = dialog.findViewById(R.id.edt_price);
        int topUps = stub.calls("topup");
        price.setText("300");
        click(dialog.findViewById(R.id.txt_payOnline));
        assertNotNull(price.getError());
        assertEquals(topUps, stub.calls("topup"));

        price.setText("۱۲۰۰۰");
        click(dialog.findViewById(R.id.txt_payOnline));
        ApiStub.Order order = paid("topup");
        assertEquals("MTN", order.fields.get("type"));
        assertEquals("12000", order.fields.get("amount"));
    }

    /** The order the last payment click made, checked against the payment page opened for it. */
    private ApiStub.Order paid(String kind) {
        waitFor("the payment page", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent page = shadowOf(activity).getNextStartedActivity();
        ApiStub.Order order = stub.lastOrder();
        assertEquals(kind, order.kind);
        assertEquals(MTN, order.cellphone);
        assertEquals(stub.paymentUrl(order.id), page.getDataString());
        return order;
    }

    private View openTopUp(RecyclerView row, int position) {
        click(row.findViewHolderForAdapterPosition(position).itemView);
        waitFor("the top-up dialog", () -> host.getChildFragmentManager().findFragmentByTag("s") != null
                && host.getChildFragmentManager().findFragmentByTag("s").getView() != null);
        View dialog = host.getChildFragmentManager().findFragmentByTag("s").requireView();
        waitFor("the default number", () -> text(dialog, R.id.selectedPhoneNumber).equals("۰۹۳۵۱۲۳۴۵۶۷"));
        return dialog;
    }

    private View tab(int id) {
        return host.getChildFragmentManager().findFragmentByTag("chargeFragment").requireView().findViewById(id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void click(View view) {
        assertTrue(view.performClick());
        waitFor("the click", () -> true);
    }
}
