/*
 * Shows a splash screen on launch and then opens HomePage, filling the local series database first
 * if needed. onCreate loads eight typefaces from assets, then asks DatabaseHandler for the user
 * count; a count above zero means setup already ran, so HomePage starts at once. Otherwise
 * CreateDBTask runs. It shows the load layout on the UI thread, writes the 79 logo rows, the user
 * row and, where supported, the device language on a worker thread, and then starts HomePage. The
 * typeface fields are set in onCreate before the task starts, because onPreExecute reads them.
 */
package com.vallano.diziyibiljenerik;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Locale;

import library.DatabaseHandler;

import pojo.Logo;

/**
 * Uygulama acildiginda kutuphanemizdeki dizileri, veritabanimiza kaydeden sınıf.
 */
public class SplashScreen extends Activity {

    // Yazı fontları
    Typeface font1, font2,font3,font4, font5, font6, font7,font8;
    /**
     * These views are looked up only in onPreExecute, so they stay null when the database already
     * exists and the task never runs.
     */
    TextView MarulCreativetxt, txtuyari, txtload;
    Button btnTekrarDene;
    ImageView iconImage,loadImage;



    /**
     * A layout is set only when CreateDBTask runs; on the already-set-up path this activity goes
     * straight to HomePage without one.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // The typefaces are loaded before the task is started, because onPreExecute applies font7,
        // font3, font2 and font6 to the load screen's views.
        font1 = Typeface.createFromAsset(getAssets(), "Chunkfive.otf");
        font2 = Typeface.createFromAsset(getAssets(), "AlegreyaSans-Bold.otf");
        font3 = Typeface.createFromAsset(getAssets(), "AlegreyaSans-Medium.otf");
        font4 = Typeface.createFromAsset(getAssets(), "Panefresco800wtRegular.ttf");
        font5 = Typeface.createFromAsset(getAssets(), "beyfont_semibold.ttf");
        font6 = Typeface.createFromAsset(getAssets(), "AlegreyaSans-Black.otf");
        font7 = Typeface.createFromAsset(getAssets(), "CaviarDreams_Bold.ttf");
        font8 = Typeface.createFromAsset(getAssets(), "beyfont_semibold_it.ttf");





        //İlk kez uygulama yükleniyorsa Veritabanı oluşturuluyor
        DatabaseHandler db = new DatabaseHandler(this);
        //db.getUserCount()>0 ise veritabanı oluşturulmuş demektir
        if (db.getUserCount() > 0) {
            // Reached on every launch after the first full setup, because the user row written at
            // the end of doInBackground makes getUserCount return more than zero.
            Intent intent = new Intent(SplashScreen.this, HomePage.class);
            startActivity(intent);
        } else {
            // execute runs onPreExecute on the UI thread first, then doInBackground on a worker
            // thread, then onPostExecute back on the UI thread.
            CreateDBTask createDBTask = new CreateDBTask();
            createDBTask.execute();
        }

    }


    /**
     * Arka planda veritabanı oluşturuluyor.
     */
    public class CreateDBTask extends AsyncTask<Void, Void, Void> {

        /**
         * onPreExecute, doInBackground'dan önce UI thread'de çalışır.
         * Bu metotta yükleme ekranı gösteriliyor.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // setStatusBarColor exists only from API 21, hence the version check. The translucent
            // flag is cleared and the system-bar-background flag is added so the window paints the
            // status bar itself and the colour shows.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(R.color.textbaslayalim));
            }

            // The load layout must be set before the findViewById calls below, since all of them
            // look up views in it.
            setContentView(R.layout.load);

            MarulCreativetxt = (TextView) findViewById(R.id.textView1);
            MarulCreativetxt.setTypeface(font7);

            txtuyari = (TextView) findViewById(R.id.textView2);
            txtuyari.setTypeface(font3);

            btnTekrarDene = (Button) findViewById(R.id.button1);
            btnTekrarDene.setTypeface(font2);

            iconImage = (ImageView) findViewById(R.id.imgLogo);
            loadImage = (ImageView) findViewById(R.id.load_Logo);
            // Only iconImage gets a drawable here; loadImage is looked up but its content is left
            // as the layout defines it.
            iconImage.setImageResource(R.drawable.bos);

            txtload = (TextView) findViewById(R.id.load_text);
            txtload.setTypeface(font6);

        }

        @Override
        protected Void doInBackground(Void... voids) {
            // A separate handler is created on the worker thread rather than reusing the one from
            // onCreate, which was local to that method.
            DatabaseHandler db = new DatabaseHandler(SplashScreen.this);
            // A first launch closed before the user row below was written may have left part of
            // the list. It is cleared, so each series is added once.
            db.deleteLogos();

            // Each Logo gets a lowercase ASCII key, an uppercase Turkish title and a number. The
            // numbers count up from 1 in list order, so a new series should take the next unused
            // number after the last one.
            db.addLogo(new Logo("icerde","İÇERDE",1));
            db.addLogo(new Logo("dirilisertugrul","DİRİLİŞ ERTUĞRUL",2));
            db.addLogo(new Logo("muhtesemyuzyil","MUHTEŞEM YÜZYIL",3));
            db.addLogo(new Logo("askimemnu","AŞK-I MEMNU",4));
            db.addLogo(new Logo("islergucler","İŞLER GÜÇLER",5));
            db.addLogo(new Logo("kiralikask","KİRALIK AŞK",6));
            db.addLogo(new Logo("ezel","EZEL",7));
            db.addLogo(new Logo("cocuklarduymasin","ÇOCUKLAR DUYMASIN",8));
            db.addLogo(new Logo("arkasokaklar","ARKA SOKAKLAR",9));
            db.addLogo(new Logo("kurtlarvadisi","KURTLAR VADİSİ",10));
            db.addLogo(new Logo("seksenler","SEKSENLER",11));
            db.addLogo(new Logo("avrupayakasi","AVRUPA YAKASI",12));
            db.addLogo(new Logo("binbirgece","BİNBİR GECE",13));
            db.addLogo(new Logo("asmalikonak","ASMALI KONAK",14));
            db.addLogo(new Logo("deliyurek","DELİ YÜREK",15));
            db.addLogo(new Logo("doksanlar","DOKSANLAR",16));
            db.addLogo(new Logo("kardespayi","KARDEŞ PAYI",17));
            db.addLogo(new Logo("cilekkokusu","ÇİLEK KOKUSU",18));
            db.addLogo(new Logo("superbaba","SÜPER BABA",19));
            db.addLogo(new Logo("sakaryafirat","SAKARYA FIRAT",20));
            db.addLogo(new Logo("medcezir","MEDCEZİR",21));
            db.addLogo(new Logo("kavakyelleri","KAVAK YELLERİ",22));
            db.addLogo(new Logo("karamelek","KARA MELEK",23));
            db.addLogo(new Logo("genisaile","GENİŞ AİLE",24));
            db.addLogo(new Logo("cennetmahallesi","CENNET MAHALLESİ",25));
            db.addLogo(new Logo("bizimkiler","BİZİMKİLER",26));
            db.addLogo(new Logo("aleminkrali","ALEMİN KRALI",27));
            db.addLogo(new Logo("carliisbasinda","ÇARLİ İŞ BAŞINDA",28));
            db.addLogo(new Logo("poyrazkarayel","POYRAZ KARAYEL",29));
            db.addLogo(new Logo("hayatbilgisi","HAYAT BİLGİSİ",30));
            db.addLogo(new Logo("kuzeyguney","KUZEY GÜNEY",31));
            db.addLogo(new Logo("mahalleninmuhtarlari","MAHALLENİN MUHTARLARI",32));
            db.addLogo(new Logo("pisyedili","PİS YEDİLİ",33));
            db.addLogo(new Logo("selena","SELENA",34));
            db.addLogo(new Logo("yalandunya","YALAN DÜNYA",35));
            db.addLogo(new Logo("tatliintikam","TATLI İNTİKAM",36));
            db.addLogo(new Logo("sidika","SIDIKA",37));
            db.addLogo(new Logo("ulanistanbul","ULAN İSTANBUL",38));
            db.addLogo(new Logo("sihirliannem","SİHİRLİ ANNEM",39));
            db.addLogo(new Logo("fatmagulunsucune","FATMAGÜL'ÜN SUÇU NE?",40));
            db.addLogo(new Logo("cilginbedis","ÇILGIN BEDİŞ",41));
            db.addLogo(new Logo("karadayi","KARADAYI",42));
            db.addLogo(new Logo("karaparaask","KARA PARA AŞK",43));
            db.addLogo(new Logo("kaygisizlar","KAYGISIZLAR",44));
            db.addLogo(new Logo("behzatc","BEHZAT Ç.",45));
            db.addLogo(new Logo("cesurveguzel","CESUR VE GÜZEL",46));
            db.addLogo(new Logo("gulumseyeter","GÜLÜMSE YETER",47));
            db.addLogo(new Logo("kinalikar","KINALI KAR",48));
            db.addLogo(new Logo("no309","NO:309",49));
            db.addLogo(new Logo("ruhsar","RUHSAR",50));
            db.addLogo(new Logo("yaprakdokumu","YAPRAK DÖKÜMÜ",51));
            db.addLogo(new Logo("yilanhikayesi","YILAN HİKAYESİ",52));
            db.addLogo(new Logo("seviyorsevmiyor","SEVİYOR SEVMİYOR",53));
            db.addLogo(new Logo("kurtseyitvesura","KURT SEYİT VE ŞURA",54));
            db.addLogo(new Logo("istanbulunaltinlari","İSTANBUL'UN ALTINLARI",55));
            db.addLogo(new Logo("gunesinkizlari","GÜNEŞİN KIZLARI",56));
            db.addLogo(new Logo("dinlesevgili","DİNLE SEVGİLİ",57));
            db.addLogo(new Logo("akasyaduragi","AKASYA DURAĞI",58));
            db.addLogo(new Logo("adanali","ADANALI",59));
            db.addLogo(new Logo("yabancidamat","YABANCI DAMAT",60));
            db.addLogo(new Logo("laledevri","LALE DEVRİ",61));
            db.addLogo(new Logo("yunusemre","YUNUS EMRE",62));
            db.addLogo(new Logo("adiniferihakoydum","ADINI FERİHA KOYDUM",63));
            db.addLogo(new Logo("cicektaksi","ÇİÇEK TAKSİ",64));
            db.addLogo(new Logo("haniminciftligi","HANIMIN ÇİFTLİĞİ",65));
            db.addLogo(new Logo("menekseilehalil","MENEKŞE İLE HALİL",66));
            db.addLogo(new Logo("ikincibahar","İKİNCİ BAHAR",67));
            db.addLogo(new Logo("kirazmevsimi","KİRAZ MEVSİMİ",68));
            db.addLogo(new Logo("yazinoykusu","YAZIN ÖYKÜSÜ",69));
            db.addLogo(new Logo("unutulmaz","UNUTULMAZ",70));
            db.addLogo(new Logo("dudaktankalbe","DUDAKTAN KALBE",71));
            db.addLogo(new Logo("bendeozledim","BEN DE ÖZLEDİM",72));
            db.addLogo(new Logo("adimutluluk","ADI MUTLULUK",73));
            db.addLogo(new Logo("yediguzeladam","YEDİ GÜZEL ADAM",74));
            db.addLogo(new Logo("paramparca","PARAMPARÇA",75));
            db.addLogo(new Logo("askveceza","AŞK VE CEZA",76));
            db.addLogo(new Logo("kayipsehir","KAYIP ŞEHİR",77));
            db.addLogo(new Logo("gumus","GÜMÜŞ",78));
            // This is the final entry, so the list ends at number 79. Additions belong before the
            // addUser call so that a cut-off first launch repeats them.
            db.addLogo(new Logo("aileisi","AİLE İŞİ",79));

            // The user row is written once the list is complete, as it is the row that
            // getUserCount in onCreate checks on later launches to skip this task. It must also
            // run before updateUserLanguage below, because that call updates the user row.
            db.addUser();


            /*
            Telefonun dili bulunuyor.
             */

            String langCode = Locale.getDefault().getLanguage();

            //Sadece bu diller için seçenek var.
            if(langCode.equals("tr") || langCode.equals("de") || langCode.equals("ru")){

                //USER tablosu kullanıcın dili ile update ediliyor.
                db.updateUserLanguage(langCode);
                // Only reached for "tr", "de" or "ru". For example, a device set to "de" stores
                // "de" in the user row and switches resources to German, while "en" skips this
                // block and leaves the user row as addUser wrote it.
                Locale locale = new Locale(langCode);
                Locale.setDefault(locale);
                // A fresh Configuration carries only the new locale. It is applied to the base
                // context's resources so that later string lookups through this context use the
                // chosen language.
                Configuration config = new Configuration();
                config.locale = locale;
                getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
            }
            // The task produces no result; completion alone matters to onPostExecute.
            return null;
        }

        /**
         * onPostExecute runs on the UI thread only after doInBackground has returned. HomePage
         * therefore opens with every logo row, the user row and any language update already
         * written.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Intent intent = new Intent(SplashScreen.this, HomePage.class);
            startActivity(intent);

        }
    }

}
