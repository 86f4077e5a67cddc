/*
 * Takes the active package through its whole life on the data-usage tab: set with
 * EditPackageDialog, viewed in PackageDetailsDialog, edited, then deleted behind a yes/no
 * confirmation. After each action the test polls both the Room row, read through stored, and the
 * tab's bars and labels. Both the save and the redraw finish after the click returns. Dialog
 * fragments are looked up in the tab's parent fragment manager under the tags "dialog" and
 * "details".
 */
package ir.meldedex.datausage.usage;

import static ir.meldedex.datausage.AppTestSupport.launchPastOnboarding;
import static ir.meldedex.datausage.AppTestSupport.openTab;
import static ir.meldedex.datausage.AppTestSupport.shown;
import static ir.meldedex.datausage.AppTestSupport.text;
import static ir.meldedex.datausage.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentManager;

import com.smm.datausage.R;

import ir.meldedex.datausage.repository.room.ActivePackage;
import ir.meldedex.datausage.ui.main.dialog.EditPackageDialog;
import ir.meldedex.datausage.ui.main.dialog.PackageDetailsDialog;
import ir.meldedex.datausage.ui.main.view_pager.DataUsageFragment;

import java.util.concurrent.CompletableFuture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J10: the tracked package, set, shown, edited and deleted from the data-usage tab. */
@RunWith(RobolectricTestRunner.class)
public class ActivePackageTest {
    /**
     * Bytes in a binary gigabyte, 1073741824; package sizes are stored and compared in bytes.
     */
    private static final long GB = 1024L * 1024L * 1024L;

    @Test
    public void setShowEditAndDeleteThePackage() {
        DataUsageFragment tab = openTab(launchPastOnboarding(null).get(), R.id.manage, "managerFragment");
        FragmentManager dialogs = tab.getParentFragmentManager();
        View screen = tab.requireView();

        // Set: a 2 GB package; the remaining-volume bar is full, the time bar too.
        screen.findViewById(R.id.ln_editPackage).performClick();
        View form = shown(dialogs, "dialog", EditPackageDialog.class).requireView();
        ((EditText) form.findViewById(R.id.edt_title)).setText("Test package");
        ((EditText) form.findViewById(R.id.edt_packageSize)).setText("2");
        // Only a title and a size are entered; a new package has nothing used and no time elapsed,
        // so both bars must read 100.
        form.findViewById(R.id.ln_set).performClick();
        waitFor("the package row", () -> stored(tab) != null);
        // The edit button switching to its edit label shows the tab has redrawn for an existing
        // package.
        waitFor("the bars", () -> text(screen, R.id.txt_edit).equals("ویرایش"));
        // The entered "2" is taken as gigabytes: 2 * GB = 2147483648 bytes.
        assertEquals(2 * GB, stored(tab).getPackageSize());
        assertEquals(100, ((ProgressBar) screen.findViewById(R.id.progressBar_dataUsage)).getProgress());
        assertEquals("100%", text(screen, R.id.txt_percentDataUsage));
        assertEquals(100, ((ProgressBar) screen.findViewById(R.id.progressBar_TimeRemain)).getProgress());

        // Details: the bar opens them.
        screen.findViewById(R.id.progressBar_dataUsage).performClick();
        PackageDetailsDialog details = shown(dialogs, "details", PackageDetailsDialog.class);
        assertEquals("Test package", text(details.requireView(), R.id.txt_title));
        // Sizes are shown with one decimal, then the unit and a trailing space, so the expected
        // strings keep that space.
        assertEquals("2.0 گیگابایت ", text(details.requireView(), R.id.txt_packageSize));
        assertEquals("2.0 گیگابایت ", text(details.requireView(), R.id.txt_packageRemainSize));
        details.dismiss();
        // Waiting for the tag to clear stops the later details lookup from returning this
        // dismissed instance.
        waitFor("details closed", () -> dialogs.findFragmentByTag("details") == null);

        // Edit: the form comes filled; 1.5 of the two gigabytes are left.
        screen.findViewById(R.id.ln_editPackage).performClick();
        form = shown(dialogs, "dialog", EditPackageDialog.class).requireView();
        assertEquals("Test package", ((EditText) form.findViewById(R.id.edt_title)).getText().toString());
        // The remaining field comes prefilled with the stored remaining volume, converted back to
        // gigabytes.
        assertEquals("2", ((EditText) form.findViewById(R.id.edt_packageRemainSize)).getText().toString());
        ((EditText) form.findViewById(R.id.edt_title)).setText("Edited");
        ((EditText) form.findViewById(R.id.edt_packageRemainSize)).setText("1.5");
        form.findViewById(R.id.ln_set).performClick();
        waitFor("the edited row", () -> "Edited".equals(stored(tab).getPackageTitle()));
        // 1.5 GB left of 2 GB is 1.5 / 2 = 0.75, shown as 75%.
        waitFor("the bar at 75%", () -> text(screen, R.id.txt_percentDataUsage).equals("75%"));
        // The time bar opens the same details dialog as the usage bar.
        screen.findViewById(R.id.progressBar_TimeRemain).performClick();
        details = shown(dialogs, "details", PackageDetailsDialog.class);
        assertEquals("Edited", text(details.requireView(), R.id.txt_title));
        assertEquals("1.5 گیگابایت ", text(details.requireView(), R.id.txt_packageRemainSize));
        details.dismiss();

        // Delete: nothing happens until the confirmation; then the row and the bars are cleared.
        screen.findViewById(R.id.ln_deletePackage).performClick();
        // The confirmation is a plain Dialog, not a fragment, so it is taken from ShadowDialog's
        // most recent one.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.txt_no).performClick();
        // Declining leaves the row exactly as edited.
        assertEquals("Edited", stored(tab).getPackageTitle());
        screen.findViewById(R.id.ln_deletePackage).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_yes).performClick();
        waitFor("the row deleted", () -> stored(tab) == null);
        // The label returning to its set text shows the tab has redrawn with no package.
        waitFor("the empty bars", () -> text(screen, R.id.txt_edit).equals("ثبت"));
        assertEquals(0, ((ProgressBar) screen.findViewById(R.id.progressBar_dataUsage)).getProgress());
        assertEquals("0%", text(screen, R.id.txt_timeRemain));
    }

    /** The stored package row, read off the main thread as Room demands. */
    private static ActivePackage stored(DataUsageFragment tab) {
        // supplyAsync runs the DAO call on the common pool, and join blocks the test until it
        // returns; a null result means no row is stored.
        return CompletableFuture.supplyAsync(() -> tab.getActivePackageDao().getActivePackage()).join();
    }
}
