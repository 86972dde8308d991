/*
 * Keeps one table of word arts keyed by name. getDatas turns rows into WordArtElement objects,
 * save writes server values without touching the local use count and favourite mark, and update
 * runs a given SET clause on one row.
 */
package iec.wordart.elements;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class WordartDataSql extends SQLiteOpenHelper
{
	public WordartDataSql(Context context)
	{
		super(context, "wordart.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		// getDatas reads columns by position, so this column order must stay in step with it.
		db.execSQL("CREATE TABLE IF NOT EXISTS wordart (name TEXT PRIMARY KEY, language TEXT, url TEXT, shares INTEGER, favours INTEGER,"
				+ " uses INTEGER DEFAULT 0, favourite INTEGER DEFAULT 0)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
	}

	public WordArtElement getDataByMainPrpt(String name)
	{
		// Name is the primary key, so at most one row matches; null when none does.
		List<WordArtElement> list = getDatas("name = ?", null, name);
		return list.isEmpty() ? null : list.get(0);
	}

	public List<WordArtElement> getDatas(String selection, String orderBy, String... args)
	{
		// With null columns every column comes back in table order; args must match the ? marks in
		// selection, and no args is fine when there are none.
		Cursor c = getReadableDatabase().query("wordart", null, selection, args, null, null, orderBy);
		List<WordArtElement> list = new ArrayList<WordArtElement>();
		while (c.moveToNext())
		{
			WordArtElement wae = WordArtElement.getInstance(null, c.getString(0), c.getString(2), c.getString(3), c.getString(4));
			wae.setLanguage(c.getString(1));
			wae.uses = c.getInt(5);
			wae.favourite = c.getInt(6) != 0;
			list.add(wae);
		}
		c.close();
		return list;
	}

	/**
	 * Records the word art; one already recorded keeps its use count and favourite mark.
	 */
	public void save(WordArtElement wae)
	{
		ContentValues values = new ContentValues();
		values.put("name", wae.name);
		values.put("language", wae.language);
		values.put("url", wae.url);
		values.put("shares", wae.shares);
		values.put("favours", wae.favours);
		SQLiteDatabase db = getWritableDatabase();
		// Update first and insert only when no row changed; since uses and favourite are not in
		// values, an existing row keeps them and a new row takes their defaults of 0.
		if (db.update("wordart", values, "name = ?", new String[]{wae.name}) == 0)
			db.insert("wordart", null, values);
	}

	/**
	 * Applies a SET clause that takes no values, such as "uses = uses + 1", to the named word art.
	 */
	public void update(String set, String name)
	{
		// set goes into the SQL text as is, while the name is bound as a parameter.
		getWritableDatabase().execSQL("UPDATE wordart SET " + set + " WHERE name = ?", new Object[]{name});
	}
}
