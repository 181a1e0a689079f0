/*
 * Dispatches one of thirty separate actions from a single Runnable: run switches on type, casts
 * target and argument to what that branch needs, and either forwards them to another method or
 * does the work inline. The inline branches finish a scheduled job, complete a
 * TaskCompletionSource with a computed result or its exception, hand a result provider to a
 * one-time slot, and feed a pending queue under its lock. The dispatcher keeps no state of its
 * own; each branch reads or changes only the objects passed in.
 */
package dispatch

import app.messaging.tasks.MessagingTaskHandler
import app.core.IntentHandler
import app.core.TaskSource
import app.core.TaskLock
import providers.ResultProvider
import components.PendingQueue
import components.ProvideSlot

import android.app.job.JobParameters
import android.app.job.JobService
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.view.View

import androidx.browser.trusted.TrustedWebActivityServiceConnectionPool
import androidx.car.app.hardware.common.CarResultStub
import androidx.constraintlayout.motion.widget.ViewTransition
import androidx.core.content.res.ResourcesCompat
import androidx.credentials.CreateCredentialResponse
import androidx.credentials.CredentialManagerCallback
import androidx.credentials.GetCredentialResponse
import androidx.credentials.SignalCredentialStateResponse
import androidx.credentials.exceptions.CreateCredentialException
import androidx.credentials.exceptions.GetCredentialUnknownException
import androidx.credentials.exceptions.GetCredentialUnsupportedException
import androidx.credentials.exceptions.publickeycredential.SignalCredentialStateException
import androidx.credentials.playservices.controllers.identityauth.beginsignin.CredentialProviderBeginSignInController
import androidx.credentials.playservices.controllers.identityauth.createpassword.CredentialProviderCreatePasswordController
import androidx.credentials.playservices.controllers.identityauth.createpublickeycredential.CredentialProviderCreatePublicKeyCredentialController
import androidx.credentials.playservices.controllers.identityauth.getsigninintent.CredentialProviderGetSignInIntentController
import androidx.credentials.playservices.controllers.identitycredentials.createdigitalcredential.CreateDigitalCredentialController
import androidx.credentials.playservices.controllers.identitycredentials.createpasswordcredential.CreatePasswordCredentialController
import androidx.credentials.playservices.controllers.identitycredentials.createpublickeycredential.CreatePublicKeyCredentialController
import androidx.credentials.playservices.controllers.identitycredentials.signalcredentialstate.SignalCredentialStateController
import androidx.fragment.app.strictmode.FragmentStrictMode
import androidx.fragment.app.strictmode.Violation
import androidx.lifecycle.DispatchQueue
import androidx.media3.common.SimpleBasePlayer
import androidx.media3.common.audio.AudioManagerCompat
import androidx.media3.common.util.ConditionVariable

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.common.util.concurrent.ListenableFuture
import com.google.firebase.messaging.FirebaseMessaging

import kotlin.jvm.internal.Ref.ObjectRef

// Runs one of several callbacks, selected by [type], on [target] with [argument].
class CallbackDispatcher(
    @JvmField val target: Any?,
    @JvmField val argument: Any?,
    @JvmField val type : Int
) : Runnable {

    /**
     * Casts run only inside the chosen branch, so a wrong type for that type value throws
     * ClassCastException when run is called; nullable casts let null reach the callee, while
     * branches 2, 5 to 9 and 13 cast target to a non-null type and throw when it is null.
     */
    override fun run() {
        // Values 0 to 28 each pick one branch; any other value, negatives included, runs the final
        // AudioManagerCompat call.
        when (type) {
            0 -> SignalCredentialStateController.c(target as CredentialManagerCallback<*, *>? , argument as SignalCredentialStateException?)
            1 -> SignalCredentialStateController.f(target as CredentialManagerCallback<*, *>? , argument as SignalCredentialStateResponse?)
            2 -> {
                val jobInfoSchedulerService: JobService = target as JobInfoSchedulerService
                val jobParameters = argument as JobParameters?
                // Static field read; the value is not used.
                val jobID = JobInfoSchedulerService.a
                // Passing false reports the job as complete with no request to reschedule it.
                jobInfoSchedulerService.jobFinished(jobParameters, false)
            }
            3 -> FragmentStrictMode.a(target as FragmentStrictMode.Policy? , argument as Violation?)
            4 -> FragmentStrictMode.b(target as String? , argument as Violation?)
            5 -> (target as IntentHandler).handle(argument as Intent)
            6 -> {
                val firebaseMessaging: FirebaseMessaging = target as FirebaseMessaging
                val taskCompletionSource: TaskCompletionSource<Any?> = argument as TaskCompletionSource<Any?>
                // Static field read; the value is not used.
                val taskLock: TaskLock = FirebaseMessaging.n
                // Any Exception from the computation goes into the completion source instead of
                // escaping run, so listeners on its task see the failure; Errors are not caught
                // and still propagate.
                try {
                    taskCompletionSource.setResult(firebaseMessaging.a())
                } catch (e: Exception) {
                    taskCompletionSource.setException(e)
                }
            }
            7 -> {
                val taskSource: TaskSource = target as TaskSource
                val taskCompletionSource2: TaskCompletionSource<Any?> = argument as TaskCompletionSource<Any?>
                // Same relay as branch 6, with the value coming from the TaskSource's compute
                // instead.
                try {
                    taskCompletionSource2.setResult(taskSource.compute())
                } catch (e: Exception) {
                    taskCompletionSource2.setException(e)
                }
            }
            8 -> {
                // Generic arguments are erased, so these casts check only the raw ProvideSlot and
                // ResultProvider types.
                val provideSlot: ProvideSlot<MessagingTaskHandler?> = target as ProvideSlot<MessagingTaskHandler?>
                val resultProvider: ResultProvider<MessagingTaskHandler?> = argument as ResultProvider<MessagingTaskHandler?>
                // A slot accepts one provider: once delegate differs from EMPTY_PROVIDER, a second
                // call throws before touching the lock or the pending handler.
                if (provideSlot.delegate !== ProvideSlot.EMPTY_PROVIDER) throw IllegalStateException("provide() can be called only once.")

                var messagingTaskHandler: MessagingTaskHandler? = null

                // Under the slot's lock the pending handler is taken and cleared and the provider
                // is installed together, so other code synchronizing on the slot sees either the
                // old handler with no provider or the new provider with no handler.
                synchronized(provideSlot) {
                    messagingTaskHandler = provideSlot.handler
                    provideSlot.handler = null
                    provideSlot.delegate = resultProvider
                }

                // Fails when no handler was pending.
                messagingTaskHandler!!.javaClass
            }
            9 -> {
                val pendingQueue: PendingQueue<Any?> = target as PendingQueue<Any?>
                val resultProvider: ResultProvider<Any?> = argument as ResultProvider<Any?>

                synchronized(pendingQueue) {
                    // A null values list means results are not being collected yet, so the
                    // provider is queued for later; otherwise it is resolved at once via get and
                    // its result appended. Example: with values null, adding providers A and B
                    // leaves providers holding both and get uncalled.
                    if (pendingQueue.values == null) {
                        (pendingQueue.providers).add(resultProvider)
                    } else {
                        (pendingQueue.values)!!.add(resultProvider.get())
                    }
                }
            }
            // Branches 10 to 28 and the else case only cast and forward, so their effect depends
            // wholly on the methods they call.
            10 -> TrustedWebActivityServiceConnectionPool.a(target as TrustedWebActivityServiceConnectionPool? , argument as Uri?)
            // Branch 11 passes argument uncast, so a value of any type reaches the callee.
            11 -> CarResultStub.k0(target as Map.Entry<*, *>? , argument)
            12 -> ViewTransition.a(target as ViewTransition? , argument as Array<out View?>?)
            // onFontRetrieved is the FontCallback entry point that delivers a loaded Typeface to
            // the caller's callback.
            13 -> (target as ResourcesCompat.FontCallback).onFontRetrieved(argument as Typeface)
            14 -> CredentialProviderBeginSignInController.q(target as CredentialProviderBeginSignInController? , argument as ObjectRef<*>?)
            15 -> CredentialProviderBeginSignInController.s(target as CredentialProviderBeginSignInController? , argument as GetCredentialUnknownException?)
            16 -> CredentialProviderBeginSignInController.p(target as CredentialProviderBeginSignInController? , argument as GetCredentialResponse?)
            17 -> CredentialProviderCreatePasswordController.k(target as CredentialProviderCreatePasswordController? , argument as CreateCredentialResponse?)
            18 -> CredentialProviderCreatePublicKeyCredentialController.d(target as CredentialProviderCreatePublicKeyCredentialController? , argument as CreateCredentialResponse?)
            19 -> CredentialProviderGetSignInIntentController.g(target as CredentialProviderGetSignInIntentController? , argument as GetCredentialResponse?)
            20 -> CredentialProviderGetSignInIntentController.h(target as CredentialProviderGetSignInIntentController? , argument as ObjectRef<*>?)
            21 -> CredentialProviderGetSignInIntentController.k(target as CredentialProviderGetSignInIntentController? , argument as GetCredentialUnknownException?)
            22 -> CredentialProviderGetSignInIntentController.u(target as CredentialProviderGetSignInIntentController? , argument as GetCredentialUnsupportedException?)
            23 -> CreateDigitalCredentialController.n(target as CreateDigitalCredentialController? , argument as CreateCredentialResponse?)
            24 -> CreatePasswordCredentialController.h(target as CreatePasswordCredentialController? , argument as CreateCredentialResponse?)
            // Unlike its neighbours, branch 25 casts target to a callback rather than to a
            // controller instance.
            25 -> CreatePublicKeyCredentialController.m(target as CredentialManagerCallback<*, *>? , argument as CreateCredentialException?)
            26 -> CreatePublicKeyCredentialController.q(target as CreatePublicKeyCredentialController? , argument as CreateCredentialResponse?)
            27 -> DispatchQueue.a(target as DispatchQueue? , argument as Runnable?)
            28 -> SimpleBasePlayer.g0(target as SimpleBasePlayer? , argument as ListenableFuture<*>?)
            else -> AudioManagerCompat.a(target as Context? , argument as ConditionVariable?)
        }
    }
}
