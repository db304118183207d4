/*
 * Shows the contacts passed in the starting intent as a checkable list and stores each contact's
 * checked state in a SQLite call table. On the first open every received contact is inserted
 * unchecked. On later opens, names not yet in the table are added only when the received list has
 * grown past the saved count, and the list is then built from the table. A search box narrows the
 * list through the inner adapter's filter. The select button writes each shown row's state,
 * schedules the blocking service on a repeating alarm and finishes with RESULT_OK.
 */
package com.ixvoza.mabackup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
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

public class ContactViewerActivity extends Activity {
	String[] names;
	String[] numbers;
	String[] types;
	Cursor cursorforencryption;
	String[] ids;
	Button buttonforselectcontacts;
	LinearLayout linearlayoutforselctcontact;
	EditText edittextforsearchcontact;
	ListView listviewforContact;
	EditText edittextpassword,edittextformobilenumber;
	CheckBox chebox_selectall;
	ArrayList<String> selectedStrings = new ArrayList<String>();
	ArrayList<String> receivedarraylistforpersonname;
	ArrayList<String> receivedarraylistformobilenumber;
	public List<String> arrayListNames;
	    String old_password_as_string_data;
	    SQLiteAdapter db;
	    ArrayList<String> arraylistfor_putting_encryptedData;
	    public CheckBox checkboxforeach_row;
	    public TextView textviwforperson_name;
	    ArrayList<String>arraylistforchecksphonelist=new ArrayList<String>();
	    /**
	     * Read from KEY_TOTAL_INTITALIZED; false until displayListView has seeded the table, and
	     * it picks which onCreate path runs.
	     */
	    boolean firstchecker;
	    Filter filter;
	    Boolean flagchecker;
	    String finalstringfoqueery;
	    /**
	     * Received-list size saved at the last seed or sync; onCreate compares the new size with
	     * it to decide whether to look for new names.
	     */
	    int countforrecivedlist;
	 ArrayList<HashMap<String, String>> data;
		/**
		 * Each map holds one contact under the keys "name" and "number". It comes from the intent
		 * extra "ArrayofHashMap" and must be present, since both onCreate paths call size() on it.
		 */
		ArrayList<HashMap<String, String>> recievedcontactList;
	    HashMap<String, String> mapforputting_searchdata;
	    ArrayList<String>arrayfor_cipherText;
	    ArrayList<String> arrayfor_plainText;
	    public static final String KEY_PASSWORD = "PASSWORD";
	    public static final String KEY_TOTAL_RECEVIED_COUNT = "RECEVIEDCOUNT";
	    public static final String KEY_TOTAL_INTITALIZED = "INTITALIZED_RECEVIEDCOUNT";
	    ArrayList<String> arrayone;
	    ArrayList<String>arraytwo;
	    String category;
	    SharedPreferences prefs;
	    String address = "address=";
	    String mobileno = "'+15555550123'";
	    final String SMS_URI_INBOX = "content://sms/inbox";
	    final String SMS_URI_ALL = "content://sms/";
	    SecretKeySpec sks = null ;
	    byte [] encodedBytes = null;
	    byte [] decodedBytes = null;
	    List<String> mOriginalNames;
	    StringBuilder smsBuilder;
	    
	    String strbody;
	   String plaintext;
	   String ciphertext;
	   /**
	    * Assigned in every onCreate path before the button and search listeners can fire, and both
	    * of them read it.
	    */
	   MyCustomAdapter dataAdapter=null;
	    boolean mBounded;
	    ServiceforBlockingmessageAndPhone mSever;

	/** Called when the activity is first created. */
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contactviewactivity);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        listviewforContact = (ListView) findViewById(R.id.listviewcontactpicker);
        buttonforselectcontacts = (Button) findViewById(R.id.buttonforselectcontacts);
        chebox_selectall=(CheckBox) findViewById(R.id.chebox_selectall); 
        linearlayoutforselctcontact=(LinearLayout) findViewById(R.id.linearlayoutforselctcontact);
        edittextforsearchcontact = (EditText) findViewById(R.id.inputSearch);
        Intent i = getIntent();
        db=new SQLiteAdapter(this);
        // Opened for writing here and closed in onDestroy; the seeding, sync and button paths all
        // write through this one handle.
        db.openToWrite();
        category=i.getStringExtra("category");
        recievedcontactList = (ArrayList<HashMap<String, String>>) i.getSerializableExtra("ArrayofHashMap");
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The defaults are 0 and false, so a first open with no saved preferences always takes the
        // displayListView path.
        countforrecivedlist=prefs.getInt(KEY_TOTAL_RECEVIED_COUNT,0);
        firstchecker=prefs.getBoolean(KEY_TOTAL_INTITALIZED,false);
        
        if(firstchecker==false){	
        	displayListView();
        }
        else{
        	// Only growth starts a sync. With a saved count of 10, receiving 12 contacts compares
        	// names, while receiving 10 contacts, even with different names, goes straight to the
        	// table.
        	if(recievedcontactList.size()>countforrecivedlist)
        	{
        		// With a saved count of 10 and 12 received contacts this logs "2 New contact
        		// added", even if the names that differ are not those two.
        		Log.i("call_check", (recievedcontactList.size()-countforrecivedlist)+" New contact added ");
        		Cursor cursorforcompair=db.getallCallnumber();
        		 cursorforcompair.moveToFirst();
                  arrayone=new ArrayList<String>();
                  arraytwo=new ArrayList<String>();
                  // Collects every stored name, one per table row, in cursor order.
                  for(int j=0;j<cursorforcompair.getCount();j++){
                	  arrayone.add(cursorforcompair.getString(cursorforcompair.getColumnIndex("call_number_username")));
                	  cursorforcompair.moveToNext();	  
                  }
                  cursorforcompair.close();
                
                  for(int j=0;j<recievedcontactList.size();j++)
                  {
                	  arraytwo.add(recievedcontactList.get(j).get("name"));
                  }
                  // Names received but not in the table are the newly added contacts; a stored name
                  // that is no longer received keeps its row as it is
                  Collection   disJointList  = CollectionUtils.subtract( arraytwo,arrayone );
                  // Each such name gets a new unchecked row, using the number found by name lookup
                  // in the received list.
                  for (Object object : disJointList) {
                    	  System.out.println(disJointList);
                    	  // CollectionUtils.subtract counts duplicates. If "Ann" is received twice
                    	  // but stored once, one "Ann" is left here and gets another row.
                    	  // getNumberByName gives both the number of the last received "Ann".
                    	  String number=getNumberByName(""+object.toString());
                    	  db.insertwithcheckbox(number+"","false", ""+object.toString());
                    	  SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(ContactViewerActivity.this).edit();
                  			// The stored count becomes the received size only if at least one name
                  			// is new. If there is none, the count stays as it was and
                  			// this branch runs again on the next open.
                  			editor.putInt(KEY_TOTAL_RECEVIED_COUNT,recievedcontactList.size());
                  			editor.commit();
                  }
                  // The list is rebuilt from the table, not from the intent, so check states saved
                  // earlier come back, including those of the rows just inserted.
                  Cursor c=db.getallCallnumber();	
      					 
      		    			          	c.moveToFirst();
      		    			            ArrayList<Country> countryList = new ArrayList<Country>();
      		    			              for (int i1 = 0; i1 < c.getCount(); i1++) {
      		    			            	Country data;
      		
      		    			            	// The flag column is parsed with Boolean.valueOf, so
      		    			            	// only a case-insensitive "true" checks the box. A
      		    			            	// null column turns into the text "null" and reads as
      		    			            	// false.
      		    			            	data =  new Country(""+c.getString(c.getColumnIndex("call_number_username")), ""+c.getString(c.getColumnIndex("CallNumber")),Boolean.valueOf(""+c.getString(c.getColumnIndex("flagforcallnumber"))));
      		    			           
      						                 countryList.add(data);
      						                 c.moveToNext();
      					                		 
      					     }
      		    			            c.close();
      		    			        
      		    			            dataAdapter = new MyCustomAdapter(ContactViewerActivity.this, R.layout.list_item, countryList);
      		    			            listviewforContact.setAdapter(dataAdapter);
        		
        	}
        	else
        	{
        		Log.i("call_check"," Size is "+countforrecivedlist);	
        		// No growth: the stored table is the whole list, built with the same column
        		// mapping as the sync path.
        		Cursor c=db.getallCallnumber();	
	    					 
	    		    			          	c.moveToFirst();
	    		    			            ArrayList<Country> countryList = new ArrayList<Country>();
	    		    			              for (int i1 = 0; i1 < c.getCount(); i1++) {
	    		    			            	Country data;
	  
	    		    			            	data =  new Country(""+c.getString(c.getColumnIndex("call_number_username")), ""+c.getString(c.getColumnIndex("CallNumber")),Boolean.valueOf(""+c.getString(c.getColumnIndex("flagforcallnumber"))));
	    		    			           
	    						                 countryList.add(data);
	    						                 c.moveToNext();
	    					                		 
	    					     }
	    		    			            c.close();
	    		    			        
	    		    			            dataAdapter = new MyCustomAdapter(ContactViewerActivity.this, R.layout.list_item, countryList);
	    		    			            listviewforContact.setAdapter(dataAdapter);
        	}
        }
        listviewforContact.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				  Country country = (Country) parent.getItemAtPosition(position);
 
	        }});
        buttonforselectcontacts.setOnClickListener(new View.OnClickListener() {
      	  
			@Override
			public void onClick(View v) {
				// These are the adapter's own rows. After a search these are the matching rows, so
				// only the rows on screen are written back to the table.
				ArrayList<Country> countryList = dataAdapter.countryList; 
				for(int i=0;i<countryList.size();i++){
					Country country = countryList.get(i);
					if(country.isSelected()){
						// Both outcomes write to the table, so unchecking a row clears a state
						// that was saved as true before.
						db.updatefalsewithtrueincalltableTrue(""+country.getCode(),""+country.getName());
					}
					else
					{
						db.updatefalsewithtrueincalltableFalse(""+country.getCode(),""+country.getName());
					}
				}
				
				ServiceConnection mConnection = new ServiceConnection() {

				           public void onServiceDisconnected(ComponentName name) {
				        	   mBounded = false;
				               mSever = null;

				           }

				           public void onServiceConnected(ComponentName name, IBinder service) {
				        	   mBounded = true;
				               ServiceforBlockingmessageAndPhone.LocalBinder mLocalBinder = (ServiceforBlockingmessageAndPhone.LocalBinder)service;
				               mSever = mLocalBinder.getServerInstance();
				       
				           }
				       };

				
				Intent iHeartBeatService=new Intent(ContactViewerActivity.this, ServiceforBlockingmessageAndPhone.class);
				 // Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent on every
				 // click. Cancelling it and then setting it again leaves a single schedule, not
				 // one more per save.
				 PendingIntent piHeartBeatService=PendingIntent.getService(ContactViewerActivity.this, 0, iHeartBeatService, PendingIntent.FLAG_UPDATE_CURRENT);

				  AlarmManager amHeartBeatService=(AlarmManager)ContactViewerActivity.this.getSystemService(ALARM_SERVICE);


				amHeartBeatService.cancel(piHeartBeatService);


				// Restart the blocking service every 15 minutes
				amHeartBeatService.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), AlarmManager.INTERVAL_FIFTEEN_MINUTES, piHeartBeatService);
			Intent intent = new Intent();
	        // The caller gets an empty result intent; the choices made here exist only in the
	        // table.
	        ContactViewerActivity.this.setResult(RESULT_OK,intent);
	        ContactViewerActivity.this.finish();
			}
		});
        edittextforsearchcontact.addTextChangedListener(new TextWatcher() {

        @Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The filter runs over all the adapter's rows; an empty query matches every row,
				// because any string startsWith "".
				dataAdapter.getFilter().filter(s);
				Log.i("VALUES","count is "+count);	
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
   });
	}
	/**
	 * Scans every received map without stopping at a match, so the last entry whose "name" equals
	 * contactName decides the number. An entry without "name" would throw at the equals call.
	 */
	public String getNumberByName(String contactName) {
	    String name;
	    
	    for (HashMap<String, String> contactData : recievedcontactList) {
	    	    name = contactData.get("name");
	    	    if (name.equals(contactName)) {
	    	        valtobereturn = contactData.get("number");
	    	    }
	    	}
				return valtobereturn;
		}
	String valtobereturn;
	/**
	 * Seeds the table from the intent. Each received contact becomes an unchecked row, both in the
	 * new list and in the table. Then the seeded flag and the count are saved, so later opens take
	 * the table path instead of inserting everything again.
	 */
	private void displayListView() {
		  

	
	     ArrayList<Country> countryList = new ArrayList<Country>();
	    
	     for(int i=0;i<recievedcontactList.size();i++)
	     {  
	    	Country data;
	    	// The ""+ prefix turns a missing "name" or "number" into the text "null" rather than a
	    	// null field, in the list and in the table row alike.
	    	data =  new Country(""+recievedcontactList.get(i).get("name"), ""+recievedcontactList.get(i).get("number"),false);
		    countryList.add(data);
		    db.insertwithcheckbox(""+recievedcontactList.get(i).get("number"), "false",""+recievedcontactList.get(i).get("name"));
	     }
	     SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		  SharedPreferences.Editor editor = prefs.edit();
		  editor.putBoolean(KEY_TOTAL_INTITALIZED, true);
		  editor.putInt(KEY_TOTAL_RECEVIED_COUNT, recievedcontactList.size());	
		  editor.commit();
	        dataAdapter = new MyCustomAdapter(this, R.layout.list_item, countryList);
	        listviewforContact.setAdapter(dataAdapter);
  }




	/**
	 * The adapter keeps its own copy of the list, and getCount and getView read only that copy.
	 * Filtering swaps the copy for the matches among all its rows, not ArrayAdapter's backing list.
	 */
	private class MyCustomAdapter extends ArrayAdapter<Country> implements Filterable {
		   
		  /**
		   * The rows currently shown. Each filter pass replaces this reference, while allRows
		   * keeps the full list that every pass searches.
		   */
		  private ArrayList<Country> countryList = new ArrayList<Country>();
		  private final ArrayList<Country> allRows;
		  
		  public MyCustomAdapter(Context context, int textViewResourceId, 
		    ArrayList<Country> countryList) {
		   super(context, textViewResourceId, countryList);
		   this.countryList.addAll(countryList);
		   // allRows is the very list handed in, which is also ArrayAdapter's backing list, so it
		   // still holds every row after any number of searches.
		   allRows = countryList;
		  }
		  @Override
		  public int getCount() {
		   return countryList.size();
		  }

		  @Override
		  public long getItemId(int arg0) {
		   // Every row reports id 0. The item click listener reads rows by position, so nothing
		   // shown depends on distinct ids.
		   return 0;
		  }
		  private class ViewHolder {
			   TextView code;
			   CheckBox name;
			  }
		  
		  @Override
		  public View getView(int position, View convertView, ViewGroup parent) {
		
		   final ViewHolder holder;
		   Log.v("ConvertView", String.valueOf(position));
		   
		   // A new view is inflated only when there is none to recycle; otherwise the holder
		   // stored in its tag spares the findViewById lookups.
		   if (convertView == null) {
		         LayoutInflater vi = (LayoutInflater)getSystemService(
		           Context.LAYOUT_INFLATER_SERVICE);
		         convertView = vi.inflate(R.layout.customrowforcontact, null);

		         holder = new ViewHolder();
		         holder.code = (TextView) convertView.findViewById(R.id.myrowdata);
		         holder.name = (CheckBox) convertView.findViewById(R.id.checkboxfordatabase);
		         convertView.setTag(holder);
		      
		         // Attached once per inflated view, the listener reads its Country from the
		         // checkbox tag. Every bind resets that tag, so a recycled view toggles the row it
		         // shows now, not the one it was built for.
		         holder.name.setOnClickListener( new View.OnClickListener() {  
		          public void onClick(View v) {
		           CheckBox cb = (CheckBox) v ;
		           Country country = (Country) cb.getTag();
		 
		         
		           country.setSelected(cb.isChecked());
		          }
		         });  
		        } 
		        else {
		            holder = (ViewHolder) convertView.getTag();   
		        }
		   Country country = countryList.get(position);  
		   holder.name.setText(""+country.getCode());  
		   // The checked state is set from the model on each bind, so a recycled checkbox never
		   // keeps the previous row's tick.
		   holder.name.setChecked(country.isSelected()); 
		   // The checkbox's own text carries getCode(), so the separate text view is hidden on
		   // every bind.
		   holder.code.setVisibility(View.GONE);
		   holder.name.setTag(country); 
		   
		   return convertView; 

		  }

			@Override
			public Filter getFilter() {
				 // Matching is a case-insensitive prefix test on getCode(): "an" matches "Anna"
				 // but not "Joanna". Matches are handed over in the returned FilterResults. One
				 // Filter serves the adapter, so its passes run one at a time, in order.
				 if (filter != null) {
					 return filter;
				 }
				 filter=new Filter() {

					@Override
					public void publishResults(CharSequence constraint, FilterResults results) {
						 // The matched rows are the adapter's own Country objects, so checks toggled
						 // while filtered stay when the query changes.
						 countryList=(ArrayList<Country>) results.values;
						 notifyDataSetChanged();
					
					}

					@Override
					protected FilterResults performFiltering(CharSequence constraint) {
						 FilterResults results= new FilterResults();
						 ArrayList<String> FilteredArray =new ArrayList<String>();
						 ArrayList<Country> contactList_serach=new ArrayList<Country>();
						 results.values=contactList_serach;
						 // Lowercasing both the query and each getCode() value is what makes the
						 // prefix test case-insensitive. An empty query passes every row of
						 // allRows through in its original order.
						 constraint=constraint.toString().toLowerCase();

						 for(int i=0;i<allRows.size();i++)
						 {
							 mapforputting_searchdata = new HashMap<String, String>(); 
							 String dataNames = allRows.get(i).getCode();
							 
							 if(dataNames.toLowerCase().startsWith(constraint.toString()))  
							 {
					 		   contactList_serach.add(allRows.get(i));
					 		   
							 
							 }
							 

						 }
						 Log.e("VALUES",""+contactList_serach.size());
						 return results;
					}
					 
				 };
				
				return filter;
			}


		 }



		@Override
		protected void onDestroy() {
			super.onDestroy();
			// Closes the handle opened in onCreate. No listener can write through it after the
			// activity is destroyed.
			db.close();
		}

		private void checkButtonClick() {


		     Button myButton = (Button) findViewById(R.id.buttonforselectcontacts);
		     myButton.setOnClickListener(new View.OnClickListener() {

		         public void onClick(View v) {

		             StringBuffer responseText = new StringBuffer();
		             responseText.append("The following were selected...\n");
		             
		         }
		     });

		    }

}
