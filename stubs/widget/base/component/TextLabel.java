// Stand-in for the UI framework's TextLabel: a TextView.
package widget.base.component;

import android.content.Context;
import android.widget.TextView;

public class TextLabel extends Widget
{
	public TextLabel(Context context)
	{
		this(new TextView(context));
	}
	
	TextLabel(TextView view)
	{
		super(view);
	}
	
	public void setText(String text)
	{
		((TextView) view).setText(text);
	}
	
	public void setTextSize(int size)
	{
		((TextView) view).setTextSize(size);
	}
	
	public void setTextColor(int color)
	{
		((TextView) view).setTextColor(color);
	}
	
	public void setGravity(int gravity)
	{
		((TextView) view).setGravity(gravity);
	}
}
