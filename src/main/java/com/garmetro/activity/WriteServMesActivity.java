/*
 * One editor for a single service field, chosen by the requestCode extra: name 5, place 7, details
 * 8, notes 9, price 10, or 11 for categories. Code 11 shows a multi-choice list of data; every
 * other code shows a text box. Confirming returns the text as "content" with result code 5.
 */
package com.garmetro.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garmetro.R;

import java.util.Arrays;
import java.util.List;

/**
 * 填写服务的一项内容（名称、地点、详情、注意事项、价格），或多选服务分类
 */
public class WriteServMesActivity extends Activity {
	/** 服务分类，typeNo 为在此数组中的位置加一 */
	public static String[] data = { "婚纱摄影", "个人写真", "儿童摄影", "旅游跟拍", "商业摄影" };
	TextView title;
	EditText etcontent;
	ListView lvclass;
	int requestCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_writeservmes);
		title = (TextView) findViewById(R.id.write_title);
		etcontent = (EditText) findViewById(R.id.write_content);
		lvclass = (ListView) findViewById(R.id.write_class);
		// Without the extra, the screen edits the service name.
		requestCode = getIntent().getIntExtra("requestCode", 5);
		String item = getIntent().getStringExtra("item");
		title.setText(getName());
		if (requestCode == 11) {
			etcontent.setVisibility(View.GONE);
			lvclass.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			lvclass.setAdapter(new ArrayAdapter<String>(this,
					android.R.layout.simple_list_item_multiple_choice, data));
			// item must hold category names separated by commas. For example, "婚纱摄影,儿童摄影" checks
			// rows 0 and 2.
			List<String> items = Arrays.asList(item.split(","));
			for (int i = 0; i < data.length; i++) {
				lvclass.setItemChecked(i, items.contains(data[i]));
			}
		} else {
			lvclass.setVisibility(View.GONE);
			etcontent.setHint("请输入" + getName());
			etcontent.setText(item);
		}
	}

	private String getName() {
		switch (requestCode) {
		case 5:
			return "服务名称";
		case 7:
			return "服务地点";
		case 8:
			return "服务详情";
		case 9:
			return "注意事项";
		case 10:
			return "服务价格";
		default:
			// Covers 11 and any code not listed above.
			return "服务分类";
		}
	}

	public void onWrite(View v) {
		if (v.getId() == R.id.write_ok) {
			String content = etcontent.getText().toString().trim();
			if (requestCode == 11) {
				StringBuffer type = new StringBuffer();
				for (int i = 0; i < data.length; i++) {
					if (lvclass.isItemChecked(i)) {
						// Joins the checked names in array order with no leading comma. For
						// example, rows 0 and 2 give "婚纱摄影,儿童摄影", the same form the opening code
						// splits.
						type.append(type.length() == 0 ? data[i] : "," + data[i]);
					}
				}
				content = type.toString();
			}
			Intent intent = new Intent();
			intent.putExtra("content", content);
			setResult(5, intent);
		}
		// Every other button closes without a result, so the caller keeps its old value.
		finish();
	}
}
