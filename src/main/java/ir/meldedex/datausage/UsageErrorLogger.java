/*
 * Prints the stack trace of an error from AppService's DataUsage notification subscription;
 * AppService passes the shared INSTANCE.
 */
package ir.meldedex.datausage;

final class UsageErrorLogger<T> implements io.reactivex.functions.Consumer<Throwable> {
    public static final UsageErrorLogger INSTANCE = new UsageErrorLogger();

    UsageErrorLogger() {
    }

    @Override
    public final void accept(Throwable th) {
        th.printStackTrace();
    }
}
