package ir.meldedex.datausage;

/**
 * Error handler for the usage subscription. It only prints the stack trace.
 */
final class UsageErrorLogger<T> implements f.b.o.d_2<Throwable> {
    public static final UsageErrorLogger INSTANCE = new UsageErrorLogger();

    UsageErrorLogger() {
    }

    @Override
    public final void a(Throwable th) {
        th.printStackTrace();
    }
}
