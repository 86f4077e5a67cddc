/*
 * A search dialog that waits 300 ms after the last edit, then shows operator charge rows for
 * numeric amounts and lists internet packages whose names match the text. Each edit cancels the
 * pending Timer and schedules a new one, and the task does its work on the UI thread through the
 * activity. Text shorter than 4 characters shows only the hint. Longer text sets the charge rows
 * from its numeric value and then queries the package DAO, rebinding the injected adapter whenever
 * results arrive. Tapping an operator row passes the typed amount to one shared
 * TopUpDialogFragment, and tapping a package opens a ConfirmBuyPackageDialog for it.
 */
package ir.meldedex.datausage.ui.main.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.smm.datausage.R
import ir.meldedex.datausage.ResourceIds
import ir.meldedex.datausage.base.BaseDialogFragment
import ir.meldedex.datausage.model.FormatHelper
import ir.meldedex.datausage.repository.model.ChargePrice
import ir.meldedex.datausage.repository.room.InternetPackage
import ir.meldedex.datausage.repository.room.InternetPackageDao
import ir.meldedex.datausage.repository.room.PhoneNumberDao
import ir.meldedex.datausage.ui.main.view_pager.PackageAdapter
import java.text.NumberFormat
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import javax.inject.Inject

class SearchDialog : BaseDialogFragment() {

    override fun onDestroyView() {
        super.onDestroyView()
        // A search still waiting for its delay would otherwise run against the closed dialog.
        timer?.cancel()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Stretches the dialog window to full width and content height over a transparent background,
     * so only the layout's own shapes show.
     */
    override fun onStart() {
        super.onStart()
        dialog?.let {
            it.window!!.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT
            )
            it.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    /**
     * Set in onCreateView, and every later lookup dereferences it with !!, so those lookups must
     * not run before inflation.
     */
    var rootView: View? = null

    /**
     * The single pending debounce. It is replaced on each edit and cancelled when the view is
     * destroyed.
     */
    private var timer: Timer? = null

    // The latest name search; an earlier one is no longer observed.
    private var searchResult: LiveData<List<InternetPackage>>? = null

    /**
     * The injected fields must be set before onCreateView, which reads the adapter and the package
     * DAO.
     */
    @Inject
    lateinit var phoneNumberDao: PhoneNumberDao

    @Inject
    lateinit var packageAdapter: PackageAdapter

    @Inject
    lateinit var internetPackageDao: InternetPackageDao


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        rootView = inflater.inflate(R.layout.search_dialog, container, false)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.attributes?.windowAnimations = R.style.MyAnimation_Window
        dialog?.setCancelable(true)


        // The charge rows stay hidden until a qualifying amount is typed.
        rootView!!.findViewById<LinearLayout>(ResourceIds.ln_charge).visibility = View.GONE

        // One instance is shared by all three operator rows. The isAdded check stops repeated taps
        // from showing it twice, while the selectedPrice setter still updates the amount first.
        val dialog = TopUpDialogFragment()

        // Each operator row reads the text at tap time, not at search time. For example, "5000"
        // tapped here becomes ChargePrice("5000", 7, "") with an empty code.
        rootView!!.findViewById<LinearLayout>(ResourceIds.ln_rightel).setOnClickListener {
            val searchText = rootView!!.findViewById<EditText>(ResourceIds.edt_search)
            val text = FormatHelper.toEnglishNumbers(searchText.text.toString())
            dialog.selectedPrice = ChargePrice(text, 7, "")

            if (!dialog.isAdded) {
                dialog.show(requireFragmentManager(), "s")
            }
        }
        rootView!!.findViewById<LinearLayout>(ResourceIds.ln_mci).setOnClickListener {
            val searchText = rootView!!.findViewById<EditText>(ResourceIds.edt_search)
            val text = FormatHelper.toEnglishNumbers(searchText.text.toString())
            dialog.selectedPrice = ChargePrice(text, 6, "")

            if (!dialog.isAdded) {
                dialog.show(requireFragmentManager(), "s")
            }
        }
        rootView!!.findViewById<LinearLayout>(ResourceIds.ln_irancell).setOnClickListener {
            val searchText = rootView!!.findViewById<EditText>(ResourceIds.edt_search)
            val text = FormatHelper.toEnglishNumbers(searchText.text.toString())
            dialog.selectedPrice = ChargePrice(text, 5, "")

            if (!dialog.isAdded) {
                dialog.show(requireFragmentManager(), "s")
            }
        }



        // Debounces typing, so quick keystrokes such as "1", "10", "100", "1000" lead to one
        // search for "1000" only.
        rootView?.findViewById<EditText>(ResourceIds.edt_search)?.addTextChangedListener(object :
            TextWatcher {

            // The wait in milliseconds after the last edit before the search runs.
            private val delay: Long = 300


            override fun afterTextChanged(s: Editable) {
                // Cancelling the previous Timer drops its unstarted task, so only the last edit
                // within the delay runs.
                timer?.cancel()
                timer = Timer()
                timer!!.schedule(object : TimerTask() {
                    override fun run() {
                        // TimerTask runs on the Timer's background thread, and views may only be
                        // touched on the UI thread. If the fragment has no activity, the work is
                        // skipped.
                        activity?.runOnUiThread {
                            val searchText =
                                rootView?.findViewById<EditText>(ResourceIds.edt_search)
                            val searchableText =
                                FormatHelper.toEnglishNumbers(searchText?.text.toString())
                            // Short text hides the charge rows, shows the hint and returns before
                            // any DB query runs.
                            if (searchableText.length < 4) {
                                rootView!!.findViewById<LinearLayout>(ResourceIds.ln_charge).visibility =
                                    View.GONE
                                rootView!!.findViewById<LinearLayout>(ResourceIds.ln_hint).visibility =
                                    View.VISIBLE
                                return@runOnUiThread
                            }
                            rootView!!.findViewById<LinearLayout>(ResourceIds.ln_hint).visibility =
                                View.GONE
                            // toInt throws for non-digit text or values beyond Int. The catch then
                            // hides both the charge rows and the hint, but the package search
                            // below still runs.
                            try {
                                val price = searchableText.toInt()
                                // US grouping turns 10000 into "10,000" before
                                // FormatHelper.formatDigits is applied.
                                val priceText =
                                    FormatHelper.formatDigits(
                                        NumberFormat.getNumberInstance(Locale.US).format(price)
                                    )
                                // The fixed amounts are checked first because they also fall
                                // inside 500..200000. For example, 5000 shows all three operator
                                // rows priced "5,000", while 3000 shows only the irancell row.
                                when (price) {
                                    1000, 2000, 5000, 10000, 20000 -> {
                                        requireView().findViewById<LinearLayout>(ResourceIds.ln_rightel).visibility =
                                            View.VISIBLE
                                        requireView().findViewById<LinearLayout>(ResourceIds.ln_mci).visibility =
                                            View.VISIBLE
                                        rootView!!.findViewById<TextView>(ResourceIds.txt_price_irancell).text =
                                            priceText
                                        rootView!!.findViewById<TextView>(ResourceIds.txt_price_mci).text =
                                            priceText
                                        rootView!!.findViewById<TextView>(ResourceIds.txt_price_rightel).text =
                                            priceText
                                        rootView!!.findViewById<LinearLayout>(ResourceIds.ln_charge).visibility =
                                            View.VISIBLE
                                    }
                                    in 500..200000 -> {
                                        // Only the irancell row carries this price, and the
                                        // rightel and mci rows are hidden.
                                        rootView!!.findViewById<TextView>(ResourceIds.txt_price_irancell).text =
                                            priceText
                                        rootView!!.findViewById<LinearLayout>(ResourceIds.ln_charge).visibility =
                                            View.VISIBLE
                                        requireView().findViewById<LinearLayout>(ResourceIds.ln_rightel).visibility =
                                            View.GONE
                                        requireView().findViewById<LinearLayout>(ResourceIds.ln_mci).visibility =
                                            View.GONE
                                    }
                                    // Outside the amounts a charge can have, no charge row shows.
                                    else -> rootView!!.findViewById<LinearLayout>(ResourceIds.ln_charge).visibility =
                                        View.GONE
                                }
                            } catch (e: Throwable) {
                                // Non-numeric text is a pure name search, so neither the charge
                                // rows nor the hint apply.
                                rootView!!.findViewById<LinearLayout>(ResourceIds.ln_charge).visibility =
                                    View.GONE
                                rootView!!.findViewById<LinearLayout>(ResourceIds.ln_hint).visibility =
                                    View.GONE
                            }


                            // Detaching the previous query first stops an older, slower result
                            // from overwriting the list for newer text.
                            searchResult?.removeObservers(viewLifecycleOwner)
                            // Each space becomes "%", so "net month" is passed to the DAO as
                            // "net%month".
                            searchResult = internetPackageDao.getPackagesByName(
                                searchableText.replace(" ", "%")

                            )
                            // Tied to viewLifecycleOwner, so delivery stops when the view is
                            // destroyed. Each emission replaces the adapter items and reassigns a
                            // new layout manager and the adapter.
                            searchResult!!.observe(viewLifecycleOwner) {
                                packageAdapter.items = it
                                val verticalLayoutManager =
                                    LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
                                rootView?.findViewById<RecyclerView>(ResourceIds.rv_package)?.layoutManager =
                                    verticalLayoutManager
                                rootView?.findViewById<RecyclerView>(ResourceIds.rv_package)?.adapter =
                                    packageAdapter
                            }



                        }
                    }
                }, delay)
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })

        // Each package tap builds a new confirm dialog that holds the tapped package.
        packageAdapter.listener = object : PackageAdapter.ItemClickListener {
            override fun onItemClick(item: InternetPackage, aView: View) {
                val dialog = ConfirmBuyPackageDialog()
                dialog.selectedPackage = item
                if (!dialog.isAdded) {
                    dialog.show(requireFragmentManager(), "s")
                }
            }
        }


        return rootView
    }

    /**
     * Opens the soft keyboard as soon as the view exists, so the user can type straight into the
     * search field.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val imm: InputMethodManager =
            activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // toggleSoftInput flips the current state: a hidden keyboard is shown, forced, and it
        // hides again only on implicit requests.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }


}
