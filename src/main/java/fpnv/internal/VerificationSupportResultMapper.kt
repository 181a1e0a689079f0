/*
 * Converts a CapabilityList into VerificationSupportResult values, one per capability in the same
 * order, copying fields a and b and carrying over the status in c after checking it lies in 0 to
 * 4.
 */
package fpnv.internal

import com.google.firebase.pnv.VerificationSupportResult
import com.google.firebase.pnv.g0_2
import com.google.firebase.pnv.CapabilityList
import kotlin.jvm.internal.Lambda

class VerificationSupportResultMapper(count : Int)
    : Lambda<List<VerificationSupportResult>>(count), (CapabilityList) -> List<VerificationSupportResult> {
    companion object {
        /**
         * Shared stateless instance; the 1 passed to Lambda is the function's arity.
         */
        @JvmField val instance = VerificationSupportResultMapper(1)
    }

    override fun invoke(carrierCapabilities: CapabilityList): List<VerificationSupportResult> {
        var list = carrierCapabilities.capabilities
        var simOperatorInfo = list.map { element ->
            val capability = element as g0_2
            var verificationSupportStatus: Int
            var capabilityStatus = capability.c
            // Statuses 0 to 4 map to the same number, so c = 3 yields 3; c = 5 or -1 throws
            // IllegalStateException and aborts the whole mapping.
            if (capabilityStatus != 0) {
                if (capabilityStatus != 1) {
                    if (capabilityStatus != 2) {
                        if (capabilityStatus != 3) {
                            if (capabilityStatus != 4) {
                                throw IllegalStateException("Unknown capability status: " + capability.c)
                            }
                            verificationSupportStatus = 4
                        } else verificationSupportStatus = 3
                    } else verificationSupportStatus = 2
                } else verificationSupportStatus = 1
            } else verificationSupportStatus = 0

            VerificationSupportResult(capability.a, capability.b, verificationSupportStatus)
        }
        return simOperatorInfo
    }
}
