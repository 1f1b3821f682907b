/*
 * Keeps any value as Gson JSON in a file named by key inside cacheDir. A value is read back only
 * while the file is younger than six hours. Errors print a stack trace and never escape: saving
 * does nothing, and loading returns null. Callers therefore treat null as a cache miss.
 */
package com.callatec.p2p.utils

import android.content.Context

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken

import java.io.File
import java.util.concurrent.TimeUnit

object CacheManager {

    // Duração do cache: 6 horas
    private val CACHE_DURATION_MS = TimeUnit.HOURS.toMillis(6)

    /**
     * This overwrites any earlier file, and the write updates the file's modification time, which
     * loadData uses as the save time.
     */
    @JvmStatic
    fun <T> saveData(context: Context, key: String, data: T) {
        try {
            val file = File(context.cacheDir, key)
            val jsonString = Gson().toJson(data)
            file.writeText(jsonString, Charsets.UTF_8)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns null when the file is missing, older than six hours, blank or not valid JSON.
     * Example: data saved 5 h ago is returned, data saved 7 h ago is not. An expired file is left
     * on disk.
     */
    @JvmStatic
    fun <T> loadData(context: Context, key: String, typeToken: TypeToken<T>): T? {
        return try {
            val file = File(context.cacheDir, key)
            if (!file.exists()) return null

            // Verifica validade pelo "última modificação" do arquivo
            val lastModified = file.lastModified()
            val isExpired = (System.currentTimeMillis() - lastModified) > CACHE_DURATION_MS
            if (isExpired) return null

            val jsonString = file.readText(Charsets.UTF_8)
            if (jsonString.isBlank()) return null

            // typeToken.type keeps the generic arguments, such as the element type of a List,
            // which a plain class token would lose.
            Gson().fromJson(jsonString, typeToken.type)
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
            null
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    @JvmStatic
    fun clearAllCache(context: Context) {
        try {
            context.cacheDir?.let { dir ->
                if (dir.isDirectory) {
                    dir.listFiles()?.forEach { it.delete() }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
