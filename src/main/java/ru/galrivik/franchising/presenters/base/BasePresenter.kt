/*
 * Holds the single view a presenter talks to: attachView stores it, detachView resets it to null,
 * and isViewAttached reports whether one is currently set.
 */
package ru.galrivik.franchising.presenters.base

abstract class BasePresenter<T : IBaseView?> : IBasePresenterView<T> {

    /**
     * Only attachView and detachView change this, so subclasses should check isViewAttached before
     * using it.
     */
    var view: T? = null
        private set

    override fun attachView(mvpView: T) {
        this.view = mvpView
    }

    override fun detachView() {
        view = null
    }

    override fun destroy() {
        TODO("Not yet implemented")
    }

    override fun viewIsReady() {
        TODO("Not yet implemented")
    }

    protected val isViewAttached: Boolean
        get() = view != null

}
