/*
 * Prints the stack trace of an error from AppService's midnight reset subscription; AppService
 * passes the shared INSTANCE.
 */
package ir.meldedex.datausage;

final class ResetErrorLogger<T> implements io.reactivex.functions.Consumer<Throwable> {
    public static final ResetErrorLogger INSTANCE = new ResetErrorLogger();

    ResetErrorLogger() {
    }

    @Override
    public final void accept(Throwable th) {
        th.printStackTrace();
    }
}
