/*
 * Loads a properties-format message bundle from the jar on the first lookup and returns messages
 * by key, with numbered placeholders such as {0} replaced by arguments. getMessage loads lazily
 * when the shared table is null, and loadBundle picks the most specific resource it finds.
 * loadProperties parses the stream line by line with readLine, isLineContinued and unescape, and
 * fills the static messages table. readLine keeps its carriage-return state in a static field
 * between calls, so a "\r\n" pair ends just one line. Every failed lookup or bad placeholder
 * yields "?unknown?" instead of an exception.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;

/**
 * Class that contains all the language messages.
 *
 */
public final class Localizer {

   /**
    * Maps each unescaped key to its unescaped value. It stays null until a resource stream has
    * been found, and getMessage uses that null as its cue to load.
    */
   private static Hashtable messages;

   private static boolean loadDefaultBundle() {
      return loadBundle(Settings.languageCode);
   }

   private static boolean loadBundle(String languageCode) {
      String localizationFilePathAndNameRaw = "/com/sonyericsson/app/sports2/language/messages.properties";
      InputStream stream = null;
      // Resources are looked up through this class (a system class such as Runtime's finds none
      // on a Java SE runtime), and the paths are absolute from the jar root.
      Class resourceClass = Localizer.class;

      try {
         // Check if a language code has been provided.
         if (null != languageCode && languageCode.length() > 1) {
            // Splits at the last dot into path and extension. For the code "en-GB" the lookups are
            // messages_en_GB.properties, then messages_en.properties, then messages.properties.
            int idx = localizationFilePathAndNameRaw.lastIndexOf('.');
            String localizationFilePathRaw = localizationFilePathAndNameRaw.substring(0, idx);
            String localizationFileExtension = localizationFilePathAndNameRaw.substring(idx);
            // The first try uses the whole code. For example: FI_en.
            String underscoredCode = languageCode.replace('-', '_');
            stream = resourceClass.getResourceAsStream(localizationFilePathRaw + "_" + underscoredCode + localizationFileExtension);

            // If not succeeded, then fall back to the first two letters of the code.
            // For example: FI_en -> FI.
            if (null == stream) {
               stream = resourceClass.getResourceAsStream(localizationFilePathRaw + "_" + underscoredCode.substring(0, 2) + localizationFileExtension);
            }
         }

         // If not succeeded, then fall back to the default messages file.
         if (null == stream) {
            stream = resourceClass.getResourceAsStream(localizationFilePathAndNameRaw);
         }

         // The default file is missing too, so nothing to load.
         if (null == stream) {
            formatArgument("Error when initializing localization support, reason: {0}", new Object[]{"No messages found"});
            return false;
         }

         // The table is created only once a stream exists, so when no resource is found, messages
         // stays null and the next getMessage tries to load again.
         messages = new Hashtable();
         loadProperties(stream);
      }
      catch (Exception e) {
         formatArgument("Error when initializing localization support, reason: {0}", new Object[]{e.getMessage()});
         return false;
      }
      return true;
   }

   public static final String getMessage(String key) {
      return getMessage(key, null);
   }
   
   /** Replace a number marker, e.g. {0}, with an argument after the localized message */
   public static final String getMessage(String key, Object[] arguments) {

      if (messages == null) {
         if (!loadDefaultBundle()) {
            return "?unknown?";
         }
      }

      if (key == null) {
         return "?unknown?";
      }

      // Without arguments the stored text is returned as it is, braces included.
      if (arguments == null) {
         if (messages.get(key) == null) {
            return "?unknown?";
         }
         return (String) messages.get(key);
      }

      String baseText = (String) messages.get(key);
      StringBuffer result = new StringBuffer();

      if (baseText != null) {
         String substring;
         int substringStart = -1;

         // beginClauses is the brace nesting depth; only a brace at depth one starts or ends a
         // placeholder. substringClauseStart is where the literal text not yet copied begins.
         int beginClauses = 0;
         int substringClauseStart = 0;
         int length = baseText.length();
         // Trace for "Lap {0} of {1}" with arguments {"3", "5"}: at each '{' the text before it is
         // copied, and at each '}' the digits are looked up, giving "Lap 3 of 5". For "{a{b}c}"
         // the inner '}' only lowers the depth, and "a{b}c" goes to formatArgument, which gives
         // "?unknown?".
         for (int i = 0; i < length; i++) {
            if (baseText.charAt(i) == '{') {
               beginClauses++;
               if (beginClauses == 1) {
                  substringStart = i;
                  result.append(baseText.substring(substringClauseStart, i));
                  substringClauseStart = i;
               }
            }
            // A '}' with no open brace makes the depth negative, so a later '{' only brings it
            // back to zero and is not treated as a placeholder. "a}b{0}" is therefore returned
            // unchanged.
            if (baseText.charAt(i) == '}') {
               if (beginClauses == 1) {
                  substring = baseText.substring(substringStart + 1, i);
                  result.append(formatArgument(substring, arguments));
                  substringStart = -1;
                  substringClauseStart = i + 1;
               }
               beginClauses--;
            }
         }
         // An unclosed brace takes the rest of the text as the index, so "Total {1" with {"x",
         // "y"} becomes "Total y".
         if (beginClauses > 0) {
            substring = baseText.substring(substringStart + 1);
            result.append(formatArgument(substring, arguments));
         }
         else {
            if (substringClauseStart < length) {
               result.append(baseText.substring(substringClauseStart));
            }
         }
      }
      else {
         return "?unknown?";
      }
      return result.toString();
   }

   /**
    * Loads properties and stores them in the hashtable 'messages'.
    */
   private static synchronized void loadProperties(InputStream inStream) throws IOException {
      InputStreamReader inputReader = new InputStreamReader(inStream);
      final String whiteSpaceChars = " \t\r\n\f";
      final String keyValueSeparators = "=: \t\r\n\f";
      String strLine = "";

      // readLine returns "" for a blank line, which the length check below skips.
      while (null != (strLine = readLine(inputReader))) {
         // No need to continue if string is empty
         if (strLine.length() > 0) {
            int len = strLine.length();
            int keyStart = 0;
            int keyEnd = 0;
            int valueStart = 0;

            // Find start of key
            while (keyStart < len && whiteSpaceChars.indexOf(strLine.charAt(keyStart)) != -1)
               keyStart++;

            char c;
            // Blank lines are ignored
            if (keyStart == len) {
               continue;
            }

            // Comment lines are ignored
            c = strLine.charAt(keyStart);
            if ((c == '#') || (c == '!')) {
               continue;
            }

            // Join lines that end in an unescaped backslash
            while (isLineContinued(strLine)) {
               String nextLine;
               if (null == (nextLine = readLine(inputReader))) {
                  nextLine = "";
               }

               // Advance beyond whitespace on new line
               valueStart = 0;
               while (valueStart < nextLine.length() && whiteSpaceChars.indexOf(nextLine.charAt(valueStart)) != -1)
                  valueStart++;

               // Drops the trailing backslash and adds the next line without its leading
               // whitespace, so "A=one \" followed by "   two" becomes "A=one two". The loop
               // repeats while the joined line still ends in an odd run of backslashes. At end of
               // stream an empty line is joined, which simply removes the backslash.
               StringBuffer buf = new StringBuffer(strLine.substring(0, len - 1));
               buf.append(nextLine.substring(valueStart, nextLine.length()));
               strLine = new String(buf);
               len = strLine.length();
            }

            // Find separation between key and value
            keyEnd = keyStart;
            // A backslash skips the character after it, so an escaped '=', ':' or space stays part
            // of the key.
            while (keyEnd < len) {
               c = strLine.charAt(keyEnd);
               if ((c == '\\')) {
                  keyEnd++;
               }
               else {
                  if (keyValueSeparators.indexOf(c) != -1)
                     break;
               }
               keyEnd++;
            }

            // Skip over whitespace after key and any equals or colon
            valueStart = keyEnd;
            while (valueStart < len) {
               if (whiteSpaceChars.indexOf(strLine.charAt(valueStart)) != -1)
                  valueStart++;
               else
                  break;
            }

            // Consumes just one '=' or ':' after the whitespace, so "KEY = = x" gives the value "=
            // x".
            if (valueStart < len)
               if (keyValueSeparators.indexOf(strLine.charAt(valueStart)) != -1)
                  valueStart++;

            while (valueStart < len) {
               if (whiteSpaceChars.indexOf(strLine.charAt(valueStart)) != -1)
                  valueStart++;
               else
                  break;
            }

            String rawKey = strLine.substring(keyStart, keyEnd);
            // A key that runs to the end of the line gets an empty value.
            String rawValue = (keyEnd < len) ? strLine.substring(valueStart, len) : "";

            String key = unescape(rawKey);
            String value = unescape(rawValue);
            // A key that appears again overwrites the earlier value.
            messages.put(key, value);
         }
      }
   }

   /** Set when the last line read ended with '\r'. */
   private static boolean afterCr;

   /**
    * Returns "" for an empty line inside the stream and null only at end of stream with nothing
    * collected. A lone '\r' or '\n' each end a line.
    */
   private static String readLine(InputStreamReader input) throws IOException {
      StringBuffer sb = new StringBuffer();
      int ch;
      while ((ch = input.read()) != -1) {
         // The '\n' of a "\r\n" line end belongs to the line that the '\r' ended.
         boolean crLf = afterCr && (char) ch == '\n';
         afterCr = (char) ch == '\r';
         if (crLf) {
            continue;
         }
         if ((char) ch == '\r' || (char) ch == '\n') { // End of line
            return sb.toString();
         }
         else {
            sb.append((char) ch);
         }
      }
      if (sb.length() > 0) {
         return sb.toString();
      }
      else {
         return null;
      }
   }

   /**
    * An odd number of trailing backslashes means the last one is not escaped: "a\" continues,
    * while "a\\" ends in a literal backslash.
    */
   private static boolean isLineContinued(String strLine) {
      boolean isContinued = false;
      int count = 0;
      for (int i = strLine.length() - 1; i >= 0; i--) {
         if (strLine.charAt(i) == '\\') {
            count++;
         }
         else {
            break;
         }
      }

      if (count % 2 == 1) {
         isContinued = true;
      }

      return isContinued;
   }

   private static String unescape(String theString) {
      int len = theString.length();
      StringBuffer outBuffer = new StringBuffer(len);

      for (int x = 0; x < len;) {
         char aChar = theString.charAt(x++);
         if (aChar == '\\') {
            aChar = theString.charAt(x++);
            if (aChar == 'u') {
               int value = 0;
               for (int i = 0; i < 4; i++) {
                  aChar = theString.charAt(x++);
                  switch (aChar) {
                     case '0':
                     case '1':
                     case '2':
                     case '3':
                     case '4':
                     case '5':
                     case '6':
                     case '7':
                     case '8':
                     case '9': {
                        value = (value << 4) + aChar - '0';
                        break;
                     }
                     case 'a':
                     case 'b':
                     case 'c':
                     case 'd':
                     case 'e':
                     case 'f': {
                        value = (value << 4) + 10 + aChar - 'a';
                        break;
                     }
                     case 'A':
                     case 'B':
                     case 'C':
                     case 'D':
                     case 'E':
                     case 'F': {
                        value = (value << 4) + 10 + aChar - 'A';
                        break;
                     }
                     default: {
                        // Somethings wrong with the message file. At least give some text to show
                        return "?unknown?";
                     }
                  }
               }
               outBuffer.append((char) value);
            }
            else {
               if (aChar == 't') {
                  aChar = '\t';
               }
               else {
                  if (aChar == 'r') {
                     aChar = '\r';
                  }
                  else {
                     if (aChar == 'n') {
                        aChar = '\n';
                     }
                     else {
                        if (aChar == 'f') {
                           aChar = '\f';
                        }
                     }
                  }
               }
               outBuffer.append(aChar);
            }
         }
         else {
            outBuffer.append(aChar);
         }
      }
      return outBuffer.toString();

   }

   /**
    * Integer.parseInt does not trim, so "{ 0}" gives "?unknown?". An index out of range or a null
    * argument gives the same result.
    */
   private static String formatArgument(String arg, Object[] arguments) {
      try {
         int num = Integer.parseInt(arg);
         if (arguments != null && num >= 0 && num < arguments.length && arguments[num] != null) {
            return arguments[num].toString();
         }
      }
      catch (NumberFormatException e) {
         return "?unknown?";
      }

      return "?unknown?";
   }
}
