/*
 * Static setters that assign the fragment's three public @Inject fields directly: the
 * usage-history DAO, the phone-number DAO and the history adapter. They perform no null checks and
 * no other work.
 */
package ir.meldedex.datausage.ui.main.dialog;

import ir.meldedex.datausage.repository.room.PhoneNumberDao;
import ir.meldedex.datausage.repository.room.UsageHistoryDao;

public final class UsageHistoryDialogFragmentInjector {
    public static void injectUsageHistoryDao(UsageHistoryDialogFragment f, UsageHistoryDao dao) {
        f.usageHistoryDao = dao;
    }

    public static void injectPhoneNumberDao(UsageHistoryDialogFragment f, PhoneNumberDao dao) {
        f.phoneNumberDao = dao;
    }

    public static void injectUsageHistoryAdapter(UsageHistoryDialogFragment f, UsageHistoryAdapter dao) {
        f.usageHistoryAdapter = dao;
    }
}
