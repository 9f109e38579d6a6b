package com.example.versatilcomandera.data

/**
 * One department of zzarticulosclasificacion2, as read from the external database and kept in the
 * local articulos table. A null colour channel is drawn with the adapter's default.
 */
data class DepartamentoClasificacionData(
    val filConsecutivo: Long,
    val filId: Int,
    val filIdFiltros1: Int,
    val filNombre: String?,
    val filComisionVenta: String?,
    val filCaracterRecibo: String?,
    val filNombreCorto: String?,
    val filA: Int?,
    val filR: Int?,
    val filG: Int?,
    val filB: Int?,
    val filBold: Int,
    val filWhite: Int,
    val filVerNombre: String?,
    val filImagen: ByteArray?,
    val filImagenStretch: Int,
    val filPosicion: Int,
    val filActivoEnVenta: Int,
    val filGrupoRestaurant: Int,
    val filStatus: Int,
    val filIdObjetoImpuesto: Int,
    val filComisionTipo: Int,
    val filPorcientoEspecial: String?,
    val filFactor3: String?,
    val filFactor4: String?,
    val filFactor2: String?,
    val filIdRedondeo: Int
)
