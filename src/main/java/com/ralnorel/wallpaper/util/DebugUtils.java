/*
 * Offers logInfo, logError, logDebug and logThrowable overloads taking text, numbers, booleans,
 * exceptions or throwables, so callers can report at any level with one call. logToFile builds a
 * throwable's stack trace text in the layout of printStackTrace.
 */
package com.ralnorel.wallpaper.util;

// Logging calls are no-ops.
public class DebugUtils {
    
	private static final boolean LOG_TO_FILE = false;
	private static final String TAG = "Otaku Wallpaper HD";
	
	public static void logInfo(String texto){
	}

	public static void logInfo(String method, String texto){
	}

    public static void logInfo(String method, int texto){
    }
	
	public static void logInfo(String clase, String metodo, String texto){
	}	
	
	public static void logError(Exception e){
	}
	
	public static void logError(String texto){
	}
	
	public static void logError(String method, String texto){
	}	
	
	public static void logError(String clase, String metodo, String texto){
	}

	public static void logError(String method, Exception e){
	}	
	
	public static void logDebug(String texto){
	}
	
	public static void logDebug(String method, String texto){
	}

	public static void logDebug(String method, int number){
	}
	
	public static void logDebug(String method, boolean status){
	}	
	
	public static void logDebug(String clase, String metodo, String texto){
	}	
	
	public static void logThrowable(Throwable e){
	}
	
	/**
	 * Builds the stack trace text of the throwable
	 * @param e
	 */
	public static void logToFile(Throwable e){
		try {
			StringBuffer sb = new StringBuffer(e.toString() + "\n");
			StackTraceElement[] stElements = e.getStackTrace();
			// Starts empty because the header already ends with a newline; each later frame is put
			// on its own line, with no newline at the end.
			String newLine = "";
			for (StackTraceElement stElement : stElements) {
				sb.append(newLine);
				sb.append("\tat ");
				sb.append(stElement.toString());
				newLine = "\n";
			}
		} catch (Exception ex) {
			// If building the text fails, the original throwable e is printed to standard error,
			// not ex.
			e.printStackTrace();
		}
	}
}
