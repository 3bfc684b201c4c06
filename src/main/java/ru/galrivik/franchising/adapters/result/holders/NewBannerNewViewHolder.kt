/*
 * Shows a promotional banner in a recycler row. fill ignores its argument and calls showBanner,
 * which fetches the banner on a worker thread and then posts back to the Handler's thread. The
 * posted block hides the container, loads the image with Glide and attaches banner_click. When the
 * bitmap is ready, the image view is shown and a look is reported, while a tap opens either the
 * Franchises screen with an Issue or an external viewer and then reports a click. The lateinit
 * banner field is shared by all three paths, and once it is assigned, later fills skip the fetch.
 */
package ru.galrivik.franchising.adapters.result.holders

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.androidquery.AQuery
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

import ru.galrivik.franchising.Franchises
import ru.galrivik.franchising.GlideApp
import ru.galrivik.franchising.R
import ru.galrivik.franchising.models.Banner
import ru.galrivik.franchising.models.Issue
import ru.galrivik.franchising.tools.API
import ru.galrivik.franchising.tools.Tools
import ru.galrivik.franchising.viewholders.ItemFillable

class NewBannerNewViewHolder(val itemView: View, val context: Context) : RecyclerView.ViewHolder(itemView), ItemFillable {
    lateinit var banner: Banner

    /**
     * The banner comes from API rather than from the adapter's item, so every row bound here asks
     * for the same kind of data.
     */
    override fun fill(item: Any?) {
        showBanner()
    }
    var banner_click = View.OnClickListener {
        if (this@NewBannerNewViewHolder::banner.isInitialized) {
            banner.url?.let { url ->
                // A URL without a scheme is treated as an issue id
                if (!url.contains("http://") && !url.contains("https://")){
                    val issue = Issue()
                    // A schemeless url that is not a plain integer names no issue, so the tap
                    // opens nothing and sends no click.
                    issue.id = url.toIntOrNull() ?: return@let
                    context.startActivity(Intent(context, Franchises::class.java).putExtra("Issue", issue))
                }else {
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                }
                if (this@NewBannerNewViewHolder::banner.isInitialized) {
                    API.sendBannerClick(context, banner.id)
                }
            }
        }
    }
    private fun showBanner(){
        // Fetched once per holder; a later bind keeps the banner already shown.
        if (this::banner.isInitialized) return
        val query = AQuery(itemView)
        // The Handler is created on the thread that calls fill, so the posted view work runs there
        // and not on the worker.
        val handler = Handler()
        try {
            Thread {
                Log.d("Title name", "banner")
                // The banner is assigned before the post, so the posted block, the Glide target
                // and the listener all read the fetched value.
                banner = API.getBannerIssueInfo(context)
                handler.post {
                    // The container is hidden before loading, and only banner_image is made
                    // visible once a bitmap arrives.
                    query.id(R.id.banner_image_container).gone()
                    if (banner != null && Tools.isValidContextForGlide(context)) {
                        GlideApp.with(context)
                                .asBitmap()
                                .load(banner.image)
                                .transition(BitmapTransitionOptions.withCrossFade())
                                .apply(RequestOptions()
                                    .placeholder(R.drawable.placeholder_rounded)
                                        .format(DecodeFormat.PREFER_RGB_565 )
                                )
                                .into(object : SimpleTarget<Bitmap>() {
                                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                        query.id(R.id.banner_image).visible()
                                        itemView.findViewById<ImageView>(R.id.banner_image).setImageBitmap(resource)
                                        // A look is reported each time this target receives a
                                        // bitmap.
                                        API.sendBannerLook(context, banner.id)
                                    }
                                })
                        // The listener is attached as soon as the load is queued, so it does not
                        // wait for the bitmap.
                        query.id(R.id.banner_image).clicked(banner_click)
                    }
                }
            }.start()
        } catch (e: Exception) {
        }
    }
}
