/*
 * Turns the service's init reply into a Task outcome, and ignores the execute reply, which zzj
 * handles instead.
 */
package com.google.android.gms.internal.recaptchabase

import com.google.android.gms.common.api.Status
import com.google.android.gms.common.api.internal.TaskUtil
import com.google.android.gms.recaptchabase.ExecuteResult
import com.google.android.gms.recaptchabase.InitResult
import com.google.android.gms.tasks.TaskCompletionSource

/** A custom [zzd] for [zzf.zzd]. */
class zzk(private val zza: TaskCompletionSource<InitResult>) :
  zzd() {

  override fun zzc(status: Status, result: InitResult?) {
    // A successful status completes the task with the InitResult, and any other status fails the
    // task with an ApiException built from that status.
    TaskUtil.setResultOrApiException(status, result, zza)
  }

  /**
   * This is left empty because the wrapped task expects an InitResult.
   */
  override fun zzb(status: Status, result: ExecuteResult?) {}
}
