/*
 * Static setters write three dependencies into TransactionHistoryDialog's public fields, one field
 * per method. transactionHistoryDao and the adapter must be set before onViewCreated, which
 * observes the DAO and installs the adapter.
 */
package ir.meldedex.datausage.ui.main.dialog;

import ir.meldedex.datausage.repository.room.PhoneNumberDao;
import ir.meldedex.datausage.repository.room.TransactionHistoryDao;

public final class TransactionHistoryDialogInjector {

    public static void injectTransactionHistoryDao(TransactionHistoryDialog historyDialog,
                                                   TransactionHistoryDao transactionHistoryDao) {
        historyDialog.transactionHistoryDao = transactionHistoryDao;
    }

    public static void injectPhoneNumberDao(TransactionHistoryDialog historyDialog, PhoneNumberDao phoneNumberDao) {
        historyDialog.phoneNumberDao = phoneNumberDao;
    }

    /**
     * This single adapter instance is reused for every list update the dialog receives.
     */
    public static void injectAllPackageAdapter(TransactionHistoryDialog historyDialog,
                                               TransactionHistoryAdapter packageAdapter) {
        historyDialog.allPackageAdapter = packageAdapter;
    }
}
