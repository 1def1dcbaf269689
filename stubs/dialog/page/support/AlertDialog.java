// Stand-in for the UI framework's AlertDialog: an android.app.AlertDialog on the bound page.
package dialog.page.support;

import android.content.DialogInterface;

public class AlertDialog
{
	public interface PositiveListener
	{
		boolean dispatch();
	}
	
	public interface NegativeListener
	{
		boolean dispatch();
	}
	
	private String title;
	private String message;
	private String positiveText;
	private String negativeText;
	private PositiveListener onPositive;
	private NegativeListener onNegative;
	
	public void setTitle(String title)
	{
		this.title = title;
	}
	
	public void setMessage(String message)
	{
		this.message = message;
	}
	
	public void setPositiveText(String text)
	{
		positiveText = text;
	}
	
	public void setNegativeText(String text)
	{
		negativeText = text;
	}
	
	public void setOnPositive(PositiveListener listener)
	{
		onPositive = listener;
	}
	
	public void setOnNegative(NegativeListener listener)
	{
		onNegative = listener;
	}
	
	public void show()
	{
		android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(PageHelper.page).setTitle(title).setMessage(message)
			.setPositiveButton(positiveText, null).setNegativeButton(negativeText, null).show();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v ->
		{
			if (!onPositive.dispatch()) dialog.dismiss();
		});
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(v ->
		{
			if (!onNegative.dispatch()) dialog.dismiss();
		});
	}
}
