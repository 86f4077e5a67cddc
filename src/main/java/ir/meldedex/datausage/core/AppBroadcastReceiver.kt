/*
 * Turns connectivity-change and boot-completed broadcasts into Rx streams. On each connectivity
 * broadcast it reads the active network and records whether it is a connected Wi-Fi or mobile
 * network. It pushes the mobile flag to the behavior subject returned by getNetworkState and the
 * Wi-Fi flag to a separate publish subject. A boot broadcast pushes true to the boot subject.
 */
package ir.meldedex.datausage.core

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.Intent.ACTION_BOOT_COMPLETED
import android.net.ConnectivityManager
import android.net.ConnectivityManager.CONNECTIVITY_ACTION
import android.util.Log
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import ir.meldedex.datausage.App
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AppBroadcastReceiver @Inject constructor() : BroadcastReceiver() {
    /**
     * Holds the latest mobile flag, so a subscriber that arrives after a broadcast still receives
     * the current value at once.
     */
    private val networkStateSubject: BehaviorSubject<Boolean> = BehaviorSubject.create()

    private val connectivitySubject: PublishSubject<Boolean> = PublishSubject.create()
    private val bootSubject: PublishSubject<Boolean> = PublishSubject.create()
    private var wifiConnected = false
    private var mobileConnected = false

    fun getNetworkState(): BehaviorSubject<Boolean> {
        return networkStateSubject
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        Log.d((App.Companion as App.Companion).getTag(), "BroadcastReceiver")
        if (intent?.action == CONNECTIVITY_ACTION) {
            val connMgr: ConnectivityManager = context?.getSystemService(
                android.content.Context.CONNECTIVITY_SERVICE
            ) as ConnectivityManager
            val networkInfo: android.net.NetworkInfo? = connMgr.activeNetworkInfo
            if (networkInfo != null && networkInfo.isConnected) {
                // Both flags come from the one active network type, so at most one is true; a
                // connected Wi-Fi network gives wifi true and mobile false.
                wifiConnected = networkInfo.type == ConnectivityManager.TYPE_WIFI;
                mobileConnected = networkInfo.type == ConnectivityManager.TYPE_MOBILE;
            } else {
                wifiConnected = false
                mobileConnected = false
            }
            // Emitted on every connectivity broadcast, even when the value is unchanged.
            networkStateSubject.onNext(mobileConnected)
            connectivitySubject.onNext(wifiConnected)
        } else if (intent?.action == ACTION_BOOT_COMPLETED) {
            bootSubject.onNext(true)
        }
    }


}
