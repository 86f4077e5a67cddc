/*
 * Dialog where the user picks a saved phone number, sees its operator, types an amount and starts
 * an online top-up. Two LiveData sources from PhoneNumberDao keep the drop-down list and the
 * current selection in step. selectNumber is the one place that changes selectedNumber and
 * refreshes the shown number and operator. pay() reads that selection and the price field, and the
 * view model's top-up result, observed in onViewCreated, decides whether the payment page opens or
 * a message is shown.
 */
package ir.meldedex.datausage.ui.main.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.smm.datausage.R;

import ir.meldedex.datausage.ResourceIds;
import ir.meldedex.datausage.base.BaseActivity;
import ir.meldedex.datausage.base.BaseDialogFragment;
import ir.meldedex.datausage.model.FormatHelper;
import ir.meldedex.datausage.model.Resource;
import ir.meldedex.datausage.model.ResourceStatus;
import ir.meldedex.datausage.repository.model.TopUpResponse;
import ir.meldedex.datausage.repository.room.DefaultNumberDao;
import ir.meldedex.datausage.repository.room.PhoneNumber;
import ir.meldedex.datausage.repository.room.PhoneNumberDao;
import ir.meldedex.datausage.ui.main.MainActivity;
import ir.meldedex.datausage.ui.main.view_pager.ChargeViewModel;
import ir.meldedex.datausage.ui.main.view_pager.PhoneNumberAdapter;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import retrofit2.Response;

/**
 * A direct top-up of an amount the user types, for the chosen number's operator. It is paid
 * online as TopUpDialogFragment pays a top-up: ChargeViewModel.buyCharge, then the returned
 * payment page in a Custom Tab.
 */
public final class BuyChargeDialog extends BaseDialogFragment {

    /**
     * The smallest and largest amount the dialog accepts, as SearchDialog accepts a typed amount.
     */
    private static final int MIN_PRICE = 500;
    private static final int MAX_PRICE = 200000;

    /**
     * Shown in the number row whenever no number is selected; selectNumber shows it at the smaller
     * text size.
     */
    private static final String NO_NUMBER = "\u0634\u0645\u0627\u0631\u0647 \u0648\u0627\u0631\u062f \u06a9\u0646\u06cc\u062f ...";

    /**
     * The four fields are assigned directly by BuyChargeDialogInjector, so they stay public.
     */
    @Inject
    public ViewModelProvider.Factory viewModelFactory;

    /**
     * Injected but not read by this dialog.
     */
    @Inject
    public DefaultNumberDao defaultNumberDao;

    /**
     * Source of the observed list of saved numbers and of the default number.
     */
    @Inject
    public PhoneNumberDao phoneNumberDao;

    /**
     * The adapter gets its items and click listener in setupPhoneNumbers each time the view is
     * built.
     */
    @Inject
    public PhoneNumberAdapter phoneNumberAdapter;

    /**
     * Set in onCreate; pay() and the result observer both work through it.
     */
    public ChargeViewModel mViewModel;

    /**
     * Set in onCreateView; selectNumber and showOperator return early while it is null.
     */
    private View rootView;

    /**
     * Null until the default number arrives or the user picks one; pay() stops with a toast while
     * it is null.
     */
    private PhoneNumber selectedNumber;

    /**
     * Set while the saved list is empty, so a tap on the number row opens AddNumberDialog.
     */
    private boolean needToAddNumber;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to this dialog, so the view model and its pending top-up result live as long as
        // the dialog does. viewModelFactory must already be injected at this point.
        mViewModel = ViewModelProviders.of(this, viewModelFactory).get(ChargeViewModel.class);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Full width with a transparent background, so the layout's own card is the frame.
        Dialog dialog = getDialog();
        if (dialog != null) {
            // onResume runs each time the dialog becomes visible, so this sizing is applied again
            // after every return.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Not attached to the container; the dialog fragment attaches the returned view itself.
        rootView = inflater.inflate(R.layout.buy_charge_dialog, container, false);

        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams attributes = window.getAttributes();
                if (attributes != null) {
                    // Gives the dialog window its enter and exit animation style.
                    attributes.windowAnimations = R.style.MyAnimation_Window;
                }
            }
            // Lets back and outside touches cancel the dialog.
            dialog.setCancelable(true);
        }

        // A tap outside the card closes the dialog.
        RelativeLayout root = rootView.findViewById(ResourceIds.root);
        if (root != null) {
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // On a fresh dialog no number is selected yet, so this first pass shows the no-operator
        // state with the logo hidden.
        showOperator();

        view.findViewById(ResourceIds.txt_payOnline).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay();
            }
        });

        // LOADING shows the activity's loader, SUCCESS and ERROR hide it. Status "Success" opens
        // the payment page and closes the dialog; any other status shows the server's message.
        mViewModel.getTopUpResult().observe(getViewLifecycleOwner(), new Observer<Resource<Response<TopUpResponse>>>() {
            @Override
            public void onChanged(Resource<Response<TopUpResponse>> result) {
                // The status checks are separate ifs, but a result has only one status, so only
                // one branch acts.
                if (result.getStatus() == ResourceStatus.LOADING) {
                    showLoading(true);
                }
                if (result.getStatus() == ResourceStatus.SUCCESS) {
                    showLoading(false);
                    Response<TopUpResponse> response = result.getData();
                    // Only a successful HTTP response is looked at further; for any other one the
                    // loader is hidden and nothing more happens.
                    if (response != null && response.isSuccessful()) {
                        TopUpResponse body = response.body();
                        // All three conditions must hold to open the payment page, and the status
                        // comparison is case-sensitive.
                        if (body != null && "Success".equals(body.getStatus()) && body.getPaymentInfo() != null) {
                            new CustomTabsIntent.Builder().build()
                                    .launchUrl(requireContext(), Uri.parse(body.getPaymentInfo().getUrl()));
                            // Closes the dialog once the page has been launched.
                            dismiss();
                        } else {
                            Toast.makeText(getContext(), body != null ? body.getErrorMessage() : null,
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                }
                if (result.getStatus() == ResourceStatus.ERROR) {
                    // A failed request shows the generic web-service message, not a server
                    // message.
                    Toast.makeText(getContext(), getString(R.string.web_service_error), Toast.LENGTH_LONG).show();
                    showLoading(false);
                }
            }
        });

        // Registers the number observers; their values arrive once the view lifecycle starts, and
        // each updates the selection through selectNumber.
        setupPhoneNumbers(view);
    }

    /**
     * The number row and its drop-down list of saved numbers, as in TopUpDialogFragment. The
     * default number is picked first; any saved number can be picked instead.
     */
    private void setupPhoneNumbers(final View view) {
        // Holds the drop-down list and the add-number row; several listeners below show or hide
        // it.
        final LinearLayout extra = view.findViewById(ResourceIds.ln_extera);
        final TextView selectedView = view.findViewById(ResourceIds.selectedPhoneNumber);

        view.findViewById(ResourceIds.ln_phoneNumber).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (needToAddNumber) {
                    new AddNumberDialog().show(getParentFragmentManager(), "s");
                }
                // Toggles the list: any state other than VISIBLE becomes VISIBLE, and VISIBLE
                // becomes GONE.
                extra.setVisibility(extra.getVisibility() != View.VISIBLE ? View.VISIBLE : View.GONE);
            }
        });

        // Returns false so the touch goes on to the views below; it only closes the list.
        FrameLayout touch = view.findViewById(ResourceIds.touch);
        if (touch != null) {
            touch.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (extra.getVisibility() == View.VISIBLE) {
                        extra.setVisibility(View.GONE);
                    }
                    return false;
                }
            });
        }

        // Later updates change this same list in place and then notify the adapter, instead of
        // calling setItems again.
        final List<PhoneNumber> phoneNumbers = new ArrayList<>();
        RecyclerView list = view.findViewById(ResourceIds.rv_phoneNumber);
        list.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        phoneNumberAdapter.setItems(phoneNumbers);
        list.setAdapter(phoneNumberAdapter);
        // Picking a row closes the list and makes that number the selection for this dialog; it
        // does not change the stored default.
        phoneNumberAdapter.setOnItemClickListener(new PhoneNumberAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(PhoneNumber item, View itemView) {
                extra.setVisibility(View.GONE);
                selectNumber(item);
            }
        });

        phoneNumberDao.getPhoneNumbers().observe(getViewLifecycleOwner(), new Observer<List<PhoneNumber>>() {
            @Override
            public void onChanged(List<PhoneNumber> numbers) {
                // Cleared first so that removed numbers disappear; a null list counts as empty.
                phoneNumbers.clear();
                if (numbers != null) {
                    phoneNumbers.addAll(numbers);
                }
                // With no saved numbers the selection is dropped, and a tap on the number row then
                // opens AddNumberDialog.
                needToAddNumber = phoneNumbers.isEmpty();
                if (needToAddNumber) {
                    selectNumber(null);
                }
                phoneNumberAdapter.notifyDataSetChanged();
            }
        });

        phoneNumberDao.getDefaultNumber().observe(getViewLifecycleOwner(), new Observer<PhoneNumber>() {
            @Override
            public void onChanged(PhoneNumber number) {
                // Only a real default closes the list; a null default still clears the selection
                // through selectNumber.
                if (number != null) {
                    extra.setVisibility(View.GONE);
                }
                selectNumber(number);
            }
        });

        view.findViewById(ResourceIds.ln_addNewNumber).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AddNumberDialog().show(getParentFragmentManager(), "s");
            }
        });

        // Shows the placeholder before any observer has delivered a number.
        if (selectedView != null && selectedNumber == null) {
            selectedView.setText(NO_NUMBER);
        }
    }

    /**
     * Null shows the placeholder at 10sp; a number is shown at 18sp. Either way the operator
     * display is refreshed.
     */
    private void selectNumber(PhoneNumber number) {
        selectedNumber = number;
        // The field has already been updated before this return, so pay() sees the new number even
        // when there is no view.
        if (rootView == null) {
            return;
        }
        TextView selectedView = rootView.findViewById(ResourceIds.selectedPhoneNumber);
        if (number != null) {
            // The stored number is shown with its digits converted to Persian.
            selectedView.setText(FormatHelper.format(number.getPhoneNumber()));
            selectedView.setTextSize(18f);
        } else {
            selectedView.setText(NO_NUMBER);
            selectedView.setTextSize(10f);
        }
        showOperator();
    }

    /**
     * The logo and name of the chosen number's operator: 5 Irancell, 6 MCI, 7 Rightel. Without a
     * number, or for another operator, the logo is hidden.
     */
    private void showOperator() {
        if (rootView == null) {
            return;
        }
        ImageView logo = rootView.findViewById(ResourceIds.img_logo);
        TextView title = rootView.findViewById(ResourceIds.txt_title);
        // A null selection and a null operator both map to 0, which takes the default branch.
        int operator = selectedNumber != null && selectedNumber.getOperator() != null ? selectedNumber.getOperator() : 0;
        switch (operator) {
            case 5:
                logo.setImageResource(R.drawable.irancell_selected);
                logo.setVisibility(View.VISIBLE);
                title.setText("\u0627\u06cc\u0631\u0627\u0646\u0633\u0644");
                break;
            case 6:
                logo.setImageResource(R.drawable.mci_selected);
                logo.setVisibility(View.VISIBLE);
                title.setText("\u0647\u0645\u0631\u0627\u0647 \u0627\u0648\u0644");
                break;
            case 7:
                logo.setImageResource(R.drawable.rightel_selected);
                logo.setVisibility(View.VISIBLE);
                title.setText("\u0631\u0627\u06cc\u062a\u0644");
                break;
            default:
                // INVISIBLE rather than GONE keeps the logo's space, so the title does not move.
                logo.setVisibility(View.INVISIBLE);
                title.setText("\u0634\u0627\u0631\u0698 \u062f\u0644\u062e\u0648\u0627\u0647");
        }
    }

    /**
     * Refuses a missing number, an operator it cannot tell, or an amount outside 500..200000;
     * otherwise asks for a top-up with the operator codes TopUpDialogFragment uses.
     */
    private void pay() {
        if (selectedNumber == null) {
            Toast.makeText(getContext(), "\u0644\u0637\u0641\u0627 \u0634\u0645\u0627\u0631\u0647 \u0645\u0648\u0628\u0627\u06cc\u0644 \u062e\u0648\u062f \u0631\u0627 \u0648\u0627\u0631\u062f \u06a9\u0646\u06cc\u062f",
                    Toast.LENGTH_LONG).show();
            return;
        }
        String operator;
        // Uses the same 5, 6, 7 codes as showOperator and turns them into the operator strings the
        // request needs. A null or unknown code stops here with a toast.
        int code = selectedNumber.getOperator() != null ? selectedNumber.getOperator() : 0;
        switch (code) {
            case 5:
                operator = "MTN";
                break;
            case 6:
                operator = "MCI";
                break;
            case 7:
                operator = "RTL";
                break;
            default:
                Toast.makeText(getContext(), "\u0627\u067e\u0631\u0627\u062a\u0648\u0631 \u0627\u06cc\u0646 \u0634\u0645\u0627\u0631\u0647 \u0634\u0646\u0627\u062e\u062a\u0647 \u0646\u0634\u062f",
                        Toast.LENGTH_LONG).show();
                return;
        }

        EditText priceView = rootView.findViewById(ResourceIds.edt_price);
        // Accepts Persian or Arabic-Indic digits and thousands commas; a typed "12,500" becomes
        // "12500" and parses to 12500.
        String text = FormatHelper.toEnglishNumber(priceView.getText().toString()).replace(",", "").trim();
        int price;
        try {
            price = Integer.parseInt(text);
        } catch (NumberFormatException e) {
            // Empty or non-numeric text, and anything too large for int, becomes -1, which the
            // range check below rejects.
            price = -1;
        }
        // Both bounds are inclusive: 500 and 200000 pass, while 499 and 200001 fail.
        if (price < MIN_PRICE || price > MAX_PRICE) {
            // The message is built with ASCII numbers and converted afterwards, so the bounds
            // appear in Persian digits.
            priceView.setError(FormatHelper.format("\u0645\u0628\u0644\u063a \u0628\u0627\u06cc\u062f \u0628\u06cc\u0646 "
                    + MIN_PRICE + " \u062a\u0627 " + MAX_PRICE + " \u062a\u0648\u0645\u0627\u0646 \u0628\u0627\u0634\u062f"));
            return;
        }
        // Rebuilt from the parsed int, so commas, spaces and Persian digits never reach the
        // request; " 12,500 " is sent as "12500".
        String amount = String.valueOf(price);

        // The outcome arrives later through the result observer set up in onViewCreated, not as a
        // return value of this call.
        mViewModel.buyCharge(
                operator,
                amount,
                selectedNumber.getPhoneNumber(),
                "",
                "YOUR_API_KEY",
                "datausage://payment.example/topup",
                "Mellat",
                "True",
                "Android",
                "json",
                "get");

        // Logged as soon as the request starts, whatever its outcome; the event records the
        // amount, the operator and the number.
        Bundle bundle = new Bundle();
        bundle.putString("charge_type", "top_up");
        bundle.putString("charge_price", amount);
        bundle.putString("operator", operator);
        bundle.putString("cellphone", selectedNumber.getPhoneNumber());
        BaseActivity activity = getListener();
        // The event is skipped when there is no host activity or that activity has no analytics
        // instance.
        if (activity != null) {
            FirebaseAnalytics analytics = activity.getAnalytics();
            if (analytics != null) {
                analytics.logEvent("charge_to_buy_online", bundle);
            }
        }
    }

    /**
     * Only a MainActivity host has the loader; under any other host the loading states show
     * nothing.
     */
    private void showLoading(boolean show) {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).showLoading(show);
        }
    }
}
