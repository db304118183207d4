package com.ixvoza.mabackup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shows two parallel string lists received from the starting Intent, one row per position.
 */
public class TwolistShowingcontact extends Activity{
Button button;
ArrayList<String> arraylistmobilenumber ;
ArrayList<String> arraylistpersonname;
ListView listviewforContact;
LinearLayout bottomrow;
public TextView textviewformobile_number,textviwforperson_name;
MyDataAdapter adapters;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contactviewactivity);
		
		button = (Button)findViewById(R.id.buttonforselectcontacts);
		listviewforContact =(ListView)findViewById(R.id.listviewcontactpicker);
		// bottomrow is never bound to a view here
		if (bottomrow != null) {
			bottomrow.setVisibility(View.GONE);
		}
		button.setVisibility(View.GONE);	
		
		Intent i = getIntent();									
		arraylistmobilenumber = i.getStringArrayListExtra("receivedarrayformobilenumber");		//fetching the data from the previous Activity.
		arraylistpersonname = i.getStringArrayListExtra("receivedarrayforpersonname");			//fetching the data from the previous Activity.
							
		// Both extras are paired by index: row count and each row's text come from the name list; the
		// number list, at the same position, is shown only where a number view is bound.
		adapters = new MyDataAdapter(this,arraylistmobilenumber,arraylistpersonname);
		listviewforContact.setAdapter(adapters);
		adapters.notifyDataSetChanged();	
		
		
	}
		public class MyDataAdapter extends BaseAdapter {
		Context context;																								
		ArrayList<String> myArrayList;
		ArrayList<String> user;
 	public MyDataAdapter(TwolistShowingcontact contacts_picker, ArrayList<String> arraylistmobilenumber,
		ArrayList<String> arraylistpersonname) {
				super();
				this.context = contacts_picker;
				
				this.myArrayList = arraylistmobilenumber;
				this.user = arraylistpersonname;
		}
		@Override
		public int getCount() {													
				
			return user.size();
		}

		@Override
		public Object getItem(int position) {
				// Every row reports a null item and id 0, so rows can only be told apart by
				// position.
				return null;
		}

		@Override
		public long getItemId(int position) {
				return 0;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			LayoutInflater layoutinflater = (LayoutInflater) TwolistShowingcontact.this.getSystemService(LAYOUT_INFLATER_SERVICE);

			view = layoutinflater.inflate(R.layout.customrowforcontact,null);

			textviwforperson_name =(TextView)view.findViewById(R.id.myrowdata);
			// Concatenating with "" shows a null entry as the text "null" rather than failing.
			textviwforperson_name.setText(""+user.get(position));
			// textviewformobile_number is never bound to a view here
			if (textviewformobile_number != null) {
				textviewformobile_number.setText(""+myArrayList.get(position));
			}
			
			return view;
		}
	}


}
