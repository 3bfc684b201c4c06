/*
 * Binds a franchise result card from an ItemModel holding an Issue and handles the card's two
 * taps. fill writes the texts, picks the card colour and shows or hides the sale badge. It then
 * syncs the favourite flag from the user's favIds map, loads the logo and cover through Glide, and
 * sets click listeners for the row just bound. A tap on the card opens Franchises with the Issue.
 * A tap on the like button goes to actionLike, which calls the favourite API on a new thread and
 * posts the outcome back through a Handler, updating the Issue, the favIds map and the icon
 * together.
 */
package ru.galrivik.franchising.viewholders.result

import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import java.io.Serializable
import ru.galrivik.franchising.Franchises
import ru.galrivik.franchising.GlideApp
import ru.galrivik.franchising.MainApp
import ru.galrivik.franchising.R
import ru.galrivik.franchising.components.BaseActivity
import ru.galrivik.franchising.models.Issue
import ru.galrivik.franchising.models.ItemModel
import ru.galrivik.franchising.models.User
import ru.galrivik.franchising.tools.API
import ru.galrivik.franchising.tools.StringTool
import ru.galrivik.franchising.tools.Tools
import ru.galrivik.franchising.viewholders.ItemFillable

/**
 * Big (and list) result card for an Issue: texts, logo and cover, sale badge, top colour, the
 * favourite toggle, and a tap that opens the franchise.
 */
class BigResultViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), ItemFillable {

    val vidCover: ImageView = itemView.findViewById(R.id.franchiseResultVideo)
    val sale: ImageView = itemView.findViewById(R.id.franchiseResultSale)
    val logo: ImageView = itemView.findViewById(R.id.franchiseResultImage)
    val like: ImageButton = itemView.findViewById(R.id.franchiseResultLike)
    val title: TextView = itemView.findViewById(R.id.franchiseResultName)
    val cost: TextView = itemView.findViewById(R.id.franchiseResultCost)
    val category: TextView = itemView.findViewById(R.id.franchiseResultCategory)
    val backCard: CardView = itemView.findViewById(R.id.franchiseCard)

    /**
     * Taken once from the item view and used for the user store, strings, toasts and starting
     * activities. actionLike also checks whether it is a BaseActivity.
     */
    val ctx = itemView.context

    override fun fill(item: Any?) {
        if (item is ItemModel) {
            val data = item.data
            if (data is Issue) {
                val issue = data
                title.text = issue.name
                cost.text = "от " + issue.invest + " руб."
                category.text = issue.cat_name
                // Top issues get a tinted card and all others white. Both branches set a colour,
                // so a recycled card never keeps the previous row's tint.
                if (issue.is_top) backCard.setCardBackgroundColor(Color.parseColor("#FFF4B3"))
                else backCard.setCardBackgroundColor(Color.parseColor("#FFFFFF"))
                sale.visibility = if (issue.isSale) View.VISIBLE else View.GONE

                // The local favorites map wins, as in the other result cards.
                val favIds: MutableMap<Int, String?> = User.getInstance(ctx).favIds
                // An id missing from the map leaves isFavorite as the Issue already had it,
                // because this step only ever switches it on. Example: favIds holding 5 to "call
                // back" and an issue with id 5 gives isFavorite true and note "call back".
                if (favIds.containsKey(issue.id)) {
                    issue.isFavorite = true
                    issue.note = favIds[issue.id]
                }
                if (issue.isFavorite) like.setImageResource(R.drawable.ic_like_selector_on) else like.setImageResource(R.drawable.ic_like_selector)

                // One option set serves both images: a centre crop first, then corners rounded by
                // 8 pixels.
                val options = RequestOptions().transforms(CenterCrop(), RoundedCorners(8))
                GlideApp.with(logo.context)
                        .load(StringTool.format(itemView.resources.getString(R.string.api_image_base_url), issue.id, issue.logo))
                        .apply(options)
                        .into(logo)
                val cover: String? = issue.cover
                // A null cover starts no load. A cover containing "https" is used as it is; any
                // other, such as "/upload/a.jpg", gets the site_root string put in front.
                if (cover != null) {
                    GlideApp.with(vidCover.context)
                            .load(if (cover.contains("https")) cover else ctx.getString(R.string.site_root) + cover)
                            .apply(options)
                            .into(vidCover)
                }

                // The cast makes the extra Serializable, so Issue must implement that interface or
                // the tap throws ClassCastException.
                backCard.setOnClickListener { ctx.startActivity(Intent(ctx, Franchises::class.java).putExtra("Issue", issue as Serializable)) }
                like.setOnClickListener { actionLike(issue) }
            }
        }
    }

    /**
     * Without a token a BaseActivity opens sign-in; otherwise the favourite is added or removed on
     * a worker thread and the result is shown on the main thread.
     */
    private fun actionLike(issue: Issue) {
        // Without a token nothing is sent. A BaseActivity context opens sign-in for this franchise
        // id, and any other context shows a toast.
        if (User.getInstance(ctx).token == null) {
            if (ctx is BaseActivity) ctx.signIn(issue.id) else Tools.makeToastDefault(ctx, ctx.getString(R.string.signUp_pop_up_title), Toast.LENGTH_SHORT)
            return
        }
        // The Handler is created on the calling thread, which is the click's main thread. The
        // posted block therefore runs there and may touch views and show toasts.
        val handler = Handler()
        // The flag is read before the thread starts. The request sent and the branch taken
        // afterwards therefore agree, even if the Issue changes in the meantime.
        val favorite = issue.isFavorite
        Thread {
            // Adding sends an empty note, and each API call returns whether it succeeded.
            val res: Boolean = if (!favorite) API.addFrInFavorite(issue.id, "", ctx) else API.removeFrInFavorite(issue.id, ctx)
            handler.post {
                // On failure only an error toast is shown, and the Issue, the map and the icon
                // keep their state.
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
                    // The map keeps the Issue's current note, which may be null. A later fill of
                    // this Issue then marks it as a favourite again.
                    User.getInstance(ctx).favIds[issue.id] = issue.note
                    like.setImageResource(R.drawable.ic_like_selector_on)
                    MainApp.newEvent(issue.id.toString(), "addFavorite", "Issues", "addFavorite")
                }
            }
        }.start()
    }
}
