/*
 * Immutable pair of an integer id and an integer status value.
 */
package com.example.versatilcomandera.data

data class HorarioPrecioData(
    val horpId: Int,
    val horpStatus: Int,
)
