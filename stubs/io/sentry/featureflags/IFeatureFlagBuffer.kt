// Stand-in for Sentry's IFeatureFlagBuffer: a bounded buffer of feature flag evaluations.
package io.sentry.featureflags

import io.sentry.protocol.FeatureFlags

interface IFeatureFlagBuffer {
    /** Adds or overwrites a flag. */
    fun K(s: String?, b1: Boolean?)

    fun clear()

    fun clone(): IFeatureFlagBuffer

    fun getFeatureFlags(): FeatureFlags?
}
