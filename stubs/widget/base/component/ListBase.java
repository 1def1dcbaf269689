// Stand-in for the UI framework's ListBase: a scrolling column of rows, each bound by the page.
package widget.base.component;

import java.util.ArrayList;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class ListBase extends Widget
{
	public interface BindListener
	{
		ListCell dispatch(int position, ListCell cell);
	}
	
	public interface TagClickListener
	{
		void dispatch(Widget cell, int position);
	}
	
	private final ArrayList<ListCell> cells = new ArrayList<>();
	private final LinearLayout rows;
	private BindListener onBind;
	private TagClickListener onTagClick;
	
	public ListBase(Context context)
	{
		super(new ScrollView(context));
		rows = new LinearLayout(context);
		rows.setOrientation(LinearLayout.VERTICAL);
		((ScrollView) view).addView(rows);
	}
	
	public void setOnBind(BindListener listener)
	{
		onBind = listener;
	}
	
	public void setOnTagClick(TagClickListener listener)
	{
		onTagClick = listener;
	}
	
	public void setItemCount(int count)
	{
		rows.removeAllViews();
		for (int i = 0; i < count; ++i)
		{
			ListCell cell = onBind.dispatch(i, i < cells.size() ? cells.get(i) : null);
			if (i < cells.size()) cells.set(i, cell);
			else cells.add(cell);
			final int position = i;
			cell.view.setOnClickListener(v -> onTagClick.dispatch(cell, position));
			rows.addView(cell.view);
		}
	}
}
