package com.inmobi.media

import android.content.Context

import com.inmobi.media.core.config.models.SignalsConfig

// Suspending task that runs the synapse collector with the captured context, source and config.
class SynapseCollectorLambda(
    private val context: Context,
    private val signalSource: SignalSource?,
    private val collectorConfig: SignalsConfig.SynapseCollectorConfig?
) {

    /**
     * Suspends until collection finishes; a null source or config is passed through to the
     * collector unchanged.
     */
    suspend operator fun invoke(): Any? {
        return SynapseSignalCollector.collect(context, signalSource, collectorConfig)
    }
}
