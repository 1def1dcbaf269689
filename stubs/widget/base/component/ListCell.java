// Stand-in for the UI framework's ListCell: one list row, built by onInit into its Panel.
package widget.base.component;

import android.content.Context;

public abstract class ListCell extends Widget
{
	protected Context context;
	
	public ListCell(Context context)
	{
		super(null);
		this.context = context;
		onInit();
	}
	
	public abstract void onInit();
	
	public void setLayout(Panel panel)
	{
		view = panel.view;
	}
}
