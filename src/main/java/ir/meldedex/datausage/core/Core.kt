/*
 * Decides whether the foreground usage-analysis service runs, based on whether the active network
 * is mobile and on a status code. Construction subscribes to the receiver's mobile-network stream
 * and registers that receiver for connectivity and boot broadcasts. It also enqueues a one-shot
 * worker that waits for a metered network and, when the preference is on, a daily analysis job.
 * Mobile-state emissions and status-code changes go to updateService, which starts or stops the
 * service, while each change of the one-shot worker's info runs refreshConnection. The shared
 * connected and statusCode fields carry state between these paths.
 */
package ir.meldedex.datausage.core

import android.content.Context
import android.content.Intent
import android.content.Intent.ACTION_BOOT_COMPLETED
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.ConnectivityManager.CONNECTIVITY_ACTION
import android.os.Build.VERSION
import android.os.Build.VERSION_CODES
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import ir.meldedex.datausage.App
import ir.meldedex.datausage.AppService
import ir.meldedex.datausage.internet.AppUsageRepository
import ir.meldedex.datausage.internet.Preferences
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class Core @Inject constructor(
    private val context: Context,
    private val receiver: AppBroadcastReceiver,
    private val networkAnalyzer: AppUsageRepository,
    private val appSetting: Preferences
) {
    /**
     * Written by both the receiver stream and refreshConnection, so whichever path ran last
     * decides it.
     */
    private var connected = false
    /**
     * Null until setStatusCode is called; only the value 3 keeps the service stopped.
     */
    private var statusCode: Int? = null
    private val connectivityManager: ConnectivityManager
    // Declared before init, which sets it through scheduleConnectWorker.
    private var workInfo: LiveData<WorkInfo>? = null

    init {
        // Subscribing to a behavior subject replays any value it already holds, so updateService
        // can run while construction is still in progress.
        observeConnectionState()
        val intentFilter = IntentFilter(CONNECTIVITY_ACTION)
        val intentFilterForBoot = IntentFilter(ACTION_BOOT_COMPLETED)
        context.registerReceiver(receiver, intentFilter)
        context.registerReceiver(receiver, intentFilterForBoot)
        scheduleConnectWorker()
        if (appSetting.isAutoTopUsageUpdate()) {
            schedulePeriodicAnalysis()
        }

        connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        connectivityManager.activeNetworkInfo

    }

    private fun observeConnectionState() {
        receiver
            .getNetworkState()
            .subscribe({
                setConnected(it)
                updateService()
            }, { it.printStackTrace() })

    }

    private fun schedulePeriodicAnalysis() {
        // Device idle can only be required from API 23 onward; on older devices the job waits only
        // for charging.
        val constraints = if (VERSION.SDK_INT >= VERSION_CODES.M) {
            Constraints.Builder()
                .setRequiresDeviceIdle(true)
        } else {
            Constraints.Builder()
        }.setRequiresCharging(true).build()

        val work =
            PeriodicWorkRequest.Builder(NetworkAnalyzerWorker::class.java, 1, TimeUnit.DAYS)
                .addTag("NetworkAnalyzer")
                .setConstraints(constraints)
                .build()
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(
            "NetworkAnalyzer",
            ExistingPeriodicWorkPolicy.KEEP, work
        )

        WorkManager.getInstance(context)
            .getWorkInfosForUniqueWorkLiveData("NetworkAnalyzer")
            .observeForever {
                // Only the first entry for the unique name is inspected; a null or empty list is
                // ignored.
                if (it == null) return@observeForever
                if (it.size == 0) return@observeForever

                val workInfo = it[0]
                // Any state other than ENQUEUED starts another load here, in addition to the load
                // the worker itself performs.
                if (workInfo.state != WorkInfo.State.ENQUEUED) {
                    getNetworkAnalyzer().loadTopAppDataUsage(true)
                    Log.d((App.Companion as App.Companion).getTag(), "WorkManager network analyser")
                }
            }
    }

    private fun scheduleConnectWorker() {
        val constraintsForConnetWorker = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.METERED)
            .build()

        val connectWorker =
            OneTimeWorkRequest.Builder(networkStateWorker::class.java)
                .addTag("connect")
                .setConstraints(constraintsForConnetWorker)
                .build()
        // Under KEEP, an unfinished job named "connect" stays in place and this request is
        // discarded.
        WorkManager.getInstance(context)
            .enqueueUniqueWork("connect", ExistingWorkPolicy.KEEP, connectWorker)

        // The observer is attached once per instance; later calls still enqueue work but keep the
        // first LiveData.
        if (workInfo == null) {
            workInfo =
                WorkManager.getInstance(context).getWorkInfoByIdLiveData(connectWorker.id)
            // observeForever has no lifecycle owner, so this callback stays registered and runs on
            // each delivered state of that work, including the first.
            workInfo!!.observeForever {
                refreshConnection()
            }
        }

    }


    private fun startAnalyzerService() {
        val analyzerServiceIntent = Intent(context, AppService::class.java)
        // From API 26 a start from the background must go through startForegroundService, which
        // requires the service to call startForeground soon after.
        if (VERSION.SDK_INT >= VERSION_CODES.O) {
            ContextCompat.startForegroundService(context, analyzerServiceIntent)
        } else {
            context.startService(analyzerServiceIntent)
        }
    }

    private fun stopAnalyzerService() {
        val analyzerServiceIntent = Intent(context, AppService::class.java)
        context.stopService(analyzerServiceIntent)
        // Re-enqueued so that a later metered network is seen again through the worker.
        scheduleConnectWorker()
    }

    fun getNetworkAnalyzer(): AppUsageRepository {
        return networkAnalyzer
    }

    class networkStateWorker(appContext: Context, workerParams: WorkerParameters) :
        Worker(appContext, workerParams) {
        /**
         * Does no work; WorkManager runs it once a metered network is available, and that state
         * change triggers the observer in scheduleConnectWorker.
         */
        override fun doWork(): Result {
            return Result.success()
        }
    }

    class NetworkAnalyzerWorker(appContext: Context, workerParams: WorkerParameters) :
        Worker(appContext, workerParams) {

        /**
         * WorkManager creates this worker itself, so it reaches Core through the application
         * object, which must be App.
         */
        override fun doWork(): Result {
            Log.d((App.Companion as App.Companion).getTag(), "WorkManager network analyser worker")
            (applicationContext as App).core.getNetworkAnalyzer().loadTopAppDataUsage(true)

            return Result.success()
        }
    }

    fun setStatusCode(statusCode: Int) {
        this.statusCode = statusCode
        updateService()
    }

    fun setConnected(_connected: Boolean) {
        this.connected = _connected
    }

    fun refreshConnection() {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        // Reset before the check, so a missing or non-mobile network leaves connected false and
        // updateService is not called from here.
        connected = false

        if (activeNetworkInfo != null) {
            if (activeNetworkInfo.type == ConnectivityManager.TYPE_MOBILE) {
                connected = true
                updateService()
            }
        }
        scheduleConnectWorker()
    }


    fun updateService() {
        // For example, connected true with statusCode null or 5 starts the service, while
        // statusCode 3 or connected false stops it.
        if (connected && (statusCode == null || statusCode != 3)) {
            startAnalyzerService()
        } else {
            stopAnalyzerService()
        }
    }

    fun cancelAnalyzer() {
        // Cancels only the daily job; the observer from schedulePeriodicAnalysis stays registered
        // and will see the CANCELLED state, which is not ENQUEUED.
        WorkManager.getInstance(context).cancelUniqueWork("NetworkAnalyzer")
    }
}
