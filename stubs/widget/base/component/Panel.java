// Stand-in for the UI framework's Panel: a vertical LinearLayout.
package widget.base.component;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

public class Panel extends Widget
{
	public Panel(Context context)
	{
		super(new LinearLayout(context));
		((LinearLayout) view).setOrientation(LinearLayout.VERTICAL);
	}
	
	public void addComponent(Widget widget)
	{
		((LinearLayout) view).addView(widget.view);
	}
	
	public void setGravity(int gravity)
	{
		((LinearLayout) view).setGravity(gravity);
	}
	
	public void setCentered(boolean centered)
	{
		((LinearLayout) view).setHorizontalGravity(centered ? Gravity.CENTER_HORIZONTAL : Gravity.START);
	}
}
