/*
 * Contract through which a presenter hands the catalog screen a list of ItemModel entries.
 */
package ru.galrivik.franchising.presenters

import ru.galrivik.franchising.models.ItemModel
import ru.galrivik.franchising.presenters.base.IBaseView

interface ICatalogView: IBaseView {

    fun setPage(data: List<ItemModel>)
}
