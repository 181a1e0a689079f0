/*
 * A RemoteCall that sends an ExecuteRequest to the connected service and passes along the caller's
 * TaskCompletionSource, wrapped in zzj, so the service's reply completes that task.
 */
package com.google.android.gms.internal.recaptchabase

import android.os.RemoteException
import com.google.android.gms.common.api.internal.RemoteCall
import com.google.android.gms.recaptchabase.ExecuteRequest
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.recaptchabase.ExecuteResult

/** A custom [RemoteCall] to make the call to [zzf]. */
class zzg(@JvmField val zza: ExecuteRequest) : RemoteCall<Any?, Any?> {

  /**
   * Both arguments are cast before the service is reached, so a mismatched client or task type
   * throws ClassCastException and no call is made.
   */
  @Throws(RemoteException::class)
  override fun accept(client: Any?, taskSource: Any?) {
    (client as zzm)
    (taskSource as TaskCompletionSource<ExecuteResult>)
    zzl.zza
    (client.service as zzf)
      .zzc(zzj(taskSource), zza)
  }
}
