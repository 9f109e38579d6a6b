/*
 * Reads the row's orden_subposicion as Int; a null or non-integer value, e.g. "2.5", yields 0.
 */
package com.example.versatilcomandera

internal val OrdenSubposicionSelector: (Map<String, Any?>) -> Int = { it["orden_subposicion"]?.toString()?.toIntOrNull() ?: 0 }
