/*
 * Lazily created number formats showing at least two fraction digits, one in the default locale
 * and one in English.
 */
package app.format

import java.text.NumberFormat
import java.util.Locale

val localFormat: NumberFormat by lazy {
    NumberFormat.getInstance().apply {
        minimumFractionDigits = 2
    }
}

val internationalFormat: NumberFormat by lazy {
    NumberFormat.getInstance(Locale.ENGLISH).apply {
        minimumFractionDigits = 2
    }
}
