package ir.meldedex.datausage.ui.main.view_pager;

/**
 * Error handler for the package-value subscription. It only prints the stack trace.
 */
final class ThrowableLoggerOne<T> implements f.b.o.d_2<Throwable> {
    public static final ThrowableLoggerOne INSTANCE;

    @Override
    public final void a(Throwable throwable) {
        throwable.printStackTrace();
    }

    static {
        ThrowableLoggerOne instance = new ThrowableLoggerOne();
        INSTANCE = instance;
    }
}
