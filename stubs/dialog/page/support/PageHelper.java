// Stand-in for the UI framework's PageHelper: remembers the page that dialogs show on.
package dialog.page.support;

import widget.base.component.BasePage;

public class PageHelper
{
	static BasePage page;
	
	public static void bindPage(BasePage page)
	{
		PageHelper.page = page;
	}
}
