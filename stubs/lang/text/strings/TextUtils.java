// Stand-in for the UI framework's TextUtils: plain string helpers.
package lang.text.strings;

import java.util.Objects;

public class TextUtils
{
	public static boolean equalsText(String a, String b)
	{
		return Objects.equals(a, b);
	}
	
	public static String substring(String text, int count)
	{
		return text.substring(0, Math.min(count, text.length()));
	}
	
	public static String replaceText(String text, String target, String replacement)
	{
		return text.replace(target, replacement);
	}
}
