/*
 * Shows home catalog sections as rows with a name and an icon, and reports a tapped row's id and
 * name to the SubCategoryListener. Only the row whose name matches the new_franchises string gets
 * a count badge. Its binding starts a thread that fetches the count through
 * API.getNewFranchiseInfo and reads a date from the "newFranchise" preferences. It then posts the
 * badge update back through a Handler created during binding. All other rows hide the badge, so a
 * recycled view does not keep a stale number.
 */
package ru.galrivik.franchising.adapters.home

import android.content.Context
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import ru.galrivik.franchising.GlideApp
import ru.galrivik.franchising.R
import ru.galrivik.franchising.databinding.FranchiseNewCatalogFiltersBinding
import ru.galrivik.franchising.fragment.SubCategoryListener
import ru.galrivik.franchising.models.FranchiseHomeDataItem
import ru.galrivik.franchising.models.User
import ru.galrivik.franchising.tools.API

class FranchiseHomeSectionsAdapter(
    val listener: SubCategoryListener
) : RecyclerView.Adapter<FranchiseHomeSectionsAdapter.FranchiseHomeSectionsViewHolder>() {

    var data = mutableListOf<FranchiseHomeDataItem>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FranchiseHomeSectionsViewHolder {
        val binding = DataBindingUtil.inflate<FranchiseNewCatalogFiltersBinding>(
            LayoutInflater.from(parent.context),
            R.layout.franchise_new_catalog_filters,
            parent,
            false
        )

        return FranchiseHomeSectionsViewHolder(binding)
    }

    override fun onBindViewHolder(holder: FranchiseHomeSectionsViewHolder, position: Int) {

        holder.onBind(data[position])

        holder.itemView.setOnClickListener {
            // The closure keeps the position from bind time and reads data at click time, so the
            // list should not change between notifies.
            listener.onClick(data[position].id, data[position].name)
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    fun addData(list: MutableList<FranchiseHomeDataItem>) {
        data = list
        notifyDataSetChanged()
    }

    class FranchiseHomeSectionsViewHolder(
        val binding: FranchiseNewCatalogFiltersBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun onBind(model: FranchiseHomeDataItem) {
            binding.catalogFilerNew.text = model.name

            // The match is on the displayed name against the localized string, so the badge logic
            // depends on the section name text.
            if (binding.catalogFilerNew.text == binding.catalogFilerImage.context.getString(R.string.new_franchises)) {

                // Loads the new franchise count in the background and updates the badge on the main thread
                val handler = Handler()
                object : Thread() {
                    override fun run() {
                        // Runs on the worker thread because it is a blocking API call.
                        val newFranchiseInfo = API.getNewFranchiseInfo(binding.catalogFilerImage.context)
                        val sharedPreferences = binding.catalogFilerImage.context
                            .getSharedPreferences("newFranchise", Context.MODE_PRIVATE)
                        // Falls back to an empty string when no date has been stored.
                        val date = sharedPreferences.getString("new_fr_date", "")
                        handler.post(object : Runnable {
                            override fun run() {
                                // A null result leaves the badge's visibility as it was.
                                if (newFranchiseInfo != null) {
                                    try {
                                        User.getInstance(binding.catalogFilerImage.context).getDateOfNewFranchises()
                                        // Example: count 3, stored date "a", User date "b" shows
                                        // "3" and saves "a" into User, so the next bind with the
                                        // same dates hides the badge.
                                        if (newFranchiseInfo[0].toInt() > 0 && date!! != User.getInstance(
                                                binding.catalogFilerImage.context
                                            ).dateOfNewFranchises
                                        ) {
                                            User.getInstance(binding.catalogFilerImage.context)
                                                .setDateOfNewFranchises(date).save()

                                            binding.numberInMain.text = newFranchiseInfo[0].toString()
                                            binding.numberInMain.visibility = View.VISIBLE
                                        } else {
                                            binding.numberInMain.visibility = View.INVISIBLE
                                        }
                                    } catch (e: Exception) {
                                        // Any failure while reading the count or the dates is only
                                        // logged, and the badge keeps its previous visibility.
                                        Log.e("MenuAdapter", "errorParse")
                                    }
                                }
                            }
                        })
                    }
                }.start()
            } else binding.numberInMain.visibility = View.INVISIBLE

            GlideApp.with(binding.catalogFilerImage.context).load(model.icon).into(binding.catalogFilerImage)
        }
    }
}
