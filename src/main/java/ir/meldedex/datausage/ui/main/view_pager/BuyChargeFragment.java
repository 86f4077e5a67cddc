/*
 * Shows three horizontal rows of fixed top-up amounts, one row per operator code (5, 6 and 7). The
 * row for the default phone number's operator comes first, with code 5 used when there is no
 * default number. onCreate builds the three price catalogues. onCreateView then attaches a
 * RecyclerView and ChargePriceAdapter to each row and subscribes to phoneNumberDao's default
 * number. Each emission calls updateOperator, which copies the catalogues into the row lists,
 * relabels and recolours the rows and refreshes the adapters. Tapping an amount opens the shared
 * TopUpDialogFragment with that price, and tapping a custom label opens a new BuyChargeDialog.
 */
package ir.meldedex.datausage.ui.main.view_pager;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.smm.datausage.R;

import ir.meldedex.datausage.ResourceIds;
import ir.meldedex.datausage.base.BaseFragment;
import ir.meldedex.datausage.repository.model.ChargePrice;
import ir.meldedex.datausage.repository.room.PhoneNumber;
import ir.meldedex.datausage.repository.room.PhoneNumberDao;
import ir.meldedex.datausage.ui.main.MainViewModel;
import ir.meldedex.datausage.ui.main.dialog.BuyChargeDialog;
import ir.meldedex.datausage.ui.main.dialog.TopUpDialogFragment;

import java.util.ArrayList;
import java.util.HashMap;

import javax.inject.Inject;

/**
 * Registers itself as the listener of all three adapters, so a tap in any row arrives at
 * onChargePriceClick with the tapped ChargePrice.
 */
public final class BuyChargeFragment extends BaseFragment
        implements ChargePriceAdapter.ChargePriceClickListener {
    /**
     * Optional map emptied by clearViewCache; nothing here requires it to exist.
     */
    private HashMap viewCache10;
    /**
     * Root of the inflated layout; every view lookup in this class goes through it, and the null
     * checks cover the time before onCreateView sets it.
     */
    private View rootView;
    /**
     * Must be injected before onCreate runs, because onCreate passes it to both view-model
     * providers.
     */
    @Inject
    public ViewModelProvider.Factory viewModelFactory;
    /**
     * Last default number delivered by the observer. It belongs to the fragment rather than the
     * view, so a recreated view can start from the operator seen before, before the database emits
     * again.
     */
    private PhoneNumber phoneNumber;
    /**
     * One adapter per row. They are created in onCreateView before the first updateOperator call,
     * which calls notifyDataSetChanged on all three.
     */
    private ChargePriceAdapter firstAdapter;
    private ChargePriceAdapter secondAdapter;
    private ChargePriceAdapter thirdAdapter;
    /**
     * Full catalogues of five amounts each, filled in onCreate and never shown directly;
     * updateOperator copies them into the row lists below.
     */
    private ArrayList<ChargePrice> rightelPrices = new ArrayList<>();
    private ArrayList<ChargePrice> mtnPrices = new ArrayList<>();
    private ArrayList<ChargePrice> mciPrices = new ArrayList<>();
    /**
     * Contents of rows one to three, handed to the adapters at construction and cleared and
     * refilled on every updateOperator call.
     */
    private ArrayList<ChargePrice> firstItems = new ArrayList<>();
    private ArrayList<ChargePrice> secondItems = new ArrayList<>();
    private ArrayList<ChargePrice> thirdItems = new ArrayList<>();
    @Inject public PhoneNumberDao phoneNumberDao;
    /**
     * One dialog instance for the whole life of the fragment, so repeated taps hand their prices
     * to the same dialog instead of creating new ones.
     */
    private final TopUpDialogFragment purchaser = new TopUpDialogFragment();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the view cache is dropped with the view; the catalogues and the stored phone number
        // stay for the next view.
        clearViewCache();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Falls back to 0 when no number has been stored yet. No case in updateOperator matches 0,
        // so on a first creation the rows start empty until the observer fires.
        int operator = 0;
        rootView = inflater.inflate(R.layout.fragment_buy_charge, container, false);
        // Orientation 0 is LinearLayoutManager.HORIZONTAL. Reverse layout starts the row from the
        // end edge, so with a left-to-right layout direction the first amount sits at the right.
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this.getContext(), 0, false);
        layoutManager1.setReverseLayout(true);
        View rv_charge_11 = rootView;
        if (rv_charge_11 != null) {
            RecyclerView recyclerView_1 = rv_charge_11.findViewById(ResourceIds.rv_charge1);
            if (recyclerView_1 != null) {
                recyclerView_1.setLayoutManager(layoutManager1);
            }
        }
        // Second row gets the same reversed horizontal setup with its own manager instance,
        // because one layout manager cannot be attached to two RecyclerViews.
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this.getContext(), 0, false);
        layoutManager2.setReverseLayout(true);
        View rv_charge_22 = rootView;
        if (rv_charge_22 != null) {
            RecyclerView recyclerView_2 = rv_charge_22.findViewById(ResourceIds.rv_charge2);
            if (recyclerView_2 != null) {
                recyclerView_2.setLayoutManager(layoutManager2);
            }
        }
        LinearLayoutManager layoutManager3 = new LinearLayoutManager(this.getContext(), 0, false);
        layoutManager3.setReverseLayout(true);
        View rv_charge_33 = rootView;
        if (rv_charge_33 != null) {
            RecyclerView recyclerView_3 = rv_charge_33.findViewById(ResourceIds.rv_charge3);
            if (recyclerView_3 != null) {
                recyclerView_3.setLayoutManager(layoutManager3);
            }
        }
        // Each adapter gets the fragment as its listener, so taps from every row reach
        // onChargePriceClick.
        secondAdapter = new ChargePriceAdapter(
                secondItems);
        secondAdapter.setListener(this);
        firstAdapter = new ChargePriceAdapter(
                firstItems);
        firstAdapter.setListener(this);
        thirdAdapter = new ChargePriceAdapter(
                thirdItems);
        thirdAdapter.setListener(this);
        // Each RecyclerView is looked up again in the same root, and its adapter is attached only
        // if the view is found.
        View rv_charge_11_2 = rootView;
        if (rv_charge_11_2 != null) {
            RecyclerView recyclerView_1 = rv_charge_11_2.findViewById(ResourceIds.rv_charge1);
            if (recyclerView_1 != null) {
                recyclerView_1.setAdapter(firstAdapter);
            }
        }
        View rv_charge_22_2  = rootView;
        if (rv_charge_22_2 != null) {
            RecyclerView recyclerView_1 = rv_charge_22_2.findViewById(ResourceIds.rv_charge2);
            if (recyclerView_1 != null) {
                recyclerView_1.setAdapter(secondAdapter);
            }
        }
        View rv_charge_33_2 = rootView;
        if (rv_charge_33_2 != null) {
            RecyclerView recyclerView_1 = rv_charge_33_2.findViewById(ResourceIds.rv_charge3);
            if (recyclerView_1 != null) {
                recyclerView_1.setAdapter(thirdAdapter);
            }
        }
        // On a recreated view the stored number gives the operator at once. A number whose
        // operator is null also falls back to 0.
        PhoneNumber currentNumber = this.phoneNumber;
        if (currentNumber != null) {
            Integer currentOperator = currentNumber.getOperator();
            if (currentOperator != null) {
                operator = currentOperator;
            }
        }
        // Must run after the three adapters exist, since updateOperator ends by refreshing all of
        // them.
        updateOperator(operator);
        // Observing with the view lifecycle owner ends the subscription when the view is
        // destroyed, and each onCreateView registers a fresh observer for its own views.
        phoneNumberDao.getDefaultNumber().observe(
                this.getViewLifecycleOwner(), new Observer<PhoneNumber>() {

                    @Override
                    public final void onChanged(PhoneNumber phoneNumber) {
                        // The number is stored before the rows update, so a later view recreation
                        // starts from it. With no default number, code 5 is used, giving the row
                        // order mtnPrices, mciPrices, rightelPrices.
                        storePhoneNumber(BuyChargeFragment.this, phoneNumber);
                        if (phoneNumber != null) {
                            updateOperator(phoneNumber.getOperator());
                        } else {
                            updateOperator(5);
                        }
                    }
                });
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Fills the three price rows and their labels so that the given operator
     * (5: Irancell/MTN, 6: MCI, 7: Rightel) is shown with the custom payment option.
     */
    public final void updateOperator(int operatorId) {
        // Every call clears all three rows first. An unknown operatorId, such as 0, reaches the
        // default branch and leaves every row empty, while the labels keep their previous text and
        // colours.
        firstItems.clear();
        secondItems.clear();
        thirdItems.clear();
        // Each known code puts its own catalogue in row one and the other two catalogues in rows
        // two and three: 5 gives mtn, mci, rightel; 6 gives mci, mtn, rightel; 7 gives rightel,
        // mci, mtn. In every case the non-empty custom label text and the pink tint go to the row
        // holding mtnPrices. The other two custom labels are blanked and tinted with their own
        // catalogue's price colour.
        switch (operatorId) {
            // Code 5 keeps the order mtn, mci, rightel. Each view is looked up afresh from
            // rootView, and a missing view or a null context throws NullPointerException, which
            // stops the update before the adapters are refreshed.
            case 5: {
                firstItems.addAll(mtnPrices);
                secondItems.addAll(mciPrices);
                thirdItems.addAll(rightelPrices);
                View rootView25 = this.rootView;
                TextView textView19;
                if (rootView25 != null) {
                    textView19 = rootView25.findViewById(ResourceIds.txt_operatorName2);
                } else {
                    textView19 = null;
                }
                if (textView19 == null) {
                    throw new NullPointerException();
                }
                // Row two holds mciPrices, so it gets the same name text that case 6 puts on row
                // one. Its custom label is blanked, and the label and arrow are tinted with the
                // mci price colour.
                textView19.setText("همراه اول");
                View rootView26 = this.rootView;
                TextView textView20;
                if (rootView26 != null) {
                    textView20 = rootView26.findViewById(ResourceIds.txt_buyCustom2);
                } else {
                    textView20 = null;
                }
                if (textView20 == null) {
                    throw new NullPointerException();
                }
                // Empty text leaves the view in place, and it still receives the click listener
                // that is set at the end of this method.
                textView20.setText("");
                View rootView27 = this.rootView;
                TextView textView21;
                if (rootView27 != null) {
                    textView21 = rootView27.findViewById(ResourceIds.txt_buyCustom2);
                } else {
                    textView21 = null;
                }
                if (textView21 == null) {
                    throw new NullPointerException();
                }
                // getContext returns null once the fragment is detached; this branch throws in
                // that case instead of skipping the tint.
                Context  context7 = this.getContext();
                if (context7 == null) {
                    throw new NullPointerException();
                }
                textView21.setTextColor(
                        ContextCompat.getColor(context7, R.color.text_color_mci_charge_price));
                View rootView28 = this.rootView;
                ImageView imageView6;
                if (rootView28 != null) {
                    imageView6 = rootView28.findViewById(ResourceIds.img_more2);
                } else {
                    imageView6 = null;
                }
                if (imageView6 == null) {
                    throw new NullPointerException();
                }
                Context  context8 = this.getContext();
                if (context8 == null) {
                    throw new NullPointerException();
                }
                // SRC_IN keeps the icon's shape and fills it with the given colour.
                imageView6.setColorFilter(
                        ContextCompat.getColor(context8, R.color.text_color_mci_charge_price),
                        PorterDuff.Mode.SRC_IN);
                View rootView29 = this.rootView;
                TextView textView22;
                if (rootView29 != null) {
                    textView22 = rootView29.findViewById(ResourceIds.txt_operatorName1);
                } else {
                    textView22 = null;
                }
                if (textView22 == null) {
                    throw new NullPointerException();
                }
                // Row one holds mtnPrices here, so it carries the non-empty custom label text, a
                // pink label and a pink-tinted arrow.
                textView22.setText("ایرانسل");
                View rootView30 = this.rootView;
                TextView textView23;
                if (rootView30 != null) {
                    textView23 = rootView30.findViewById(ResourceIds.txt_buyCustom1);
                } else {
                    textView23 = null;
                }
                if (textView23 == null) {
                    throw new NullPointerException();
                }
                textView23.setText("پرداخت قبض و شارژ دلخواه");
                View rootView31 = this.rootView;
                TextView textView24;
                if (rootView31 != null) {
                    textView24 = rootView31.findViewById(ResourceIds.txt_buyCustom1);
                } else {
                    textView24 = null;
                }
                if (textView24 == null) {
                    throw new NullPointerException();
                }
                Context  context9 = this.getContext();
                if (context9 == null) {
                    throw new NullPointerException();
                }
                textView24.setTextColor(ContextCompat.getColor(context9, R.color.pink_color));
                View rootView32 = this.rootView;
                ImageView imageView7;
                if (rootView32 != null) {
                    imageView7 = rootView32.findViewById(ResourceIds.img_more1);
                } else {
                    imageView7 = null;
                }
                if (imageView7 == null) {
                    throw new NullPointerException();
                }
                Context  context10 = this.getContext();
                if (context10 == null) {
                    throw new NullPointerException();
                }
                imageView7.setColorFilter(ContextCompat.getColor(context10, R.color.pink_color),
                        PorterDuff.Mode.SRC_IN);
                View rootView33 = this.rootView;
                TextView textView25;
                if (rootView33 != null) {
                    textView25 = rootView33.findViewById(ResourceIds.txt_operatorName3);
                } else {
                    textView25 = null;
                }
                if (textView25 == null) {
                    throw new NullPointerException();
                }
                // Row three holds rightelPrices for codes 5 and 6: its name is set, its custom
                // label is blanked, and both label and arrow take the rightel price colour.
                textView25.setText("رایتل");
                View rootView34 = this.rootView;
                TextView textView26;
                if (rootView34 != null) {
                    textView26 = rootView34.findViewById(ResourceIds.txt_buyCustom3);
                } else {
                    textView26 = null;
                }
                if (textView26 == null) {
                    throw new NullPointerException();
                }
                textView26.setText("");
                View rootView35 = this.rootView;
                TextView textView27;
                if (rootView35 != null) {
                    textView27 = rootView35.findViewById(ResourceIds.txt_buyCustom3);
                } else {
                    textView27 = null;
                }
                if (textView27 == null) {
                    throw new NullPointerException();
                }
                Context  context11 = this.getContext();
                if (context11 == null) {
                    throw new NullPointerException();
                }
                textView27.setTextColor(
                        ContextCompat.getColor(context11, R.color.text_color_rightel_charge_price));
                View rootView36 = this.rootView;
                ImageView imageView2;
                if (rootView36 != null) {
                    imageView2 = rootView36.findViewById(ResourceIds.img_more3);
                } else {
                    imageView2 = null;
                }
                if (imageView2 == null) {
                    throw new NullPointerException();
                }
                Context  context12 = this.getContext();
                if (context12 == null) {
                    throw new NullPointerException();
                }
                imageView2.setColorFilter(
                        ContextCompat.getColor(context12,
                                R.color.text_color_rightel_charge_price),
                        PorterDuff.Mode.SRC_IN);
                break;
            }
            // Code 6 swaps the first two catalogues, so the rows read mciPrices, mtnPrices,
            // rightelPrices. The views are handled as in case 5 with rows one and two exchanged,
            // including the throw on any missing view.
            case 6: {
                firstItems.addAll(mciPrices);
                secondItems.addAll(mtnPrices);
                thirdItems.addAll(rightelPrices);
                View rootView13 = this.rootView;
                TextView textView10;
                if (rootView13 != null) {
                    textView10 = rootView13.findViewById(ResourceIds.txt_operatorName1);
                } else {
                    textView10 = null;
                }
                if (textView10 == null) {
                    throw new NullPointerException();
                }
                // Row one now shows the mci catalogue, with a blank custom label and an arrow in
                // the mci price colour.
                textView10.setText("همراه اول");
                View rootView14 = this.rootView;
                TextView textView11;
                if (rootView14 != null) {
                    textView11 = rootView14.findViewById(ResourceIds.txt_buyCustom1);
                } else {
                    textView11 = null;
                }
                if (textView11 == null) {
                    throw new NullPointerException();
                }
                textView11.setText("");
                View rootView15 = this.rootView;
                TextView textView12;
                if (rootView15 != null) {
                    textView12 = rootView15.findViewById(ResourceIds.txt_buyCustom1);
                } else {
                    textView12 = null;
                }
                if (textView12 == null) {
                    throw new NullPointerException();
                }
                Context context = this.getContext();
                if (context == null) {
                    throw new NullPointerException();
                }
                textView12.setTextColor(
                        ContextCompat.getColor(context, R.color.text_color_mci_charge_price));
                View rootView16 = this.rootView;
                ImageView imageView4;
                if (rootView16 != null) {
                    imageView4 = rootView16.findViewById(ResourceIds.img_more1);
                } else {
                    imageView4 = null;
                }
                if (imageView4 == null) {
                    throw new NullPointerException();
                }
                Context  context2 = this.getContext();
                if (context2 == null) {
                    throw new NullPointerException();
                }
                imageView4.setColorFilter(
                        ContextCompat.getColor(context2, R.color.text_color_mci_charge_price),
                        PorterDuff.Mode.SRC_IN);
                View rootView17 = this.rootView;
                TextView textView13;
                if (rootView17 != null) {
                    textView13 = rootView17.findViewById(ResourceIds.txt_operatorName2);
                } else {
                    textView13 = null;
                }
                if (textView13 == null) {
                    throw new NullPointerException();
                }
                // Row two holds mtnPrices, so the non-empty custom label text and the pink tint
                // move here.
                textView13.setText("ایرانسل");
                View rootView18 = this.rootView;
                TextView textView14;
                if (rootView18 != null) {
                    textView14 = rootView18.findViewById(ResourceIds.txt_buyCustom2);
                } else {
                    textView14 = null;
                }
                if (textView14 == null) {
                    throw new NullPointerException();
                }
                textView14.setText("پرداخت قبض و شارژ دلخواه");
                View rootView19 = this.rootView;
                TextView textView15;
                if (rootView19 != null) {
                    textView15 = rootView19.findViewById(ResourceIds.txt_buyCustom2);
                } else {
                    textView15 = null;
                }
                if (textView15 == null) {
                    throw new NullPointerException();
                }
                Context  context3 = this.getContext();
                if (context3 == null) {
                    throw new NullPointerException();
                }
                textView15.setTextColor(ContextCompat.getColor(context3, R.color.pink_color));
                View rootView20 = this.rootView;
                ImageView imageView5;
                if (rootView20 != null) {
                    imageView5 = rootView20.findViewById(ResourceIds.img_more2);
                } else {
                    imageView5 = null;
                }
                if (imageView5 == null) {
                    throw new NullPointerException();
                }
                Context  context4 = this.getContext();
                if (context4 == null) {
                    throw new NullPointerException();
                }
                imageView5.setColorFilter(ContextCompat.getColor(context4, R.color.pink_color),
                        PorterDuff.Mode.SRC_IN);
                View rootView21 = this.rootView;
                TextView textView16;
                if (rootView21 != null) {
                    textView16 = rootView21.findViewById(ResourceIds.txt_operatorName3);
                } else {
                    textView16 = null;
                }
                if (textView16 == null) {
                    throw new NullPointerException();
                }
                // Row three is set up exactly as in case 5.
                textView16.setText("رایتل");
                View rootView22 = this.rootView;
                TextView textView17;
                if (rootView22 != null) {
                    textView17 = rootView22.findViewById(ResourceIds.txt_buyCustom3);
                } else {
                    textView17 = null;
                }
                if (textView17 == null) {
                    throw new NullPointerException();
                }
                textView17.setText("");
                View rootView23 = this.rootView;
                TextView textView18;
                if (rootView23 != null) {
                    textView18 = rootView23.findViewById(ResourceIds.txt_buyCustom3);
                } else {
                    textView18 = null;
                }
                if (textView18 == null) {
                    throw new NullPointerException();
                }
                Context  context5 = this.getContext();
                if (context5 == null) {
                    throw new NullPointerException();
                }
                textView18.setTextColor(
                        ContextCompat.getColor(context5, R.color.text_color_rightel_charge_price));
                View rootView24 = this.rootView;
                ImageView imageView3;
                if (rootView24 != null) {
                    imageView3 = rootView24.findViewById(ResourceIds.img_more3);
                } else {
                    imageView3 = null;
                }
                if (imageView3 == null) {
                    throw new NullPointerException();
                }
                Context  context6 = this.getContext();
                if (context6 == null) {
                    throw new NullPointerException();
                }
                imageView3.setColorFilter(
                        ContextCompat.getColor(context6, R.color.text_color_rightel_charge_price),
                        PorterDuff.Mode.SRC_IN);
                break;
            }
            // Code 7 puts rightelPrices first and moves mtnPrices to row three. Unlike cases 5 and
            // 6, a missing view is skipped here rather than raising an exception; only a null
            // context still throws.
            case 7: {
                firstItems.addAll(rightelPrices);
                secondItems.addAll(mciPrices);
                thirdItems.addAll(mtnPrices);
                // This local shadows the rootView field for the rest of the case, but it holds the
                // same value.
                View rootView = this.rootView;
                TextView textView;
                if (rootView != null) {
                    textView = rootView.findViewById(ResourceIds.txt_operatorName2);
                } else {
                    textView = null;
                }
                if (textView != null) {
                    // Row two keeps mciPrices with the same name, blank custom label and colour as
                    // in case 5.
                    textView.setText("همراه اول");
                }
                View rootView2 = this.rootView;
                TextView textView2;
                if (rootView2 != null) {
                    textView2 = rootView2.findViewById(ResourceIds.txt_buyCustom2);
                } else {
                    textView2 = null;
                }
                if (textView2 != null) {
                    textView2.setText("");
                }
                View rootView3 = this.rootView;
                TextView textView3;
                if (rootView3 != null) {
                    textView3 = rootView3.findViewById(ResourceIds.txt_buyCustom2);
                } else {
                    textView3 = null;
                }
                if (textView3 != null) {
                    Context context3 = this.getContext();
                    if (context3 == null) {
                        throw new NullPointerException();
                    }
                    textView3.setTextColor(
                            ContextCompat.getColor(context3, R.color.text_color_mci_charge_price));
                }
                View rootView4 = this.rootView;
                ImageView imageView2;
                if (rootView4 != null) {
                    imageView2 = rootView4.findViewById(ResourceIds.img_more2);
                } else {
                    imageView2 = null;
                }
                if (imageView2 != null) {
                    Context context4 = this.getContext();
                    if (context4 == null) {
                        throw new NullPointerException();
                    }
                    imageView2.setColorFilter(
                            ContextCompat.getColor(context4, R.color.text_color_mci_charge_price),
                            PorterDuff.Mode.SRC_IN);
                }
                View rootView5 = this.rootView;
                TextView textView4;
                if (rootView5 != null) {
                    textView4 = rootView5.findViewById(ResourceIds.txt_operatorName3);
                } else {
                    textView4 = null;
                }
                if (textView4 != null) {
                    // Row three holds mtnPrices, so it receives the name, custom label text and
                    // pink tint that row one has in case 5.
                    textView4.setText("ایرانسل");
                }
                View rootView6 = this.rootView;
                TextView textView5;
                if (rootView6 != null) {
                    textView5 = rootView6.findViewById(ResourceIds.txt_buyCustom3);
                } else {
                    textView5 = null;
                }
                if (textView5 != null) {
                    textView5.setText("پرداخت قبض و شارژ دلخواه");
                }
                View rootView7 = this.rootView;
                TextView textView6;
                if (rootView7 != null) {
                    textView6 = rootView7.findViewById(ResourceIds.txt_buyCustom3);
                } else {
                    textView6 = null;
                }
                if (textView6 != null) {
                    Context context5 = this.getContext();
                    if (context5 == null) {
                        throw new NullPointerException();
                    }
                    textView6.setTextColor(ContextCompat.getColor(context5, R.color.pink_color));
                }
                View rootView8 = this.rootView;
                ImageView imageView3;
                if (rootView8 != null) {
                    imageView3 = rootView8.findViewById(ResourceIds.img_more3);
                } else {
                    imageView3 = null;
                }
                if (imageView3 != null) {
                    Context context6 = this.getContext();
                    if (context6 == null) {
                        throw new NullPointerException();
                    }
                    imageView3.setColorFilter(ContextCompat.getColor(context6, R.color.pink_color),
                            PorterDuff.Mode.SRC_IN);
                }
                View rootView9 = this.rootView;
                TextView textView7;
                if (rootView9 != null) {
                    textView7 = rootView9.findViewById(ResourceIds.txt_operatorName1);
                } else {
                    textView7 = null;
                }
                if (textView7 != null) {
                    // Row one shows the rightel catalogue, with a blank custom label and an arrow
                    // in the rightel price colour.
                    textView7.setText("رایتل");
                }
                View rootView10 = this.rootView;
                TextView textView8;
                if (rootView10 != null) {
                    textView8 = rootView10.findViewById(ResourceIds.txt_buyCustom1);
                } else {
                    textView8 = null;
                }
                if (textView8 != null) {
                    textView8.setText("");
                }
                View rootView11 = this.rootView;
                TextView textView9;
                if (rootView11 != null) {
                    textView9 = rootView11.findViewById(ResourceIds.txt_buyCustom1);
                } else {
                    textView9 = null;
                }
                if (textView9 != null) {
                    Context context7 = this.getContext();
                    if (context7 == null) {
                        throw new NullPointerException();
                    }
                    textView9.setTextColor(
                            ContextCompat.getColor(context7, R.color.text_color_rightel_charge_price));
                }
                View rootView12 = this.rootView;
                ImageView imageView1;
                if (rootView12 != null) {
                    imageView1 = rootView12.findViewById(ResourceIds.img_more1);
                } else {
                    imageView1 = null;
                }
                if (imageView1 != null) {
                    Context context8 = this.getContext();
                    if (context8 == null) {
                        throw new NullPointerException();
                    }
                    imageView1.setColorFilter(
                            ContextCompat.getColor(context8,
                                    R.color.text_color_rightel_charge_price),
                            PorterDuff.Mode.SRC_IN);
                }
                break;
            }
            // Any code other than 5, 6 or 7 changes no label or colour, and the rows stay cleared.
            default:
                break;
        }
        // The row lists were changed in place, so each adapter is told to redraw its whole row.
        // This runs for every code, including the default branch that left the rows empty.
        firstAdapter.notifyDataSetChanged();
        secondAdapter.notifyDataSetChanged();
        thirdAdapter.notifyDataSetChanged();
        // Listeners are set again on every call, replacing the earlier ones, since a view holds a
        // single OnClickListener. All three custom labels open the same dialog, including the ones
        // whose text was blanked.
        View rootView37 = this.rootView;
        if (rootView37 != null) {
            TextView textView28 = rootView37.findViewById(ResourceIds.txt_buyCustom1);
            if (textView28 != null) {
                textView28.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        showCustomChargeDialog();
                    }
                });
            }
        }
        View rootView97 = this.rootView;
        if (rootView97 != null) {
            TextView textView283 = rootView97.findViewById(ResourceIds.txt_buyCustom2);
            if (textView283 != null) {
                textView283.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        showCustomChargeDialog();
                    }
                });
            }
        }
        View rootView98 = this.rootView;
        if (rootView98 != null) {
            TextView textView284 = rootView98.findViewById(ResourceIds.txt_buyCustom3);
            if (textView284 != null) {
                textView284.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        showCustomChargeDialog();
                    }
                });
            }
        }
    }

    public final void showCustomChargeDialog() {
        // A new BuyChargeDialog is created on each call and shown through the parent fragment's
        // manager under the tag "custom".
        new BuyChargeDialog().show(getParentFragmentManager(), "custom");
    }

    @Override
    public void onChargePriceClick(ChargePrice item, View aView) {
        // The price is handed over on every tap, even while the dialog is already added. show is
        // skipped in that state, because adding the same fragment instance to a manager a second
        // time fails with IllegalStateException.
        purchaser.setSelectedPrice(item);
        if (!(this.purchaser.isAdded() )){
            this.purchaser.show(getParentFragmentManager(), "s");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment-scoped DataUsageViewModel and the activity-scoped MainViewModel are both
        // built through the injected factory, and each cast matches the class passed to get.
        ViewModel fragmentModel = ViewModelProviders.of(this, this.viewModelFactory).get(
                DataUsageViewModel.class);
        DataUsageViewModel viewModel = (DataUsageViewModel) fragmentModel;
        // Without an activity the method throws before any catalogue is filled.
        FragmentActivity activity = this.getActivity();
        if (activity != null) {
            ViewModel activityModel = ViewModelProviders.of(activity, this.viewModelFactory).get(
                    MainViewModel.class);
            MainViewModel homeViewModel = (MainViewModel) activityModel;
            // Each catalogue is cleared before it is refilled, so a repeated onCreate on this
            // instance still leaves exactly five entries. Each ChargePrice holds the amount as a
            // string, the operator code that updateOperator switches on, and a product code ending
            // in the same amount.
            this.mtnPrices.clear();
            this.mtnPrices.add(
                    new ChargePrice("1000", 5, "CC-MTN-1000"));
            this.mtnPrices.add(
                    new ChargePrice("2000", 5, "CC-MTN-2000"));
            this.mtnPrices.add(
                    new ChargePrice("5000", 5, "CC-MTN-5000"));
            this.mtnPrices.add(
                    new ChargePrice("10000", 5, "CC-MTN-10000")
            );
            this.mtnPrices.add(
                    new ChargePrice("20000", 5, "CC-MTN-20000"));
            // Same five amounts under code 6.
            this.mciPrices.clear();
            this.mciPrices.add(
                    new ChargePrice("1000", 6, "CC-MCI-1000"));
            this.mciPrices.add(
                    new ChargePrice("2000", 6, "CC-MCI-2000"));
            this.mciPrices.add(
                    new ChargePrice("5000", 6, "CC-MCI-5000"));
            this.mciPrices.add(
                    new ChargePrice("10000", 6, "CC-MCI-10000")
            );
            this.mciPrices.add(
                    new ChargePrice("20000", 6, "CC-MCI-20000"));
            // Same five amounts under code 7.
            this.rightelPrices.clear();
            this.rightelPrices.add(
                    new ChargePrice("1000", 7, "CC-RTL-1000")
            );
            this.rightelPrices.add(
                    new ChargePrice("2000", 7, "CC-RTL-2000")
            );
            this.rightelPrices.add(
                    new ChargePrice("5000", 7, "CC-RTL-5000")
            );
            this.rightelPrices.add(
                    new ChargePrice("10000", 7,
                            "CC-RTL-10000")
            );
            this.rightelPrices.add(
                    new ChargePrice("20000", 7, "CC-RTL-20000")
            );
        } else {
            throw new NullPointerException();
        }
    }

    @Override
    public void clearViewCache() {
        // The map may never have been created, so null is tolerated, and clearing keeps the map
        // object for reuse.
        HashMap hashMap = this.viewCache10;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /** Stores the latest default phone number delivered by the observer. */
    public static final void storePhoneNumber(
            BuyChargeFragment fragment,
            PhoneNumber aPhoneNumber) {
        // Called by the observer with BuyChargeFragment.this. A null number is stored as given,
        // and onCreateView then falls back to operator 0.
        fragment.phoneNumber = aPhoneNumber;
    }
}
