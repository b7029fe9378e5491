/*
 * Sizes a ListView to the summed height of all its rows, and deep-copies objects through Java
 * serialization.
 */
package com.taltanix.base.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class Utility {
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		// With no adapter the layout is left unchanged; an empty adapter gives a height of 0.
		if (listAdapter == null) {
			return;
		}
		final int listCount = listAdapter.getCount();
		int totalHeight = 0;
		for (int i = 0; i < listCount; i++) {
			View listItem = listAdapter.getView(i, null, listView);// 计算子项View的宽高
			// Passing 0 for both specs measures unconstrained (UNSPECIFIED), so each row reports
			// its natural height.
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers sit only between rows. For example, 3 rows of 100 px with a 2 px divider give
		// 300 + 2*2 = 304; max keeps an empty list from getting -1 dividers.
		params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listCount - 1));
		listView.setLayoutParams(params);
	}

	/**
	 * The whole object graph must be Serializable, or writeObject throws and the exception
	 * propagates. The cast is unchecked.
	 */
	public static <T> T deepCopy(T obj) throws Exception {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(bos);
		oos.writeObject(obj);
		// 将流序列化成对象
		ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
		ObjectInputStream ois = new ObjectInputStream(bis);
		return (T) ois.readObject();
	}

}
