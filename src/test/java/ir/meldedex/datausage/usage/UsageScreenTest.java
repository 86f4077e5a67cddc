/*
 * Drives MainActivity's data-usage tab under Robolectric. Before launch, the AppTestSupport
 * helpers set app-usage access, the phone-state permission, the installed apps and mobile traffic.
 * The first two tests take the top-apps check through its permission gates: the usage-access
 * dialog, then the phone-state request, then the scan that fills ln_topAppUsage. The third test
 * writes records through the tab's own history DAO. It then reads the seven week rows and the
 * history dialogs those rows open. Expected sizes and bar widths are worked out from what each
 * test sets up, and the widest bar always spans the display width.
 */
package ir.meldedex.datausage.usage;

import static ir.meldedex.datausage.AppTestSupport.install;
import static ir.meldedex.datausage.AppTestSupport.launchPastOnboarding;
import static ir.meldedex.datausage.AppTestSupport.mobileTraffic;
import static ir.meldedex.datausage.AppTestSupport.openTab;
import static ir.meldedex.datausage.AppTestSupport.run;
import static ir.meldedex.datausage.AppTestSupport.shown;
import static ir.meldedex.datausage.AppTestSupport.text;
import static ir.meldedex.datausage.AppTestSupport.usageAccess;
import static ir.meldedex.datausage.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.smm.datausage.R;

import ir.meldedex.datausage.repository.room.UsageHistory;
import ir.meldedex.datausage.ui.main.MainActivity;
import ir.meldedex.datausage.ui.main.dialog.UsageHistoryDialogFragment;
import ir.meldedex.datausage.ui.main.view_pager.DataUsageFragment;

import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The data-usage tab's lists: the top apps (J11) and the week's history (J12). */
@RunWith(RobolectricTestRunner.class)
public class UsageScreenTest {
    /**
     * A binary megabyte, 1,048,576 bytes, so 150 * MB of history shows as 150.00MB.
     */
    private static final long MB = 1024L * 1024L;

    @Test
    public void topAppsAskForUsageAccessThenListTheScan() {
        // Usage access stays at MODE_DEFAULT rather than MODE_ALLOWED, so the tab treats it as not
        // granted and the check must send the user to the system setting first.
        usageAccess(AppOpsManager.MODE_DEFAULT);
        mobileTraffic();
        install("org.example.browser", "Browser", 10101);
        install("org.example.chat", "Chat", 10102);
        // The controller is kept rather than just the activity because the test pauses and resumes
        // it later.
        ActivityController<MainActivity> controller = launchPastOnboarding(null);
        DataUsageFragment tab = openTab(controller.get(), R.id.manage, "managerFragment");
        LinearLayout rows = tab.requireView().findViewById(R.id.ln_topAppUsage);

        // Without usage access the check asks for it and sends the user to the system setting.
        tab.requireView().findViewById(R.id.ln_chackTopApp).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_yes).performClick();
        // The dialog's yes button starts the usage-access settings screen; the shadow records the
        // intent instead of opening anything.
        Intent settings = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, settings.getAction());
        // No scan has run yet, so the top-app list is still empty.
        assertEquals(0, rows.getChildCount());

        // Usage access granted there; back in the app the scan runs and the top apps are listed.
        usageAccess(AppOpsManager.MODE_ALLOWED);
        // Phone state is granted too, because the second test shows the check asks for it once
        // usage access is on.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Pausing and resuming stands in for the user coming back from the settings screen.
        controller.pause().resume();
        // The scan finishes asynchronously, so the rows are polled for instead of read at once.
        waitFor("the top apps", () -> rows.getChildCount() >= 2);
        // Each title is its rank and name after a left-to-right mark (U+200E); Browser ranks first
        // with the larger use.
        assertEquals("\u200e1.Browser", text(rows.getChildAt(0), R.id.txt_title));
        assertEquals("4.0MB", text(rows.getChildAt(0), R.id.txt_dataUse));
        assertEquals("\u200e2.Chat", text(rows.getChildAt(1), R.id.txt_title));
        assertEquals("1.0MB", text(rows.getChildAt(1), R.id.txt_dataUse));
        int width = Resources.getSystem().getDisplayMetrics().widthPixels;
        // Bars scale against the largest use: Browser's 4.0MB fills the display width, and Chat's
        // 1.0MB gets 1.0 / 4.0 of it, which is width / 4.
        assertEquals(width, barWidth(rows.getChildAt(0)));
        assertEquals(width / 4, barWidth(rows.getChildAt(1)));
        // The check is expected to come back enabled once the scan ends; waiting for that also
        // keeps the scan from running past the end of the test.
        waitFor("the check enabled again", () -> tab.requireView().findViewById(R.id.ln_chackTopApp).isEnabled());
    }

    @Test
    public void withUsageAccessTheCheckAsksForPhoneStateAndItsGrantScans() {
        // Usage access is already allowed here, so the check goes straight to the phone-state
        // request.
        usageAccess(AppOpsManager.MODE_ALLOWED);
        mobileTraffic();
        install("org.example.browser", "Browser", 10101);
        MainActivity activity = launchPastOnboarding(null).get();
        DataUsageFragment tab = openTab(activity, R.id.manage, "managerFragment");
        LinearLayout rows = tab.requireView().findViewById(R.id.ln_topAppUsage);

        tab.requireView().findViewById(R.id.ln_chackTopApp).performClick();
        // The shadow records the requested permissions and their request code instead of showing
        // the system prompt.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_PHONE_STATE, asked.requestedPermissions[0]);
        // A request the user leaves without answering reaches the tab empty, and scans nothing.
        tab.onRequestPermissionsResult(tab.getPermissionRequestCode(), new String[0], new int[0]);
        // This condition is true at once; the assertion below is what checks that the empty result
        // started no scan.
        waitFor("no scan yet", () -> true);
        assertEquals(0, rows.getChildCount());

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // This time the grant goes through the activity with the code the shadow recorded, so it
        // reaches the tab by the activity's own result dispatch, not by the direct call used
        // above.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        waitFor("the top apps", () -> rows.getChildCount() >= 1);
        assertEquals("\u200e1.Browser", text(rows.getChildAt(0), R.id.txt_title));
    }

    @Test
    public void weekRowsShowDailySumsAndOpenThatDay() {
        ActivityController<MainActivity> controller = launchPastOnboarding(null);
        DataUsageFragment tab = openTab(controller.get(), R.id.manage, "managerFragment");
        // The records go through the tab's own DAO, so they land in the database the tab reads.
        // Today gets 100MB + 50MB, yesterday 300MB, and eight days back 700MB, which falls outside
        // the seven week rows.
        run(tab.getUsageHistoryDao().insert(new UsageHistory(0, noon(0), noon(0), 100 * MB, "")));
        run(tab.getUsageHistoryDao().insert(new UsageHistory(0, noon(0), noon(0), 50 * MB, "")));
        run(tab.getUsageHistoryDao().insert(new UsageHistory(0, noon(-1), noon(-1), 300 * MB, "")));
        run(tab.getUsageHistoryDao().insert(new UsageHistory(0, noon(-8), noon(-8), 700 * MB, "")));

        // The week is read when the tab's view is made: the screen turns, the rows are read again.
        controller.recreate();
        // The old tab belongs to the destroyed activity, so the tab is looked up again in the
        // recreated one.
        tab = openTab(controller.get(), R.id.manage, "managerFragment");
        ViewGroup week = tab.requireView().findViewById(R.id.ln_usageHistory);
        // There is one row per day, with today at child 0 and then going back.
        waitFor("the week rows", () -> week.getChildCount() == 7);
        assertEquals("امروز", text(week.getChildAt(0), R.id.txt_title));
        // Today's two records are summed: 100MB + 50MB = 150.00MB.
        assertEquals("150.00MB", text(week.getChildAt(0), R.id.txt_dataUse));
        assertEquals("300.00MB", text(week.getChildAt(1), R.id.txt_dataUse));
        // Days two to six have no records; the 700MB record from eight days back counts in none of
        // the rows.
        for (int day = 2; day < 7; day++) {
            assertEquals("0.00MB", text(week.getChildAt(day), R.id.txt_dataUse));
        }
        int width = Resources.getSystem().getDisplayMetrics().widthPixels;
        // Bars scale against the largest day: yesterday's 300MB fills the display width, and
        // today's 150MB gets 150 / 300 of it, which is width / 2.
        assertEquals(width, barWidth(week.getChildAt(1)));
        assertEquals(width / 2, barWidth(week.getChildAt(0)));

        // Yesterday's row opens yesterday's history only.
        FragmentManager dialogs = tab.getParentFragmentManager();
        week.getChildAt(1).performClick();
        // Clicking a day row shows a dialog under the tag "dialog", whose list holds only that
        // day's single 300MB record.
        RecyclerView list = historyList(dialogs, "dialog");
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("300.00MB", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.txt_size));
        ((UsageHistoryDialogFragment) dialogs.findFragmentByTag("dialog")).dismiss();

        // The history button opens all of it.
        tab.requireView().findViewById(R.id.img_allUsageHistory).performClick();
        // The list holds all four records, including the eight-day-old one that the week rows
        // leave out.
        assertEquals(4, historyList(dialogs, "history").getAdapter().getItemCount());
    }

    /** Noon of the day that many days from today. */
    private static Date noon(int days) {
        // Only the hour is set, so minutes and seconds stay those of now. Each record therefore
        // lands between 12:00 and 12:59, hours away from either midnight of its day.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, days);
        day.set(Calendar.HOUR_OF_DAY, 12);
        return day.getTime();
    }

    private static RecyclerView historyList(FragmentManager dialogs, String tag) {
        // The dialog fragment is found under its tag, and its list is used only after an adapter
        // has been set on it.
        RecyclerView list = shown(dialogs, tag, Fragment.class).requireView().findViewById(R.id.rv_history);
        waitFor("the history", () -> list.getAdapter() != null);
        assertEquals(View.VISIBLE, list.getVisibility());
        return list;
    }

    private static int barWidth(View row) {
        // Bars are sized through their layout width in pixels, so that width is what the tests
        // compare with the display width.
        return row.findViewById(R.id.img_percent).getLayoutParams().width;
    }
}
