/*
 * Distinguishes the two button variants a VipFeatureButtonItem can carry.
 */
package ru.galrivik.franchising.models.vip

enum class ButtonType {
    Button1Y, Button3m
}
