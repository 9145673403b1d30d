/*
 * Fetches the apps the apps server lists and shows them as a two-line list, then opens the store
 * page of the one tapped. onCreate starts a background task that asks AppFunctions for the list in
 * "tr". onPostExecute fills uygulamalar and the adapter rows in the same order, so a list position
 * indexes both. A null answer puts the no-internet text in the empty view and leaves the list
 * empty.
 */
package com.vallano.diziyibiljenerik;

import android.app.ListActivity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import library.AppFunctions;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pojo.Uygulama;

/**
 * Other games: lists the maker's other apps from the apps server; tapping one opens its store
 * page.
 */
public class GameList extends ListActivity {

	/**
	 * Written only by onPostExecute on the main thread, one entry per adapter row and in the same
	 * order, so onListItemClick can look up a tapped position here; it stays empty until the task
	 * ends.
	 */
	List<Uygulama> uygulamalar = new ArrayList<Uygulama>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gamelist);
		// The fetch runs off the main thread; no adapter is set until onPostExecute, so the list
		// shows nothing until then.
		new GameListLoaderTask().execute();
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		String link = uygulamalar.get(position).getLink();
		try {
			// The market scheme needs an app that handles it; when none does, the catch opens the
			// same package id on the store's web page instead.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + link)));
		} catch (ActivityNotFoundException anfe) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + link)));
		}
	}

	private class GameListLoaderTask extends AsyncTask<Void, Void, JSONObject> {
		@Override
		protected JSONObject doInBackground(Void... voids) {
			// Runs on a worker thread; getDigerUygulamalar returns null when the connection, the
			// read or the JSON parse fails.
			return new AppFunctions().getDigerUygulamalar(getResources().getString(R.string.uygulama_diger_oyunlar_id), "tr", getApplicationContext());
		}

		@Override
		protected void onPostExecute(JSONObject json) {
			List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
			try {
				// A null answer or any "success" other than 1 leaves rows empty; a missing
				// "success" key throws and is caught below with the same result.
				if (json != null && json.getInt("success") == 1) {
					JSONArray jarr = json.getJSONArray("uygulamalar");
					for (int i = 0; i < jarr.length(); i++) {
						JSONObject jobj = jarr.getJSONObject(i);
						// A missing key in item i throws JSONException and ends the loop, so items
						// before i stay in both lists and positions still line up.
						Uygulama uygulama = new Uygulama(jobj.getString("uygulama_adi_tr"), jobj.getString("aciklama_tr"),
								jobj.getString("link"), jobj.getString("foto_name"));
						uygulamalar.add(uygulama);
						Map<String, String> row = new HashMap<String, String>();
						row.put("ad", uygulama.getUygulamaAdi());
						row.put("aciklama", uygulama.getAciklama());
						rows.add(row);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Only a null answer sets the no-internet text; a non-success answer shows an empty
			// list without it.
			if (json == null) {
				((TextView) findViewById(android.R.id.empty)).setText(R.string.nointernet);
			}
			// Set even when rows is empty, so the ListView falls back to its empty view; "ad" goes
			// to text1 and "aciklama" to text2.
			setListAdapter(new SimpleAdapter(GameList.this, rows, android.R.layout.simple_list_item_2,
					new String[] { "ad", "aciklama" }, new int[] { android.R.id.text1, android.R.id.text2 }));
		}
	}
}
