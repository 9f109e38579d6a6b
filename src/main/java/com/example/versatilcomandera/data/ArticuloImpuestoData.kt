package com.example.versatilcomandera.data

// Modelo para impuesto dentro del artículo
data class ArticuloImpuestoData(
    val artiIdImpuesto: Int,
    val artiTipo: String?,
    val impId: Int,
    val impClaveSat: String?,
    val impTasaOCuota: String?,
    val impTipoFactor: String?,
    val impTipo: String?,
    val impTasa: String?,
    val impDescripcion: String?
)
