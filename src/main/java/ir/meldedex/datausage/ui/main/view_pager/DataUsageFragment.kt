/*
 * Drives the data-usage screen: it shows how much of the active package's data and time remain as
 * two progress bars, lists the apps that used the most data, and builds a seven-day usage history
 * from stored records. Room LiveData for the active package and for app usage, plus an Rx stream
 * of current usage, each feed view updates. updateUsageProgress needs both the latest DataUsage
 * and the ActivePackage, so it runs whenever either one arrives. A scan is started through
 * ManagerViewModel.loadUsage and is gated by usage-access and phone-state permissions. When the
 * user is sent to system settings, selectedIndex is set to the request code, which lets onResume
 * retry the scan on return.
 */
package ir.meldedex.datausage.ui.main.view_pager

import android.Manifest
import android.app.AppOpsManager
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.os.Process
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.snackbar.Snackbar
import com.orhanobut.logger.Logger
import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar
import com.smm.datausage.R
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import ir.meldedex.datausage.base.BaseFragment
import ir.meldedex.datausage.internet.DataUsageCalculator
import ir.meldedex.datausage.internet.Preferences
import ir.meldedex.datausage.model.FormatHelper
import ir.meldedex.datausage.model.Resource
import ir.meldedex.datausage.model.ResourceStatus
import ir.meldedex.datausage.repository.model.DataUsage
import ir.meldedex.datausage.repository.model.UsagePerDay
import ir.meldedex.datausage.repository.room.ActivePackage
import ir.meldedex.datausage.repository.room.ActivePackageDao
import ir.meldedex.datausage.repository.room.AppUsage
import ir.meldedex.datausage.repository.room.AppUsageDao
import ir.meldedex.datausage.repository.room.UsageHistoryDao
import ir.meldedex.datausage.ui.main.MainViewModel
import ir.meldedex.datausage.ui.main.dialog.EditPackageDialog
import ir.meldedex.datausage.ui.main.dialog.PackageDetailsDialog
import ir.meldedex.datausage.ui.main.dialog.UsageHistoryDialogFragment
import retrofit2.Response
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import javax.inject.Inject

/**
 * Shares ManagerViewModel and MainViewModel with its host activity. The injected members must be
 * set before onCreate, which already reads viewModelFactory; otherwise the lateinit access throws.
 */
class DataUsageFragment : BaseFragment() {


    /**
     * Latest snapshot from the DataUsageCalculator stream. It is null until the first emission,
     * and updateUsageProgress returns early while it is null.
     */
    private var dataUsage: DataUsage? = null
    /**
     * Row from activePackageDao.get(). Null means no package is registered, which makes both bars
     * read 0% and switches the label of the edit button.
     */
    private var activePackage: ActivePackage? = null

    //injected
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject
    lateinit var appUsageDao: AppUsageDao
    @Inject
    lateinit var internetData: DataUsageCalculator
    @Inject
    lateinit var activePackageDao: ActivePackageDao
    @Inject
    lateinit var usageHistoryDao: UsageHistoryDao
    @Inject
    lateinit var appSetting: Preferences


    /**
     * Activity-scoped, so its selectedIndex flag survives the trip to the usage-access settings
     * screen and back, even if this fragment's view is recreated.
     */
    lateinit var mViewModel: ManagerViewModel
    /**
     * The view returned from onCreateView; the rest of the code reaches views through requireView
     * instead.
     */
    private var rootView: View? = null

    /**
     * Holds the data-usage subscription and the weekly history load. It is cleared in
     * onDestroyView and disposed for good in onDestroy; after that, anything added would be
     * disposed immediately.
     */
    private val disposables = CompositeDisposable()

    /**
     * Serves both as the runtime-permission request code and as the marker stored in
     * mViewModel.selectedIndex. onResume and onRequestPermissionsResult both compare against it.
     */
    val permissionRequestCode = 100

    override fun onDestroy() {
        super.onDestroy()
        disposables.dispose()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Both Rx subscriptions in this fragment, the data-usage stream and the weekly history
        // load, belong to the view and are released with it.
        disposables.clear()
    }

    override fun onResume() {
        super.onResume()

        //on back from permission request setting intent
        if (mViewModel.selectedIndex == permissionRequestCode) {
            // With usage access now granted (and phone state held), the scan the user asked for
            // runs; otherwise checkUsagePermission asks again.
            if (checkUsagePermission(permissionRequestCode)) {
                mViewModel.loadUsage(true)
            }
            // Reset to -1 whether or not the check passed, so a later resume doesn't scan again.
            // If checkUsagePermission showed its dialog again and the user accepts it, the click
            // handler runs after this line and sets the marker back.
            mViewModel.selectedIndex = -1
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_manager, container, false)

        return rootView
    }

    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<String>,
            grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Only a grant for the single phone-state request made by checkUsagePermission starts the
        // scan. Reading just the first entry matches the one-element arrays requested here, and
        // below API 23 this branch never runs.
        if (requestCode == permissionRequestCode && permissions.getOrNull(0) == Manifest.permission.READ_PHONE_STATE && grantResults.getOrNull(0) == PackageManager.PERMISSION_GRANTED && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            mViewModel.loadUsage(true)
        }
    }

    /**
     * Wires every observer and click handler of the screen to the view lifecycle. It runs again
     * after each view recreation, by which time onCreate has already set mViewModel.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //Top App work
        appUsageDao.observeAll().observe(viewLifecycleOwner, TopAppUsageObserver())


        //refresh topApp usage
        val topSnackObserver: Observer<Resource<Response<Void>>?> = Observer { d ->
            if (d?.status == ResourceStatus.LOADING) {
                // While a scan runs, the check button is disabled so a second scan can't start,
                // and txt_percent shows the progress message carried in the Resource.
                requireView().findViewById<ImageView>(R.id.pb_topUsage).visibility =
                        View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.ln_chackTopApp).isEnabled = false
                requireView().findViewById<TextView>(R.id.txt_percent).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.txt_percent).text = d.message
            } else if (d?.status == ResourceStatus.SUCCESS || d?.status == ResourceStatus.ERROR) {
                // A failed scan also gives the button back, so the user can check again.
                requireView().findViewById<ImageView>(R.id.pb_topUsage).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.txt_percent).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.ln_chackTopApp).isEnabled = true
            }
        }

        //Usage History
        loadWeeklyUsage()
        // Called with false here, while the calls that start a scan pass true. The returned
        // LiveData drives topSnackObserver for the lifetime of this view.
        mViewModel.loadUsage(false).observe(viewLifecycleOwner, topSnackObserver)

        //Check Top App usage button
        requireView().findViewById<LinearLayout>(R.id.ln_chackTopApp)
                .setOnClickListener {
                    // Below API 23 no permission gate is applied, and the scan starts directly.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                        if (!checkUsagePermission(
                                        permissionRequestCode
                                )
                        ) return@setOnClickListener
                    }

                    // Reached only after the permission check passed on API 23+. The connectivity
                    // hint below is shown after the scan has already been requested.
                    mViewModel.loadUsage(true)

                    val connMgr =
                            context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    // activeNetworkInfo is null when there is no network, and then no hint is
                    // shown.
                    val networkInfo = connMgr.activeNetworkInfo
                    if (networkInfo != null && networkInfo.isConnected) {
                        // A Persian hint with an 8000 ms duration. Its action only dismisses it,
                        // which Snackbar does on any action click.
                        val snackbar = Snackbar.make(
                                view,
                                "برای افزایش سرعت بررسی ، اینترنت همراه و وای فای خود را خاموش کنید",
                                8000
                        )
                        snackbar.setAction("فهمیدم") {
                            //do nothing
                        }
                        snackbar.show()
                    }
                }
        // The progress icon starts hidden; the LOADING state in topSnackObserver is what reveals
        // it.
        requireView().findViewById<ImageView>(R.id.pb_topUsage).visibility =
                View.GONE

        //edit button
        requireView().findViewById<ConstraintLayout>(R.id.ln_editPackage)
                .setOnClickListener {
                    EditPackageDialog().show(parentFragmentManager, "dialog")
                }

        //Delete button
        requireView().findViewById<ConstraintLayout>(R.id.ln_deletePackage)
                .setOnClickListener {
                    // The window feature has to be requested before setContentView, or the
                    // platform throws. The transparent background lets the layout's own shape
                    // show.
                    val dialog = Dialog(context)
                    dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
                    dialog.setContentView(R.layout.alert_dialog)
                    dialog.window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
                    dialog.findViewById<TextView>(R.id.txt_yes)
                            .setText("بله")
                    dialog.findViewById<TextView>(R.id.txt_yes)
                            .setOnClickListener {
                                // The delete runs on the io scheduler and its result is ignored.
                                // The calculator reset, the dismiss and the alarm flag happen
                                // right away without waiting for it, and errors are only printed.
                                activePackageDao.delete(ActivePackage(1, 0L, 0L, 0L, "") )
                                        .subscribeOn(Schedulers.io())
                                        .subscribe(NoOpIntegerConsumer, DeleteErrorConsumer)
                                internetData.reset()
                                dialog.dismiss()
                                appSetting.setShowAlarm(false)
                            }
                    dialog.findViewById<TextView>(R.id.txt_no)
                            .setOnClickListener {
                                dialog.dismiss()
                            }
                    dialog.show()
                }

        //Help setting
        requireView().findViewById<ConstraintLayout>(R.id.ln_help).setOnClickListener {
            // Same no-title, transparent-window setup as the delete dialog, with a single button
            // that only closes it.
            val dialog = Dialog(context)
            dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.help_dialog)
            dialog.window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))

            dialog.findViewById<TextView>(R.id.txt_yes)
                    .setOnClickListener { dialog.dismiss() }
            dialog.show()
        }

        //Observe active package
        activePackageDao.get()
                .observe(viewLifecycleOwner, Observer { activePackage ->

                    this.activePackage = activePackage
                    // Recomputes both bars with the new package. This does nothing until a
                    // DataUsage snapshot has arrived.
                    updateUsageProgress()

                    // The label switches between the register and edit wording, depending on
                    // whether a package row exists.
                    requireView().findViewById<TextView>(R.id.txt_edit).text =
                            if (null == activePackage) "ثبت" else "ویرایش"

                })


        //Observe data usage
        disposables.add(
                internetData.getDataUsageObservable()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ dataUsage ->
                            this.dataUsage = dataUsage
                            // observeOn delivers each snapshot on the main thread, so views can be
                            // touched here. An error ends this subscription, and no more values
                            // reach the bars for this view.
                            updateUsageProgress()
                        }, DataUsageErrorConsumer
                        )
        )

        //Details button
        requireView().findViewById<ProgressBar>(R.id.progressBar_dataUsage).setOnClickListener {
            // Both progress bars open the same details dialog.
            showDetails()
        }
        requireView().findViewById<ProgressBar>(R.id.progressBar_TimeRemain).setOnClickListener {
            showDetails()
        }

        // Opens the history dialog without a date range, unlike DayUsageClickListener, which sets
        // one day's bounds first.
        requireView().findViewById<ImageView>(R.id.img_allUsageHistory).setOnClickListener {
            UsageHistoryDialogFragment()
                    .show(parentFragmentManager, "history")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Assigned here, before onViewCreated and onResume read it. Both view models are scoped
        // to the activity, so selectedIndex keeps its value across this fragment's view
        // recreation.
        mViewModel = ViewModelProviders.of(activity!!, viewModelFactory).get(ManagerViewModel::class.java)
        val mainViewModel = ViewModelProviders.of(activity!!, viewModelFactory).get(MainViewModel::class.java)
        Logger.d(mViewModel)
    }

    //region private usage

    fun checkUsagePermission(requestCode: Int): Boolean {
        // Returns true only when usage access (on API 21+) and READ_PHONE_STATE are both held.
        // Otherwise it starts the matching request and returns false, and the caller stops. Usage
        // access is granted in system settings rather than at runtime, so it is checked through
        // AppOpsManager.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            val appOps = activity?.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
            val mode = appOps.checkOpNoThrow(
                    AppOpsManager.OPSTR_GET_USAGE_STATS,
                    Process.myUid(),
                    activity?.packageName
            )

            // checkOpNoThrow reports a refusal as a mode rather than an exception, so any mode
            // other than MODE_ALLOWED falls through to the settings dialog.
            if (mode == AppOpsManager.MODE_ALLOWED) {
                if (ContextCompat.checkSelfPermission(
                                context!!,
                                Manifest.permission.READ_PHONE_STATE
                        ) != PackageManager.PERMISSION_GRANTED
                ) {
                    // The answer comes back in onRequestPermissionsResult with the same code, and
                    // a grant starts the scan there.
                    requestPermissions(
                            arrayOf(Manifest.permission.READ_PHONE_STATE),
                            requestCode
                    )
                    return false
                }
                return true
            }

            // usage access is missing: ask the user to grant it in the system settings
            val dialog = Dialog(context)
            dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.permition_confirm_dialog)
            dialog.window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
            dialog.findViewById<TextView>(R.id.txt_yes)
                    .setOnClickListener {
                        val intent = Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS)
                        startActivity(intent)
                        // Marks the pending scan so that onResume retries it when the user returns
                        // from settings.
                        mViewModel.selectedIndex = permissionRequestCode
                        dialog.dismiss()
                    }
            dialog.show()

            // Returns false while the dialog is up, whether or not the user goes on to settings.
            return false
        }

        // Reached only below API 21, where just the phone-state permission is checked.
        if (ContextCompat.checkSelfPermission(
                        context!!,
                        Manifest.permission.READ_PHONE_STATE
                ) != PackageManager.PERMISSION_GRANTED
        ) {
            requestPermissions(
                    arrayOf(Manifest.permission.READ_PHONE_STATE),
                    requestCode
            )
            return false
        }
        return true
    }

    fun updateUsageProgress() {
        // Called both from the package observer and from the data-usage stream. The early return
        // leaves the bars unchanged until a DataUsage snapshot exists.
        val dataUsage = this.dataUsage ?: return

        // With no package registered, both bars and labels read 0%.
        if (activePackage == null) {
            requireView().findViewById<ProgressBar>(R.id.progressBar_dataUsage).progress = 0
            requireView().findViewById<TextView>(R.id.txt_percentDataUsage).text = "0%"
            requireView().findViewById<ProgressBar>(R.id.progressBar_TimeRemain).progress = 0
            requireView().findViewById<TextView>(R.id.txt_timeRemain).text = "0%"
            return
        }

        // Remaining share of the package as a whole percent, truncated toward zero: 333 remaining
        // of a packageSize of 1000 gives 33.3, shown as 33.
        var percent: Int = (dataUsage.remainDataUseObservable.toDouble() * 100 / activePackage?.packageSize!!).toInt()
        // Time left as a share of the package period. With startTime 0, endTime 1000 and now 250,
        // elapsed is 25%, so the bar shows 75. Once now passes endTime, the value turns negative.
        var timePercent: Int = 100 -
                ((System.currentTimeMillis() - activePackage?.startTime!!).toDouble() * 100 / (activePackage!!.endTime - activePackage!!.startTime)).toInt()
        // Negative values, from using more than the package or from an expired period, show as 0%.
        if (percent < 0) percent = 0
        if (timePercent < 0) timePercent = 0

        requireView().findViewById<ProgressBar>(R.id.progressBar_dataUsage).progress = percent
        requireView().findViewById<TextView>(R.id.txt_percentDataUsage).text = "$percent%"

        requireView().findViewById<ProgressBar>(R.id.progressBar_TimeRemain).progress = timePercent
        requireView().findViewById<TextView>(R.id.txt_timeRemain).text = "${timePercent}%"

        Logger.d(percent)
    }

    fun showDetails() {
        PackageDetailsDialog().show(parentFragmentManager, "details")
    }

    /**
     * Rebuilds the top-app list each time the AppUsage table emits. The first row supplies the
     * date range and is the reference for bar widths, so a row with the same percentUse as the
     * first gets the full screen width.
     */
    private inner class TopAppUsageObserver : Observer<List<AppUsage>> {
        override fun onChanged(list: List<AppUsage>?) {
            updateTopAppUsage(list)
        }

        private fun updateTopAppUsage(list: List<AppUsage>?) {

            // An empty list returns here, before removeAllViews, so item views already in
            // ln_topAppUsage stay as they were.
            if (list != null && list.size == 0) {

                requireView().findViewById<TextView>(R.id.txt_dateFromCalc).visibility =
                        View.GONE
                requireView().findViewById<TextView>(R.id.txt_dateFromCalc).setText("در این بازه مصرفی ثبت نشده چند ساعت بعد تلاش کنید")
                return
            }

            requireView().findViewById<TextView>(R.id.txt_dateFromCalc).visibility =
                    View.VISIBLE
            // Both timestamps come from the first row. PersianCalendar renders them as Persian
            // short date-times in the device's default time zone.
            val calStart = PersianCalendar()
            calStart.setTimeInMillis(list?.get(0)?.startTime!!)
            calStart.setTimeZone(TimeZone.getDefault())

            val calUpdateDate = PersianCalendar()
            calUpdateDate.setTimeInMillis(list?.get(0)?.updateTime!!)
            calUpdateDate.setTimeZone(TimeZone.getDefault())

            // With startTime 0, the text gives only the last update time; otherwise it shows a
            // from-to range.
            if (list?.get(0)?.startTime != 0L) {
                requireView().findViewById<TextView>(R.id.txt_dateFromCalc).text =
                        " از " + FormatHelper.format(calStart.getPersianShortDateTime()) + "         تا        " + FormatHelper.format(
                                calUpdateDate.getPersianShortDateTime()
                        )
            } else {
                requireView().findViewById<TextView>(R.id.txt_dateFromCalc).text =
                        " آخرین بررسی در " + FormatHelper.format(calUpdateDate.getPersianShortDateTime())
            }
            // A zero total on the first row replaces the date text with the no-usage message.
            if (list?.get(0)?.total == 0L) {

                requireView().findViewById<TextView>(R.id.txt_dateFromCalc).setText("در این بازه مصرفی ثبت نشده چند ساعت بعد تلاش کنید")
            }


            // Old rows are cleared before the list is rebuilt, so repeated emissions don't stack
            // items.
            requireView().findViewById<LinearLayout>(R.id.ln_topAppUsage).removeAllViews()
            var index = 0
            if (list != null) {
                for (appUsage in list) {
                    // index is 1-based for display, so the first app is shown as 1.
                    index++
                    val inflater =
                            context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                    val view =
                            inflater.inflate(R.layout.data_app_usage_item, null)

                    var usage: String
                    // Above 1024 whole MB (the division truncates), the size is shown in GB,
                    // otherwise in MB. For example, 1,610,612,736 bytes is 1536 MB, so it formats
                    // to 1.50, which is parsed back to a Double and printed as 1.5GB. Exactly 1024
                    // MB stays in MB.
                    if (appUsage.total!! / (1024 * 1024) > 1024) {
                        usage =
                                (DecimalFormat("0.00", DecimalFormatSymbols(Locale.US))
                                        .format(appUsage.total!!.toDouble() / (1024 * 1024 * 1024))
                                        .toDouble()).toString() + "GB"

                    } else usage =
                            (DecimalFormat("0.00", DecimalFormatSymbols(Locale.US))
                                    .format(appUsage.total!!.toDouble() / (1024 * 1024))
                                    .toDouble()).toString() + "MB"

                    view.findViewById<TextView>(R.id.txt_title).text = "\u200e$index." + appUsage.appName
                    view.findViewById<TextView>(R.id.txt_dataUse).text = usage
                    // Bar width is the screen width times this app's percentUse divided by the
                    // first row's. For example, 30 against 60 on a 1080 px screen gives 540 px.
                    if (list[0].percentUse != null)
                        view.findViewById<ImageView>(R.id.img_percent)
                                .layoutParams = RelativeLayout.LayoutParams((Resources.getSystem().displayMetrics.widthPixels * appUsage.percentUse!! / list[0].percentUse!!).toInt(), ViewGroup.LayoutParams.MATCH_PARENT)

                    // Each row opens the system app-details settings page for its package.
                    view.setOnClickListener(AppDetailsClickListener(appUsage))
                    requireView().findViewById<LinearLayout>(R.id.ln_topAppUsage).addView(view)
                }
            }
        }

        private inner class AppDetailsClickListener(private val app: AppUsage) :
                View.OnClickListener {
            override fun onClick(v: View) {
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                intent.data = Uri.parse("package:" + app.packageName)
                startActivity(intent)
            }
        }
    }

    /**
     * The delete result isn't needed; only errors are handled, by DeleteErrorConsumer.
     */
    private object NoOpIntegerConsumer : Consumer<Int> {
        override fun accept(t: Int?) {
            //do nothing
        }
    }

    private object DeleteErrorConsumer : Consumer<Throwable> {
        @Throws(Exception::class)
        override fun accept(t: Throwable) {
            t.printStackTrace()
        }
    }

    /**
     * Printing the stack trace is the only handling. After an error, the usage stream sends no
     * more values to this fragment.
     */
    private object DataUsageErrorConsumer : Consumer<Throwable> {
        @Throws(Exception::class)
        override fun accept(t: Throwable) {
            t.printStackTrace()
        }
    }

    private object UsageErrorConsumer : Consumer<Throwable> {
        @Throws(Exception::class)
        override fun accept(t: Throwable) {
            t.printStackTrace()
        }
    }

    /**
     * Receives the seven days built by loadWeeklyUsage, today first, and appends one row per day
     * to ln_usageHistory.
     */
    private inner class UsageHistoryObserver : Consumer<List<UsagePerDay>> {
        override fun accept(list: List<UsagePerDay>) {
            updateUsageHistory(list)
        }

        private fun updateUsageHistory(list: List<UsagePerDay>) {
            var index = 0
            // The day with the largest total is the width reference: its bar fills the screen
            // width, and the other bars scale by their share.
            val dayHigh = list.maxBy { (_, _, _, total) -> total }
            for (day in list) {
                val inflater =
                        context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                val view =
                        inflater.inflate(R.layout.data_history_usage_item, null)
                // Same 1024 MB threshold as the top-app list. Here the formatted string is used as
                // is, so it keeps two decimals, for example 1.50GB.
                val usage: String = if (day.total / (1024 * 1024) > 1024)
                    DecimalFormat("0.00", DecimalFormatSymbols(Locale.US)).format(day.total.toDouble() / 1073741824) + "GB"
                else
                    DecimalFormat("0.00", DecimalFormatSymbols(Locale.US)).format(day.total.toDouble() / (1048576)) + "MB"

                // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), and each value maps
                // to its Persian weekday name.
                var dayStr = when (day.day) {
                    1 -> "یکشنبه"
                    2 -> "دوشنبه"
                    3 -> "سه شنبه"
                    4 -> "چهارشنبه"
                    5 -> "پنج شنبه"
                    6 -> "جمعه"
                    7 -> "شنبه"
                    else -> ""
                }
                // The first entry is today, following the order built in loadWeeklyUsage, so it
                // gets the today label instead of a weekday.
                if (index == 0) dayStr = "امروز"

                view.findViewById<TextView>(R.id.txt_title).text = dayStr
                view.findViewById<TextView>(R.id.txt_dataUse).text =
                        usage
                // A day with 2 GB, when the highest day has 4 GB, gets 540 px on a 1080 px screen.
                // The bar is anchored to the parent's right edge.
                val param =
                        RelativeLayout.LayoutParams(((day.total.toDouble() / dayHigh?.total!!.toDouble()) * Resources.getSystem().displayMetrics.widthPixels).toInt(), ViewGroup.LayoutParams.MATCH_PARENT)
                param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                view.findViewById<ImageView>(R.id.img_percent)
                        .layoutParams = param
                view.setOnClickListener(DayUsageClickListener(day))

                requireView().findViewById<LinearLayout>(R.id.ln_usageHistory)
                        .addView(view)
                index++
            }
        }

        inner class DayUsageClickListener(private val day: UsagePerDay) :
                View.OnClickListener {
            override fun onClick(v: View?) {
                // Opens the history dialog limited to that day's start and end times.
                val w1 = UsageHistoryDialogFragment()
                w1.setFromDate(day.startDate)
                w1.setToDate(day.endDate)
                w1.show(parentFragmentManager, "dialog")
            }
        }
    }

    //endregion

    private fun loadWeeklyUsage() {

        // Builds one UsagePerDay for today and for each of the six days before. subscribeOn moves
        // the callable to the io scheduler wherever it sits in the chain, and observeOn delivers
        // the list on the main thread.
        disposables.add(
                Single.fromCallable {
                    val daysUsage = ArrayList<UsagePerDay>()
                    for (i in 0..6) {
                        val tempCalendar = Calendar.getInstance()
                        // Moves i days back from now: i = 0 is today, and i = 6 is six days ago.
                        tempCalendar.add(Calendar.DATE, i * -1)
                        val startTime = Date()
                        val endTime = Date()
                        // The day's window runs from 00:00:00 to 23:59:59 in the default time
                        // zone, built by resetting the same calendar twice.
                        tempCalendar.set(Calendar.HOUR_OF_DAY, 0)
                        tempCalendar.set(Calendar.MINUTE, 0)
                        tempCalendar.set(Calendar.SECOND, 0)
                        startTime.time = tempCalendar.timeInMillis
                        tempCalendar.set(Calendar.HOUR_OF_DAY, 23)
                        tempCalendar.set(Calendar.MINUTE, 59)
                        tempCalendar.set(Calendar.SECOND, 59)
                        endTime.time = tempCalendar.timeInMillis
                        // One synchronous DAO query per day, which is why the whole loop runs
                        // inside fromCallable off the main thread.
                        val sum = usageHistoryDao.sumUsageBetween(startTime, endTime).total
                        // DAY_OF_WEEK is read after the calendar moved to 23:59:59 of the same
                        // date, so it is still that day's weekday.
                        daysUsage.add(
                                UsagePerDay(
                                        startTime,
                                        endTime,
                                        tempCalendar.get(Calendar.DAY_OF_WEEK),
                                        sum
                                )
                        )
                    }
                    // The list comes out with today first and the oldest day last.
                    daysUsage
                }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(UsageHistoryObserver(), UsageErrorConsumer))
    }

}
