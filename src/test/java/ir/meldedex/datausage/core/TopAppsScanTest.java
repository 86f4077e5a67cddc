package ir.meldedex.datausage.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ir.meldedex.datausage.AppTestSupport.waitFor;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.INetworkStatsService;
import android.net.INetworkStatsSession;
import android.net.NetworkStatsHistory;
import android.net.NetworkTemplate;
import android.os.Process;

import androidx.lifecycle.LiveData;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import ir.meldedex.datausage.App;
import ir.meldedex.datausage.internet.AppUsageRepository;
import ir.meldedex.datausage.repository.room.AppUsage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The top-apps scan (J11) and Core's daily scan work (J17), through the app's own Core. */
@RunWith(RobolectricTestRunner.class)
public class TopAppsScanTest {
    private static final int MB = 1024 * 1024;
    private final App app = (App) RuntimeEnvironment.getApplication();

    /**
     * Robolectric publishes no "netstats" service: the framework's NetworkStatsManager is given a
     * stats service holding 10 MB of device traffic, 4 MB of it by uid 10101 and 1 MB by 10102.
     */
    private void mobileTrafficStats() {
        INetworkStatsSession session = new INetworkStatsSession.Default() {
            @Override
            public android.net.NetworkStats getDeviceSummaryForNetwork(NetworkTemplate template, long start, long end) {
                return new android.net.NetworkStats(0, 1).insertEntry("rmnet0", 8L * MB, 0, 2L * MB, 0);
            }

            @Override
            public NetworkStatsHistory getHistoryIntervalForUid(NetworkTemplate template, int uid, int set,
                    int tag, int fields, long start, long end) {
                NetworkStatsHistory.Builder history = new NetworkStatsHistory.Builder(TimeUnit.HOURS.toMillis(1), 1);
                if (uid == 10101) {
                    history.addEntry(new NetworkStatsHistory.Entry(start, 0, 3L * MB, 0, MB, 0, 0));
                } else if (uid == 10102) {
                    history.addEntry(new NetworkStatsHistory.Entry(start, 0, MB / 2, 0, MB / 2, 0, 0));
                }
                return history.build();
            }
        };
        INetworkStatsService service = new INetworkStatsService.Default() {
            @Override
            public INetworkStatsSession openSessionForUsageStats(int flags, String callingPackage) {
                return session;
            }
        };
        shadowOf(app).setSystemService(Context.NETWORK_STATS_SERVICE, new NetworkStatsManager(app, service));
    }

    private void install(String packageName, String label, int uid) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.uid = uid;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private static <T> List<T> observe(LiveData<T> live) {
        List<T> values = new ArrayList<>();
        live.observeForever(values::add);
        return values;
    }

    @Test
    public void theScanNeedsUsageAccessAndFillsTheAppUsageTable() {
        AppUsageRepository scan = app.core.getNetworkAnalyzer();
        mobileTrafficStats();
        install("org.example.browser", "Browser", 10101);
        install("org.example.chat", "Chat", 10102);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        List<List<AppUsage>> table = observe(scan.getAppUsageDao().observeAll());
        AppOpsManager appOps = app.getSystemService(AppOpsManager.class);

        // Usage access as a device has it until the user grants it.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(),
                AppOpsManager.MODE_DEFAULT);
        LiveData<?> refused = scan.loadTopAppDataUsage(true);
        waitFor("the table read", () -> !table.isEmpty());
        assertNull("no scan without usage access", refused.getValue());
        assertTrue(table.get(table.size() - 1).isEmpty());

        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(),
                AppOpsManager.MODE_ALLOWED);
        scan.loadTopAppDataUsage(true);
        waitFor("the scanned apps", () -> !table.get(table.size() - 1).isEmpty());

        List<AppUsage> top = table.get(table.size() - 1);
        assertEquals("Browser", top.get(0).getAppName());
        assertEquals(4L * MB, (long) top.get(0).getTotal());
        assertEquals(0.4f, top.get(0).getPercentUse(), 0.001f);
        assertEquals("Chat", top.get(1).getAppName());
        assertEquals(1L * MB, (long) top.get(1).getTotal());
        assertEquals(0.1f, top.get(1).getPercentUse(), 0.001f);
    }

    @Test
    public void theDailyScanIsQueuedWhileAutoCheckIsOnAndCancelledByCore() throws Exception {
        WorkManager work = WorkManager.getInstance(app);
        List<WorkInfo> daily = work.getWorkInfosForUniqueWork("NetworkAnalyzer").get();
        assertEquals(1, daily.size());
        assertEquals(WorkInfo.State.ENQUEUED, daily.get(0).getState());
        assertEquals(1, work.getWorkInfosByTag("connect").get().size());

        app.core.cancelAnalyzer();
        assertEquals(WorkInfo.State.CANCELLED, work.getWorkInfosForUniqueWork("NetworkAnalyzer").get().get(0).getState());
    }
}
