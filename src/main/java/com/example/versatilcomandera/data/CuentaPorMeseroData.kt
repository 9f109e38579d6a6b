/*
 * Holds one account record with its waiter's id and name and lets it pass through an Android
 * Parcel. writeToParcel emits all seventeen properties in declaration order, and the CREATOR
 * rebuilds the object through the private constructor, which reads them back in that same order.
 */
package com.example.versatilcomandera.data

import android.os.Parcel
import android.os.Parcelable

data class CuentaPorMeseroData(
    val cue_id: String,
    val cue_idsucursal: Int,
    val cue_idterminal: Int,
    val cue_serImport: Double,
    val cue_serImportPorc:String,
    val cue_idarea: Int,
    val cue_folio: Int,
    val cue_fechainicio: String,
    val cue_fechafin: String,
    val cue_persona: Int,
    val cue_referencia: String,
    var cue_total: String,
    var cue_subtotal: String,
    val cue_servicioporcint: Int,
    var cue_grantotal: String,
    val cue_idmesero: Int,
    val cue_nombremesero: String
): Parcelable {
    /**
     * Reads must mirror writeToParcel type for type and position for position. Any field added,
     * removed or reordered in one place must change in the other too, or values shift into the
     * wrong properties. The !! holds because writeToParcel never writes a null string.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readDouble(),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(cue_id)
        parcel.writeInt(cue_idsucursal)
        parcel.writeInt(cue_idterminal)
        parcel.writeDouble(cue_serImport)
        parcel.writeString(cue_serImportPorc)
        parcel.writeInt(cue_idarea)
        parcel.writeInt(cue_folio)
        parcel.writeString(cue_fechainicio)
        parcel.writeString(cue_fechafin)
        parcel.writeInt(cue_persona)
        parcel.writeString(cue_referencia)
        parcel.writeString(cue_total)
        parcel.writeString(cue_subtotal)
        parcel.writeInt(cue_servicioporcint)
        parcel.writeString(cue_grantotal)
        parcel.writeInt(cue_idmesero)
        parcel.writeString(cue_nombremesero)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up a static field named CREATOR, which the companion object's name provides.
     */
    companion object CREATOR : Parcelable.Creator<CuentaPorMeseroData> {
        override fun createFromParcel(parcel: Parcel): CuentaPorMeseroData {
            return CuentaPorMeseroData(parcel)
        }

        override fun newArray(size: Int): Array<CuentaPorMeseroData?> {
            return arrayOfNulls(size)
        }
    }
}
