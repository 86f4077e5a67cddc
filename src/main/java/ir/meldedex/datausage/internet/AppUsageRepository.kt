/*
 * Scans installed apps' data usage in the background and reports progress through one shared
 * LiveData of Resource values. loadTopAppDataUsage checks permissions, posts LOADING, then on an
 * io thread picks a start time, measures total device usage and each app's bytes concurrently,
 * gathering AppUsage rows in a synchronized list. Each finished app posts a percentage; the last
 * posts SUCCESS and replaces the stored rows with the new list. The shared loading flag keeps a
 * second scan from starting while one runs.
 */
package ir.meldedex.datausage.internet

import android.Manifest
import android.app.AppOpsManager
import android.app.usage.NetworkStatsManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.net.TrafficStats
import android.os.Build
import android.os.Process
import android.os.SystemClock

import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import ir.meldedex.datausage.model.NetworkStatsReader
import ir.meldedex.datausage.model.Resource
import ir.meldedex.datausage.model.ResourceStatus
import ir.meldedex.datausage.repository.room.ActivePackageDao
import ir.meldedex.datausage.repository.room.AppUsage
import ir.meldedex.datausage.repository.room.AppUsageDao

import java.util.Collections
import java.util.concurrent.Callable
import java.util.concurrent.Executors

import javax.inject.Inject
import javax.inject.Singleton

import retrofit2.Response

@Singleton
class AppUsageRepository @Inject constructor(val context: Context ,
                                             val appUsageDao: AppUsageDao ,
                                             val activaPackageDao: ActivePackageDao){
    /**
     * Created lazily on the first call and returned by every later call, so all observers share
     * one stream.
     */
    private var topAppDataUsage: MutableLiveData<Resource<Response<Void>>>? = null
    /**
     * Set true when a scan starts and false when it succeeds or fails.
     */
    private var loading = false
    /**
     * Assigned only on API 23 and above, so below that it stays null.
     */
    private var networkStatsManager: NetworkStatsManager? = null

    fun loadTopAppDataUsage(needStarted: Boolean): LiveData<Resource<Response<Void>>> {
        if (topAppDataUsage == null) {
            topAppDataUsage = MutableLiveData()
        }
        // When needStarted is false or a scan is running, the current stream is returned
        // untouched.
        if (!loading && needStarted) {
            // Without the permissions nothing is posted and no scan starts.
            if (!hasUsagePermission())
                return topAppDataUsage!!
            topAppDataUsage!!.postValue(Resource(ResourceStatus.LOADING ,null ,"0%"))
            // Set before the work is handed on, so a second call at once does not start another scan.
            loading = true
            Observable.fromCallable(Callable {
                val packageDb = activaPackageDao.getActivePackage()
                // the stored package start time is only used once it is at least four hours old
                var startTime : Long = if (packageDb != null && System.currentTimeMillis() - packageDb.startTime >= 14400000){
                    packageDb.startTime
                }else 0L
                val topAppUsageList = Collections.synchronizedList(ArrayList<AppUsage>())
                val appPm : PackageManager = context.packageManager
                val applications : List<ApplicationInfo> = appPm.getInstalledApplications(0)
                val deviceRxBytes : Long = TrafficStats.getMobileRxBytes()
                val deviceTxBytes : Long = TrafficStats.getMobileTxBytes()
                // Below API 23 the start time is replaced and device usage comes from the
                // TrafficStats mobile counters.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    networkStatsManager = context.applicationContext.getSystemService(Context.NETWORK_STATS_SERVICE) as NetworkStatsManager
                } else {
                    // boot time
                    startTime = System.currentTimeMillis() - SystemClock.elapsedRealtime()
                }
                val reader = NetworkStatsReader(networkStatsManager)
                // The device total is the denominator for each app's percent.
                val deviceDataUsage : Long = if (Build.VERSION.SDK_INT >= 23) {
                    reader.getRxBytes(context, startTime) + reader.getTxBytes(context, startTime)
                } else {
                    deviceRxBytes + deviceTxBytes
                }
                var appCounter = 0
                val size = applications.size
                Schedulers.from(Executors.newFixedThreadPool(16))
                Observable.fromIterable(applications)
                    .flatMap(Function<ApplicationInfo, Observable<Boolean>> {
                        Observable.fromCallable(Callable {
                            var usageStat = 0L
                            var rxBytes = 0L
                            var txBytes = 0L
                            if (Build.VERSION.SDK_INT >= 23) {
                                usageStat = NetworkStatsReader(networkStatsManager ,it.uid).getTotalBytes(context ,startTime)
                            } else {
                                rxBytes = TrafficStats.getUidRxBytes(it.uid)
                                txBytes = TrafficStats.getUidTxBytes(it.uid)
                            }
                            // A fraction, not times 100: 500 of 2000 device bytes gives 0.25.
                            val percent = (usageStat.toDouble() / deviceDataUsage).toFloat()
                            val packageName = it.packageName
                            val appName = appPm.getApplicationLabel(it).toString()
                            // Each row carries the scan time and the start time used for it.
                            topAppUsageList.add(AppUsage(it.uid ,packageName ,appName ,"" ,rxBytes ,txBytes ,usageStat ,System.currentTimeMillis() ,startTime ,percent ))
                        }).subscribeOn(Schedulers.computation())
                    })
                    .subscribeOn(Schedulers.io())
                    .subscribe({
                        // flatMap delivers items one at a time, so this counter counts finished
                        // apps.
                        appCounter++
                        if(appCounter != size){
                            // Integer division: 37 of 150 apps gives 3700 / 150 = 24%.
                            val percent = appCounter * 100 / size
                            topAppDataUsage!!.postValue(Resource(ResourceStatus.LOADING ,null ,"$percent%"))
                        }else{
                            // Deleting first, then inserting, leaves only this scan's rows in the
                            // table.
                            topAppDataUsage!!.postValue(Resource(ResourceStatus.SUCCESS ,null ,"0%"))
                            appUsageDao.deleteAll()
                                    .subscribeOn(Schedulers.io())
                                    .subscribe({
                                        appUsageDao.insertAll(topAppUsageList)
                                                .subscribeOn(Schedulers.io())
                                                .subscribe()
                                    } ,{it.printStackTrace()})
                            // Cleared right away; the database writes above may still be running.
                            loading = false
                        }
                    } ,{
                        // A failed app ends the scan: it is reported, and the next refresh may start.
                        it.printStackTrace()
                        loading = false
                        topAppDataUsage!!.postValue(Resource(ResourceStatus.ERROR ,null ,"0%"))
                    } )
            }).subscribeOn(Schedulers.io())
                    .subscribe({
                    } ,{it.printStackTrace()})
        }
        return topAppDataUsage!!
    }

    /**
     * On API 21 and above the usage-stats app op must be allowed and READ_PHONE_STATE granted;
     * below that only READ_PHONE_STATE is checked.
     */
    fun hasUsagePermission(): Boolean {
        if (Build.VERSION.SDK_INT >= 21) {
            val appOps = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
            // checkOpNoThrow returns a mode for this app's uid instead of throwing.
            val mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.packageName)
            return if (mode == AppOpsManager.MODE_ALLOWED) {
                ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
            } else
                false
        }
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
    }
}
