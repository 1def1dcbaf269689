// Stand-in for the UI framework's ArrayUtils: reads JSON arrays through org.json.
package widget.base.component;

import org.json.JSONArray;

public class ArrayUtils
{
	public static int length(JSONArray array)
	{
		return array.length();
	}
	
	public static Object getAt(JSONArray array, int index)
	{
		return array.opt(index);
	}
}
