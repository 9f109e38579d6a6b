/*
 * Holds one user's permission keys in memory and answers checks against them. attach loads the set
 * that PermissionStore saved for a user, and setForUser replaces the set and saves it too. Until
 * either one runs, the set is empty, so every check returns false.
 */
package com.example.versatilcomandera.auth

import android.content.Context

class PermissionManager(
    context: Context,
    private val store: PermissionStore = PermissionStore(context)
) {
    private var perms: Set<String> = emptySet()
    private var userId: Int = -1

    fun attach(userId: Int): PermissionManager {
        this.userId = userId
        // Carga permisos guardados en SharedPreferences
        perms = store.load(userId)
        return this
    }

    fun setForUser(userId: Int, permKeys: Set<String>) {
        this.userId = userId
        perms = permKeys
        store.save(userId, permKeys)
    }

    fun has(key: String) = perms.contains(key)

    fun has(perm: RestPerm) = perms.contains(perm.key)

    fun anyOf(vararg required: RestPerm) = required.any { has(it) }

    fun allOf(vararg required: RestPerm) = required.all { has(it) }

    inline fun <T> withPerm(
        perm: RestPerm,
        block: () -> T,
        noinline denied: (() -> T)? = null
    ): T {
        if (has(perm)) return block()
        // With no denied fallback, a missing permission throws IllegalStateException naming its
        // key.
        return denied?.invoke() ?: throw IllegalStateException("Permission '${perm.key}' denied")
    }

    fun raw(): Set<String> = perms
}
