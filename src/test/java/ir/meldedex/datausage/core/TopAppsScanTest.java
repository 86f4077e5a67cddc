/*
 * Runs the top-apps scan through the AppUsageRepository that App's Core holds. It feeds the scan
 * the network stats, packages, permission and usage-access mode set up by AppTestSupport, then
 * watches the Room table and the scan's LiveData. The daily WorkManager job is checked from being
 * queued, through one forced run, to its cancellation. Each test needs a WorkManager bound to its
 * own App, which the @Before method arranges before the application exists.
 */
package ir.meldedex.datausage.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ir.meldedex.datausage.AppTestSupport.install;
import static ir.meldedex.datausage.AppTestSupport.mobileTraffic;
import static ir.meldedex.datausage.AppTestSupport.usageAccess;
import static ir.meldedex.datausage.AppTestSupport.waitFor;

import android.Manifest;
import android.app.AppOpsManager;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.StyleSpan;

import androidx.lifecycle.LiveData;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import ir.meldedex.datausage.App;
import ir.meldedex.datausage.internet.AppUsageRepository;
import ir.meldedex.datausage.model.Resource;
import ir.meldedex.datausage.model.ResourceStatus;
import ir.meldedex.datausage.repository.room.AppUsage;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.util.ReflectionHelpers;

/** The top-apps scan (J11) and Core's daily scan work (J17), through the app's own Core. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class TopAppsScanTest {
    /**
     * Kept as int; the assertions widen it with 4L * MB before comparing against long totals.
     */
    private static final int MB = 1024 * 1024;
    private App app;

    /**
     * WorkManager keeps its instance in statics across the tests of one run: it is cleared before
     * the app starts, so that Core queues its work on one bound to this test's app.
     */
    @Before
    public void startTheAppWithAFreshWorkManager() {
        // Both static instances are cleared; leaving either one would hand Core the WorkManager of
        // an earlier test's application.
        ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDelegatedInstance", null);
        ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDefaultInstance", null);
        app = (App) RuntimeEnvironment.getApplication();
    }

    /**
     * The observer is never removed, so the list collects every value in arrival order and the
     * newest is always last.
     */
    private static <T> List<T> observe(LiveData<T> live) {
        List<T> values = new ArrayList<>();
        live.observeForever(values::add);
        return values;
    }

    @Test
    public void theScanNeedsUsageAccessAndFillsTheAppUsageTable() {
        AppUsageRepository scan = app.core.getNetworkAnalyzer();
        mobileTraffic();
        install("org.example.browser", "Browser", 10101);
        // A label with styling, as an app's resources may give it.
        SpannableString chat = new SpannableString("Chat");
        chat.setSpan(new StyleSpan(Typeface.BOLD), 0, 4, 0);
        install("org.example.chat", chat, 10102);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Observing from the start means the first value is the table as it was before any scan.
        List<List<AppUsage>> table = observe(scan.getAppUsageDao().observeAll());

        // MODE_DEFAULT counts as no usage access.
        usageAccess(AppOpsManager.MODE_DEFAULT);
        LiveData<?> refused = scan.loadTopAppDataUsage(true);
        // Waiting for the first table read gives the refused scan time to act; after that, a null
        // value shows it posted nothing and an empty table shows it wrote nothing.
        waitFor("the table read", () -> !table.isEmpty());
        assertNull("no scan without usage access", refused.getValue());
        assertTrue(table.get(table.size() - 1).isEmpty());

        usageAccess(AppOpsManager.MODE_ALLOWED);
        scan.loadTopAppDataUsage(true);
        waitFor("the scanned apps", () -> !table.get(table.size() - 1).isEmpty());

        // With a 10 MB device total, Browser's 4 MB gives 0.4 and Chat's 1 MB gives 0.1, and the
        // larger total comes first. assertEquals calls String.equals, which is false for a
        // SpannableString, so "Chat" matches only when the label is stored as a plain String.
        List<AppUsage> top = table.get(table.size() - 1);
        assertEquals("Browser", top.get(0).getAppName());
        assertEquals(4L * MB, (long) top.get(0).getTotal());
        assertEquals(0.4f, top.get(0).getPercentUse(), 0.001f);
        assertEquals("Chat", top.get(1).getAppName());
        assertEquals(1L * MB, (long) top.get(1).getTotal());
        assertEquals(0.1f, top.get(1).getPercentUse(), 0.001f);
    }

    @Test
    public void anAppThatFailsEndsTheScanAsAnErrorAndTheNextScanStarts() {
        AppUsageRepository scan = app.core.getNetworkAnalyzer();
        mobileTraffic();
        install("org.example.browser", "Browser", 10101);
        // uid 10103 makes the stats session throw SecurityException, so this one app fails in the
        // middle of the scan.
        install("org.example.locked", "Locked", 10103);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        usageAccess(AppOpsManager.MODE_ALLOWED);
        List<Resource<Response<Void>>> states = observe(scan.loadTopAppDataUsage(true));
        // The wait ends on the first status other than LOADING, which must be ERROR rather than a
        // success.
        waitFor("the scan to end", () -> !states.isEmpty() && states.get(states.size() - 1).getStatus() != ResourceStatus.LOADING);
        assertEquals(ResourceStatus.ERROR, states.get(states.size() - 1).getStatus());

        // Clearing keeps only what the second scan posts; the list's observer is still registered.
        states.clear();
        scan.loadTopAppDataUsage(true);
        // A scan still marked as running posts nothing. The new scan's LOADING may be replaced by
        // its own quick end before the main thread reads it, as postValue keeps only the latest.
        waitFor("the next scan", () -> !states.isEmpty());
    }

    @Test
    public void theDailyScanIsQueuedWhileAutoCheckIsOnScansWhenRunAndIsCancelledByCore() throws Exception {
        WorkManagerImpl work = (WorkManagerImpl) WorkManager.getInstance(app);
        // Core has queued exactly one unique work named NetworkAnalyzer, waiting in ENQUEUED, and
        // one work tagged connect.
        List<WorkInfo> daily = work.getWorkInfosForUniqueWork("NetworkAnalyzer").get();
        assertEquals(1, daily.size());
        assertEquals(WorkInfo.State.ENQUEUED, daily.get(0).getState());
        assertEquals(1, work.getWorkInfosByTag("connect").get().size());

        // The work runs as WorkManager's scheduler runs it, with usage access granted.
        mobileTraffic();
        install("org.example.browser", "Browser", 10101);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        usageAccess(AppOpsManager.MODE_ALLOWED);
        List<List<AppUsage>> table = observe(app.core.getNetworkAnalyzer().getAppUsageDao().observeAll());
        // startWork runs the queued work by its id at once, so the test does not depend on its
        // schedule.
        work.startWork(daily.get(0).getId().toString());
        waitFor("the scanned apps", () -> !table.isEmpty() && !table.get(table.size() - 1).isEmpty());
        assertEquals("Browser", table.get(table.size() - 1).get(0).getAppName());

        // After cancelAnalyzer the unique work reads back as CANCELLED at once.
        app.core.cancelAnalyzer();
        assertEquals(WorkInfo.State.CANCELLED, work.getWorkInfosForUniqueWork("NetworkAnalyzer").get().get(0).getState());
    }
}
