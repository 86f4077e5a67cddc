/*
 * Two static setters give a BuyChargeFragment its view-model factory and phone number DAO; they
 * hold nothing themselves and may run in either order.
 */
package ir.meldedex.datausage.ui.main.view_pager;

import androidx.lifecycle.ViewModelProvider;

import ir.meldedex.datausage.repository.room.PhoneNumberDao;

/**
 * Injects objects into {@link BuyChargeFragment}.
 */
public final class BuyChargeFragmentMembersInjector {

    /**
     * Injects dependencies into the fields of {@code instance}.
     */
    public static void injectViewModelFactory(
            BuyChargeFragment instance, ViewModelProvider.Factory viewModelFactory) {
        // Each setter is a plain field assignment, so the fields must stay visible within this
        // package. A later call overwrites the earlier value.
        instance.viewModelFactory = viewModelFactory;
    }

    /**
     * Injects dependencies into the fields of {@code instance}.
     */
    public static void injectPhoneNumberDao(
            BuyChargeFragment instance, PhoneNumberDao phoneNumberDao) {
        // A null instance throws NullPointerException; a null DAO is stored without complaint.
        instance.phoneNumberDao = phoneNumberDao;
    }
}
