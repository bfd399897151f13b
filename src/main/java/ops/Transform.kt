package ops

/** Maps a value. */
interface Transform {
    suspend fun invoke(value: Any?): Any?
}
