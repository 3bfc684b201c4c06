/*
 * Lifecycle contract each presenter exposes for binding to and releasing a view of type T.
 */
package ru.galrivik.franchising.presenters.base

interface IBasePresenterView<T : IBaseView?> {

    fun attachView(mvpView: T)

    fun detachView()

    fun destroy()

    fun viewIsReady()
}
