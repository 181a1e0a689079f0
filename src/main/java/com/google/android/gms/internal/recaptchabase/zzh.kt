/*
 * A RemoteCall that sends an InitRequest to the connected service and passes along the caller's
 * TaskCompletionSource, wrapped in zzk, so the service's reply completes that task.
 */
package com.google.android.gms.internal.recaptchabase

import android.os.RemoteException
import com.google.android.gms.common.api.internal.RemoteCall
import com.google.android.gms.recaptchabase.InitRequest
import com.google.android.gms.recaptchabase.InitResult
import com.google.android.gms.tasks.TaskCompletionSource

/** A custom [RemoteCall] to make the call to [zzf]. */
class zzh(@JvmField val zza: InitRequest) : RemoteCall<Any?, Any?> {

  /**
   * Both arguments are cast first, so a mismatched client or task type throws ClassCastException
   * before any remote call.
   */
  @Throws(RemoteException::class)
  override fun accept(client: Any?, taskSource: Any?) {
    (client as zzm)
    (taskSource as TaskCompletionSource<InitResult>)
    zzl.zza
    (client.service as zzf)
      .zzd(zzk(taskSource), zza)
  }
}
