/*
 * Drives the launched page through Start's helpers and checks the text dump that Start.screen
 * returns after each step. The helpers type an id, tap a list row or press a dialog button. Each
 * test begins with serve, so requests go to the local video server unless api.host was already
 * set. Tests that change api.host put the saved value back in finally, so later tests reach the
 * same server. A dump lists only the toasts shown since the previous screen call, so each
 * assertion sees just the latest step's toasts.
 */
package com.jallalio.channel;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;

import com.sun.net.httpserver.HttpServer;

@RunWith(RobolectricTestRunner.class)
public class ChannelQueryPageTest
{
	/**
	 * Dump lines expected for the first video, which is reached both as AV10001 and as
	 * BV1Qx4y1T7aK. Each line holds the row index and then the row's text. Rows with the (频道)
	 * suffix are the ones the detail dialog later reports as channels.
	 */
	private static final String ROWS = "row 0: 运动 (频道)\nrow 1: 跑步\nrow 2: 户外 (频道)\nrow 3: 清晨\n";
	/**
	 * The three rows expected for the second video, reached both as av113000000020002 and as
	 * BV1Lm4y1Z7BV.
	 */
	private static final String NOODLE_ROWS = "row 0: 美食 (频道)\nrow 1: 面食\nrow 2: 厨房 (频道)\n";
	
	@Before
	public void serve() throws Exception
	{
		// After the first test api.host is already set, so later calls change nothing and the same
		// server keeps answering.
		Start.serve();
	}
	
	private static void assertShows(String screen, String... parts)
	{
		// Passes the whole dump as the failure message, so a failing part can be compared with
		// what the page actually showed.
		for (String part : parts) assertTrue(screen, screen.contains(part));
	}
	
	@Test
	public void opensWithItsInitialTexts() throws Exception
	{
		String screen = Start.screen(Start.launch());
		// Before any fetch, the input is empty and shows only its hint, and the list area shows
		// its placeholder text instead of rows.
		assertShows(screen, "请填入视频AV或BV号\ninput: '' hint: 请填入AV或BV号 例如:BVbaKa1K4td AV114514\n", "button: 点击获取\n说明:\n", "无频道，请先获取\n");
		// No spinner line means the loading indicator starts hidden, because Start.texts skips
		// views that are not visible.
		assertFalse(screen, screen.contains("spinner"));
	}
	
	@Test
	public void rejectsEmptyAndUnprefixedInput() throws Exception
	{
		Activity page = Start.launch();
		Start.fetch(page, "AV10001");
		// The successful fetch fills the list, and this screen call drains its toasts. The checks
		// below then see only the rejection toast and can show that the earlier rows were cleared.
		Start.screen(page);
		Start.fetch(page, "");
		String screen = Start.screen(page);
		assertShows(screen, "toast: 请输入正确的BV或AV号!");
		assertFalse(screen, screen.contains("row 0"));
		// Digits without an AV or BV prefix are expected to give a different message from empty
		// input.
		Start.fetch(page, "12345");
		assertShows(Start.screen(page), "toast: 请输入正确的AV/BV号!");
	}
	
	@Test
	public void listsTheTagsOfAnAvId() throws Exception
	{
		Activity page = Start.launch();
		Start.fetch(page, "AV10001");
		// One fetch is expected to toast twice, first the loading notice and then success; settle
		// records both before it returns.
		assertShows(Start.screen(page), ROWS, "toast: 获取中...\ntoast: 获取成功\n");
		// Checks that a lower-case av prefix is accepted and that the number can be larger than an
		// int allows: 113000000020002 is more than 2147483647.
		Start.fetch(page, "av113000000020002");
		String screen = Start.screen(page);
		assertShows(screen, NOODLE_ROWS);
		// The new list has three rows, so a row 3 could only be left over from the four-row list.
		assertFalse(screen, screen.contains("row 3"));
	}
	
	@Test
	public void listsTheSameTagsForItsBvId() throws Exception
	{
		Activity page = Start.launch();
		Start.fetch(page, "BV1Qx4y1T7aK");
		assertShows(Start.screen(page), ROWS);
		// The same id with a lower-case bv prefix must resolve to the same video.
		Start.fetch(page, "bv1Qx4y1T7aK");
		assertShows(Start.screen(page), ROWS);
		Start.fetch(page, "BV1Lm4y1Z7BV");
		assertShows(Start.screen(page), NOODLE_ROWS);
	}
	
	@Test
	public void reportsUnknownIds() throws Exception
	{
		Activity page = Start.launch();
		Start.fetch(page, "BV1Zz9z9z9zz");
		// An unknown id is expected to give both a message on the page and a toast, each worded
		// for BV or for AV.
		assertShows(Start.screen(page), "BV号无效，请检查\n", "toast: 无效的BV号!");
		Start.fetch(page, "AV99999");
		assertShows(Start.screen(page), "AV号无效，请检查\n", "toast: 无效的AV号!");
		// Port 0 lets the system pick a free port. This server answers every path with code -404,
		// where VideoServer answers an unknown BV id with -400, so the page must still report an
		// invalid BV id.
		HttpServer notFound = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		notFound.createContext("/", exchange ->
		{
			// A response length of 0 makes HttpServer use chunked transfer, so the body can be
			// written without giving its size first.
			exchange.sendResponseHeaders(200, 0);
			exchange.getResponseBody().write("{\"code\":-404,\"message\":\"啥都木有\"}".getBytes(StandardCharsets.UTF_8));
			exchange.close();
		});
		notFound.start();
		// Read after serve has run, so finally restores the address of the running video server.
		String host = System.getProperty("api.host");
		System.setProperty("api.host", "http://127.0.0.1:" + notFound.getAddress().getPort());
		try
		{
			Start.fetch(page, "BV1Zz9z9z9zz");
			assertShows(Start.screen(page), "BV号无效，请检查\n", "toast: 无效的BV号!");
		}
		finally
		{
			System.setProperty("api.host", host);
			notFound.stop(0);
		}
	}
	
	@Test
	public void reportsANetworkFailure() throws Exception
	{
		String host = System.getProperty("api.host");
		// Binding port 0 takes a free port, and closing the socket releases it. That leaves an
		// address where nothing listens, so the connection is expected to fail.
		try (ServerSocket socket = new ServerSocket(0))
		{
			System.setProperty("api.host", "http://127.0.0.1:" + socket.getLocalPort());
		}
		try
		{
			Activity page = Start.launch();
			// Both kinds of id are tried on the same page. After each, the network toast must
			// appear and the spinner must be hidden again.
			for (String id : new String[] {"AV10001", "BV1Qx4y1T7aK"})
			{
				Start.fetch(page, id);
				String screen = Start.screen(page);
				assertShows(screen, "toast: 网络错误，请检查连接");
				assertFalse(screen, screen.contains("spinner"));
			}
		}
		finally
		{
			System.setProperty("api.host", host);
		}
	}
	
	@Test
	public void showsATagsDetails() throws Exception
	{
		Activity page = Start.launch();
		Start.fetch(page, "AV10001");
		// Row 2 is a channel row: its dialog is expected to show the channel type, a channel uri
		// and both buttons.
		Start.tapRow(page, 2);
		assertShows(Start.screen(page), "dialog:\n户外 (频道)\n名称:户外\n类型:频道\nID:503\nuri链接:bilibili://pegasus/channel/v2/503\nbutton: 关闭\nbutton: 跳转打开\n");
		Start.press(page, "关闭");
		// Row 3 is a plain tag, so the dialog is expected to show the tag type and a tag-style
		// uri.
		Start.tapRow(page, 3);
		assertShows(Start.screen(page), "dialog:\n清晨\n名称:清晨\n类型:标签\nID:504\nuri链接:bilibili://tag/504\n");
	}
	
	@Test
	public void opensOnlyChannels() throws Exception
	{
		Activity page = Start.launch();
		Start.fetch(page, "AV10001");
		Start.tapRow(page, 0);
		Start.press(page, "跳转打开");
		// For a channel, the button is expected to toast, leave the dialog open and start a VIEW
		// intent for the channel uri.
		assertShows(Start.screen(page), "toast: 已跳转，请确保你已经安装哔哩哔哩\ndialog:\n", "started: android.intent.action.VIEW bilibili://pegasus/channel/v2/501\n");
		Start.press(page, "关闭");
		// Start.screen prints a dialog only while it is showing, so this checks that 关闭 dismissed
		// it.
		assertFalse(Start.screen(page).contains("dialog:"));
		Start.tapRow(page, 1);
		Start.press(page, "跳转打开");
		String screen = Start.screen(page);
		assertShows(screen, "toast: 标签不支持跳转!");
		// For a tag, the button is expected only to toast: the dialog closes and no activity is
		// started.
		assertFalse(screen, screen.contains("dialog:") || screen.contains("started:"));
	}
}
