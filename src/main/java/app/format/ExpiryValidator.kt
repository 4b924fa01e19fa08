/*
 * Checks an expiry against the device clock, accepting months from the current one through 30
 * years ahead. isValidExpiry converts "MM/YY" to a zero-based month and a 20YY year, then
 * delegates to isValidMonthYear.
 */
package app.format

import java.util.Calendar

object ExpiryValidator {

    fun isValidMonthYear(monthIndex: Int, fullYear: Int): Boolean {
        val calendar = Calendar.getInstance()
        val currentYear = calendar.get(Calendar.YEAR)
        val currentMonth = calendar.get(Calendar.MONTH)

        // monthIndex is zero-based, like Calendar.MONTH
        return monthIndex in Calendar.JANUARY..Calendar.DECEMBER &&
                fullYear in currentYear..(currentYear + 30) &&
                (fullYear != currentYear || monthIndex >= currentMonth)
    }

    // Expects "MM/YY"
    fun isValidExpiry(monthYear: String): Boolean {
        if (monthYear.isBlank() || monthYear.length != 5) {
            return false
        }

        val parts = monthYear.split("/")
        if (parts.size < 2) {
            return false
        }
        // Unparseable parts fall to month 0 (index -1) and year 1999, which always fail the
        // ranges; "13/25" gives index 12, also rejected.
        val month = parts[0].toIntOrNull() ?: 0
        val year = (parts[1].toIntOrNull() ?: -1) + 2000

        return isValidMonthYear(month - 1, year)
    }
}
