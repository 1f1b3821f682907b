/*
 * Keeps favorite IDs as a string set in the named `SharedPreferences` file under the given key,
 * rereading it on every call. Each edit copies the stored set into a new mutable set before
 * changing it, since the set returned by `getStringSet` must not be modified. Writes use
 * `apply()`, which updates memory at once and saves to disk in the background.
 */
package com.callatec.p2p.ui.views

import android.content.Context

internal object LiveFavoritesManager {
    fun get(ctx: Context, spName: String, key: String): Set<String> =
        ctx.getSharedPreferences(spName, Context.MODE_PRIVATE)
            .getStringSet(key, emptySet()) ?: emptySet()

    fun isFavorite(ctx: Context, spName: String, key: String, id: String) =
        get(ctx, spName, key).contains(id)

    fun add(ctx: Context, spName: String, key: String, id: String) {
        val sp = ctx.getSharedPreferences(spName, Context.MODE_PRIVATE)
        val cur = (sp.getStringSet(key, emptySet()) ?: emptySet()).toMutableSet()
        // Writes only when the set actually changed, so adding a duplicate causes no write.
        if (cur.add(id)) sp.edit().putStringSet(key, cur).apply()
    }

    fun remove(ctx: Context, spName: String, key: String, id: String) {
        val sp = ctx.getSharedPreferences(spName, Context.MODE_PRIVATE)
        val cur = (sp.getStringSet(key, emptySet()) ?: emptySet()).toMutableSet()
        if (cur.remove(id)) sp.edit().putStringSet(key, cur).apply()
    }

    /**
     * Returns the new state: true if the ID was added, false if it was removed.
     */
    fun toggle(ctx: Context, spName: String, key: String, id: String): Boolean {
        val sp = ctx.getSharedPreferences(spName, Context.MODE_PRIVATE)
        val cur = (sp.getStringSet(key, emptySet()) ?: emptySet()).toMutableSet()
        val nowFav = if (cur.contains(id)) { cur.remove(id); false } else { cur.add(id); true }
        sp.edit().putStringSet(key, cur).apply()
        return nowFav
    }
}
