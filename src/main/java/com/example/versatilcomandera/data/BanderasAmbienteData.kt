/*
 * Immutable set of environment settings: a consecutive number, branch id, four article ids and
 * five Boolean flags.
 */
package com.example.versatilcomandera.data

/**
 * Every field defaults to zero or false, so it can be built with no arguments.
 */
data class BanderasAmbienteData(
    val amb_consecutivo: Int = 0,
    val amb_idsucursal: Int = 0,
    val amb_idarticuloservicio: Int = 0,
    val amb_idarticuloenvios: Int = 0,
    val amb_idarticulocargos: Int = 0,
    val amb_idarticuloconsumo: Int = 0,
    val amb_comanderomostrarprecio: Boolean = false,
    val amb_comanderomostrartotalm1: Boolean = false,
    val amb_comanderomostrartotalm2: Boolean = false,
    val amb_comanderocantar: Boolean = false,
    val amb_servercantar: Boolean = false
)
