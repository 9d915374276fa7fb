package unnamed;

/**
 * NmeaSentence is a utility class for validating NMEA sentences
 * and parsing decimal values included within them. NMEA 
 * (National Marine Electronics Association) sentences are used by 
 * many GPS receivers to transmit positional data.
 *
 * This class contains two static methods:
 * - `verifyChecksum` checks the correctness of NMEA sentences via a simple XOR checksum.
 * - `parseDecimal` extracts a decimal number from a section of a byte array.
 */
public abstract class NmeaSentence {
	/**
	 * Holds the result of the most recent verifyChecksum call and is shared by all callers.
	 */
	private static boolean checksumValid = false;

	/**
	 * Verifies the XOR checksum of an NMEA sentence.
	 *
	 * @param data The byte array containing the full NMEA sentence, starting with $ and ending with *HH.
	 * @param length The number of bytes in the sentence.
	 * @return true if the checksum is valid, false otherwise.
	 */
	public static boolean verifyChecksum(byte[] data, int length) {
		// The sentence must start with '$' and end exactly with '*' and two hex digits, so length
		// must not include a trailing CR/LF. A length below 3 throws
		// ArrayIndexOutOfBoundsException.
		if (data[0] == '$' && data[length - 3] == '*') {
			// The last two bytes are the checksum digits, high digit first.
			int lowNibble = data[length - 1];
			int highNibble = data[length - 2];
			
			// Convert checksum hex digits to integer
			if (lowNibble >= '0' && lowNibble <= '9')
				lowNibble -= '0';
			else if (lowNibble >= 'A' && lowNibble <= 'F')
				lowNibble -= 'A' - 10;
			else if (lowNibble >= 'a' && lowNibble <= 'f')
				lowNibble -= 'a' - 10;

			if (highNibble >= '0' && highNibble <= '9')
				highNibble -= '0';
			else if (highNibble >= 'A' && highNibble <= 'F')
				highNibble -= 'A' - 10;
			else if (highNibble >= 'a' && highNibble <= 'f')
				highNibble -= 'a' - 10;
			
			// For "*4F", high 4 and low 15 give 79. A non-hex digit is used as its raw byte value.
			int expectedChecksum = lowNibble + 16 * highNibble;
			// The XOR covers bytes 1 to length - 4, so '$' and '*' are excluded.
			int computedChecksum = 0;

			// Compute XOR of all bytes between $ and *
			for (short i = 1; i < length - 3; ++i)
				computedChecksum ^= data[i];

			checksumValid = computedChecksum == expectedChecksum;
			return checksumValid;
		}
		checksumValid = false;
		return false;
	}

	/**
	 * Parses a decimal number from within a byte array between two index positions.
	 * Digits left of the decimal point form the integer part, a '-' there makes the
	 * result negative; digits right of it up to endIndex form the fraction.
	 *
	 * @param data The byte array containing the NMEA sentence.
	 * @param startIndex The index to start parsing from.
	 * @param endIndex The index just past the last character of the number (its ',' or '*').
	 * @return The numeric value as a double.
	 */
	public static double parseDecimal(byte[] data, int startIndex, int endIndex) {
		// The table limits input to 8 integer digits and 7 fraction digits, because
		// powers[fracDigits] is also the final divisor.
		int[] powers = new int[]{1, 10, 100, 1000, 10000, 100000, 1000000, 10000000};
		// An empty field, with startIndex equal to endIndex, gives 0.
		int integerPart = 0;
		int fractionalPart = 0;
		int decimalIndex = startIndex;
		int intDigits = 0;
		int fracDigits = 0;
		boolean isNegative = false;

		// Find decimal point
		while (data[decimalIndex] != '.' && decimalIndex < endIndex) 
			decimalIndex++;

		// Parse integer part (left of decimal point)
		for (int i = decimalIndex - 1; i >= startIndex; --i) {
			if (data[i] == '-') {
				isNegative = true;
			} else {
				// Digits are read from right to left, and a '-' anywhere before the point negates
				// the result. For "-12.05" the integer part is 12 and the fraction is 5 over 100,
				// giving -12.05.
				integerPart += (data[i] - '0') * powers[intDigits++];
			}
		}
		
		// Parse fractional part (right of decimal point)
		for (int i = endIndex - 1; i > decimalIndex; --i) 
			fractionalPart += (data[i] - '0') * powers[fracDigits++];

		// With no fraction digits, powers[0] divides by 1, so the integer value stays as it is.
		double result = integerPart + (double) fractionalPart / (double) powers[fracDigits];
		return isNegative ? -result : result;
	}
}
