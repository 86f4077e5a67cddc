/*
 * The error handler for DataUsageViewModel's usage subscription; it prints the throwable's stack
 * trace.
 */
package ir.meldedex.datausage.ui.main.view_pager;

final class ThrowableLoggerThree<T> implements io.reactivex.functions.Consumer<Throwable> {
    public static final ThrowableLoggerThree INSTANCE;

    @Override
    public final void accept(Throwable throwable) {
        throwable.printStackTrace();
    }

    static {
        // One stateless instance, created when the class loads and shared by every use.
        ThrowableLoggerThree instance = new ThrowableLoggerThree();
        INSTANCE = instance;
    }
}
