/*
 * Wraps one piece of text, readable and writable only within this module.
 */
package ru.galrivik.franchising.models.vip

class VipFeatureTitleItem(internal var text: String)
