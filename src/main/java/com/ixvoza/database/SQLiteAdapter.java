package com.ixvoza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Wraps the call and SMS tables. Run openToRead or openToWrite before any query, insert, update or
 * delete, because those methods use sqLiteDatabase and sqLiteHelper, which only the open methods
 * set.
 */
public class SQLiteAdapter 
{
	public static final String MYDATABASE_NAME = "MABLCOKSTRUCTURE";
	public static final String TABLE_CALL_DETAIL = "CallDetail";
	public static final String TABLE_SMS_DETAIL = "SmsDetail";
	public static final String KEY_CALL_NUMBER = "CallNumber";
	public static final String KEY_CALL_NUMBER_FLAG_STATUS = "flagforcallnumber";
	public static final String KEY_CALL_NUMBER_USERNAME = "call_number_username";
	public static final String KEY_SMS_NUMBER_FLAG_STATUS = "flagforsmsnumber";
	public static final String KEY_SMS_NUMBER = "SmsNumber";
	public static final String KEY_SMS_NUMBER_USERNAME = "sms_number_username";
	public static final String KEY_ID = "id";
	public static final int MYDATABASE_VERSION = 1;
	private SQLiteHelper sqLiteHelper;
	private SQLiteDatabase sqLiteDatabase;
	private Context context;
	 Cursor cursor;
	/**
	 * Both tables share one layout: an autoincrement id, the number, a text flag and a username.
	 * The update methods write the flag as "true" or "false". The schema allows duplicate rows, so
	 * the insert methods check before adding.
	 */
	private static final String CREATETABLEFORCALLNUMBERS = "create table "
			+ TABLE_CALL_DETAIL
			+ " (" + KEY_ID + " integer primary key autoincrement, " 
			+ KEY_CALL_NUMBER+" text, "
			+ KEY_CALL_NUMBER_FLAG_STATUS +" text, "
			
			+ KEY_CALL_NUMBER_USERNAME +" text);";

	private static final String CREATETABLEFORCSMSNUMBER= "create table "
			+TABLE_SMS_DETAIL
			+" (" + KEY_ID + " integer primary key autoincrement, " 
			+ KEY_SMS_NUMBER+" text, "
			+ KEY_SMS_NUMBER_FLAG_STATUS +" text, "
			+KEY_SMS_NUMBER_USERNAME +" text);";



	
	public SQLiteAdapter(Context c)
	{
		context = c;
	}
	/**
	 * Each open builds a new helper. The first open on a device creates both tables through
	 * onCreate.
	 */
	public SQLiteAdapter openToRead() throws SQLException {
		sqLiteHelper = new SQLiteHelper(context, MYDATABASE_NAME, null,
			MYDATABASE_VERSION);
		
		sqLiteDatabase= sqLiteHelper.getReadableDatabase();
	return this;
	}
	public SQLiteAdapter openToWrite() throws SQLException {
		
		
		
		sqLiteHelper = new SQLiteHelper(context, MYDATABASE_NAME, null, MYDATABASE_VERSION);

		sqLiteDatabase = sqLiteHelper.getWritableDatabase();
		return this;
	}

	/**
	 * Works only after an open method, since sqLiteHelper is null until then.
	 */
	public void close() {
		sqLiteHelper.close();
	}
    /**
     * Adds a call row only when no row has the same number, flag and username. Returns the new row
     * id, 0 when such a row already exists, or -1 if SQLite rejects the insert.
     */
    public long insertwithcheckbox(String phonenumber,
    		String booblenaval,
    		String username
    		)
    {
    	boolean flag;
    	long insert;
    	flag=iscallrownew(phonenumber,booblenaval,username);
    	// flag is true when the lookup found no matching row.
    	if(!flag)
    	{
    		Log.i("Database", "inside if exist");
    		insert=0;
    	}else
    	{
    	ContentValues contentvalue=new ContentValues();
    	contentvalue.put(KEY_CALL_NUMBER, phonenumber);
    	contentvalue.put(KEY_CALL_NUMBER_FLAG_STATUS, booblenaval);
    	contentvalue.put(KEY_CALL_NUMBER_USERNAME, username);
    	
    	insert=sqLiteDatabase.insert(TABLE_CALL_DETAIL, null, contentvalue);
   
    	}

    	return insert;
    	
    }
    
    /**
     * Same rule as insertwithcheckbox, applied to the SMS table: returns the row id, 0 for an
     * existing match, or -1 on failure.
     */
    public long insertintosmscloum(String smsnumber,
    		String booblenaval,
    		String username)
    {
    	boolean flag;
    	long insert;
    	flag=issmsrownew(smsnumber,booblenaval,username);
    	if(!flag)
    	{
    		Log.i("Database", "inside if exist");
    		insert=0;
    	}
    	else
    	{
    	ContentValues contentvalue=new ContentValues();
       	contentvalue.put(KEY_SMS_NUMBER, smsnumber);
       	contentvalue.put(KEY_SMS_NUMBER_FLAG_STATUS, booblenaval);
       	contentvalue.put(KEY_SMS_NUMBER_USERNAME, username);
       
       	insert=sqLiteDatabase.insert(TABLE_SMS_DETAIL, null, contentvalue);
    	}
       	return insert;
    }
    
    // Returns true when no identical call row exists yet
    private boolean iscallrownew(String callnumber,
    		String booblenaval,
    		String username)
    {
    	int x;
    	cursor=checkavailabilityforcallnumber(callnumber,booblenaval,username);
    	cursor.moveToFirst();
    	x=cursor.getCount();
    	cursor.close();
    	if(x==0)
    	{
    		return true;
    		
    	}
    	else{
    		
    		return false;
    	}
    }
    
    // Returns true when no identical sms row exists yet
    private boolean issmsrownew(String smsnumber,
    		String booblenaval,
    		String username)
    {
    	int x;
    	cursor=checkavailabilityforsmsnumber(smsnumber,booblenaval,username);
    	cursor.moveToFirst();
    	x=cursor.getCount();
    	cursor.close();
    	if(x==0)
    	{
        	return true;
        }
    	else
    		return false;
    }

    
    /**
     * Deletes every SMS row whose number matches exactly and returns the count, 0 when none match.
     */
    public int delettheserow(String concating_number_sms) {
    	
    	int val=sqLiteDatabase.delete(TABLE_SMS_DETAIL, KEY_SMS_NUMBER+" = ?", new String[] { concating_number_sms });
  
    	Log.i("Delete", "deleted value is"+concating_number_sms);
    	
		return val;
	}
    /**
     * Deletes every call row whose number matches exactly and returns the count, 0 when none
     * match.
     */
    public int delettheserowcallnumber(String concating_number_sms) {
    	
    	int val=sqLiteDatabase.delete(TABLE_CALL_DETAIL, KEY_CALL_NUMBER+" = ?", new String[] { concating_number_sms });
    	
    	Log.i("Delete", "deleted value is"+concating_number_sms);
    	
		return val;
	}
    
    
    /**
     * All three columns must match. The same number with another flag or username counts as a new
     * row.
     */
    private Cursor checkavailabilityforcallnumber(String callnumber,
    		String booblenaval,
    		String username)
    		{
		cursor =  sqLiteDatabase.query(TABLE_CALL_DETAIL, new String[] {KEY_CALL_NUMBER,KEY_CALL_NUMBER_FLAG_STATUS, KEY_CALL_NUMBER_USERNAME},
				KEY_CALL_NUMBER
				+ "=? AND " 
				+ KEY_CALL_NUMBER_FLAG_STATUS +"=? AND "+KEY_CALL_NUMBER_USERNAME +"=?", 
				new String[] { callnumber,booblenaval,username }, null, null, null);
		
		return cursor;
		
    	}
    private Cursor checkavailabilityforsmsnumber(String smsnumber,
    		String booblenaval,
    		String username)
    		{
		cursor =  sqLiteDatabase.query(TABLE_SMS_DETAIL, new String[] {KEY_SMS_NUMBER,KEY_SMS_NUMBER_FLAG_STATUS, KEY_SMS_NUMBER_FLAG_STATUS},
				KEY_SMS_NUMBER
				+ "=? AND " 
				+ KEY_SMS_NUMBER_FLAG_STATUS +"=? AND "+KEY_SMS_NUMBER_USERNAME+"=?", new String[] { smsnumber,
				booblenaval,username}, null, null, null);
		
		return cursor;
    		}
    
    /**
     * Goes through the helper rather than sqLiteDatabase, so it works after either open method.
     * The caller owns the returned cursor.
     */
    public Cursor getallCallnumber()
	{
    	
	    System.out.println("hello 2");
	    Cursor cursor;
	    String selectQuery;
        selectQuery = "select  * from " + TABLE_CALL_DETAIL;
        SQLiteDatabase db= sqLiteHelper.getReadableDatabase();
        cursor = db.rawQuery(selectQuery, null);
        return cursor;
	}

    /**
     * The flag is compared as text, so pass "true" or "false" exactly as stored.
     */
    public Cursor getallCallnumberWithtrueStatus(String flagstatus)
	{
	    System.out.println("hello 2");
	    Cursor cursor;
        
        cursor =  sqLiteDatabase.query(TABLE_CALL_DETAIL, new String[] {KEY_CALL_NUMBER_FLAG_STATUS,
        		KEY_CALL_NUMBER},
				KEY_CALL_NUMBER_FLAG_STATUS+ 
				"=? ", new String[] 
						{ flagstatus}, null, null, null);
        return cursor;
	}

    
    public Cursor getallSMSnumberWithtrueStatus(String flagstatus)
	{
	    System.out.println("hello 2");
	    Cursor cursor;
        
        cursor =  sqLiteDatabase.query(TABLE_SMS_DETAIL, new String[] {KEY_SMS_NUMBER_FLAG_STATUS, KEY_SMS_NUMBER},
				KEY_SMS_NUMBER_FLAG_STATUS+"=? ",
				new String[] { flagstatus}, null, null, null);
        return cursor;
	}
    
    public Cursor getallsmsnumber()
   	{
   	    System.out.println("hello 2");
   	    Cursor cursor;
           String selectQuery;
           selectQuery = "select  * from " + TABLE_SMS_DETAIL;
           SQLiteDatabase db= sqLiteHelper.getReadableDatabase();
           cursor = db.rawQuery(selectQuery, null);
           return cursor;
   	}
    
    /**
     * Sets the flag to "false" on every call row with this username. phonebooknumber is not read,
     * so all numbers under one name change together.
     */
    public void updatefalsewithtrueincalltableFalse(String phonebookname, String phonebooknumber) 
    {
    	ContentValues values = new ContentValues();
    	 values.put(KEY_CALL_NUMBER_FLAG_STATUS, "false");
         sqLiteDatabase.update(TABLE_CALL_DETAIL, values, KEY_CALL_NUMBER_USERNAME+"=?", new String[]{phonebookname});
    }

    /**
     * Sets the flag to "true" on every call row with this username. The number argument is not
     * read.
     */
    public void updatefalsewithtrueincalltableTrue(String phonebookname, String phonebooknumber)
    {
    	ContentValues values = new ContentValues();
   	 values.put(KEY_CALL_NUMBER_FLAG_STATUS, "true");
        sqLiteDatabase.update(TABLE_CALL_DETAIL, values, KEY_CALL_NUMBER_USERNAME+"=?", new String[]{phonebookname});
		
	}
    /**
     * Sets the flag to "true" on every SMS row with this username. The number argument is not
     * read.
     */
    public void updatefalsewithtrueinsmstableTrue(String phonebookname, String phonebooknumber)
    {
    	ContentValues values = new ContentValues();
   	 values.put(KEY_SMS_NUMBER_FLAG_STATUS, "true");
        sqLiteDatabase.update(TABLE_SMS_DETAIL, values, KEY_SMS_NUMBER_USERNAME+"=?", new String[]{phonebookname});
		
	}
    /**
     * Sets the flag to "false" on every SMS row with this username. The number argument is not
     * read.
     */
    public void updatefalsewithtrueinsmstableFalse(String phonebookname, String phonebooknumber)
    {
    	ContentValues values = new ContentValues();
   	 values.put(KEY_SMS_NUMBER_FLAG_STATUS, "false");
        sqLiteDatabase.update(TABLE_SMS_DETAIL, values, KEY_SMS_NUMBER_USERNAME+"=?", new String[]{phonebookname});
		
	}
	/**
	 * onCreate runs only when the database file does not exist yet. Schema changes reach existing
	 * installs only through onUpgrade, when MYDATABASE_VERSION rises.
	 */
	public class SQLiteHelper extends SQLiteOpenHelper
	{
		
		
		public SQLiteHelper(Context context, String name,
				SQLiteDatabase.CursorFactory factory, int version) {
			super(context,name, factory, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Both tables are created together in one onCreate pass.
			db.execSQL(CREATETABLEFORCALLNUMBERS);
			
			db.execSQL(CREATETABLEFORCSMSNUMBER);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
