/*
 * Holds one mutable list of internet packages for as long as the view model lives.
 */
package ir.meldedex.datausage.ui.main.view_pager;

import androidx.lifecycle.ViewModel;

import java.util.ArrayList;

import javax.inject.Inject;

import ir.meldedex.datausage.repository.room.InternetPackage;

public final class ItemsViewModel extends ViewModel {

    private ArrayList<InternetPackage> items = new ArrayList<>();

    @Inject
    public ItemsViewModel() {
    }

    /**
     * Returns the list itself, so callers add and remove items on the shared instance.
     */
    public final ArrayList<InternetPackage> getItems() {
        return items;
    }
}
