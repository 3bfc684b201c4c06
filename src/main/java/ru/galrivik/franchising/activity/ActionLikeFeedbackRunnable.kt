/*
 * Toggles whether an issue is a favorite on the server, then shows the result in the UI. run calls
 * the API directly: it adds when isFavorite is false and removes when it is true. It then posts a
 * block to handler, so the toast, model flag, favIds entry, bookmark icon and analytics event all
 * change on the handler's thread.
 */
package ru.galrivik.franchising.activity

import android.os.Handler
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import ru.galrivik.franchising.MainApp
import ru.galrivik.franchising.R
import ru.galrivik.franchising.models.Issue
import ru.galrivik.franchising.models.User
import ru.galrivik.franchising.tools.API

/**
 * Runnable добавления/удаления компании в избранное
 */
internal class ActionLikeFeedbackRunnable(private val activity         : FranchiseHomeDescriptionActivity,
                  private val isFavorite       : Boolean,
                  private val model            : Issue,
                  private val handler          : Handler,
                  private val like             : AppCompatImageView) : Runnable {
    override fun run() {
        // isFavorite is the state before the click. For example, true calls removeFrInFavorite,
        // and a true result then clears model.isFavorite and sets ic_bookmark_to.
        val result: Boolean = if (!isFavorite) {
            API.addFrInFavorite(model.id, "", activity.activityContext)
        }else{
            API.removeFrInFavorite(model.id, activity.activityContext)
        }

        handler.post {
            // When the call returns false, only the error toast appears; the model, favIds and
            // icon keep their earlier state.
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
                    User.getInstance(activity.activityContext).favIds.put(model.id, model.note)
                    like.setImageResource(R.drawable.ic_bookmark_in)
                    MainApp.newEvent(model.id.toString(), "addFavorite", "Issues", "addFavorite")
                }
            }else
                Toast.makeText(activity.activityContext, activity.activityContext.getString(R.string.error_message), Toast.LENGTH_SHORT).show()
        }
    }
}
