/*
 * Feeds payment results into MainActivity the way the payment page sends them back: as VIEW
 * intents whose data parameter is Base64 of a result JSON. It then checks the dialogs shown and
 * the TransactionHistory rows stored. The first result is the launch intent, and later ones arrive
 * through newIntent on the same ActivityController. Rows are read through the app's DAO, and also
 * straight from the database file so unpaid rows, which observeSuccessfulTransactions leaves out,
 * can be counted. The last test taps the notification intent and checks which dialog tag d holds,
 * with and without a stored active package.
 */
package ir.meldedex.datausage.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static ir.meldedex.datausage.AppTestSupport.await;
import static ir.meldedex.datausage.AppTestSupport.launchPastOnboarding;
import static ir.meldedex.datausage.AppTestSupport.run;
import static ir.meldedex.datausage.AppTestSupport.waitFor;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;


import ir.meldedex.datausage.AppTestSupport.Api;
import ir.meldedex.datausage.ResourceIds;
import ir.meldedex.datausage.repository.room.ActivePackage;
import ir.meldedex.datausage.repository.room.TransactionHistory;
import ir.meldedex.datausage.ui.main.MainActivity;
import ir.meldedex.datausage.ui.main.dialog.EditPackageDialog;
import ir.meldedex.datausage.ui.main.dialog.PackageDetailsDialog;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The payment page's way back into the app (J8) and the notification's tap (J16). */
@RunWith(RobolectricTestRunner.class)
public class PaymentResultTest {
    @Rule
    public final Api api = new Api();

    /** The link the payment page sends the browser to: data is Base64 of the result JSON. */
    private static Intent link(String kind, JsonObject result) {
        // Base64.DEFAULT wraps lines and pads, so the text goes through Uri.encode to keep
        // newlines, + and = intact in the query.
        String data = Base64.encodeToString(result.toString().getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
        // The path after the host names the purchase kind: topup, internetpackage or pincharge in
        // these tests.
        return new Intent(Intent.ACTION_VIEW,
                Uri.parse("datausage://payment.example/" + kind + "?data=" + Uri.encode(data)));
    }

    /** A result as ResultTopUp and ResultPinCharge read it; details left out when null. */
    private static JsonObject result(String status, String type, String name, JsonElement details) {
        // Price and count are fixed. Details hold a cellphone object for top-ups and packages, or
        // a pin array for pin charges.
        JsonObject products = new JsonObject();
        products.addProperty("type", type);
        products.addProperty("name", name);
        products.addProperty("price", "10000");
        products.addProperty("count", "1");
        if (details != null) {
            products.add("details", details);
        }
        JsonObject result = new JsonObject();
        result.addProperty("status", status);
        // Only a non-Success status carries errorMessage, which the error dialog shows.
        if (!status.equals("Success")) {
            result.addProperty("errorMessage", "پرداخت انجام نشد");
        }
        // refId and paymentRefId include the product type, so each receipt can be told apart.
        result.addProperty("refId", "R-" + type);
        result.addProperty("paymentRefId", "P-" + type);
        result.addProperty("date", "1399/05/01");
        result.add("products", products);
        return result;
    }

    private static JsonObject cellphone(String number) {
        JsonObject details = new JsonObject();
        details.addProperty("cellphone", number);
        return details;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The notification's intent, as DataUsageNotifier builds it. */
    private static Intent tap() {
        // Only the notification extra marks the intent as a tap; it has no data URI.
        return new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("notification", "click");
    }

    /** status of every stored TransactionHistory row, read from the app's database file. */
    private static List<Integer> storedStatuses(Context context) {
        List<Integer> statuses = new ArrayList<>();
        // Opened read-only beside the app's own connection, so this read cannot change what the
        // app stored.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("appDb.db").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        // Ordering by id gives the list a fixed order between reads.
        try (Cursor rows = db.rawQuery("SELECT status FROM TransactionHistory ORDER BY id", null)) {
            while (rows.moveToNext()) {
                statuses.add(rows.getInt(0));
            }
        } finally {
            // The cursor closes first through try-with-resources, then the database in finally.
            db.close();
        }
        return statuses;
    }

    @Test
    public void paidResultsShowTheReceiptAndAreStoredAsPaid() {
        ActivityController<MainActivity> app =
                launchPastOnboarding(link("topup", result("Success", "MTN", "شارژ مستقیم", cellphone("09351234567"))));
        MainActivity activity = app.get();
        // The receipt is up as soon as the launch returns, so it is read without waiting.
        Dialog receipt = ShadowDialog.getLatestDialog();
        assertEquals("شارژ مستقیم", text(receipt, ResourceIds.txt_mes));
        assertTrue(text(receipt, ResourceIds.txt_refId).contains("R-MTN"));
        // A top-up has no pin, so the pin section is hidden.
        assertEquals(View.GONE, receipt.findViewById(ResourceIds.ln_pin).getVisibility());
        receipt.findViewById(ResourceIds.txt_return).performClick();
        // txt_return closes the receipt.
        assertFalse(receipt.isShowing());

        // The app is running (singleTask): the next results arrive as new intents.
        app.newIntent(link("internetpackage", result("Success", "MCI", "بسته یک گیگ", cellphone("09121234567"))));
        // The package's name becomes the receipt's message.
        assertEquals("بسته یک گیگ", text(ShadowDialog.getLatestDialog(), ResourceIds.txt_mes));

        JsonObject pin = new JsonObject();
        pin.addProperty("pin", "1234567890");
        pin.addProperty("serial", "S-1");
        JsonArray pins = new JsonArray();
        pins.add(pin);
        // A pin result's details is an array, and its first entry's pin fills txt_pin.
        app.newIntent(link("pincharge", result("Success", "RTL", "پین شارژ", pins)));
        receipt = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, receipt.findViewById(ResourceIds.ln_pin).getVisibility());
        assertEquals("1234567890", text(receipt, ResourceIds.txt_pin));
        // The copy icon puts the pin on the clipboard.
        receipt.findViewById(ResourceIds.img_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("1234567890", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        List<TransactionHistory> paid = new ArrayList<>();
        // observeForever delivers updates without a lifecycle owner. Each update replaces the
        // list's contents, so paid always holds the latest snapshot.
        activity.getTransactionHistoryDao().observeSuccessfulTransactions().observeForever(rows -> {
            paid.clear();
            paid.addAll(rows);
        });
        waitFor("three paid rows", () -> paid.size() == 3);
        StringBuilder stored = new StringBuilder();
        // Each row is joined as status/transactionType/productType/cellphone/pin, so the checks
        // below do not depend on row order.
        for (TransactionHistory row : paid) {
            stored.append(row.getStatus()).append('/').append(row.getTransactionType()).append('/')
                    .append(row.getProductType()).append('/').append(row.getCellphone()).append('/')
                    .append(row.getPin()).append(' ');
        }
        String rows = stored.toString();
        // Paid rows carry status 20. The transaction type is 30 for topup, 32 for internetpackage
        // and 31 for pincharge. The pin charge stores its pin and no cellphone.
        assertTrue(rows, rows.contains("20/30/MTN/09351234567/null "));
        assertTrue(rows, rows.contains("20/32/MCI/09121234567/null "));
        assertTrue(rows, rows.contains("20/31/RTL/null/1234567890 "));
    }

    @Test
    public void unpaidResultsShowTheErrorAndAreStoredAsUnpaid() {
        ActivityController<MainActivity> app =
                launchPastOnboarding(link("topup", result("Unpaid", "MTN", "شارژ مستقیم", cellphone("09351234567"))));
        Dialog error = ShadowDialog.getLatestDialog();
        assertEquals("پرداخت انجام نشد", text(error, ResourceIds.txt_mes));
        // The error dialog has no txt_refId view at all, so findViewById returns null.
        assertNull(error.findViewById(ResourceIds.txt_refId));
        error.findViewById(ResourceIds.txt_return).performClick();
        // Turning the screen recreates the activity with the same intent: it is not handled again.
        int shown = ShadowDialog.getShownDialogs().size();
        app.recreate();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());

        // A pin charge with null details still gives the error dialog, which has no pin view.
        app.newIntent(link("pincharge", result("Unpaid", "MCI", "پین شارژ", null)));
        error = ShadowDialog.getLatestDialog();
        assertEquals("پرداخت انجام نشد", text(error, ResourceIds.txt_mes));
        assertNull(error.findViewById(ResourceIds.txt_pin));

        // Read from the database file because observeSuccessfulTransactions would show none of
        // these rows.
        waitFor("two stored rows", () -> storedStatuses(app.get()).size() == 2);
        // Both unpaid rows carry status 21.
        assertEquals(List.of(21, 21), storedStatuses(app.get()));
        assertTrue(await(app.get().getTransactionHistoryDao().observeSuccessfulTransactions()).isEmpty());
    }

    @Test
    public void notificationTapOpensTheEditDialogWithoutAPackageAndTheDetailsWithOne() {
        ActivityController<MainActivity> app = launchPastOnboarding(tap());
        MainActivity activity = app.get();
        // Which dialog appears depends on the stored active package, which loads asynchronously,
        // so the test waits for tag d.
        waitFor("a dialog", () -> activity.getSupportFragmentManager().findFragmentByTag("d") != null);
        DialogFragment shown = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("d");
        // String.valueOf puts the actual fragment into the failure message.
        assertTrue(String.valueOf(shown), shown instanceof EditPackageDialog);
        shown.dismiss();

        long now = System.currentTimeMillis();
        // This package runs for 30 days: end = now + 30 × 86,400,000 = now + 2,592,000,000 ms,
        // with 1L << 30 as its size value.
        run(activity.getActivePackageDao().insert(
                new ActivePackage(now, now + 30L * 24 * 3600 * 1000, 1L << 30, "یک گیگ")));
        // The test waits until the activity sees the package, so the tap below is decided with it.
        waitFor("the package", () -> activity.getActivePackage() != null);
        // The running activity receives the tap as a new intent and now opens
        // PackageDetailsDialog.
        app.newIntent(tap());
        waitFor("a dialog", () -> activity.getSupportFragmentManager().findFragmentByTag("d") != null);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("d") instanceof PackageDetailsDialog);

        // A tap that starts the activity anew waits for the stored package too.
        MainActivity cold = launchPastOnboarding(tap()).get();
        // The newly launched activity gets the tap as its launch intent. It still ends on
        // PackageDetailsDialog once the stored package loads.
        waitFor("a dialog", () -> cold.getSupportFragmentManager().findFragmentByTag("d") != null);
        assertTrue(cold.getSupportFragmentManager().findFragmentByTag("d") instanceof PackageDetailsDialog);
    }
}
