/*
 * Hosts the main screen: a bottom navigation bar switches between four child fragments, and a
 * drop-down panel lists saved phone numbers and picks the default one. onCreate builds the view
 * model and finds or creates the four fragments, adding them all hidden on a first start.
 * onViewCreated wires the bar, the panel and the dialogs, and observes the phone number and
 * default number data. Each tab selection counts toward a feedback prompt, and the count is stored
 * with Hawk between runs.
 */
package ir.meldedex.datausage.ui.main.view_pager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.orhanobut.hawk.Hawk
import com.smm.datausage.R
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import ir.meldedex.datausage.DataUsageApi
import ir.meldedex.datausage.base.BaseFragment
import ir.meldedex.datausage.model.FormatHelper
import ir.meldedex.datausage.repository.room.DefaultNumber
import ir.meldedex.datausage.repository.room.DefaultNumberDao
import ir.meldedex.datausage.repository.room.PhoneNumber
import ir.meldedex.datausage.ui.main.MainViewModel
import ir.meldedex.datausage.ui.main.dialog.AddNumberDialog
import ir.meldedex.datausage.ui.main.dialog.FeedbackDialog
import ir.meldedex.datausage.ui.main.dialog.SearchDialog
import javax.inject.Inject

class HostViewPagerFragment : BaseFragment() {

    @Inject
    lateinit var apiService: DataUsageApi

    @Inject
    lateinit var phoneNumberAdapter: PhoneNumberAdapter
    @Inject
    lateinit var defaultNumberDao: DefaultNumberDao

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    lateinit var mViewModel: DataUsageViewModel

    /**
     * Number of tab selections, restored in onCreate and saved in onPause; -1 turns the feedback
     * prompt off for good.
     */
    private var feedBackCount=0

    private lateinit var rootView: View


   /**
    * The four tab pages, either restored by tag from childFragmentManager or newly created in
    * onCreate, and switched by show and hide rather than replace.
    */
   lateinit var chargeFragment: BuyChargeFragment
   lateinit var packageFragment: BuyPackageFragment
   lateinit var  settingFragment: SettingsFragment
   lateinit var managerFragment: DataUsageFragment

    /**
     * Limits the feedback dialog to one showing per fragment instance, even if the count reaches
     * another trigger value.
     */
    private  var feedbackDialogShown = false
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Clears FLAG_LAYOUT_NO_LIMITS so the window lays this screen out inside the normal screen
        // bounds.
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)

        rootView = inflater.inflate(
            R.layout.fragment_host_view_pager, container, false
        )
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each selection hides the number panel, clears the child back stack, shows the chosen
        // page and reports the screen name to analytics.
        rootView.findViewById<BottomNavigationView>(R.id.bottomNavigationView).setOnNavigationItemSelectedListener(object : BottomNavigationView.OnNavigationItemSelectedListener{
            override fun onNavigationItemSelected(item: MenuItem): Boolean {
                countAndPromptFeedback()
                if (requireView().findViewById<LinearLayout>(R.id.ln_extera).visibility == View.VISIBLE) {
                    requireView().findViewById<LinearLayout>(R.id.ln_extera)?.visibility = View.GONE
                }

                // The listener returns false, so the bar does not mark the item itself; it is
                // checked here instead.
                item.isChecked = true

                // Popping inclusively with a null name empties the child back stack, so nothing
                // pushed on another tab stays above the page being shown.
                childFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                val transaction = childFragmentManager.beginTransaction()
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                // Stored in the view model so the same tab can be selected again when the view is
                // rebuilt.
                mViewModel.selectedMenuId = item.itemId
                // Each branch shows the chosen fragment and hides the other three. Every
                // fragment must appear in every branch.
                when (item.itemId) {
                    R.id.buy_charge -> {

                        transaction.show(chargeFragment)
                        transaction.hide(packageFragment)
                        transaction.hide(managerFragment)

                        transaction.hide(settingFragment)

                        listener?.getAnalytics()?.setCurrentScreen(activity as AppCompatActivity, "chargeFragment", "chargeFragment");
                    }
                    R.id.but_package -> {
                        transaction.hide(chargeFragment)
                        transaction.show(packageFragment)
                        transaction.hide(managerFragment)

                        transaction.hide(settingFragment)

                        listener?.getAnalytics()?.setCurrentScreen(activity as AppCompatActivity, "packageFragment", "packageFragment");
                    }
                    R.id.help -> {
                        transaction.hide(chargeFragment)
                        transaction.hide(packageFragment)
                        transaction.hide(managerFragment)

                        transaction.show(settingFragment)

                        listener?.getAnalytics()?.setCurrentScreen(activity as AppCompatActivity, "settingFragment", "settingFragment");
                    }
                    R.id.manage -> {
                        transaction.hide(chargeFragment)
                        transaction.hide(packageFragment)
                        transaction.show(managerFragment)

                        transaction.hide(settingFragment)

                        listener?.getAnalytics()?.setCurrentScreen(activity as AppCompatActivity, "managerFragment", "managerFragment");
                    }
                }
                transaction.commit()
                return false
            }
        })
        var bottomNavView = requireView().findViewById<BottomNavigationView>(R.id.bottomNavigationView)
        // Setting selectedItemId runs the listener above, so the stored tab is shown again, and it
        // also adds one to the feedback count.
        bottomNavView.selectedItemId = mViewModel.selectedMenuId

          // Tapping the number header toggles the drop-down panel of saved numbers.
          requireView().findViewById<LinearLayout>(R.id.ln_phoneNumber)?.setOnClickListener {
              if(requireView().findViewById<LinearLayout>(R.id.ln_extera).visibility != View.VISIBLE){

                  requireView().findViewById<LinearLayout>(R.id.ln_extera)?.visibility = View.VISIBLE
              }else{

                  requireView().findViewById<LinearLayout>(R.id.ln_extera)?.visibility = View.GONE
              }
        }

        requireView().findViewById<LinearLayout>(R.id.ln_search)?.setOnClickListener{
            val dialog = SearchDialog()
            dialog.show(childFragmentManager,"search")
        }

        // Any touch on this layer closes the panel; returning false leaves the event unconsumed so
        // the views beneath still get it.
        requireView().findViewById<FrameLayout>(R.id.touch)?.setOnTouchListener{ view, motionEvent ->
            if (requireView().findViewById<LinearLayout>(R.id.ln_extera).visibility == View.VISIBLE) {
                requireView().findViewById<LinearLayout>(R.id.ln_extera)?.visibility = View.GONE
            }
            return@setOnTouchListener false
        }

        // Backing list for the number adapter; the phoneNumbers observer below clears and refills
        // it, and the defaultNumber observer reads its first entry.
        val displayItems: ArrayList<PhoneNumber> = ArrayList<PhoneNumber>()



        val linearLayoutManager = LinearLayoutManager(
            context,
            LinearLayoutManager.VERTICAL, false
        )
        requireView().findViewById<RecyclerView>(R.id.rv_phoneNumber).layoutManager = linearLayoutManager

            phoneNumberAdapter.setItems(displayItems)
        requireView().findViewById<RecyclerView>(R.id.rv_phoneNumber).adapter = phoneNumberAdapter
        phoneNumberAdapter.setOnItemClickListener(object : PhoneNumberAdapter.OnItemClickListener{
            override fun onItemClick(phoneNumber: PhoneNumber, view: View) {
                // Picking a number writes it as the default row with id 1 and closes the panel.
                // The insert runs on the io scheduler, and errors are only printed.
                val phone = DefaultNumber(1, phoneNumber.phoneNumber, true)
                defaultNumberDao.insert(phone).subscribeOn(Schedulers.io())
                    .subscribe(
                    PhoneSelectNoOpAction.instance
                    ,
                    PhoneSelectErrorLogger.instance
                )
                requireView().findViewById<LinearLayout>(R.id.ln_extera).visibility = View.GONE
            }

        })

        mViewModel.phoneNumberDao.phoneNumbers.observe(
            viewLifecycleOwner,
            Observer<List<PhoneNumber>> {

                // An empty list shows the placeholder prompt at 10sp; a non-empty list restores
                // 14sp and replaces the items.
                if (it?.size ==0){
                    displayItems.clear()
                    phoneNumberAdapter.notifyDataSetChanged()
                    requireView().findViewById<TextView>(R.id.selectedPhoneNumber).text ="شماره وارد کنید ..."

                    requireView().findViewById<TextView>(R.id.selectedPhoneNumber).textSize = 10f

                }else{
                    requireView().findViewById<TextView>(R.id.selectedPhoneNumber).textSize = 14f
                    displayItems.clear()
                    displayItems.addAll(it!!)
                    phoneNumberAdapter.notifyDataSetChanged()
                }
            })

        mViewModel.phoneNumberDao.defaultNumber.observe(
            viewLifecycleOwner,
            Observer<PhoneNumber> {

                // With no default number stored, the first listed number becomes the default. This
                // depends on the phoneNumbers observer having filled displayItems first; if it is
                // still empty, nothing is written and only the prompt is shown.
                if (it == null){

                    if(displayItems.size>0){
                        val phone = DefaultNumber(1, displayItems[0].phoneNumber, true)
                        mViewModel.defaultNumberDao.insert(phone).subscribeOn(Schedulers.io())
                            .subscribe(
                                DefaultNumberNoOpAction.instance
                                ,
                                DefaultNumberErrorLogger.instance
                            )
                    }
                    requireView().findViewById<TextView>(R.id.selectedPhoneNumber).text ="شماره وارد کنید ..."
                }else{

                    // FormatHelper turns the stored number into its display form for the header.
                    val format = FormatHelper.format(it.phoneNumber)
                    requireView().findViewById<TextView>(R.id.selectedPhoneNumber).text =format
                }
            })
        requireView().findViewById<LinearLayout>(R.id.ln_addNewNumber)?.setOnClickListener {
            val dialog = AddNumberDialog()
            dialog.show(childFragmentManager,"s")
        }

    }

    /**
     * Counts one selection and shows the feedback dialog on the 6th selection and on every
     * multiple of 15 (15, 30, 45…). For example, a stored count of 5 becomes 6 on the next tap and
     * the dialog opens. A count of -1 stops counting entirely.
     */
    private fun countAndPromptFeedback() {
        if (feedBackCount == -1) return
        feedBackCount++
        if ((feedBackCount % 15 == 0) || feedBackCount == 6) {
            if (!feedbackDialogShown) {
                val dialog = FeedbackDialog()
                // Not cancelable, so the dialog cannot be dismissed with the back button or by
                // touching outside it.
                dialog.isCancelable = false
                dialog.show(childFragmentManager, "dialog")
                feedbackDialogShown = true
            }
        }
    }


    /**
     * Completion callback for the insert in onItemClick that does nothing; the private constructor
     * leaves the companion instance as the only one.
     */
    class PhoneSelectNoOpAction private constructor() : Action {
        override fun run() { }
        companion object {
            val instance = PhoneSelectNoOpAction()
        }
    }

    /**
     * Logs and ignores errors.
     */
    class PhoneSelectErrorLogger private constructor() : Consumer<Throwable> {
        override fun accept(throwable: Throwable) { throwable.printStackTrace() }

        companion object {
            val instance = PhoneSelectErrorLogger()
        }
    }
    /**
     * Completion callback for the default-number insert in the defaultNumber observer; it does
     * nothing, and the companion holds its single instance.
     */
    class DefaultNumberNoOpAction private constructor() : Action {
        override fun run() { }
        companion object {
            val instance = DefaultNumberNoOpAction()
        }
    }

    /**
     * Logs and ignores errors.
     */
    class DefaultNumberErrorLogger private constructor() : Consumer<Throwable> {
        override fun accept(throwable: Throwable) { throwable.printStackTrace() }

        companion object {
            val instance = DefaultNumberErrorLogger()
        }
    }

    override fun onPause() {
        super.onPause()
        // The count is saved only while the stored value is not -1, so a prompt turned off in
        // storage is not switched back on by this fragment's tally.
        if (Hawk.get("FeedBackCount",0)!=-1)
                Hawk.put("FeedBackCount",feedBackCount)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores the count saved in onPause(). It starts at 0 when nothing is stored.
        feedBackCount = Hawk.get("FeedBackCount",0)
        // Created here, before onViewCreated reads it. It is scoped to this fragment, so
        // selectedMenuId survives view rebuilds and configuration changes.
        mViewModel = ViewModelProviders.of(
                this, viewModelFactory
                ).get(
                DataUsageViewModel::class.java
            )

        val viewMainModel = ViewModelProviders.of(activity!!, viewModelFactory).get(MainViewModel::class.java)

        // After recreation the child manager restores the fragments under their tags, so the
        // existing instances are reused instead of adding second copies to the frame.
        chargeFragment = if (::chargeFragment.isInitialized || childFragmentManager.findFragmentByTag(
                "chargeFragment"
            ) != null
        ){
            childFragmentManager.findFragmentByTag("chargeFragment") as BuyChargeFragment
        }else{
            BuyChargeFragment()
        }

        packageFragment = if (::packageFragment.isInitialized || childFragmentManager.findFragmentByTag(
                "packageFragment"
            ) != null
        ){
            childFragmentManager.findFragmentByTag("packageFragment") as BuyPackageFragment
        }else{
            BuyPackageFragment()
        }

        managerFragment = if (::managerFragment.isInitialized || childFragmentManager.findFragmentByTag(
                "managerFragment"
            ) != null
        ){
            childFragmentManager.findFragmentByTag("managerFragment") as DataUsageFragment
        }else{
            DataUsageFragment()
        }

        settingFragment = if (::settingFragment.isInitialized || childFragmentManager.findFragmentByTag(
                "settingFragment"
            ) != null
        ){
            childFragmentManager.findFragmentByTag("settingFragment") as SettingsFragment
        }else{
            SettingsFragment()
        }

        // Only on a fresh start are all four pages added to the frame, each under its tag and all
        // hidden; the bar listener later shows one of them.
        if(savedInstanceState ==null){
            childFragmentManager.beginTransaction()
                .add(R.id.frame, chargeFragment,"chargeFragment")
                .add(R.id.frame, packageFragment,"packageFragment")
                .add(R.id.frame, managerFragment,"managerFragment")
                .add(R.id.frame, settingFragment,"settingFragment")
                .hide(settingFragment).hide(managerFragment).hide(packageFragment)
                .hide(chargeFragment).commit()
        }

    }



}
