/*
 * Shared helpers for the Robolectric job tests, all static. They start MainActivity, reach its
 * navigation fragments and tabs, and seed Room through blocking Rx calls. They also set the system
 * services the app reads: usage access, installed packages and mobile network stats. waitFor is
 * the central step: it keeps idling the main looper until work done on Room, Rx or OkHttp threads
 * has reached the main thread, and every other waiting helper goes through it. The Api rule must
 * run before the app reads datausage.api.url.
 */
package ir.meldedex.datausage;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.INetworkStatsService;
import android.net.INetworkStatsSession;
import android.net.NetworkStatsHistory;
import android.net.NetworkTemplate;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.orhanobut.hawk.Hawk;
import com.smm.datausage.R;

import api.ApiStub;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import ir.meldedex.datausage.repository.room.DefaultNumber;
import ir.meldedex.datausage.repository.room.InternetPackage;
import ir.meldedex.datausage.repository.room.PhoneNumber;
import ir.meldedex.datausage.ui.main.MainActivity;
import ir.meldedex.datausage.ui.main.view_pager.HostViewPagerFragment;
import ir.meldedex.datausage.ui.main.view_pager.PackageAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** What the job tests share: starting the app as its launcher does, and waiting for its threads. */
public final class AppTestSupport {
    /**
     * Byte unit for the figures in mobileTraffic; 1024 * 1024 is 1,048,576 and stays within int
     * before it is widened to long.
     */
    private static final long MB = 1024 * 1024;

    /**
     * Not meant to be instantiated; only the static helpers and the nested rule are used.
     */
    private AppTestSupport() {
    }

    /** The API stand-in for each test (a @Rule): its address is set before the app builds Retrofit. */
    public static final class Api extends ExternalResource {
        /**
         * Null until before() runs, so it is only usable inside a test body.
         */
        public ApiStub stub;

        @Override
        protected void before() throws IOException {
            stub = ApiStub.start(0);
            // The stub's baseUrl is published as the system property datausage.api.url, which is
            // only read by code that runs after before().
            System.setProperty("datausage.api.url", stub.baseUrl());
        }

        @Override
        protected void after() {
            stub.close();
            // The property is cleared together with closing the stub, so a later test never picks
            // up the address of a closed server.
            System.clearProperty("datausage.api.url");
        }
    }

    /** Runs the main looper until the condition holds; Room, Rx and OkHttp work on other threads. */
    public static void waitFor(String what, BooleanSupplier condition) {
        // The deadline is wall-clock time, not Robolectric's clock, so advancing the shadow clock
        // in a test does not use up the ten seconds.
        long end = System.currentTimeMillis() + 10000;
        // The condition is checked before the first idle, so a condition that is already true
        // returns at once, after only the final idle.
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            // Idling runs the tasks queued on the main looper, such as LiveData posts and receiver
            // calls. The 5 ms sleep lets the background threads move on between checks.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // An interrupt is turned into a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
        }
        // One more idle after the condition holds runs whatever that same work posted meanwhile;
        // click relies on this with an always-true condition.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The latest value of a LiveData, observed on the main thread. */
    public static <T> T await(LiveData<T> live) {
        List<T> values = new ArrayList<>();
        // The observer is never removed, so it receives every later value for the rest of the
        // test; the value returned is the last one delivered by the final idle.
        live.observeForever(values::add);
        waitFor("a value from " + live, () -> !values.isEmpty());
        return values.get(values.size() - 1);
    }

    public static void run(Completable work) {
        // blockingAwait holds the test thread until the work completes on the io scheduler and
        // rethrows its error, so a failed insert fails the test.
        work.subscribeOn(Schedulers.io()).blockingAwait();
    }

    /** Starts MainActivity from the launcher intent, or from the given one. */
    public static ActivityController<MainActivity> launch(Intent intent) {
        // A null intent becomes ACTION_MAIN with CATEGORY_LAUNCHER, the same intent a launcher
        // sends.
        if (intent == null) {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        }
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** A start after the first: the onboarding was done. */
    public static ActivityController<MainActivity> launchPastOnboarding(Intent intent) {
        // The Hawk value is written before launch so that it is already stored when the activity
        // is created.
        Hawk.put("firstRunTimeNewApp", false);
        return launch(intent);
    }

    /** The screen the NavHostFragment shows: the onboarding, or the tab host past it. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T host(MainActivity activity) {
        // The fragment in R.id.container must exist; the primary navigation fragment of its child
        // manager is the current destination. The cast is unchecked, so asking for the wrong T
        // fails only at the caller's assignment.
        Fragment nav = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        return (T) nav.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Clicks a bottom-navigation item; the tab it shows, once its view is made. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T openTab(MainActivity activity, int item, String tag) {
        Fragment host = host(activity);
        // The item is looked up inside the host's bottom navigation view; requireView throws if
        // the host has no view yet.
        click(host.requireView().findViewById(R.id.bottomNavigationView).findViewById(item));
        // A tab counts as shown only once it exists under its tag, is not hidden and has a view,
        // because a tab that was added earlier may still be hidden.
        waitFor(tag, () -> {
            Fragment tab = host.getChildFragmentManager().findFragmentByTag(tag);
            return tab != null && !tab.isHidden() && tab.getView() != null;
        });
        return (T) host.getChildFragmentManager().findFragmentByTag(tag);
    }

    /** The fragment with this tag, once it is of this type and its view is made. */
    public static <T extends Fragment> T shown(FragmentManager fm, String tag, Class<T> type) {
        // isInstance is false for null and for another fragment under the same tag, so the wait
        // continues until the expected type has replaced it.
        waitFor(type.getSimpleName(), () -> type.isInstance(fm.findFragmentByTag(tag))
                && fm.findFragmentByTag(tag).getView() != null);
        return type.cast(fm.findFragmentByTag(tag));
    }

    public static void click(View view) {
        // performClick returns false when the view has no click listener, which fails the
        // assertion.
        assertTrue(view.performClick());
        // The condition is always true: the call only drains the main looper once.
        waitFor("the click", () -> true);
    }

    public static String text(View root, int id) {
        // Throws ClassCastException when the id names a view that is not a TextView, and
        // NullPointerException when no view has that id.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A saved number, made the default number (DefaultNumber id 1). */
    public static void saveDefaultNumber(HostViewPagerFragment host, String number, int operator, int payType) {
        // Both inserts block until done, so the PhoneNumber row exists before the DefaultNumber
        // row with id 1 names the same number.
        run(host.mViewModel.getPhoneNumberDao().insert(new PhoneNumber(number, operator, payType)));
        run(host.defaultNumberDao.insert(new DefaultNumber(1, number, true)));
    }

    /** The ids of the packages a PackageAdapter list holds, sorted. */
    public static List<String> packageIds(RecyclerView list) {
        List<String> ids = new ArrayList<>();
        // A list with no adapter or no items gives an empty list rather than failing.
        if (list.getAdapter() != null && ((PackageAdapter) list.getAdapter()).getItems() != null) {
            for (InternetPackage p : ((PackageAdapter) list.getAdapter()).getItems()) {
                ids.add(p.getId());
            }
        }
        // sort(null) uses natural String order, so comparisons do not depend on the order the
        // adapter shows.
        ids.sort(null);
        return ids;
    }

    /** Usage access as the system setting holds it; MODE_DEFAULT (refused) until the user grants it. */
    public static void usageAccess(int mode) {
        Application app = RuntimeEnvironment.getApplication();
        // The mode is set for the app's own uid and package name.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), app.getPackageName(), mode);
    }

    public static void install(String packageName, CharSequence label, int uid) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // This uid is what joins the package to the stats in mobileTraffic: 10101, 10102 and 10103
        // each get their own answer there.
        info.applicationInfo.uid = uid;
        // nonLocalizedLabel is a CharSequence, so a styled label such as a SpannableString reaches
        // the app with its spans.
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /**
     * Robolectric publishes no "netstats" service: the framework's NetworkStatsManager is given a
     * stats service holding 10 MB of mobile device traffic, 4 MB of it by uid 10101 (3 in, 1 out)
     * and 1 MB by uid 10102; the stats of uid 10103 are refused.
     */
    public static void mobileTraffic() {
        INetworkStatsSession session = new INetworkStatsSession.Default() {
            @Override
            public android.net.NetworkStats getDeviceSummaryForNetwork(NetworkTemplate template, long start, long end) {
                // One entry with 8 MB received and 2 MB sent (insertEntry takes iface, rx bytes,
                // rx packets, tx bytes, tx packets), which makes a device total of 10 MB.
                return new android.net.NetworkStats(0, 1).insertEntry("rmnet0", 8L * MB, 0, 2L * MB, 0);
            }

            @Override
            public NetworkStatsHistory getHistoryIntervalForUid(NetworkTemplate template, int uid, int set,
                    int tag, int fields, long start, long end) {
                // One-hour buckets with room for one entry; each Entry lists bucket start, active
                // time, rx bytes, rx packets, tx bytes, tx packets and operations. This gives uid
                // 10101 3 + 1 = 4 MB and uid 10102 0.5 + 0.5 = 1 MB.
                NetworkStatsHistory.Builder history = new NetworkStatsHistory.Builder(TimeUnit.HOURS.toMillis(1), 1);
                if (uid == 10101) {
                    history.addEntry(new NetworkStatsHistory.Entry(start, 0, 3L * MB, 0, MB, 0, 0));
                } else if (uid == 10102) {
                    history.addEntry(new NetworkStatsHistory.Entry(start, 0, MB / 2, 0, MB / 2, 0, 0));
                } else if (uid == 10103) {
                    // The SecurityException is thrown from the session call itself, so the app
                    // sees it while it reads that one uid.
                    throw new SecurityException("no access to the stats of uid " + uid);
                }
                // Any uid other than the three listed gets an empty history, meaning no traffic.
                return history.build();
            }
        };
        INetworkStatsService service = new INetworkStatsService.Default() {
            @Override
            public INetworkStatsSession openSessionForUsageStats(int flags, String callingPackage) {
                // Every session opened returns the same object, whatever the flags or calling
                // package.
                return session;
            }
        };
        Application app = RuntimeEnvironment.getApplication();
        // The manager is built directly on this service and registered as NETWORK_STATS_SERVICE,
        // so code that looks the service up after this call gets it.
        shadowOf(app).setSystemService(Context.NETWORK_STATS_SERVICE, new NetworkStatsManager(app, service));
    }
}
