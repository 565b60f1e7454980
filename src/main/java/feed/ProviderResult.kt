package feed

import java.io.InputStream

/**
 * The raw data a feed parses.
 */
class ProviderResult(val inputStream: InputStream)
