/*
 * Covers the settings tab. One test checks that the theme switch recreates MainActivity, and
 * another checks the tracking switch's subscription to the internet-calc state. A longer test
 * covers tracking, automatic package checks, the end alarm level and the transaction history.
 * Before every test the shadow ConnectivityManager reports a connected mobile network, so the
 * connectivity broadcast counts as mobile data. Assertions read both the views and the stores
 * behind them: services through the application shadow, WorkManager's unique work, AppSetting and
 * the Room DAOs.
 */
package ir.meldedex.datausage.usage;

import static ir.meldedex.datausage.AppTestSupport.launchPastOnboarding;
import static ir.meldedex.datausage.AppTestSupport.openTab;
import static ir.meldedex.datausage.AppTestSupport.run;
import static ir.meldedex.datausage.AppTestSupport.shown;
import static ir.meldedex.datausage.AppTestSupport.text;
import static ir.meldedex.datausage.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.smm.datausage.R;

import io.reactivex.subjects.BehaviorSubject;

import ir.meldedex.datausage.AppService;
import ir.meldedex.datausage.repository.room.ActivePackage;
import ir.meldedex.datausage.repository.room.TransactionHistory;
import ir.meldedex.datausage.ui.main.MainActivity;
import ir.meldedex.datausage.ui.main.view_pager.SettingsFragment;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/** J13: the settings tab. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * This one Application serves system services, broadcasts and the service shadows used below.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void onMobileData() {
        // The arguments are detailed state, network type, subtype 0, availability true and
        // connection state.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true,
                NetworkInfo.State.CONNECTED));
    }

    @Test
    public void themeSwitchRecreatesWithTheOtherTheme() {
        ActivityController<MainActivity> controller = launchPastOnboarding(null);
        MainActivity dark = controller.get();
        assertTrue(dark.isDarkTheme());
        // Picking light in the theme dialog recreates the activity, so the controller then returns
        // a new instance, which the wait detects by identity.
        openTab(dark, R.id.help, "settingFragment").requireView().findViewById(R.id.ln_theme).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ln_light).performClick();
        waitFor("the new activity", () -> controller.get() != dark);

        MainActivity light = controller.get();
        assertFalse(light.isDarkTheme());
        assertEquals(R.style.AppTheme, light.getThemeResId());
        assertEquals("روشن", text(openTab(light, R.id.help, "settingFragment").requireView(), R.id.txt_themeStatus));
    }

    @Test
    public void theTrackingSwitchFollowsTheStateOnlyWhileItsViewIsMade() {
        MainActivity activity = launchPastOnboarding(null).get();
        SettingsFragment tab = openTab(activity, R.id.help, "settingFragment");
        // BehaviorSubject replays its latest value to new subscribers; hasObservers shows whether
        // the tab's view is subscribed.
        BehaviorSubject<Integer> state = tab.getInternetData().getInternetCalcStateObservable();
        assertTrue(state.hasObservers());

        // The view goes while the tab stays, as in a pager: so does its subscription.
        tab.getParentFragmentManager().beginTransaction().detach(tab).commitNow();
        assertFalse(state.hasObservers());

        tab.getParentFragmentManager().beginTransaction().attach(tab).commitNow();
        // After reattaching, only a new subscription can deliver this state 3 to the new view's
        // switch, which must then read unchecked.
        tab.getInternetData().setDataCalcState(3);
        assertFalse(((CompoundButton) tab.requireView().findViewById(R.id.ch_dataUsage)).isChecked());
    }

    @Test
    public void trackingAutoCheckAlarmLevelAndHistory() {
        MainActivity activity = launchPastOnboarding(null).get();
        SettingsFragment tab = openTab(activity, R.id.help, "settingFragment");
        View screen = tab.requireView();
        // The broadcast makes the app react to the mobile network set in onMobileData by starting
        // the tracker service.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor("the tracker on mobile data", () -> shadowOf(app).peekNextStartedService() != null);
        // Clearing the started services and draining the stopped ones leaves only the events from
        // the steps below for the getNext calls to see.
        shadowOf(app).clearStartedServices();
        // Each getNextStoppedService call pops one entry; the empty loop runs until the queue is
        // empty.
        while (shadowOf(app).getNextStoppedService() != null) {
            // the stops before mobile data came up
        }

        // Tracking off, after the confirmation, stops the tracker.
        CompoundButton tracking = screen.findViewById(R.id.ch_dataUsage);
        assertTrue(tracking.isChecked());
        screen.findViewById(R.id.ln_dataUsage).performClick();
        // Turning tracking off only happens after yes in the confirmation; the switch and the
        // service stop follow without waiting.
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_yes).performClick();
        assertFalse(tracking.isChecked());
        assertEquals(AppService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        // Tracking on, with a package to count against, starts it again.
        run(tab.getActivePackageDao().insert(new ActivePackage(1, System.currentTimeMillis(),
                System.currentTimeMillis() + 86400000L, 1L << 30, "Test")));
        // The tab's private activePackage field is read by reflection, so the switch is clicked
        // only once the tab has the package to count against.
        waitFor("the package in settings", () -> ReflectionHelpers.getField(tab, "activePackage") != null);
        screen.findViewById(R.id.ln_dataUsage).performClick();
        assertTrue(tracking.isChecked());
        assertEquals(AppService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // Auto-check off cancels the daily scan.
        assertEquals(WorkInfo.State.ENQUEUED, analyzer().getState());
        screen.findViewById(R.id.ln_autoUpdatePackage).performClick();
        assertFalse(((CompoundButton) screen.findViewById(R.id.ch_autoUpdatePackage)).isChecked());
        assertFalse(tab.getAppSetting().isAutoTopUsageUpdate());
        waitFor("the scan cancelled", () -> analyzer().getState() == WorkInfo.State.CANCELLED);

        // The alarm level is stored where the notifier reads it.
        ((SeekBar) screen.findViewById(R.id.seekBarEndAlarm)).setProgress(3);
        assertEquals(20, tab.getAppSetting().getEndAlarmLevel());
        assertTrue(text(screen, R.id.txtEndAlarm).contains("20%"));

        // The history lists the paid transactions only.
        run(activity.getTransactionHistoryDao().insert(new TransactionHistory(0, 20, 30, "r1", "p1", "d", "topup",
                "paid top-up", "10000", "09121234567", null, null, 1L)));
        run(activity.getTransactionHistoryDao().insert(new TransactionHistory(0, 21, 30, "r2", "p2", "d", "topup",
                "unpaid top-up", "20000", "09121234567", null, null, 2L)));
        screen.findViewById(R.id.ln_history).performClick();
        RecyclerView list = shown(tab.getParentFragmentManager(), "history", Fragment.class).requireView()
                .findViewById(R.id.rv_history);
        // The adapter is set once the history has loaded, so its presence marks the data as ready
        // to count.
        waitFor("the history", () -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("paid top-up", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.txt_name));
    }

    /**
     * Blocks on WorkManager's future for the NetworkAnalyzer unique work and returns its first
     * entry. Any failure, including an empty list, is rethrown as an AssertionError so the test
     * fails.
     */
    private WorkInfo analyzer() {
        try {
            List<WorkInfo> work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("NetworkAnalyzer").get();
            return work.get(0);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
