/*
 * Drives the usage tracker with Robolectric shadows and a TestScheduler that stands in for Rx's
 * computation scheduler. A mobile connectivity broadcast makes Core start AppService, and the test
 * creates that service by hand from the recorded intent. Each second() sets the cumulative mobile
 * byte counters and advances the clock one tick, and the results are read back from the ongoing
 * notification's RemoteViews (id 100) and the alarm notification (id 101). A package is inserted
 * into Room and set on internetData before the first tick, so that reading becomes the baseline.
 */
package ir.meldedex.datausage.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ir.meldedex.datausage.AppTestSupport.run;
import static ir.meldedex.datausage.AppTestSupport.waitFor;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.smm.datausage.R;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import ir.meldedex.datausage.App;
import ir.meldedex.datausage.AppService;
import ir.meldedex.datausage.repository.room.ActivePackage;
import ir.meldedex.datausage.repository.room.UsageHistory;
import ir.meldedex.datausage.repository.room.UsageHistoryDao;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowTrafficStats;
import org.robolectric.util.ReflectionHelpers;

/** The usage tracker (J15): Core, AppService, DataUsageCalculator and DataUsageNotifier as App joins them. */
@RunWith(RobolectricTestRunner.class)
public class TrackerTest {
    private static final int MB = 1024 * 1024;
    /**
     * Robolectric makes a new test instance, and a fresh application, for each test, so these
     * fields never carry over between tests.
     */
    private final App app = (App) RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = app.getSystemService(NotificationManager.class);
    /** Drives AppService's Rx intervals: the one-second tick and the midnight save. */
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void setUp() {
        // Every use of Schedulers.computation() now returns clock, so the intervals fire only on
        // advanceTimeBy. This has to happen before startTracker creates the service.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        // The phone has been up for a while, as when a package is set on a real device.
        ShadowSystemClock.advanceBy(Duration.ofHours(5));
    }

    @After
    public void tearDown() {
        // Restores the real schedulers so later tests are not left on this test's clock.
        RxJavaPlugins.reset();
    }

    private void network(int type) {
        // The arguments are detailed state, network type, subtype 0, available, and state
        // CONNECTED.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
        // Receivers run on the main looper, so the always-true wait is what delivers the broadcast
        // to Core.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor("the connectivity broadcast", () -> true);
    }

    /** Mobile data comes up and the system creates the service Core started. */
    private AppService startTracker() {
        network(ConnectivityManager.TYPE_MOBILE);
        // getNextStartedService takes the recorded start intent off the queue; it is null when
        // Core started nothing.
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull("Core starts the tracker on mobile data", started);
        assertEquals(AppService.class.getName(), started.getComponent().getClassName());
        // Robolectric records the start but does not create the service, so the test builds it
        // from that intent with start id 1.
        return Robolectric.buildService(AppService.class, started).create().startCommand(0, 1).get();
    }

    /** One second of the tracker with the mobile counters at these values. */
    private void second(int rx, int tx) {
        // The counters are totals, so the tracker counts the difference from the previous second.
        ShadowTrafficStats.setMobileRxBytes(rx);
        ShadowTrafficStats.setMobileTxBytes(tx);
        // One second of virtual time fires the one-second interval exactly once.
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
    }

    private String shown(int id) {
        Notification ongoing = shadowOf(notifications).getNotification(100);
        // Null until the ongoing notification is posted with its custom view, which lets waitFor
        // poll before the first update.
        if (ongoing == null || ongoing.contentView == null) {
            return null;
        }
        // apply inflates a new view from the latest posted RemoteViews on each call, so the text
        // reflects the most recent update.
        TextView view = ongoing.contentView.apply(app, new FrameLayout(app)).findViewById(id);
        return view.getText().toString();
    }

    /** A 100 MB package ending on 20 March 2028 (1 Farvardin 1407), counted from 10 MB on the counters. */
    private AppService trackPackage() {
        AppService service = startTracker();
        // GregorianCalendar months are zero-based, which is why the Calendar constant is used; the
        // end is noon in local time.
        long end = new GregorianCalendar(2028, Calendar.MARCH, 20, 12, 0).getTimeInMillis();
        // The package began three days before the current shadow time and holds 100 MB; run blocks
        // until the row is stored.
        run(service.activePackageDao.insert(new ActivePackage(1, System.currentTimeMillis() - TimeUnit.DAYS.toMillis(3),
                end, 100L * MB, "ماهانه")));
        service.internetData.setDataPackage(100L * MB);
        // The first tick at 10 MB must leave all 100.00 MB, meaning the first reading only sets
        // the baseline.
        second(10 * MB, 0);
        waitFor("the package in the notification", () -> "100.00 MB".equals(shown(R.id.txt_remain)));
        return service;
    }

    @Test
    public void mobileDataStartsTheTrackerStateThreeStopsIt() {
        AppService service = startTracker();
        // Earlier starts are cleared so the null check below sees only what state 3 does.
        shadowOf(app).clearStartedServices();

        // State 3 stops the service and starts nothing; setting state 1 afterwards starts it
        // again.
        service.internetData.setDataCalcState(3);
        Intent stopped = shadowOf(app).getNextStoppedService();
        assertNotNull("state 3 stops the tracker", stopped);
        assertEquals(AppService.class.getName(), stopped.getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedService());

        service.internetData.setDataCalcState(1);
        assertEquals(AppService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // Wi-Fi takes over: the tracker stops.
        network(ConnectivityManager.TYPE_WIFI);
        assertEquals(AppService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void mobileBytesShowUsedRemainingAndSpeedInTheNotification() {
        trackPackage();

        // Received grows 10 → 11 MB and sent 0 → 0.5 MB, so 1.5 MB is used and 100 − 1.5 = 98.50
        // MB remains; 98.5% is shown as 98%. 1.5 MB in one second is 12 megabits per second, which
        // takes the description for more than 10 Mb/s.
        second(11 * MB, MB / 2);

        waitFor("the usage in the notification", () -> "98.50 MB".equals(shown(R.id.txt_remain)));
        assertEquals("1.50 MB", shown(R.id.txtLastData));
        assertEquals("1.5 MB", shown(R.id.txtSpeed));
        assertEquals("98%", shown(R.id.txt_package));
        assertEquals("1407/1/1", shown(R.id.txt_date));
        assertEquals("بیشتر از 10 Mb/s", shown(R.id.txtSpeedDes));

        // The next second at the same speed level keeps the description.
        second(12 * MB, MB);
        waitFor("the next usage in the notification", () -> "97.00 MB".equals(shown(R.id.txt_remain)));
        assertEquals("1.5 MB", shown(R.id.txtSpeed));
        assertEquals("بیشتر از 10 Mb/s", shown(R.id.txtSpeedDes));
    }

    @Test
    public void withNoPackageEveryUpdateShowsNotSet() {
        startTracker();
        // With no package stored, the remaining field shows the fixed not-set text from the first
        // update onward.
        second(10 * MB, 0);
        waitFor("the first update", () -> "ست نشده".equals(shown(R.id.txt_remain)));

        // The counters still give usage without a package: 10 → 11 MB is 1.00 MB, while remaining
        // and date keep the not-set text.
        second(11 * MB, 0);
        waitFor("the second update", () -> "1.00 MB".equals(shown(R.id.txtLastData)));
        assertEquals("ست نشده", shown(R.id.txt_remain));
        assertEquals("ست نشده", shown(R.id.txt_date));
    }

    @Test
    public void theAlarmFiresOnceBelowTheAlarmLevel() {
        trackPackage();
        // 20 MB on the counters is 10 MB used, leaving 90%.
        second(20 * MB, 0);
        assertNull("90% left is above the level of 15%", shadowOf(notifications).getNotification(101));

        // 100 MB on the counters is 90 MB used, leaving 10%, which is below the 15 that the alarm
        // text names.
        second(100 * MB, 0);
        waitFor("10% left", () -> "10%".equals(shown(R.id.txt_package)));
        Notification alarm = shadowOf(notifications).getNotification(101);
        assertNotNull("10% left is below the level", alarm);
        assertTrue(alarm.extras.getCharSequence(Notification.EXTRA_TEXT).toString().contains("15"));

        // The alarm is cancelled so that any second alarm would show up as a new notification 101.
        notifications.cancel(101);
        // 91 MB used leaves 9%, still below the level, yet no alarm is posted, so it fires once
        // per package.
        second(101 * MB, 0);
        waitFor("9% left", () -> "9%".equals(shown(R.id.txt_package)));
        assertNull("the alarm is not repeated", shadowOf(notifications).getNotification(101));
    }

    @Test
    public void aUsedUpPackageShowsNothingLeftWhenReadAgain() {
        AppService service = trackPackage();
        // 120 MB on the counters is 110 MB used of 100, so 10 MB past the end.
        second(120 * MB, 0);
        waitFor("the package used up", () -> "0KB".equals(shown(R.id.txt_remain)));
        // The screens read the stored figures again: 10 MB past the end is still nothing left.
        assertEquals(0L, service.internetData.getDataUsageObservable().getValue().getRemainDataUseObservable());
    }

    @Test
    public void midnightSavesTheDaysUsageInHistoryAndDropsRowsOlderThanTenDays() {
        AppService service = startTracker();
        // usageHistoryDao is a private field, read by reflection.
        UsageHistoryDao history = ReflectionHelpers.getField(service.internetData, "usageHistoryDao");
        // Eleven days old, so older than the ten-day limit that the midnight save drops.
        Date old = new Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(11));
        run(history.insert(new UsageHistory(0, old, old, MB, "")));
        // 10 → 11 MB received and 0 → 0.5 MB sent is 1.5 MB for the day.
        second(10 * MB, 0);
        second(11 * MB, MB / 2);

        Calendar midnight = Calendar.getInstance();
        midnight.add(Calendar.DAY_OF_MONTH, 1);
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        // The clock moves from now to the next local midnight plus five seconds, so the midnight
        // interval fires once without reaching the next day.
        clock.advanceTimeBy(midnight.getTimeInMillis() - System.currentTimeMillis() + 5000, TimeUnit.MILLISECONDS);

        List<UsageHistory> rows = new ArrayList<>();
        history.observeAllUsageHistory().observeForever(list -> {
            rows.clear();
            rows.addAll(list);
        });
        // A single row of 3 * MB / 2 = 1.5 MB shows that the day was saved and the eleven-day-old
        // row was deleted.
        waitFor("the day's row alone", () -> rows.size() == 1 && rows.get(0).getPackageSize() == 3 * MB / 2);
    }
}
