/*
 * Contract for binding typed data at an adapter position with a Context.
 */
package ru.galrivik.franchising.viewholders.base

import android.content.Context

interface IFillable<T> {
    fun fill(data: T, position: Int, ctx: Context)
}
