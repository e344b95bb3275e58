/*
 * Looks up the app's resources by name through getIdentifier in the app's own package, and reads
 * strings, dimensions and the screen size class. A name with no match yields id 0, which the
 * existence checks turn into false and the name-based getters turn into a fallback.
 */
package ch.w4.tools;

import android.content.Context;
import android.content.res.Configuration;

public class ResTool {
	
	// Make sure we can only use the static way of the class
	private ResTool() {}
	
	public static String resourceString(Context p_Context, String p_String) {
		try {
			// An unknown name yields id 0, which getString rejects with
			// Resources.NotFoundException. The catch branch then gives the name itself.
			return resourceString(p_Context, stringIdByName(p_Context, p_String));
		} catch (Exception e) {
			return p_String;
		}
	}	

	public static String resourceString(Context p_Context, int p_Resource_id) {
		// The context is passed as a format argument; a string without a format specifier comes
		// back unchanged.
		return p_Context.getString(p_Resource_id, p_Context);
	}

	public static String resourceDrawable(Context p_Context, String p_String) {
		try {
			// With no matching drawable the id is 0, getString throws, and null is returned.
			return resourceString(p_Context, drawableIdByName(p_Context, p_String));
		} catch (Exception e) {
			return null;
		}
	}
	
	public static String resourceDrawable(Context p_Context, int p_Resource_id) {
		return p_Context.getString(p_Resource_id, p_Context);
	}
	
	public static int stringIdByName(Context p_Context, String p_String) {
	    return p_Context.getResources().getIdentifier(p_String, "string", p_Context.getPackageName());
	}
	
	public static int drawableIdByName(Context p_Context, String p_String) {
	    return p_Context.getResources().getIdentifier(p_String, "drawable", p_Context.getPackageName());
	}	
	
	public static boolean drawableExists(Context p_Context, String p_String) {
		return resExists(p_Context, "drawable", p_String);
	}
	
	public static boolean layoutExists(Context p_Context, String p_String) {
		return resExists(p_Context, "layout", p_String);
	}
	
	public static boolean stringExists(Context p_Context, String p_String) {
		return resExists(p_Context, "string", p_String);
	}	
	
	public static boolean resExists(Context p_Context, String p_Type, String p_String) {
	    // getIdentifier gives 0 when no resource of this type and name exists.
	    return p_Context.getResources().getIdentifier(p_String, p_Type, p_Context.getPackageName()) != 0;
	}
	
	public static boolean isOnLargeScreen(Context p_Context) {
		// Masking keeps only the size bits, so an extra-large screen does not equal LARGE and
		// gives false.
		return (p_Context.getResources().getConfiguration().screenLayout &
		        Configuration.SCREENLAYOUT_SIZE_MASK) ==
		        Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
	
	public static int dimenToInt(Context p_Context, int p_IdDimen) {
		return p_Context.getResources().getDimensionPixelSize(p_IdDimen);
	}
	
	
}
