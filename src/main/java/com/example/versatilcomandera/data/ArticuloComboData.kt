/*
 * One zzarticuloscombos row, with the component quantity as a fractional Double.
 */
package com.example.versatilcomandera.data

data class ArticuloComboData(
    val com_id: Int,
    val com_idartpadre: Int,
    val com_idarticulo: Int,
    val com_cantidad: Double
)
