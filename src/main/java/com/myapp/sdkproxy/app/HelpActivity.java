/*
 * Shows a titleless help screen with a transparent background that lists contact entries, each as
 * an icon and a text. Every layout, view and drawable is found by name at run time through
 * getResourceId. onCreate sets the content view and makes the cancel and close buttons finish the
 * activity. It then calls setupListView, which fills items and attaches HelpAdapter, and the
 * adapter reads that same list whenever the list view asks for rows.
 */
package com.myapp.sdkproxy.app;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class HelpActivity extends Activity
{

	private ListView listView;
	/**
	 * Rows shown by HelpAdapter. The adapter reads this list directly, so the row count and row
	 * content always follow it.
	 */
	private List<HelpItem> items = new ArrayList<HelpItem>();
	private HelpAdapter adapter;
	private Activity activity = null;

	private void setupListView()
	{
		// Must run after setContentView, because the list view is looked up inside the inflated
		// layout.
		listView = (ListView) this.findViewById(getResourceId(this, "id", "_cms_help_listview"));

		items.add(new HelpItem(getResourceId(this, "drawable", "_cms_help_b_qq"), "100000000"));
		items.add(new HelpItem(getResourceId(this, "drawable", "_cms_help_b_tel"), "13000000000"));
		items.add(new HelpItem(getResourceId(this, "drawable", "_cms_help_b_email"), "support@support.example"));
		
		adapter = new HelpAdapter(this);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
			}
		});
	}


	/**
	 * Resolves a resource of the given type and name in the running package, and returns 0 when no
	 * such resource exists.
	 */
	private static int getResourceId(Context context, String type, String name) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this; 
		// requestFeature has to come before setContentView, or the window throws.
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

		this.setContentView(getResourceId(this, "layout", "_cms_help_activity"));

		Button b = (Button) findViewById(getResourceId(this, "id", "_cms_help_cancel_btn"));
		b.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});

		b = (Button) findViewById(getResourceId(this, "id", "_cms_help_close_btn"));
		b.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});
		
		setupListView();
	}
	
	class HelpAdapter extends BaseAdapter
	{
		private Context context;

		public HelpAdapter(Context cxt)
		{
			context = cxt;
		}

		@Override
		public int getCount()
		{
			return items.size();
		}

		@Override
		public Object getItem(int position)
		{
			return items.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder;
			// A recycled row already carries its ViewHolder in its tag, so the child views are
			// looked up only when a row is first inflated.
			if (convertView == null)
			{
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(getResourceId(HelpActivity.this, "layout", "_cms_help_listview_item"), null);
				
				holder.icon = (ImageView) convertView.findViewById(getResourceId(HelpActivity.this, "id", "_cms_help_listitem_tv"));
				holder.badgeIcon = (ImageView) convertView.findViewById(getResourceId(HelpActivity.this, "id", "_cms_help_listitem_iv"));
				holder.label = (TextView) convertView.findViewById(getResourceId(HelpActivity.this, "id", "_cms_help_listitem_tl"));

				convertView.setTag(holder);
			} else
				holder = (ViewHolder) convertView.getTag();

			
			// Icon and text are set on every call, because a recycled row would otherwise keep
			// showing the previous item.
			holder.icon.setImageResource(items.get(position).iconRes);
			holder.label.setText(items.get(position).contact);
			return convertView;
		}
		
		class ViewHolder
		{
			ImageView icon;
			TextView label;
			ImageView badgeIcon;
		}
	}
	
	public class HelpItem
	{
		int iconRes;
		String contact;

		public HelpItem(int res, String c)
		{
			iconRes = res;
			contact = c;
		}
	}


	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Returning true consumes the back key, so only the two buttons close this screen; other
		// keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
			
		return super.onKeyDown(keyCode, event);
	}
}
