/*
 * Loads fonts from the assets fonts folder and keeps them by file name; getTypeface returns null
 * for a font never loaded.
 */
package app.util

import android.content.Context
import android.graphics.Typeface

object TypefaceCache {

    private var typefaces = HashMap<String, Typeface?>()

    fun addTypeface(context: Context, fontName: String) {
        // Any load failure is swallowed, so that name gets no entry.
        try {
            val typeface = Typeface.createFromAsset(context.assets, "fonts/$fontName")
            if (typeface != null) typefaces[fontName] = typeface
        } catch (e: Exception) {
        }
    }

    fun getTypeface(fontName: String): Typeface? = typefaces[fontName]

}
