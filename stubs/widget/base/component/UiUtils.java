// Stand-in for the UI framework's UiUtils: toasts, opening a uri and the page's look.
package widget.base.component;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.widget.Toast;

public class UiUtils
{
	public static void showToast(Context context, String text, boolean longTime)
	{
		Toast.makeText(context, text, longTime ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}
	
	public static void openUrl(Context context, String uri)
	{
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
	}
	
	public static void applyTheme(BasePage page, int mode)
	{
		if (mode == 1) page.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
	}
}
