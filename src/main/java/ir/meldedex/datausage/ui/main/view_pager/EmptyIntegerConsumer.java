/*
 * Provides one shared Rx consumer that ignores any Integer it receives, a no-op success callback.
 */
package ir.meldedex.datausage.ui.main.view_pager;

final class EmptyIntegerConsumer<T> implements io.reactivex.functions.Consumer<Integer> {
    public static final EmptyIntegerConsumer INSTANCE = new EmptyIntegerConsumer();

    @Override
    public final void accept(Integer result) {
    }
}
