/*
 * Abstract Room database with one accessor per DAO for the seven tables; AppDatabase_Impl supplies
 * the bodies and creates each DAO lazily.
 */
package ir.meldedex.datausage.repository.room;

import androidx.room.RoomDatabase;

public abstract class AppDatabase extends RoomDatabase {
    public abstract PhoneNumberDao phoneNumberDao();
    public abstract DefaultNumberDao defaultNumberDao();
    public abstract InternetPackageDao internetPackageDao();
    public abstract AppUsageDao appUsageDao();
    public abstract ActivePackageDao activePackageDao();
    public abstract TransactionHistoryDao transactionHistoryDao();
    public abstract UsageHistoryDao usageHistoryDao();
}
