package com.example.versatilcomandera.data

import android.os.Parcel
import android.os.Parcelable

/**
 * ## 1. Propósito Principal (¿Qué hace?)
 * Modelo simple para representar un artículo o combo dentro de una cuenta.
 *
 * ## 2. Funciones/Métodos Principales
 * - Constructor con parcelable para pasar entre activities
 * - **Propiedades principales:**
 *   - cued_articuloId: ID del artículo o combo
 *   - cued_descripcion: Nombre para mostrar en UI
 *   - cued_cantidad: Cantidad en formato String (ej: "3")
 *   - cued_precio: Precio unitario en formato String (ej: "40.50")
 *   - esCombo: true si es un combo
 *   - nivelJerarquia: nivel de jerarquía del renglón (0 por defecto)
 *   - cued_cobrar: indicador de cobro (1 por defecto)
 *
 * ## 3. Relaciones Clave (¿Con quién se conecta?)
 * - **Parcelable**: Para pasar entre activities vía Intent
 * - **Independiente**: No depende de otras clases del proyecto
 *
 * ## 4. Notas de Uso
 * No tiene lógica de negocio, solo transporta datos.
 */




data class CuentaDetalleData(
    val cued_id: Int,
    val cued_articuloId: Int,
    val cued_idtemporal: Int,
    val cued_descripcion: String,
    val cued_cantidad: String,
    val cued_precio: String,
    val cued_importe: String,
    val esComentario: Boolean = false,
    val esCombo: Boolean = false,
    val esHijoCombo: Boolean = false,
    val esVariante: Boolean = false,
    val nivelJerarquia: Int = 0,
    val cued_cobrar: Int = 1
) : Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them, since a Parcel has no field
     * names. A null string falls back to "" for the description, "1" for the quantity and "0.00"
     * for the price and amount.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readString() ?: "1",
        parcel.readString() ?: "0.00",
        parcel.readString() ?: "0.00",
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
        parcel.readInt(),
        parcel.readInt()
    )

    /**
     * Any field added, removed or reordered here must change the Parcel constructor the same way,
     * or every later value is read from the wrong slot.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(cued_id)
        parcel.writeInt(cued_articuloId)
        parcel.writeInt(cued_idtemporal)
        parcel.writeString(cued_descripcion)
        parcel.writeString(cued_cantidad)
        parcel.writeString(cued_precio)
        parcel.writeString(cued_importe)
        // Each flag is one byte, 1 or 0. On reading, any nonzero byte counts as true.
        parcel.writeByte(if (esComentario) 1 else 0)
        parcel.writeByte(if (esCombo) 1 else 0)
        parcel.writeByte(if (esHijoCombo) 1 else 0)
        parcel.writeByte(if (esVariante) 1 else 0)
        parcel.writeInt(nivelJerarquia)
        parcel.writeInt(cued_cobrar)
    }

    override fun describeContents(): Int = 0

    /**
     * The companion is named CREATOR because Android looks up a static field with that name to
     * rebuild Parcelable objects.
     */
    companion object CREATOR : Parcelable.Creator<CuentaDetalleData> {
        override fun createFromParcel(parcel: Parcel): CuentaDetalleData {
            return CuentaDetalleData(parcel)
        }

        override fun newArray(size: Int): Array<CuentaDetalleData?> {
            return arrayOfNulls(size)
        }
    }
}
