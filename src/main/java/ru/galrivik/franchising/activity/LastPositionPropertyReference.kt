/*
 * Exposes the activity's idSections as a mutable property reference, reading and writing it on the
 * receiver activity.
 */
package ru.galrivik.franchising.activity

import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * Ссылка на свойство idSections активити
 */
internal class LastPositionPropertyReference(activity: FranchiseHomeDescriptionActivity): MutablePropertyReference0Impl(activity,
    FranchiseHomeDescriptionActivity::class.java, "idSections", "getIdSections()Ljava/lang/String;", 0) {
    override fun get(): Any? {
        return (receiver as FranchiseHomeDescriptionActivity).idSections
    }

    /**
     * Casting value to String throws for null or non-String input, leaving idSections unchanged.
     */
    override fun set(value: Any?) {
        (receiver as FranchiseHomeDescriptionActivity).idSections = value as String
    }
}
