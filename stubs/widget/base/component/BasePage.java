// Stand-in for the UI framework's BasePage: an Activity that builds on create and wires on each show.
package widget.base.component;

import android.app.Activity;
import android.os.Bundle;

public abstract class BasePage extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		onInit();
		onLoad();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		onShow();
	}
	
	public abstract void onInit();
	
	public abstract void onLoad();
	
	public abstract void onShow();
	
	public void setLayout(ColumnLayout layout)
	{
		setContentView(layout.view);
	}
}
