/*
 * Shows a confirmation dialog for buying an internet package, then starts either an online payment
 * or a dialled charge code. onCreate gets the ChargeViewModel. onCreateView inflates the layout.
 * onViewCreated observes the selected package, wires both pay buttons and the top-up result, and
 * then calls initPhoneNumberView to build the number picker. The package and the chosen phone
 * number are kept as fields: LiveData observers fill them in and the click handlers read them.
 * Online payment goes through mViewModel.buyProduct and finishes when getTopUpResult reports
 * success, while offline payment builds a charge string and places a call.
 */
package ir.meldedex.datausage.ui.main.dialog

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.smm.datausage.R

import ir.meldedex.datausage.ResourceIds
import ir.meldedex.datausage.base.BaseDialogFragment
import ir.meldedex.datausage.model.ChargeBuilder
import ir.meldedex.datausage.model.ResourceStatus
import ir.meldedex.datausage.model.FormatHelper
import ir.meldedex.datausage.repository.room.DefaultNumberDao
import ir.meldedex.datausage.repository.room.InternetPackage
import ir.meldedex.datausage.repository.room.PhoneNumber
import ir.meldedex.datausage.repository.room.PhoneNumberDao
import ir.meldedex.datausage.ui.main.MainActivity
import ir.meldedex.datausage.ui.main.view_pager.ChargeViewModel
import ir.meldedex.datausage.ui.main.view_pager.PhoneNumberAdapter
import ir.meldedex.datausage.ui.main.dialog.AddNumberDialog

import java.text.NumberFormat
import java.util.Locale

import javax.inject.Inject

/***
 * This dialog is used for when user see packages and navigate to buy packages.
 * Add some info to buy package like "package details" then you can pay with usual ways (online or offline).
 */
class ConfirmBuyPackageDialog : BaseDialogFragment() {
    /**
     * Supplies the saved phone number list and the default number, both observed as LiveData in
     * initPhoneNumberView.
     */
    @Inject
    lateinit var phoneNumberDao: PhoneNumberDao

    /**
     * Used in onCreate to obtain mViewModel for this dialog.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Assigned in onCreate, so it must not be read before that runs; it carries the selected
     * package and the top-up result.
     */
    lateinit var mViewModel: ChargeViewModel
    /**
     * Number the purchase is made for; while it is null both pay buttons only show a toast. It is
     * set by a list item click, or by the default number observer when its operator matches the
     * package.
     */
    private var selectedPhoneNumber: PhoneNumber? = null

    @Inject
    lateinit var phoneNumberAdapter: PhoneNumberAdapter

    @Inject
    lateinit var defaultNumberDao: DefaultNumberDao
    /**
     * Package being bought. If set before onCreate, it is pushed into the view model; afterwards
     * it follows whatever the view model's selected package LiveData emits.
     */
    var selectedPackage: InternetPackage? = null
    /**
     * Layout inflated in onCreateView; the package observer writes its title, description and
     * price through this reference.
     */
    var rootView: View? = null
    /**
     * Builds the number picker. Tapping the header toggles the ln_extera list, touching the touch
     * frame hides it, and picking an item selects and shows that number. showHint becomes true
     * when the stored list is empty, so a header tap then also opens AddNumberDialog. Every step
     * dereferences view, so this must run after the view is created.
     */
    private fun initPhoneNumberView() {
        var showHint = false
        view!!.findViewById<LinearLayout>(ResourceIds.ln_phoneNumber)?.setOnClickListener{
            if (showHint){
                val addNumberDialog = AddNumberDialog()
                addNumberDialog.show(parentFragmentManager,"s")
            }
            // Any visibility other than VISIBLE, including INVISIBLE, opens the list; VISIBLE
            // closes it.
            if (view!!.findViewById<LinearLayout>(ResourceIds.ln_extera).visibility!=View.VISIBLE) {
                view!!.findViewById<LinearLayout>(ResourceIds.ln_extera)
                    ?.visibility = View.VISIBLE
            } else {
                view!!.findViewById<LinearLayout>(ResourceIds.ln_extera)
                    ?.visibility = View.GONE
            }
        }

        // Returns false so the touch is not consumed and still reaches other handlers; it only
        // collapses an open list.
        view!!.findViewById<FrameLayout>(ResourceIds.touch)?.setOnTouchListener { v, event ->
            if (view!!.findViewById<LinearLayout>(ResourceIds.ln_extera).visibility==View.VISIBLE) {
                view!!.findViewById<LinearLayout>(ResourceIds.ln_extera)?.visibility = View.GONE
            }
            return@setOnTouchListener false
        }
        // Given to the adapter through setItems; the observer below clears and refills it, then
        // calls notifyDataSetChanged.
        val phoneNumbers: MutableList<PhoneNumber> = mutableListOf()
        val linearLayoutManager = LinearLayoutManager(
            requireContext(), RecyclerView.VERTICAL, false
        )
        view!!.findViewById<RecyclerView>(ResourceIds.rv_phoneNumber).setLayoutManager(linearLayoutManager)
        phoneNumberAdapter.setItems(phoneNumbers)
        view!!.findViewById<RecyclerView>(ResourceIds.rv_phoneNumber)
            .setAdapter(phoneNumberAdapter)
        phoneNumberAdapter.setOnItemClickListener(object : PhoneNumberAdapter.OnItemClickListener {
            override fun onItemClick(item: PhoneNumber, aView: View) {
                view!!.findViewById<LinearLayout>(ResourceIds.ln_extera).visibility = View.GONE
                selectedPhoneNumber = item
                // The larger 18f size marks a chosen number, while the prompt text is shown at
                // 10f.
                view!!.findViewById<TextView>(ResourceIds.selectedPhoneNumber).setText(FormatHelper.format(selectedPhoneNumber?.phoneNumber))
                view!!.findViewById<TextView>(ResourceIds.selectedPhoneNumber).textSize = 18f

            }
        })
        // An empty list clears the picker, shows the prompt at 10f and sets showHint. Otherwise
        // the numbers are copied in, the text size becomes 14f and showHint is cleared.
        phoneNumberDao.phoneNumbers.observe(viewLifecycleOwner, Observer { numbers -> if (numbers != null && numbers.size == 0) {
            phoneNumbers.clear()
            phoneNumberAdapter.notifyDataSetChanged()
            view!!.findViewById<TextView>(ResourceIds.selectedPhoneNumber).setText("شماره وارد کنید ...")
            showHint = true
            view!!.findViewById<TextView>(ResourceIds.selectedPhoneNumber).textSize=10f
            } else {
            view!!.findViewById<TextView>(ResourceIds.selectedPhoneNumber).textSize=14f
            phoneNumbers.clear()
            showHint = false
            phoneNumbers.addAll(numbers!!)
            phoneNumberAdapter.notifyDataSetChanged()
            }
        })

        // The default number is taken only when its operator equals the package's operator. For
        // example, a default on operator 5 with a package on operator 7 leaves selectedPhoneNumber
        // null and shows the prompt. If both are null the operators compare equal, so the first
        // branch runs with a null selection.
        phoneNumberDao.defaultNumber.observe(viewLifecycleOwner, Observer{ number ->
            if (number?.operator==selectedPackage?.operator){
                selectedPhoneNumber = number
                view!!.findViewById<LinearLayout>(ResourceIds.ln_extera)?.visibility = View.GONE
                view!!.findViewById<TextView>(ResourceIds.selectedPhoneNumber).setText(FormatHelper.format(number?.phoneNumber))
                view!!.findViewById<TextView>(ResourceIds.selectedPhoneNumber).textSize=18f

            }else{
                selectedPhoneNumber = null
                view!!.findViewById<TextView>(ResourceIds.selectedPhoneNumber).setText("شماره وارد کنید ...")
                view!!.findViewById<TextView>(ResourceIds.selectedPhoneNumber).textSize=10f
            }
        })

        // Offers AddNumberDialog on every tap, whatever showHint is.
        view!!.findViewById<LinearLayout>(ResourceIds.ln_addNewNumber)?.setOnClickListener{
            val addNumberDialog = AddNumberDialog()
            addNumberDialog.show(parentFragmentManager,"s")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Runs on every resume: it stretches the window to full width with wrap-content height and
     * makes its background transparent, so only the layout's own drawing shows.
     */
    override fun onResume() {
        super.onResume()
        if (dialog != null) {
            dialog!!.window!!.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        rootView = inflater.inflate(
            R.layout.confirm_buy_package_dialog,
            container,
            false
        )
        // dialog may be null at this point, so each window change is null-safe.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.attributes?.windowAnimations = R.style.MyAnimation_Window
        dialog?.setCancelable(true)
        // Tapping the outer root layout dismisses the dialog.
        rootView?.findViewById<RelativeLayout>(ResourceIds.root)?.setOnClickListener { dismiss() }
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Captured by the package observer and read by both pay handlers for analytics; it stays
        // empty until a package with operator 5, 6 or 7 arrives.
        var operatorName = ""
        mViewModel.getSelectedPackage().observe(viewLifecycleOwner, Observer { internetPackage ->
            selectedPackage = internetPackage;
            if (internetPackage != null) {
                // Operator codes 5, 7 and 6 each set an analytics name and a title; any other code
                // leaves both as they were.
                if (internetPackage.operator == 5) {
                    operatorName = "irancell"
                    rootView?.findViewById<TextView>(ResourceIds.txt_title)?.text = "ایرانسل"
                } else if (internetPackage.operator == 7) {
                    operatorName = "rightel"
                    rootView?.findViewById<TextView>(ResourceIds.txt_title)?.text = "رایتل"
                } else if (internetPackage.operator == 6) {
                    operatorName = "mci"
                    rootView?.findViewById<TextView>(ResourceIds.txt_title)?.text = "همراه اول"
                }
            }
            rootView?.findViewById<TextView>(ResourceIds.txt_des)?.text = selectedPackage?.name
            // The price string is converted to Int and grouped with US formatting, so 25000
            // becomes 25,000. The result is then passed through FormatHelper.format and followed
            // by the currency suffix.
            rootView?.findViewById<TextView>(ResourceIds.txt_price)?.text =
                FormatHelper.format(
                    NumberFormat.getNumberInstance(Locale.US).format(selectedPackage?.price?.toInt())
                ) + " تومان "
        })
        // Online payment needs a selected number; without one, a toast is shown and no request is
        // sent.
        requireView().findViewById<TextView>(ResourceIds.txt_payOnline).setOnClickListener { v: View? ->
            if (selectedPhoneNumber == null) {
                Toast.makeText(
                    requireContext(), "لطفا شماره موبایل خود را وارد کنید", Toast.LENGTH_LONG
                ).show()
                return@setOnClickListener
            }
                // Sends the package id and number with fixed gateway and format arguments; the
                // outcome arrives asynchronously through getTopUpResult, observed below.
                mViewModel.buyProduct(
                    selectedPackage!!.id!!,
                    selectedPhoneNumber!!.phoneNumber!!,
                    "",
                    "YOUR_MERCHANT_ID",
                    "datausage://callback.example/internetpackage",
                    "Mellat",
                    "True",
                    "Android",
                    "json",
                    "get"
                )
            // Analytics are logged as soon as the request is issued, before its result is known.
            val bundle = Bundle()
            bundle.putString("package_price", selectedPackage?.price!!)
            bundle.putString("operator", operatorName)
            bundle.putString("cellphone", selectedPhoneNumber?.phoneNumber!!)
            listener?.analytics?.logEvent("package_to_buy_online", bundle)
        }
        // LOADING shows the activity's loading indicator, and SUCCESS or ERROR hide it. On SUCCESS
        // with an HTTP-successful response, a body status of "Success" opens paymentInfo.url in a
        // Custom Tab and closes the dialog; any other status shows the body's errorMessage. A
        // SUCCESS with an unsuccessful HTTP response only hides the indicator.
        mViewModel.getTopUpResult().observe(viewLifecycleOwner, Observer { responseResource ->
            if (responseResource.status == ResourceStatus.LOADING) {
                (activity as MainActivity?)!!.showLoading(true)
            }
            if (responseResource.status == ResourceStatus.SUCCESS) {
                (activity as MainActivity?)!!.showLoading(false)
                if (responseResource.data!!.isSuccessful) {
                    if (responseResource.data?.body()?.status == "Success") {
                        val builder =
                            CustomTabsIntent.Builder().build()
                        builder.launchUrl(
                            requireContext(),
                            Uri.parse(responseResource.data!!.body()!!.paymentInfo!!.url)
                        )
                        dismiss()
                    } else {
                        Toast.makeText(
                            requireContext(),
                            responseResource.data?.body()?.errorMessage,
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            }
            if (responseResource.status == ResourceStatus.ERROR) {
                Toast.makeText(
                    requireContext(),
                    getString(R.string.web_service_error),
                    Toast.LENGTH_LONG
                ).show()
                (activity as MainActivity?)!!.showLoading(false)
            }
        })
        // Offline payment applies the same selected-number check as the online button.
        view.findViewById<TextView>(ResourceIds.txt_payOffline).setOnClickListener {
            if (selectedPhoneNumber == null) {
                Toast.makeText(
                    requireContext(), "لطفا شماره موبایل خود را وارد کنید", Toast.LENGTH_LONG
                ).show()
                return@setOnClickListener
            }
            val phoneNumber = selectedPhoneNumber!!.phoneNumber!!
            // The product part of the charge comes from the package's ussdCode rather than its id.
            val productId = selectedPackage!!.ussdCode!!
            // ChargeBuilder combines the fixed first argument, type 32, the number and the product
            // code into the string appended to the dial prefix.
            val chargeBuilder =
                ChargeBuilder("126141", typeCharge = 32,phoneNumber = phoneNumber, productId = productId)
            val charge = chargeBuilder.build()
            // Without CALL_PHONE, the tap only requests the permission with request code 123 and
            // does not dial, so the user must tap again after granting it.
            if (ContextCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.CALL_PHONE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                requestPermissions(arrayOf(Manifest.permission.CALL_PHONE), 123)
            } else {
                // The hash is URI-encoded so it stays part of the dialled code instead of being
                // read as a URI fragment.
                val url =
                    "tel:" + "*733*4*97*" + charge.trim() + Uri.encode("#")
                // ACTION_CALL places the call directly, which is why the permission check above is
                // needed.
                val call = Intent(Intent.ACTION_CALL)
                call.data = Uri.parse(url)
                startActivity(call)
                // Offline analytics are logged only when a call was actually started.
                val bundle = Bundle()
                bundle.putString("package_price", selectedPackage?.price!!)
                bundle.putString("operator", operatorName)
                bundle.putString("cellphone", selectedPhoneNumber?.phoneNumber!!)
                listener?.analytics?.logEvent("package_to_buy_offline", bundle)
            }
        }
        // Runs last, once the view exists, because initPhoneNumberView reads view and
        // viewLifecycleOwner for its listeners and observers.
        initPhoneNumberView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is scoped to this dialog through ViewModelProvider(this, ...). A package
        // assigned to selectedPackage before onCreate is seeded into its LiveData, so the observer
        // in onViewCreated fills in the title and price.
        mViewModel = ViewModelProvider(this, viewModelFactory).get(ChargeViewModel::class.java)
        if (selectedPackage != null) mViewModel.getSelectedPackage().value = selectedPackage
    }
}
