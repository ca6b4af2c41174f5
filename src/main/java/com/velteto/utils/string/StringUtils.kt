package com.velteto.utils.string

object StringUtils {

    /**
     * True for null, empty and whitespace-only strings.
     */
    @JvmStatic
    fun isEmptyOrWhiteSpaces(text: String?): Boolean = text.isNullOrBlank()
}
