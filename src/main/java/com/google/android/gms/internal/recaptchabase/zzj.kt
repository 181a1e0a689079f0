/*
 * Turns the service's execute reply into a Task outcome, and ignores the init reply, which zzk
 * handles instead.
 */
package com.google.android.gms.internal.recaptchabase

import com.google.android.gms.common.api.Status
import com.google.android.gms.common.api.internal.TaskUtil
import com.google.android.gms.recaptchabase.ExecuteResult
import com.google.android.gms.recaptchabase.InitResult
import com.google.android.gms.tasks.TaskCompletionSource

/** A custom [zzd] for [zzf.zzc]. */
class zzj(private val zza: TaskCompletionSource<ExecuteResult>) :
  zzd() {

  /**
   * This is left empty because the wrapped task expects an ExecuteResult, not an InitResult.
   */
  override fun zzc(status: Status, result: InitResult?) {}

  override fun zzb(status: Status, result: ExecuteResult?) {
    // A successful status sets the result on the task, and any other status fails the task with an
    // ApiException built from that status.
    TaskUtil.setResultOrApiException(status, result, zza)
  }
}
