/*
 * Runs one level of a word-guessing game. The current level's word is read from the database, and
 * its letters plus shuffled filler letters are placed on pool buttons (ids b100 upward). The
 * player taps pool buttons to fill the word-slot buttons (ids b0 upward) from left to right.
 * PreparePage must run before LoadPage, because it builds the pool list and the per-slot lists and
 * inflates the layout that LoadPage's lookups need. Each placement ends in checkWordDone, which on
 * a match raises the stored level, pays coins and shows a success dialog whose continue action
 * restarts this activity on the next word. Paid hints edit the same per-slot lists and are stored
 * in the database so a rebuilt page keeps them.
 */
package com.vallano.diziyibiljenerik;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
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

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import library.DatabaseHandler;

import pojo.Logo;

public class GamePage extends Activity {
	
	private static HashMap<String, Integer> images;
	ImageView imageback;
	TextView txtLevel, txtCoin, txtLevel_yazi;
	Typeface font1, font2, font3, font4, font5, font6, font7, font8;
	ImageButton btnHint, playBtn;
	String kelime, logofilename;
	/**
	 * bossay counts spaces in the word, and ayractut is the index of the last space before
	 * position 13. freeletter and tempfreeletter both start at length minus 16 and are spent
	 * separately, by LoadPage and PreparePage, on the same positions. al_harf is how many fillers
	 * pad a short word, var and atbtn are scratch flags reused inside loops, and userSound is 1
	 * when sound is on.
	 */
	int kelimebosluksuzuzunluk, userlevelno, bossay = 0, freeletter = 0, tempfreeletter = 0, ayractut = 0, var = 0, atbtn = 1, al_harf = 0, findxml = 0, userSound=0;
	/**
	 * Word positions revealed by earlier letter-placing hints, as stored in the database. These
	 * positions get an empty pool entry and are shown pre-filled.
	 */
	List<Integer> harfAlmaList;
	
    private static final int DIALOG_HINT = 1,DIALOG_SUCCESS = 2,DIALOG_SUCCESS_SON = 3;
    /**
     * onResume recreates this pool after onStop has released it and set the field to null, so
     * every play call reads this field.
     */
    SoundPool sp = new SoundPool(9, AudioManager.STREAM_MUSIC, 0); // 9 adet ses yükleyeceğiz
    /**
     * Slot meanings come from prepareSounds: 0 back, 1 letter moved, 2 level done, 3 last level
     * done, 4 full but wrong word, 5 tap on a slot with nothing to return, 6 hint menu, 7 letter
     * hint, 8 removal hint.
     */
    int[] soundIds = new int[9]; // 9 adet ses yükleyeceğiz
	/**
	 * Opened here with the application context; checkWordDone replaces it with a handler opened on
	 * the activity.
	 */
	DatabaseHandler db;
	
    AdView adView;
	private MediaPlayer mediaPlayer=null;
	private InterstitialAd mInterstitialAd;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		font1 = Typeface.createFromAsset(getAssets(), "Chunkfive.otf");		
		font2 = Typeface.createFromAsset(getAssets(), "AlegreyaSans-Bold.otf");
		font3 = Typeface.createFromAsset(getAssets(), "AlegreyaSans-Medium.otf");
		font4 = Typeface.createFromAsset(getAssets(), "Panefresco800wtRegular.ttf");
		font5 = Typeface.createFromAsset(getAssets(), "beyfont_semibold.ttf");
		font6 = Typeface.createFromAsset(getAssets(), "AlegreyaSans-Black.otf");
		font7 = Typeface.createFromAsset(getAssets(), "CaviarDreams_Bold.ttf");
		font8 = Typeface.createFromAsset(getAssets(), "beyfont_semibold_it.ttf");
				
		db = new DatabaseHandler(getApplicationContext());
		userSound = db.getUserSound();
		userlevelno = db.getUserLevel();
	   
		   // A stored level above the logo count means every word is solved, so only the final
		   // dialog is shown and no page or sound is prepared.
		   if (userlevelno > db.getLogosCount()) {
			   showDialog(DIALOG_SUCCESS_SON);
			} else {
				PreparePage();
				LoadPage();
			}

		
	}

	@Override
	protected void onStop() {
		// Both audio objects are released and set to null. The null lets onResume rebuild the
		// sound pool and lets the play button's null check create a fresh player.
		super.onStop();
		// call the superclass method first
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying())
				mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}

		if (sp != null) {
			sp.release();
			sp = null;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only a pool released by onStop is rebuilt; on the first resume after onCreate the pool
		// set up in the field declaration is kept. The play icon is reset because onStop also
		// dropped the media player.
		if (sp == null) {
			sp = new SoundPool(9, AudioManager.STREAM_MUSIC, 0);
			prepareSounds();
			if (playBtn != null)
	        	playBtn.setImageResource(R.drawable.icon_play);
		}
	}
   
	@Override
	public void onBackPressed() {
        // super is not called, so the default back handling does not run; back only plays the
        // click sound and opens HomePage.
        if(userSound == 1)
          sp.play(soundIds[0], 1.0f, 1.0f, 1, 0, 1);
		Intent intent = new Intent(this, HomePage.class);
		startActivity(intent);
	}
	
	/**
	 * Shuffled copy of part of the alphabet; PreparePage draws its filler letters from the front
	 * of this list.
	 */
	List<String> AlfabeList = new ArrayList<String>();
	/**
	 * Twenty-nine letters, of which PreparePage copies only indices 0 to 25, so V, Y and Z are
	 * never used as filler.
	 */
	String [ ] Alfabe =     { "A" ,  "B" ,  "C" ,  "Ç" ,  "D" ,  "E" ,  "F" , "G",  "Ğ",  "H",  "I" ,  "İ",  "J",  "K" ,  "L",  "M",  "N" ,  "O" ,  "Ö" ,  "P" ,  "R" ,  "S",  "Ş",  "T", "U",  "Ü" , "V",  "Y",  "Z"  };
	/**
	 * Pool contents in display order, one entry per pool button from b100 onward; an empty string
	 * becomes a disabled button.
	 */
	List<String> harflerList = new ArrayList<String>();   
	/**
	 * Status per word slot: 0 empty, 1 filled by the player, 2 fixed (a space, a free letter or a
	 * hint-placed letter). PreparePage fills it with zeros and LoadPage marks the fixed slots.
	 */
	List<Integer> boslukList_bl = new ArrayList<Integer>();
	/**
	 * For each word slot, the view id of the pool button whose letter sits there, so that tapping
	 * the slot can send the letter back; 0 when no letter is borrowed.
	 */
	List<Integer> harflerList_id = new ArrayList<Integer>();
	
	
	
	/**
	 * Builds the pool list and the per-slot lists and inflates a layout, but sets no text on word
	 * slots; LoadPage does that and must follow. For a 10-letter word with one space, 9 letters go
	 * to the pool and al_harf + bossay = 6 + 1 = 7 fillers are added, giving 16 entries.
	 */
	public void PreparePage() {


		harfAlmaList = db.getHarfAlma();
		// A non-zero value makes every filler entry empty below, so the removal hint's effect
		// survives a rebuild of the page.
		int harfKaldir = db.getHarfKaldir();
		
		Logo logo = db.getLogo(userlevelno);
		
		kelime = logo.getlogo_name();

		
		for (int i = 0; i <= 25; i++) {
			AlfabeList.add(Alfabe[i]);
		}

		Collections.shuffle(AlfabeList);
		
			// Short words are padded up to 16 pool entries with fillers. Longer words instead give
			// away length minus 16 letters at fixed positions, so a 19-letter word gets freeletter
			// 3.
			if (kelime.length() < 16)
				al_harf = 16 - kelime.length();
			else {
				freeletter = kelime.length() - 16;
				tempfreeletter = kelime.length() - 16;
			}
		
			for (int i = 0; i < kelime.length(); i++) {
				if (Character.toString(kelime.charAt(i)).equals(" ")) {
					bossay++;
					// Keeps the last space seen before index 13; it later picks the layout and the
					// row break.
					if (i < 13) {
						ayractut = i;
					}		
				}

				// The free positions are 3, 7, 11, 15, 19 and 21, used in that order while
				// tempfreeletter lasts. A letter at a free position is left out of the pool. When
				// the free position is a space, the entry just added (the letter before it) is
				// taken back out instead, which matches LoadPage revealing position i-1. Either
				// way the pool loses one letter, so a 19-letter word with s spaces ends with 19 -
				// s - 3 letters plus s fillers, which is 16.
				if (kelime.length() > 16 && (i==3 || i==7 || i==11 || i==15 || i==19 || i==21) && tempfreeletter > 0) {
					if (Character.toString(kelime.charAt(i)).equals(" "))
						harflerList.remove(harflerList.size()-1);
					tempfreeletter--;
				} else {
					if (Character.toString(kelime.charAt(i)).equals(" ")) {
						
					} else {
						var = 0;
						// A position already revealed by a letter hint still takes a pool button,
						// but an empty, disabled one, so the pool keeps its size.
						for (int y = 0; y < harfAlmaList.size(); y++) {
							if(harfAlmaList.get(y) == i) var = 1;
						}
						if(var == 0) {
							harflerList.add(Character.toString(kelime.charAt(i)));
                        } else {
                        	harflerList.add("");
                        }

					}
				}

				// Every position, spaces included, starts with status 0 and no source.
				boslukList_bl.add(0);
	            harflerList_id.add(0);

			}
			
		kelimebosluksuzuzunluk = kelime.length() - bossay;


		// Adds al_harf + bossay fillers. Spaces have no pool button of their own, so each space is
		// replaced by a filler to keep the count.
		for (int i = 0; i < al_harf + bossay; i++) {
			if(harfKaldir == 0)
				harflerList.add(AlfabeList.get(i));
			else
				harflerList.add("");
		}
		// Shuffling after the fillers are added mixes real letters and fillers; pool buttons from
		// b100 onward follow this order.
		Collections.shuffle(harflerList);
		
		// Words under 13 characters use the default layout. Longer ones choose a layout by
		// ayractut: a break at index 7 inflates gamepage7, and any break outside 3..11, including
		// 0 when no space comes before 13, falls to gamepage12.
		if (kelime.length() < 13) {
			findxml = 0;
		} else {
			findxml = ayractut;
		}
		
		  // setStatusBarColor exists only from Lollipop onward, hence the version check.
		  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			   Window window = this.getWindow();
			   window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			   window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			   window.setStatusBarColor(this.getResources().getColor(R.color.upperbar_back_ust));
		   }
		
		switch (findxml) {
		
		case 3:
			setContentView(R.layout.gamepage3);
			break;
		case 4:
			setContentView(R.layout.gamepage4);
			break;
		case 5:
			setContentView(R.layout.gamepage5);
			break;
		case 6:
			setContentView(R.layout.gamepage6);
			break;
		case 7:
			setContentView(R.layout.gamepage7);
			break;
		case 8:
			setContentView(R.layout.gamepage8);
			break;
		case 9:
			setContentView(R.layout.gamepage9);
			break;
		case 10:
			setContentView(R.layout.gamepage10);
			break;
		case 11:
			setContentView(R.layout.gamepage11);
			break;
		default:
			setContentView(R.layout.gamepage12);
			break;
		}
		
		 // These lookups need the inflated layout, which is why the layout switch comes first.
		 adView = (AdView) this.findViewById(R.id.adMob);
	     AdRequest adRequest = new AdRequest.Builder().build();
	     adView.loadAd(adRequest);
		
		logofilename = logo.getlogo_filename();
		// The clip is found by its stored filename among raw resources; getIdentifier gives 0 when
		// no resource has that name.
		final int resID=getResources().getIdentifier(logofilename, "raw", getPackageName());
	     
        playBtn = (ImageButton) findViewById(R.id.play);
        playBtn.setImageResource(R.drawable.icon_play);
        playBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The player is created on first tap and released on stop, so each stop followed
                // by play starts a new player from the beginning. After natural completion the
                // player is kept, and since it is no longer playing, the next tap starts it again.
                if(mediaPlayer == null){
                    mediaPlayer=MediaPlayer.create(GamePage.this, resID);
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){

						@Override
						public void onCompletion(MediaPlayer mp) {
							playBtn.setImageResource(R.drawable.icon_play);
						}
					});
                }

                if(!mediaPlayer.isPlaying()) {
                	mediaPlayer.start();
                	playBtn.setImageResource(R.drawable.icon_stop);
                } else {
                	mediaPlayer.stop();
                	mediaPlayer.release();
                	mediaPlayer = null;
                	playBtn.setImageResource(R.drawable.icon_play);
                }
            }
           
        });

        // Loads sounds into the pool created with the field; onResume reloads only after onStop.
        prepareSounds();
        
		imageback = (ImageView) findViewById(R.id.back);
		imageback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                if(userSound == 1)
                    sp.play(soundIds[0], 1.0f, 1.0f, 1, 0, 1);
		    	Intent intent = new Intent(GamePage.this, HomePage.class);
                startActivity(intent);
			}
		});
		
		txtLevel_yazi = (TextView)findViewById(R.id.textLevel_yazi);
		txtLevel_yazi.setTypeface(font1);

		txtLevel = (TextView)findViewById(R.id.textLevel);
		txtLevel.setText(Integer.toString(userlevelno));
		txtLevel.setTypeface(font1);
		
		txtCoin = (TextView)findViewById(R.id.textCoin);
		txtCoin.setText(db.getUserCoin()+"");
		txtCoin.setTypeface(font1);
		
		btnHint = (ImageButton)findViewById(R.id.btnhint);
		btnHint.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
	        	showDialog(DIALOG_HINT);
                if(userSound == 1)
	        	sp.play(soundIds[6], 1.0f, 1.0f, 1, 0, 1);
			}
		});

        // The interstitial exists only on even levels. The success dialog's continue button tests
        // the same parity after the level has been raised, so it reaches this object only when it
        // was created here. Closing the ad opens a fresh GamePage, which loads the next word.
        if (db.getUserLevel() % 2  == 0) {
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(getApplicationContext().getResources().getString(R.string.admob));
            requestNewInterstitial();

            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    Intent intent = new Intent(GamePage.this, GamePage.class);
                    startActivity(intent);
                }
            });
        }
	}
	
	
	/**
	 * Fills the word-slot buttons b0 up to b(length-1) and the pool buttons from the lists
	 * PreparePage built. The slot and pool listeners move letters between the two and keep
	 * boslukList_bl and harflerList_id in step.
	 */
	public void LoadPage() {
		
		// go through all the letters of the word and set up their buttons
		for (int i = 0; i < kelime.length(); i++) {
			
			// Slot buttons are found by the name b plus the position, so the inflated layout must
			// hold one per position.
			final Button lblLetter = (Button) findViewById(getResources().getIdentifier("b"+ i, "id", getPackageName()));
			
			lblLetter.setTypeface(font3);
			
			if (Character.toString(kelime.charAt(i)).equals(" ")) {
				lblLetter.setText(" ");
				boslukList_bl.set(i, 2);
				lblLetter.setClickable(false);
				// A space in a short word is a transparent gap. In a long word the space at
				// ayractut is hidden entirely so the row breaks there, and any other spaces stay
				// transparent.
				if(kelime.length() < 13) {
					lblLetter.setBackgroundColor(Color.TRANSPARENT);
				}  else {
			
			if (i == ayractut) {
				lblLetter.setVisibility(View.GONE);
			} else {
				lblLetter.setBackgroundColor(Color.TRANSPARENT);
			}
				}
			} else {
				lblLetter.setText("");
			}


			// Hint-revealed positions are shown in yellow and fixed, matching the empty pool entry
			// PreparePage gave them.
			var = 0;
			for (int y = 0; y < harfAlmaList.size(); y++) {
				if(harfAlmaList.get(y) == i) var = 1;
			}
			if(var == 1) {		
				lblLetter.setText(Character.toString(kelime.charAt(i)));
				boslukList_bl.set(i, 2);
				lblLetter.setTextColor(Color.rgb(255,253,82));
			}
				


			// Repeats PreparePage's free-position rule with its own counter, since tempfreeletter
			// was already spent there. A free space reveals and fixes the letter before it. In a
			// word over 16 characters with a space at index 7 and at least two free letters, the
			// letter at index 6 is shown.
			if (kelime.length() > 16 && (i==3 || i==7 || i==11 || i==15 || i==19 || i==21) && freeletter > 0) {
				if (Character.toString(kelime.charAt(i)).equals(" ")) {
					Button lblLetterOther = (Button) findViewById(getResources().getIdentifier(
							"b" + Integer.toString(i-1), "id", getPackageName()));
					lblLetterOther.setText(Character.toString(kelime.charAt(i-1)));
					lblLetterOther.setTextColor(Color.rgb(255,253,82));
					boslukList_bl.set(i-1, 2);
				} else {
					lblLetter.setText(Character.toString(kelime.charAt(i)));
					boslukList_bl.set(i, 2);
					lblLetter.setTextColor(Color.rgb(255,253,82));
				}
				freeletter--;
			}


				
				//For each button we add click event
				lblLetter.setClickable(false);
				// The tag carries the position so the listener knows which slot was tapped.
				lblLetter.setTag(Integer.valueOf(i));
				//Click on a letter of a word
				lblLetter.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						int onclickid = (Integer) v.getTag();
						// A tap returns a letter only when the slot's status is 1: the letter goes
						// back to the pool button recorded in harflerList_id, and the slot becomes
						// empty again. Status 0 or 2 plays the other sound and changes nothing.
						if (boslukList_bl.get(onclickid) == 1) {
							Button lblLetterX = (Button) findViewById(v.getId());
							int idf = harflerList_id.get(onclickid);
							Button lblLetterNew = (Button) findViewById(idf);
							lblLetterNew.setText(lblLetterX.getText());
							lblLetterX.setText("");
							lblLetterX.setClickable(false);
							lblLetterNew.setClickable(true);
							boslukList_bl.set(onclickid, 0);
							harflerList_id.set(onclickid, 0);
                            if(userSound == 1)
							sp.play(soundIds[1], 1.0f, 1.0f, 1, 0, 1);
						} else {
                            if(userSound == 1)
							sp.play(soundIds[5], 1.0f, 1.0f, 1, 0, 1);
						}
					}
				});
		}

		
		// Layouts hold more slot buttons than a word needs, and the unused ones are hidden. Short
		// words hide every slot from their length up to b23. Long words hide up to b(11 +
		// ayractut), so with ayractut 7 and length 18 only b18 is hidden.
		if (kelime.length() < 13) {
			for (int i = kelime.length(); i < 12; i++) {
				Button lblLetter = (Button) findViewById(getResources().getIdentifier(
						"b"+ i, "id", getPackageName()));
				lblLetter.setVisibility(View.GONE);
			}
			for (int i = 12; i < 24; i++) {
				Button lblLetter = (Button) findViewById(getResources().getIdentifier(
						"b"+ i, "id", getPackageName()));
				lblLetter.setVisibility(View.GONE);
			}
		} else {
			for (int i = kelime.length(); i < 24 + ayractut - 12; i++) {
				Button lblLetter = (Button) findViewById(getResources().getIdentifier(
						"b"+ i, "id", getPackageName()));
				lblLetter.setVisibility(View.GONE);
			}
		}

		
		//  display the alphabet letters randomly
		for (int i = 100; i < harflerList.size() + 100; i++) {
			// Pool button i shows harflerList entry i-100. Empty entries, which are hint-revealed
			// positions or removed fillers, are disabled.
			Button lblLetter = (Button) findViewById(getResources().getIdentifier("b"+ i, "id", getPackageName()));
			lblLetter.setText(harflerList.get(i-100));
			lblLetter.setTypeface(font2);
			
			if (harflerList.get(i-100).equals("")) {
				lblLetter.setEnabled(false);
			}
			
			lblLetter.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					// Finds the first slot with status 0, scanning left to right, so letters
					// always fill the leftmost gap. When every slot is 1 or 2, the tap does
					// nothing.
					int looper = 0, sayici = 0;

					while (looper == 0 && sayici < kelime.length()) {
						if (boslukList_bl.get(sayici) == 0) {							
							looper = 1;
						} else {					
							sayici++;
						}
					}					
					
					if (looper == 1) {
						Button lblLetterNew = (Button) findViewById(getResources().getIdentifier(
								"b"+ sayici, "id", getPackageName()));
						
						Button lblLetterX = (Button) findViewById(v.getId());
						lblLetterNew.setText(lblLetterX.getText());
						lblLetterX.setText("");
						lblLetterX.setClickable(false);
						lblLetterNew.setClickable(true);
						// Status 1 and the source id are recorded so that tapping the slot can
						// send the letter back to this exact pool button.
						boslukList_bl.set(sayici, 1);
						harflerList_id.set(sayici, v.getId());
						
						// Checked after each placement because any placement may complete the
						// word.
						checkWordDone();
                        if(userSound == 1)
						sp.play(soundIds[1], 1.0f, 1.0f, 1, 0, 1);
					}
				}
			});
		}
	}
	
	
	/**
	 * Reads back every slot's text, including spaces (text " ") and fixed letters, and compares it
	 * with the word. On a match, the stored level and coins are raised before the dialog is
	 * chosen. Otherwise, a board with no empty slot is a wrong guess and shakes.
	 */
	public void checkWordDone() {
		String btext = "";
		//Store what inside the buttons in btext variable
		for (int i = 0; i < kelime.length(); i++) {
			
			Button lblLetter = (Button) findViewById(getResources().getIdentifier(
					"b"+ i, "id", getPackageName()));

			btext = btext + lblLetter.getText();

		}
		
		// if word is correct create the alert box for next level
		if (kelime.equals(btext)) {
			// The level is raised first, so comparing it with the logo count tells whether that
			// was the last word. For example, finishing level 50 of 50 stores 51 and shows the
			// final dialog.
			db = new DatabaseHandler(this);
			db.updateUserLevel();
			db.updateUserCoin(10);
			if (db.getUserLevel()>db.getLogosCount()) {
				showDialog(DIALOG_SUCCESS_SON);
			} else {
				showDialog(DIALOG_SUCCESS);
			}			
		} else {
			
			// Check if all letters are used
			int gucontrols = 0;
			// Counts empty slots; zero means the board is full but wrong.
			for (int i = 0; i < kelime.length(); i++) {
				
				Button lblLetter = (Button) findViewById(getResources().getIdentifier(
						"b"+ i, "id", getPackageName()));

				if (lblLetter.getText().equals(""))
					gucontrols++;


			}
			
			// means all used wrong
			if (gucontrols == 0) {
                if(userSound == 1)
				sp.play(soundIds[4], 1.0f, 1.0f, 1, 0, 1);

				Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
				
				for (int i = 0; i < kelime.length(); i++) {
					

					Button lblLetter = (Button) findViewById(getResources().getIdentifier(
							"b"+ i, "id", getPackageName()));

					lblLetter.startAnimation(shake);
				}

			}
		}
		
	}
	
	/**
	 * Places one correct letter for 30 coins. It takes pool buttons in order and looks for the
	 * first position with the same character whose slot is empty or holds a different letter. An
	 * empty slot receives the letter directly; a slot with a wrong letter first sends that letter
	 * back to its pool button. The slot becomes fixed, and the position is stored so a rebuilt
	 * page shows it. Pool letters that match no such position, such as fillers, are skipped.
	 */
	public void hintHarfYerlestir() {
		int g=0, sf=100, sfson;
		// Scans the 16 pool buttons (b100..b115); longer words have no more pool buttons.
		sfson = 16;
		while (g == 0 && sf-100 < sfson) {
			Button harf_al = (Button) findViewById(getResources().getIdentifier(
					"b"+ sf, "id", getPackageName()));
			// An empty pool button is one already used, disabled or cleared.
			if (!harf_al.getText().equals("")) {
				
				char vone = harf_al.getText().charAt(0);
							
					int i = 0;
					while (g == 0 && i < kelime.length()) {
						if (kelime.charAt(i) == vone) {
							
							Button varmi = (Button) findViewById(getResources().getIdentifier(
									"b"+ i, "id", getPackageName()));
							
							
							if (boslukList_bl.get(i) == 0) {
								g++;
								
								Button harf_olmasi = (Button) findViewById(getResources().getIdentifier(
										"b"+ i, "id", getPackageName()));
										
										harf_olmasi.setText(harf_al.getText());
										harf_olmasi.setTextColor(Color.rgb(255,253,82));
										harf_al.setText("");
										harf_al.setClickable(false);
										harf_olmasi.setClickable(false);
										boslukList_bl.set(i, 2); // 0 boş alan, 1 alan dolu, 2 hazır doldurulacak harfler
										harflerList_id.set(i, sf);
										db.updateUserCoin(-30);
										db.addHarfAlma(i);
										txtCoin.setText(db.getUserCoin()+"");

							} else if (varmi.getText().charAt(0) != vone) {  //yanlış yere koymuşsa almamız lazım
								
								// Here the slot holds the wrong character. Positions that already
								// hold the right character are passed over and the scan moves on.
								g++;
								
								Button nasilalinsin = (Button) findViewById(getResources().getIdentifier(
										"b"+ i, "id", getPackageName()));
								
								// The wrong letter goes back to the pool button it came from,
								// found by the id stored when it was placed.
								Button harf_nedestana = (Button) findViewById(harflerList_id.get(i));
								
								harf_nedestana.setText(nasilalinsin.getText());
								nasilalinsin.setText("");
								nasilalinsin.setClickable(false);
								harf_nedestana.setClickable(true);
								boslukList_bl.set(i, 0);
								harflerList_id.set(i, 0);
								
								Button harf_olmasi = (Button) findViewById(getResources().getIdentifier(
										"b"+ i, "id", getPackageName()));
										
										harf_olmasi.setText(harf_al.getText());
										harf_olmasi.setTextColor(Color.rgb(255,253,82));
										harf_al.setText("");
										harf_al.setClickable(false);
										harf_olmasi.setClickable(false);
										boslukList_bl.set(i, 2); // 0 boş alan, 1 alan dolu, 2 hazır doldurulacak harfler
										harflerList_id.set(i, sf);
                                        db.updateUserCoin(-30);
										db.addHarfAlma(i);
                                        txtCoin.setText(db.getUserCoin()+"");
								

							} 
						} 
					
						i++;
					}

				}
			sf++;
			}
			
			// No pool letter could be placed, for instance when the needed letters sit in wrong
			// slots and the pool holds only fillers. The first slot whose text differs from the
			// word is emptied back to the pool, and the method runs again with one more letter in
			// the pool.
			if (g==0) {
				int bulundu = 0;
				int temp = 0;
				while (bulundu == 0 && temp < kelime.length()) {

						Button varmi = (Button) findViewById(getResources().getIdentifier(
								"b"+ temp, "id", getPackageName()));
						
						if (varmi.getText().charAt(0) != kelime.charAt(temp)) {
							
							Button nasilalinsin = (Button) findViewById(getResources().getIdentifier(
									"b"+ temp, "id", getPackageName()));
							
							Button harf_nedestana = (Button) findViewById(harflerList_id.get(temp));
							
							harf_nedestana.setText(nasilalinsin.getText());
							nasilalinsin.setText("");
							nasilalinsin.setClickable(false);
							harf_nedestana.setClickable(true);
							boslukList_bl.set(temp, 0);
							harflerList_id.set(temp, 0);
							hintHarfYerlestir();
							bulundu = 1;

					}
					temp++;
				
				}}
		}
	
	/**
	 * For 50 coins, sends every wrongly placed letter back to the pool, then blanks each pool
	 * button whose letter no unclaimed position needs. kontrolList marks covered positions, first
	 * by correct slot letters and then by pool letters as they claim them, so duplicates are
	 * handled. With word "ANNA" and pool A, N, N, X, the X is blanked and both Ns are kept.
	 */
	public void hintHarfKaldir() {
		int ik=100, vc = 0;
		
		List<Integer> kontrolList = new ArrayList<Integer>();
		
		for (int i = 0; i < kelime.length(); i++) {
			kontrolList.add(0);
		}
		
		for (int j = 0; j < kelime.length(); j++) {
			
			Button lblLetter = (Button) findViewById(getResources().getIdentifier(
					"b"+ j, "id", getPackageName()));
			
			if (!lblLetter.getText().equals("")) {
				// Spaces and fixed letters always match the word, so they are marked as covered
				// and never moved.
				if (lblLetter.getText().charAt(0) != kelime.charAt(j)) {
					Button nasilalinsin = (Button) findViewById(getResources().getIdentifier(
							"b"+ j, "id", getPackageName()));
					
					Button harf_nedestana = (Button) findViewById(harflerList_id.get(j));
					
					harf_nedestana.setText(nasilalinsin.getText());
					nasilalinsin.setText("");
					nasilalinsin.setClickable(false);
					harf_nedestana.setClickable(true);
					boslukList_bl.set(j, 0);
					harflerList_id.set(j, 0);
				} else {
					kontrolList.set(j, 1);
				}
			}
		}
		
		// Only b100 to b115 are scanned.
		while (ik < 16 + 100) {
			Button lblLetter = (Button) findViewById(getResources().getIdentifier(
					"b"+ ik, "id", getPackageName()));
			
			if (!lblLetter.getText().equals("")) {
				atbtn=1;
				int i1 = 0;
				while (i1 < kelime.length()) {
					if (lblLetter.getText().charAt(0) == kelime.charAt(i1) && atbtn ==1 && kontrolList.get(i1) != 1) {
						kontrolList.set(i1, 1);
						
						atbtn=0;
					} 
				i1++;
				}
			}
			
			// Blank buttons keep atbtn from the button before, so only a button that still holds a
			// letter is blanked and sets vc.
			if (atbtn==1 && !lblLetter.getText().equals("")) {
				Button lblLetter2 = (Button) findViewById(getResources().getIdentifier(
						"b"+ ik, "id", getPackageName()));
				lblLetter2.setText("");
				lblLetter2.setClickable(false);
				vc=1;
			}
		    ik++;	
		}
		
		// vc is 1 when at least one button was blanked. Only then are coins taken and the use
		// stored, which makes PreparePage build empty fillers later.
		if (vc==1) {
			db.updateUserCoin(-50);
			db.addHarfKaldir();
            txtCoin.setText(db.getUserCoin()+"");
		} else {
			Toast.makeText(getApplicationContext(), R.string.nolettertothrow, Toast.LENGTH_SHORT).show();
		}
	}
		 

	/**
	 * Holds the dialog most recently built by onCreateDialog; listeners read this field when they
	 * are tapped.
	 */
	AlertDialog dialogDetails = null;
	
	 /**
	  * Reached through showDialog. The Activity builds each id's dialog on first show and reuses
	  * it afterwards, so the code here, sounds included, runs once per id for this activity.
	  */
	 @Override
	protected Dialog onCreateDialog(int id) {

		LayoutInflater inflater = LayoutInflater.from(this);
				final View dialogview;
	        switch (id) {
	        case DIALOG_HINT:
	    		dialogview = inflater.inflate(R.layout.dialog_hint, null);
	    		AlertDialog.Builder dialogbuilder = new AlertDialog.Builder(this);
	    		dialogbuilder.setView(dialogview);
	    		dialogDetails = dialogbuilder.create();
	    		
	    		txt_title = (TextView) dialogview.findViewById(R.id.title_txt);
	    		txt_title.setTypeface(font1);
	    		
	    		txt_coin1 = (TextView) dialogview.findViewById(R.id.textCoin1);
	    		txt_coin1.setTypeface(font1);
	    		txt_coin2 = (TextView) dialogview.findViewById(R.id.textCoin2);
	    		txt_coin2.setTypeface(font1);
	    		
	    		txt_hint1 = (TextView) dialogview.findViewById(R.id.hint1_txt);
	    		txt_hint1.setTypeface(font2);
	    		
	    		txt_hint2 = (TextView) dialogview.findViewById(R.id.hint2_txt);
	    		txt_hint2.setTypeface(font2);
	    		
	    		txt_iptal = (TextView) dialogview.findViewById(R.id.iptal_txt);
	    		txt_iptal.setTypeface(font2);

	    		// The view is set again with zero spacing so the custom layout fills the dialog.
	    		dialogDetails.setView(dialogview, 0,0,0,0);
	    		
	    		RelativeLayout hint1 = (RelativeLayout) dialogview.findViewById(R.id.hint1);
	    		hint1.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// The 30-coin check matches what hintHarfYerlestir deducts. The word is
						// checked afterwards because the placed letter may complete it.
						if(db.getUserCoin() >= 30) {
							hintHarfYerlestir();
							dialogDetails.dismiss();
							checkWordDone();
	                        if(userSound == 1)
							sp.play(soundIds[7], 1.0f, 1.0f, 1, 0, 1);
						} else {
							Toast.makeText(getApplicationContext(), R.string.notenoughgold, Toast.LENGTH_SHORT).show();
							dialogDetails.dismiss();
						}
					}
				});
	    		
	    		
	    		RelativeLayout hint2 = (RelativeLayout) dialogview.findViewById(R.id.hint2);
	    		hint2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Same check for the 50-coin removal hint; the dialog is dismissed whether
						// or not the hint ran.
						if(db.getUserCoin() >= 50) {
							hintHarfKaldir();
	                        if(userSound == 1)
							sp.play(soundIds[8], 1.0f, 1.0f, 1, 0, 1);
						} else {
							Toast.makeText(getApplicationContext(), R.string.notenoughgold, Toast.LENGTH_SHORT).show();
						}
						dialogDetails.dismiss();
					}
				});
	    		
	    		
	    		RelativeLayout iptal = (RelativeLayout) dialogview.findViewById(R.id.iptal);
	    		iptal.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						
						dialogDetails.dismiss();
					}
				});
	    		
	            break;
	        case DIALOG_SUCCESS:
	    		dialogview = inflater.inflate(R.layout.dialog_success, null);
                // The success sound plays while the dialog is built, not each time it is shown.
                if(userSound == 1)
	    		sp.play(soundIds[2], 1.0f, 1.0f, 1, 0, 1);
	    		AlertDialog.Builder dialogbuilder_yeni = new AlertDialog.Builder(this);
	    		dialogbuilder_yeni.setView(dialogview);
	    		dialogDetails = dialogbuilder_yeni.create();
	    		
	    		txt_title = (TextView) dialogview.findViewById(R.id.title_txt);
	    		txt_title.setTypeface(font2);
	    		
	    		txt_hint1 = (TextView) dialogview.findViewById(R.id.hint1_txt);
	    		txt_hint1.setTypeface(font2);
	    		
	    		txt_hint2 = (TextView) dialogview.findViewById(R.id.hint2_txt);
	    		txt_hint2.setTypeface(font2);
	    		txt_hint2.setText(kelime);
	    		
	    		txt_iptal = (TextView) dialogview.findViewById(R.id.iptal_txt);
	    		txt_iptal.setTypeface(font2);
	    		
	    		txt_altin = (TextView) dialogview.findViewById(R.id.altin_txt);
	    		txt_altin.setTypeface(font1);
	    		
	    		txt_begenme = (TextView) dialogview.findViewById(R.id.begenme_txt);
	    		txt_begenme.setTypeface(font2);
	    		
	    		txt_begenme2 = (TextView) dialogview.findViewById(R.id.begenme2_txt);
	    		txt_begenme2.setTypeface(font2);
	    		
	    		btn_oyla = (Button) dialogview.findViewById(R.id.btnOyla);
	    		btn_oyla.setTypeface(font2);

	    		dialogDetails.setView(dialogview, 0,0,0,0);
	    		
	    		// Not cancelable, so the player must leave through one of its buttons.
	    		dialogDetails.setCancelable(false);
	            
			    RelativeLayout uygulamapaylas = (RelativeLayout) dialogview.findViewById(R.id.uygulamapaylas);
			    // A height of 0 collapses the share row in this layout.
			    uygulamapaylas.getLayoutParams().height =0;
			    
	    		Button oyla = (Button) dialogview.findViewById(R.id.btnOyla);
			    oyla.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The store app's market link is tried first; when no app handles it, the
						// web page opens instead.
						final String appPackageName = getApplicationContext().getResources().getString(R.string.apppackage);
					    try {
					        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
					    } catch (ActivityNotFoundException anfe) {
					        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
					    }
					}
				});
	    		
			    RelativeLayout iptal_yeni = (RelativeLayout) dialogview.findViewById(R.id.iptal);
			    iptal_yeni.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
                        // The level has already been raised, so level minus 1 is the level just
                        // solved, and it is even exactly when onCreate created mInterstitialAd.
                        // Finishing level 4 stores 5, and 5 - 1 is even. An unloaded ad opens the
                        // next page at once; a shown ad opens it from its close listener.
                        if ((db.getUserLevel()-1)%2 == 0) {
                            if (mInterstitialAd.isLoaded()) {
                                mInterstitialAd.show();
                            } else {
                                Intent intent = new Intent(GamePage.this, GamePage.class);
                                startActivity(intent);
                            }
                        } else {
                            Intent intent = new Intent(GamePage.this, GamePage.class);
                            startActivity(intent);
                        }

					}
				});
	            break;
	        case DIALOG_SUCCESS_SON:
	    		dialogview = inflater.inflate(R.layout.dialog_success_son, null);
                if(userSound == 1)
	    		sp.play(soundIds[3], 1.0f, 1.0f, 1, 0, 1);
	    		AlertDialog.Builder dialogbuilder_son = new AlertDialog.Builder(this);
	    		dialogbuilder_son.setView(dialogview);
	    		dialogDetails = dialogbuilder_son.create();
	    		
	    		txt_title = (TextView) dialogview.findViewById(R.id.title_txt);
	    		txt_title.setTypeface(font2);
	    		
	    		txt_hint1 = (TextView) dialogview.findViewById(R.id.hint1_txt);
	    		txt_hint1.setTypeface(font2);
	    		
	    		txt_hint2 = (TextView) dialogview.findViewById(R.id.hint2_txt);
	    		txt_hint2.setTypeface(font2);
	    		txt_hint2.setText(kelime);

	    		txt_iptal = (TextView) dialogview.findViewById(R.id.iptal_txt);
	    		txt_iptal.setTypeface(font2);

	    		txt_reset = (TextView) dialogview.findViewById(R.id.reset_txt);
	    		txt_reset.setTypeface(font2);
	    		
	    		txt_altin = (TextView) dialogview.findViewById(R.id.altin_txt);
	    		txt_altin.setTypeface(font1);
	    		
	    		txt_begenme = (TextView) dialogview.findViewById(R.id.begenme_txt);
	    		txt_begenme.setTypeface(font2);
	    		
	    		txt_begenme2 = (TextView) dialogview.findViewById(R.id.begenme2_txt);
	    		txt_begenme2.setTypeface(font2);
	    		
	    		btn_oyla = (Button) dialogview.findViewById(R.id.btnOyla);
	    		btn_oyla.setTypeface(font2);
	    		dialogDetails.setView(dialogview, 0,0,0,0);
	    		dialogDetails.setCancelable(false);
	            
	            
	    		Button oylason = (Button) dialogview.findViewById(R.id.btnOyla);
	    		oylason.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						final String appPackageName = getApplicationContext().getResources().getString(R.string.apppackage);
					    try {
					        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
					    } catch (ActivityNotFoundException anfe) {
					        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
					    }
					}
				});
			    
			    
			    RelativeLayout resettus = (RelativeLayout) dialogview.findViewById(R.id.resettus);
				resettus.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Clears the stored progress and returns to the splash screen to start
						// over.
						db.resetTables();
						Intent intent = new Intent(GamePage.this,SplashScreen.class);
						startActivity(intent);
					}
				});

	    		RelativeLayout iptal_son = (RelativeLayout) dialogview.findViewById(R.id.iptal);
			    iptal_son.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(GamePage.this, HomePage.class);
						startActivity(intent);
					}
				});
	            break;
	        default:
	            break;
	        }
	        return dialogDetails;
		    	 
	    }
	 
		/**
		 * Views of whichever dialog was built last; all three dialog layouts share these fields.
		 */
		TextView txt_title, txt_coin1, txt_coin2, txt_hint1, txt_hint2, txt_iptal, txt_altin, txt_begenme, txt_begenme2, txt_reset;
		Button btn_oyla;


	 
	 /**
	  * Loads all nine sounds into the current pool. onResume calls this again after rebuilding the
	  * pool, since ids from a released pool do not carry over. Index 7 reuses the letter-move
	  * clip.
	  */
	 public void prepareSounds() {
			soundIds[0] = sp.load(this, R.raw.sesayar, 1);
			soundIds[1] = sp.load(this, R.raw.gamepagetus, 1);
			soundIds[2] = sp.load(this, R.raw.success, 1);
			soundIds[3] = sp.load(this, R.raw.fullsuccess, 1);
			soundIds[4] = sp.load(this, R.raw.fail, 1);
			soundIds[5] = sp.load(this, R.raw.bos, 1);
			soundIds[6] = sp.load(this, R.raw.menu, 1);
			soundIds[7] = sp.load(this, R.raw.gamepagetus, 1);
			soundIds[8] = sp.load(this, R.raw.clean, 1);
		}

    /**
     * Builds and sends a fresh ad request. The ad may still be loading when the continue button
     * checks isLoaded.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }
	
}
