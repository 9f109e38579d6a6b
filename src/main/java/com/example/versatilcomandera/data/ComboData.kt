package com.example.versatilcomandera.data

/**
 * One component of a combo: its article id and its short name.
 */
data class ComboData(
    val comIdArtCombo: Int,
    val artNombreCorto: String
)
