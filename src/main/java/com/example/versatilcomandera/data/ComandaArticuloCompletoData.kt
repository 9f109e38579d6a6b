/*
 * Holds one order-line row that joins line data (the cued_ fields), hierarchy flags, grouping
 * keys, pricing (spre_) and button design (artt_ colour components, image, positions), and makes
 * it Parcelable so it can travel in an Android Bundle or Intent. writeToParcel and the Parcel
 * constructor are a matched pair covering all 39 fields. Both must keep the same order and the
 * same read and write types, so a new field has to be added to both at the same position. The
 * helper methods at the end classify a row from nivelJerarquia, esComentario, tipoRegistro and
 * grupoPadreId.
 */
package com.example.versatilcomandera.data

import android.os.Parcel
import android.os.Parcelable

data class ComandaArticuloCompletoData(
    // ========== CAMPOS DE CUED ==========
    val cued_idcuenta: Int = 0,
    val cued_idarticulo: Int = 0,
    var cued_descripcion: String = "",
    var cued_cantidad: String = "1",
    val cued_idtemporal: Int = 0,
    val cued_comanda: String = "",
    val cued_idvariante: Int = 0,
    val cued_posicion: Int = 0,
    val cued_posicionpadre: Int = 0,
    val cued_subposicion: Int = 0,
    val cued_idarticulopadre: Long = 0L,
    val articulo_padre: String? = null,

    // ========== CAMPOS DE JERARQUÍA ==========
    var nivelJerarquia: Int = 0,
    var esComentario: Boolean = false,
    var esVariante: Boolean = false,
    var esCombo: Boolean = false,
    var esHijoCombo: Boolean = false,

    // ========== CAMPOS DE AGRUPACIÓN ==========
    val tipoRegistro: String = "",
    val grupoPadreId: Int = 0,
    val articuloPadreDescripcion: String = "",

    // ========== CAMPOS DE SPRECIO ==========
    val spre_precio: String? = null,
    val spre_margen: Double = 0.0,
    val spre_costounidadm1: Double = 0.0,

    // ========== CAMPOS DE DISEÑO ==========
    val artt_idcla1: Int = 0,
    val artt_idcla2: Int = 0,
    val artt_favorito: Boolean = false,
    val artt_nombrecorto: String = "",
    val artt_a: Int = 0,
    val artt_r: Int = 0,
    val artt_g: Int = 0,
    val artt_b: Int = 0,
    val artt_bold: Boolean = false,
    val artt_white: Boolean = false,
    val artt_vernombre: Boolean = false,
    val artt_imagen: ByteArray? = null,
    val artt_imagenstretch: Boolean = false,
    val artt_posicion: Int = 0,
    val artt_posicioncla2: Int = 0,
    val artt_status: Boolean = false
) : Parcelable {

    // Constructor Parcelable: lee los campos en el mismo orden que writeToParcel
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readString() ?: "1",
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readLong(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readString(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readByte() != 0.toByte(),
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
        parcel.createByteArray(),
        parcel.readByte() != 0.toByte(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readByte() != 0.toByte()
    )

    /**
     * Each Boolean is written as a single byte, 1 or 0, and the constructor reads any nonzero byte
     * back as true. Nullable strings such as articulo_padre and spre_precio come back as null,
     * while the constructor replaces a null for a non-null String with its default, for example
     * "1" for cued_cantidad.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(cued_idcuenta)
        parcel.writeInt(cued_idarticulo)
        parcel.writeString(cued_descripcion)
        parcel.writeString(cued_cantidad)
        parcel.writeInt(cued_idtemporal)
        parcel.writeString(cued_comanda)
        parcel.writeInt(cued_idvariante)
        parcel.writeInt(cued_posicion)
        parcel.writeInt(cued_posicionpadre)
        parcel.writeInt(cued_subposicion)
        parcel.writeLong(cued_idarticulopadre)
        parcel.writeString(articulo_padre)
        parcel.writeInt(nivelJerarquia)
        parcel.writeByte(if (esComentario) 1 else 0)
        parcel.writeByte(if (esVariante) 1 else 0)
        parcel.writeByte(if (esCombo) 1 else 0)
        parcel.writeByte(if (esHijoCombo) 1 else 0)
        parcel.writeString(tipoRegistro)
        parcel.writeInt(grupoPadreId)
        parcel.writeString(articuloPadreDescripcion)
        parcel.writeString(spre_precio)
        parcel.writeDouble(spre_margen)
        parcel.writeDouble(spre_costounidadm1)
        parcel.writeInt(artt_idcla1)
        parcel.writeInt(artt_idcla2)
        parcel.writeByte(if (artt_favorito) 1 else 0)
        parcel.writeString(artt_nombrecorto)
        parcel.writeInt(artt_a)
        parcel.writeInt(artt_r)
        parcel.writeInt(artt_g)
        parcel.writeInt(artt_b)
        parcel.writeByte(if (artt_bold) 1 else 0)
        parcel.writeByte(if (artt_white) 1 else 0)
        parcel.writeByte(if (artt_vernombre) 1 else 0)
        // A null image is written as a length of -1, and createByteArray returns null for it, so
        // rows without an image round-trip unchanged.
        parcel.writeByteArray(artt_imagen)
        parcel.writeByte(if (artt_imagenstretch) 1 else 0)
        parcel.writeInt(artt_posicion)
        parcel.writeInt(artt_posicioncla2)
        parcel.writeByte(if (artt_status) 1 else 0)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int = 0

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that Android looks up
     * when it rebuilds the object from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<ComandaArticuloCompletoData> {
        override fun createFromParcel(parcel: Parcel): ComandaArticuloCompletoData {
            return ComandaArticuloCompletoData(parcel)
        }

        /**
         * Gives an array of size slots that are all null and are filled later by the Parcel
         * machinery.
         */
        override fun newArray(size: Int): Array<ComandaArticuloCompletoData?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * A row counts as a parent only at level 0 and only when it is not a comment, so a level-0
     * comment returns false, and so does any row with nivelJerarquia 1.
     */
    fun esArticuloPadre(): Boolean = nivelJerarquia == 0 && !esComentario
    /**
     * The match is exact and case-sensitive, so the default empty tipoRegistro returns false here
     * and in esComponenteCombo.
     */
    fun esVarianteArticulo(): Boolean = tipoRegistro == "VARIANTE_PADRE" || tipoRegistro == "VARIANTE_COMPONENTE"
    /**
     * "VARIANTE_COMPONENTE" satisfies both this check and esVarianteArticulo, so such a row is
     * both a variant and a combo component.
     */
    fun esComponenteCombo(): Boolean = tipoRegistro == "COMBO_COMPONENTE" || tipoRegistro == "VARIANTE_COMPONENTE"
    /**
     * grupoPadreId defaults to 0, so perteneceAlGrupo(0) is true for every row whose group was
     * never set.
     */
    fun perteneceAlGrupo(idGrupo: Int): Boolean = grupoPadreId == idGrupo
}
