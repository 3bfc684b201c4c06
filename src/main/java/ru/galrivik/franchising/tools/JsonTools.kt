/*
 * Converts an org.json JSONObject into an instance of clazz by writing it out as text and letting
 * Gson parse that text into the class.
 */
package ru.galrivik.franchising.tools

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParser

import org.json.JSONObject

fun <T> convertBlock(data : JSONObject, clazz : Class<T>) : T {
    val gsonObject: JsonElement = JsonParser().parse(data.toString())
    return Gson().fromJson(gsonObject, clazz)
}
