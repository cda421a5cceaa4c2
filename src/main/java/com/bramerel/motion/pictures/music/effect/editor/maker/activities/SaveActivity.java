/*
 * Lets the user choose an animation duration and an output resolution for a stored project, then
 * exports it as an MP4 after an interstitial ad from the ad network named in the shared
 * preferences. onCreate reloads the project by id from the shared AppSession and wires two seek
 * bars. Their listeners write each choice into the project and persist it when a drag ends. The
 * Save listener shows an ad and calls save. save locks touch and orientation and starts a
 * VideoExporter, and SaveExportListener undoes that lock when export ends. A running exporter is
 * handed across rotation through the retained non-configuration instance.
 */
package com.bramerel.motion.pictures.music.effect.editor.maker.activities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.view.ViewCompat;

import com.bramerel.motion.pictures.music.effect.editor.maker.utils.AppState;
import com.bramerel.motion.pictures.music.effect.editor.maker.ads.NativeAdLoader;
import com.bramerel.motion.pictures.music.effect.editor.maker.database.AppSession;
import com.bramerel.motion.pictures.music.effect.editor.maker.model.Project;
import com.bramerel.motion.pictures.music.effect.editor.maker.utils.AdManager;
import com.bramerel.motion.pictures.music.effect.editor.maker.utils.ResourceUtils;
import com.bramerel.motion.pictures.music.effect.editor.maker.utils.VideoExporter;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.bramerel.motion.effect.motion.picture.editor.maker.photomotion.R;
import com.startapp.android.publish.ads.banner.Mrec;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.File;
import java.text.NumberFormat;

public class SaveActivity extends AppCompatActivity {

    public Project project;

    public SeekBar seekTempo, seekResolucao;
    public TextView txTempo, txResolucao, ivSaveClose;
    public TextView btSave;
    public Button btSaveSemLogo;
    public VideoExporter exporter;
    /**
     * Output size in pixels, set by ResolutionSeekListener from the slider value and the project's
     * aspect ratio, and passed to VideoExporter by save() as height then width.
     */
    public int videoWidth;
    public int videoHeight;
    /**
     * Intent extra key for the Parcelable Project sent by the caller; only its id is used, and the
     * full project is reread from AppSession.
     */
    public static String PROJECT_EXTRA = "PROJETO";
    public ProgressDialog mProgressDialog;
    public InterstitialAd interstitialAd;
    public com.facebook.ads.InterstitialAd facebookInterstitial;
    public NumberFormat numberFormat;
    /**
     * Longest project side capped at MAX_SIZE and rounded up to even; the ideal-size label is
     * highlighted when the resolution slider lands exactly on it.
     */
    public float idealSize;
    public AppSession appSession;

    public TextView txStatusPropaganda;
    public Mrec startAppMrec;
    public boolean tentouVerPropaganda = false;

    public TextView txVelocidade, txTempoLento, txTempoRapido;

    /**
     * Range of the slider-controlled side in pixels; MID_SIZE works out to (600 + 1080) / 2 = 840.
     */
    public static int MIN_SIZE = 600;
    public static int MAX_SIZE = 1080;
    public static int MID_SIZE = (MIN_SIZE + MAX_SIZE) / 2;

    /**
     * Creates the shared AppSession with this activity as context on first use; later instances
     * reuse it while it stays set.
     */
    public SaveActivity() {
        if (AppSession.db == null) {
            AppSession.db = new AppSession(this);
        }
        appSession = AppSession.db;
    }

    /**
     * Picks the ad network from the ad choice: "1" uses the Google interstitial, "0" the Facebook
     * one, and anything else a StartApp ad. In each case the export starts once the ad is done or
     * can't be shown. With no network only a toast appears and nothing is saved.
     */
    public class SaveClickListener implements View.OnClickListener {
        public void onClick(View v) {
            if (AppState.isNetworkConnected(SaveActivity.this)) {
                // Both tests accept only the exact string "1", since matches treats "1" as a regex
                // with no special characters.
                if (SplashScreenActivity.appPreferences.getAdChoice().matches("1") || SplashScreenActivity.appPreferences.getAdChoice().contentEquals("1")) {
                    mProgressDialog.show();
                    // A loaded ad is shown and the export waits for onAdClosed; an ad that is not
                    // loaded yet makes the export start right away.
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    } else {
                        if (interstitialAd != null && !interstitialAd.isLoaded()) {
                            mProgressDialog.dismiss();
                            save(false);
                        }
                        Log.e("mm", "else:-");
                    }
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            mProgressDialog.dismiss();
                            if (interstitialAd != null && !interstitialAd.isLoaded()) {
                                // Requests a fresh ad so that a later tap has one ready.
                                interstitialAd.loadAd(new AdRequest.Builder().build());
                            }
                            save(false);
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            Log.e("mm", "failed:-");
                            mProgressDialog.dismiss();
                            // Saving has started already when the ad was not ready or was closed.
                            if (exporter != null) return;
                            save(false);
                        }

                        @Override
                        public void onAdLeftApplication() {
                        }

                        @Override
                        public void onAdLoaded() {
                            mProgressDialog.dismiss();
                        }

                        @Override
                        public void onAdOpened() {
                        }

                        @Override
                        public void onAdClicked() {
                        }
                    });
                } else if (SplashScreenActivity.appPreferences.getAdChoice().matches("0") || SplashScreenActivity.appPreferences.getAdChoice().contentEquals("0")) {
                    mProgressDialog.show();
                    // A ready Facebook ad is shown at once; otherwise a load starts and onAdLoaded
                    // shows the ad when it arrives.
                    if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
                        mProgressDialog.dismiss();
                        facebookInterstitial.show();
                    } else
                        facebookInterstitial.loadAd();
                    // Both an error and the dismissal of the ad lead to save(false), so the export
                    // runs whether or not the ad was seen.
                    facebookInterstitial.setAdListener(new InterstitialAdListener() {
                        @Override
                        public void onError(Ad ad, AdError adError) {
                            mProgressDialog.dismiss();
                            save(false);
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            mProgressDialog.dismiss();
                            facebookInterstitial.show();
                        }

                        @Override
                        public void onAdClicked(Ad ad) {
                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {
                        }

                        @Override
                        public void onInterstitialDisplayed(Ad ad) {
                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            mProgressDialog.dismiss();
                            save(false);
                        }
                    });
                } else {
                    // The StartApp ad is shown and the export starts straight away, without
                    // waiting for the ad.
                    StartAppAd.showAd(SaveActivity.this);
                    save(false);
                }
            } else
                Toast.makeText(getApplicationContext(), "Please Check Internet...", Toast.LENGTH_SHORT).show();
        }
    }

    @SuppressLint("WrongConstant")
    public void save(boolean comLogo) {
        setFinishOnTouchOutside(false);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        exporter = new VideoExporter(SaveActivity.this, project, videoHeight, videoWidth);
        exporter.tempoAnimacao = project.tempoSave;
        exporter.resolucao = project.resolucaoSave;
        exporter.comLogo = comLogo;

        String path = getResources().getString(R.string.project_folder);
        File pasta = ResourceUtils.getFolder(getResources().getString(R.string.videos_folder));
        path = pasta.getPath();
        String nome = project.titulo;

        // The project title is used unchanged as the file name, so projects that share a title map
        // to the same path in the videos folder.
        File video = new File(path + "/" + nome + ".mp4");

        exporter.saveListener = new SaveExportListener();
        Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.logo, null);
        exporter.execute(video.getPath(), bm);
    }

    /**
     * Enables or disables the no-logo button, tinting it with the primary colour when enabled and
     * the disabled grey otherwise; onCreate calls it with false.
     */
    public void updateSaveButton(boolean enabled) {
        btSaveSemLogo.setEnabled(enabled);
        ColorStateList stateList = AppCompatResources.getColorStateList(this, R.color.colorPrimary);
        if (!enabled) {
            stateList = AppCompatResources.getColorStateList(this, R.color.corTextoCinzaDesativado);
        }
        ViewCompat.setBackgroundTintList(btSaveSemLogo, stateList);
    }

    /**
     * Completion callback held by the exporter; onCreate installs a new one after rotation so it
     * acts on the current activity.
     */
    public class SaveExportListener implements VideoExporter.ExportListener {
        @SuppressLint("WrongConstant")
        public void onExportDone(String path) {
            runOnUiThread(new Runnable() {

                @SuppressLint("WrongConstant")
                @Override
                public void run() {
                }
            });

            // Restores what save() turned off.
            setFinishOnTouchOutside(true);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        }
    }

    public class NoLogoClickListener implements View.OnClickListener {
        @SuppressLint("WrongConstant")
        public void onClick(View v) {
            // Saving without the logo is not offered; the button is kept disabled.
        }
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        if (exporter != null) {
            if (exporter.dialog != null
                    && exporter.dialog.isShowing())
                exporter.dialog.dismiss();
        }

        return exporter;
    }

    /**
     * onCreate sets the loaded message and then immediately replaces it with this loading message.
     */
    public void setPropagandaLoading() {
        txStatusPropaganda.setText(getResources().getString(R.string.save_msg_propaganda_carregando));
    }

    /**
     * Maps slider progress to a duration in milliseconds counting down from 10000, so moving right
     * makes the animation faster.
     */
    public class TempoSeekListener implements SeekBar.OnSeekBarChangeListener {
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            // With max 8000 this equals progress; for example, progress 4000 gives 10000 - 4000 =
            // 6000 ms, and the label then shows 6 followed by the seconds unit.
            int valor = Math.round(8000 * (progress / (float) seekBar.getMax()));
            valor = 10000 - valor;
            project.setTempo(valor);

            // The label reads tempoSave back from the project after setTempo, rounded to one
            // decimal place by numberFormat.
            txTempo.setText(numberFormat.format(project.tempoSave / 1000f) + " " + getResources().getString(R.string.salvar_tempo_segundos));

        }

        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        /**
         * Persists only when the drag ends, not on every progress step.
         */
        public void onStopTrackingTouch(SeekBar seekBar) {
            project.save(appSession);

        }
    }

    public class ResolutionSeekListener implements SeekBar.OnSeekBarChangeListener {
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Progress 0..480 maps to 600..1080, and odd results are bumped to even; for example,
            // progress 101 gives 701, then 702.
            int valor = MIN_SIZE + Math.round(((float) MAX_SIZE - MIN_SIZE) * (progress / (float) seekBar.getMax()));
            if (valor % 2 != 0) {
                valor++;
            }

            // For portrait projects the slider value is the height; otherwise, including square
            // projects, it is the width. The other side follows the aspect ratio: a 720x1280
            // project at 702 gives 395x702.
            if (project.getHeight() > project.getWidth()) {
                videoHeight = valor;
                videoWidth = Math.round(videoHeight * ((float) project.getWidth() / project.getHeight()));
                String text = Math.round(videoHeight * ((float) project.getWidth() / project.getHeight())) + "x" + videoHeight;
                txResolucao.setText(text);
            } else {
                videoHeight = Math.round(valor * ((float) project.getHeight() / project.getWidth()));
                videoWidth = valor;
                String text = videoWidth + " x " + Math.round(videoWidth * ((float) project.getHeight() / project.getWidth()));
                txResolucao.setText(text);
            }

            TextView t = findViewById(R.id.txTamanhoIdeal);
            // The highlight appears only when the slider value exactly equals idealSize.
            if (valor == (int) idealSize) {
                t.setTextColor(ResourceUtils.getColor(SaveActivity.this, R.color.colorPrimary));
            } else {
                t.setTextColor(ResourceUtils.getColor(SaveActivity.this, R.color.corTextoCinzaDesativado));
            }

            project.setResolution(valor);
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
            project.save(appSession);
        }
    }

    /**
     * Because progress is the value minus MIN_SIZE, the resulting onProgressChanged maps back to
     * idealSize itself; for example, 1080 gives progress 480 and then 1080 again.
     */
    public class IdealSizeClickListener implements View.OnClickListener {
        public void onClick(View v) {
            seekResolucao.setProgress(((int) idealSize) - MIN_SIZE);
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(SaveActivity.this, FirstAct.class);
        SaveActivity.this.startActivity(intent);
        SaveActivity.this.finish();
        return;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(this.getResources().getString(R.string.salvar_video_titulo));

        setContentView(R.layout.activity_save);
        txVelocidade = findViewById(R.id.txVelocidade);
        txTempoLento = findViewById(R.id.txTempoLento);
        txTempoRapido = findViewById(R.id.txTempoRapido);

        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage("Ad Loading...");
        mProgressDialog.setIndeterminate(false);

        // The Google interstitial starts loading here, so it may be ready by the time Save is
        // tapped.
        interstitialAd = new InterstitialAd(getApplicationContext());
        interstitialAd.setAdUnitId(SplashScreenActivity.appPreferences.getAdMobUnitId());
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);

        facebookInterstitial = new com.facebook.ads.InterstitialAd(this, SplashScreenActivity.appPreferences.getFacebookAdUnitId());

        startAppMrec = findViewById(R.id.startAppMrecsave);

        // Loads one native ad source chosen by the same ad choice as the Save button; with no
        // network none is loaded.
        if (AppState.isNetworkConnected(SaveActivity.this)) {
            if (SplashScreenActivity.appPreferences.getAdChoice().matches("1") || SplashScreenActivity.appPreferences.getAdChoice().contentEquals("1")) {
                NativeAdLoader.loadGoogleNative(SaveActivity.this, findViewById(R.id.googlenative_container));
            } else if (SplashScreenActivity.appPreferences.getAdChoice().matches("0") || SplashScreenActivity.appPreferences.getAdChoice().contentEquals("0")) {
                NativeAdLoader.loadFacebookNative(SaveActivity.this, findViewById(R.id.native_container));
            } else {
                startAppMrec.setVisibility(View.VISIBLE);
            }
        }


        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        // Makes the window 50 px narrower than the screen, with height wrapped to its content.
        getWindow().setLayout(width - 50, ViewGroup.LayoutParams.WRAP_CONTENT);

        txStatusPropaganda = findViewById(R.id.txStatusPropaganda);
        if (AdManager.controller == null)
            AdManager.controller = new AdManager(SaveActivity.this);
        txStatusPropaganda.setText(getResources().getString(R.string.save_msg_propaganda_carregada));
        setPropagandaLoading();

        DisplayMetrics metrics = getResources().getDisplayMetrics();

        Intent intent = getIntent();
        Project projeto = intent.getParcelableExtra(PROJECT_EXTRA);
        project = projeto;

        // The extra's Project serves only to supply its id; the stored copy from AppSession
        // replaces it and is attached to this activity and the session.
        project = appSession.getProject(projeto.id);
        project.attach(this, appSession);

        ivSaveClose = findViewById(R.id.ivSaveClose);
        ivSaveClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent view = new Intent(SaveActivity.this, FirstAct.class);
                SaveActivity.this.startActivity(view);
                SaveActivity.this.finish();
            }
        });


        seekTempo = findViewById(R.id.seekTempoSave);
        // A max of 8000 matches the 8000 ms span in TempoSeekListener, so progress is always 10000
        // minus the duration.
        seekTempo.setMax(8000);
        txTempo = findViewById(R.id.txTempoSave);
        seekTempo.setOnSeekBarChangeListener(new TempoSeekListener());
        numberFormat = NumberFormat.getInstance();
        numberFormat.setMaximumFractionDigits(1);

        // Stored durations below 6000 ms are raised to 6000, giving progress 4000; because the
        // listener calls setTempo, the project itself takes the raised value.
        int tempo = project.tempoSave;
        if (tempo < 6000) {
            tempo = 6000;
        }
        // Setting 1 and then 2 guarantees a real change, so onProgressChanged fires and fills the
        // label even when the final progress equals the current one.
        seekTempo.setProgress(1);
        seekTempo.setProgress(2);
        seekTempo.setProgress(10000 - tempo);

        seekResolucao = findViewById(R.id.seekResolucaoSave);
        seekResolucao.setMax(MAX_SIZE - MIN_SIZE);
        txResolucao = findViewById(R.id.txResolucaoSave);
        seekResolucao.setOnSeekBarChangeListener(new ResolutionSeekListener());
        // For example, a 720x1281 project gives min(1281, 1080) = 1080, and a 721x481 project
        // gives 721, which is then rounded up to 722.
        idealSize = Math.min(Math.max(project.getWidth(), project.getHeight()), MAX_SIZE);
        if (idealSize % 2 != 0) {
            idealSize++;
        }
        int resolucao = project.resolucaoSave;
        // Primed the same way as the duration slider, so ResolutionSeekListener sets videoWidth
        // and videoHeight before any save can run.
        if (resolucao > MID_SIZE) {
            seekResolucao.setProgress(1);
            seekResolucao.setProgress(2);
            seekResolucao.setProgress(resolucao - MIN_SIZE);
        } else {
            seekResolucao.setProgress(1);
            seekResolucao.setProgress(2);
            seekResolucao.setProgress(resolucao - MIN_SIZE);
        }

        TextView t = findViewById(R.id.txTamanhoIdeal);
        t.setOnClickListener(new IdealSizeClickListener());

        btSaveSemLogo = findViewById(R.id.btSalvarSemLogo);
        // The no-logo button starts disabled, and its listener does nothing.
        updateSaveButton(false);

        btSaveSemLogo.setOnClickListener(new NoLogoClickListener());

        btSave = findViewById(R.id.btSalvar);
        btSave.setOnClickListener(new SaveClickListener());

        setFinishOnTouchOutside(true);


        // After a rotation the running exporter is picked up again and pointed at this new
        // activity, and its listener too, before saving resumes.
        VideoExporter retained = (VideoExporter) getLastCustomNonConfigurationInstance();
        if (retained != null) {
            exporter = retained;
            exporter.context = this;
            exporter.saveListener = new SaveExportListener();

            // If the exporter was in the middle of saving, outside taps stay blocked and the
            // export is resumed under this activity.
            if (exporter.salvando) {
                setFinishOnTouchOutside(false);
                exporter.resumeSaving();
            }

        }
        // The custom font is loaded from assets and applied to the labels and buttons.
        Typeface myCustomFont = Typeface.createFromAsset(getAssets(), "fonts/Poppins-Regular.otf");

        txVelocidade.setTypeface(myCustomFont);
        txTempoLento.setTypeface(myCustomFont);
        txTempoRapido.setTypeface(myCustomFont);
        txResolucao.setTypeface(myCustomFont);
        ivSaveClose.setTypeface(myCustomFont);
        btSave.setTypeface(myCustomFont);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Destroy an InterstitialAd instance when you are done with it
        if (facebookInterstitial != null) {
            facebookInterstitial.destroy();
        }
        super.onDestroy();
    }
}
