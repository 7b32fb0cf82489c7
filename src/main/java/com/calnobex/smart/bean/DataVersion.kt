/*
 * Carries a version record between Android components as a Parcelable, and writeToParcel and the
 * Parcel constructor must handle the nine fields in the same order because a Parcel is read back
 * strictly in sequence.
 */
package com.calnobex.smart.bean

import android.os.Parcel
import android.os.Parcelable

class DataVersion() : Parcelable {
    var sn      : String? = null
    var version : String? = null
    var fileUrl : String? = null
    /**
     * Non-null with a default of 0, so it is written with writeInt rather than writeValue.
     */
    var fileSize: Int     = 0
    var taskId  : String? = null
    var md5     : String? = null
    var hints   : String? = null
    var flow    : Int? = null
    var method  : Int? = null

    /**
     * Reads fields back in exactly the order writeToParcel writes them, so adding or reordering a
     * field means changing both methods together.
     */
    constructor(parcel: Parcel) : this() {
        sn = parcel.readString()
        version = parcel.readString()
        fileUrl = parcel.readString()
        fileSize = parcel.readInt()
        taskId = parcel.readString()
        md5 = parcel.readString()
        hints = parcel.readString()
        // flow and method use readValue and writeValue so that a null survives the round trip,
        // which readInt could not represent.
        flow = parcel.readValue(Int::class.java.classLoader) as? Int
        method = parcel.readValue(Int::class.java.classLoader) as? Int
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(sn)
        parcel.writeString(version)
        parcel.writeString(fileUrl)
        parcel.writeInt(fileSize)
        parcel.writeString(taskId)
        parcel.writeString(md5)
        parcel.writeString(hints)
        parcel.writeValue(flow)
        parcel.writeValue(method)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DataVersion> {
        override fun createFromParcel(parcel: Parcel): DataVersion {
            return DataVersion(parcel)
        }

        override fun newArray(size: Int): Array<DataVersion?> {
            return arrayOfNulls(size)
        }
    }
}
