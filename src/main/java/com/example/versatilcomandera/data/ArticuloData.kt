/*
 * Holds one orderable article line with its colours, image, price, cost data, production area and
 * stock variant, and builds it three ways: from all fields, from a VarianteData plus a name
 * prefix, or as a bare comment or free-text line. Every construction path draws a fresh random
 * idInstanciaUnica, so two lines built from the same variant never compare equal.
 */
package com.example.versatilcomandera.data

import android.util.Log
import java.util.UUID

/**
 * The generated equals and hashCode cover every primary parameter, so idInstanciaUnica always
 * makes copies differ, and imagen, a ByteArray, is compared by reference. nombreCorto, idAreaProd,
 * idVarianteInv and cantidadSeleccionada are var and can change after construction.
 */
data class ArticuloData(
    val id: Int,
    val idInstanciaUnica: String = UUID.randomUUID().toString(),
    val idCla1: Int, val idCla2: Int, val favorito: Boolean, var nombreCorto: String,
    val a : Int, val r : Int, val g : Int, val b : Int, val bold : Boolean,
    val white : Boolean, val verNombre : Boolean, val imagen : ByteArray?,
    val imagenStretch : Boolean, val posicion : Int, val artc_precio : String?,
    val posicionCla2 : Int, val status: Boolean, val codigo: String = "",
    val codigoAlterno: String = "" , var idAreaProd:Int = 0 , val esCombo : Boolean = false,
    val activoEnVenta: Boolean = true, val costoUnidadM1 : Double? = null,
    val margen : Double? = null, var idVarianteInv: Int = 0,
    var cantidadSeleccionada: Int = 1,
    val esComentario: Boolean = false, val textoComentario : String = ""
) {
    /**
     * Overrides the data-class default so that log output shows only identity, name, quantity and
     * area, and never prints image bytes or colours.
     */
    override fun toString(): String {
        return "ArticuloData(id=$id, idVarianteInv=$idVarianteInv, nombre='$nombreCorto', cant=$cantidadSeleccionada, area=$idAreaProd)"
    }
    /**
     * For comment variants the prefix is ignored, the name starts with a single "** " (the
     * variants dialog already writes one), and the first "** " is removed from textoComentario.
     */
    constructor(variante: VarianteData, prefijo : String = "") : this(
        id = variante.artv_idarticulopater,
        idInstanciaUnica = UUID.randomUUID().toString(),
        idCla1 = 0,
        idCla2 = 0,
        favorito = false,
        nombreCorto = if (variante.esComentario) "** " + (if (variante.artv_nombrecorto.isEmpty()) variante.artv_nombre else variante.artv_nombrecorto).removePrefix("** ") else {
            // An empty short name falls back to the full variant name.
            val nombreLimpio = if (variante.artv_nombrecorto.isEmpty()) variante.artv_nombre else variante.artv_nombrecorto
            // Since the prefix is trimmed, " Med " and "Pizza" give "MedPizza", with no space
            // between them.
            val prefijoLimpio = prefijo.trim() // Limpiamos espacios del prefijo
            // The check ignores case, so prefix "Med" leaves "med pizza" unchanged. An empty
            // prefix matches any name, so the name is left as it is.
            if (!nombreLimpio.startsWith(prefijoLimpio, ignoreCase = true)) {
                "$prefijoLimpio$nombreLimpio" // Inyectamos SOLO si no está
            } else nombreLimpio
        },
        a = variante.artv_a,
        r = variante.artv_r,
        g = variante.artv_g,
        b = variante.artv_b,
        bold = variante.artv_bold,
        white = variante.artv_white,
        verNombre = variante.artv_vernombre,
        imagen = variante.artv_imagen,
        imagenStretch = variante.artv_imagenstretch,
        posicion = variante.artv_posicioncla,
        artc_precio = variante.artv_precioneto,
        posicionCla2 = 0,
        status = variante.artv_status,
        codigo = "",
        codigoAlterno = "",
        idAreaProd = variante.art_idareaproduccion,
        esCombo = false,
        activoEnVenta = true,
        costoUnidadM1 = variante.costoUnidadM1.also {
            // also logs the value and passes it through unchanged, including null.
            Log.d("CONSTRUCTOR_DEBUG", "Variante: ${variante.artv_nombre}, costoUnidadM1: $it")
        },
        margen = variante.margen.also {
            // Logs and passes margen through untouched, just as costoUnidadM1 is handled.
            Log.d("CONSTRUCTOR_DEBUG", "Variante: ${variante.artv_nombre}, margen: $it")
        },
        idVarianteInv = variante.artv_id,
        cantidadSeleccionada = variante.cantidadSeleccionada,
        esComentario = variante.esComentario,
        textoComentario = if (variante.esComentario) variante.textoComentario.replaceFirst("** ", "") else variante.textoComentario
    )
    /**
     * Builds a line that has no catalogue article: id 0, price "0.0", not active for sale, and
     * area and variant left at 0. Comments get "** " prepended and grey 230/230/230, so "sin
     * cebolla" becomes "** sin cebolla". Non-comments stay white, 255/255/255.
     */
    constructor(nombre: String, esComentario: Boolean = true, textoComentario: String = "") : this(
        id = 0,
        idCla1 = 0,
        idCla2 = 0,
        favorito = false,
        nombreCorto = if (esComentario) "** $nombre" else nombre,
        a = 255,
        r = if (esComentario) 230 else 255,
        g = if (esComentario) 230 else 255,
        b = if (!esComentario) 255 else 230,
        bold = false,
        white = false,
        verNombre = true,
        imagen = null,
        imagenStretch = false,
        posicion = 0,
        artc_precio = "0.0",
        posicionCla2 = 0,
        status = true,
        activoEnVenta = false,
        cantidadSeleccionada = 1,
        esComentario = esComentario,
        textoComentario = textoComentario
    )
}
