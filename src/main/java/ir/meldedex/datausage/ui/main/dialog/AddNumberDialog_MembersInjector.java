/*
 * Assigns the two DAO fields of an AddNumberDialog directly, which is why those fields are public;
 * both must run before the dialog's confirm button is used.
 */
package ir.meldedex.datausage.ui.main.dialog;

import ir.meldedex.datausage.repository.room.DefaultNumberDao;
import ir.meldedex.datausage.repository.room.PhoneNumberDao;

public final class AddNumberDialog_MembersInjector  {
  public static void injectPhoneNumberDao(AddNumberDialog instance, PhoneNumberDao phoneNumberDao) {
    instance.phoneNumberDao = phoneNumberDao;
  }

  public static void injectDefaultNumberDao(AddNumberDialog instance,
      DefaultNumberDao defaultNumberDao) {
    instance.defaultNumberDao = defaultNumberDao;
  }
}
