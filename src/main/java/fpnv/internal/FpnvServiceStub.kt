/*
 * Receives Binder transactions and routes them by the version chosen at construction. Version 0
 * treats the object as FpnvCallbacks and unmarshals status, result and metadata parcels, settling
 * the callbacks' completion source for code 3. Any other version treats it as a
 * BinderBundleCallback and hands a single optional Bundle to deliverBundle for code 2 or
 * handleBundle for code 3. Both paths verify the interface token first and reject parcels with
 * unread bytes.
 */
package fpnv.internal

import android.os.BadParcelableException
import android.os.Binder
import android.os.Bundle
import android.os.IBinder
import android.os.IInterface
import android.os.Parcel
import android.os.RemoteException
import app.host.BinderBundleCallback
import bundles.BundleCallback
import com.google.android.gms.common.api.ApiMetadata
import com.google.android.gms.common.api.Status
import com.google.android.gms.common.api.internal.TaskUtil
import com.google.firebase.pnv.DigitalCredentialPayload
import com.google.firebase.pnv.CapabilityList
import com.google.firebase.pnv.VerificationToken

abstract class FpnvServiceStub(@JvmField val version: Int) : Binder(), IInterface {
    final override fun asBinder(): IBinder {
        val version = this.version
        return this
    }

    @Throws(RemoteException::class)
    final override fun onTransact(
        code: Int,
        data: Parcel,
        reply: Parcel?,
        flags: Int
    ) : Boolean {
        when (this.version) {
            0 -> {
                val handled: Boolean
                // Codes above the last user transaction code (0x00ffffff) are Binder system
                // transactions left to the base class; user codes must first carry the matching
                // interface token.
                if (code > 16777215) {
                    handled = super.onTransact(code, data, reply, flags)
                } else {
                    // enforceInterface throws SecurityException on a token mismatch; a subclass
                    // that never called attachInterface has a null descriptor and fails the
                    // non-null assertion.
                    data.enforceInterface(this.interfaceDescriptor!!)
                    handled = false
                }
                if (!handled) {
                    // Version 0 requires the subclass to be FpnvCallbacks; any other subclass
                    // throws ClassCastException here.
                    val callbacks = this as FpnvCallbacks
                    when (code) {
                        3 -> {
                            // Each nullable parcelable is preceded by an int presence flag, zero
                            // meaning null, so reads must follow the sender's write order exactly.
                            val status = if (data.readInt() == 0) null else Status.CREATOR.createFromParcel(data)
                            val supportInfo = if (data.readInt() == 0) null else CapabilityList.CREATOR.createFromParcel(data)
                            val metadata = if (data.readInt() != 0) ApiMetadata.CREATOR.createFromParcel(data) else null
                            // Leftover bytes mean the sender wrote fields this reader does not
                            // know, so the call is rejected rather than partly decoded.
                            val dataAvail: Int = data.dataAvail()
                            if (dataAvail > 0) {
                                throw BadParcelableException("Parcel data not fully consumed, unread size: $dataAvail")
                            }
                            // A zero status flag makes status null and the non-null assertion
                            // throws; success without a capability list is logged as a failure.
                            if (status!!.isSuccess && supportInfo != null) {
                                val logger = VerificationApiClient.logger
                                logger.i("Verification support info received.")
                                logger.d("result: $supportInfo")
                            } else {
                                VerificationApiClient.logger.w("Failed to get verification support info. Status: $status")
                            }
                            // The completion source receives supportInfo when status is successful
                            // and an API exception built from status otherwise.
                            TaskUtil.setResultOrApiException(status, supportInfo, callbacks.completionSource, metadata)
                        }
                        4 -> {
                            // Same layout as code 3: status, payload and metadata, each behind a
                            // presence flag.
                            val status = if (data.readInt() == 0) null else Status.CREATOR.createFromParcel(data)
                            val payload = if (data.readInt() == 0) null else DigitalCredentialPayload.CREATOR.createFromParcel(data)
                            val metadata = if (data.readInt() != 0) ApiMetadata.CREATOR.createFromParcel(data) else null
                            val dataAvail: Int = data.dataAvail()
                            if (dataAvail > 0) {
                                throw BadParcelableException("Parcel data not fully consumed, unread size: $dataAvail")
                            }
                            status!!
                            throw UnsupportedOperationException()
                        }
                        5 -> {
                            val status = if (data.readInt() == 0) null else Status.CREATOR.createFromParcel(data)
                            val result = if (data.readInt() == 0) null else VerificationToken.CREATOR.createFromParcel(data)
                            val metadata = if (data.readInt() != 0) ApiMetadata.CREATOR.createFromParcel(data) else null
                            val dataAvail: Int = data.dataAvail()
                            if (dataAvail > 0) {
                                throw BadParcelableException("Parcel data not fully consumed, unread size: $dataAvail")
                            }
                            status!!
                            throw UnsupportedOperationException()
                        }
                        else -> return false
                    }
                }
                // Reaching here means the code was decoded and dispatched.
                return true
            }
            else -> {
                // Unlike version 0, a system code the base class handles returns at once; one it
                // declines skips enforcement and ends in the else branch returning false.
                if (code > 16777215) {
                    if (super.onTransact(code, data, reply, flags)) {
                        return true
                    }
                } else {
                    data.enforceInterface(this.interfaceDescriptor!!)
                }
                // This branch requires the subclass to be a BinderBundleCallback.
                val callback: BundleCallback = this as BinderBundleCallback
                when (code) {
                    2 -> {
                        // The bundle is optional: a zero flag delivers null to the callback.
                        val bundle = if (data.readInt() != 0) Bundle.CREATOR.createFromParcel(data) else null
                        val dataAvail: Int = data.dataAvail()
                        if (dataAvail > 0) {
                            throw BadParcelableException("Parcel data not fully consumed, unread size: $dataAvail")
                        }
                        callback.deliverBundle(bundle)
                    }
                    3 -> {
                        val bundle = if (data.readInt() != 0) Bundle.CREATOR.createFromParcel(data) else null
                        val dataAvail: Int = data.dataAvail()
                        if (dataAvail > 0) {
                            throw BadParcelableException("Parcel data not fully consumed, unread size: $dataAvail")
                        }
                        callback.handleBundle(bundle)
                    }
                    else -> return false
                }
                return true
            }
        }
    }
}
