// Stand-in for Sentry's IFeatureFlagBuffer: a bounded buffer of feature flag evaluations.
package io.sentry.featureflags

import io.sentry.protocol.FeatureFlags

interface IFeatureFlagBuffer {
    /** Adds or overwrites a flag. */
    fun K(flag: String?, result: Boolean?)

    fun clear()

    fun clone(): IFeatureFlagBuffer

    fun getFeatureFlags(): FeatureFlags?
}
