/*
 * Pairs an integer id with a nullable string monTipoCambio; as a data class it has value-based
 * equality and copy.
 */
package com.nordanix.versatilcomandera.clases

data class MonedaData(
    val monId: Int,
    val monTipoCambio: String?
)
