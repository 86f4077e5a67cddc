package ir.meldedex.datausage;

/**
 * Error handler for the midnight reset timer. It only prints the stack trace.
 */
final class ResetErrorLogger<T> implements f.b.o.d_2<Throwable> {
    public static final ResetErrorLogger INSTANCE = new ResetErrorLogger();

    ResetErrorLogger() {
    }

    @Override
    public final void a(Throwable th) {
        th.printStackTrace();
    }
}
