/*
 * Wraps a list of parcelables so it can cross a Binder call in safe-parcel form: writeToParcel
 * frames it in an object header, and the companion's creator rebuilds it on the reading side.
 */
package com.google.firebase.pnv

import android.os.Parcel
import android.os.Parcelable

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter

import java.util.ArrayList

import parcel.SafeParcelCreator

class CapabilityList internal constructor(
  val capabilities: ArrayList<out Parcelable>
) : AbstractSafeParcelable() {
  override fun writeToParcel(dest: Parcel, flags: Int) {
    val header = SafeParcelWriter.beginObjectHeader(dest)
    // Field id 1 is the key the reading side uses to find this list, so it must stay in step with
    // the creator.
    SafeParcelWriter.writeTypedList(dest, 1, capabilities, false)
    SafeParcelWriter.finishObjectHeader(dest, header)
  }

  companion object {
    // Shared creator; the argument selects which parcelable type it builds.
    @Suppress("UNCHECKED_CAST")
    @JvmField
    val CREATOR: Parcelable.Creator<CapabilityList> =
      SafeParcelCreator(5) as Parcelable.Creator<CapabilityList>
  }
}
