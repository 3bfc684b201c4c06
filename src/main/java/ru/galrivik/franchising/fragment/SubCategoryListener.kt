package ru.galrivik.franchising.fragment

/**
 * Ini adalah interface yang menangani apabila member salah satu subcategory ditekan. id dari
 * subcategory tersebut dan name akan dikirim sebagai parameter.
 */
interface SubCategoryListener {
    fun onClick(id: String, name: String)
}
