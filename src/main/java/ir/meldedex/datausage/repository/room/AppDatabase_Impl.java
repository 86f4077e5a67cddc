/*
 * Concrete Room database for the seven tables. createOpenHelper wires a RoomOpenHelper delegate
 * that creates, drops and validates the schema at version 4, and runs callbacks as the database is
 * created and opened. onOpen records the open database and starts the invalidation tracker, whose
 * watched table list comes from createInvalidationTracker. clearAllTables empties every table in
 * one transaction and then compacts the file. Each DAO accessor builds its implementation once per
 * database instance, using double-checked locking on a volatile field so concurrent callers share
 * one DAO.
 */
package ir.meldedex.datausage.repository.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

public final class AppDatabase_Impl extends AppDatabase {

    /**
     * These DAO fields start null and are filled on first use; volatile makes a reference written
     * inside the synchronized block visible to the unlocked read in the accessor's fast path.
     */
    private volatile AppUsageDao appUsageDao;

    private volatile InternetPackageDao internetPackageDao;

    private volatile ActivePackageDao activePackageDao;

    private volatile DefaultNumberDao defaultNumberDao;

    private volatile PhoneNumberDao phoneNumberDao;

    private volatile TransactionHistoryDao transactionHistoryDao;

    private volatile UsageHistoryDao usageHistoryDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Version 4 is the schema version RoomOpenHelper compares with the one stored in the file
        // to decide between create, migrate or the destructive path. The two strings after the
        // delegate are identity hashes checked against the row in room_master_table; the first
        // must stay equal to the value inserted in createAllTables.
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // IF NOT EXISTS makes each statement a no-op on an existing table. The column
                // names, types and NOT NULL flags written here must match onValidateSchema
                // exactly, or opening the database fails validation.
                db.execSQL("CREATE TABLE IF NOT EXISTS `PhoneNumber` (`phoneNumber` TEXT NOT NULL, `operator` INTEGER, `payType` INTEGER, PRIMARY KEY(`phoneNumber`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `DefaultNumber` (`id` INTEGER NOT NULL, `phoneNumberId` TEXT NOT NULL, `isDefault` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `InternetPackage` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `price` TEXT NOT NULL, `ussdCode` TEXT NOT NULL, `operator` INTEGER NOT NULL, `period` INTEGER NOT NULL, `periodName` TEXT NOT NULL, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `AppUsage` (`Uid` INTEGER NOT NULL, `PackageName` TEXT, `AppName` TEXT, `icon` TEXT, `Rx` INTEGER, `Tx` INTEGER, `total` INTEGER, `updateTime` INTEGER, `startTime` INTEGER, `percentUse` REAL, PRIMARY KEY(`Uid`))");
                // ActivePackage has a plain integer primary key that callers must supply, whereas
                // TransactionHistory and UsageHistory below get AUTOINCREMENT keys.
                db.execSQL("CREATE TABLE IF NOT EXISTS `ActivePackage` (`id` INTEGER NOT NULL, `startTime` INTEGER NOT NULL, `endTime` INTEGER NOT NULL, `packageSize` INTEGER NOT NULL, `packageTitle` TEXT, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `TransactionHistory` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `status` INTEGER NOT NULL, `transactionType` INTEGER NOT NULL, `refId` TEXT, `paymentRefId` TEXT, `date` TEXT, `productType` TEXT, `name` TEXT, `price` TEXT, `cellphone` TEXT, `seria` TEXT, `pin` TEXT, `time` INTEGER)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `UsageHistory` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `startTime` INTEGER NOT NULL, `endTime` INTEGER NOT NULL, `packageSize` INTEGER NOT NULL, `packageTitle` TEXT)");
                // The master table keeps a single row under a fixed id; INSERT OR REPLACE
                // overwrites it, so repeated creation never adds a second identity row.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'bfedef81bed69c65147b4489bb5c1d56')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Runs on the destructive path: all seven tables are dropped before any callback
                // is told, so callbacks see an empty schema.
                db.execSQL("DROP TABLE IF EXISTS `PhoneNumber`");
                db.execSQL("DROP TABLE IF EXISTS `DefaultNumber`");
                db.execSQL("DROP TABLE IF EXISTS `InternetPackage`");
                db.execSQL("DROP TABLE IF EXISTS `AppUsage`");
                db.execSQL("DROP TABLE IF EXISTS `ActivePackage`");
                db.execSQL("DROP TABLE IF EXISTS `TransactionHistory`");
                db.execSQL("DROP TABLE IF EXISTS `UsageHistory`");
                // mCallbacks stays null when none were registered; the indexed loop reads the size
                // once and calls every registered callback in order.
                if(AppDatabase_Impl.this.mCallbacks != null) {
                    int size = AppDatabase_Impl.this.mCallbacks.size();

                    for(int i = 0; i < size; ++i) {
                        AppDatabase_Impl.this.mCallbacks.get(i).onDestructiveMigration(db);
                    }
                }

            }

            @Override
            protected void onCreate(SupportSQLiteDatabase db) {
                if(AppDatabase_Impl.this.mCallbacks != null) {
                    int size = AppDatabase_Impl.this.mCallbacks.size();

                    for(int i = 0; i < size; ++i) {
                        AppDatabase_Impl.this.mCallbacks.get(i).onCreate(db);
                    }
                }

            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // The database must be stored before the invalidation tracker is initialised on
                // it, and both happen before callbacks run, so an onOpen callback can already
                // issue queries through this database.
                AppDatabase_Impl.this.mDatabase = db;
                AppDatabase_Impl.this.internalInitInvalidationTracker(db);
                if(AppDatabase_Impl.this.mCallbacks != null) {
                    int size = AppDatabase_Impl.this.mCallbacks.size();

                    for(int i = 0; i < size; ++i) {
                        AppDatabase_Impl.this.mCallbacks.get(i).onOpen(db);
                    }
                }

            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
                // After any migration Room removes its FTS synchronisation triggers; none of these
                // tables use FTS, so this only touches triggers left in the file.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                HashMap phoneNumberColumns = new HashMap(3);
                phoneNumberColumns.put("phoneNumber", new TableInfo.Column("phoneNumber", "TEXT", true, 1, null, 1));
                phoneNumberColumns.put("operator", new TableInfo.Column("operator", "INTEGER", false, 0, null, 1));
                phoneNumberColumns.put("payType", new TableInfo.Column("payType", "INTEGER", false, 0, null, 1));
                HashSet phoneNumberForeignKeys = new HashSet(0);
                HashSet phoneNumberIndices = new HashSet(0);
                TableInfo phoneNumberInfo = new TableInfo("PhoneNumber", phoneNumberColumns, phoneNumberForeignKeys, phoneNumberIndices);
                // TableInfo.read inspects the schema really present in the file; equals then
                // compares columns, foreign keys and indices, all empty sets here.
                TableInfo phoneNumberExisting = TableInfo.read(db, "PhoneNumber");
                if(!phoneNumberInfo.equals(phoneNumberExisting)) {
                    return new RoomOpenHelper.ValidationResult(false, "PhoneNumber(ir.meldedex.datausage.repository.room.PhoneNumber).\n Expected:\n" + phoneNumberInfo + "\n Found:\n" + phoneNumberExisting);
                } else {
                    // DefaultNumber: all three columns are NOT NULL, matching its CREATE
                    // statement, with id as the only key column.
                    HashMap defaultNumberColumns = new HashMap(3);
                    defaultNumberColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                    defaultNumberColumns.put("phoneNumberId", new TableInfo.Column("phoneNumberId", "TEXT", true, 0, null, 1));
                    defaultNumberColumns.put("isDefault", new TableInfo.Column("isDefault", "INTEGER", true, 0, null, 1));
                    HashSet defaultNumberForeignKeys = new HashSet(0);
                    HashSet defaultNumberIndices = new HashSet(0);
                    TableInfo defaultNumberInfo = new TableInfo("DefaultNumber", defaultNumberColumns, defaultNumberForeignKeys, defaultNumberIndices);
                    TableInfo defaultNumberExisting = TableInfo.read(db, "DefaultNumber");
                    if(!defaultNumberInfo.equals(defaultNumberExisting)) {
                        return new RoomOpenHelper.ValidationResult(false, "DefaultNumber(ir.meldedex.datausage.repository.room.DefaultNumber).\n Expected:\n" + defaultNumberInfo + "\n Found:\n" + defaultNumberExisting);
                    } else {
                        // InternetPackage uses a text key and seven NOT NULL columns; the map
                        // capacity equals the column count.
                        HashMap internetPackageColumns = new HashMap(7);
                        internetPackageColumns.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                        internetPackageColumns.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                        internetPackageColumns.put("price", new TableInfo.Column("price", "TEXT", true, 0, null, 1));
                        internetPackageColumns.put("ussdCode", new TableInfo.Column("ussdCode", "TEXT", true, 0, null, 1));
                        internetPackageColumns.put("operator", new TableInfo.Column("operator", "INTEGER", true, 0, null, 1));
                        internetPackageColumns.put("period", new TableInfo.Column("period", "INTEGER", true, 0, null, 1));
                        internetPackageColumns.put("periodName", new TableInfo.Column("periodName", "TEXT", true, 0, null, 1));
                        HashSet internetPackageForeignKeys = new HashSet(0);
                        HashSet internetPackageIndices = new HashSet(0);
                        TableInfo internetPackageInfo = new TableInfo("InternetPackage", internetPackageColumns, internetPackageForeignKeys, internetPackageIndices);
                        TableInfo internetPackageExisting = TableInfo.read(db, "InternetPackage");
                        if(!internetPackageInfo.equals(internetPackageExisting)) {
                            return new RoomOpenHelper.ValidationResult(false, "InternetPackage(ir.meldedex.datausage.repository.room.InternetPackage).\n Expected:\n" + internetPackageInfo + "\n Found:\n" + internetPackageExisting);
                        } else {
                            HashMap appUsageColumns = new HashMap(10);
                            // Column names are compared exactly as written, so the capitalised
                            // Uid, PackageName and AppName must match the CREATE statement
                            // character for character.
                            appUsageColumns.put("Uid", new TableInfo.Column("Uid", "INTEGER", true, 1, null, 1));
                            appUsageColumns.put("PackageName", new TableInfo.Column("PackageName", "TEXT", false, 0, null, 1));
                            appUsageColumns.put("AppName", new TableInfo.Column("AppName", "TEXT", false, 0, null, 1));
                            appUsageColumns.put("icon", new TableInfo.Column("icon", "TEXT", false, 0, null, 1));
                            appUsageColumns.put("Rx", new TableInfo.Column("Rx", "INTEGER", false, 0, null, 1));
                            appUsageColumns.put("Tx", new TableInfo.Column("Tx", "INTEGER", false, 0, null, 1));
                            appUsageColumns.put("total", new TableInfo.Column("total", "INTEGER", false, 0, null, 1));
                            appUsageColumns.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", false, 0, null, 1));
                            appUsageColumns.put("startTime", new TableInfo.Column("startTime", "INTEGER", false, 0, null, 1));
                            // percentUse is the only REAL column; every AppUsage column except Uid
                            // may be null.
                            appUsageColumns.put("percentUse", new TableInfo.Column("percentUse", "REAL", false, 0, null, 1));
                            HashSet appUsageForeignKeys = new HashSet(0);
                            HashSet appUsageIndices = new HashSet(0);
                            TableInfo appUsageInfo = new TableInfo("AppUsage", appUsageColumns, appUsageForeignKeys, appUsageIndices);
                            TableInfo appUsageExisting = TableInfo.read(db, "AppUsage");
                            if(!appUsageInfo.equals(appUsageExisting)) {
                                return new RoomOpenHelper.ValidationResult(false, "AppUsage(ir.meldedex.datausage.repository.room.AppUsage).\n Expected:\n" + appUsageInfo + "\n Found:\n" + appUsageExisting);
                            } else {
                                // ActivePackage: packageTitle is the only nullable column,
                                // matching the class where the title is a String and the other
                                // fields are primitives.
                                HashMap activePackageColumns = new HashMap(5);
                                activePackageColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                                activePackageColumns.put("startTime", new TableInfo.Column("startTime", "INTEGER", true, 0, null, 1));
                                activePackageColumns.put("endTime", new TableInfo.Column("endTime", "INTEGER", true, 0, null, 1));
                                activePackageColumns.put("packageSize", new TableInfo.Column("packageSize", "INTEGER", true, 0, null, 1));
                                activePackageColumns.put("packageTitle", new TableInfo.Column("packageTitle", "TEXT", false, 0, null, 1));
                                HashSet activePackageForeignKeys = new HashSet(0);
                                HashSet activePackageIndices = new HashSet(0);
                                TableInfo activePackageInfo = new TableInfo("ActivePackage", activePackageColumns, activePackageForeignKeys, activePackageIndices);
                                TableInfo activePackageExisting = TableInfo.read(db, "ActivePackage");
                                if(!activePackageInfo.equals(activePackageExisting)) {
                                    return new RoomOpenHelper.ValidationResult(false, "ActivePackage(ir.meldedex.datausage.repository.room.ActivePackage).\n Expected:\n" + activePackageInfo + "\n Found:\n" + activePackageExisting);
                                } else {
                                    // TransactionHistory has thirteen columns; only id, status and
                                    // transactionType are NOT NULL.
                                    HashMap transactionHistoryColumns = new HashMap(13);
                                    transactionHistoryColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                                    transactionHistoryColumns.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
                                    transactionHistoryColumns.put("transactionType", new TableInfo.Column("transactionType", "INTEGER", true, 0, null, 1));
                                    transactionHistoryColumns.put("refId", new TableInfo.Column("refId", "TEXT", false, 0, null, 1));
                                    transactionHistoryColumns.put("paymentRefId", new TableInfo.Column("paymentRefId", "TEXT", false, 0, null, 1));
                                    transactionHistoryColumns.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, 1));
                                    transactionHistoryColumns.put("productType", new TableInfo.Column("productType", "TEXT", false, 0, null, 1));
                                    transactionHistoryColumns.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                                    transactionHistoryColumns.put("price", new TableInfo.Column("price", "TEXT", false, 0, null, 1));
                                    transactionHistoryColumns.put("cellphone", new TableInfo.Column("cellphone", "TEXT", false, 0, null, 1));
                                    transactionHistoryColumns.put("seria", new TableInfo.Column("seria", "TEXT", false, 0, null, 1));
                                    transactionHistoryColumns.put("pin", new TableInfo.Column("pin", "TEXT", false, 0, null, 1));
                                    transactionHistoryColumns.put("time", new TableInfo.Column("time", "INTEGER", false, 0, null, 1));
                                    HashSet transactionHistoryForeignKeys = new HashSet(0);
                                    HashSet transactionHistoryIndices = new HashSet(0);
                                    TableInfo transactionHistoryInfo = new TableInfo("TransactionHistory", transactionHistoryColumns, transactionHistoryForeignKeys, transactionHistoryIndices);
                                    TableInfo transactionHistoryExisting = TableInfo.read(db, "TransactionHistory");
                                    if(!transactionHistoryInfo.equals(transactionHistoryExisting)) {
                                        return new RoomOpenHelper.ValidationResult(false, "TransactionHistory(ir.meldedex.datausage.repository.room.TransactionHistory).\n Expected:\n" + transactionHistoryInfo + "\n Found:\n" + transactionHistoryExisting);
                                    } else {
                                        // UsageHistory has the same columns as ActivePackage, so a
                                        // change to one table's shape does not carry over to the
                                        // other and each must be validated on its own.
                                        HashMap usageHistoryColumns = new HashMap(5);
                                        usageHistoryColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                                        usageHistoryColumns.put("startTime", new TableInfo.Column("startTime", "INTEGER", true, 0, null, 1));
                                        usageHistoryColumns.put("endTime", new TableInfo.Column("endTime", "INTEGER", true, 0, null, 1));
                                        usageHistoryColumns.put("packageSize", new TableInfo.Column("packageSize", "INTEGER", true, 0, null, 1));
                                        usageHistoryColumns.put("packageTitle", new TableInfo.Column("packageTitle", "TEXT", false, 0, null, 1));
                                        HashSet usageHistoryForeignKeys = new HashSet(0);
                                        HashSet usageHistoryIndices = new HashSet(0);
                                        TableInfo usageHistoryInfo = new TableInfo("UsageHistory", usageHistoryColumns, usageHistoryForeignKeys, usageHistoryIndices);
                                        TableInfo usageHistoryExisting = TableInfo.read(db, "UsageHistory");
                                        // Last table: a mismatch yields a failure, otherwise the
                                        // only success result, with no message.
                                        return !usageHistoryInfo.equals(usageHistoryExisting)?new RoomOpenHelper.ValidationResult(false, "UsageHistory(ir.meldedex.datausage.repository.room.UsageHistory).\n Expected:\n" + usageHistoryInfo + "\n Found:\n" + usageHistoryExisting):new RoomOpenHelper.ValidationResult(true, null);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }, "bfedef81bed69c65147b4489bb5c1d56", "2794ae9a55049a6553120686324eb2e2");
        // The RoomOpenHelper is installed as the SQLite callback so the delegate hooks above run
        // whenever the file is opened; the factory in the configuration decides which
        // SupportSQLiteOpenHelper is built.
        SupportSQLiteOpenHelper.Configuration sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(openHelper).build();
        SupportSQLiteOpenHelper helper = configuration.sqliteOpenHelperFactory.create(sqliteConfig);
        return helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // There are no FTS shadow tables or views, so both maps stay empty; the array lists the
        // tables whose writes the tracker reports, and its names must match the created tables.
        HashMap shadowTablesMap = new HashMap(0);
        HashMap viewTables = new HashMap(0);
        return new InvalidationTracker(this, shadowTablesMap, viewTables, new String[]{"PhoneNumber", "DefaultNumber", "InternetPackage", "AppUsage", "ActivePackage", "TransactionHistory", "UsageHistory"});
    }

    @Override
    public void clearAllTables() {
        // Rejects calls made on the main thread, because the deletes and VACUUM below are blocking
        // disk work.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // Running all seven deletes in one transaction means either every table is emptied or,
            // if one statement throws, none are.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `PhoneNumber`");
            _db.execSQL("DELETE FROM `DefaultNumber`");
            _db.execSQL("DELETE FROM `InternetPackage`");
            _db.execSQL("DELETE FROM `AppUsage`");
            _db.execSQL("DELETE FROM `ActivePackage`");
            _db.execSQL("DELETE FROM `TransactionHistory`");
            _db.execSQL("DELETE FROM `UsageHistory`");
            super.setTransactionSuccessful();
        } finally {
            // endTransaction rolls back when setTransactionSuccessful was not reached. The
            // checkpoint then flushes the write-ahead log, and VACUUM shrinks the file; VACUUM
            // cannot run inside a transaction, so it is skipped when this call was nested in an
            // outer transaction that is still open.
            super.endTransaction();
            // The query is run only for its side effect, so its cursor is closed at once.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public PhoneNumberDao phoneNumberDao() {
        if(this.phoneNumberDao != null) {
            return this.phoneNumberDao;
        } else {
            synchronized(this) {
                if(this.phoneNumberDao == null) {
                    this.phoneNumberDao = new PhoneNumberDaoImpl(this);
                }

                return this.phoneNumberDao;
            }
        }
    }

    @Override
    public DefaultNumberDao defaultNumberDao() {
        if(this.defaultNumberDao != null) {
            return this.defaultNumberDao;
        } else {
            synchronized(this) {
                if(this.defaultNumberDao == null) {
                    this.defaultNumberDao = new DefaultNumberDaoImpl(this);
                }

                return this.defaultNumberDao;
            }
        }
    }

    @Override
    public InternetPackageDao internetPackageDao() {
        if(this.internetPackageDao != null) {
            return this.internetPackageDao;
        } else {
            synchronized(this) {
                if(this.internetPackageDao == null) {
                    this.internetPackageDao = new InternetPackageDaoImpl(this);
                }

                return this.internetPackageDao;
            }
        }
    }

    @Override
    public ActivePackageDao activePackageDao() {
        if(this.activePackageDao != null) {
            return this.activePackageDao;
        } else {
            synchronized(this) {
                if(this.activePackageDao == null) {
                    this.activePackageDao = new ActivePackageDaoImpl(this);
                }

                return this.activePackageDao;
            }
        }
    }

    @Override
    public AppUsageDao appUsageDao() {
        if(this.appUsageDao != null) {
            return this.appUsageDao;
        } else {
            synchronized(this) {
                if(this.appUsageDao == null) {
                    this.appUsageDao = new AppUsageDaoImpl(this);
                }

                return this.appUsageDao;
            }
        }
    }

    @Override
    public TransactionHistoryDao transactionHistoryDao() {
        if(this.transactionHistoryDao != null) {
            return this.transactionHistoryDao;
        } else {
            synchronized(this) {
                if(this.transactionHistoryDao == null) {
                    this.transactionHistoryDao = new TransactionHistoryDaoImpl(this);
                }

                return this.transactionHistoryDao;
            }
        }
    }

    @Override
    public UsageHistoryDao usageHistoryDao() {
        if(this.usageHistoryDao != null) {
            return this.usageHistoryDao;
        } else {
            synchronized(this) {
                if(this.usageHistoryDao == null) {
                    this.usageHistoryDao = new UsageHistoryDaoImpl(this);
                }

                return this.usageHistoryDao;
            }
        }
    }
}
