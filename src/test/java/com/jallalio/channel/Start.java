/*
 * Launches the app's launcher activity under Robolectric and drives it by finding views by type
 * and caption. It also renders everything visible as plain text. Each action (fetch, tapRow,
 * press) ends in settle, which runs the main looper until the loading indicator is hidden and
 * every toast has been recorded. screen then prints those toasts and clears them. The toast list
 * and counter are static and shared by every call, so launch resets them, and one page's steps
 * must run in order on the test thread. run is a manual entry point that takes its steps from
 * system properties.
 */
package com.jallalio.channel;

import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import server.VideoServer;

/**
 * The start, not a test: launches the page in Robolectric and prints its screen after each step.
 * mvn -q test -Dtest=Start [-Did=AV10001] [-Drow=0] [-Dbutton=跳转打开] [-Dapi.host=http://127.0.0.1:1]
 */
@RunWith(RobolectricTestRunner.class)
public class Start
{
	/**
	 * Toast texts that settle has recorded and screen has not printed yet; screen empties this
	 * list.
	 */
	private static final ArrayList<String> toasts = new ArrayList<>();
	/**
	 * ShadowToast's shown count when settle last looked; a larger count means a new toast to
	 * record.
	 */
	private static int toastsSeen;
	
	@Test
	public void run() throws Exception
	{
		// Each step runs only if its property is given, always in the order fetch, row, button.
		// Rows exist only after a fetch, and dialog buttons exist only after a row tap.
		serve();
		Activity page = launch();
		System.out.print("== opened ==\n" + screen(page));
		String id = System.getProperty("id"), row = System.getProperty("row"), button = System.getProperty("button");
		if (id != null)
		{
			fetch(page, id);
			System.out.print("== typed '" + id + "', tapped 点击获取 ==\n" + screen(page));
		}
		if (row != null)
		{
			tapRow(page, Integer.parseInt(row));
			System.out.print("== tapped row " + row + " ==\n" + screen(page));
		}
		if (button != null)
		{
			press(page, button);
			System.out.print("== pressed " + button + " ==\n" + screen(page));
		}
	}
	
	/** Starts the stand-in server and points api.host at it, unless api.host is given. */
	static void serve() throws Exception
	{
		// Port 0 lets the system choose a free port, which is read back from the started server.
		// An api.host that is already set, by a flag or by an earlier call, is kept.
		if (System.getProperty("api.host") == null) System.setProperty("api.host", "http://127.0.0.1:" + VideoServer.start(0).getAddress().getPort());
	}
	
	/** Starts the manifest's launcher activity, as Android would. */
	static Activity launch() throws ClassNotFoundException
	{
		// Starts from zero to match ShadowToast, whose shown toasts Robolectric resets for each
		// test; otherwise new toasts could go unnoticed.
		toasts.clear();
		toastsSeen = 0;
		// The launcher intent is looked up as a home screen would, so this class never names the
		// activity. The lookup gives null, and the next line throws, if the manifest declares no
		// launcher activity.
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.jallalio.channel");
		// setup runs create, start, resume and visible, so the page's create and show hooks have
		// already run when the test gets it.
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
	}
	
	static void fetch(Activity page, String id) throws InterruptedException
	{
		// find walks the content view depth-first. If there is no EditText or no button with this
		// exact caption, it returns null and this line throws.
		find(content(page), EditText.class, null).setText(id);
		find(content(page), Button.class, "点击获取").performClick();
		// Waits for the request's reply, so the caller reads the screen only after the page has
		// updated.
		settle(page);
	}
	
	static void tapRow(Activity page, int row) throws InterruptedException
	{
		// The ScrollView's single child holds the rows in list order, so this index matches the
		// row numbers in the dump. An index past the last row gives null and throws.
		ViewGroup rows = (ViewGroup) find(content(page), ScrollView.class, null).getChildAt(0);
		rows.getChildAt(row).performClick();
		settle(page);
	}
	
	static void press(Activity page, String button) throws InterruptedException
	{
		// Searches the most recently created dialog, so a press is meant to follow the row tap
		// that opened it.
		find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), Button.class, button).performClick();
		settle(page);
	}
	
	/** Runs the main thread until no reply is awaited, noting each toast shown on the way. */
	private static void settle(Activity page) throws InterruptedException
	{
		// Looked up once before the loop. If the page has no ProgressBar, find returns null and
		// the loop condition throws.
		View spinner = find(content(page), ProgressBar.class, null);
		// Loops while the indicator is visible or while a toast has appeared since the last
		// record. A toast shown during the final idle is therefore still captured before
		// returning.
		do
		{
			// Only the latest toast's text can be read, so the text is recorded each time the
			// count has grown since the last pass.
			if (ShadowToast.shownToastCount() > toastsSeen)
			{
				toastsSeen = ShadowToast.shownToastCount();
				toasts.add(ShadowToast.getTextOfLatestToast());
			}
			// The pause gives the background request thread time to post its reply before the main
			// looper runs.
			Thread.sleep(10);
			// idle runs the tasks waiting on the main looper, which is where posted replies update
			// the page and toasts are shown.
			shadowOf(Looper.getMainLooper()).idle();
		}
		while (spinner.getVisibility() == View.VISIBLE || ShadowToast.shownToastCount() > toastsSeen);
	}
	
	/** What the screen shows: texts, input, list rows, then toasts since the last call, an open dialog and a started activity. */
	static String screen(Activity page)
	{
		StringBuilder out = new StringBuilder();
		// true marks the page, so the list's ScrollView is printed as numbered rows.
		texts(page.getWindow().getDecorView(), out, true);
		for (String toast : toasts) out.append("toast: ").append(toast).append('\n');
		// Clearing here means each call shows only the toasts since the previous call.
		toasts.clear();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// A dismissed dialog can still be the latest one, so isShowing decides whether it is
		// printed.
		if (dialog != null && dialog.isShowing())
		{
			out.append("dialog:\n");
			// false makes a ScrollView inside the dialog be walked like any other group instead of
			// being printed as numbered list rows.
			texts(dialog.getWindow().getDecorView(), out, false);
		}
		// getNextStartedActivity takes the intent off Robolectric's queue, so each started
		// activity is printed once.
		Intent started = shadowOf(page).getNextStartedActivity();
		if (started != null) out.append("started: ").append(started.getAction()).append(' ').append(started.getData()).append('\n');
		return out.toString();
	}
	
	private static void texts(View view, StringBuilder out, boolean page)
	{
		// A hidden or gone view is left out together with everything under it, which is how the
		// spinner line disappears.
		if (view.getVisibility() != View.VISIBLE) return;
		// EditText and Button are both TextViews, so they must be checked before the TextView
		// branch. An empty TextView that is not a group prints nothing.
		if (view instanceof EditText) out.append("input: '").append(((EditText) view).getText()).append("' hint: ").append(((EditText) view).getHint()).append('\n');
		else if (view instanceof Button) out.append("button: ").append(((Button) view).getText()).append('\n');
		else if (view instanceof TextView && ((TextView) view).length() > 0) out.append(((TextView) view).getText()).append('\n');
		else if (view instanceof ProgressBar) out.append("spinner\n");
		else if (view instanceof ScrollView && page)
		{
			// Each row gets its index, then whatever its own views print; a row with one label
			// gives a line such as row 2: 户外 (频道).
			ViewGroup rows = (ViewGroup) ((ScrollView) view).getChildAt(0);
			for (int i = 0; i < rows.getChildCount(); ++i)
			{
				out.append("row ").append(i).append(": ");
				texts(rows.getChildAt(i), out, true);
			}
		}
		else if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); ++i) texts(((ViewGroup) view).getChildAt(i), out, page);
	}
	
	private static View content(Activity page)
	{
		// android.R.id.content holds only the page's own layout, so searches do not reach the
		// window decor.
		return page.findViewById(android.R.id.content);
	}
	
	private static <T extends View> T find(View view, Class<T> type, String text)
	{
		// Depth-first; the first match in child order wins. A text must match exactly, and the
		// cast means a text should be given only for TextView types.
		if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) return type.cast(view);
		if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); ++i)
		{
			T found = find(((ViewGroup) view).getChildAt(i), type, text);
			if (found != null) return found;
		}
		return null;
	}
}
