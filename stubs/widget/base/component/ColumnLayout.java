// Stand-in for the UI framework's ColumnLayout: places each child at fractions of its own size.
package widget.base.component;

import java.util.HashMap;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class ColumnLayout extends Widget
{
	private final HashMap<View, double[]> places = new HashMap<>();
	
	public ColumnLayout(Context context)
	{
		super(null);
		view = new FrameLayout(context)
		{
			@Override
			protected void onLayout(boolean changed, int left, int top, int right, int bottom)
			{
				for (int i = 0; i < getChildCount(); ++i)
				{
					View child = getChildAt(i);
					double[] place = place(child);
					int x = (int) (place[0] * (right - left));
					int y = (int) (place[1] * (bottom - top));
					child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
				}
			}
		};
	}
	
	private double[] place(View child)
	{
		return places.computeIfAbsent(child, c -> new double[2]);
	}
	
	public void addComponent(Widget widget)
	{
		((FrameLayout) view).addView(widget.view);
	}
	
	public void setLeftPercent(Widget widget, double fraction)
	{
		place(widget.view)[0] = fraction;
		view.requestLayout();
	}
	
	public void setTopPercent(Widget widget, double fraction)
	{
		place(widget.view)[1] = fraction;
		view.requestLayout();
	}
}
