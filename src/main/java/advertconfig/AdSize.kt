/*
 * Declares an advert slot size as two integer properties, read through AdvertConfig's sizes.
 */
package advertconfig

/** A size an advert slot accepts, in dp. */
interface AdSize {
    val x: Int
    val y: Int
}
