package app.analytics;

import android.text.TextUtils;
import android.util.Log;

import java.util.regex.Pattern;

public class LogUtils {
	
	/**
	 * Characters eligible for masking: digits, latin letters and CJK ideographs.
	 */
	public static final Pattern charPattern = Pattern.compile("[0-9]*[a-z|A-Z]*[\u4E00-\u9FA5]*");

	/**
	 * Mask sensitive data.
	 * A single-character input becomes "*".
	 * Otherwise every second character matching the character pattern is replaced by '*',
	 * e.g. "123456" becomes "1*3*5*". Other characters are kept as they are.
	 * 
	 * @param input input message
	 * @param mask whether to mask the message
	 * @return masked message, or an empty string for empty input
	 */
	public static String maskSensitive(String input, boolean mask) {
		StringBuilder sb = new StringBuilder(512);
		// Null or empty input yields an empty string, never null.
		if (!TextUtils.isEmpty(input)) {
			if (mask) {
				String tmp = input;
				if (!TextUtils.isEmpty(tmp)) {
					int len = tmp.length();
					// A lone character would never reach an even count below, so it is masked
					// outright.
					if (1 == len) {
						tmp = String.valueOf('*');
					} else {
						StringBuilder tmpBuffer = new StringBuilder(len);
						char star = '*';
						char ch;
						// j counts only pattern matches, starting at 1; non-matching characters
						// leave it unchanged, so "a-b-c" becomes "a-*-c".
						for (int i = 0, j = 1; i < len; i++) {
							ch = tmp.charAt(i);
							
							// Only characters matching the pattern are counted; every second one is masked.
							if (charPattern.matcher(String.valueOf(ch)).matches()) {
								if (0 == j % 2) {
									ch = star;
								}
								j++;
							}
							
							tmpBuffer.append(ch);
						}
						
						tmp = tmpBuffer.toString();
					}			
				}

				sb.append(tmp);
			} else {
				sb.append(input);
			}
		}

		return sb.toString();
	}

	/**
	 * log e
	 * 
	 * @param tag log tag
	 * @param msg log message
	 */
	public static void logError(String tag, String msg) {
		// Null or empty messages are dropped without logging; mask false passes the text through
		// unchanged.
		if (!TextUtils.isEmpty(msg)) {
			Log.e(tag, maskSensitive(msg, false));
		}
	}

	/**
	 * log w
	 * 
	 * @param tag log tag
	 * @param msg log message
	 */
	public static void logWarn(String tag, String msg) {
		if (!TextUtils.isEmpty(msg)) {
			Log.w(tag, maskSensitive(msg, false));
		}
	}

	/**
	 * log i
	 * 
	 * @param tag log tag
	 * @param msg log message
	 */
	public static void logInfo(String tag, String msg) {
		if (!TextUtils.isEmpty(msg)) {
			Log.i(tag, maskSensitive(msg, false));
		}
	}
}
