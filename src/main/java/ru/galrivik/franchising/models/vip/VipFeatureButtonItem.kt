/*
 * Mutable holder of button texts, each null until set, with type defaulting to Button1Y.
 */
package ru.galrivik.franchising.models.vip

class VipFeatureButtonItem() {

    var header: String? = null
    var comment: String? = null
    var btnTitle: String? = null
    var smAll: String? = null
    var smMonth: String? = null
    var type = ButtonType.Button1Y
}
