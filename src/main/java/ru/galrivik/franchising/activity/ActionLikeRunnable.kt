/*
 * Switches an issue's favorite state through the API and reflects the outcome on an ImageButton.
 * run makes the add or remove call itself, based on the prior isFavorite value. It then posts the
 * UI work to handler, so the toast, model flag, user's favIds, icon and analytics event are all
 * updated on that handler's thread.
 */
package ru.galrivik.franchising.activity

import android.os.Handler
import android.widget.ImageButton
import android.widget.Toast
import ru.galrivik.franchising.MainApp
import ru.galrivik.franchising.R
import ru.galrivik.franchising.models.Issue
import ru.galrivik.franchising.models.User
import ru.galrivik.franchising.tools.API

/**
 * Runnable добавления/удаления франшизы в избранное
 */
internal class ActionLikeRunnable(private val activity         : FranchiseHomeDescriptionActivity,
                  private val isFavorite       : Boolean,
                  private val model            : Issue,
                  private val handler          : Handler,
                  private val like             : ImageButton) : Runnable {
    override fun run() {
        val result: Boolean = if (!isFavorite) {
            API.addFrInFavorite(model.id, "", activity.activityContext)
        }else{
            API.removeFrInFavorite(model.id, activity.activityContext)
        }

        handler.post {
            // Nothing changes locally unless the server call returned true; a false result only
            // shows the error toast.
            if(result) {
                if (isFavorite) {
                    Toast.makeText(activity.activityContext, activity.activityContext.getString(R.string.issue_favorite_del), Toast.LENGTH_SHORT).show()
                    model.isFavorite=false
                    User.getInstance(activity.activityContext).favIds.remove(model.id)
                    // After a removal the button shows ic_like_selector and after an addition
                    // ic_like_selector_on, so the icon follows model.isFavorite.
                    like.setImageResource(R.drawable.ic_like_selector)
                    MainApp.newEvent(model.id.toString(), "delFavorite", "Issues", "delFavorite")
                } else {
                    Toast.makeText(activity.activityContext, activity.activityContext.getString(R.string.issue_favorite_add), Toast.LENGTH_SHORT).show()
                    model.isFavorite=true
                    User.getInstance(activity.activityContext).favIds.put(model.id, model.note)
                    like.setImageResource(R.drawable.ic_like_selector_on)
                    MainApp.newEvent(model.id.toString(), "addFavorite", "Issues", "addFavorite")
                }
            }else
                Toast.makeText(activity.activityContext, activity.activityContext.getString(R.string.error_message), Toast.LENGTH_SHORT).show()
        }
    }
}
