/*
 * Static text helpers: splitting on a separator char, extracting text between two markers,
 * wrapping text to a pixel width with a Font, and measuring the widest string. The list-building
 * methods collect into a Vector and then copy into a String array.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;

public final class StringUtils {
    /**
     * Adjacent or trailing separators give empty tokens, and empty input gives one empty string.
     * Example: "a,,b" gives "a", "", "b".
     */
    public static String[] splitString(String input, char separator) {
        Vector tokens = new Vector(15);
        short start = 0;

        short end;
        for(end = 0; end < input.length(); ++end) {
            if (input.charAt(end) == separator) {
                tokens.addElement(input.substring(start, end));
                start = (short)(end + 1);
            }
        }

        tokens.addElement(input.substring(start, end));
        String[] result = new String[tokens.size()];

        for(short i = 0; i < result.length; ++i) {
            result[i] = (String)tokens.elementAt(i);
        }

        return result;
    }

    /**
     * Returns null for any null argument, a missing start marker, or any exception. A missing end
     * marker takes the rest of the input. Example: "<a> x </a>" with "<a>" and "</a>" gives "x".
     */
    public static String extractBetween(String input, String startToken, String endToken) {
        try {
            if (input == null) {
                return null;
            }

            if (startToken == null) {
                return null;
            }

            if (endToken == null) {
                return null;
            }

            int startIndex = input.indexOf(startToken);
            if (startIndex == -1) {
                return null;
            }

            startIndex += startToken.length();
            int endIndex = input.indexOf(endToken, startIndex);

            String extracted;
            if (endIndex == -1) {
                extracted = input.substring(startIndex);
            } else {
                extracted = input.substring(startIndex, endIndex);
            }

            return extracted.trim();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A line closes once its measured width reaches maxWidth. With forceBreakAt set, the cut moves
     * back to the last break char on the line. Example: "ab cd" with ' ' overflowing at 'd'
     * rewinds i from 4 to 1 and keeps "ab"; the space then starts the next line and is skipped,
     * giving "cd".
     */
    public static String[] wrapText(String input, Font font, int maxWidth, Character forceBreakAt) {
        if (input == null) {
            return null;
        }

        if (font == null) {
            return null;
        }

        char breakChar = '\n';
        if (forceBreakAt != null) {
            breakChar = forceBreakAt;
        }

        char[] chars = input.toCharArray();
        Vector lines = new Vector();

        for(int i = 0; i < chars.length; ++i) {
            StringBuffer line = new StringBuffer();

            while(i < chars.length) {
                // A break char at the start of a line is dropped. When forceBreakAt is null, a
                // '\n' in mid-line is kept as an ordinary char.
                if (line.length() == 0 && chars[i] == breakChar) {
                    break;
                }

                line.append(chars[i]);
                // A first character wider than maxWidth stays alone on its line.
                if (line.length() > 1 && font.stringWidth(line.toString()) >= maxWidth) {
                    if (forceBreakAt == null) {
                        line = line.deleteCharAt(line.length() - 1);
                        // Steps back one: the loop's ++i then lands back on the dropped character,
                        // so it starts the next line.
                        i -= 1;
                        break;
                    }

                    int breakPos;
                    for(breakPos = line.length() - 1; breakPos >= 0 && line.charAt(breakPos) != breakChar; --breakPos) {
                    }

                    // With no break char, or one only at position 0, the cut falls back to the
                    // last character, as in the null case.
                    if (breakPos <= 0) {
                        line = line.deleteCharAt(line.length() - 1);
                        i -= 1;
                        break;
                    }

                    i -= line.length() - breakPos;
                    line.setLength(breakPos);
                    break;
                }

                ++i;
            }

            // Empty lines are not added, so runs of break chars never produce blank entries.
            if (line.length() > 0) {
                lines.addElement(new String(line));
            }
        }

        String[] wrapped = new String[lines.size()];

        for(int i = 0; i < wrapped.length; ++i) {
            wrapped[i] = (String)lines.elementAt(i);
        }

        return wrapped;
    }

    /**
     * Null entries are skipped, and an empty array gives 0.
     */
    public static int maxStringWidth(String[] strings, Font font) {
        int maxWidth = 0;

        for(int i = 0; i < strings.length; ++i) {
            if (strings[i] != null) {
                int width = font.stringWidth(strings[i]);
                if (width > maxWidth) {
                    maxWidth = width;
                }
            }
        }

        return maxWidth;
    }
}
