/*
 * Mutable integrator settings held by AdSdk.integratorContext: content player, break position, ad
 * type.
 */
package ads.integrator

import com.ad.core.adFetcher.model.Ad
import com.ad.core.macro.BreakPosition
import com.obleno.common.AdPlayer

interface IntegratorContext {

    var contentPlayer : AdPlayer
    var breakPosition: BreakPosition
    var adType: Ad.AdType

}
