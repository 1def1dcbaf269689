/*
 * Looks up the tags attached to a video from a typed AV or BV id and lists them, marking which
 * ones are channels. onInit builds and places the widgets, and onShow wires the button, the list
 * and both HTTP requests to private handlers, so it must run before any query is made. A BV id
 * goes first to bilibili's view API, and the aid it returns is fed to avRequest. An AV id goes
 * straight to avRequest. onAvResponse fills pendingTags, points displayTags at it and keeps the
 * raw reply in videoInfo, which tag clicks later read back by list position.
 */
package com.jallalio.channel;

import java.nio.charset.Charset;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import android.graphics.Color;
import android.text.InputType;
import android.view.Gravity;
import android.view.ViewGroup;

import lang.text.strings.TextUtils;

import dialog.page.support.AlertDialog;
import dialog.page.support.PageHelper;

import widget.base.component.ArrayUtils;
import widget.base.component.BasePage;
import widget.base.component.Button;
import widget.base.component.ColumnLayout;
import widget.base.component.HttpRequest;
import widget.base.component.ListBase;
import widget.base.component.ListCell;
import widget.base.component.LoadingIndicator;
import widget.base.component.JsonUtils;
import widget.base.component.Panel;
import widget.base.component.TagList;
import widget.base.component.TextField;
import widget.base.component.TextLabel;
import widget.base.component.UiUtils;
import widget.base.component.Widget;

import list.util.ListUtils;

public class ChannelQueryPage extends BasePage
{
	public ColumnLayout mainLayout;
	public TextLabel titleLabel;
	public TextField idInput;
	public TextLabel tagLabel;
	public Button fetchButton;
	public TextLabel descLabel;
	
	public Panel listContainer;
	public TagList tagListView;
	
	public TextLabel statusLabel;
	public LoadingIndicator loadingIndicator;
	
	/**
	 * bvRequest only resolves a BV id to its numeric aid; avRequest fetches the tag data, either
	 * from a typed AV id or from that resolved aid.
	 */
	public HttpRequest bvRequest = new HttpRequest();
	public HttpRequest avRequest = new HttpRequest();
	
	/**
	 * After the first successful reply, displayTags and pendingTags refer to one and the same
	 * list, so clearing pendingTags also empties what the list shows.
	 */
	public ArrayList<String> displayTags = new ArrayList<>();
	public ArrayList<String> pendingTags = new ArrayList<>();
	
	public AlertDialog tagDialog = new AlertDialog();
	
	public boolean isAvInput = false;
	public String currentInput = "";
	
	/**
	 * Holds the last avRequest reply, even an error one. onTagClicked looks tags up in its
	 * v2_app_api.tag array by list position, so that array's order must match the order used to
	 * build displayTags.
	 */
	public JSONObject videoInfo = new JSONObject();
	
	public int themeColor = R.style.Blue;
	
	@Override
	public void onInit()
	{
		setLayout(mainLayout = new ColumnLayout(this));
		
		titleLabel = new TextLabel(this);
		idInput = new TextField(this);
		tagLabel = new TextLabel(this);
		fetchButton = new Button(this);
		descLabel = new TextLabel(this);
		
		listContainer = new Panel(this);
		tagListView = new TagList(this);
		
		statusLabel = new TextLabel(this);
		loadingIndicator = new LoadingIndicator(this);
		
		mainLayout.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		mainLayout.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		
		mainLayout.addComponent(titleLabel);
		mainLayout.setLeftPercent(titleLabel, 0d);
		mainLayout.setTopPercent(titleLabel, -0.0005);
		titleLabel.setText("请填入视频AV或BV号");
		titleLabel.setTextSize(20);
		titleLabel.setTextColor(Color.BLACK);
		
		mainLayout.addComponent(idInput);
		mainLayout.setLeftPercent(idInput, 0d);
		mainLayout.setTopPercent(idInput, 0.033);
		idInput.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		idInput.setHint("请填入AV或BV号 例如:BVbaKa1K4td AV114514");
		idInput.setText("");
		idInput.setInputType(InputType.TYPE_CLASS_TEXT);
		idInput.setSingleLine(true);
		
		mainLayout.addComponent(tagLabel);
		mainLayout.setLeftPercent(tagLabel, 0d);
		mainLayout.setTopPercent(tagLabel, 0.1662);
		tagLabel.setText("视频添加的标签:");
		tagLabel.setTextSize(20);
		
		mainLayout.addComponent(fetchButton);
		mainLayout.setLeftPercent(fetchButton, 0d);
		mainLayout.setTopPercent(fetchButton, 0.0903);
		fetchButton.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		fetchButton.setText("点击获取");
		
		mainLayout.addComponent(descLabel);
		mainLayout.setLeftPercent(descLabel, 0d);
		mainLayout.setTopPercent(descLabel, 0.6958);
		descLabel.setText("");//留给onShow
		
		mainLayout.addComponent(listContainer);
		listContainer.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		listContainer.setHeight(1000);
		mainLayout.setLeftPercent(listContainer, 0d);
		mainLayout.setTopPercent(listContainer, 0.2011);
		listContainer.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		listContainer.setCentered(true);
		listContainer.addComponent(tagListView);
		
		mainLayout.addComponent(statusLabel);
		mainLayout.setLeftPercent(statusLabel, 0.3102);
		mainLayout.setTopPercent(statusLabel, 0.4241);
		statusLabel.setText("无频道，请先获取");
		statusLabel.setTextColor(Color.BLACK);
		statusLabel.setTextSize(20);
		
		mainLayout.addComponent(loadingIndicator);
		mainLayout.setLeftPercent(loadingIndicator, 0.4556);
		mainLayout.setTopPercent(loadingIndicator, 0.3281);
		loadingIndicator.setVisible(false);
	}
	
	@Override
	public void onLoad()
	{
		UiUtils.applyTheme(this,1);
	}
	
	@Override
	public void onShow()
	{
		PageHelper.bindPage(this);
		
		descLabel.setText("说明:\n1.本软件使用biliplus的接口进行查询\n2.输入视频的bv或者av号点击获取即可查询视频添加的频道\n3.获取成功后点击频道项目可查看频道信息，点击打开可以跳转到哔哩哔哩打开频道\n4.使用本软件造成的一切后果由您承担\n5:作者张三 QQ:10001");
		
		tagListView.setOnBind(new TagList.BindListener()
			{
				@Override
				public ListCell dispatch(int position, ListCell listCell)
				{
					return bindTagItem(position,listCell);
				}
			});
		
		tagListView.setOnTagClick(new ListBase.TagClickListener()
			{
				@Override
				public void dispatch(Widget widget, int position)
				{
					onTagClicked(widget,position);
				}
			});
		
		fetchButton.setEnabled(true);
		fetchButton.setOnClick(new Widget.ClickListener()
			{
				@Override
				public void dispatch()
				{
					queryVideo();
				}
			});
		
		bvRequest.setOnResponse(new HttpRequest.ResponseListener()
			{
				@Override
				public void dispatch(String url, byte[] body, String encoding)
				{
					onBvResponse(url,body,encoding);
				}
			});
		bvRequest.setOnError(new HttpRequest.ErrorListener()
			{
				@Override
				public void dispatch()
				{
					onBvError();
				}
			});
		
		avRequest.setOnResponse(new HttpRequest.ResponseListener()
			{
				@Override
				public void dispatch(String url, byte[] body, String encoding)
				{
					onAvResponse(url,body,encoding);
				}
			});
		avRequest.setOnError(new HttpRequest.ErrorListener()
			{
				@Override
				public void dispatch()
				{
					onAvError();
				}
			});
	}
	
	/**
	 * Reuses the cell the list passes in when it is non-null and creates a TagItemView only
	 * otherwise. Each row shows the displayTags entry at the same position, so the item count set
	 * on tagListView must not exceed that list's size.
	 */
	private ListCell bindTagItem(int position, ListCell listCell)
	{
		TagItemView view=(TagItemView)listCell;
		if (view == null) view = new TagItemView(this);
		
		view.tagNameLabel.setText(ListUtils.getItem(displayTags, position));
		return view;
	}
	
	private void queryVideo()
	{
		// The list is cleared first and the count is then taken from displayTags, so the visible
		// list is emptied before a new query, since both fields may be the same list.
		ListUtils.clearItems(pendingTags);
		tagListView.setItemCount(ListUtils.countItems(displayTags));
		// The text is kept in currentInput because the request URLs below are built from it.
		currentInput = idInput.getText();
		
		// Empty input stops here with a toast. No request is sent and the status and loading
		// widgets are left as they were.
		if (TextUtils.equalsText(idInput.getText(), ""))
		{
			UiUtils.showToast(this, "请输入正确的BV或AV号!", false);
			return;
		}
		else if (TextUtils.equalsText(TextUtils.substring(idInput.getText(), 2), "BV"))
		{
			isAvInput = false;
			// substring(2) drops the two-letter prefix, so input BV1ab sends bvid=1ab. The
			// lowercase bv branch below does the same.
			bvRequest.sendAsync("https://api.bilibili.com/x/web-interface/view?bvid=" + currentInput.substring(2), null, 6000, "UTF-8");
			
			statusLabel.setVisible(false);
			loadingIndicator.setVisible(true);
			UiUtils.showToast(this, "获取中...", false);
		}
		else if (TextUtils.equalsText(TextUtils.substring(idInput.getText(), 2), "bv"))
		{
			isAvInput = false;
			bvRequest.sendAsync("https://api.bilibili.com/x/web-interface/view?bvid=" + currentInput.substring(2), null, 6000, "UTF-8");
			
			statusLabel.setVisible(false);
			loadingIndicator.setVisible(true);
			UiUtils.showToast(this, "获取中...", false);
		}
		else if (TextUtils.equalsText(TextUtils.substring(idInput.getText(), 2), "AV"))
		{
			isAvInput = true;
			// replaceText strips AV from the input, so AV170001 sends id=170001. The lowercase
			// branch strips av instead.
			avRequest.sendAsync("https://www.biliplus.com/api/view?id=" + TextUtils.replaceText(currentInput, "AV", ""), null, 6000, "UTF-8");
			
			statusLabel.setVisible(false);
			loadingIndicator.setVisible(true);
			UiUtils.showToast(this, "获取中...", false);
		}
		else if (TextUtils.equalsText(TextUtils.substring(idInput.getText(), 2), "av"))
		{
			isAvInput = true;
			avRequest.sendAsync("https://www.biliplus.com/api/view?id=" + TextUtils.replaceText(currentInput, "av", ""), null, 6000, "UTF-8");
			
			statusLabel.setVisible(false);
			loadingIndicator.setVisible(true);
			UiUtils.showToast(this, "获取中...", false);
		}
		else
		{
			UiUtils.showToast(this, "请输入正确的AV/BV号!", false);
			return;
		}
	}
	
	/**
	 * Handles the bilibili reply for a BV id: any code but 0 means an invalid id, and the aid of a
	 * found video is passed on to biliplus.
	 */
	private void onBvResponse(String url, byte[] body, String encoding)
	{
		// The body is decoded with the charset name the request hands back, which here is the
		// UTF-8 passed to sendAsync.
		JSONObject response = JsonUtils.parseObject(new String(body, Charset.forName(encoding)));
		
		if ((Integer) JsonUtils.getValue(response, "code") != 0)
		{
			UiUtils.showToast(this, "无效的BV号!", false);
			loadingIndicator.setVisible(false);
			statusLabel.setText("BV号无效，请检查");
			statusLabel.setVisible(true);
			return ;
		}
		else
		{
			// 用BV号查到的aid再去biliplus查询标签
			JSONObject data = (JSONObject) JsonUtils.getValue(response, "data");
			// aid is read as a Number and widened to long, so either integer type from the parser
			// works. The loading indicator stays visible because onAvResponse or onAvError ends
			// this chain.
			long aid = ((Number) JsonUtils.getValue(data, "aid")).longValue();
			avRequest.sendAsync("https://www.biliplus.com/api/view?id=" + aid, null, 6000, "UTF-8");
		}
	}
	
	/**
	 * Resets the status text to the empty-state message rather than an invalid-id one, since no
	 * reply was parsed.
	 */
	private void onBvError()
	{
		loadingIndicator.setVisible(false);
		statusLabel.setText("无频道，请先获取");
		statusLabel.setVisible(true);
		UiUtils.showToast(this, "网络错误，请检查连接", false);
	}
	
	private void onAvResponse(String url, byte[] body, String encoding)
	{
		// The status label is hidden again before parsing; it only reappears on the error path
		// below.
		statusLabel.setVisible(false);
		JSONObject response = JsonUtils.parseObject(new String(body, Charset.forName(encoding)));
		videoInfo = response;
		
		// Unlike onBvResponse, which compares code with 0, this reply counts as invalid whenever
		// it carries a code key at all, whatever its value.
		if (JsonUtils.hasKey(response, "code"))
		{
			UiUtils.showToast(this, "无效的AV号!", false);
			loadingIndicator.setVisible(false);
			statusLabel.setVisible(true);
			statusLabel.setText("AV号无效，请检查");
			return ;
		}
		
		loadingIndicator.setVisible(false);
		UiUtils.showToast(this, "获取成功", false);
		JSONObject v2_app_api = (JSONObject) JsonUtils.getValue(response, "v2_app_api");
		JSONArray tagArray = (JSONArray) JsonUtils.getValue(v2_app_api, "tag");
		
		// Channels, marked by tag_type new, get the suffix (频道) so the list tells them apart from
		// plain tags. Entries keep the reply's order, which onTagClicked depends on.
		for (int i = 0;i < ArrayUtils.length(tagArray); ++i)
		{
			JSONObject tag = (JSONObject) ArrayUtils.getAt(tagArray, i);
			String tagName = (String) JsonUtils.getValue(tag, "tag_name");
			
			if (TextUtils.equalsText((String) JsonUtils.getValue(tag, "tag_type"), "new"))
			{
				ListUtils.addItem(pendingTags, tagName + " (频道)");
			}
			else
			{
				ListUtils.addItem(pendingTags, tagName);
			}
		}
		
		// displayTags now refers to pendingTags itself rather than a copy. Updating the count
		// makes the list rebind its rows through bindTagItem.
		displayTags = pendingTags;
		tagListView.setItemCount(ListUtils.countItems(displayTags));
	}
	
	private void onAvError()
	{
		loadingIndicator.setVisible(false);
		statusLabel.setText("无频道，请先获取");
		statusLabel.setVisible(true);
		UiUtils.showToast(this, "网络错误，请检查连接", false);
	}
	
	/**
	 * Reads the clicked tag from videoInfo rather than from displayTags, since only the raw reply
	 * holds the id, uri and type. The index is the list position, which equals the array index
	 * because both lists share one order.
	 */
	private void onTagClicked(Widget cell, int index)
	{
		JSONObject v2_app_api = (JSONObject) JsonUtils.getValue(videoInfo, "v2_app_api");
		JSONArray tagArray = (JSONArray) JsonUtils.getValue(v2_app_api, "tag");
		JSONObject tag = (JSONObject) ArrayUtils.getAt(tagArray, index);
		
		final String tagName = (String) JsonUtils.getValue(tag, "tag_name");
		final int tagId = (Integer) JsonUtils.getValue(tag, "tag_id");
		final String tagUri = (String) JsonUtils.getValue(tag, "uri");
		final String tagType = (String) JsonUtils.getValue(tag, "tag_type");
		
		// displayType labels the message as a channel (tag_type new) or a plain tag, and channel
		// titles get the same suffix used in the list.
		String displayType;
		if (TextUtils.equalsText(tagType, "new"))
		{
			displayType = "频道";
			tagDialog.setTitle(tagName + " (频道)");
		}
		else
		{
			displayType = "标签";
			tagDialog.setTitle(tagName);
		}
		
		tagDialog.setMessage("名称:" + tagName + "\n类型:" + displayType + "\nID:" + tagId + "\nuri链接:" + tagUri);
		tagDialog.setPositiveText("跳转打开");
		tagDialog.setNegativeText("关闭");
		tagDialog.show();
		
		// tagDialog is one shared dialog, so each click replaces both listeners with new ones
		// bound to this tag's final values. Only channels open their uri; plain tags show a toast
		// and return false.
		tagDialog.setOnPositive(new AlertDialog.PositiveListener()
			{
				@Override
				public boolean dispatch()
				{
					if (TextUtils.equalsText(tagType, "new"))
					{
						UiUtils.openUrl(ChannelQueryPage.this, tagUri);
						UiUtils.showToast(ChannelQueryPage.this, "已跳转，请确保你已经安装哔哩哔哩", false);
						return true;
					}
					else
					{
						UiUtils.showToast(ChannelQueryPage.this, "标签不支持跳转!", false);
						return false;
					}
				}
			});
		
		tagDialog.setOnNegative(new AlertDialog.NegativeListener()
			{
				@Override
				public boolean dispatch()
				{
					return false;
				}
			});
	}
}
