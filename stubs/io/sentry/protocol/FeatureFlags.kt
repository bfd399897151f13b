// Stand-in for Sentry's FeatureFlags: the flags of an event, in order.
package io.sentry.protocol

class FeatureFlags(@JvmField val values: List<g>)
