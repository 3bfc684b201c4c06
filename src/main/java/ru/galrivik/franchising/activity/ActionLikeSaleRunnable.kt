/*
 * Adds or removes a discount item from favorites, using the same add/remove API calls keyed by
 * model.id. The network call runs inside run, on whichever thread executes it. The reaction is
 * posted to handler: a toast, a new model.isFavorite value, an updated favIds entry, a bookmark
 * icon change and an analytics event.
 */
package ru.galrivik.franchising.activity

import android.os.Handler
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import ru.galrivik.franchising.MainApp
import ru.galrivik.franchising.R
import ru.galrivik.franchising.models.IssueDiscount
import ru.galrivik.franchising.models.User
import ru.galrivik.franchising.tools.API

/**
 * Runnable добавления/удаления компании в избранное
 */
internal class ActionLikeSaleRunnable(private val activity         : FranchiseHomeDescriptionActivity,
                               private val isFavorite       : Boolean,
                               private val model            : IssueDiscount,
                               private val handler          : Handler,
                               private val like             : AppCompatImageView) : Runnable {
    override fun run() {
        // A false isFavorite means the item is not yet a favorite, so it is added; true means it
        // is removed.
        val result: Boolean = if (!isFavorite) {
            API.addFrInFavorite(model.id, "", activity.activityContext)
        }else{
            API.removeFrInFavorite(model.id, activity.activityContext)
        }

        handler.post {
            // A false result leaves model, favIds and icon untouched and only shows the error
            // toast.
            if(result) {
                if (isFavorite) {
                    Toast.makeText(activity.activityContext, activity.activityContext.getString(R.string.issue_favorite_del), Toast.LENGTH_SHORT).show()
                    model.isFavorite=false
                    User.getInstance(activity.activityContext).favIds.remove(model.id)
                    like.setImageResource(R.drawable.ic_bookmark_to)
                    MainApp.newEvent(model.id.toString(), "delFavorite", "Issues", "delFavorite")
                } else {
                    Toast.makeText(activity.activityContext, activity.activityContext.getString(R.string.issue_favorite_add), Toast.LENGTH_SHORT).show()
                    model.isFavorite=true
                    // On addition favIds stores model.note under model.id; on removal that id is
                    // dropped.
                    User.getInstance(activity.activityContext).favIds.put(model.id, model.note)
                    like.setImageResource(R.drawable.ic_bookmark_in)
                    MainApp.newEvent(model.id.toString(), "addFavorite", "Issues", "addFavorite")
                }
            }else
                Toast.makeText(activity.activityContext, activity.activityContext.getString(R.string.error_message), Toast.LENGTH_SHORT).show()
        }
    }
}
