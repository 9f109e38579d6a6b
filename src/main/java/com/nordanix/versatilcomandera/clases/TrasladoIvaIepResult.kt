/*
 * Groups four BigDecimal values: pu and iu amounts for both Iva and Iep.
 */
package com.nordanix.versatilcomandera.clases

import java.math.BigDecimal

data class TrasladoIvaIepResult(
    val puTrasIva: BigDecimal,
    val puTrasIep: BigDecimal,
    val iuTrasIva: BigDecimal,
    val iuTrasIep: BigDecimal,
)
