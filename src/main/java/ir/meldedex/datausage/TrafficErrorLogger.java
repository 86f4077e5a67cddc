/*
 * Prints the stack trace of an error from AppService's per-second traffic subscription; AppService
 * passes the shared INSTANCE.
 */
package ir.meldedex.datausage;

final class TrafficErrorLogger<T> implements io.reactivex.functions.Consumer<Throwable> {
    public static final TrafficErrorLogger INSTANCE = new TrafficErrorLogger();

    TrafficErrorLogger() {
    }

    @Override
    public final void accept(Throwable th) {
        th.printStackTrace();
    }
}
