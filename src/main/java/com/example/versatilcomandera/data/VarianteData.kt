/*
 * Holds one article variant with its color components, optional image bytes, price strings and a
 * quantity that can still change after creation, and can also stand for a free-text comment entry
 * through esComentario and textoComentario. Equality and hashing skip cantidadSeleccionada and the
 * parent and inventory ids, so these can change without altering the hash of a variant already
 * stored in a set or map.
 */
package com.example.versatilcomandera.data

data class VarianteData(
    val artv_id: Int,
    var artv_idarticulopater: Int,
    var artv_idarticuloinv: Int,
    val artv_idcla: Int?,
    val artv_nombre: String,
    val artv_cantidad: String?,
    val artv_precioneto: String?,
    val artv_activa: Boolean,
    val artv_nombrecorto: String,
    // Componentes de color
    val artv_a: Int,
    val artv_r: Int,
    val artv_g: Int,
    val artv_b: Int,
    val artv_bold: Boolean,
    val artv_white: Boolean,
    val artv_vernombre: Boolean,
    // Imagen blob
    val artv_imagen: ByteArray?,
    val artv_imagenstretch: Boolean,
    val artv_posicioncla: Int,
    val artv_status: Boolean,
    val costoUnidadM1: Double? = null,
    val margen: Double? = null,

    val art_idareaproduccion: Int = 0,

    // Cantidad seleccionada
    var cantidadSeleccionada: Int = 1,

    val esComentario: Boolean = false,
    val textoComentario: String = ""
) {
    // La igualdad solo considera el id y la imagen
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as VarianteData
        if (artv_id != other.artv_id) return false
        // Comparación de array de bytes
        if (artv_imagen != null) {
            if (other.artv_imagen == null) return false
            // contentEquals compares the bytes, since == on arrays would compare references.
            if (!artv_imagen.contentEquals(other.artv_imagen)) return false
        } else if (other.artv_imagen != null) return false
        return true
    }
    override fun hashCode(): Int {
        var result = artv_id
        // For id 5 with no image the hash is 31 * 5 + 0 = 155; with an image, its content hash
        // takes the place of the 0.
        result = 31 * result + (artv_imagen?.contentHashCode() ?: 0)
        return result
    }
    override fun toString(): String {
        return "VarianteData(id=$artv_id, padre=$artv_idarticulopater, inv=$artv_idarticuloinv, " +
                "nombre='${artv_nombrecorto.ifEmpty { artv_nombre }}', precio=$artv_precioneto, " +
                "cant=$cantidadSeleccionada, comentario=$esComentario, área=$art_idareaproduccion)"
    }

}
