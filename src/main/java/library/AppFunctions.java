package library;

import android.content.Context;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks the maker's apps server for the apps to show: the promo on the home page and the list of
 * other games. Each call returns the server's JSON answer, or null when there is no answer.
 */
public class AppFunctions {

	private static final String URL_UYGULAMA = "http://apps-host.example/uygulama/";

	// The app to promote in the app appId
	public JSONObject getHomePageUygulama(String appId, String lang, Context context) {
		// Uri.encode escapes the values, so an id holding "&" or spaces cannot split the query.
		return getJSONFromUrl(URL_UYGULAMA + "homepage?app_id=" + Uri.encode(appId) + "&lang=" + Uri.encode(lang));
	}

	// Every app of the maker but appId
	public JSONObject getDigerUygulamalar(String appId, String lang, Context context) {
		return getJSONFromUrl(URL_UYGULAMA + "list?app_id=" + Uri.encode(appId) + "&lang=" + Uri.encode(lang));
	}

	/**
	 * Returns null on any connect, read or parse failure. An HTTP error status makes
	 * getInputStream throw, which also gives null.
	 */
	private JSONObject getJSONFromUrl(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// 10 s each for connecting and reading, so a dead server ends the call instead of
			// stalling the task.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1; ) {
				out.write(buffer, 0, n);
			}
			in.close();
			// The whole body is read, then decoded as UTF-8, before parsing.
			return new JSONObject(out.toString("UTF-8"));
		} catch (IOException | JSONException e) {
			e.printStackTrace();
			return null;
		} finally {
			// Runs on both success and failure.
			if (conn != null)
				conn.disconnect();
		}
	}
}
