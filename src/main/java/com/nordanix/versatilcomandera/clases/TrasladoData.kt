/*
 * Pairs a key string, impClaveSat, with a BigDecimal rate, impTasa.
 */
package com.nordanix.versatilcomandera.clases

import java.math.BigDecimal

data class TrasladoData(
    val impClaveSat: String,
    val impTasa: BigDecimal,
)
