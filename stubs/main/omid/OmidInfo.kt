package omid

/**
 * Stand-in for the vendor ad SDK's Open Measurement (OMID) details (OMID is not served): no
 * measurement runs, so there is no API framework and no partner to name.
 */
object OmidInfo {
    val apiFrameworks: String? = null
    val omidPartner: String? = null
}
