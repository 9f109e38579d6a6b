package com.example.versatilcomandera.utils

import java.util.Locale

/**
 * Casing of the texts the dialogs show: titles and labels with each word capitalized, messages
 * in capitals like every other message of the app.
 */
object TextUtils {

    fun titleCase(text: String): String =
        text.lowercase(Locale.ROOT).split(" ").joinToString(" ") { palabra ->
            palabra.replaceFirstChar { it.titlecase(Locale.ROOT) }
        }

    fun labelCase(text: String): String = titleCase(text)

    fun messageCase(text: String): String = text.uppercase(Locale.ROOT)
}
