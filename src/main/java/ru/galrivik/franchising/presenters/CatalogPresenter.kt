/*
 * Presenter for the catalog screen, typed to ICatalogView, inheriting view binding from
 * BasePresenter.
 */
package ru.galrivik.franchising.presenters

import ru.galrivik.franchising.presenters.base.BasePresenter

class CatalogPresenter : BasePresenter<ICatalogView>() {

    fun getPage() {}
}
