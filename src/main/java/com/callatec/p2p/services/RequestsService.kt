/*
 * Wraps Ion HTTP calls to the app's backend so callers get a Future of the parsed result. Every
 * method passes the given URL through UrlRuntime.url, sets the same desktop-browser user agent and
 * picks a response type: JSON object, JSON array, a Gson-mapped model or a decoded Bitmap. The
 * only shared state is the user-agent string, so the methods can be called in any order. Each
 * attaches a callback that ignores both result and error, so callers read the outcome from the
 * returned Future.
 */
package com.callatec.p2p.services

import android.content.Context
import android.graphics.Bitmap

import com.callatec.p2p.model.EpgModel
import com.callatec.p2p.utils.UrlRuntime
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.koushikdutta.async.future.Future
import com.koushikdutta.ion.Ion

class RequestsService {

    /**
     * Sent as the User-Agent header by every request built in this class.
     */
    private val browserUserAgent =
        "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36"

    /**
     * Sends email, senha and uid as form body parameters and parses the reply as a single JSON
     * object.
     */
    fun executeRequestURI(
        context: Context,
        url: String,
        email: String,
        senha: String,
        uid: String?,
    ): Future<JsonObject> {
        val backend = Ion.with(context)
            .load(UrlRuntime.url(url))
            .userAgent(browserUserAgent)
            .setBodyParameter("email", email)
            .setBodyParameter("senha", senha)
            .setBodyParameter("uid", uid)
            .asJsonObject()

        backend.setCallback { _, _ -> }
        return backend
    }

    /**
     * The caller supplies the HTTP verb, for example "GET", and the response must be a JSON array.
     */
    fun executeRequestHTTP(context: Context, method: String, url: String, email: String): Future<JsonArray> {
        val backend =
            Ion.with(context).load(method, UrlRuntime.url(url)).userAgent(browserUserAgent)
                .asJsonArray()

        backend.setCallback { _, _ ->

        }

        return backend
    }

    fun executeRequestHTTP2(context: Context, method: String, url: String): Future<JsonArray> {
        val backend =
            Ion.with(context).load(method, UrlRuntime.url(url)).userAgent(browserUserAgent)
                .asJsonArray()

        backend.setCallback { _, _ ->

        }

        return backend
    }

    /**
     * Generic overload: Ion hands the body to Gson, which maps it onto clazz.
     */
    fun <T> executeRequestHTTP2(context: Context, method: String, url: String, clazz: Class<T>): Future<T> {
        val backend =
            Ion.with(context).load(method, UrlRuntime.url(url)).userAgent(browserUserAgent)
                .`as`(clazz)

        backend.setCallback { _, _ ->

        }

        return backend
    }

    /**
     * The anonymous TypeToken subclass keeps the full EpgModel type available to Gson at runtime.
     */
    fun executeRequestHTTP3(context: Context, method: String, url: String): Future<EpgModel> {
        val backend =
            Ion.with(context).load(method, UrlRuntime.url(url)).userAgent(browserUserAgent)
                .`as`(object : TypeToken<EpgModel>() {})

        backend.setCallback { _, _ ->

        }

        return backend
    }

    fun executeRequestHTTP4(context: Context, method: String, url: String): Future<JsonObject> {
        val backend =
            Ion.with(context).load(method, UrlRuntime.url(url)).userAgent(browserUserAgent)
                .asJsonObject()

        backend.setCallback { _, _ ->

        }

        return backend
    }

    /**
     * withBitmap().asBitmap() decodes the downloaded bytes into a Bitmap instead of parsing text.
     */
    fun executeGetImage(context: Context, url: String): Future<Bitmap> {
        val backend = Ion.with(context)
            .load(UrlRuntime.url(url))
            .userAgent(browserUserAgent)
            .withBitmap()
            .asBitmap()

        backend.setCallback { _, _ -> }

        return backend
    }
}
