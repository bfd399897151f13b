package handlers

/** Decides whether a value passes. */
interface Condition {
    suspend fun invoke(value: Any?): Boolean
}
