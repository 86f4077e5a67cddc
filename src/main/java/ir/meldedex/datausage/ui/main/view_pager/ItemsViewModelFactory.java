/*
 * A single shared factory whose get() builds a new, empty ItemsViewModel on every call.
 */
package ir.meldedex.datausage.ui.main.view_pager;

public final class ItemsViewModelFactory implements dagger.internal.Factory<ItemsViewModel> {

  private static final ItemsViewModelFactory instance = new ItemsViewModelFactory();

  public static ItemsViewModelFactory getInstance() {
    return instance;
  }

  @Override
  public ItemsViewModel get() {
    return new ItemsViewModel();
  }
}
