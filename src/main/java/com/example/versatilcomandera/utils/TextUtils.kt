package com.example.versatilcomandera.utils

import java.util.Locale

/**
 * Casing of the texts the dialogs show: titles and labels with each word capitalized, messages
 * with only their first letter in capitals.
 */
object TextUtils {

    fun titleCase(text: String): String =
        text.lowercase(Locale.ROOT).split(" ").joinToString(" ") { palabra ->
            palabra.replaceFirstChar { it.titlecase(Locale.ROOT) }
        }

    fun labelCase(text: String): String = titleCase(text)

    fun messageCase(text: String): String {
        val minusculas = text.lowercase(Locale.ROOT)
        val primeraLetra = minusculas.indexOfFirst { it.isLetter() }
        if (primeraLetra < 0) return minusculas
        return minusculas.substring(0, primeraLetra) +
                minusculas[primeraLetra].titlecase(Locale.ROOT) +
                minusculas.substring(primeraLetra + 1)
    }
}
