package ru.galrivik.franchising.fragment

/**
 * Ini adalah interface yang menangani apabila member salah satu subcategory ditekan. id dari
 * subcategory tersebut dan name akan dikirim sebagai parameter.
 */
interface SubCategoryListener {
    /**
     * Both id and name may be null.
     */
    fun onClick(id: String?, name: String?)
}
