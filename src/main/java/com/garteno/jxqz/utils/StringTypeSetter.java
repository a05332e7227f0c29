/*
 * Builds styled text in two steps. addType queues segments, each with an optional color and an
 * optional absolute size. show() turns the queue into one SpannableStringBuilder in which each
 * segment's spans cover only its own characters.
 */
package com.garteno.jxqz.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import java.util.ArrayList;
import java.util.List;

public class StringTypeSetter {
	
	private Content content;
	
	private List<Content> contents = new ArrayList<Content>();
	
	private SpannableStringBuilder builder = new SpannableStringBuilder();
	
	public SpannableStringBuilder show() {
		for (int i = 0; i < contents.size(); i++) {
			SpannableString ss = new SpannableString(contents.get(i).str);
			// A value of 0 skips the span, so 0 cannot be used as a real color or size.
			if (contents.get(i).colorType != 0)
				ss.setSpan(new ForegroundColorSpan(contents.get(i).colorType), 0, ss.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			
			if (contents.get(i).sizeType != 0)
				ss.setSpan(new AbsoluteSizeSpan(contents.get(i).sizeType), 0, ss.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			// builder is a field, so a second show() call appends every segment again after the
			// first output.
			builder.append(ss);
		}
		return builder;
	}
	
	public StringTypeSetter addType(String str, int colorType, int sizeType) {
		content = new Content();
		content.str = str;
		content.colorType = colorType;
		content.sizeType = sizeType;
		contents.add(content);
		// Returning this lets calls chain, e.g. addType("a", color, 0).addType("b", 0, 30).show()
		// gives "ab" with only "b" resized.
		return this;
	}
	
	class Content {
		public String str;
		public int colorType;
		public int sizeType;
	} 
}
