/*
 * Shows a dialog where the user types a mobile number, rewrites the typed digits as they arrive,
 * guesses operator and pay type from the number to update the operator images and radio buttons,
 * and on confirm saves the number and a default-number row to the database. The text watcher and
 * selectOperator share one PhoneNumber instance that is filled in place, and the confirm handler
 * completes it with pay type and number before two inserts run on the io scheduler. Both DAO
 * fields must be injected before confirm is pressed, and every view lookup goes through
 * dialogView, which onCreateView sets.
 */
package ir.meldedex.datausage.ui.main.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.smm.datausage.R;

import java.util.HashMap;

import javax.inject.Inject;

import io.reactivex.schedulers.Schedulers;
import ir.meldedex.datausage.ResourceIds;
import ir.meldedex.datausage.base.BaseDialogFragment;
import ir.meldedex.datausage.model.FormatHelper;
import ir.meldedex.datausage.model.PhoneClassifier;
import ir.meldedex.datausage.repository.room.DefaultNumber;
import ir.meldedex.datausage.repository.room.DefaultNumberDao;
import ir.meldedex.datausage.repository.room.PhoneNumber;
import ir.meldedex.datausage.repository.room.PhoneNumberDao;

/**
 * Dialog for adding mobile number to database;
 */
public final class AddNumberDialog extends BaseDialogFragment {
    private HashMap cache;

    private View dialogView;

    /**
     * Single record built up in place: selectOperator sets its operator on each text change, and
     * the confirm handler sets its pay type and number just before inserting it; the pay type
     * keeps its starting value if neither radio button is checked.
     */
    private PhoneNumber phoneNumber = new PhoneNumber("", 0, 0);


    /**
     * Public so AddNumberDialog_MembersInjector can assign it; used on confirm to insert the
     * number.
     */
    @Inject
    public PhoneNumberDao phoneNumberDao;

    /**
     * Public for the same injector; used on confirm to store the entered number as a DefaultNumber
     * row.
     */
    @Inject
    public DefaultNumberDao defaultNumberDao;


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    /**
     * Runs each time the dialog becomes visible and stretches its window to full width with
     * content height, which the window setup in onCreateView does not do.
     */
    @Override
    public void onStart() {
        super.onStart();
        final Dialog dialog = getDialog();
        if (dialog != null) {
            // a missing window fails with a NullPointerException
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * Inflates the layout and wires three listeners: the text watcher on the number field, the
     * confirm click, and a click on the root layout that closes the dialog.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        dialogView = inflater.inflate(R.layout.add_new_number_dialog, container, false);

        // A transparent window background leaves only the inflated layout's own background
        // visible.
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            if (window != null)
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // Applies the shared window animation style to the dialog's window.
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            if (window != null) {
                WindowManager.LayoutParams lp = window.getAttributes();
                if (lp != null)
                    lp.windowAnimations = R.style.MyAnimation_Window;
            }
        }

        // Lets the back key cancel the dialog.
        if (getDialog() != null)
            this.getDialog().setCancelable(true);

        if (dialogView != null) {
            EditText edt_phoneNumber = dialogView.findViewById(ResourceIds.edt_phoneNumber);
            if (edt_phoneNumber != null) {
                edt_phoneNumber.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (dialogView != null) {
                            EditText dialogView_ = dialogView.findViewById(ResourceIds.edt_phoneNumber);
                            if (dialogView_ != null)
                                dialogView_.removeTextChangedListener(this);
                        }

                        // Rewrites the whole field with its text passed through
                        // FormatHelper.toPersianNumber; the confirm handler's prefix check relies
                        // on the field holding text in this converted form.
                        if (dialogView != null) {
                            EditText dialogView_ = dialogView.findViewById(ResourceIds.edt_phoneNumber);
                            if (dialogView_ != null) {
                                EditText dialogView__ = dialogView.findViewById(ResourceIds.edt_phoneNumber);
                                dialogView_.setText(FormatHelper.toPersianNumber(String.valueOf(dialogView__ != null ? dialogView__.getText() : null)));
                            }
                        }

                        // setText moves the cursor back to the start, so it is placed at the end
                        // of the new text to let typing continue where it left off; after
                        // rewriting a 4-character entry the selection is set to index 4.
                        if (dialogView != null) {
                            EditText dialogView_ = dialogView.findViewById(ResourceIds.edt_phoneNumber);
                            if (dialogView_ != null) {
                                EditText dialogView_2 = dialogView.findViewById(ResourceIds.edt_phoneNumber);
                                Integer i = dialogView_2 != null && dialogView_2.getText() != null
                                        ? dialogView_2.getText().length() : null;
                                if (i != null)
                                    dialogView_.setSelection(i);
                                else
                                    throw new NullPointerException();
                            }
                        }

                        if (dialogView != null) {
                            EditText dialogView_ = dialogView.findViewById(ResourceIds.edt_phoneNumber);
                            if (dialogView_ != null)
                                dialogView_.addTextChangedListener(this);
                        }

                        // With more than two characters the number is classified and its operator
                        // and pay type shown; at two or fewer both are reset to 0, so a
                        // 2-character entry clears all operator images and checks rg_etebari while
                        // a 3-character entry is classified.
                        EditText dialogView_ = dialogView != null ? dialogView.findViewById(ResourceIds.edt_phoneNumber) : null;
                        Integer i = dialogView_ != null && dialogView_.getText() != null
                                ? dialogView_.getText().length() : null;
                        if (i != null) {
                            if (i > 2) {
                                EditText dialogView__ = dialogView != null ? dialogView.findViewById(ResourceIds.edt_phoneNumber) : null;
                                // PhoneClassifier receives the field text in the converted form
                                // written above, not the raw keystrokes.
                                PhoneNumber phone = PhoneClassifier.classifyPhone(String.valueOf(dialogView__ != null ? dialogView__.getText() : null));

                                selectOperator(phone.getOperator());
                                selectContractType(phone.getPayType());
                            } else {
                                selectOperator(0);
                                selectContractType(0);
                            }
                        } else
                            throw new NullPointerException();
                    }
                });
            }
        }


        if (dialogView != null) {
            TextView txt_confirm = dialogView.findViewById(ResourceIds.txt_confirm);
            if (txt_confirm != null) {
                txt_confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        EditText dialogView_ = dialogView != null ? dialogView.findViewById(ResourceIds.edt_phoneNumber) : null;
                        if (String.valueOf(dialogView_ != null ? dialogView_.getText() : null).length() >= 11) {
                            EditText dialogView__ = dialogView != null ? dialogView.findViewById(ResourceIds.edt_phoneNumber) : null;
                            Boolean startsWith09 = dialogView__ != null && dialogView__.getText() != null
                                    ? dialogView__.getText().toString().startsWith(FormatHelper.toPersianNumber("09")) : null;
                            if (startsWith09) {
                                // Pay type 8 when rg_daemi is checked, otherwise 9 when rg_etebari
                                // is checked; with neither checked the record keeps whatever pay
                                // type it already had.
                                RadioButton rg_daemi = dialogView != null ? dialogView.findViewById(ResourceIds.rg_daemi) : null;
                                if (rg_daemi != null && rg_daemi.isChecked()) {
                                    phoneNumber.setPayType(8);
                                } else {
                                    RadioButton rg_etebari = dialogView != null ? dialogView.findViewById(ResourceIds.rg_etebari) : null;
                                    if (rg_etebari != null && rg_etebari.isChecked())
                                        phoneNumber.setPayType(9);
                                }

                                // The stored number is the field text passed through
                                // FormatHelper.toEnglishNumber rather than the text as shown in
                                // the field.
                                EditText edt_phoneNumber = dialogView != null ? dialogView.findViewById(ResourceIds.edt_phoneNumber) : null;
                                String number = FormatHelper
                                        .toEnglishNumber(String.valueOf(edt_phoneNumber != null ? edt_phoneNumber.getText() : null));
                                if (number == null)
                                    throw new NullPointerException();
                                phoneNumber.setPhoneNumber(number);
                                // Both inserts run on the io scheduler and are not awaited: the
                                // success callbacks do nothing and the error callbacks only print
                                // the stack trace, so the dialog gets no result from either
                                // insert.
                                phoneNumberDao.insert(phoneNumber).subscribeOn(Schedulers.io())
                                        .subscribe(NoOpAction.INSTANCE, ErrorPrinter.INSTANCE);

                                // Writes a DefaultNumber built from the fixed values 1 and true
                                // plus the same number just set on the record.
                                defaultNumberDao.insert(new DefaultNumber(1, phoneNumber.getPhoneNumber(), true))
                                        .subscribeOn(Schedulers.io())
                                        .subscribe(NoOpCompletion.INSTANCE, CompletionErrorPrinter.INSTANCE);

                                // Dismisses at once, before either insert has finished; the return
                                // skips the error step below.
                                dismiss();
                                return;
                            }
                        }

                        // Reached for any text that fails the length or prefix check; shows an
                        // error message on the number field and leaves the dialog open.
                        if (dialogView != null) {
                            EditText edt_phoneNumber = dialogView.findViewById(ResourceIds.edt_phoneNumber);
                            if (edt_phoneNumber != null)
                                edt_phoneNumber.setError("\u0634\u0645\u0627\u0631\u0647 \u0635\u062d\u06cc\u062d \u0646\u06cc\u0633\u062a");
                        }
                    }
                });
            }
        }


        // A click on the root layout closes the dialog without saving.
        if (dialogView != null) {
            RelativeLayout root = dialogView.findViewById(ResourceIds.root);
            if (root != null) {
                root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        dismiss();
                    }
                });
            }
        }

        return dialogView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Stores the operator code in phoneNumber first, then shows it on the three operator images:
     * codes 5, 6 and 7 each mark one image selected and the other two unselected, 0 marks all
     * three unselected, and any other code changes only the stored value.
     */
    public final void selectOperator(int operator) {
        phoneNumber.setOperator(operator);
        switch (operator) {
            case 5:
                if (dialogView != null) {
                    ImageView dialogView_ = dialogView.findViewById(ResourceIds.img_irancell);
                    if (dialogView_ != null)
                        dialogView_.setImageResource(R.drawable.irancell_selected);
                }
                if (dialogView != null) {
                    ImageView dialogView_ = dialogView.findViewById(ResourceIds.img_mci);
                    if (dialogView_ != null)
                        dialogView_.setImageResource(R.drawable.mci_unelected);
                }
                if (dialogView != null) {
                    ImageView dialogView_ = dialogView.findViewById(ResourceIds.img_rightel);
                    if (dialogView_ != null)
                        dialogView_.setImageResource(R.drawable.rightel_unselected);
                }
                break;
            case 6:
                if (dialogView != null) {
                    ImageView dialogView_ = dialogView.findViewById(ResourceIds.img_irancell);
                    if (dialogView_ != null)
                        dialogView_.setImageResource(R.drawable.irancell_unselected);
                }
                if (dialogView != null) {
                    ImageView dialogView_ = dialogView.findViewById(ResourceIds.img_mci);
                    if (dialogView_ != null)
                        dialogView_.setImageResource(R.drawable.mci_selected);
                }
                if (dialogView != null) {
                    ImageView dialogView_ = dialogView.findViewById(ResourceIds.img_rightel);
                    if (dialogView_ != null)
                        dialogView_.setImageResource(R.drawable.rightel_unselected);
                }
                break;
            case 7:
                if (dialogView != null) {
                    ImageView dialogView_ = dialogView.findViewById(ResourceIds.img_irancell);
                    if (dialogView_ != null)
                        dialogView_.setImageResource(R.drawable.irancell_unselected);
                }
                if (dialogView != null) {
                    ImageView dialogView_ = dialogView.findViewById(ResourceIds.img_mci);
                    if (dialogView_ != null)
                        dialogView_.setImageResource(R.drawable.mci_unelected);
                }
                if (dialogView != null) {
                    ImageView dialogView_ = dialogView.findViewById(ResourceIds.img_rightel);
                    if (dialogView_ != null) {
                        dialogView_.setImageResource(R.drawable.rightel_selected);
                    }
                }
                break;
            case 0:
                if (dialogView != null) {
                    ImageView dialogView_ = dialogView.findViewById(ResourceIds.img_irancell);
                    if (dialogView_ != null)
                        dialogView_.setImageResource(R.drawable.irancell_unselected);
                }
                if (dialogView != null) {
                    ImageView dialogView_ = dialogView.findViewById(ResourceIds.img_mci);
                    if (dialogView_ != null)
                        dialogView_.setImageResource(R.drawable.mci_unelected);
                }
                if (dialogView != null) {
                    ImageView dialogView_ = dialogView.findViewById(ResourceIds.img_rightel);
                    if (dialogView_ != null) {
                        dialogView_.setImageResource(R.drawable.rightel_unselected);
                    }
                }
        }
    }

    /**
     * Checks rg_daemi for 8 and rg_etebari for 0 or 9, and ignores other codes; unlike
     * selectOperator it writes nothing into phoneNumber, since the confirm handler reads the radio
     * buttons itself.
     */
    public final void selectContractType(int type) {
        switch (type) {
            case 8:
                if (dialogView != null) {
                    RadioButton dialogView_ = dialogView.findViewById(ResourceIds.rg_daemi);
                    if (dialogView_ != null)
                        dialogView_.setChecked(true);
                }
                break;
            case 0:
            case 9:
                if (dialogView != null) {
                    RadioButton dialogView_ = dialogView.findViewById(ResourceIds.rg_etebari);
                    if (dialogView_ != null)
                        dialogView_.setChecked(true);
                }
        }
    }

    @Override
    public void clearViewCache() {
        if (cache != null) {
            cache.clear();
        }
    }

    public final DefaultNumberDao getDefaultNumberDao() {
        return defaultNumberDao;
    }

    public final View getDialogView() {
        return dialogView;
    }

    public final PhoneNumber getPhoneNumber() {
        return phoneNumber;
    }

    public final PhoneNumberDao getPhoneNumberDao() {
        return phoneNumberDao;
    }
}
