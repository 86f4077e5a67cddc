/*
 * Keeps one ongoing status notification up to date with the active package's remaining data, share
 * of time left, end date in the Persian calendar, last usage and current speed, and posts a
 * separate one-time alarm when the remaining share drops below a set level. The constructor builds
 * the first views and notification and watches the active package, storing each value and asking
 * the calculator to refresh. updateDataUsage replaces the shared RemoteViews and fills them.
 * updateSpeed then adds the speed, attaches those views to the stored builder and posts it, but
 * only while the calculator's dataCalcState is 1.
 */
package ir.meldedex.datausage.core

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar
import com.smm.datausage.R
import ir.meldedex.datausage.internet.DataUsageCalculator
import ir.meldedex.datausage.internet.Preferences
import ir.meldedex.datausage.repository.model.DataUsage
import ir.meldedex.datausage.repository.room.ActivePackage
import ir.meldedex.datausage.repository.room.ActivePackageDao
import ir.meldedex.datausage.ui.main.MainActivity
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.GregorianCalendar
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class DataUsageNotifier @Inject constructor(
    private val context: Context,
    val internetData: DataUsageCalculator,
    private val activePackageDao: ActivePackageDao,
    private val appSetting: Preferences
) {
    /**
     * Filled by field injection after the constructor returns, so it cannot be used from init; the
     * notify calls are made only from updateSpeed and updateNotification.
     */
    @Inject
    lateinit var notificationManager: NotificationManagerCompat
    /**
     * Replaced with a new instance by each updateDataUsage call, so whatever was written into the
     * previous views is lost unless it is written again.
     */
    private var remoteViews: RemoteViews? = null
    private var noDataShown = false
    /**
     * Null until the package observer delivers a value; updateDataUsage picks between the filled
     * and the placeholder layout by checking it.
     */
    private var activePackage:ActivePackage?=null
    /**
     * Held so that updateSpeed can swap in the current views and icon and rebuild the
     * notification.
     */
    private var builder: NotificationCompat.Builder?=null
    /**
     * Built once from the first views and never rebuilt; later changes are posted through builder
     * instead.
     */
    val notification : Notification


    init {
        remoteViews = RemoteViews(context.packageName, R.layout.notification_small)
        notification=buildServiceNotification()?.build()!!
        // observeForever has no lifecycle owner, so this observer stays registered for as long as
        // the singleton lives.
        activePackageDao.get().observeForever {
            updateActivePackage(it)
            internetData.refreshDataUsage()
        }
    }

    private val calendar = GregorianCalendar()
    /**
     * Shares the Gregorian calendar's time zone, so the end date copied across in
     * updateNotification falls on the same local day.
     */
    private val persianCalendar =
        PersianCalendar().apply { timeZone = calendar.timeZone }
    /**
     * Returns the id so the caller can hand it straight to the builder. Creating a channel with an
     * existing id again does not reset settings the user has changed.
     */
    private fun createHighPriorityChannel(channelId: String, channelName: String): String {

        val importance: Int = 4
        val channel = NotificationChannel(channelId, channelName, importance)
        channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
        channel.enableLights(true)
        channel.enableVibration(true)
        val service = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        service.createNotificationChannel(channel)
        return channelId
    }

    private fun createLowPriorityChannel(channelId: String, channelName: String): String {
        val importance = 2
        val channel = NotificationChannel(channelId, channelName, importance)
        channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
        channel.enableLights(false)
        channel.enableVibration(false)
        channel.setSound(null, null)
        val service = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        service.createNotificationChannel(channel)
        return channelId
    }

    /**
     * Locale.US symbols always give '.' as the decimal separator, whatever the device locale is.
     */
    private val twoDecimalFormat: DecimalFormat = DecimalFormat(
        "0.00",
        DecimalFormatSymbols(Locale.US)
    )
    private val oneDecimalFormat: DecimalFormat = DecimalFormat(
        "0.0",
        DecimalFormatSymbols(Locale.US)
    )

    private fun buildAlarmNotification(): NotificationCompat.Builder? {
        // Channels exist only from Android O; below that, an empty id is passed and the compat
        // builder ignores it.
        val channelId =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) createHighPriorityChannel(
                "Pada-Alarm",
                "Pada Alarm"
            ) else ""
        val alarmSound: Uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val builder = NotificationCompat.Builder(context, channelId)
        builder.setSmallIcon(R.drawable.ic_stat_data_usage)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setContentTitle("هشدار اتمام بسته")
            .setContentText("از بسته شما تنها ${appSetting.endAlarmLevel} % باقیمانده است ")
            .setLights( Color.BLUE, 500, 500)
            .setSound(alarmSound)
            .setVibrate(longArrayOf(1500, 1500, 1500))
            .setDefaults(NotificationCompat.DEFAULT_LIGHTS)
        return builder
    }
    private fun updateNotification(dataUsage: DataUsage) {
        //remaining MB
        val remain: String
        // Example: 512000 bytes gives "500KB", and 3145728 bytes gives "3.00 MB". A negative
        // remainder is shown as zero.
        if (dataUsage.remainDataUseObservable < 0) {
            remain = "0 MB"
        } else if (dataUsage.remainDataUseObservable < 1024 * 1024) {
            remain = "${dataUsage.remainDataUseObservable.div(1024)}KB"

        } else if (dataUsage.remainDataUseObservable >= 1024 * 1024) {
            val remainingDouble = dataUsage.remainDataUseObservable.toFloat() / (1024 * 1024)
            remain = String.format("%.2f", remainingDouble) + " MB"
        } else {
            remain = ""
        }
        // Needs activePackage set, which updateDataUsage checks first. A packageSize of 0 gives
        // Infinity or NaN, which toInt turns into Int.MAX_VALUE or 0.
        var packagePercent: Int = ((dataUsage.remainDataUseObservable*100.0/activePackage!!.packageSize.toDouble()).toInt())

        val currentTimeMillis = System.currentTimeMillis()
        // toInt applies to the elapsed share before it is subtracted from 100. For example, with
        // start 0, end 1000 and now 250, the elapsed share is 25 and the result is 75, the
        // percentage of time still left. Once the end time has passed, the value goes negative and
        // is clamped to 0 below.
        var timePercent =
            100-(((currentTimeMillis - activePackage!!.startTime)* 100.0) / (activePackage!!.endTime - activePackage!!.startTime).toDouble())
                .toInt()
        if(timePercent<0){
            timePercent = 0
        }
        if(packagePercent<0){
            packagePercent = 0
        }

        // Fires only while isShowAlarm is false and then sets it to true, so the alarm is posted
        // once for as long as that flag stays set. A share of exactly 0 never triggers it.
        if(packagePercent > 0 && packagePercent < appSetting.endAlarmLevel
            && appSetting.isEnableAlarm && !appSetting.isShowAlarm){
            notificationManager.notify(101, buildAlarmNotification()?.build()!!)
            appSetting.isShowAlarm=true
        }
        //End date
        calendar.timeInMillis = activePackage!!.endTime
        persianCalendar.timeInMillis = calendar.timeInMillis
        remoteViews?.setTextViewText(
            R.id.txt_date,
            "${persianCalendar.persianYear}/${persianCalendar.persianMonth + 1}/${persianCalendar.persianDay}"
        )

        remoteViews?.setTextViewText(R.id.txt_remain, remain)
        remoteViews?.setTextViewText(R.id.txt_time,  "$timePercent%")
        remoteViews?.setProgressBar(R.id.progressBar_time, 100, timePercent, false)

        remoteViews?.setTextViewText(R.id.txt_package,"$packagePercent%")
        remoteViews?.setProgressBar(R.id.progressBar_package, 100, packagePercent, false)
    }


    /**
     * FLAG_UPDATE_CURRENT makes an existing matching PendingIntent take this intent's extras.
     * setOngoing keeps the notification from being swiped away.
     */
    private fun buildServiceNotification(): NotificationCompat.Builder? {

        val intent = Intent(context, MainActivity::class.java)
        intent.putExtra("notification", "click")
        val pendingIntent =
            PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        //creating a channel for notification.
        val channelId = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createLowPriorityChannel("Pada-service", "Pada Service")
        } else {
            ""
        }
        builder = NotificationCompat.Builder(context, channelId)
        builder!!.setSmallIcon(R.drawable.ic_stat_data_usage)
            .setContentIntent(pendingIntent)
            .setCustomContentView(remoteViews)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setOngoing(true)
            .setShowWhen(false)

        return builder
    }

    fun updateSpeed(speed: Long) {
        // Example: speed 2097152 gives 2048 KB, which is above 1024, so the text is "2.0 MB".
        val curSpeedKByte = speed / 1024
        val speedTxt = if (curSpeedKByte > 1024) {
            "${oneDecimalFormat.format(speed.toDouble() / (1024 * 1024))} MB"
        } else {
            "${oneDecimalFormat.format(speed.toDouble() / 1024)} KB"
        }
        remoteViews?.setTextViewText(R.id.txtSpeed, speedTxt)
        // Levels are chosen on bits. For example, 20000 gives 160000 bits, which lies between
        // 131072 and 1048576, so the level is 2.
        val speedBits = speed * 8
        val newSpeedLevel = if (speedBits == 0L) 0
        else {
            if (speedBits > 0 && speedBits < 128 * 1024) {
                1
            } else if (speedBits >= 128 * 1024 && speedBits < 1024 * 1024) {
                2
            } else if (speedBits >= 1024 * 1024 && speedBits < 5 * 1024 * 1024) {
                3
            } else if (speedBits >= 5 * 1024 * 1024 && speedBits < 10 * 1024 * 1024) {
                4
            } else if (speedBits >= 10 * 1024 * 1024) {
                5
            } else
                0
        }
        // Icon and description are rewritten when the level changes, and on each fresh
        // RemoteViews, where updateDataUsage clears the level.
        if (newSpeedLevel != speedLevel) {
            speedLevel = newSpeedLevel

            val sd = when(newSpeedLevel){
                5 -> {builder?.setSmallIcon( R.drawable.ic_stat_speed5);remoteViews?.setImageViewResource(R.id.imgSpeed,R.drawable.ic_stat_speed5); "بیشتر از 10 Mb/s"}
                4 -> {builder?.setSmallIcon( R.drawable.ic_stat_speed4);remoteViews?.setImageViewResource(R.id.imgSpeed,R.drawable.ic_stat_speed4); "کمتر از 10 Mb/s"}
                3 -> {builder?.setSmallIcon( R.drawable.ic_stat_speed3);remoteViews?.setImageViewResource(R.id.imgSpeed,R.drawable.ic_stat_speed3); "کمتر از 5 Mb/s"}
                2 -> {builder?.setSmallIcon( R.drawable.ic_stat_speed2);remoteViews?.setImageViewResource(R.id.imgSpeed,R.drawable.ic_stat_speed2); "کمتر از 1 Mb/s"}
                1 -> {builder?.setSmallIcon( R.drawable.ic_stat_speed1);remoteViews?.setImageViewResource(R.id.imgSpeed,R.drawable.ic_stat_speed1); "کمتر از 128 Kb/s"}
                0 -> {builder?.setSmallIcon( R.drawable.ic_stat_speed0);remoteViews?.setImageViewResource(R.id.imgSpeed,R.drawable.ic_stat_speed0); "بدون اتصال"}
                else -> ""
            }

            remoteViews?.setTextViewText(R.id.txtSpeedDes,sd)
        }
        // Needed on every call because updateDataUsage may have replaced remoteViews, and the
        // builder would otherwise keep the old views.
        builder?.setCustomContentView(remoteViews)
        if(internetData.dataCalcState == 1)
            notificationManager.notify(100, builder?.build()!!)
    }

    /**
     * Starts at 0, so a zero speed before any updateDataUsage call writes no icon. After
     * updateDataUsage it is -1, which no level equals, so the next call always writes one.
     */
    private var speedLevel=0

    /**
     * Does not post anything itself; the refreshed views are shown the next time updateSpeed posts
     * the notification.
     */
    fun updateDataUsage(dataUsage: DataUsage) {
        remoteViews = RemoteViews(context.packageName, R.layout.notification_small)
        // The fresh views hold none of the speed or no-data texts yet: clearing speedLevel and
        // noDataShown makes updateSpeed and setNoDataState write them again.
        speedLevel = -1
        noDataShown = false
        // Because noDataShown is cleared just above, setNoDataState runs on every call made while
        // no package is set.
        if (activePackage != null) {
            updateNotification(dataUsage)
            noDataShown=false
        } else if(!noDataShown) {
            setNoDataState()
            noDataShown=true
        }
        updateLastData(dataUsage)
    }

    fun updateActivePackage(activePackage: ActivePackage?) {
        this.activePackage = activePackage
    }

    private fun updateLastData(dataUsage: DataUsage) {

        // Example: 2147483648 bytes gives lastUsed 2048, which is above 1024, so the text is "2.00
        // GB". 524288000 bytes gives 500, so the text is "500.00 MB". lastUsed is only used to
        // pick the unit; the shown value is computed from the full byte count.
        val lastUsed = dataUsage.totalLastDataUse / (1024*1024)
        val txtLastUsed = twoDecimalFormat.format(dataUsage.totalLastDataUse / (if (lastUsed > 1024) 1024.0 * 1024.0 * 1024.0 else 1024.0 * 1024.0))
        val lastLabel = if (lastUsed > 1024) "GB" else "MB"
        remoteViews?.setTextViewText(R.id.txtLastData, "$txtLastUsed $lastLabel")
    }

    /**
     * Fills the same text and progress views that updateNotification fills, using a placeholder
     * label and zero percentages, so that no view in the fresh layout is left blank.
     */
    private fun setNoDataState() {
        remoteViews?.setTextViewText(R.id.txt_remain, "ست نشده")

        val timePercent = 0

        val packagePercent:Int = 0
        remoteViews?.setTextViewText(R.id.txt_date, "ست نشده")
        remoteViews?.setTextViewText(R.id.txt_time, "0%")
        remoteViews?.setProgressBar(R.id.progressBar_time, 100, timePercent, false)
        remoteViews?.setTextViewText(R.id.txt_package, "0%")
        remoteViews?.setProgressBar(R.id.progressBar_package, 100, packagePercent, false)
    }
}
