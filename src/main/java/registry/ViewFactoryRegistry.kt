package registry

/** The platform-view factories, by the view type they make. */
class ViewFactoryRegistry {
    @JvmField
    val factories = HashMap<String, Any>()
}
