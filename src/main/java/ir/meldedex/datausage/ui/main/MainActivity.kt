/*
 * Hosts the app's main navigation and turns payment results that arrive as deep links into
 * on-screen receipts. onCreate reads the theme from Hawk and picks onboarding or the host pager as
 * the graph's start destination. It keeps activePackage current from the DAO's LiveData and
 * reloads internet packages when they are missing or stale. handleIntent runs from onCreate on a
 * fresh start and from onNewIntent. It either opens a package dialog for a notification tap or
 * decodes the Base64 data parameter and routes it by the link's last path segment. Each result
 * handler parses JSON with Gson, shows a receipt or an error dialog, logs an analytics event and
 * inserts a TransactionHistory row on the IO scheduler.
 */
package ir.meldedex.datausage.ui.main

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.util.Base64
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.NavHostFragment
import com.google.gson.Gson
import com.orhanobut.hawk.Hawk
import com.smm.datausage.R
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.support.HasSupportFragmentInjector
import com.orhanobut.logger.Logger
import io.reactivex.schedulers.Schedulers
import ir.meldedex.datausage.ResourceIds
import ir.meldedex.datausage.base.BaseActivity
import ir.meldedex.datausage.repository.model.ResultPinCharge
import ir.meldedex.datausage.repository.model.ResultTopUp
import ir.meldedex.datausage.repository.room.ActivePackage
import ir.meldedex.datausage.repository.room.ActivePackageDao
import ir.meldedex.datausage.repository.room.InternetPackageDao
import ir.meldedex.datausage.repository.room.TransactionHistory
import ir.meldedex.datausage.repository.room.TransactionHistoryDao
import ir.meldedex.datausage.ui.main.dialog.EditPackageDialog
import ir.meldedex.datausage.ui.main.dialog.PackageDetailsDialog
import javax.inject.Inject

/**
 * Also supplies the fragment injector, so Dagger can inject the fragments hosted in the navigation
 * container.
 */
class MainActivity : BaseActivity(), HasSupportFragmentInjector {
    @Inject
    lateinit var fragmentInjector: DispatchingAndroidInjector<Fragment>

    @Inject
    lateinit var transactionHistoryDao: TransactionHistoryDao

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var internetPackageDao: InternetPackageDao

    @Inject
    lateinit var gson: Gson

    @Inject
    lateinit var activePackageDao: ActivePackageDao

    /**
     * Reads false until onCreate has loaded the stored theme preference.
     */
    val isDarkTheme: Boolean
        get() = darkTheme

    /**
     * Assigned in onCreate from the injected factory; being lateinit, any access before that
     * throws.
     */
    lateinit var model: MainViewModel

    /**
     * Holds the latest value emitted by activePackageDao; it is null before the first emission and
     * when no package is stored.
     */
    var activePackage: ActivePackage? = null
    /**
     * Built once in onCreate; while it is still null, showLoading does nothing.
     */
    private var loadingDialog: Dialog? = null
    private var darkTheme = false
    /**
     * The outcome is always logged and recorded in history, whichever branch runs. On failure the
     * analytics bundle carries only payment_status, because the product fields are added on the
     * success branch alone.
     */
    private fun showPinChargeResult(finalResult: String) {
        val result: ResultPinCharge = gson.fromJson(
            finalResult,
            ResultPinCharge::class.java
        )
        val bundle = Bundle()
        // 20 = success, 21 = fault
        val paymentStatus: Int
        // Any status other than exactly "Success", a missing one included, is treated as a fault.
        if (result.status != "Success") {
            paymentStatus = 21
            val errorMessage: String = result.errorMessage
            showErrorDialog(errorMessage)
        } else {
            paymentStatus = 20
            // Unlike showTopUpResult, which uses product_price, the price key here is
            // package_price, and products is read without safe calls.
            bundle.putString("package_price", result.products.price)
            bundle.putString("refId", result.refId)
            bundle.putString("paymentRefId", result.paymentRefId)
            bundle.putString("data", result.date)
            // Only the first entry in details supplies the PIN and serial, both here and in the
            // history row.
            bundle.putString("pin", result.products.details[0].pin)
            bundle.putString("product_name", result.products.name)
            val dialog = Dialog(this)
            // The no-title feature has to be requested before setContentView adds content to the
            // window.
            dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
            // Top-ups share this receipt layout; this branch makes its PIN row visible, and
            // showTopUpResult hides it.
            dialog.setContentView(R.layout.success_topup_payment_dialog)
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val mes: TextView = dialog.findViewById(ResourceIds.txt_mes)
            mes.text = result.products.name
            val refId: TextView = dialog.findViewById(ResourceIds.txt_refId)
            // Each label wraps the raw value in spaces; no value is reformatted, so the price
            // appears exactly as received.
            refId.text = " شماره پیگیری : " + result.refId + " "
            val payRefId: TextView = dialog.findViewById(ResourceIds.txt_paymentRefId)
            payRefId.text = " شماره پیگیری پرداخت : " + result.paymentRefId + " "
            val price: TextView = dialog.findViewById(ResourceIds.txt_price)
            price.text = "  مبلغ : " + result.products.price + " تومان "
            val data: TextView = dialog.findViewById(ResourceIds.txt_data)
            data.text = " تاریخ خرید : " + result.date + " "
            val lnProductPin: LinearLayout = dialog.findViewById(ResourceIds.ln_pin)
            lnProductPin.visibility = View.VISIBLE
            val productPin: TextView = dialog.findViewById(ResourceIds.txt_pin)
            productPin.text = result.products.details[0].pin
            val productSerial: TextView = dialog.findViewById(ResourceIds.txt_serial)
            productSerial.text = " شماره سریال : " + result.products.details[0].serial + " "
            val imgCopy: ImageView = dialog.findViewById(ResourceIds.img_copy)
            // Copies the first detail's PIN to the clipboard as plain text.
            imgCopy.setOnClickListener {
                val cm =
                    getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText("پین", result.products.details[0].pin)
                cm.setPrimaryClip(clip)
            }
            val returnDialog: TextView = dialog.findViewById(ResourceIds.txt_return)
            returnDialog.setOnClickListener(PinDialogDismissListener(dialog))
            dialog.show()
        }
        // Added after both branches so failures are reported too; for example, a status of
        // "Failed" gives payment_status "fault".
        bundle.putString(
            "payment_status",
            if (paymentStatus == 20) "success" else "fault"
        )
        // Skipped without error when analytics is null.
        analytics?.logEvent("payment_result_pin_charge", bundle);
        // id 0 lets the database assign one; status, transactionType, refId, paymentRefId, date,
        // productType, name, price, cellphone, seria, pin, time follow in the constructor's order.
        val productHistory = TransactionHistory(
            0,
            paymentStatus,
            31,
            result.refId,
            result.paymentRefId,
            result.date,
            result.products?.type,
            result.products?.name,
            result.products?.price,
            null,
            result.products?.details?.get(0)?.serial,
            result.products?.details?.get(0)?.pin,
            System.currentTimeMillis()
        )
        // With no observeOn, the completion and error callbacks run on the IO thread; they touch
        // no views.
        transactionHistoryDao.insert(productHistory).subscribeOn(Schedulers.io())
            .subscribe(PinChargeCompleteAction, PinChargeErrorConsumer)
    }


    /**
     * Serves both top-ups and internet packages; type is stored as the transaction type, 30 or 32
     * as passed by handleIntent. Products and details are read with safe calls, so a missing
     * products object leaves those bundle and history fields null.
     */
    private fun showTopUpResult(finalResult: String, type: Int) {
        val result: ResultTopUp = gson.fromJson(
            finalResult,
            ResultTopUp::class.java
        )
        Logger.d(result)
        val bundle = Bundle()

        // 20 = success, 21 = fault
        val paymentStatus: Int
        if (result.status != "Success") {
            paymentStatus = 21
            val errorMessage: String = result.errorMessage
            showErrorDialog(errorMessage)
        } else {
            paymentStatus = 20

            bundle.putString("product_price", result.products?.price)
            bundle.putString("refId", result.refId)
            bundle.putString("paymentRefId", result.paymentRefId)
            bundle.putString("data", result.date)
            bundle.putString("product_name", result.products?.name)
            bundle.putString("cellphone", result.products?.details?.cellphone)

            val dialog = Dialog(this)
            dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.success_topup_payment_dialog)
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val lnProductPin: LinearLayout = dialog.findViewById(ResourceIds.ln_pin)

            // Hides the PIN section of the receipt layout that this dialog shares with PIN
            // charges.
            lnProductPin.visibility = View.GONE
            val mes: TextView = dialog.findViewById(ResourceIds.txt_mes)
            mes.text = result.products?.name
            val refId: TextView = dialog.findViewById(ResourceIds.txt_refId)
            refId.text = " شماره پیگیری : " + result.refId + " "
            val payRefId: TextView = dialog.findViewById(ResourceIds.txt_paymentRefId)
            payRefId.text = " شماره پیگیری پرداخت : " + result.paymentRefId + " "
            val price: TextView = dialog.findViewById(ResourceIds.txt_price)
            // Kotlin string concatenation renders a null price as the text "null" instead of
            // throwing.
            price.text = "  مبلغ : " + result.products?.price + " تومان "
            val data: TextView = dialog.findViewById(ResourceIds.txt_data)
            data.text = " تاریخ خرید : " + result.date + " "
            val returnDialog: TextView = dialog.findViewById(ResourceIds.txt_return)
            returnDialog.setOnClickListener(TopUpDialogDismissListener(dialog))
            dialog.show()
        }

        // Same order as in showPinChargeResult; a top-up has no serial and no PIN.
        val productHistory = TransactionHistory(
            0,
            paymentStatus,
            type,
            result.refId,
            result.paymentRefId,
            result.date,
            result.products?.type,
            result.products?.name,
            result.products?.price,
            result.products?.details?.cellphone,
            null,
            null,
            System.currentTimeMillis()
        )
        // In this method the history insert is queued before payment_status is added and the event
        // is logged; the PIN path logs first.
        transactionHistoryDao.insert(productHistory).subscribeOn(Schedulers.io())
            .subscribe(TopUpCompleteAction, TopUpErrorConsumer)

        bundle.putString("payment_status", if (paymentStatus == 20) "success" else "fault")
        analytics?.logEvent("payment_result_product", bundle);
    }

    /**
     * Shows the message in a centred, wrap-content dialog that dims the screen behind it, then
     * logs a payment_error event carrying the same message.
     */
    private fun showErrorDialog(errorMessage: String) {
        val dialog = Dialog(this)
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.error_payment_dialog)
        dialog.window!!.setLayout(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        dialog.window!!.setGravity(Gravity.CENTER)
        val lp: WindowManager.LayoutParams = dialog.window!!.getAttributes()
        lp.gravity = Gravity.CENTER
        // OR-ing keeps the flags already set and adds dimming, and setAttributes on the next line
        // applies the change to the window.
        lp.flags = lp.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
        dialog.window!!.setAttributes(lp)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val mes: TextView = dialog.findViewById(ResourceIds.txt_mes)
        mes.text = errorMessage
        val returnDialog: TextView = dialog.findViewById(ResourceIds.txt_return)
        returnDialog.setOnClickListener(ErrorDialogDismissListener(dialog))
        dialog.show()
        val bundle = Bundle()
        bundle.putString("message", errorMessage)
        analytics?.logEvent("payment_error", bundle);

    }

    /**
     * True shows the blocking loading dialog, false cancels it; because onCreate makes it
     * non-cancelable, the user cannot close it.
     */
    fun showLoading(visibility: Boolean) {
        if (visibility) {
            loadingDialog?.show()
        } else {
            loadingDialog?.cancel()
        }
    }

    /**
     * Returns the injected dispatcher, which fragments use to receive their members.
     */
    override fun supportFragmentInjector(): AndroidInjector<Fragment> {
        return fragmentInjector
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Hawk falls back to dark when no preference is stored; setTheme must precede
        // setContentView so inflated views use the chosen theme.
        darkTheme = Hawk.get("DarkTheme", true) as Boolean
        setTheme(if (darkTheme) R.style.AppThemeDark else R.style.AppTheme)
        setContentView(R.layout.activity_main)

        // Bound to this activity's lifecycle, so updates arrive only while it is started, and the
        // observer is removed on destroy.
        activePackageDao.get().observe(this, Observer {
            activePackage = it
        })

        val bundle = Bundle()
        bundle.putString("is_dark", darkTheme.toString())
        analytics?.logEvent("is_dark", bundle);

        // The graph is inflated by hand so its start destination can be chosen before it is set on
        // the controller.
        val navHostFragment =
            supportFragmentManager.findFragmentById(ResourceIds.container) as NavHostFragment?
        val navController = navHostFragment!!.navController
        val navInflater = navController.navInflater
        val graph = navInflater.inflate(R.navigation.main)
        // With no stored flag the default true applies, so navigation starts at onboarding.
        val firstRun: Boolean = Hawk.get("firstRunTimeNewApp", true) as Boolean
        graph.setStartDestination(if (firstRun) R.id.onboardingViewPagerFragment else R.id.hostViewPagerFragment)
        navHostFragment.navController.graph = graph

        model =
            ViewModelProviders.of(this, viewModelFactory).get(MainViewModel::class.java)
        // A null result from the DAO triggers a load; the age check below may trigger a second
        // load during the same start.
        internetPackageDao.get().observe(this, Observer {
            if (it == null) {
                model.loadInternetPackages()
            }
        })
        // refresh the package list when the last update is older than an hour
        val last: Long = (Hawk.get("internetPackageUpdateTile", 0L) as Number).toLong()
        // 3600000 ms is one hour; with nothing stored, the default 0 is always older, so a first
        // start loads. An update 90 minutes ago is also older than the cutoff and reloads.
        if (last < System.currentTimeMillis() - 3600000) {
            model.loadInternetPackages()
        }

        loadingDialog = Dialog(this)
        loadingDialog!!.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        loadingDialog!!.setContentView(R.layout.loading_layout)
        loadingDialog!!.window?.setBackgroundDrawableResource(android.R.color.transparent)
        // Back presses cannot close it, so only showLoading(false) removes it.
        loadingDialog!!.setCancelable(false)

        // A recreated activity has already handled its intent.
        if (savedInstanceState == null) {
            handleIntent(intent)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A new intent delivered to this existing instance is handled exactly as one received at
        // creation.
        handleIntent(intent)
    }

    /**
     * Checks two independent cases, and one intent can satisfy both: a notification tap and a
     * datausage deep link.
     */
    private fun handleIntent(intent: Intent?) {

        if (intent?.extras != null && intent.getStringExtra("notification") == "click") {
            // Removing the extra stops a later pass over this same Intent object from reopening
            // the dialog.
            intent.removeExtra("notification")
            // Answered once the stored package has been read, which a cold start has not done yet.
            val stored = activePackageDao.get()
            stored.observe(this, object : Observer<ActivePackage?> {
                override fun onChanged(value: ActivePackage?) {
                    // The observer removes itself on the first value, making this a one-shot read:
                    // later changes to the stored package open no more dialogs.
                    stored.removeObserver(this)
                    // With no stored package EditPackageDialog opens; otherwise
                    // PackageDetailsDialog opens.
                    val d =
                        if (value == null) EditPackageDialog() else PackageDetailsDialog()
                    d.show(supportFragmentManager, "d")
                }
            })
        }

        val appLinkData: Uri? = intent?.data
        // The scheme only has to start with datausage. A path such as /result/topup routes on its
        // last segment, topup.
        if (appLinkData != null && appLinkData.scheme?.startsWith("datausage") == true) {
            // A missing path or data parameter ends handling silently; a path ending in a slash
            // yields an empty last segment, which matches no branch.
            val last = appLinkData.path?.split("/")?.last() ?: return
            val data = appLinkData.getQueryParameter("data") ?: return
            // Malformed Base64 makes Base64.decode throw IllegalArgumentException, and handling
            // then ends without any dialog.
            val resultData = try {
                String(Base64.decode(data, Base64.DEFAULT), Charsets.UTF_8)
            } catch (e: IllegalArgumentException) {
                return
            }
            // 30 = top-up, 32 = internet package
            when (last) {
                "pincharge" -> {
                    // PIN charges pass no type, because showPinChargeResult stores 31 itself; any
                    // other segment matches no branch and is ignored.
                    showPinChargeResult(resultData)
                }
                "topup" -> {
                    showTopUpResult(resultData, 30)
                }
                "internetpackage" -> {
                    showTopUpResult(resultData, 32)
                }
            }

        }
    }
}
