/*
 * Binds one franchise Issue to a result card: name, category, investment text, logo and cover
 * images, and a like button. Favorite state comes from the User's favIds map. On bind that map
 * sets the Issue's flag and note, and after a successful like toggle the map is updated. Tapping
 * the card opens Franchises with the Issue as a Serializable extra. Tapping like either asks for
 * sign-in when there is no token, or calls the favorite API on a background thread and applies the
 * result on the main thread through a Handler. The cover image is sized from the screen width
 * once, at construction.
 */
package ru.galrivik.franchising.viewholders.catalog

import android.content.Intent
import android.content.res.Resources
import android.os.Handler
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import java.io.Serializable
import ru.galrivik.franchising.Franchises
import ru.galrivik.franchising.GlideApp
import ru.galrivik.franchising.MainApp
import ru.galrivik.franchising.R
import ru.galrivik.franchising.components.BaseActivity
import ru.galrivik.franchising.models.Issue
import ru.galrivik.franchising.models.ItemModel
import ru.galrivik.franchising.models.User
import ru.galrivik.franchising.presenters.CatalogPresenter
import ru.galrivik.franchising.tools.API
import ru.galrivik.franchising.tools.StringTool
import ru.galrivik.franchising.tools.Tools
import ru.galrivik.franchising.viewholders.ItemFillable

class CatalogResultListViewHolder(itemView: View, presenter: CatalogPresenter) : RecyclerView.ViewHolder(
    itemView
), ItemFillable {
    var presenter: CatalogPresenter = presenter

    val logo: ImageView? = itemView.findViewById(R.id.result_logo)
    val videoImage: ImageView? = itemView.findViewById(R.id.result_image)
    val title: TextView? = itemView.findViewById(R.id.result_text)
    val category: TextView? = itemView.findViewById(R.id.result_category)
    val cost: TextView? = itemView.findViewById(R.id.result_cost)
    val like: ImageButton? = itemView.findViewById(R.id.result_like)

    /**
     * The context is captured once at construction; the like handler and its posted callback use
     * it for the API calls, toasts and User lookups.
     */
    val ctx = itemView.context


    override fun fill(item: Any?) {
        if (item is ItemModel) {
            val data = item.data

            if (data is Issue) {
                val issue = data
                title!!.text = issue.name
                category!!.text = issue.cat_name
                cost!!.text = issue.invest_text

                val user = User.getInstance(itemView.context)
                val favIds: MutableMap<Int, String?> = user.favIds
                // This only ever sets the flag to true. An Issue already marked favorite stays
                // marked even if its id is missing from favIds.
                if (favIds.containsKey(issue.id)) {
                    issue.isFavorite = true
                    issue.note = favIds[issue.id]
                }
                if (issue.isFavorite) like!!.setImageResource(R.drawable.ic_like_selector_on) else like!!.setImageResource(R.drawable.ic_like_selector)
                val requests = GlideApp.with(logo!!.context)
                // The logo URL comes from formatting the api_image_base_url template with the
                // issue id and logo. The cover URL below is simply site_root concatenated with the
                // cover path.
                requests.load(StringTool.format(itemView.resources.getString(R.string.api_image_base_url), issue.id, issue.logo))
                        .into(logo)

                GlideApp.with(videoImage!!.context)
                        .load(itemView.resources.getString(R.string.site_root) + issue.cover)
                        .into(videoImage)

                // Listeners are replaced on every bind, so a recycled holder acts on the Issue it
                // currently shows.
                itemView.setOnClickListener { itemView.context.startActivity(Intent(itemView.context, Franchises::class.java).putExtra("Issue", issue as Serializable)) }

                like.setOnClickListener {
                    // A null token is treated as signed out. Hosts that are a BaseActivity get
                    // signIn with this issue's id, and any other context only gets a toast.
                    if (User.getInstance(ctx).token == null) {
                        if (ctx is BaseActivity)  ctx.signIn(issue.id) else Tools.makeToastDefault(ctx, ctx.getString(R.string.signUp_pop_up_title), Toast.LENGTH_SHORT)
                    } else {
                        // The Handler is created inside the click callback, on the main thread, so
                        // everything posted to it runs on the UI thread.
                        val handler = Handler()
                        // The state is read before the request, so the outcome branch matches the
                        // call that was sent. For example, false leads to the add call, and on
                        // success to flag true, favIds[id] = note and the filled icon.
                        val favorite = issue.isFavorite
                        Thread {
                            val res: Boolean = if (!favorite) {
                                // The add call is made with an empty string as its second
                                // argument.
                                API.addFrInFavorite(issue.id, "", ctx)
                            } else {
                                API.removeFrInFavorite(issue.id, ctx)
                            }
                            handler.post { /* UI thread */
                                // On failure only an error toast is shown; the flag, favIds and
                                // icon keep their previous state.
                                if (!res) {
                                    Toast.makeText(ctx, ctx.getString(R.string.error_message), Toast.LENGTH_SHORT).show()
                                    return@post
                                }
                                if (favorite) {
                                    Toast.makeText(ctx, ctx.getString(R.string.issue_favorite_del), Toast.LENGTH_SHORT).show()
                                    issue.isFavorite = false
                                    User.getInstance(ctx).favIds.remove(issue.id)
                                    like.setImageResource(R.drawable.ic_like_selector)
                                    MainApp.newEvent(issue.id.toString(), "delFavorite", "Issues", "delFavorite")
                                } else {
                                    Toast.makeText(ctx, ctx.getString(R.string.issue_favorite_add), Toast.LENGTH_SHORT).show()
                                    issue.isFavorite = true
                                    // The stored value is the issue's current note, which may be
                                    // null.
                                    User.getInstance(ctx).favIds[issue.id] = issue.note
                                    like.setImageResource(R.drawable.ic_like_selector_on)
                                    MainApp.newEvent(issue.id.toString(), "addFavorite", "Issues", "addFavorite")
                                }
                            }
                        }.start()
                    }
                }
            }
        }
    }

    /**
     * Integer division on the screen width in pixels. For example, a width of 1080 gives a height
     * of 1080 / 4 + 16 = 286 and a width of 1080 / 2 - 16 = 524.
     */
    private fun sizeToGrid() {
        val width = Resources.getSystem().displayMetrics.widthPixels
        videoImage!!.layoutParams.height = (width / 4) + 16
        videoImage.layoutParams.width = (width / 2) - 16
    }

    /**
     * The init block comes after the property initializers, so videoImage is already assigned when
     * sizeToGrid runs. Moving this block above them would leave it null here.
     */
    init {
        sizeToGrid()
    }
}
