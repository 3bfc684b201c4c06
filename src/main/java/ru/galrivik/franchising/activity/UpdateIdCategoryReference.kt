/*
 * Wraps one activity's idCategory as a bound mutable property reference, so code that expects a
 * property reference can read and write it. The set method requires a non-null String, because
 * value is cast with as String.
 */
package ru.galrivik.franchising.activity

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class UpdateIdCategoryReference(activity: FranchiseHomeDescriptionActivity) : MutablePropertyReference0Impl(
    activity,
    FranchiseHomeDescriptionActivity::class.java,
    "idCategory",
    "getIdCategory()Ljava/lang/String;",
    0
) {
    override fun get(): Any {
        return (receiver as FranchiseHomeDescriptionActivity).idCategory
    }

    override fun set(value: Any?) {
        (receiver as FranchiseHomeDescriptionActivity).idCategory = value as String
    }
}
