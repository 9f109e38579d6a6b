/*
 * Holds an area's nullable name and its id as a Parcelable, so it can be passed between Android
 * components.
 */
package com.example.versatilcomandera.data

import android.os.Parcel
import android.os.Parcelable

data class AreaActivaData(
    val are_nombre: String?,
    val are_id: Int
) : Parcelable {
    /**
     * Reads the fields in the same order writeToParcel writes them: name, then id.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(are_nombre)
        parcel.writeInt(are_id)
    }

    override fun describeContents(): Int = 0

    /**
     * The object prints as its name alone, and a null name prints as an empty string.
     */
    override fun toString(): String {
        return are_nombre ?: ""
    }

    companion object CREATOR : Parcelable.Creator<AreaActivaData> {
        override fun createFromParcel(parcel: Parcel): AreaActivaData {
            return AreaActivaData(parcel)
        }

        override fun newArray(size: Int): Array<AreaActivaData?> {
            return arrayOfNulls(size)
        }
    }
}
