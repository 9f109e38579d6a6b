/*
 * Reads cued_idtemporal from a row as Long; missing or non-numeric gives 0.
 */
package com.example.versatilcomandera

internal val IdTemporalSelector: (Map<String, Any?>) -> Long = { it["cued_idtemporal"]?.toString()?.toLongOrNull() ?: 0L }
