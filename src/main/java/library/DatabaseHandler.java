package library;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import pojo.Logo;

/**
 * Stores the game data in four tables: logos, a single user row, and per-level records of letter
 * purchases and letter removals. Every user read and write targets the row with id 1, which is the
 * first row addUser inserts into an empty AUTOINCREMENT table.
 */
public class DatabaseHandler extends SQLiteOpenHelper{

	// All Static variables
	// Database Version
	private static final int DATABASE_VERSION = 1;

	// Database Name
	private static final String DATABASE_NAME = "LogoGame";
	
	// Logolar table name
	private static final String TABLE_LOGOLAR = "Logolar";

	// Logolar Table Columns names
	private static final String KEY_ID = "id";
	private static final String KEY_LOGO_FILENAME = "logo_filename";
	private static final String KEY_LOGO_NAME = "logo_name";
	private static final String KEY_LEVEL = "level";

	// User table name
	private static final String TABLE_USER = "User";

	// User Table Columns names
	private static final String KEY_USERID = "id";
	private static final String KEY_LANGUAGE = "language";
	private static final String KEY_COIN = "coin";
	private static final String KEY_LEVELNO = "level";
	private static final String KEY_SOUND = "sound";
	
	// Harfalma table name
	private static final String TABLE_HARFALMA= "Harfalma";

	// Harfalma Table Columns names
	private static final String KEY_HARFALMAID = "id";
	/**
	 * This column is named "coin" and KEY_LEVELNO, KEY_HARFLEVELNO and KEY_HARFKALDIRLEVELNO all
	 * share "level". They live in different tables, so the same names do not clash.
	 */
	private static final String KEY_HARFID = "coin";
	private static final String KEY_HARFLEVELNO = "level";
	
	// Harfkaldir table name
	private static final String TABLE_HARFKALDIR = "Harfkaldir";

	// Harfkaldir Table Columns names
		private static final String KEY_HARFKALDIRID = "id";
		private static final String KEY_HARFKALDIRLEVELNO = "level";
	
	public DatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	// Creating Tables
	@Override
	public void onCreate(SQLiteDatabase db) {
		// The column order here must match the positional getString indexes used when reading rows
		// back in getLogo.
		String CREATE_LOGOLAR_TABLE = "CREATE TABLE " + TABLE_LOGOLAR + "("
				+ KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ KEY_LOGO_FILENAME + " TEXT," + KEY_LOGO_NAME + " TEXT,"
				+ KEY_LEVEL + " INTEGER" + ")";
		db.execSQL(CREATE_LOGOLAR_TABLE);
		
		String CREATE_USER_TABLE = "CREATE TABLE " + TABLE_USER + "("
				+ KEY_USERID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ KEY_LANGUAGE + " TEXT," + KEY_COIN + " INTEGER,"
				+ KEY_LEVELNO + " INTEGER," + KEY_SOUND + " INTEGER" +")";
		db.execSQL(CREATE_USER_TABLE);
		
		String CREATE_HARFALMA_TABLE = "CREATE TABLE " + TABLE_HARFALMA + "("
				+ KEY_HARFALMAID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ KEY_HARFLEVELNO + " INTEGER," + KEY_HARFID + " INTEGER" + ")";
		db.execSQL(CREATE_HARFALMA_TABLE);

		String CREATE_HARFKALDIR_TABLE = "CREATE TABLE " + TABLE_HARFKALDIR + "("
				+ KEY_HARFKALDIRID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ KEY_HARFKALDIRLEVELNO + " INTEGER" + ")";
		db.execSQL(CREATE_HARFKALDIR_TABLE);
	}

	// Upgrading database: nothing to migrate
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	// Adding new logo
	public void addLogo(Logo logo) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(KEY_LOGO_FILENAME, logo.getlogo_filename());
		values.put(KEY_LOGO_NAME, logo.getlogo_name());
		values.put(KEY_LEVEL, logo.getlevel());

		// Inserting Row
		db.insert(TABLE_LOGOLAR, null, values);
		// 2nd argument is String containing nullColumnHack
		db.close(); // Closing database connection
	}
	// Deleting all logos
	public void deleteLogos() {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(TABLE_LOGOLAR, null, null);
		db.close(); // Closing database connection
	}
	// Adding new user
	public void addUser() {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		// These are the starting values for a new player. resetTables later restores level 1 and
		// 100 coins but leaves language and sound unchanged.
		values.put(KEY_LEVELNO, 1);
		values.put(KEY_COIN, 100);
		values.put(KEY_SOUND, 1);
		values.put(KEY_LANGUAGE, "en");

		// Inserting Row
		db.insert(TABLE_USER, null, values);
		// 2nd argument is String containing nullColumnHack
		db.close(); // Closing database connection
	}

	// Getting single logo by level
	public Logo getLogo(int level) {
		SQLiteDatabase db = this.getReadableDatabase();

		// The lookup matches the level column, not the id column. If several logos share a
		// level, the first row the cursor returns is used.
		Cursor cursor = db.query(TABLE_LOGOLAR, new String[] { KEY_LOGO_FILENAME,
				KEY_LOGO_NAME, KEY_LEVEL }, KEY_LEVEL + "=?",
				new String[] { String.valueOf(level) }, null, null, null, null);
		if (cursor != null)
			cursor.moveToFirst();

		Logo logo = new Logo(cursor.getString(0),
				cursor.getString(1), Integer.parseInt(cursor.getString(2)));
		db.close(); // Closing database connection
		cursor.close();
		return logo;
	}

	// Getting User level
	public int getUserLevel() {
		SQLiteDatabase db = this.getReadableDatabase();

		// Reads the user with id 1 only. Any further user rows are never read.
		Cursor cursor = db.query(TABLE_USER, new String[] { KEY_LEVELNO }, KEY_USERID + "=?",
				new String[] { "1" }, null, null, null, null);
		if (cursor != null)
			cursor.moveToFirst();

		int level = Integer.parseInt(cursor.getString(0));
		cursor.close();
		return level;
	}
	// Getting User coin
	public int getUserCoin() {
		SQLiteDatabase db = this.getReadableDatabase();

		Cursor cursor = db.query(TABLE_USER, new String[] { KEY_COIN }, KEY_USERID + "=?",
				new String[] { "1" }, null, null, null, null);
		if (cursor != null)
			cursor.moveToFirst();

		int coin = Integer.parseInt(cursor.getString(0));
		cursor.close();
		return coin;
	}
	// Getting User sound
	public int getUserSound() {
		SQLiteDatabase db = this.getReadableDatabase();

		Cursor cursor = db.query(TABLE_USER, new String[] { KEY_SOUND }, KEY_USERID + "=?",
				new String[] { "1" }, null, null, null, null);
		if (cursor != null)
			cursor.moveToFirst();

		int sound = Integer.parseInt(cursor.getString(0));
		cursor.close();
		return sound;
	}
	// Update user level 
	public void updateUserLevel() {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		// The new level is written as text, and the column's INTEGER affinity stores it as a
		// number again. For example, level 3 becomes "4", which is stored as 4.
		values.put(KEY_LEVELNO, Integer.toString(getUserLevel()+1));

		// updating row
		db.update(TABLE_USER, values, KEY_USERID + " = ?",
				new String[] { "1" });
	}
	// Update user sound 
	public void updateUserSound() {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		// Toggles the flag: a stored 1 becomes 0, and any other value, including 0, becomes 1.
		values.put(KEY_SOUND, getUserSound()==1 ? "0" : "1");

		// updating row
		db.update(TABLE_USER, values, KEY_USERID + " = ?",
				new String[] { "1" });
	}
	// Update user coin 
	public void updateUserCoin(int coinS) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		// Adds coinS to the current balance, so a negative value spends coins. For example, 100
		// plus -30 stores 70. No lower bound is applied.
		values.put(KEY_COIN, getUserCoin()+coinS);

		// updating row
		db.update(TABLE_USER, values, KEY_USERID + " = ?",
				new String[] { "1" });
	}
	// Update user language
	public void updateUserLanguage(String lng) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(KEY_LANGUAGE, lng);

		// updating row
		db.update(TABLE_USER, values, KEY_USERID + " = ?",
				new String[] { "1" });
	}
	// Add new bought letter, by its index in the word
	public void addHarfAlma(int letterIndex) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		// Each purchase row is tagged with the player's current level, so getHarfAlma returns only
		// purchases made on that level.
		values.put(KEY_HARFLEVELNO, getUserLevel());
		values.put(KEY_HARFID, letterIndex);

		// Inserting Row
		db.insert(TABLE_HARFALMA, null, values);
		// 2nd argument is String containing nullColumnHack
	}
	// Add new letter remove
	public void addHarfKaldir() {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		// Tags the removal with the current level, so getHarfKaldir counts removals for that level
		// only. Each call adds one row, and each row counts as one removal.
		values.put(KEY_HARFKALDIRLEVELNO, getUserLevel());

		// Inserting Row
		db.insert(TABLE_HARFKALDIR, null, values);
		// 2nd argument is String containing nullColumnHack
	}
	// Getting list of bought letters' indexes
	public List<Integer> getHarfAlma() {
		
		
	    List<Integer> harfAlmaList = new ArrayList<Integer>();
	    
	    // The level is an int concatenated into the SQL, so only digits can enter the query text.
	    String selectQuery = "SELECT coin FROM Harfalma WHERE level = "+getUserLevel();
	    SQLiteDatabase db = this.getWritableDatabase();
	    Cursor c = db.rawQuery(selectQuery, null);
	    // If the current level has no purchases, the loop is skipped and an empty list is
	    // returned.
	    if (c.moveToFirst()) {
	        do {
	        	harfAlmaList.add(Integer.parseInt(c.getString(0)));
	        } while (c.moveToNext());
	    }
	    c.close();
		return harfAlmaList;
	}
	// get how many letter removed in current level
	public int getHarfKaldir() {
		SQLiteDatabase db = this.getReadableDatabase();

		Cursor cursor = db.query(TABLE_HARFKALDIR, new String[] { KEY_HARFKALDIRID }, KEY_HARFKALDIRLEVELNO + "=?",
				new String[] { Integer.toString(getUserLevel()) }, null, null, null, null);
		// Returns the number of removal rows tagged with the current level, or 0 if there are
		// none.
		int count = cursor.getCount();
		cursor.close();
		return count;
	}
	
	// Getting logos Count
		public int getLogosCount() {
			SQLiteDatabase db = this.getReadableDatabase();

			String countQuery = "SELECT  * FROM Logolar";
			Cursor cursor = db.rawQuery(countQuery, null);
			// Selects every row only to count them, so the cost grows with the table size.
			int count = cursor.getCount();
			db.close();
			cursor.close();
			return count;
		}

		// Getting user Count
			public int getUserCount() {
				SQLiteDatabase db = this.getReadableDatabase();

				String countQuery = "SELECT  * FROM User";
				Cursor cursor = db.rawQuery(countQuery, null);
				int count = cursor.getCount();
				db.close();
				cursor.close();

				return count;
			}
			/**
			 * Restarts progress: the user goes back to level 1 with 100 coins, and all purchase
			 * and removal history for every level is deleted. Language and sound are kept.
			 */
			public void resetTables(){
				SQLiteDatabase db = this.getReadableDatabase();
				ContentValues values = new ContentValues();
				values.put(KEY_LEVELNO, 1);
				values.put(KEY_COIN, 100);
				db.update(TABLE_USER, values, KEY_USERID + " = ?",
						new String[] { "1" });
				// Passing a null where clause deletes all rows in the table.
				db.delete(TABLE_HARFALMA, null, null);
				db.delete(TABLE_HARFKALDIR, null, null);
				db.close();
			}
			// Getting user language
			public String getUserLanguage() {
				SQLiteDatabase db = this.getReadableDatabase();
                String language;
				Cursor cursor = db.query(TABLE_USER, new String[] { KEY_LANGUAGE }, KEY_USERID + "=?",
						new String[] { "1" }, null, null, null, null);
				if (cursor != null)
					cursor.moveToFirst();

					language = cursor.getString(0);
		
				cursor.close();
				return language;
			}
}
