package com.callatec.p2p.ui.views

import android.content.Context

/**
 * Private copy of the read and toggle logic, visible only in this file. `toggle` flips an ID's
 * membership in the stored set, saves it with `apply()`, and returns true when the ID is now a
 * favorite.
 */
private object LiveFavs {
    fun get(ctx: Context, spName: String, key: String): Set<String> =
        ctx.getSharedPreferences(spName, Context.MODE_PRIVATE).getStringSet(key, emptySet()) ?: emptySet()

    fun toggle(ctx: Context, spName: String, key: String, id: String): Boolean {
        val sp = ctx.getSharedPreferences(spName, Context.MODE_PRIVATE)
        val cur = (sp.getStringSet(key, emptySet()) ?: emptySet()).toMutableSet()
        val nowFav = if (cur.contains(id)) { cur.remove(id); false } else { cur.add(id); true }
        sp.edit().putStringSet(key, cur).apply()
        return nowFav
    }
}
