/*
 * Shows a dialog for buying phone credit at one charge price: the user picks a saved phone number,
 * chooses direct top-up or a PIN charge with the ch_topup switch, then pays online through
 * ChargeViewModel or offline by dialling a USSD code. The price reaches the view through the view
 * model's chargePrices LiveData, which onCreate seeds from selectedPrice. Its observer fills the
 * title and price and sets the operator and refCode locals that both pay handlers read. Saved and
 * default numbers come from PhoneNumberDao LiveData, and updateTopUpCheckbox re-ticks the switch
 * whenever the number or the price changes.
 */
package ir.meldedex.datausage.ui.main.dialog

import android.Manifest
import android.content.pm.PackageManager
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.smm.datausage.R

import ir.meldedex.datausage.base.BaseDialogFragment
import ir.meldedex.datausage.model.ChargeBuilder
import ir.meldedex.datausage.model.FormatHelper
import ir.meldedex.datausage.model.ResourceStatus
import ir.meldedex.datausage.repository.model.ChargePrice
import ir.meldedex.datausage.repository.room.DefaultNumberDao
import ir.meldedex.datausage.repository.room.PhoneNumber
import ir.meldedex.datausage.repository.room.PhoneNumberDao
import ir.meldedex.datausage.ui.main.MainActivity
import ir.meldedex.datausage.ui.main.view_pager.ChargeViewModel
import ir.meldedex.datausage.ui.main.view_pager.PhoneNumberAdapter

import javax.inject.Inject

/**
 * viewModelFactory must be injected before onCreate runs, because onCreate reads it to build
 * mViewModel.
 */
class TopUpDialogFragment : BaseDialogFragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Built in onCreate with this fragment as owner, so it is tied to the fragment rather than to
     * each view.
     */
    lateinit var mViewModel: ChargeViewModel

    @Inject
    lateinit var phoneNumberDao: PhoneNumberDao

    @Inject
    lateinit var phoneNumberAdapter: PhoneNumberAdapter

    @Inject
    lateinit var defaultNumberDao: DefaultNumberDao
    /**
     * Set by the caller before the dialog is created; onCreate pushes it into chargePrices, and
     * that LiveData's observer then overwrites it with every emitted value, including null.
     */
    var selectedPrice: ChargePrice? = null

    /**
     * Kept so that onCreateView and updateDescription can reach views before getView() is
     * available; only this class assigns it.
     */
    var rootView: View? = null
        private set
    /**
     * Number the purchase is for; while it is null both pay buttons stop at a toast.
     */
    private var selectedNumber: PhoneNumber? = null

    private fun setupViews() {
        // Shared by the header click listener and the phone number observer: it is true while the
        // saved list is empty, so tapping the header also opens AddNumberDialog.
        var needToAddNumber = false
        view?.findViewById<LinearLayout>(R.id.ln_phoneNumber)?.setOnClickListener {
            if (needToAddNumber) {
                val addNumberDialog = AddNumberDialog()
                addNumberDialog.show(parentFragmentManager, "s")
            }
            // Toggles the drop-down list of numbers, reading its visibility on each tap instead of
            // tracking it in a field.
            if (view!!.findViewById<LinearLayout>(R.id.ln_extera).visibility != View.VISIBLE) {
                view?.findViewById<LinearLayout>(R.id.ln_extera)?.visibility = View.VISIBLE
            } else {
                view?.findViewById<LinearLayout>(R.id.ln_extera)?.visibility = View.GONE
            }
        }
        // Returning false lets the touch go on to the views below while still closing an open
        // list.
        view?.findViewById<FrameLayout>(R.id.touch)?.setOnTouchListener { _, _ ->
            if (view!!.findViewById<LinearLayout>(R.id.ln_extera).visibility == View.VISIBLE) {
                view?.findViewById<LinearLayout>(R.id.ln_extera)?.visibility = View.GONE
            }
            return@setOnTouchListener false
        }

        // Filled in place by the phone number observer below, which then notifies the adapter.
        val phoneNumbers: ArrayList<PhoneNumber> = arrayListOf()

        val verticalLayoutManager =
            LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        view!!.findViewById<RecyclerView>(R.id.rv_phoneNumber).layoutManager = verticalLayoutManager

        phoneNumberAdapter.setItems(phoneNumbers)
        view!!.findViewById<RecyclerView>(R.id.rv_phoneNumber).adapter = phoneNumberAdapter
        phoneNumberAdapter.setOnItemClickListener(object : PhoneNumberAdapter.OnItemClickListener {
            override fun onItemClick(item: PhoneNumber, aView: View) {

                // Picking a number closes the list, shows it in the header at the larger text size
                // and checks top-up again for its operator.
                view!!.findViewById<LinearLayout>(R.id.ln_extera).visibility = View.GONE
                selectedNumber = item
                view!!.findViewById<TextView>(R.id.selectedPhoneNumber).text =
                    FormatHelper.format(selectedNumber?.phoneNumber)
                view!!.findViewById<TextView>(R.id.selectedPhoneNumber).textSize = 18f
                updateTopUpCheckbox()
            }

        })


        // An empty list clears the selection, shows the placeholder prompt at 10sp and sets
        // needToAddNumber. Any other emission replaces the list contents and leaves the current
        // selection as it is.
        phoneNumberDao.getPhoneNumbers().observe(viewLifecycleOwner, Observer {

            if (it!=null && it.size == 0) {
                phoneNumbers.clear()
                phoneNumberAdapter.notifyDataSetChanged()
                selectedNumber = null
                view!!.findViewById<TextView>(R.id.selectedPhoneNumber).text =
                    "شماره وارد کنید ..."
                needToAddNumber = true
                view!!.findViewById<TextView>(R.id.selectedPhoneNumber).textSize = 10f

            } else {
                phoneNumbers.clear()
                needToAddNumber = false
                phoneNumbers.addAll(it!!)
                phoneNumberAdapter.notifyDataSetChanged()
            }
        })

        // The default number is taken only when its operator equals the current price's operator.
        // For example, a default with operator 5 and a price with operator 7 gives the placeholder
        // and a null selection.
        phoneNumberDao.getDefaultNumber().observe(viewLifecycleOwner, Observer {
            if (it?.operator == selectedPrice?.operator) {
                selectedNumber = it
                view?.findViewById<LinearLayout>(R.id.ln_extera)?.visibility = View.GONE
                view!!.findViewById<TextView>(R.id.selectedPhoneNumber).text =
                    FormatHelper.format(it?.phoneNumber)
                view!!.findViewById<TextView>(R.id.selectedPhoneNumber).textSize = 18f
            } else {
                selectedNumber = null
                view!!.findViewById<TextView>(R.id.selectedPhoneNumber).text =
                    "شماره وارد کنید ..."
                view!!.findViewById<TextView>(R.id.selectedPhoneNumber).textSize = 10f

            }
            updateTopUpCheckbox()
        })

        // This row opens AddNumberDialog on every tap, whatever needToAddNumber holds.
        view?.findViewById<LinearLayout>(R.id.ln_addNewNumber)?.setOnClickListener {
            val addNumberDialog = AddNumberDialog()
            addNumberDialog.show(parentFragmentManager, "s")
        }
    }

    /**
     * Leaves the switch untouched when either side is missing. Otherwise it checks the switch only
     * for a same-operator pair, and a state change also rewrites the description through the
     * listener set in onCreateView.
     */
    fun updateTopUpCheckbox() {
        if (selectedNumber != null && selectedPrice != null) {
            view!!.findViewById<CompoundButton>(R.id.ch_topup).isChecked =
                selectedNumber!!.operator == selectedPrice!!.operator

        }
    }

    override fun onDestroyView() {

        super.onDestroyView()
    }

    /**
     * Done in onResume, once the dialog window exists: the dialog fills the width, wraps its
     * height and gets a transparent window background.
     */
    override fun onResume() {
        super.onResume()
        dialog?.let {
            it.window!!.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            it.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Inflated without attaching, because the view is handed back as this method's return
        // value.
        rootView = inflater.inflate(
            R.layout.confirm_buy_charge_dialog,
            container,
            false
        )
        // The animation style and cancelable flag apply only if the dialog already exists at this
        // point.
        dialog?.window?.attributes?.windowAnimations = R.style.MyAnimation_Window
        dialog?.setCancelable(true)
        // getView() is still null until this method returns, so rootView is used directly.
        updateDescription(rootView?.findViewById<CompoundButton>(R.id.ch_topup)?.isChecked!!)
        rootView?.findViewById<CompoundButton>(R.id.ch_topup)?.setOnCheckedChangeListener { _, isChecked ->
            updateDescription(isChecked)
        }
        // Tapping the outer root layout closes the dialog.
        rootView?.findViewById<RelativeLayout>(R.id.root)?.setOnClickListener {
            dismiss()
        }
        return rootView
    }

    /**
     * Picks one of two fixed descriptions: the first when the switch is checked, the second
     * otherwise.
     */
    private fun updateDescription(isChogantoo: Boolean) {
        rootView?.findViewById<TextView>(R.id.txt_des)?.text = if (isChogantoo)
            "شماره وارد شده به طور مستقیم شارژ می گردد"
        else
            "کد شارژ بعد از خرید نمایش داده می شود"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Captured by the price observer and read later by both pay handlers. They stay empty
        // until a price with operator 5, 6 or 7 arrives, and any other operator keeps the previous
        // values.
        var operator = ""
        var refCode = ""

        // Each emission replaces selectedPrice. Operator 5 maps to MTN with refCode 2000, 7 to RTL
        // with 3000, and 6 to MCI with 1000, each with its own title. The price line is written
        // for every emission.
        mViewModel.chargePrices.observe(viewLifecycleOwner, Observer {
            selectedPrice = it
            if (it != null && it.operator == 5) {
                rootView?.findViewById<TextView>(R.id.txt_title)?.text = "ایرانسل"
                operator = "MTN"
                refCode = "2000"
            } else if (it != null && it.operator == 7) {
                operator = "RTL"
                refCode = "3000"
                rootView?.findViewById<TextView>(R.id.txt_title)?.text = "رایتل"
            } else if (it != null && it.operator == 6) {
                operator = "MCI"
                refCode = "1000"
                rootView?.findViewById<TextView>(R.id.txt_title)?.text = "همراه اول"
            }
            rootView?.findViewById<TextView>(R.id.txt_price)?.text = "${
                FormatHelper.format(it?.price)
            } تومان "

            updateTopUpCheckbox()

        })


        // Online payment: a checked switch calls buyCharge with the operator and the price amount,
        // an unchecked one calls payProduct with the price code. That amount or code is also
        // logged as charge_price.
        view.findViewById<TextView>(R.id.txt_payOnline).setOnClickListener {
            if (selectedNumber == null) {
                Toast.makeText(
                    context,
                    "لطفا شماره موبایل خود را وارد کنید",
                    Toast.LENGTH_LONG
                ).show()
                return@setOnClickListener
            }
            val chargeType =
                Bundle()
            val type =
                if (view.findViewById<CompoundButton>(R.id.ch_topup).isChecked) {
                    chargeType.putString("charge_type", "top_up")
                    mViewModel.buyCharge(
                        operator,
                        selectedPrice?.price!!,
                        selectedNumber?.phoneNumber!!,
                        "",
                        "YOUR_API_KEY",
                        "datausage://payment.example/topup",
                        "Mellat",
                        "True",
                        "Android",
                        "json",
                        "get"
                    )
                    selectedPrice?.price!!
                } else {
                    chargeType.putString("charge_type", "pin_charge")
                    mViewModel.payProduct(
                        selectedPrice?.code!!,
                        selectedNumber?.phoneNumber!!,
                        "",
                        "YOUR_API_KEY",
                        "datausage://payment.example/pincharge",
                        "Mellat",
                        "True",
                        "Android",
                        "json",
                        "get"
                    )
                    selectedPrice?.code!!
                }
            chargeType.putString("charge_price", type)
            chargeType.putString("operator", operator)
            chargeType.putString("cellphone", selectedNumber?.phoneNumber!!)
            // Logged as soon as the request is started, before any result, and only when the
            // listener and its analytics are present.
            getListener()?.getAnalytics()?.logEvent("charge_to_buy_online", chargeType)
        }
        // LOADING shows the host activity's spinner, so the host must be MainActivity. On SUCCESS
        // with a successful HTTP response, a body status of Success opens the payment URL in a
        // Custom Tab and closes the dialog. Any other status shows the body's error message. ERROR
        // shows a generic message and hides the spinner.
        mViewModel.topUpResult.observe(viewLifecycleOwner, Observer {
            if (it.status == ResourceStatus.LOADING) {
                (activity as MainActivity).showLoading(true)
            }
            if (it.status == ResourceStatus.SUCCESS) {
                (activity as MainActivity).showLoading(false)
                if (it?.data?.isSuccessful!!) {
                    if (it.data?.body()?.status == "Success") {
                        CustomTabsIntent.Builder().build()
                            .launchUrl(
                                context!!,
                                Uri.parse(it.data!!.body()?.paymentInfo?.url)
                            )
                        dismiss()
                    } else {
                        Toast.makeText(
                            context,
                            it.data?.body()?.errorMessage,
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            }
            if (it.status == ResourceStatus.ERROR) {
                Toast.makeText(
                    context,
                    getString(R.string.web_service_error),
                    Toast.LENGTH_LONG
                ).show()
                (activity as MainActivity).showLoading(false)
            }
        })
        // Offline payment builds a code with ChargeBuilder from refCode, the price amount and the
        // number. Top-up and PIN charge differ only in the numeric argument, 30 or 31, while
        // charge_price logs the amount or the code.
        view.findViewById<TextView>(R.id.txt_payOffline).setOnClickListener {
            if (selectedNumber == null) {
                Toast.makeText(
                    context,
                    "لطفا شماره موبایل خود را وارد کنید",
                    Toast.LENGTH_LONG
                ).show()
                return@setOnClickListener
            }
            val chargeType = Bundle()
            val chargeBuilder =
                if (view.findViewById<CompoundButton>(R.id.ch_topup).isChecked) {
                    chargeType.putString("charge_type", "top_up")
                    chargeType.putString("charge_price", selectedPrice?.price!!)
                    ChargeBuilder(
                        "000000",
                        30,
                        refCode,
                        selectedPrice?.price,
                        selectedNumber?.phoneNumber!!
                    )
                } else {
                    chargeType.putString("charge_type", "pin_charge")
                    chargeType.putString("charge_price", selectedPrice?.code!!)
                    ChargeBuilder(
                        "000000",
                        31,
                        refCode,
                        selectedPrice?.price,
                        selectedNumber?.phoneNumber!!
                    )
                }
            val code = chargeBuilder.build()

            chargeType.putString("operator", operator)
            chargeType.putString("cellphone", selectedNumber?.phoneNumber!!)

            // Without CALL_PHONE the handler requests it under request code 123 and returns
            // without dialling. A later tap, once the permission is granted, reaches the call.
            if (ContextCompat.checkSelfPermission(
                    context!!,
                    Manifest.permission.CALL_PHONE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                requestPermissions(
                    arrayOf(Manifest.permission.CALL_PHONE),
                    123
                )
                return@setOnClickListener
            }

            // USSD payment code dialled through the phone app
            val ussdUri =
                "tel:*733*4*97*" + (code as CharSequence).trim().toString() + Uri.encode("#")

            // ACTION_CALL places the call directly, which is why CALL_PHONE is checked above. The
            // trailing hash is encoded so the URI parser does not treat it as a fragment marker.
            startActivity(
                Intent(
                    Intent.ACTION_CALL,
                    Uri.parse(ussdUri)
                )
            )

            // The USSD event is logged only after the call activity has been started.
            getListener()?.getAnalytics()?.logEvent("charge_to_buy_ussd", chargeType)


        }
        // setupViews runs last because it reads getView(), which is set only after onCreateView
        // returns.
        setupViews()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is scoped to this fragment. A selectedPrice set before the dialog is
        // shown is pushed into chargePrices here, and the observer in onViewCreated reads it back.
        mViewModel = ViewModelProviders.of(this, viewModelFactory)
            .get(ChargeViewModel::class.java)
        selectedPrice?.let {
            mViewModel.chargePrices.value = it
        }

    }

}
