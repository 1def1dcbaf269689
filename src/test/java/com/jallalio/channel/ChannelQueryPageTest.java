package com.jallalio.channel;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;

@RunWith(RobolectricTestRunner.class)
public class ChannelQueryPageTest
{
	private static void assertShows(String screen, String... parts)
	{
		for (String part : parts) assertTrue(screen, screen.contains(part));
	}
	
	@Test
	public void opensWithItsInitialTexts() throws Exception
	{
		String screen = Start.screen(Start.launch());
		assertShows(screen, "请填入视频AV或BV号\ninput: '' hint: 请填入AV或BV号 例如:BVbaKa1K4td AV114514\n", "button: 点击获取\n说明:\n", "无频道，请先获取\n");
		assertFalse(screen, screen.contains("spinner"));
	}
	
	@Test
	public void rejectsEmptyAndUnprefixedInput() throws Exception
	{
		Activity page = Start.launch();
		Start.fetch(page, "");
		assertShows(Start.screen(page), "toast: 请输入正确的BV或AV号!");
		Start.fetch(page, "12345");
		assertShows(Start.screen(page), "toast: 请输入正确的AV/BV号!");
	}
}
