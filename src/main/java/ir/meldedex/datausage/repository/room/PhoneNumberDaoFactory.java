/*
 * Supplies PhoneNumberDao to the dependency graph by handing the provided database to
 * DatabaseModule.providePhoneNumberDao and turning a null result into a NullPointerException.
 * get() and the static method share this path, and create only wraps the constructor.
 */
package ir.meldedex.datausage.repository.room;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PhoneNumberDaoFactory implements Factory<PhoneNumberDao> {
    private final DatabaseModule module;
    private final Provider<AppDatabase> databaseProvider;

    public PhoneNumberDaoFactory(DatabaseModule module, final Provider<AppDatabase> databaseProvider) {
        this.module = module;
        this.databaseProvider = databaseProvider;
    }

    @Override
    public PhoneNumberDao get() {
        // The database is fetched from its provider on every call rather than held by the factory.
        return providePhoneNumberDao(module, databaseProvider.get());
    }

    public static PhoneNumberDao providePhoneNumberDao(DatabaseModule instance, AppDatabase feedDatabase) {
        PhoneNumberDao provided = instance.providePhoneNumberDao(feedDatabase);
        Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
        return provided;
    }

    public static PhoneNumberDaoFactory create(DatabaseModule module, final Provider<AppDatabase> databaseProvider) {
        return new PhoneNumberDaoFactory(module, databaseProvider);
    }
}
