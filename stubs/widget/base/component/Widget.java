// Stand-in for the UI framework's Widget: the base of every component, wrapping one Android View.
package widget.base.component;

import android.view.View;
import android.view.ViewGroup;

public class Widget
{
	public interface ClickListener
	{
		void dispatch();
	}
	
	View view;
	
	Widget(View view)
	{
		this.view = view;
	}
	
	public void setVisible(boolean visible)
	{
		view.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
	
	public void setWidth(int width)
	{
		ViewGroup.LayoutParams params = view.getLayoutParams();
		params.width = width;
		view.setLayoutParams(params);
	}
	
	public void setHeight(int height)
	{
		ViewGroup.LayoutParams params = view.getLayoutParams();
		params.height = height;
		view.setLayoutParams(params);
	}
	
	public void setEnabled(boolean enabled)
	{
		view.setEnabled(enabled);
	}
	
	public void setOnClick(ClickListener listener)
	{
		view.setOnClickListener(v -> listener.dispatch());
	}
}
