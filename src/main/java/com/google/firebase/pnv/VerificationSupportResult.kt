/*
 * Holds a verification support outcome as a value type: equals and hashCode use the result code,
 * carrier id and subscription id, and writeToParcel ships the same three as safe-parcel fields 1
 * to 3 for the shared creator.
 */
package com.google.firebase.pnv

import android.os.Parcel
import android.os.Parcelable

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter
import com.google.android.gms.common.internal.safeparcel.SafeParcelable

import parcel.SafeParcelCreator

@SafeParcelable.Class(creator = "VerificationSupportResultCreator")
class VerificationSupportResult internal constructor(
  val resultCode: Int,
  val carrierId: String,
  val subscriptionId: Int
) : AbstractSafeParcelable() {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is VerificationSupportResult) return false

    // Compares exactly the fields that hashCode mixes, so equal results always hash alike.
    return this.resultCode == other.resultCode &&
      this.carrierId == other.carrierId &&
      this.subscriptionId == other.subscriptionId
  }

  /**
   * Uses a 31-multiplier mix in wrapping Int arithmetic; for example, resultCode 2, a carrierId
   * hashing to 10 and subscriptionId 5 give (62 + 10) * 31 + 5 = 2237.
   */
  override fun hashCode(): Int = (resultCode * 31 + carrierId.hashCode()) * 31 + subscriptionId

  override fun writeToParcel(dest: Parcel, flags: Int) {
    val header = SafeParcelWriter.beginObjectHeader(dest)
    SafeParcelWriter.writeInt(dest, 1, resultCode)
    SafeParcelWriter.writeString(dest, 2, carrierId, false)
    SafeParcelWriter.writeInt(dest, 3, subscriptionId)
    SafeParcelWriter.finishObjectHeader(dest, header)
  }

  companion object {
    // Shared creator; the argument selects which parcelable type it builds.
    @Suppress("UNCHECKED_CAST")
    @JvmField
    val CREATOR: Parcelable.Creator<VerificationSupportResult> =
      SafeParcelCreator(4) as Parcelable.Creator<VerificationSupportResult>
  }
}
