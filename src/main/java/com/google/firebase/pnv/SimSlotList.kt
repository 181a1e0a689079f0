/*
 * Sends a list of integer SIM slot values through a Binder call as a safe parcel and rebuilds it
 * through the shared creator.
 */
package com.google.firebase.pnv

import android.os.Parcel
import android.os.Parcelable

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter

import parcel.SafeParcelCreator

class SimSlotList internal constructor(
  val simSlots: List<Int?>
) : AbstractSafeParcelable() {
  override fun writeToParcel(dest: Parcel, flags: Int) {
    val header = SafeParcelWriter.beginObjectHeader(dest)
    // Stored under field id 1, the key the creator's reader uses to find the list, between the
    // header calls that frame and size it.
    SafeParcelWriter.writeIntegerList(dest, 1, simSlots, false)
    SafeParcelWriter.finishObjectHeader(dest, header)
  }

  companion object {
    // Shared creator; the argument selects which parcelable type it builds.
    @Suppress("UNCHECKED_CAST")
    @JvmField
    val CREATOR: Parcelable.Creator<SimSlotList> =
      SafeParcelCreator(7) as Parcelable.Creator<SimSlotList>
  }
}
