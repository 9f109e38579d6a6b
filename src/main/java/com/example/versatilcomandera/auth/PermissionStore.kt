/*
 * Saves and loads permission key sets in a private SharedPreferences file, with one entry per user
 * keyed by perms_user_ plus the user id; a user with no entry loads as an empty set.
 */
package com.example.versatilcomandera.auth

import android.content.Context
import android.content.SharedPreferences

class PermissionStore(ctx: Context) {
    private val prefs: SharedPreferences = ctx.getSharedPreferences("PermStore", Context.MODE_PRIVATE)
    private fun key(userId: Int) = "perms_user_$userId"

    fun save(userId: Int, permKeys: Set<String>) {
        prefs.edit().putStringSet(key(userId), permKeys).apply()
    }

    fun load(userId: Int): Set<String> =
        prefs.getStringSet(key(userId), emptySet()) ?: emptySet()

    fun clear(userId: Int) {
        prefs.edit().remove(key(userId)).apply()
    }
}
