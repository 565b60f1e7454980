package advertconfig

/** Which ad service fills an advert slot, the kind of advert, the sizes it accepts and the service's parameters. */
class AdvertConfig(
    val provider: AdProvider,
    val type: Any,
    val sizes: List<AdSize>,
    val params: Map<String, Any?>
)

/** An ad service. */
interface AdProvider
