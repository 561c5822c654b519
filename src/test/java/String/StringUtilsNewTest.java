/*
 * Checks string joining with and without a delimiter, and the scaling of byte counts into units in
 * steps of 1024.
 */
package String;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class StringUtilsNewTest {

	@Test
	void joinDropsTrailingDelimiter() {
		assertEquals("a, b", StringUtilsNew.join(", ", new String[] { "a", "b" }));
		assertEquals("", StringUtilsNew.join(", ", new String[0]));
		// without a delimiter the values are concatenated and one space follows
		assertEquals("ab ", StringUtilsNew.join(new String[] { "a", "b" }));
	}

	@Test
	void byteCountsScaleBy1024() {
		// The expected text is built with String.format so the locale's decimal separator matches
		// the helper's output.
		assertEquals(String.format("%.1f B", 1023.0), StringUtilsNew.humanReadableByteCount(1023));
		assertEquals(String.format("%.1f KB", 1.5), StringUtilsNew.humanReadableByteCount(1536));
		assertEquals(String.format("%.1f PB", 1.0), StringUtilsNew.humanReadableByteCount(1L << 50));
		// Long.MAX_VALUE is just under 2^63, and 2^63 / 2^60 rounds to 8.0 EB.
		assertEquals(String.format("%.1f EB", 8.0), StringUtilsNew.humanReadableByteCount(Long.MAX_VALUE));
	}
}
