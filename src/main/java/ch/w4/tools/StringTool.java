package ch.w4.tools;

import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.CharacterStyle;

public class StringTool {

    /**
     * The index value when an element is not found in a list or array: {@code -1}.
     * It can be used in comparisons with values returned by
     * various method from {@link java.util.List}.
     */
    public static int INDEX_NOT_FOUND = -1;

	private StringTool() {}

	/**
	 * Check if a string starts with a given string
	 * @param string_to_be_checked
	 * @param string_prefix
	 * @return
	 */
	public static boolean startsWith(String string_to_be_checked, String string_prefix) {
		// A null argument throws NullPointerException.
		return string_to_be_checked.startsWith(string_prefix);
	}

	/**
	 * Check if a string ends with a given string
	 * @param string_to_be_checked
	 * @param string_postfix
	 * @return
	 */
	public static boolean endsWith(String string_to_be_checked, String string_postfix) {
		return string_to_be_checked.endsWith(string_postfix);
	}
	
    /**
     * Returns a spanned markup text from a given string that resembles html.
     * @param string_html
     * @return
     */
    @SuppressWarnings("deprecation")
    public static String html(String string_html) {
        // Newlines become <br /> because fromHtml treats raw newlines as whitespace. toString()
        // then drops all styling.
        String tmp = string_html.replace("\n", "<br />");
        Spanned html_text = Html.fromHtml(tmp.trim());
        return html_text.toString();
    }
    
    /**
     * Strip possible HTML markup from a given string and returns a plain text string
     * @param fromString
     * @return
     */
    public static String stripHtml(String fromString) {
    	return Html.fromHtml(fromString).toString();
    }
    
    /**
     * Returns a part of a string between two characters/patterns
     * 
     * @param string
     * @param start
     * @param end
     * @return a substring of string between start and end
     */
    public static String piece(String string, char start, char end) {
    	// Uses the first occurrence of each char: ("a[b]c", '[', ']') gives "b". A missing start
    	// begins at index 0. A missing or earlier end throws StringIndexOutOfBoundsException.
    	int i_start = string.indexOf(start);
    	int i_end = string.indexOf(end);
    	return string.substring((i_start + 1), i_end);
    }

    /**
     * Returns a part of a string from once character/pattern to end
     * 
     * @param string
     * @param start
     * @return a substring of string starting with start
     */
    public static String piece(String string, char start) {
    	int i_start = string.indexOf(start);
    	// If start is absent, the whole string is returned.
    	return string.substring((i_start + 1));
    }  
    
    /**
     * Replace all occurances of a substring with a given replacement string
     * @param p_String source string
     * @param p_Pattern pattern
     * @param p_Replacement replacement string
     * @return
     */
    public static String replace(String p_String, String p_Pattern, String p_Replacement) {
        // The pattern is a regex and the replacement treats '$' and '\' specially, so "." matches
        // any character.
        return p_String.replaceAll(p_Pattern, p_Replacement);
    }
    
    /**
     * Replace the last occurance of a substring with a given replacement string
     * @param yourString source string
     * @param oldString substring to be replaced
     * @param newString replacement string
     * @return
     */    
    public static String replaceLast(String yourString, String oldString, String newString)
    {

        StringBuilder sb = new StringBuilder(yourString);

        // replaceLast("a.b.c", ".", "-") gives "a.b-c". If oldString is absent, lastIndexOf is -1
        // and the call throws StringIndexOutOfBoundsException.
        sb.replace(yourString.lastIndexOf(oldString),
                yourString.lastIndexOf(oldString) + oldString.length(), newString);


        return sb.toString();
    }    
    
	/**
	 * Returns a SpannableStringBuilder of a given string. A set of Spans
	 * inbetween two token is defined by the parameter. Both token are removed
	 * from the result string.
	 * 
	 * @param text input text
	 * @param token two tokens for inidicating CharacterStyle position
	 * @param styles one or more styles to be applied
	 * @return a character formatted spannableStringBuilder
	 */
	public static SpannableStringBuilder setSpanBetweenTokens(String text, String token, CharacterStyle... styles) {
		// Start and end refer to the points where the Span will apply
		int tokenLen = token.length();
		// Only the first token pair is handled. For "a*b*c" with token "*", start is 2 and end is
		// 3.
		int start = text.indexOf(token) + tokenLen;
		int end = text.indexOf(token, start);
 
		// Copy the string to a SpannableStringBuilder so that we can
		// use SpannableStringBuilder.setSpan().
		SpannableStringBuilder ssb = new SpannableStringBuilder(text);
 
		if (start <= -1 || end <= -1)
			// Denotes unbalanced tokens
			return ssb;
 
		// Cycle through all the given styles
		for (CharacterStyle style : styles)
			// Assign the styles to the defined text
			ssb.setSpan(style, start, end, 0);
 
		// Remove the tokens before returning the result
		ssb.delete(end, end + tokenLen);
		// The closing token is deleted first so that start stays valid. The span then shifts, and
		// "a*b*c" ends as "abc" with "b" styled.
		ssb.delete(start - tokenLen, start);
 
		return ssb;
	}
	
	/**
	 * Null or empty str is returned unchanged. A null stripChars strips leading whitespace, and an
	 * empty one strips nothing. Otherwise each character is a set member: ("xxyabc", "xy") gives
	 * "abc".
	 */
	public static String stripStart(String str, String stripChars) {
        int strLen;
        if (str == null || (strLen = str.length()) == 0) {
            return str;
        }
        int start = 0;
        if (stripChars == null) {
            while ((start != strLen) && Character.isWhitespace(str.charAt(start))) {
                start++;
            }
        } else if (stripChars.isEmpty()) {
            return str;
        } else {
            while ((start != strLen) && (stripChars.indexOf(str.charAt(start)) != INDEX_NOT_FOUND)) {
                start++;
            }
        }
        return str.substring(start);
    }	
	
}
