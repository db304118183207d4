/*
 * Shows a checkable list of received contacts, mirrors them in a local SMS table, and saves which
 * ones are checked before scheduling a repeating service. onCreate reads the contact maps from the
 * intent's "ArrayofHashMap" extra and two preference values. On the first launch displayListView
 * copies every contact into the table unchecked. On later launches, if the list has grown, only
 * names not yet stored are added, and the rows are rebuilt from the table.
 * MyCustomAdapterinSiderSMS holds the rows and their checked state, the search box filters them by
 * prefix, and the second button writes each row's state back, arms a fifteen-minute alarm and
 * finishes with RESULT_OK.
 */
package com.ixvoza.mabackup;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvoza.database.SQLiteAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.collections.CollectionUtils;

public class ContactViewerForsms  extends Activity{

	
	/**
	 * Preference flag that displayListView sets once it has stored the received contacts; while it
	 * reads false, onCreate treats the launch as the first one.
	 */
	public static final String KEY_TOTAL_INTITALIZED_SMS = "INTITALIZED_RECEVIEDCOUNTSMS";
	/**
	 * Preference holding the size of the received contact list when it was last stored; onCreate
	 * compares it with the current size to decide whether new names must be added.
	 */
	public static final String KEY_TOTAL_RECEVIED_COUNTSMS = "RECEVIEDCOUNTSMS";
	Image_grid_adapter adapter;
	public CheckBox checkboxforeach_row;
	 ArrayList<String> arrayone; 
	 
    ArrayList<String> arraytwo;
	
	ArrayList<String> selectedStrings = new ArrayList<String>();
	ArrayList<String> stringfordeletingnumber;
	
	 ArrayList<String> arraylistfor_putting_encryptedData;
     ArrayList<String> arraylistforchecksmslist= new ArrayList<String>();
	 ArrayList<String> receivedarraylistformobilenumber;
	 ArrayList<String> receivedarraylistforpersonname;
	
	public TextView textviwforperson_name;
	 EditText edittextformobilenumber;
	 String finalstringfoqueery;
	  Cursor cursorforencryption;
	 String  old_password_as_string_data ;
	 String plaintext,ciphertext;
	 ArrayList<String> arrayfor_cipherText,arrayfor_plainText;
	 HashMap<String,String> mapforputting_searchdata ;

public static final String KEY_PASSWORD = "PASSWORD";
	SecretKeySpec sks = null ;
	 byte[] encodedBytes = null; byte[] decodedBytes  = null; 
	 Button buttonforselectcontacts;
	 LinearLayout  linearlayoutforsms_encrypt_decrypt; 
	String address = "address=";
	String mobileno = "'+910000000000'";
	/**
	 * Set in every onCreate branch before the listeners are attached, because the search watcher
	 * and the save button both read it.
	 */
	MyCustomAdapterinSiderSMS dataAdapter = null;
	EditText edittextpassword ; 
	  Button read_message; 
	final String SMS_URI_INBOX ="content://sms/inbox"; 
	 final String SMS_URI_ALL= "content://sms/";

	 StringBuilder smsBuilder; 
	 ListView listviewforContact;
	 SQLiteAdapter db ;
	/**
	 * Shared with the adapter's getFilter, which creates it on the first call and returns the same
	 * instance afterwards.
	 */
	Filter filter;
	  EditText edittextforsearchcontact;
	 CheckBox chebox_selectall;
	 public List<String> arrayListNames;
      List<String>  mOriginalNames;
	SharedPreferences prefs;
     boolean firstchecker;
    String[] ids;
    String[] names;
    String[] numbers;
    String[] types;
    
 	 String strbody;
 	 Boolean flagchecker;
 	 String valtobereturn;
	ArrayList<HashMap<String, String>> data;
	/**
	 * Contact maps from the launching intent; each map is read by its "name" and "number" keys.
	 */
	ArrayList<HashMap<String, String>> recievedcontactList;
	  int countforrecivedlist;
	 String category; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contactviewerforsms);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN); 
	
		db = new SQLiteAdapter(this);
		// The database stays open for the whole activity because the button listener below writes
		// to it; it is closed in onDestroy.
		db.openToWrite();
		
		listviewforContact=(ListView)findViewById(R.id.listviewcontactpicker);
	 chebox_selectall = (CheckBox)findViewById(R.id.chebox_selectall);
	  linearlayoutforsms_encrypt_decrypt = (LinearLayout)findViewById(R.id.linearlayoutforsms_encrypt_decrypt);
		 edittextforsearchcontact= (EditText)findViewById(R.id.inputSearch);
		 read_message = (Button)findViewById(R.id.buttonfor_encrypt);
		 buttonforselectcontacts =  (Button)findViewById(R.id.buttonfor_decrypt);
		 Intent i= getIntent();
			category	=    i.getStringExtra("category");
			// Callers must pass this extra, since each path below reads its size or iterates over
			// it.
			recievedcontactList= (ArrayList<HashMap<String, String>>)i.getSerializableExtra("ArrayofHashMap");
		 
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// The defaults 0 and false mean nothing has been stored yet, which sends control to
		// displayListView.
		countforrecivedlist = prefs.getInt(KEY_TOTAL_RECEVIED_COUNTSMS, 0); 
		firstchecker = prefs.getBoolean(KEY_TOTAL_INTITALIZED_SMS, false);
	
		 if (firstchecker == false)

		 {
			 displayListView();

		 }
		 else // already initialized: if more contacts were received than stored last time, add the new ones to the table
		 {
			 
		
			 // Only growth is checked: if the received list is the same size or shorter, the
			 // stored rows are shown unchanged, even when names differ.
			 if (recievedcontactList.size() > countforrecivedlist)
			 {
				  
				 // The difference only feeds the log. For example, 7 received against a stored
				 // count of 5 logs 2, but the names actually inserted come from the set difference
				 // below.
				 int difference  = recievedcontactList.size() - countforrecivedlist;
				 Log.i("call_check", ""+difference+ " New contact added ");
			
				 
				 Cursor cursorforcompair = db.getallsmsnumber();
				 cursorforcompair.moveToFirst();
				 
				
			
				 
				 // arrayone collects the stored names from the sms_number_username column and
				 // arraytwo the received names, so the two can be compared by name only.
				 arrayone=new ArrayList<String>();
				  arraytwo= new ArrayList<String>();
				     
			      for (int j = 0; j < cursorforcompair.getCount(); j++) 
			      {
			    	  arrayone.add(cursorforcompair.getString(cursorforcompair
								.getColumnIndex("sms_number_username")));
	   			      cursorforcompair.moveToNext();
			      }
			      cursorforcompair.close();
			      for (int j = 0; j < recievedcontactList.size(); j++) 
			      {
			    	  arraytwo.add( recievedcontactList.get(j).get("name"));
			      }
			      	 // subtract yields the received names that are not stored, e.g. received
			      	 // [A, B, C] and stored [A, B, D] give [C]; D keeps its row as it is.
			      	 Collection disJointList =  CollectionUtils.subtract(arraytwo, arrayone);
				for(Object object :disJointList)
             {
             	 System.out.println(disJointList);
             	// The number comes from getNumberByName, so when a name appears in several
             	// received maps, the last one's number is stored.
             	String number =  getNumberByName(""+ object.toString());
             	db.insertintosmscloum(""+ number, "false", ""+object.toString());
					// After each insert the count is rewritten with the full received size, so
					// after the loop it equals that size. If the difference is empty, the loop
					// body never runs and the count stays as it was.
					SharedPreferences.Editor editor = PreferenceManager
							.getDefaultSharedPreferences(ContactViewerForsms.this)
							.edit();
					editor.putInt(KEY_TOTAL_RECEVIED_COUNTSMS,
							recievedcontactList.size());
					editor.commit();
             }	
				
				
				// Rows are rebuilt from the table, not from the intent, so checked flags saved
				// earlier come back. The flag column goes through Boolean.valueOf, so any text
				// other than "true" (ignoring case) shows as unchecked.
				Cursor cursor = db.getallsmsnumber();


					cursor.moveToFirst();

					//--create an array of country objects from the database
					ArrayList<Country> countryList = new ArrayList<Country>();
					for (int i1 = 0; i1 < cursor.getCount(); i1++) 
					{
						Country country = new Country("" +
								cursor.getString(cursor.getColumnIndex("sms_number_username")), 
								"" + 
										cursor.getString(cursor.getColumnIndex("SmsNumber")),
										Boolean.valueOf("" + cursor.getString(cursor.getColumnIndex("flagforsmsnumber"))
												));
						countryList.add(country);
						cursor.moveToNext();
					}
					cursor.close();

					

					//--create an ArrayAdaptar from the country list
					dataAdapter = new MyCustomAdapterinSiderSMS(this,
							R.layout.list_item, countryList);
					listviewforContact.setAdapter(dataAdapter);	
				 
			 }
			 else 
			 {
				 Log.i("call_check", " Size is "+ countforrecivedlist);
				 // Same rebuild from the table as in the growth branch, without inserting
				 // anything.
				 Cursor cursor = db.getallsmsnumber();


						cursor.moveToFirst();

						//--create an array of country objects from the database
						ArrayList<Country> countryList = new ArrayList<Country>();
						for (int i1 = 0; i1 < cursor.getCount(); i1++) 
						{
							Country country = new Country("" +
									cursor.getString(cursor.getColumnIndex("sms_number_username")), 
									"" + 
											cursor.getString(cursor.getColumnIndex("SmsNumber")),
											Boolean.valueOf("" + cursor.getString(cursor.getColumnIndex("flagforsmsnumber"))
											));
							countryList.add(country);
							cursor.moveToNext();
						}
						cursor.close();

						

						//--create an ArrayAdaptar from the country list
						dataAdapter = new MyCustomAdapterinSiderSMS(this,
								R.layout.list_item, countryList);
						listviewforContact.setAdapter(dataAdapter);	
			 }
			 
			
			 }
		 
		 
		
	

	listviewforContact.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			Country country = (Country) parent.getItemAtPosition(position); 
			
		}
	});
	
	 
	    // This button only opens Select_User; it does not write the checked rows.
	    read_message.setOnClickListener(new View.OnClickListener() {
             @Override
            
             public void onClick(View v) {
     			Intent intent = new Intent(ContactViewerForsms.this, Select_User.class);
     			ContactViewerForsms.this.startActivity(intent);
                 
            }
        }); 
     
     
	    buttonforselectcontacts.setOnClickListener(new View.OnClickListener() {

	    	
            public void onClick(View v) {
           	
            // Iterates the adapter's current list, which after a search holds only the matching
            // rows. Rows hidden by the filter are therefore not written on this press.
            ArrayList<Country> countryList = dataAdapter.countryList;
   		 for(int i=0; i<countryList.size();i++)
   		 {
   			Country country = countryList.get(i);
   			if (country.isSelected()) {
   				// Every visible row is written on each press: checked rows through the True update
   				// and the rest through the False update, each keyed by getCode and getName.
   				db.updatefalsewithtrueinsmstableTrue( ""+country.getCode(), ""+country.getName());
   				
   			}
   			else 
   			{
db.updatefalsewithtrueinsmstableFalse( ""+country.getCode(), ""+country.getName());
   			}
	   			
   			}
            
            
    			// schedule the blocking service every 15 minutes
    			Intent iHeartBeatService = new Intent(ContactViewerForsms.this, ServiceforBlockingMessageOnly.class);
                // Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent on every
                // press. The cancel below therefore removes an alarm set on an earlier press
                // before the new one is set, so at most one is active.
                PendingIntent piHeartBeatService = PendingIntent.getService(ContactViewerForsms.this, 0

      			               ,iHeartBeatService, PendingIntent.FLAG_UPDATE_CURRENT);
                AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                alarmManager.cancel(piHeartBeatService);
                // The start time is now, so the service is first triggered at once and then about
                // every fifteen minutes; RTC_WAKEUP wakes the device for it.
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),

      			              AlarmManager.INTERVAL_FIFTEEN_MINUTES, piHeartBeatService);
    			Intent intent = new Intent();
    // Returns RESULT_OK with an empty intent to the caller before closing this screen.
    setResult(RESULT_OK, intent);

    		 finish();
    		 
            }
            
  
        }); 
	   
		
		edittextforsearchcontact.addTextChangedListener(new TextWatcher()

		  {
		    @Override
		    public void onTextChanged(CharSequence s, int start, int before, int count)
		    {

		    

		        // Runs for every text change; the filter runs over all the adapter's rows.
		        dataAdapter.getFilter().filter(s);
		        Log.i("VALUES","count is "+count );
		    }

		    @Override
		    public void beforeTextChanged(CharSequence s, int start, int count, int after)
		    {

		    }

		    @Override
		    public void afterTextChanged(Editable s)
		    {


		    }
		  });
	}

	/**
	 * Keeps its own copy of the rows in countryList; getCount and getView use that copy, and the
	 * filter swaps it for the matches among all the rows, so filtering changes the rows shown.
	 */
	private class MyCustomAdapterinSiderSMS extends ArrayAdapter<Country> implements Filterable
	{

		/**
		 * Rows currently shown; publishResults replaces this list on each filter pass.
		 */
		private ArrayList<Country> countryList;
		/**
		 * Full list given to the constructor. The filter always searches this list, so shortening
		 * the query can bring back rows that a longer query hid.
		 */
		private final ArrayList<Country> allRows;

		public MyCustomAdapterinSiderSMS(Context context, int textViewResourceId,
				ArrayList<Country> countryList) 
		{
			// The superclass also receives the full list, but getCount and getView read
			// countryList instead.
			super(context, textViewResourceId, countryList);
			allRows = countryList;
			this.countryList = new ArrayList<Country>();
			this.countryList.addAll(countryList);
		}

		private class ViewHolder 
		{
			TextView code;
			CheckBox name;
		}
		@Override
		public int getCount() {
			return countryList.size();
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}	
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) 
		{

			ViewHolder holder = null;
			Log.v("ConvertView", String.valueOf(position));

			// The click listener is attached only when a row view is first inflated. It reads the
			// Country from the checkbox tag, which is reset on every bind, so a recycled view
			// updates the row it now shows.
			if (convertView == null) 
			{
				LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = vi.inflate(R.layout.customrowforcontact, null);

				holder = new ViewHolder();
				holder.code = (TextView) convertView.findViewById(R.id.myrowdata);
				holder.name = (CheckBox) convertView.findViewById(R.id.checkboxfordatabase);
				convertView.setTag(holder);

				holder.name.setOnClickListener( new View.OnClickListener() 
				{  
					public void onClick(View v) 
					{  
						CheckBox cb = (CheckBox) v  ;
						Country country = (Country) cb.getTag();  
						country.setSelected(cb.isChecked());
					}  
				});  
			} 
			else {
				holder = (ViewHolder) convertView.getTag();
			}

			Country country = countryList.get(position);
			// The checkbox carries the row's visible text, and the separate TextView is hidden.
			holder.name.setText(""+ country.getCode());
			// The checked state is restored from the Country on each bind, because a recycled
			// checkbox keeps the previous row's state.
			holder.name.setChecked(country.isSelected()); 
			holder.code.setVisibility(View.GONE);
			holder.name.setTag(country);
			return convertView;

		}

		@Override
		public Filter getFilter() {

			// One Filter, kept in the activity's filter field, serves the adapter, so its passes run
			// one at a time, in order.
			if (filter != null) {
				return filter;
			}
			filter = new Filter()
			{

				@Override
				public void publishResults(CharSequence constraint, FilterResults results) {
					countryList = (ArrayList<Country>) results.values; //if you dnt assign changes made in filtering it will show old one not new one 
					notifyDataSetChanged();
				}

				@Override
				protected FilterResults performFiltering(CharSequence constraint) {  // constraint==input in edittext

					FilterResults filterResults = new FilterResults();
					ArrayList<Country> FilteredArrayNames = new ArrayList<Country>();
					// Matches go back in FilterResults, which publishResults reads.
					ArrayList<Country> contactList_serach=new ArrayList<Country>();
					filterResults.values = contactList_serach;

					// Both the query and each getCode value are lower-cased before startsWith. For
					// example, "ab" matches "Abc" but not "cab", and an empty query matches every
					// row.
					constraint = constraint.toString().toLowerCase();
					for (int i = 0; i < allRows.size(); i++) 
					{
						mapforputting_searchdata = new HashMap<String,String>();
						String dataNames = allRows.get(i).getCode();
						if (dataNames.toLowerCase().startsWith(constraint.toString()))  {
							// Matches are the adapter's own Country objects, so checkbox changes
							// made while filtered stay when the query changes.
							contactList_serach.add(allRows.get(i));

						}
					}

					Log.e("VALUES",""+contactList_serach.size());  //matching entries are applied to the list in publishResults

					return filterResults;
				}
			};

			return filter;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the connection opened in onCreate, which the save button uses for its writes.
		db.close();
	}

	/**
	 * Returns the number of the last received contact whose name equals the given one;
	 * if none matches, the previously returned value is kept.
	 */
	public String getNumberByName(String contactName) {
	    for (HashMap<String, String> object : recievedcontactList) {
	        // Compares with equals, so case and spacing must match the stored name exactly.
	        if (object.get("name").equals(contactName)) {
	            valtobereturn = object.get("number");
	        }
	    }
	    return valtobereturn;
	}
	/**
	 * First-launch path: each received contact becomes an unchecked row and a table row with flag
	 * "false". Both preferences are then saved, so later launches take the compare path in
	 * onCreate.
	 */
	private void displayListView() {


		//array list of countries to be displayed on the list view	
		ArrayList<Country> countryList = new ArrayList<Country>();

		for( int i=0; i<recievedcontactList.size(); i++)
		{
			Country country = new Country("" + recievedcontactList.get(i).get("name") , "" +  recievedcontactList.get(i).get("number"), false);
			countryList.add(country);
			db.insertintosmscloum("" + recievedcontactList.get(i).get("number")
					,"false", "" + recievedcontactList.get(i).get("name") );

		}
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = prefs.edit(); 
		editor.putBoolean(KEY_TOTAL_INTITALIZED_SMS, true);
		// Storing the size lets the next launch tell whether contacts were added since, e.g. 10
		// stored now and 12 received later triggers the compare.
		editor.putInt(KEY_TOTAL_RECEVIED_COUNTSMS, recievedcontactList.size());
		editor.commit();
		//create an ArrayAdaptar from the country list
		dataAdapter = new MyCustomAdapterinSiderSMS(this,
				R.layout.list_item, countryList);
		// Assign adapter to ListView
		listviewforContact.setAdapter(dataAdapter);	


	}

	/**
	 * Adapter over the raw contact maps that shows each "name" beside a checkbox and keeps
	 * per-position checked state in itemChecked.
	 */
	public class Image_grid_adapter extends BaseAdapter {
		private class ViewHolder {
	    CheckBox check;

		    TextView customrowforcontact;
		}
	
		HashMap<String, String> resultp = new HashMap<String, String>();
    ArrayList<HashMap<String, String>> data;
    LayoutInflater inflater;
    Context context; String[] ab;

    boolean memCache = false;
    boolean fileCache = true; 
    public boolean flag;
  public boolean[] itemChecked;
  public SparseBooleanArray mCheckStates;

    public Image_grid_adapter(
    		ContactViewerForsms contactViewerForsms,
			ArrayList<HashMap<String, String>> recievedcontactList,
			boolean flagValue) {
    	context = contactViewerForsms;
    	
		
	      data = recievedcontactList;flag = flagValue;
        inflater = (LayoutInflater) contactViewerForsms.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
       	// Sized from data at construction, so valid positions run from 0 to that size minus one.
       	itemChecked = new boolean[data.size()];
       	mCheckStates = new SparseBooleanArray(data.size());
       	
      
    }

    public int getCount() {
     
    	return data.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
    	 final ViewHolder holder;
       
    	if(convertView==null)
        {
               convertView = inflater.inflate(R.layout.customrowforcontact, null);
               holder = new ViewHolder();
               holder.customrowforcontact=(TextView)convertView.findViewById(R.id.myrowdata);
               holder.check=(CheckBox)convertView.findViewById(R.id.checkboxfordatabase);
        
               convertView.setTag(holder);
        } 
		else
        {
                     holder = (ViewHolder)convertView.getTag();
                     }
        holder.customrowforcontact.setText(""+data.get(position).get("name"));
    
    	
    	// A new listener is set on every bind and captures this position, so a recycled checkbox
    	// writes to the row it currently shows.
    	holder.check.setOnClickListener(new View.OnClickListener(){
         
 
			public void onClick(View v) {
				if(holder.check.isChecked())
			  	{
			  		itemChecked[position] = true;
			  }
			else
			{
				itemChecked[position] = false;
			}
			
	}
 
	});
     // The checkbox is set from itemChecked on every bind, because a recycled view still holds the
     // previous row's state.
     if(itemChecked[position])
  
    	{
    	holder.check.setChecked(true);
    }
    else
    {
    	holder.check.setChecked(false);
    	
    }
          return convertView;
    }




	    
	    

    /**
     * Reads mCheckStates, which is separate from itemChecked; getView uses only itemChecked.
     */
    public boolean isChecked(int position) {
     return mCheckStates.get(position, false);
     }
     
     /**
      * Stores the state, then calls notifyDataSetChanged so the list redraws.
      */
     public void setChecked(int position, boolean isChecked) {
     mCheckStates.put(position, isChecked);
     System.out.println("hello...........");
     notifyDataSetChanged();
     }
     
     /**
      * An unset position reads as false, so its first toggle sets it to true.
      */
     public void toggle(int position) {
     setChecked(position, !isChecked(position));
     }



	


	/**
	 * Expects the view's tag to be an Integer position, and updates mCheckStates only.
	 */
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		 mCheckStates.put((Integer) buttonView.getTag(), isChecked); 
	}    
     
    }
	
	
	
}
