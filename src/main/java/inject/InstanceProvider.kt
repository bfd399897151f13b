package inject

/** Gives an instance on each call. */
interface InstanceProvider {
    fun get(): Any?
}
