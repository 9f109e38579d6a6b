/*
 * Reads the row's orden_principal as Int via toString; absent or unparsable yields 0.
 */
package com.example.versatilcomandera

internal val OrdenPrincipalSelector: (Map<String, Any?>) -> Int = { it["orden_principal"]?.toString()?.toIntOrNull() ?: 0 }
