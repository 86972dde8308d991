/*
 * A three-column grid whose adapter decodes each item's sample picture from storage as the item is
 * drawn. Taps share the item through UtilsShare and long presses toggle its favourite flag in the
 * database. Items arrive through setData, called by fragments and loaders.
 */
package iec.wordart.elements;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import iec.utils_wordart.UtilsShare;
import iec.utils_wordart.UtilsStorage;

import java.util.List;

/**
 * Shows word arts as a grid of their sample pictures. A tap sends one to the share app, a long
 * press marks it as a favourite or unmarks it.
 */
public class WordArtGridView extends GridView implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener
{
	public Handler mHandler = new Handler();

	final ArrayAdapter<WordArtElement> mAdapter;

	public WordArtGridView(Context context)
	{
		super(context);
		setId(View.generateViewId());
		setNumColumns(3);
		mAdapter = new ArrayAdapter<WordArtElement>(context, 0) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent)
			{
				// A recycled view is reused, but the picture file is decoded again on every bind;
				// a missing file decodes to null and leaves the cell empty.
				ImageView iv = convertView != null ? (ImageView)convertView : new ImageView(getContext());
				iv.setAdjustViewBounds(true);
				iv.setImageBitmap(BitmapFactory.decodeFile(UtilsStorage.getSamplePic(getItem(position).name).getPath()));
				return iv;
			}
		};
		setAdapter(mAdapter);
		setOnItemClickListener(this);
		setOnItemLongClickListener(this);
	}

	public void setData(List<WordArtElement> list)
	{
		// null keeps the current items, so a page that has not loaded yet does not blank the grid.
		if (list != null)
		{
			mAdapter.clear();
			mAdapter.addAll(list);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		UtilsShare.shareWordArt(getContext(), mAdapter.getItem(position));
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
	{
		// 1 - favourite flips 0 to 1 and 1 to 0 in one statement; the grid itself is not
		// refreshed, so the favourites tab shows the change on its next refresh.
		UtilsShare.sql.update("favourite = 1 - favourite", mAdapter.getItem(position).name);
		// Consuming the long press stops it from also counting as a tap.
		return true;
	}
}
