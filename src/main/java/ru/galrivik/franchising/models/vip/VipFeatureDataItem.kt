/*
 * Text-and-icon item; the no-argument constructor leaves title and desk null and icon 0, while the
 * secondary one sets all three.
 */
package ru.galrivik.franchising.models.vip

class VipFeatureDataItem() {

    var title: String? = null
    var desk: String? = null
    var icon = 0

    constructor(title: String, desk: String, icon: Int) : this() {
        this.title = title
        this.desk = desk
        this.icon = icon
    }
}
