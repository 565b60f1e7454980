package com.renvolia.templateapp.core.languages

/**
 * The languages document: the UI strings of each language, by language code.
 */
class Languages(val languages: List<Language>? = null) {

    fun getLanguage(code: String): Language? = languages?.firstOrNull { it.code.equals(code, ignoreCase = true) }

    class Language(val code: String? = null, val strings: Strings? = null) {

        /** The UI strings; a string the document leaves out keeps its English default. */
        class Strings {
            var ok = "OK"
            var cancel = "Cancel"
        }
    }

    companion object {
        val DEFAULT_STRINGS = Language.Strings()
    }
}
