package modules

/** Stand-in for the vendor ad SDK's module registry (the SDK is not served): the modules added. */
object ModuleRegistry {
    val modules = mutableListOf<Any>()

    fun initialize() = modules.clear()

    fun add(module: Any) {
        modules.add(module)
    }

    fun removeAll() = modules.clear()
}
