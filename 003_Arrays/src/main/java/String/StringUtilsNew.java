/*
 * Static string helpers for joining, null defaults, comparisons, case and character filtering,
 * byte-size formatting, truncation and rendering maps and lists. Most methods return null, false
 * or a default for null input instead of throwing, while the map and list renderers use their
 * argument directly.
 */
package String;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class StringUtilsNew {

	public static final String EMPTY = "";
	public static final String LINE_BREAK = System.lineSeparator();
	
	/**
	 * Appends each value followed by the delimiter, then cuts the final one; a null values array
	 * yields an empty string, and null elements appear as the text null.
	 */
	public static String join(String delimiterOrNull, String... values)
	{
		StringBuilder result = new StringBuilder();
		if (values!=null)
		{
			Arrays.stream(values).forEach(eachString -> {
				result.append(eachString);
				if (delimiterOrNull!=null)
				{
					result.append(delimiterOrNull);
				}
			});
			if (delimiterOrNull!=null)
			{
				// drop the trailing delimiter, if any was appended
				if (values.length > 0)
				{
					result.delete(result.length() - delimiterOrNull.length(), result.length());
				}
			}
			else
			{
				result.append(" ");
			}
		}
		return result.toString();
	}

	public static String join(String... values)
	{
		return join(null, values);
	}

    /**
     * Falls back to defaultValue and then to EMPTY, so the result is never null.
     */
    public static String defaultIfNull(String value, String defaultValue) {
        if (value==null)
        {
            value = defaultValue;
        }
        if (value==null)
        {
            value = EMPTY;
        }
        return value;
    }
	
	public static String toString(Object object, String defaultIfNull){
		if (object !=null){
			return object.toString();
		}
		return defaultIfNull;
	}

    public static boolean nullOrEmpty(String value) {
        return value == null || Objects.equals(value, EMPTY);
    }

    /**
     * Unlike Objects.equals, two nulls compare as unequal; any null argument gives false.
     */
    public static boolean equals(String one, String two)
    {
        if ( one == null || two == null )
            return false;

        return Objects.equals(one, two);
    }

    public static boolean containsIgnoreCase(String toCheckIn, String lookForThis)
    {
    	if ( toCheckIn == null || lookForThis == null )
    		return false;
    	// Both sides are upper-cased with the default locale before the substring test.
    	String uppertoCheckIn = toCheckIn.toUpperCase();
    	String upperlookForThis = lookForThis.toUpperCase();

    	return uppertoCheckIn.contains(upperlookForThis);
    }

    public static boolean equalsIgnoreCase(String one, String two)
    {
        if ( one == null || two == null )
            return false;

        return Objects.equals(one.toUpperCase(), two.toUpperCase());
    }

    public static String removeAllNonAlphanumericChars(String value) {
        if (Objects.isNull(value)) {
            return value;
        }
        // Keeps only ASCII letters and digits, so accented letters and whitespace are dropped.
        return value.replaceAll("[^a-zA-Z0-9]", "");
    }

    public static String toLowerCase(String value) {
        if (Objects.isNull(value)) {
            return value;
        }
        return value.toLowerCase();
    }

	/**
	 * Divides by 1024 until the quotient reaches zero and takes that step's unit. E.g. 1536: at B,
	 * 1536/1/1024 = 1, so the divider becomes 1024; at KB, 1536/1024/1024 = 0, so KB is chosen and
	 * the output is 1.5 KB. Zero or negative input stops at B.
	 */
	public static String humanReadableByteCount(long bytes)
	{
		long sizeStepDivider = 1024;
		String[] knownSizes =  new String[] {"B", "KB", "MB", "GB", "TB", "PB", "EB"};
		String knownSizeToUse = EMPTY;
		long lastValidDivider = 1;
		for (int i=0; i< knownSizes.length; i++)
		{
			long nextDivider = lastValidDivider * sizeStepDivider;
			// Divided in two steps, so the divider past EB, which overflows a long, is never used.
			long nextSizeStep = bytes / lastValidDivider / sizeStepDivider;
			if (nextSizeStep<=0)
			{
				knownSizeToUse = knownSizes[i];
				break;
			}
			lastValidDivider = nextDivider;
		}

		return String.format("%.1f %s", (double) bytes/lastValidDivider, knownSizeToUse);
	}

	/**
	 * Entries appear as key=value in key-set order, and the trailing "; " is cut before the brace,
	 * e.g. {a=1; b=2}; an empty map gives {Map is empty}.
	 */
	public static String convertMapToString(Map<?, ?> map) {
		StringBuilder mapAsString = new StringBuilder("{");
		for (Object key : map.keySet()) {
			mapAsString.append(key + "=" + map.get(key) + "; ");
		}
		if (map.isEmpty()) {
			mapAsString.append("Map is empty");
			mapAsString.append("}");
		} else {
			mapAsString.delete(mapAsString.length() - 2, mapAsString.length()).append("}");
		}

		return mapAsString.toString();
	}

	/**
	 * A value of exactly maxLength comes back as an equal substring; shorter or null values are
	 * returned unchanged.
	 */
	public static String shorten(String value, int maxLength) {
		if (value != null) {
			if (value.length() >= maxLength) {
				return value.substring(0, maxLength);
			}
		}
		return value;
	}

	/**
	 * Same layout as convertMapToString, e.g. {x; y}, with {List is empty} for an empty list.
	 */
	public static String convertListToString(List<?> list) {
		StringBuilder mapAsString = new StringBuilder("{");
		for (Object value : list) {
			mapAsString.append(value + "; ");
		}
		if (list.isEmpty()) {
			mapAsString.append("List is empty");
			mapAsString.append("}");
		} else {
			mapAsString.delete(mapAsString.length() - 2, mapAsString.length()).append("}");
		}

		return mapAsString.toString();
	}

}
