/*
 * Serves as both the AndroidX and the framework SearchView query listener; changed text is only
 * logged under "tag", and both callbacks return true.
 */
package ru.galrivik.franchising.activity

import android.util.Log
import androidx.appcompat.widget.SearchView

/**
 * Обработчик текстового поиска
 */
class SearchQueryListener : SearchView.OnQueryTextListener, android.widget.SearchView.OnQueryTextListener {
    override fun onQueryTextChange(newText: String): Boolean {
        Log.d("tag", "onQueryTextChange: $newText")

        return true
    }

    override fun onQueryTextSubmit(query: String): Boolean {
        return true
    }
}
