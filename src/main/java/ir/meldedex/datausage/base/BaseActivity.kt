/*
 * Gives activities a shared base: dependency injection and an analytics handle are set up in
 * onCreate, and the focused view's soft keyboard can be hidden on request.
 */
package ir.meldedex.datausage.base

import android.app.Activity
import android.os.Bundle
import android.view.inputmethod.InputMethodManager

import androidx.appcompat.app.AppCompatActivity

import com.google.firebase.analytics.FirebaseAnalytics

import dagger.android.AndroidInjection

open class BaseActivity : AppCompatActivity(){
    var analytics: FirebaseAnalytics? = null
        private set
    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate, so injected members are already set while the
        // superclass creation runs.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        analytics = FirebaseAnalytics.getInstance(this)
    }

    // Kotlin callers that call getAnalytics() reach this; Java sees the property's own getter.
    @JvmName("analyticsOrNull")
    fun getAnalytics(): FirebaseAnalytics? {
        return analytics
    }

    fun hideKeyboard() {
        // With no focused view nothing is hidden.
        val view = currentFocus
        view?.let { v ->
            val imm = getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            imm?.hideSoftInputFromWindow(v.windowToken, 0)
        }
    }
}
