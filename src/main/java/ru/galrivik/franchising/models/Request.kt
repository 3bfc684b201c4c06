/*
 * Serializable record of a franchise name, file format and file size, all strings.
 */
package ru.galrivik.franchising.models

import java.io.Serializable

data class Request(val franName: String, val fileFormat: String, val fileSize: String) : Serializable
