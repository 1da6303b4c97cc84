/*
 * Stores and reads wishes in one SQLite table through SQLiteOpenHelper. The helper creates the
 * table on first open and recreates it when the schema version changes. Writes go through addTask
 * with ids the caller chooses. Reads return Task objects built column by column, and deleteAll
 * empties the table.
 */
package fenvedex.tools.birthdaycountdown;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's database: one table of wishes, each with its id, name and checked flag (1 or 0).
 */
public class DatabaseHandler extends SQLiteOpenHelper {

	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "wishlist";
	private static final String TABLE_TASKS = "tasks";
	private static final String KEY_ID = "id";
	private static final String KEY_NAME = "name";
	private static final String KEY_CHECKED = "checked";

	public DatabaseHandler(Context context){
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db){
		db.execSQL("CREATE TABLE " + TABLE_TASKS + " (" + KEY_ID + " INTEGER PRIMARY KEY, "
				+ KEY_NAME + " TEXT, " + KEY_CHECKED + " INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
		// Any version change drops the table, so stored wishes are discarded rather than migrated.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_TASKS);
		onCreate(db);
	}

	public void addTask(Task task){
		ContentValues values = new ContentValues();
		// The id comes from the caller, not from SQLite. insert returns -1 rather than throwing
		// when the id already exists, so a repeated id adds nothing.
		values.put(KEY_ID, task.getId());
		values.put(KEY_NAME, task.getName());
		values.put(KEY_CHECKED, task.isChecked());
		getWritableDatabase().insert(TABLE_TASKS, null, values);
	}

	// all rows, in id order
	public List<Task> getAllTasks(){
		List<Task> tasks = new ArrayList<Task>();
		// Null columns return them in table order, so indices 0, 1 and 2 below are id, name and
		// checked, as onCreate declares them.
		Cursor cursor = getReadableDatabase().query(TABLE_TASKS, null, null, null, null, null, KEY_ID);
		while(cursor.moveToNext()){
			tasks.add(new Task(cursor.getInt(0), cursor.getString(1), cursor.getInt(2)));
		}
		cursor.close();
		return tasks;
	}

	public void deleteAll(){
		getWritableDatabase().delete(TABLE_TASKS, null, null);
	}
}
