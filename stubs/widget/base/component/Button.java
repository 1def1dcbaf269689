// Stand-in for the UI framework's Button: an Android Button.
package widget.base.component;

import android.content.Context;

public class Button extends TextLabel
{
	public Button(Context context)
	{
		super(new android.widget.Button(context));
	}
}
