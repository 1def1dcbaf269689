// Stand-in for the UI framework's JsonUtils: reads JSON objects through org.json.
package widget.base.component;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils
{
	public static JSONObject parseObject(String text)
	{
		try
		{
			return new JSONObject(text);
		}
		catch (JSONException e)
		{
			throw new IllegalArgumentException(e);
		}
	}
	
	public static Object getValue(JSONObject object, String key)
	{
		return object.opt(key);
	}
	
	public static boolean hasKey(JSONObject object, String key)
	{
		return object.has(key);
	}
}
