/*
 * Carries one credential payload string across a process boundary as a safe parcel, written as
 * field 1 inside an object header and read back by the shared creator.
 */
package com.google.firebase.pnv

import android.os.Parcel
import android.os.Parcelable

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter

import parcel.SafeParcelCreator

internal class DigitalCredentialPayload(
  val digitalCredentialPayload: String,
) : AbstractSafeParcelable() {
  override fun writeToParcel(dest: Parcel, flags: Int) {
    // The returned header position is what finishObjectHeader needs to back-fill the written
    // length, so every field write must sit between these two calls.
    val header = SafeParcelWriter.beginObjectHeader(dest)
    SafeParcelWriter.writeString(dest, 1, digitalCredentialPayload, false)
    SafeParcelWriter.finishObjectHeader(dest, header)
  }

  companion object {
    // Shared creator; the argument selects which parcelable type it builds.
    @Suppress("UNCHECKED_CAST")
    @JvmField
    val CREATOR: Parcelable.Creator<DigitalCredentialPayload> =
      SafeParcelCreator(2) as Parcelable.Creator<DigitalCredentialPayload>
  }
}
