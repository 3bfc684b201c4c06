/*
 * Turns a menu item into an open search field. It expands the action view, restyles the activity's
 * appbar and toolbar, then configures the item's SearchView and hands its query events to the
 * given listener.
 */
package ru.galrivik.franchising.franchise_module.util

import android.view.Gravity
import android.view.MenuItem
import android.widget.LinearLayout
import androidx.appcompat.widget.SearchView
import ru.galrivik.franchising.R
import ru.galrivik.franchising.components.BaseActivity
import ru.galrivik.franchising.tools.Tools

object SearchTools {

    fun settingSearchFranchise(listener: SearchView.OnQueryTextListener, activity: BaseActivity, searchItem: MenuItem) {
        searchItem.expandActionView()
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )

        params.gravity = Gravity.END or Gravity.RIGHT
        // setPadding takes raw pixels, so these offsets and the ones below do not scale with
        // screen density.
        activity.appbar.setPadding(0, 0, 36, 0)
        activity.appbar.layoutParams = params
        activity.toolbar.setPadding(16, 0, 0, 0)

        // The item's action view must be an androidx SearchView, or this cast throws
        // ClassCastException.
        val searchView = searchItem.actionView as SearchView
        searchView.setBackgroundResource(R.drawable.drawable_shadow_8dp)
        searchView.queryHint = activity.getString(R.string.search_fr)
        // These lines show the field expanded with no collapse icon while keeping it unfocused, so
        // it appears open without holding focus.
        searchView.setIconifiedByDefault(false)
        searchView.isIconified = false
        searchView.isFocusable = false
        searchView.clearFocus()
        searchView.setPadding(16, 0, 0, 0)
        searchView.setOnQueryTextListener(listener)
        Tools.trimChildMargins(searchView)
    }
}
