/*
 * Contract a presenter uses to drive the result screen: delivering a page of ItemModel entries,
 * starting a video from a string, and reporting search outcomes with a content id.
 */
package ru.galrivik.franchising.presenters

import ru.galrivik.franchising.models.ItemModel
import ru.galrivik.franchising.presenters.base.IBaseView

interface IResultView: IBaseView {

    fun startVideo(youtube: String)
    fun getSizeAdapterData()
    fun lastPosition()
    fun setPage(data: List<ItemModel>, update: Boolean)
    fun sentFBSearchError(update: Boolean, contentId: String)
    fun sentFBSearch(update: Boolean, data: List<ItemModel>, contentId: String)
}
