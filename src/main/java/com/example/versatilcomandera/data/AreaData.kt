/*
 * Wraps a single area id as a Parcelable, written to and read from the parcel as one int.
 */
package com.example.versatilcomandera.data

import android.os.Parcel
import android.os.Parcelable

data class AreaData(
    val cue_idarearest: Int // ID del área
) : Parcelable {
    /**
     * Reads exactly the one int that writeToParcel writes.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(cue_idarearest)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<AreaData> {
        override fun createFromParcel(parcel: Parcel): AreaData {
            return AreaData(parcel)
        }

        override fun newArray(size: Int): Array<AreaData?> {
            return arrayOfNulls(size)
        }
    }
}
