// Stand-in for the UI framework's TextField: an EditText.
package widget.base.component;

import android.content.Context;
import android.widget.EditText;

public class TextField extends TextLabel
{
	public TextField(Context context)
	{
		super(new EditText(context));
	}
	
	public String getText()
	{
		return ((EditText) view).getText().toString();
	}
	
	public void setHint(String hint)
	{
		((EditText) view).setHint(hint);
	}
	
	public void setInputType(int type)
	{
		((EditText) view).setInputType(type);
	}
	
	public void setSingleLine(boolean singleLine)
	{
		((EditText) view).setSingleLine(singleLine);
	}
}
