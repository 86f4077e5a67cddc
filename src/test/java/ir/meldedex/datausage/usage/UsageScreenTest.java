package ir.meldedex.datausage.usage;

import static ir.meldedex.datausage.AppTestSupport.launch;
import static ir.meldedex.datausage.AppTestSupport.run;
import static ir.meldedex.datausage.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.NetworkStats;
import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.INetworkStatsService;
import android.net.NetworkTemplate;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.orhanobut.hawk.Hawk;
import com.smm.datausage.R;

import ir.meldedex.datausage.repository.room.UsageHistory;
import ir.meldedex.datausage.ui.main.MainActivity;
import ir.meldedex.datausage.ui.main.dialog.UsageHistoryDialogFragment;
import ir.meldedex.datausage.ui.main.view_pager.DataUsageFragment;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The data-usage tab's lists: the top apps (J11) and the week's history (J12). */
@RunWith(RobolectricTestRunner.class)
public class UsageScreenTest {
    private static final long MB = 1024L * 1024L;

    @Before
    public void pastOnboarding() {
        Hawk.put("firstRunTimeNewApp", false);
        MobileStats.BYTES.clear();
    }

    @Test
    @Config(shadows = {MobileStats.class, UidStats.class})
    public void topAppsAskForUsageAccessThenListTheScan() {
        Application app = RuntimeEnvironment.getApplication();
        usageAccess(app, AppOpsManager.MODE_DEFAULT);
        installApp("org.example.browser", 10100, "Browser", 3 * MB);
        installApp("org.example.messenger", 10200, "Messenger", MB);
        ActivityController<MainActivity> controller = launch(null);
        DataUsageFragment tab = openDataUsageTab(controller.get());
        LinearLayout rows = tab.requireView().findViewById(R.id.ln_topAppUsage);

        // Without usage access the check asks for it and sends the user to the system setting.
        tab.requireView().findViewById(R.id.ln_chackTopApp).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_yes).performClick();
        Intent settings = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, settings.getAction());
        assertEquals(0, rows.getChildCount());

        // Usage access granted there; back in the app the scan runs and the top apps are listed.
        usageAccess(app, AppOpsManager.MODE_ALLOWED);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        controller.pause().resume();
        waitFor("the top apps", () -> rows.getChildCount() >= 2);
        assertEquals("\u200e1.Browser", text(rows.getChildAt(0), R.id.txt_title));
        assertEquals("3.0MB", text(rows.getChildAt(0), R.id.txt_dataUse));
        assertEquals("\u200e2.Messenger", text(rows.getChildAt(1), R.id.txt_title));
        assertEquals("1.0MB", text(rows.getChildAt(1), R.id.txt_dataUse));
        int width = Resources.getSystem().getDisplayMetrics().widthPixels;
        assertEquals(width, barWidth(rows.getChildAt(0)));
        assertEquals(width / 3, barWidth(rows.getChildAt(1)));
        waitFor("the check enabled again", () -> tab.requireView().findViewById(R.id.ln_chackTopApp).isEnabled());
    }

    @Test
    @Config(shadows = {MobileStats.class, UidStats.class})
    public void withUsageAccessTheCheckAsksForPhoneStateAndItsGrantScans() {
        Application app = RuntimeEnvironment.getApplication();
        usageAccess(app, AppOpsManager.MODE_ALLOWED);
        installApp("org.example.browser", 10100, "Browser", 3 * MB);
        MainActivity activity = launch(null).get();
        DataUsageFragment tab = openDataUsageTab(activity);
        LinearLayout rows = tab.requireView().findViewById(R.id.ln_topAppUsage);

        tab.requireView().findViewById(R.id.ln_chackTopApp).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_PHONE_STATE, asked.requestedPermissions[0]);
        waitFor("no scan yet", () -> true);
        assertEquals(0, rows.getChildCount());

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        waitFor("the top apps", () -> rows.getChildCount() >= 1);
        assertEquals("\u200e1.Browser", text(rows.getChildAt(0), R.id.txt_title));
    }

    @Test
    public void weekRowsShowDailySumsAndOpenThatDay() {
        ActivityController<MainActivity> controller = launch(null);
        DataUsageFragment tab = openDataUsageTab(controller.get());
        run(tab.getUsageHistoryDao().insert(new UsageHistory(0, noon(0), noon(0), 100 * MB, "")));
        run(tab.getUsageHistoryDao().insert(new UsageHistory(0, noon(0), noon(0), 50 * MB, "")));
        run(tab.getUsageHistoryDao().insert(new UsageHistory(0, noon(-1), noon(-1), 300 * MB, "")));
        run(tab.getUsageHistoryDao().insert(new UsageHistory(0, noon(-8), noon(-8), 700 * MB, "")));

        // The week is read when the tab's view is made: the screen turns, the rows are read again.
        controller.recreate();
        tab = openDataUsageTab(controller.get());
        ViewGroup week = tab.requireView().findViewById(R.id.ln_usageHistory);
        waitFor("the week rows", () -> week.getChildCount() == 7);
        assertEquals("امروز", text(week.getChildAt(0), R.id.txt_title));
        assertEquals("150.00MB", text(week.getChildAt(0), R.id.txt_dataUse));
        assertEquals("300.00MB", text(week.getChildAt(1), R.id.txt_dataUse));
        for (int day = 2; day < 7; day++) {
            assertEquals("0.00MB", text(week.getChildAt(day), R.id.txt_dataUse));
        }
        int width = Resources.getSystem().getDisplayMetrics().widthPixels;
        assertEquals(width, barWidth(week.getChildAt(1)));
        assertEquals(width / 2, barWidth(week.getChildAt(0)));

        // Yesterday's row opens yesterday's history only.
        FragmentManager dialogs = tab.getParentFragmentManager();
        week.getChildAt(1).performClick();
        RecyclerView list = historyList(dialogs, "dialog");
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("300.00MB", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.txt_size));
        ((UsageHistoryDialogFragment) dialogs.findFragmentByTag("dialog")).dismiss();

        // The history button opens all of it.
        tab.requireView().findViewById(R.id.img_allUsageHistory).performClick();
        assertEquals(4, historyList(dialogs, "history").getAdapter().getItemCount());
    }

    /** Usage access as the system setting holds it; off by default on a device. */
    private static void usageAccess(Application app, int mode) {
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), app.getPackageName(), mode);
    }

    /** Noon of the day that many days from today. */
    private static Date noon(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, days);
        day.set(Calendar.HOUR_OF_DAY, 12);
        return day.getTime();
    }

    private static RecyclerView historyList(FragmentManager dialogs, String tag) {
        waitFor("the history dialog", () -> dialogs.findFragmentByTag(tag) != null
                && dialogs.findFragmentByTag(tag).getView() != null
                && ((RecyclerView) dialogs.findFragmentByTag(tag).getView().findViewById(R.id.rv_history))
                        .getAdapter() != null);
        RecyclerView list = dialogs.findFragmentByTag(tag).requireView().findViewById(R.id.rv_history);
        assertEquals(View.VISIBLE, list.getVisibility());
        return list;
    }

    /** An app that used this many mobile bytes; the stats service is there to ask. */
    private static void installApp(String packageName, int uid, String label, long mobileBytes) {
        ShadowServiceManager.addBinderService(Context.NETWORK_STATS_SERVICE, INetworkStatsService.class,
                ReflectionHelpers.createNullProxy(INetworkStatsService.class));
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.uid = uid;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        MobileStats.BYTES.put(uid, mobileBytes);
    }

    private static DataUsageFragment openDataUsageTab(MainActivity activity) {
        Fragment navHost = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        Fragment host = navHost.getChildFragmentManager().getPrimaryNavigationFragment();
        BottomNavigationView nav = host.requireView().findViewById(R.id.bottomNavigationView);
        nav.findViewById(R.id.manage).performClick();
        waitFor("the data-usage tab", () -> {
            Fragment tab = host.getChildFragmentManager().findFragmentByTag("managerFragment");
            return tab != null && !tab.isHidden() && tab.getView() != null;
        });
        return (DataUsageFragment) host.getChildFragmentManager().findFragmentByTag("managerFragment");
    }

    private static int barWidth(View row) {
        return row.findViewById(R.id.img_percent).getLayoutParams().width;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The system's per-app mobile counters, which Robolectric does not shadow: bytes by uid. */
    @Implements(NetworkStatsManager.class)
    public static class MobileStats {
        static final Map<Integer, Long> BYTES = new HashMap<>();

        @Implementation
        protected NetworkStats.Bucket querySummaryForDevice(int type, String subscriberId, long start, long end) {
            NetworkStats.Bucket device = new NetworkStats.Bucket();
            ReflectionHelpers.setField(device, "mRxBytes", BYTES.values().stream().mapToLong(Long::longValue).sum());
            return device;
        }

        @Implementation
        protected NetworkStats queryDetailsForUid(int type, String subscriberId, long start, long end, int uid) {
            NetworkStats stats = ReflectionHelpers.callConstructor(NetworkStats.class,
                    ClassParameter.from(Context.class, null), ClassParameter.from(NetworkTemplate.class, null),
                    ClassParameter.from(int.class, 0), ClassParameter.from(long.class, start),
                    ClassParameter.from(long.class, end), ClassParameter.from(INetworkStatsService.class, null));
            ((UidStats) Shadow.extract(stats)).bytes = BYTES.getOrDefault(uid, 0L);
            return stats;
        }
    }

    /** One bucket holding a uid's bytes. */
    @Implements(NetworkStats.class)
    public static class UidStats {
        long bytes;
        boolean read;

        @Implementation
        protected void __constructor__(Context context, NetworkTemplate template, int flags, long start, long end,
                INetworkStatsService service) {
        }

        @Implementation
        protected boolean hasNextBucket() {
            return !read;
        }

        @Implementation
        protected boolean getNextBucket(NetworkStats.Bucket bucket) {
            ReflectionHelpers.setField(bucket, "mRxBytes", bytes);
            read = true;
            return true;
        }

        @Implementation
        protected void close() {
        }

        @Implementation
        protected void finalize() {
        }
    }
}
