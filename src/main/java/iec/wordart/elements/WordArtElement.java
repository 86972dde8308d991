/*
 * A word art's values as held in memory and in the database; getInstance fills them from server
 * text, and WordartDataSql.getDatas adds language, uses and favourite from a row.
 */
package iec.wordart.elements;

import android.content.Context;

import iec.utils_wordart.UtilsShare;

public class WordArtElement
{
	/**
	 * The main property: the picture's file name.
	 */
	public String name;

	/**
	 * Where the picture was downloaded from, "" for a built-in one.
	 */
	public String url;

	public String language;

	public int shares;

	public int favours;

	public int uses;

	public boolean favourite;

	public static WordArtElement getInstance(Context context, String name, String url, String shares, String favours)
	{
		WordArtElement wae = new WordArtElement();
		wae.name = name;
		wae.url = url;
		// Counts that are not numbers throw NumberFormatException.
		wae.shares = Integer.parseInt(shares);
		wae.favours = Integer.parseInt(favours);
		return wae;
	}

	public void setLanguage(String language)
	{
		this.language = language;
	}

	public void saveDataToSql(Context context)
	{
		// Needs UtilsShare.initServerManager to have created the database first.
		UtilsShare.sql.save(this);
	}
}
