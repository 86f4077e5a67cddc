/*
 * Exercises the tab host reached past onboarding: bottom-navigation tab switching with the
 * feedback prompt's visit count, picking and deleting stored phone numbers, and the add-number
 * dialog's validation. startTabHost runs before every test and keeps the HostViewPagerFragment and
 * its view model's PhoneNumberDao. Tests use that DAO to seed and read the Room table directly. UI
 * checks go through waitFor because database results reach the views only after the click returns.
 */
package ir.meldedex.datausage.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static ir.meldedex.datausage.AppTestSupport.await;
import static ir.meldedex.datausage.AppTestSupport.click;
import static ir.meldedex.datausage.AppTestSupport.host;
import static ir.meldedex.datausage.AppTestSupport.launchPastOnboarding;
import static ir.meldedex.datausage.AppTestSupport.run;
import static ir.meldedex.datausage.AppTestSupport.saveDefaultNumber;
import static ir.meldedex.datausage.AppTestSupport.shown;
import static ir.meldedex.datausage.AppTestSupport.text;
import static ir.meldedex.datausage.AppTestSupport.waitFor;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import ir.meldedex.datausage.AppTestSupport.Api;
import ir.meldedex.datausage.ResourceIds;
import ir.meldedex.datausage.model.FormatHelper;
import ir.meldedex.datausage.repository.room.PhoneNumber;
import ir.meldedex.datausage.repository.room.PhoneNumberDao;
import ir.meldedex.datausage.ui.main.dialog.AddNumberDialog;
import ir.meldedex.datausage.ui.main.dialog.FeedbackDialog;
import ir.meldedex.datausage.ui.main.view_pager.HostViewPagerFragment;

import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The tab host (J3) and adding a number (J4), from a later start of the app. */
@RunWith(RobolectricTestRunner.class)
public class TabHostTest {
    @Rule
    public final Api api = new Api();

    private HostViewPagerFragment host;
    private PhoneNumberDao numbers;

    @Before
    public void startTabHost() {
        host = host(launchPastOnboarding(null).get());
        numbers = host.getMViewModel().getPhoneNumberDao();
    }

    /**
     * The return type is inferred from the assignment target, so asking for the wrong view type
     * fails with ClassCastException at the caller, not here.
     */
    private <T extends View> T view(int id) {
        return host.requireView().findViewById(id);
    }

    /**
     * The header shows the number through FormatHelper.format, so the expected value is formatted
     * the same way before the text is compared.
     */
    private void waitForHeader(String number) {
        waitFor("the header to show " + number, () ->
                FormatHelper.format(number).equals(text(host.requireView(), ResourceIds.selectedPhoneNumber)));
    }

    @Test
    public void bottomNavigationSwitchesTabsAndTheSixthVisitAsksForFeedback() {
        BottomNavigationView nav = view(ResourceIds.bottomNavigationView);
        // items and tabs are parallel arrays: selecting item i must show tabs[i] and hide every
        // other tab.
        int[] items = {ResourceIds.buy_charge, ResourceIds.but_package, ResourceIds.help, ResourceIds.manage};
        Fragment[] tabs = {host.getChargeFragment(), host.getPackageFragment(), host.getSettingFragment(),
                host.getManagerFragment()};
        // The start selected the data-usage tab: the first visit.
        assertFalse(host.getManagerFragment().isHidden());
        // The launch itself was visit one, so the four clicks in this loop are visits two to five,
        // and none of them may open the prompt tagged "dialog".
        for (int i = 0; i < items.length; i++) {
            click(nav.findViewById(items[i]));
            for (int j = 0; j < tabs.length; j++) {
                assertEquals("tab " + j + " after item " + i, i == j, !tabs[j].isHidden());
            }
            assertEquals(items[i], nav.getSelectedItemId());
            assertNull("no prompt on visit " + (i + 2), host.getChildFragmentManager().findFragmentByTag("dialog"));
        }
        // This click is the sixth visit, the first one that must show FeedbackDialog under the
        // "dialog" tag.
        click(nav.findViewById(ResourceIds.buy_charge));
        shown(host.getChildFragmentManager(), "dialog", FeedbackDialog.class);
    }

    @Test
    public void aNumberPickedBecomesTheDefaultAndDeleteRemovesIt() {
        // Two numbers are seeded straight into Room through run, bypassing the UI.
        run(numbers.insert(new PhoneNumber("09121234567", 6, 8)));
        run(numbers.insert(new PhoneNumber("09351234567", 5, 0)));
        // Tapping the header row expands ln_extera, which holds the number list.
        view(ResourceIds.ln_phoneNumber).performClick();
        assertEquals(View.VISIBLE, view(ResourceIds.ln_extera).getVisibility());
        RecyclerView list = view(ResourceIds.rv_phoneNumber);
        waitFor("two rows", () -> list.getChildCount() == 2);
        // The assertion below pins adapter position 1 to the second inserted number.
        View picked = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(FormatHelper.formatPhoneNumber("09351234567"),
                text(picked, ResourceIds.phoneNumber));

        // Clicking a row's number selects it: the header updates, the list collapses and the DAO's
        // default becomes that number.
        picked.findViewById(ResourceIds.phoneNumber).performClick();
        waitForHeader("09351234567");
        assertEquals(View.GONE, view(ResourceIds.ln_extera).getVisibility());
        assertEquals("09351234567", await(numbers.getDefaultNumber()).getPhoneNumber());

        // picked still refers to the row's view after the collapse, so its delete icon can be
        // clicked directly.
        picked.findViewById(ResourceIds.img_delete).performClick();
        waitFor("one row", () -> list.getAdapter().getItemCount() == 1);
        List<PhoneNumber> left = await(numbers.getPhoneNumbers());
        assertEquals(1, left.size());
        assertEquals("09121234567", left.get(0).getPhoneNumber());
        // Once the default is deleted, the header falls back to the one number left.
        waitForHeader("09121234567");
    }

    @Test
    public void addNumberRefusesABadNumberAndSavesAGoodOneAsTheDefault() {
        // Seeding a different default first means the header can only change once the new number
        // is saved as the default.
        saveDefaultNumber(host, "09351234567", 5, 0);
        waitForHeader("09351234567");
        view(ResourceIds.ln_phoneNumber).performClick();
        view(ResourceIds.ln_addNewNumber).performClick();
        AddNumberDialog dialog = shown(host.getChildFragmentManager(), "s", AddNumberDialog.class);
        EditText field = dialog.getDialogView().findViewById(ResourceIds.edt_phoneNumber);
        View confirm = dialog.getDialogView().findViewById(ResourceIds.txt_confirm);

        // A ten-digit number starting with 08 is refused: the error is set on the field and the
        // dialog stays added.
        field.setText("0812345678");
        confirm.performClick();
        assertEquals("شماره صحیح نیست", String.valueOf(field.getError()));
        assertTrue(dialog.isAdded());

        field.setText("09121234567");
        // The field rewrites the typed ASCII digits into their Persian-digit form as they are
        // entered.
        assertEquals("۰۹۱۲۱۲۳۴۵۶۷", field.getText().toString());
        assertTrue(((RadioButton) dialog.getDialogView().findViewById(ResourceIds.rg_daemi)).isChecked());
        confirm.performClick();
        waitForHeader("09121234567");
        // A successful save dismisses the dialog, so nothing is left under the "s" tag.
        assertNull(host.getChildFragmentManager().findFragmentByTag("s"));
        PhoneNumber saved = null;
        for (PhoneNumber number : await(numbers.getPhoneNumbers())) {
            if (number.getPhoneNumber().equals("09121234567")) {
                saved = number;
            }
        }
        // The operator and pay type were never typed; the dialog fills them in, and for this
        // number with rg_daemi left checked they must be 6 and 8.
        assertEquals(Integer.valueOf(6), saved.getOperator());
        assertEquals(Integer.valueOf(8), saved.getPayType());
    }
}
