package companions

import options.CompanionOptions

/**
 * Stand-in for the vendor ad SDK's companion ad module (the SDK is not served): it keeps its options
 * and shows no companion.
 */
object CompanionManager {
    val optionsHolder = OptionsHolder()

    class OptionsHolder {
        var options: CompanionOptions = CompanionOptions()
    }

    fun cleanup() = Unit
}
