/*
 * Tests the app's Room database as the app's own DatabaseModule builds it, one DAO per test, under
 * Robolectric. Each test gets a newly opened database in open and closes it in close. Writes go
 * through the run helper and reads through await, so every result is ready before it is checked.
 * Calls that return a Single or a plain value run on Schedulers.io() and are blocked on instead.
 */
package ir.meldedex.datausage.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static ir.meldedex.datausage.AppTestSupport.await;
import static ir.meldedex.datausage.AppTestSupport.run;

import android.app.Application;

import androidx.lifecycle.LiveData;
import org.robolectric.RuntimeEnvironment;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import ir.meldedex.datausage.repository.room.ActivePackage;
import ir.meldedex.datausage.repository.room.AppDatabase;
import ir.meldedex.datausage.repository.room.DatabaseModule;
import ir.meldedex.datausage.repository.room.DefaultNumber;
import ir.meldedex.datausage.repository.room.InternetPackage;
import ir.meldedex.datausage.repository.room.PhoneNumber;
import ir.meldedex.datausage.repository.room.TransactionHistory;
import ir.meldedex.datausage.repository.room.UsageHistory;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The data layer through AppDatabase as DatabaseModule opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataLayerTest {
    /**
     * Reopened before each test and closed after it; every DAO below is taken from this instance.
     */
    private AppDatabase db;

    @Before
    public void open() {
        // Built through the production module rather than a test builder, so the tests see the
        // database configured as the app configures it.
        db = new DatabaseModule().provideAppDatabase(RuntimeEnvironment.getApplication());
    }

    @After
    public void close() {
        // Pairs with open, so each test's database is released when that test ends.
        db.close();
    }

    @Test
    public void catalogueByOperatorPeriodAndPayType() {
        // Ids 1 and 2 share the values 5 and 1, and only id 1's title contains دائمی. Id 3 has 5
        // and 2, and id 4 has 6 and 1. These two constructor values line up with getPackage's
        // first two parameters.
        run(db.internetPackageDao().insertAll(Arrays.asList(
                new InternetPackage("1", "یک گیگ دائمی", "10000", "*555*1#", 5, 1, ""),
                new InternetPackage("2", "دو گیگ اعتباری", "15000", "*555*2#", 5, 1, ""),
                new InternetPackage("3", "سه گیگ", "20000", "*555*3#", 5, 2, ""),
                new InternetPackage("4", "چهار گیگ", "25000", "*100*4#", 6, 1, ""))));

        // getPackage leaves out titles containing its third argument. Of ids 1 and 2 under (5, 1),
        // id 1's title holds دائمی, so id 2 alone comes back.
        List<InternetPackage> prepaid = await(db.internetPackageDao().getPackage(5, 1, "دائمی"));
        assertEquals(1, prepaid.size());
        assertEquals("2", prepaid.get(0).getId());
        // Id 4 is alone under (6, 1) and its title lacks the word, so exactly one row is returned.
        assertEquals(1, await(db.internetPackageDao().getPackage(6, 1, "دائمی")).size());
        // Under (5, 2) only id 3 matches, which shows the second argument narrows the result as
        // well as the first.
        assertEquals("3", await(db.internetPackageDao().getPackage(5, 2, "دائمی")).get(0).getId());

        run(db.internetPackageDao().deleteAll());
        // get on the emptied table gives null, which is how this line proves deleteAll removed
        // every row.
        assertNull(await(db.internetPackageDao().get()));
    }

    @Test
    public void phoneNumbersAndTheDefaultNumber() {
        run(db.phoneNumberDao().insert(new PhoneNumber("09121234567", 6, 8)));
        run(db.phoneNumberDao().insert(new PhoneNumber("09351234567", 5, 0)));
        // Saving numbers does not make any of them the default. getDefaultNumber stays null until
        // a DefaultNumber row names one.
        assertNull(await(db.phoneNumberDao().getDefaultNumber()));

        run(db.defaultNumberDao().insert(new DefaultNumber(1, "09351234567", true)));
        assertEquals("09351234567", await(db.phoneNumberDao().getDefaultNumber()).getPhoneNumber());
        // The same key 1 is used again, and getDefaultNumber then follows the newly named number.
        // So this insert takes the place of the first one rather than leaving both rows in effect.
        run(db.defaultNumberDao().insert(new DefaultNumber(1, "09121234567", true)));
        assertEquals("09121234567", await(db.phoneNumberDao().getDefaultNumber()).getPhoneNumber());

        // delete returns a Single with the count of removed rows, run on Schedulers.io() and
        // blocked on. A freshly built PhoneNumber with equal values is enough to find the stored
        // row.
        int deleted = db.phoneNumberDao().delete(new PhoneNumber("09351234567", 5, 0))
                .subscribeOn(Schedulers.io()).blockingGet();
        assertEquals(1, deleted);
        // Removing the number that was default first leaves only the current default.
        assertEquals(1, await(db.phoneNumberDao().getPhoneNumbers()).size());
    }

    @Test
    public void transactionHistoryListsOnlyPaidRows() {
        // The second value, 20 here and 21 below, is the status that PaymentResultTest expects for
        // paid and unpaid rows respectively.
        run(db.transactionHistoryDao().insert(new TransactionHistory(0, 20, 30, "r1", "p1", "d",
                "MTN", "شارژ", "10000", "09351234567", null, null, 1L)));
        run(db.transactionHistoryDao().insert(new TransactionHistory(0, 21, 31, "r2", "p2", "d",
                "MCI", "پین", "20000", null, "s", "1234", 2L)));

        // Only the status-20 row comes back, so r2 is left out even though it was inserted.
        List<TransactionHistory> rows = await(db.transactionHistoryDao().observeSuccessfulTransactions());
        assertEquals(1, rows.size());
        assertEquals("r1", rows.get(0).getRefId());
    }

    @Test
    public void usageHistorySumsBetweenDatesAndDeletesOldRows() {
        // One day in milliseconds: 24 × 3600 × 1000 = 86,400,000. It is a long, so i * day below
        // is computed in long.
        long day = 24L * 3600 * 1000;
        long now = System.currentTimeMillis();
        for (int i = 0; i < 3; i++) {
            Date end = new Date(now - i * day);
            // These are three one-second rows that end now, one day ago and two days ago. Their
            // usage is 100 << i, which gives 100, 200 and 400.
            run(db.usageHistoryDao().insert(new UsageHistory(0, new Date(end.getTime() - 1000), end, 100L << i, null)));
        }
        // sumUsageBetween answers synchronously, so it is wrapped in Single.fromCallable and run
        // on Schedulers.io().
        long lastTwoDays = Single.fromCallable(() ->
                db.usageHistoryDao().sumUsageBetween(new Date(now - day - 1), new Date(now)).getTotal())
                .subscribeOn(Schedulers.io()).blockingGet();
        // The window from now − day − 1 to now takes the rows that ended now and one day ago: 100
        // + 200 = 300. The 400 row lies outside it.
        assertEquals(300L, lastTwoDays);
        // The window from now − 1 to now holds only the newest row.
        assertEquals(1, await(db.usageHistoryDao().observeUsageBetween(new Date(now - 1), new Date(now))).size());

        // The same cutoff as the sum removes only the row that ended two days ago, leaving two
        // rows.
        run(db.usageHistoryDao().deleteOlderThan(new Date(now - day - 1)));
        assertEquals(2, await(db.usageHistoryDao().observeAllUsageHistory()).size());
    }

    @Test
    public void activePackageIsRowOne() {
        // An empty table gives null, not a default row.
        assertNull(await(db.activePackageDao().get()));
        // The first argument is key 1. The value 5L << 30 = 5,368,709,120 needs the long literal
        // to avoid int overflow.
        ActivePackage pack = new ActivePackage(1, 1000L, 2000L, 5L << 30, "ماهانه");
        run(db.activePackageDao().insert(pack));
        assertEquals("ماهانه", await(db.activePackageDao().get()).getPackageTitle());

        // A count of 1 shows the row with key 1 was found and removed.
        int deleted = db.activePackageDao().delete(pack).subscribeOn(Schedulers.io()).blockingGet();
        assertEquals(1, deleted);
        // getActivePackage is synchronous and runs on Schedulers.io(). String.valueOf turns a null
        // result into "null" because an RxJava Single cannot emit null.
        String left = Single.fromCallable(() -> String.valueOf(db.activePackageDao().getActivePackage()))
                .subscribeOn(Schedulers.io()).blockingGet();
        assertEquals("null", left);
    }
}
