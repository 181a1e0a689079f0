/*
 * Transports a single token string as a safe parcel, written as field 1 inside a sized object
 * header and rebuilt on the other side by the shared creator.
 */
package com.google.firebase.pnv

import android.os.Parcel
import android.os.Parcelable

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter

import parcel.SafeParcelCreator

class VerificationToken internal constructor(
  val token: String
) : AbstractSafeParcelable() {
  override fun writeToParcel(dest: Parcel, flags: Int) {
    val header = SafeParcelWriter.beginObjectHeader(dest)
    // Id 1 must stay aligned with the field id the creator reads the token from.
    SafeParcelWriter.writeString(dest, 1, token, false)
    SafeParcelWriter.finishObjectHeader(dest, header)
  }

  companion object {
    // Shared creator; the argument selects which parcelable type it builds.
    @Suppress("UNCHECKED_CAST")
    @JvmField
    val CREATOR: Parcelable.Creator<VerificationToken> =
      SafeParcelCreator(6) as Parcelable.Creator<VerificationToken>
  }
}
