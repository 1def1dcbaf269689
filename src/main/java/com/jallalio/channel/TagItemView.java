/*
 * Builds the row used for each tag: a centred panel holding one full-width, large blue label,
 * which bindTagItem fills with the tag text.
 */
package com.jallalio.channel;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;

import widget.base.component.ListCell;
import widget.base.component.Panel;
import widget.base.component.TextLabel;

public class TagItemView extends ListCell
{
	public Panel itemLayout;
	public TextLabel tagNameLabel;
	
	public TagItemView(Context context)
	{
		super(context);
	}
	
	@Override
	public void onInit()
	{
		// Widgets are made from the inherited context field, and tagNameLabel stays null until
		// onInit has run.
		setLayout(itemLayout = new Panel(context));
		tagNameLabel = new TextLabel(context);
		
		itemLayout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		itemLayout.setCentered(true);
		itemLayout.addComponent(tagNameLabel);
		
		tagNameLabel.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		tagNameLabel.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		tagNameLabel.setTextSize(25);
		tagNameLabel.setTextColor(0xff1776ef);
	}
}
