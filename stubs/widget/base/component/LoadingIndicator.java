// Stand-in for the UI framework's LoadingIndicator: an indeterminate ProgressBar.
package widget.base.component;

import android.content.Context;
import android.widget.ProgressBar;

public class LoadingIndicator extends Widget
{
	public LoadingIndicator(Context context)
	{
		super(new ProgressBar(context));
	}
}
