/*
 * Upgrades the database schema by creating the UsageHistory table. The caller passes the version
 * pair, and DatabaseModule registers it for 3 to 4.
 */
package ir.meldedex.datausage.repository.room;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import kotlin.jvm.internal.Intrinsics;

public final class UsageHistoryMigration extends Migration {
    @Override
    public void migrate(SupportSQLiteDatabase database) {
        Intrinsics.checkParameterIsNotNull(database, "database");
        // startTime, endTime and packageSize are NOT NULL integers, packageTitle may be null, and
        // id autoincrements; this table must match the schema Room expects after the migration.
        database.execSQL("CREATE TABLE `UsageHistory` (`id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,`startTime` INTEGER NOT NULL,`endTime` INTEGER NOT NULL,`packageSize` INTEGER NOT NULL,`packageTitle` TEXT)");
    }

    UsageHistoryMigration(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }
}
