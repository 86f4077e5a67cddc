package ir.meldedex.datausage.ui.main.view_pager;

/**
 * Success callback that discards the Integer result, so a finished delete does nothing.
 */
final class EmptyIntegerConsumer<T> implements f.b.o.d_2<Integer> {
    public static final EmptyIntegerConsumer INSTANCE = new EmptyIntegerConsumer();

    @Override
    public final void a(Integer result) {
    }
}
