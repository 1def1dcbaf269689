// Stand-in for the UI framework's TagList: the list of tags.
package widget.base.component;

import android.content.Context;

public class TagList extends ListBase
{
	public TagList(Context context)
	{
		super(context);
	}
}
