/*
 * The error handler for DataUsageViewModel's package-size subscription; it prints the throwable's
 * stack trace.
 */
package ir.meldedex.datausage.ui.main.view_pager;

final class ThrowableLoggerOne<T> implements io.reactivex.functions.Consumer<Throwable> {
    public static final ThrowableLoggerOne INSTANCE;

    @Override
    public final void accept(Throwable throwable) {
        throwable.printStackTrace();
    }

    static {
        // One stateless instance, created when the class loads and shared by every use.
        ThrowableLoggerOne instance = new ThrowableLoggerOne();
        INSTANCE = instance;
    }
}
