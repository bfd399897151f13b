package transport

/** The clock that a ContextFactory is built with. */
interface ClockSource
