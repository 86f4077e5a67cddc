/*
 * Builds the settings screen, where each row of the inflated layout gets a click handler that
 * flips a switch, writes the matching preference and, where needed, tells the core service layer
 * to react. Switch states are restored from stored preferences and from the data calculator in
 * onViewCreated after the listeners are attached, so restoring the alarm seek bar also runs its
 * change listener. The data-usage switch is kept in step in two ways: toggleDataUsage sets it
 * directly, and an Rx subscription on the calculator's state stream corrects it whenever that
 * state changes. The active package arrives through a LiveData observer and decides whether
 * tracking may be turned on.
 */
package ir.meldedex.datausage.ui.main.view_pager

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.CompoundButton
import android.widget.RadioButton
import android.widget.SeekBar
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.orhanobut.hawk.Hawk
import com.smm.datausage.R
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import ir.meldedex.datausage.App
import ir.meldedex.datausage.base.BaseFragment
import ir.meldedex.datausage.core.Core
import ir.meldedex.datausage.internet.DataUsageCalculator
import ir.meldedex.datausage.internet.Preferences
import ir.meldedex.datausage.repository.room.ActivePackage
import ir.meldedex.datausage.repository.room.ActivePackageDao
import ir.meldedex.datausage.ui.main.MainActivity
import ir.meldedex.datausage.ui.main.MainViewModel
import ir.meldedex.datausage.ui.main.dialog.EditPackageDialog
import ir.meldedex.datausage.ui.main.dialog.TransactionHistoryDialog
import javax.inject.Inject

class SettingsFragment : BaseFragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject
    lateinit var internetData: DataUsageCalculator

    @Inject
    lateinit var core: Core

    @Inject
    lateinit var appSetting: Preferences
    @Inject
    lateinit var activePackageDao : ActivePackageDao

    private var rootView: View? = null
    private val disposables = CompositeDisposable()
    /**
     * Latest row from the package DAO, or null when there is none; toggleDataUsage reads it to
     * choose between enabling tracking and asking the user to set up a package first.
     */
    private var activePackage: ActivePackage? = null

    override fun onDestroy() {
        super.onDestroy()
        // Unlike clear() in onDestroyView, which leaves the container usable for the next view's
        // subscription, dispose() makes it reject any later add.
        disposables.dispose()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The calculation-state subscription belongs to the view and goes with it.
        disposables.clear()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(
            R.layout.fragment_setting, container, false
        )
        return rootView
    }



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // One theme dialog is built per view and reused on every tap of the theme row; its radio
        // buttons are set once here from the stored flag, not refreshed before each show.
        val dialog = Dialog(context)
        val window = dialog.window!!
        window.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.theme_selector_layout)

        // Defaults to true, so with nothing stored the dark branch sets the label and radio
        // buttons.
        val darkTheme: Boolean = Hawk.get("DarkTheme", true)

        if (darkTheme) {
            requireView().findViewById<TextView>(R.id.txt_themeStatus).text = "تاریک"
            dialog.findViewById<RadioButton>(R.id.rb_dark).isChecked = true
            dialog.findViewById<RadioButton>(R.id.rb_light).isChecked = false
        } else {
            requireView().findViewById<TextView>(R.id.txt_themeStatus).text = "روشن"
            dialog.findViewById<RadioButton>(R.id.rb_dark).isChecked = false
            dialog.findViewById<RadioButton>(R.id.rb_light).isChecked = true
        }

        // Window background and size are applied on every tap; the transparent drawable replaces
        // the default window background, and MATCH_PARENT width stretches the dialog across the
        // screen.
        requireView().findViewById<View>(R.id.ln_theme).setOnClickListener {
            if (dialog.window != null) {
                dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
            if (dialog.window != null) {
                dialog.window!!.setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }

            dialog.findViewById<TextView>(R.id.txt_cancel).setOnClickListener {
                dialog.dismiss()
            }

            dialog.findViewById<View>(R.id.ln_dark).setOnClickListener {
                // Compares against the theme the running activity reports rather than the stored
                // flag; picking the theme already in use leaves the dialog open and changes
                // nothing.
                if ((activity as MainActivity).isDarkTheme) {
                    return@setOnClickListener
                }
                // The flag is written before recreate() so the rebuilt activity can read the new
                // choice.
                Hawk.put("DarkTheme", true)
                activity?.recreate()
                dialog.dismiss()
            }
            dialog.findViewById<View>(R.id.ln_light).setOnClickListener {
                if ((activity as MainActivity).isDarkTheme.not()) {
                    return@setOnClickListener
                }
                Hawk.put("DarkTheme", false)
                activity?.recreate()
                dialog.dismiss()
            }
            dialog.findViewById<TextView>(R.id.txt_cancel).setOnClickListener {
                dialog.dismiss()
            }
            dialog.show()
        }

        requireView().findViewById<View>(R.id.ln_history).setOnClickListener {
            TransactionHistoryDialog().show(
                parentFragmentManager,
                "history"
            )
        }

        requireView().findViewById<View>(R.id.ln_dataUsage).setOnClickListener {
            toggleDataUsage()
        }

        // Observed with the view's lifecycle, so updates stop once the view is destroyed; every
        // emission, including null, replaces the cached package.
        activePackageDao.get().observe(viewLifecycleOwner, object : Observer<ActivePackage?> {
            override fun onChanged(activePackage: ActivePackage?) {
                this@SettingsFragment.activePackage = activePackage
            }
        })

        // Only state 1 checks the switch; any other value, or a null argument, unchecks it. The
        // switch is touched only when it disagrees, so repeated emissions of the same state cause
        // no extra change.
        disposables.add(
            internetData.internetCalcStateObservable.subscribe(
                object :
                    Consumer<Int> {
                    override fun accept(it: Int?) {
                        Log.d(
                            (App.Companion as App.Companion).getTag(),
                            "getInternetCalcStateObservable()"
                        )
                        val isActive = it != null && it == 1
                        if (requireView().findViewById<CompoundButton>(R.id.ch_dataUsage).isChecked != isActive) {
                            requireView().findViewById<CompoundButton>(R.id.ch_dataUsage).isChecked = isActive
                        }
                    }
                }, object :
                    Consumer<Throwable> {
                    override fun accept(it: Throwable) {
                        it.printStackTrace()
                    }
                })
        )

        requireView().findViewById<CompoundButton>(R.id.ch_dataUsage).setOnCheckedChangeListener { compoundButton, b ->

        }

        // Initial sync from the calculator: state 1 checks the switch and state 3 unchecks it,
        // while any other value leaves the layout's default.
        if (internetData.getDataCalcState() == 1) {
            requireView().findViewById<CompoundButton>(R.id.ch_dataUsage).isChecked = true
        }
        if (internetData.getDataCalcState() == 3) {
            requireView().findViewById<CompoundButton>(R.id.ch_dataUsage).isChecked = false
        }

        requireView().findViewById<TextView>(R.id.txt_version).text = " نسخه 3.3.0m"

        requireView().findViewById<View>(R.id.ln_support).setOnClickListener {
            // ACTION_SENDTO with a mailto URI limits matching apps to mail handlers, and the
            // chooser lets the user pick one each time.
            val emailIntent = Intent(
                Intent.ACTION_SENDTO, Uri.fromParts(
                    "mailto", "support@app.example", null
                )
            )
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "پشتیبانی")
            emailIntent.putExtra(
                Intent.EXTRA_TEXT, "متن شما ..."
            )
            startActivity(Intent.createChooser(emailIntent, "Send email..."))
        }

        // Logs a share analytics event first; the safe calls skip logging when no listener or
        // analytics object is present.
        requireView().findViewById<View>(R.id.ln_share).setOnClickListener {
            val bundle = Bundle()
            bundle.putString("share", "share")
            listener?.getAnalytics()?.logEvent("share",bundle)
            var shareString = ""
            // The subject is a fixed literal, so only its matching branch sets the text; a value
            // matching neither branch would leave shareString empty.
            when ("myket") {
                "bazaar" -> shareString =
                    "سلام ،من برنامه " + resources.getString(R.string.app_name) + " که برای مدیریت بسته های اینترنت همراه هستش  را بهت پیشنهاد میکنم همین حالا از لینک زیر نصبش کن ;)" + "\n\n" + " http://cafebazaar.ir/app/com.smm.datausage/?l=fa"
                "myket" -> shareString =
                    "سلام ،من برنامه " + resources.getString(R.string.app_name) + " که برای مدیریت بسته های اینترنت همراه هستش  را بهت پیشنهاد میکنم همین حالا از لینک زیر نصبش کن ;)" + "\n\n" + " https://myket.ir/app/com.smm.datausage"
            }

            val share = Intent()
            share.action = Intent.ACTION_SEND
            share.putExtra(Intent.EXTRA_TEXT, shareString)
            share.type = "text/plain"
            // startActivity throws ActivityNotFoundException if no app accepts a plain-text send.
            startActivity(share)
        }

        // Turning the option off also calls core.cancelAnalyzer(); turning it on only stores the
        // flag.
        requireView().findViewById<View>(R.id.ln_autoUpdatePackage).setOnClickListener {
            if (requireView().findViewById<CompoundButton>(R.id.ch_autoUpdatePackage).isChecked) {
                requireView().findViewById<CompoundButton>(R.id.ch_autoUpdatePackage).isChecked = false
                appSetting.isAutoTopUsageUpdate = false
                core.cancelAnalyzer()
            } else {
                requireView().findViewById<CompoundButton>(R.id.ch_autoUpdatePackage).isChecked = true
                appSetting.isAutoTopUsageUpdate = true
            }
        }
        // Restored after the click listener is set; setting isChecked does not fire a click, so
        // nothing is written back.
        requireView().findViewById<CompoundButton>(R.id.ch_autoUpdatePackage).isChecked =
            appSetting.isAutoTopUsageUpdate

        // Progress maps to a level as (progress + 1) * 5, so progress 0 gives 5% and progress 3
        // gives 20%. This first label uses the layout's progress, before the stored level is
        // applied below.
        requireView().findViewById<TextView>(R.id.txtEndAlarm).text = "هشدار اتمام بسته - ${(requireView().findViewById<SeekBar>(R.id.seekBarEndAlarm).progress + 1) * 5}%باقیمانده"

        // Every progress change, from the user or from code, stores the new level at once; nothing
        // waits for the touch to end.
        requireView().findViewById<SeekBar>(R.id.seekBarEndAlarm).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                val level = ((progress + 1) * 5)
                requireView().findViewById<TextView>(R.id.txtEndAlarm).text = "هشدار اتمام بسته - ${level}%باقیمانده"
                appSetting.endAlarmLevel = level
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }

        })

        // Inverse of the mapping above: a stored 20 gives (20 - 1) / 5 = 3, which maps back to 20.
        // A stored 7 gives progress 1, and because the listener is already attached and runs when
        // progress changes, the stored level is rewritten as 10. If the computed progress equals
        // the current one, no callback fires and the label set above stays.
        requireView().findViewById<SeekBar>(R.id.seekBarEndAlarm).progress = (appSetting.endAlarmLevel - 1) / 5

        // The seek bar is enabled only while the end alarm is on, so the level cannot be changed
        // while the alarm is off.
        requireView().findViewById<View>(R.id.ln_endAlarm).setOnClickListener {
            if (requireView().findViewById<CompoundButton>(R.id.ch_endAlarm).isChecked) {
                requireView().findViewById<CompoundButton>(R.id.ch_endAlarm).isChecked = false
                requireView().findViewById<SeekBar>(R.id.seekBarEndAlarm).isEnabled = false
                appSetting.isEnableAlarm = false
            } else {
                requireView().findViewById<CompoundButton>(R.id.ch_endAlarm).isChecked = true
                requireView().findViewById<SeekBar>(R.id.seekBarEndAlarm).isEnabled = true
                appSetting.isEnableAlarm = true
            }
        }
        requireView().findViewById<CompoundButton>(R.id.ch_endAlarm).isChecked = appSetting.isEnableAlarm

        // Mirrors the switch just restored, so the seek bar's enabled state matches the stored
        // alarm flag on first show.
        requireView().findViewById<SeekBar>(R.id.seekBarEndAlarm).isEnabled = requireView().findViewById<CompoundButton>(R.id.ch_endAlarm).isChecked


    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // viewModelFactory must already be injected here, or lateinit access throws. Requesting
        // the view models creates them or returns existing ones: the first is scoped to this
        // fragment, the second to the host activity, and activity!! throws if the fragment is
        // detached. Neither reference is kept.
        val dataUsageViewModel = ViewModelProviders.of(
            this, viewModelFactory
        ).get(
            DataUsageViewModel::class.java
        )
        var viewModel =
            ViewModelProviders.of(activity!!, viewModelFactory).get(
                MainViewModel::class.java
            )
    }

    /**
     * Driven by the switch's current state rather than a stored flag. When off and no package is
     * cached, it opens the package editor and leaves tracking off; otherwise it sets state 1,
     * checks the switch and calls core.updateService(). When on, it asks for confirmation, and
     * only the yes button sets state 3, unchecks the switch and updates the service.
     */
    fun toggleDataUsage() {
        if (requireView().findViewById<CompoundButton>(R.id.ch_dataUsage).isChecked.not()) {
            if (activePackage == null){
                EditPackageDialog().show(
                    parentFragmentManager,
                    "EditCalcPackageDialog"
                )
            }else {
                internetData.setDataCalcState(
                    1
                )
                // If the state stream then emits 1, it finds the switch already checked and skips
                // its own write.
                requireView().findViewById<CompoundButton>(R.id.ch_dataUsage).isChecked = true
                core.updateService()
            }
        } else {
            // A new confirmation dialog is built on each disable request; the no button's text is
            // set here, while the yes button keeps its text from the layout.
            val dialog = Dialog(context)
            val window = dialog.window!!
            window.requestFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.alert_dialog)
            if (dialog.window != null) {
                dialog.window!!
                    .setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }

            dialog.findViewById<TextView>(R.id.txt_mes).text =
                " با غیر فعال کردن این ویژگی دیگر مصرف و سرعت اینترنت شما محاسبه نمی شود و در اعلان ها (Notifications) نمایش داده نمی شود "

            dialog.findViewById<TextView>(R.id.txt_no).text = "انصراف"

            dialog.findViewById<TextView>(R.id.txt_yes).setOnClickListener {
                internetData.setDataCalcState(
                    3
                )
                requireView().findViewById<CompoundButton>(R.id.ch_dataUsage).isChecked = false
                core.updateService()
                dialog.dismiss()
            }
            // Dismissing without confirming leaves the state, the switch and the service
            // untouched.
            dialog.findViewById<TextView>(R.id.txt_no).setOnClickListener { dialog.dismiss() }
            dialog.show()
        }
    }

}
