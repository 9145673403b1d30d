/*
 * Home screen of the game. onCreate loads the fonts, opens the local database, reads the sound
 * setting and starts HomePageLoaderTask. That task shows a loading layout, asks AppFunctions in
 * the background for a JSON record of one promoted app, and preloads its image. It then switches
 * to the home layout and wires the play, reset, sound, game list, rewarded ad and promo controls.
 * The fields _uygulama and serverhata are written on the background thread and read in
 * onPostExecute. userSound decides whether click sounds play, and a completed Unity ad updates the
 * coin label.
 */
package com.vallano.diziyibiljenerik;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import library.AppFunctions;
import library.DatabaseHandler;

import org.json.JSONException;
import org.json.JSONObject;

import pojo.Uygulama;

public class HomePage extends Activity {

	// variables
	Uygulama _uygulama;
	/**
	 * JSON key whose string value is parsed as an integer; only 1 counts as success.
	 */
	private static String KEY_SUCCESS = "success";
	/**
	 * 1 means sound on and any other value means off; read in onCreate and read again after each
	 * toggle.
	 */
	int userSound=0;
	Button btnBasla;
	Button btnDigeroyunlar;
	ImageButton btnReset;
	ImageButton btnSound;
	// Logo
	ImageView iconImage;
	ImageView uygulamaImage;
	RelativeLayout reluygulama_reklam;
	// Reset Dialog
	private static final int DIALOG_RESET = 1;
	/**
	 * Built on the first showDialog(DIALOG_RESET) call and kept, so the cancel listener can
	 * dismiss it.
	 */
	AlertDialog dialogDetails = null;
	TextView txt_resettxt;
	TextView txt_resetbtn;
	TextView txt_iptalbtn;
	TextView txt_title;

	/**
	 * One stream on the music channel, shared by every click sound in this screen.
	 */
	SoundPool sp = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
	/**
	 * soundIds[0] stays 0 until prepareSounds runs in onPostExecute.
	 */
	int[] soundIds = new int[1];

	// fonts
	Typeface font1;
	/**
	 * Static, so each onCreate assigns font2 and font3 again for the whole class.
	 */
	static Typeface font2;
	static Typeface font3;
	Typeface font4;
	Typeface font5;
	Typeface font6;
	Typeface font7;
	Typeface font8;

	// text viws
	TextView txtLevel;
	TextView txtLevel_yazi;
	TextView txtCoin;
	TextView txtUygulamaisim;
	TextView txtResetBut;
    TextView txtSoundBut;
    TextView uygulamaBaslik;
	TextView uygulamaAciklama;
	Button uygulamaButton;

    Button btnTekrarDene;
	TextView txtuyari;
	TextView MarulCreativetxt;
	TextView txtload;
	ImageView loadImage;

	/**
	 * Created in onCreate before the loader task starts; the ad listener replaces it after a
	 * completed video.
	 */
	DatabaseHandler db;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The fonts must be loaded before the task starts, because onPreExecute applies font7,
		// font3, font2 and font6 to the loading views.
		super.onCreate(savedInstanceState);
		// Fonts
		font1 = Typeface.createFromAsset(this.getAssets(), "Chunkfive.otf");
		font2 = Typeface.createFromAsset(this.getAssets(),
				"AlegreyaSans-Bold.otf");
		font3 = Typeface.createFromAsset(this.getAssets(),
				"AlegreyaSans-Medium.otf");
		font4 = Typeface.createFromAsset(this.getAssets(),
				"AlegreyaSans-Regular.otf");
		font5 = Typeface.createFromAsset(this.getAssets(),
				"beyfont_semibold.ttf");
		font6 = Typeface.createFromAsset(this.getAssets(),
				"AlegreyaSans-Black.otf");
		font7 = Typeface
				.createFromAsset(this.getAssets(), "CaviarDreams_Bold.ttf");
		font8 = Typeface.createFromAsset(this.getAssets(),
				"beyfont_semibold_it.ttf");

		db = new DatabaseHandler(this);
		userSound=db.getUserSound();

		// execute runs onPreExecute on the UI thread before returning, so the loading layout
		// becomes the first content this activity shows.
		new HomePageLoaderTask().execute();

	}
	@Override
	public void onBackPressed() {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == DIALOG_RESET) {
			LayoutInflater inflater = LayoutInflater.from(this);
			View dialogview = inflater.inflate(R.layout.dialog_reset, null);
			AlertDialog.Builder dialogbuilder = new AlertDialog.Builder(this);
			dialogbuilder.setView(dialogview);

			dialogDetails = dialogbuilder.create();

			txt_title = (TextView) dialogview.findViewById(R.id.title_txt);
			txt_title.setTypeface(font1);
			txt_resettxt = (TextView) dialogview.findViewById(R.id.hint1_txt);
			txt_resettxt.setTypeface(font2);
			txt_resetbtn = (TextView) dialogview.findViewById(R.id.reset_txt);
			txt_resetbtn.setTypeface(font2);
			txt_resetbtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Clears the tables and then opens SplashScreen; neither the dialog nor this
					// activity is closed here.
					db.resetTables();
					Intent intent = new Intent(HomePage.this, SplashScreen.class);
					startActivity(intent);
				}
			});
			txt_iptalbtn = (TextView) dialogview.findViewById(R.id.iptal_txt);
			txt_iptalbtn.setTypeface(font2);
			txt_iptalbtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialogDetails.dismiss();
				}
			});
			// Sets the same view again with zero spacing on every side.
			dialogDetails.setView(dialogview, 0, 0, 0, 0);
		}
		return dialogDetails;
	}

	public void prepareSounds() {
		soundIds[0] = sp.load(HomePage.this, R.raw.sesayar, 1);
	}
	// **************************************************
	// Unity Ads
	// **************************************************
	private Button _startButton = null;
	/**
	 * Both stay null until onPostExecute. The listener reads them, and is only registered from the
	 * start button's click, which exists only after onPostExecute.
	 */
	private TextView _statusText = null;

	private final UnityAdsListener unityAdsListener = new UnityAdsListener();
	private class UnityAdsListener implements IUnityAdsListener {
		@Override
		public void onUnityAdsReady(String placementId) {
			// From here UnityAds.isReady returns true, so the next click on the start button shows
			// the ad instead of initializing.
			_statusText.setVisibility(View.VISIBLE);
			_statusText.setText(R.string.youcanwatch);
			_startButton.setText(R.string.watch);
		}

		@Override
		public void onUnityAdsStart(String placementId) {

		}

		@Override
		public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
			if (finishState == UnityAds.FinishState.SKIPPED) {
				// Reklamı izlerken iptal etti.
				Toast.makeText(getApplicationContext(),R.string.skippedvideo,Toast.LENGTH_SHORT).show();
			} else if (finishState == UnityAds.FinishState.COMPLETED) {
				// Video sonuna kadar izletildi.
				Toast.makeText(getApplicationContext(),R.string.videocompleted,Toast.LENGTH_SHORT).show();

				// Passes 20 to updateUserCoin and then reads the coin count back, so the label
				// shows what the database now holds.
				db = new DatabaseHandler(HomePage.this);
				db.updateUserCoin(20);
				txtCoin.setText(""+db.getUserCoin());
				}
		}

		@Override
		public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {}

	}
    /**
     * Stays 0 unless the JSON result is null, in which case it is set to 1. It is written in
     * doInBackground and read in onPostExecute.
     */
    int serverhata=0;
	private class HomePageLoaderTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The status bar colour can only be set on Lollipop and newer; older devices keep the
			// default.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				Window window = getWindow();
				window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.setStatusBarColor(getResources().getColor(R.color.textbaslayalim));
			}
			setContentView(R.layout.load);
			MarulCreativetxt = (TextView) findViewById(R.id.textView1);
			MarulCreativetxt.setTypeface(font7);

			txtuyari = (TextView) findViewById(R.id.textView2);
			txtuyari.setTypeface(font3);

			btnTekrarDene = (Button) findViewById(R.id.button1);
			btnTekrarDene.setTypeface(font2);


			iconImage = (ImageView) findViewById(R.id.imgLogo);
			loadImage = (ImageView) findViewById(R.id.load_Logo);
			iconImage.setImageResource(R.drawable.bos);

			txtload = (TextView) findViewById(R.id.load_text);
			txtload.setTypeface(font6);
		}
		@Override
		protected Void doInBackground(Void... voids) {
			AppFunctions uygulamafuc = new AppFunctions();
			JSONObject json = uygulamafuc.getHomePageUygulama(getResources().getString(R.string.uygulama_diger_oyunlar_id), "tr", getApplicationContext());
			try {
				if (json != null) {
					if (json.getString(KEY_SUCCESS) != null) {
						int res = Integer.parseInt(json.getString(KEY_SUCCESS));
						if (res == 1) {
							JSONObject jobj = json.getJSONObject("uygulama");
							_uygulama = new Uygulama(jobj.getString("uygulama_adi_tr"), jobj.getString("aciklama_tr"),
									jobj.getString("link"), jobj.getString("foto_name"));
							// Preload the promo image into the cache
							if(!_uygulama.getFotoName().equals("")) {
								// The promo image URL is the fixed folder followed by foto_name;
								// onPostExecute builds the same URL.
								String foto_url = "http://apps-host.example/uygulamalar/"+ _uygulama.getFotoName();
								try {
									// get() downloads the image synchronously, which is allowed on
									// this background thread. The bitmap is discarded: the call
									// only warms Picasso's cache, so the later into() can show it
									// quickly. Failures are printed and ignored.
									Picasso.with(HomePage.this).load(foto_url).get();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}
				} else {
					// error in fetching data
					serverhata = 1;
				}
			} catch (JSONException e) {
				// A JSON error leaves serverhata at 0, but _uygulama can stay null, which is why
				// onPostExecute checks both.
				e.printStackTrace();
			}

			return null;
		}
		@Override
		protected void onPostExecute(Void aVoid) {
			// Runs on the UI thread after the fetch. It replaces the loading layout, so every home
			// view must be looked up again from here.
			super.onPostExecute(aVoid);
			setContentView(R.layout.homepage);
			prepareSounds();
			// UnityAds Button
			_statusText = (TextView) findViewById(R.id.unityads_status);
			_statusText.setTypeface(font4);
			_startButton = (Button) findViewById(R.id.unityads_example_startbutton);
			_startButton.setTypeface(font2);
			_startButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The first click initializes Unity Ads with the listener. Once
					// onUnityAdsReady fires, a later click shows the ad.
					if (UnityAds.isReady()) {
						UnityAds.show(HomePage.this);
					} else {
						_statusText.setText(R.string.checkinginternet);
						UnityAds.initialize(HomePage.this, getResources().getString(R.string.unitycode), unityAdsListener);
					}
				}
			});

			txtLevel_yazi = (TextView) findViewById(R.id.textLevel_yazi);
			txtLevel_yazi.setTypeface(font1);

			txtLevel = (TextView) findViewById(R.id.textLevel);
			// The empty string turns the int into text; setText with a bare int would be read as a
			// resource id.
			txtLevel.setText("" + db.getUserLevel());
			txtLevel.setTypeface(font1);

			txtCoin = (TextView) findViewById(R.id.textCoin);
			txtCoin.setText("" + db.getUserCoin());
			txtCoin.setTypeface(font1);

			txtUygulamaisim = (TextView) findViewById(R.id.textUygulamaisim);
			txtUygulamaisim.setTypeface(font6);

			txtResetBut = (TextView) findViewById(R.id.reset_but_text);
			txtResetBut.setTypeface(font2);

			txtSoundBut = (TextView) findViewById(R.id.sound_but_text);
			txtSoundBut.setTypeface(font2);

			btnBasla = (Button) findViewById(R.id.basla);
			btnBasla.setTypeface(font2);

			btnReset = (ImageButton) findViewById(R.id.reset);
			btnSound = (ImageButton) findViewById(R.id.sound);

			btnDigeroyunlar = (Button) findViewById(R.id.digeroyunlar);
			btnDigeroyunlar.setTypeface(font2);

			// Ses Button Ayarı
			if(userSound==1){
				btnSound.setBackgroundResource(R.drawable.circle_button2);
				btnSound.setImageResource(R.drawable.icon_sesacik);
				txtSoundBut.setText(R.string.soundon);
			}else{
				btnSound.setBackgroundResource(R.drawable.circle_button_off);
				btnSound.setImageResource(R.drawable.icon_seskapali);
				txtSoundBut.setText(R.string.soundoff);
			}

			btnBasla.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Sees Kapalisa ses çalmaz
					if(userSound==1) {
						sp.play(soundIds[0], 1, 1, 1, 0, 1f);
					}
					Intent intent = new Intent(HomePage.this, GamePage.class);
					startActivity(intent);
				}
			});

			btnReset.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
					// The first call builds the dialog through onCreateDialog; later calls show
					// that same dialog again.
					showDialog(DIALOG_RESET);
					if(userSound==1) {
						sp.play(soundIds[0], 1, 1, 1, 0, 1f);
					}

				}
			});
			btnDigeroyunlar.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Sees Kapalisa ses çalmaz
					if(userSound==1) {
						sp.play(soundIds[0], 1, 1, 1, 0, 1f);
					}
					Intent intent = new Intent(HomePage.this, GameList.class);
					startActivity(intent);
				}
			});

			btnSound.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The new state is stored and then read back. The sound plays whichever state
					// results, so it is heard even when sound is switched off.
					db.updateUserSound();
					userSound=db.getUserSound();
					sp.play(soundIds[0], 1, 1, 1, 0, 1f);
					if(userSound==1){
						btnSound.setBackgroundResource(R.drawable.circle_button2);
						btnSound.setImageResource(R.drawable.icon_sesacik);
                        txtSoundBut.setText(R.string.soundon);
					}else{
						btnSound.setBackgroundResource(R.drawable.circle_button_off);
						btnSound.setImageResource(R.drawable.icon_seskapali);
                        txtSoundBut.setText(R.string.soundoff);
					}

				}
			});

			uygulamaBaslik = (TextView) findViewById(R.id.uygulamaBaslik);
			uygulamaAciklama = (TextView) findViewById(R.id.uygulamaAciklama);
			uygulamaButton = (Button) findViewById(R.id.uygulamaButton);

			//Reklamı Kapatmak için hazırlık
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,10);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

			reluygulama_reklam = (RelativeLayout) findViewById(R.id.uygulama_reklam);
			// The promo shows only when the fetch returned data and a promoted app was parsed.
			if(serverhata == 0 && _uygulama != null) {
				uygulamaButton.setTypeface(font2);
				uygulamaBaslik.setTypeface(font2);
				uygulamaAciklama.setTypeface(font3);
				uygulamaImage = (ImageView) findViewById(R.id.uygulamaImage);
				final Animation animAlpha = AnimationUtils.loadAnimation(HomePage.this, R.anim.pulse);
				uygulamaImage.startAnimation(animAlpha);


				uygulamaBaslik.setText(_uygulama.getUygulamaAdi());
				uygulamaAciklama.setText(_uygulama.getAciklama());
				// With an empty foto_name the image keeps the visibility set in its layout.
				if (!_uygulama.getFotoName().equals("")) {
					String foto_url = "http://apps-host.example/uygulamalar/" + _uygulama.getFotoName();
					Picasso.with(HomePage.this).load(foto_url).fit().into(uygulamaImage);
					uygulamaImage.setVisibility(View.VISIBLE);
				}


				uygulamaButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							// The market scheme opens the store app with the link used as the
							// package id. If no activity handles it, the web store URL with the
							// same id is opened instead.
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + _uygulama.getLink())));
						} catch (ActivityNotFoundException anfe) {
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + _uygulama.getLink())));
						}
					}
				});
				// Reklam tıklama
				reluygulama_reklam.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + _uygulama.getLink())));
						} catch (ActivityNotFoundException anfe) {
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + _uygulama.getLink())));
						}
					}
				});

			}else{
				// Hidden and collapsed to the 10 pixel strip, so no click listener is needed on
				// it.
				reluygulama_reklam.setVisibility(View.INVISIBLE);
				reluygulama_reklam.setLayoutParams(params);
			}

		}
	}
}
