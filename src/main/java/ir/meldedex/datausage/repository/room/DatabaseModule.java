/*
 * Declares how the Room database and each of its DAOs are built for injection. provideAppDatabase
 * opens the file "appDb.db" with one migration registered, from schema version 3 to 4. Every other
 * method takes that database and returns one DAO from it, so all DAOs share the same database
 * object. Each method is marked @Singleton and checks its argument for null before use, throwing
 * on null.
 */
package ir.meldedex.datausage.repository.room;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import kotlin.jvm.internal.Intrinsics;

@Module
public final class DatabaseModule {
    @Provides
    @Singleton
    public final AppDatabase provideAppDatabase(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        // This migration lets a version 3 database reach version 4 by creating the UsageHistory
        // table; no other migration is registered here.
        UsageHistoryMigration migration = new UsageHistoryMigration(3, 4);
        RoomDatabase.Builder<AppDatabase> builder = Room.databaseBuilder(context, AppDatabase.class, "appDb.db");
        builder.addMigrations(migration);
        RoomDatabase database = builder.build();
        Intrinsics.checkExpressionValueIsNotNull(database, "Room.databaseBuilder(con…ns(MIGRATION_3_4).build()");
        // The builder is typed for AppDatabase, so this cast only narrows the declared
        // RoomDatabase type.
        return (AppDatabase)database;
    }

    /**
     * Several method names differ from the DAO type they return; injection binds each method by
     * its return type, not its name.
     */
    @Provides
    @Singleton
    public final UsageHistoryDao provideSettingsDao(AppDatabase feedDatabase) {
        Intrinsics.checkParameterIsNotNull(feedDatabase, "feedDatabase");
        return feedDatabase.usageHistoryDao();
    }

    @Provides
    @Singleton
    public final TransactionHistoryDao provideSumUsageDao(AppDatabase feedDatabase) {
        Intrinsics.checkParameterIsNotNull(feedDatabase, "feedDatabase");
        return feedDatabase.transactionHistoryDao();
    }

    @Provides
    @Singleton
    public final DefaultNumberDao provideSimUsageDao(AppDatabase feedDatabase) {
        Intrinsics.checkParameterIsNotNull(feedDatabase, "feedDatabase");
        return feedDatabase.defaultNumberDao();
    }

    @Provides
    @Singleton
    public final InternetPackageDao provideInternetPackageDao(AppDatabase feedDatabase) {
        Intrinsics.checkParameterIsNotNull(feedDatabase, "feedDatabase");
        return feedDatabase.internetPackageDao();
    }

    @Provides
    @Singleton
    public final PhoneNumberDao providePhoneNumberDao(AppDatabase feedDatabase) {
        Intrinsics.checkParameterIsNotNull(feedDatabase, "feedDatabase");
        return feedDatabase.phoneNumberDao();
    }

    @Provides
    @Singleton
    public final AppUsageDao provideDataPlanDao(AppDatabase feedDatabase) {
        Intrinsics.checkParameterIsNotNull(feedDatabase, "feedDatabase");
        return feedDatabase.appUsageDao();
    }

    @Provides
    @Singleton
    public final ActivePackageDao provideUsageDao(AppDatabase feedDatabase) {
        Intrinsics.checkParameterIsNotNull(feedDatabase, "feedDatabase");
        return feedDatabase.activePackageDao();
    }
}
