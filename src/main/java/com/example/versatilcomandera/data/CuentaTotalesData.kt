/*
 * Holds the totals of one account as nullable strings beside its id and lets the record pass
 * through an Android Parcel, with every property defaulted so it can be built empty.
 */
package com.example.versatilcomandera.data

import android.os.Parcel
import android.os.Parcelable

data class CuentaTotalesData(
    val cue_id: Int = 0,
    val cue_subtotal: String? = null,
    val cue_iva: String? = null,
    val cue_impuestos: String? = null,
    val cue_total: String? = null,
    val cue_grantotal: String? = null
) : Parcelable {
    /**
     * A null string written here reads back as null, so missing totals survive the round trip; the
     * read order must match writeToParcel.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()

    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(cue_id)
        parcel.writeString(cue_subtotal)
        parcel.writeString(cue_iva)
        parcel.writeString(cue_impuestos)
        parcel.writeString(cue_total)
        parcel.writeString(cue_grantotal)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CuentaTotalesData> {
        override fun createFromParcel(parcel: Parcel): CuentaTotalesData {
            return CuentaTotalesData(parcel)
        }

        override fun newArray(size: Int): Array<CuentaTotalesData?> {
            return arrayOfNulls(size)
        }
    }
}
