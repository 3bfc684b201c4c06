/*
 * Stateless helpers: a connectivity check, snapping of investment bounds to a fixed ladder of
 * amounts, and dp/pixel conversions from display metrics. Each function reads only its arguments
 * and system services.
 */
package ru.galrivik.franchising.util

import android.content.Context
import android.content.res.Resources
import android.net.ConnectivityManager
import android.net.NetworkCapabilities.TRANSPORT_CELLULAR
import android.net.NetworkCapabilities.TRANSPORT_ETHERNET
import android.net.NetworkCapabilities.TRANSPORT_WIFI
import android.os.Build
import android.util.DisplayMetrics

import ru.galrivik.franchising.MainApp

object Utils {

    /**
     * Returns true only when the active network uses Wi-Fi, cellular or Ethernet; from API 23 it
     * reads NetworkCapabilities, below that the older NetworkInfo type, and no active network
     * yields false.
     */
    fun hasInternetConnection(application: MainApp): Boolean {
        val connectivityManager = application.getSystemService(
            Context.CONNECTIVITY_SERVICE
        ) as ConnectivityManager

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val network = connectivityManager.activeNetwork ?: return false
            val capability = connectivityManager.getNetworkCapabilities(network) ?: return false

            return when {
                capability.hasTransport(TRANSPORT_WIFI) -> true
                capability.hasTransport(TRANSPORT_CELLULAR) -> true
                capability.hasTransport(TRANSPORT_ETHERNET) -> true
                else -> false
            }
        } else {
            connectivityManager.activeNetworkInfo?.run {
                return when (type) {
                    ConnectivityManager.TYPE_WIFI -> true
                    ConnectivityManager.TYPE_MOBILE -> true
                    ConnectivityManager.TYPE_ETHERNET -> true
                    else -> false
                }
            }
        }

        return false
    }

    /**
     * Snaps each bound to its nearest ladder step and returns (min, max) as strings, with an empty
     * bound becoming "0"; spaces are stripped first, so "1 200 000" becomes 1200000, which is
     * 200000 from 1000000 and 300000 from 1500000, giving "1000000".
     */
    fun formattingSumInvesting(investMin: String, investMax: String): Pair<String, String> {
        val inv_min: String
        val inv_max: String
        var inv_max_search = "0"
        var inv_min_search = "0"
        val ladder = listOf<Int>(0, 300000, 500000, 1000000, 1500000, 2000000, 5000000, 10000000, 20000000, 100000000)

        inv_min = investMin.replace(" ", "")
        inv_max = investMax.replace(" ", "")

        if (inv_max.isEmpty()) {
            inv_max_search = "0"
        } else {
            var nearest = ladder[0]
            for (step in ladder) {
                // Strict less-than keeps the earlier step on a tie: 400000 is 100000 from both
                // 300000 and 500000 and maps to 300000. toInt throws NumberFormatException on
                // non-digit text or values past the Int range.
                if (Math.abs(step - inv_max.toInt()) < Math.abs(inv_max.toInt() - nearest)) {
                    nearest = step
                }
            }
            inv_max_search = nearest.toString()
        }
        if (inv_min.isEmpty()) {
            inv_min_search = "0"
        } else {
            var nearest = ladder[0]
            for (step in ladder) {
                // The min bound is parsed as Long, so it accepts larger input than the max bound
                // does.
                if (Math.abs(step - inv_min.toLong()) < Math.abs(inv_min.toLong() - nearest)) {
                    nearest = step
                }
            }
            inv_min_search = nearest.toString()
        }
        // keep the pair ordered from lower to upper bound
        if (inv_max_search.toInt() < inv_min_search.toInt()) {
            val tmp = inv_max_search
            inv_max_search = inv_min_search
            inv_min_search = tmp
        }

        return Pair(inv_min_search, inv_max_search)
    }

    fun pxToDp(px: Int, context: Context): Int {
        // Divides by horizontal physical dpi over the 160 baseline, not by densityDpi as the two
        // functions below do.
        return Math.round(px / (context.resources.displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT))
    }

    fun convertDpToPixel(dp: Float, context: Context?): Float {
        // A null context falls back to system resources and their default display metrics.
        val resources: Resources = context?.resources ?: Resources.getSystem()
        val metrics: DisplayMetrics = resources.displayMetrics
        // 160 is the baseline density, so at densityDpi 480, 10 dp gives 30 px.
        return dp * (metrics.densityDpi / 160f)
    }

    /**
     * This method converts device specific pixels to density independent pixels.
     *
     * @param px A value in px (pixels) unit. Which we need to convert into db
     * @param context Context to get resources and device specific display metrics
     * @return A float value to represent dp equivalent to px value
     */
    fun convertPixelsToDp(px: Float, context: Context?): Float {
        val resources: Resources = context?.resources ?: Resources.getSystem()
        val metrics: DisplayMetrics = resources.displayMetrics
        // Inverse of convertDpToPixel: at densityDpi 480, 30 px gives 10 dp.
        return px / (metrics.densityDpi / 160f)
    }
}
