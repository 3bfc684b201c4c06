/*
 * Wraps a result as Loading, as Success with data, or as Error with a message and optional data.
 */
package ru.galrivik.franchising.util

sealed class Resource<T>(
    val data: T? = null,
    val message: String? = null
) {
    class Loading<T> : Resource<T>()

    class Success<T>(data: T?) : Resource<T>(data)

    class Error<T>(message: String, data: T? = null) : Resource<T>(data, message)

}
