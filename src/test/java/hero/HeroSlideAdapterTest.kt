/*
 * Checks that HeroSlideAdapter hands out one ticker channel however often it is asked, and that
 * cleanUp closes it for receiving.
 */
package hero

import com.renvolia.templateapp.core.startup.Startup
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HeroSlideAdapterTest {

    @Test
    fun theCarouselKeepsOneTickerUntilItIsCleanedUpWhichStopsIt() {
        // Built with nulls and a single image slide, enough to get a ticker.
        val adapter = HeroSlideAdapter(null, listOf(Startup.Station.Feature.HeroSlide(Startup.HeroType.IMAGE_THEME_1)), null)
        val ticker = adapter.createTickerChannel()

        assertSame(ticker, adapter.createTickerChannel())
        adapter.cleanUp()
        assertTrue(ticker.isClosedForReceive)
    }
}
