package app.format;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

public final class DateFormatter {
	/**
	 * Shared instance with no state; formatMonthYear(2, 1987) returns "03/87".
	 */
	public static final DateFormatter instance = new DateFormatter();
	
	/**
	 *
	 * @param month January is 0 and December is 11.
	 */
	@NotNull
	public final String formatMonthYear(int month, int year) {
		// The zero-based month is shifted by one and padded to two digits;
		// the year is cut to its last two digits.
		return StringsKt.padStart(String.valueOf(month + 1),2,'0') + '/' + year % 100;
	}
}
