/*
 * Packs a SIM slot index, an operator name and a carrier count into a safe parcel for Binder
 * transport, with the companion's creator handling the reverse direction.
 */
package com.google.firebase.pnv

import android.os.Parcel
import android.os.Parcelable

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter

import parcel.SafeParcelCreator

class SimOperatorInfo internal constructor(
  val simSlotIndex: Int,
  val simOperatorName: String,
  val simCarrierCount: Int
) : AbstractSafeParcelable() {
  override fun writeToParcel(dest: Parcel, flags: Int) {
    val header = SafeParcelWriter.beginObjectHeader(dest)
    // Ids 1 to 3 tag the fields and a safe-parcel reader matches fields by id, so changing an id
    // without changing the creator breaks reading, while reordering these calls alone does not.
    SafeParcelWriter.writeInt(dest, 1, simSlotIndex)
    SafeParcelWriter.writeString(dest, 2, simOperatorName, false)
    SafeParcelWriter.writeInt(dest, 3, simCarrierCount)
    SafeParcelWriter.finishObjectHeader(dest, header)
  }

  companion object {
    // Shared creator; the argument selects which parcelable type it builds.
    @Suppress("UNCHECKED_CAST")
    @JvmField
    val CREATOR: Parcelable.Creator<SimOperatorInfo> =
      SafeParcelCreator(3) as Parcelable.Creator<SimOperatorInfo>
  }
}
