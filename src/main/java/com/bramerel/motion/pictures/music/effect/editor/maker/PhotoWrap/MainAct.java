/*
 * Runs a photo-distortion editor screen that shows a square image in a WarpView and lets the user
 * bend it with six tools (move, remove, twirl, twirlcw, grow, shrink) at five brush sizes.
 * onCreate sets up banners, the save directory, the density-scaled brushRadius and the buttons,
 * then starts LoadImageTask. That task finds the holder size and, on the UI thread, fits
 * AppState.photo or a bundled logo into a square and puts a fresh WarpView in imageHolder.
 * WarpView deforms a shared 91 by 121 vertex mesh from touches, reading the static currentTool and
 * brushRadius that onClick sets, and draws the bitmap through it. saveScreenshot writes the holder
 * as a JPEG and, if the write succeeds, hands off to ShowAdThenShareRunnable, which shows an
 * interstitial chosen by a preference before opening ShareActivity. onActivityResult decodes a
 * picked image, keeps a JPEG copy and applies its EXIF orientation.
 */
package com.bramerel.motion.pictures.music.effect.editor.maker.PhotoWrap;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bramerel.motion.pictures.music.effect.editor.maker.utils.AppState;
import com.bramerel.motion.pictures.music.effect.editor.maker.ads.NativeAdLoader;
import com.bramerel.motion.pictures.music.effect.editor.maker.listeners.MediaScanClient;
import com.bramerel.motion.pictures.music.effect.editor.maker.listeners.ResetClickListener;
import com.bramerel.motion.pictures.music.effect.editor.maker.listeners.SaveClickListener;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.bramerel.motion.effect.motion.picture.editor.maker.photomotion.R;
import com.bramerel.motion.pictures.music.effect.editor.maker.activities.FirstAct;
import com.bramerel.motion.pictures.music.effect.editor.maker.activities.SplashScreenActivity;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Acts as the click listener for the tool, radius and menu buttons; the reset, save and gallery
 * buttons get separate listener objects instead.
 */
public class MainAct extends Activity implements OnClickListener {

	/**
	 * Request code compared in onActivityResult; the gallery pick is handled under the literal
	 * code 101 instead.
	 */
	public static final int CAMERA_REQUEST = 202;
	/**
	 * bitmap receives the image decoded in onActivityResult; originalBitmap is the source that
	 * fitBitmapToScreen scales, set in LoadImageTask.onPostExecute.
	 */
	public Bitmap bitmap,originalBitmap;
	/**
	 * Static so WarpView.warp reads it directly. It holds pixels, not dp: onCreate and the radius
	 * buttons multiply a dp size by density, so 66 at density 2.0 becomes 132.
	 */
	public static int brushRadius = 66;
	/**
	 * Holds the view id of the selected tool button; warp compares it against those same ids to
	 * pick the deformation.
	 */
	public static int currentTool;
	/**
	 * Display density, 1.5 only until onCreate reads the real value; LoadImageTask compares it
	 * exactly against 1.0, 1.5 and 2.0.
	 */
	public float density =1.5f;

	public LinearLayout bottomMenu;
	public View warpView;
	public FrameLayout imageHolder;
	public ImageView moveButton, eraserButton, leftSwirlButton, rightSwirlButton,
			growButton, shrinkButton;
	public ImageView helpButton, resetButton, saveButton;
	public ImageView radiusExtraSmallButton, radiusSmallButton, radiusMediumButton,
			radiusLargeButton, radiusExtraLargeButton;
	public ImageView pickGalleryButton, rateUsButton, shareButton;
	public RelativeLayout menuLayout;
	/**
	 * Static so fitBitmapToScreen can size its square from it; its width reads 0 until the layout
	 * pass.
	 */
	public static RelativeLayout mainwidth;

	public Animation moveLeftShortAnim, moveRightShortAnim, moveLeftAnim,
			moveRightAnim;

	/**
	 * loadingDialog covers LoadImageTask; mProgressDialog is shown while an interstitial is
	 * pending before sharing.
	 */
	public ProgressDialog loadingDialog, mProgressDialog;
	public LinearLayout secondaryMenu;
	/**
	 * savedImagePath is set by both saveScreenshot and onActivityResult, and
	 * ShowAdThenShareRunnable passes it to ShareActivity; timeStamp and savedBitmap come from
	 * saveScreenshot.
	 */
	public static String timeStamp, savedImagePath;
	public static Bitmap savedBitmap;

	public MediaScannerConnection mediaScanner;
	/**
	 * The AdMob interstitial starts loading in onCreate, long before any save; the Facebook one is
	 * only constructed there and loads in ShowAdThenShareRunnable.
	 */
	public InterstitialAd interstitialAd;
	public com.facebook.ads.InterstitialAd facebookInterstitial;
	public Banner startAppBanner;

	/** Called when the activity is first created or relaunched. */
	@SuppressLint("WrongConstant")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_activity);

		// Created here but shown only by ShowAdThenShareRunnable.
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setMessage("Ad Loading...");
		mProgressDialog.setIndeterminate(false);

		interstitialAd = new InterstitialAd(getApplicationContext());
		interstitialAd.setAdUnitId(SplashScreenActivity.appPreferences.getAdMobUnitId());
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);

        facebookInterstitial = new com.facebook.ads.InterstitialAd(this, SplashScreenActivity.appPreferences.getFacebookAdUnitId());


		mainwidth = findViewById(R.id.mainwidth);

		// On API 21 and up, missing read access triggers one request for write, read and internet
		// together under code 654.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			if (ContextCompat.checkSelfPermission(this,
					Manifest.permission.READ_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
								Manifest.permission.READ_EXTERNAL_STORAGE,
								Manifest.permission.INTERNET},654);
			}
		}
		startAppBanner = findViewById(R.id.startAppBanner5);
		if (AppState.isNetworkConnected(this)) {

			// A value of "1" selects AdMob, "0" Facebook, and anything else the StartApp banner.
			// No banner loads when AppState.isNetworkConnected returns false.
			if (SplashScreenActivity.appPreferences.getAdChoice().matches("1") || SplashScreenActivity.appPreferences.getAdChoice().contentEquals("1")) {
				NativeAdLoader.loadAdMobBanner(this,findViewById(R.id.banner_container1));
			}
			else if (SplashScreenActivity.appPreferences.getAdChoice().matches("0") || SplashScreenActivity.appPreferences.getAdChoice().contentEquals("0")) {
				NativeAdLoader.loadFacebookBanner(this,findViewById(R.id.banner_container1));
			}else {
				startAppBanner.setVisibility(View.VISIBLE);
			}
		}



		// saveScreenshot writes into this directory.
		String PATH = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/FunnyFacePhotoEditor";
		File dir = new File(PATH);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		dir.mkdirs();

		// Must come before the brush radius below and before LoadImageTask runs, because both
		// depend on the real density.
		density = getResources().getDisplayMetrics().density;

		brushRadius = (int) (66 * density);

		imageHolder = findViewById(R.id.mainImageHolder);
		// Its onPostExecute is posted to the UI thread and cannot run until onCreate returns, so
		// every field set below is ready by then.
		new LoadImageTask().execute();

		moveButton = findViewById(R.id.move);
		moveButton.setOnClickListener(this);
		eraserButton = findViewById(R.id.remove);
		eraserButton.setOnClickListener(this);
		leftSwirlButton = findViewById(R.id.twirl);
		leftSwirlButton.setOnClickListener(this);
		rightSwirlButton = findViewById(R.id.twirlcw);
		rightSwirlButton.setOnClickListener(this);
		growButton = findViewById(R.id.grow);
		growButton.setOnClickListener(this);
		shrinkButton = findViewById(R.id.shrink);
		shrinkButton.setOnClickListener(this);

		menuLayout = findViewById(R.id.menu_layout);
		pickGalleryButton = findViewById(R.id.pick_gallery);
		resetButton = findViewById(R.id.reset);
		resetButton.setOnClickListener(new ResetClickListener(this));

		saveButton = findViewById(R.id.save_image);

		radiusExtraSmallButton = findViewById(R.id.radius_extra_small);
		radiusExtraSmallButton.setOnClickListener(this);
		radiusSmallButton = findViewById(R.id.radius_small);
		radiusSmallButton.setOnClickListener(this);
		radiusMediumButton = findViewById(R.id.radius_medium);
		radiusMediumButton.setOnClickListener(this);
		radiusLargeButton = findViewById(R.id.radius_large);
		radiusLargeButton.setOnClickListener(this);
		radiusExtraLargeButton = findViewById(R.id.radius_extra_large);
		radiusExtraLargeButton.setOnClickListener(this);

		rateUsButton = findViewById(R.id.menu_rateUs);
		rateUsButton.setOnClickListener(this);
		shareButton = findViewById(R.id.menu_share);
		shareButton.setOnClickListener(this);
		helpButton = findViewById(R.id.menu_help);
		helpButton.setOnClickListener(this);

		/* Animations */

		moveLeftAnim = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.moveleft);
		moveRightAnim = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.moveright);
		moveLeftShortAnim = AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.move_left_short);
		moveRightShortAnim = AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.move_right_short);

		// The listeners chain the menu animations. moveRightAnim hides bottomMenu and then slides
		// secondaryMenu in with moveLeftShortAnim; moveRightShortAnim hides secondaryMenu and then
		// brings bottomMenu back with moveLeftAnim.
		moveRightAnim.setAnimationListener(new BannerHideAnimListener());
		moveLeftShortAnim.setAnimationListener(new MenuShowAnimListener());
		moveRightShortAnim
				.setAnimationListener(new MenuSlideOutAnimListener());
		moveLeftAnim.setAnimationListener(new BannerShowAnimListener());

		// The initial highlights match the defaults: the smallest radius set above and the move
		// tool set below.
		radiusExtraSmallButton.setImageResource(R.drawable.size_slt);
		moveButton.setImageResource(R.drawable.smudge_slt);
		pickGalleryButton.setOnClickListener(new OpenFirstScreenListener());
		saveButton.setOnClickListener(new SaveClickListener(this));
		
		currentTool = R.id.move;

	}

	@SuppressLint("WrongConstant")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// RGB_565 stores 2 bytes per pixel instead of 4, so a 4000x3000 pick takes 24 MB rather
		// than 48 MB.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		// A result under code 101 carries the picked image's URI in data.
		if (requestCode == 101 && resultCode == RESULT_OK && data != null) {
			Uri imageUri = data.getData();
			// try-with-resources closes the stream, and a read error is treated the same as an
			// image that cannot be decoded.
			try (InputStream in = getContentResolver().openInputStream(imageUri)) {
				bitmap = BitmapFactory.decodeStream(in, null, options);
			} catch (IOException e) {
				e.printStackTrace();
				bitmap = null;
			}
			Bitmap loadedBitmap = bitmap;
			if (loadedBitmap == null) {
				Toast.makeText(getApplicationContext(),
						"Image could not be loaded..", Toast.LENGTH_LONG).show();
				return;
			}
			// Read access is requested again under code 20 when denied; the copy below runs
			// without waiting for the answer.
			if (ContextCompat.checkSelfPermission(getApplicationContext(),
					Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
				ActivityCompat.requestPermissions(this,
						new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 20);
			}
			Log.v("TAG", "saveImageInCache is called");
			// Writes a full-quality JPEG copy of the decoded image into
			// EchoCrazyMagicMirrorEffect, named after the current time to the second. Two picks
			// within the same second therefore share one name, and the later one replaces the
			// earlier.
			File externalStorageDirectory = Environment.getExternalStorageDirectory();
			File cacheDir = new File(externalStorageDirectory.getAbsolutePath()
					+ "/EchoCrazyMagicMirrorEffect");
			cacheDir.mkdirs();
			String fileName = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpeg";
			File cacheFile = new File(cacheDir, fileName);
			cacheFile.renameTo(cacheFile);
			String cacheUri = "file://" + externalStorageDirectory.getAbsolutePath()
					+ "/EchoCrazyMagicMirrorEffect/" + fileName;
			// savedImagePath now points at this copy until saveScreenshot replaces it.
			savedImagePath = externalStorageDirectory.getAbsolutePath()
					+ "/EchoCrazyMagicMirrorEffect/" + fileName;
			Log.e("_url", savedImagePath);
			Log.d("cache uri=", cacheUri);
			// A write error is only logged; the scan request below still runs for the path.
			try {
				FileOutputStream out = new FileOutputStream(cacheFile);
				loadedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.flush();
				out.close();
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
						Uri.fromFile(cacheFile)));
			} catch (Exception e) {
				e.printStackTrace();
			}
			new File(cacheUri).getPath();
			String path = cacheFile.toString();
			// MediaScanClient receives the activity and the path; any failure to create or connect
			// the scanner is ignored.
			try {
				mediaScanner = new MediaScannerConnection(this,
						new MediaScanClient(this, path));
				mediaScanner.connect();
			} catch (Exception e) {
			}
			// EXIF is read from the URI's path component; on an IOException, bitmap keeps the
			// unrotated decode.
			try {
				bitmap = fixOrientation(bitmap, imageUri.getPath());
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK) {
				throw new NullPointerException();
			}
			// Reached for a cancelled or empty pick and for results under other request codes.
			Toast.makeText(getApplicationContext(),
					"Image could not be loaded..", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Determines the holder size off the UI thread, then builds the WarpView on it. The dialog
	 * from onPreExecute blocks input until onPostExecute dismisses it.
	 */
	public class LoadImageTask extends AsyncTask<Void, Void, Integer> {

		@Override
		public void onPreExecute() {
			Log.e("onPreExecute", "*-*-*-*-*-");

			imageHolder.getViewTreeObserver();

			// Neither back press nor an outside touch cancels it, so the user waits for the image.
			loadingDialog = ProgressDialog.show(MainAct.this,
					"Please wait ...", "Loading! ...", true);
			loadingDialog.setCancelable(false);
			loadingDialog.setCanceledOnTouchOutside(false);
			super.onPreExecute();
		}

		@Override
		public Integer doInBackground(Void... params) {
			Log.e("doInBackground", "*-*-*-*-*-");
			Log.e("on GlobalLayout", "*-*-*-*-*-");
			// Reads the holder size; a holder not yet laid out reports 0 for both sides.
			AppState.holderHeight = imageHolder.getHeight();
			AppState.holderWidth = imageHolder.getWidth();
			Log.i("Height,Width", AppState.holderHeight+""+AppState.holderWidth);
			imageHolder.getViewTreeObserver();
			// Only when both sides are 0 is a fixed square picked by density: 1.5 gives 675, and
			// an unlisted density such as 3.0 falls to 680. fitBitmapToScreen uses holderWidth
			// while mainwidth is still 0 wide.
			if (AppState.holderHeight == 0 && AppState.holderWidth == 0) {
				if (density == 2.0) {
					AppState.holderHeight = 680;
					AppState.holderWidth = 680;
				} else if (density == 1.5) {
					AppState.holderHeight = 675;
					AppState.holderWidth = 675;
				} else if (density == 1.0) {
					AppState.holderHeight = 580;
					AppState.holderWidth = 580;
				}else{
					AppState.holderHeight = 680;
					AppState.holderWidth = 680;
				}
				Log.i("CHECK", "Fixed Values");
			}
			Log.i("CHECK", "DO-IN-BACKGROUND");

			// The height reaches onPostExecute only as result, which it passes to super without
			// using.
			return AppState.holderHeight;
		}

		@Override
		public void onPostExecute(Integer result) {
			Log.e("onPostExecute", "*-*-*-*-*-");
			Log.i("Asynch", AppState.holderHeight +""+ AppState.holderWidth);
			
			// When AppState.newPhoto is 1, AppState.photo is taken as the source image and the flag
			// is cleared, so the next load uses the logo. Either way AppState.photo ends up holding
			// the fitted bitmap, whose size saveScreenshot uses for its output.
			if (AppState.newPhoto == 1) {
				Log.e("onPostExecute if ", "*-*-*-*-*-");
				AppState.newPhoto = 0;
				originalBitmap=AppState.photo;
				AppState.photo=fitBitmapToScreen();
				// Each WarpView starts its own redraw thread and resets the shared static meshes.
				// Removing a previous WarpView detaches it, which interrupts that thread.
				warpView = new WarpView(getApplicationContext(), AppState.photo);
				imageHolder.removeAllViews();
				imageHolder.addView(warpView);
			} else {
				
				Log.e("onPostExecute ELSE", "*-*-*-*-*-");

				// With no new photo flagged, the bundled logo becomes the source.
				originalBitmap = BitmapFactory.decodeResource(
						getResources(), R.drawable.logo);
				AppState.photo=fitBitmapToScreen();
				warpView = new WarpView(getApplicationContext(), AppState.photo);
				imageHolder.removeAllViews();
				imageHolder.addView(warpView);
				
			}

			// Dismissed last, after the new view is already in place.
			loadingDialog.dismiss();
			super.onPostExecute(result);
		}
	}


	/**
	 * Scales originalBitmap to cover a square whose side is mainwidth's width, cropping the
	 * overflow evenly on both sides. For width 1080 and a 2000x1500 image, scale = max(0.54, 0.72)
	 * = 0.72, the image becomes 1440x1080 and is shifted left by 180. Before mainwidth is laid
	 * out its width is 0, and the side LoadImageTask picked, AppState.holderWidth, is used
	 * instead.
	 */
	public Bitmap fitBitmapToScreen() {
		int screenWidth = mainwidth.getWidth() > 0 ? mainwidth.getWidth() : AppState.holderWidth;
		int screenHeight = screenWidth;

		float imageWidth = originalBitmap.getWidth();
		float imageHeight = originalBitmap.getHeight();
		float scale = Math.max(screenWidth / imageWidth, screenHeight
				/ imageHeight);

		// Keeps originalBitmap's pixel format, so an RGB_565 source yields an RGB_565 square.
		Bitmap bm = Bitmap.createBitmap(screenWidth, screenHeight,
				originalBitmap.getConfig());
		Canvas c = new Canvas(bm);
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		matrix.postTranslate((screenWidth - imageWidth * scale) / 2f,
				(screenHeight - imageHeight * scale) / 2f);
		c.drawBitmap(originalBitmap, matrix, null);
		return bm;
	}	


	@SuppressLint("WrongConstant")
	@Override
	public void onClick(View v) {
		// Each tool case sets currentTool and lights one icon with its _slt image, putting the _vk
		// image on the other five. The radius cases do the same for the five size buttons.
		switch (v.getId()) {
		// Help opens a store page and shows a hint toast; rate-us opens the same page without a
		// toast.
		case R.id.menu_help:
			startActivity(new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/details?id=com.photowrap.plasticsurgery")));
			Toast.makeText(getApplicationContext(),
					"Read Description For Help", Toast.LENGTH_LONG).show();
			break;
		case R.id.menu_rateUs:
			startActivity(new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/details?id=com.photowrap.plasticsurgery")));

			break;
		// Shares a text message with a store link, not the edited image.
		case R.id.menu_share:
			Intent shareIntent = new Intent();

			// ///// FOR TEXT
			shareIntent.setAction(Intent.ACTION_SEND);
			shareIntent.putExtra(Intent.EXTRA_TEXT,
					"Hey check this amzing app at: "
							+ "https://play.google.com/store/apps/details?id=com.photowrap.plasticsurgery");
			shareIntent.setType("text/plain");
			startActivity(shareIntent);

			break;
		// Radius sizes are 66, 99, 132, 165 and 198 dp, steps of 33; at density 2.0, extra large
		// gives 396 px.
		case R.id.radius_extra_large:
			brushRadius = (int) (198 * density);
			radiusExtraSmallButton.setImageResource(R.drawable.size_vk);
			radiusSmallButton.setImageResource(R.drawable.size_vk);
			radiusMediumButton.setImageResource(R.drawable.size_vk);
			radiusLargeButton.setImageResource(R.drawable.size_vk);
			radiusExtraLargeButton.setImageResource(R.drawable.size_slt);
			break;
		case R.id.radius_extra_small:
			brushRadius = (int) (66 * density);
			radiusExtraSmallButton.setImageResource(R.drawable.size_slt);
			radiusSmallButton.setImageResource(R.drawable.size_vk);
			radiusMediumButton.setImageResource(R.drawable.size_vk);
			radiusLargeButton.setImageResource(R.drawable.size_vk);
			radiusExtraLargeButton.setImageResource(R.drawable.size_vk);
			break;
		case R.id.radius_large:
			brushRadius = (int) (165 * density);
			radiusExtraSmallButton.setImageResource(R.drawable.size_vk);
			radiusSmallButton.setImageResource(R.drawable.size_vk);
			radiusMediumButton.setImageResource(R.drawable.size_vk);
			radiusLargeButton.setImageResource(R.drawable.size_slt);
			radiusExtraLargeButton.setImageResource(R.drawable.size_vk);
			break;
		case R.id.radius_medium:
			brushRadius = (int) (132 * density);
			radiusExtraSmallButton.setImageResource(R.drawable.size_vk);
			radiusSmallButton.setImageResource(R.drawable.size_vk);
			radiusMediumButton.setImageResource(R.drawable.size_slt);
			radiusLargeButton.setImageResource(R.drawable.size_vk);
			radiusExtraLargeButton.setImageResource(R.drawable.size_vk);
			break;
		case R.id.radius_small:
			brushRadius = (int) (99 * density);
			radiusExtraSmallButton.setImageResource(R.drawable.size_vk);
			radiusSmallButton.setImageResource(R.drawable.size_slt);
			radiusMediumButton.setImageResource(R.drawable.size_vk);
			radiusLargeButton.setImageResource(R.drawable.size_vk);
			radiusExtraLargeButton.setImageResource(R.drawable.size_vk);
			break;
		// A new tool takes effect on the next warp call, including one made by the redraw thread
		// during a held stroke.
		case R.id.move:
			currentTool = R.id.move;
			moveButton.setImageResource(R.drawable.smudge_slt);
			growButton.setImageResource(R.drawable.bloat_vk);
			shrinkButton.setImageResource(R.drawable.plucker_vk);
			leftSwirlButton.setImageResource(R.drawable.leftswril_vk);
			rightSwirlButton.setImageResource(R.drawable.rightswril_vk);
			eraserButton.setImageResource(R.drawable.eraser_vk);
			break;
		case R.id.remove:
			currentTool = R.id.remove;
			moveButton.setImageResource(R.drawable.smudge_vk);
			growButton.setImageResource(R.drawable.bloat_vk);
			shrinkButton.setImageResource(R.drawable.plucker_vk);
			leftSwirlButton.setImageResource(R.drawable.leftswril_vk);
			rightSwirlButton.setImageResource(R.drawable.rightswril_vk);
			eraserButton.setImageResource(R.drawable.eraser_slt);
			break;

		case R.id.twirl:
			currentTool = R.id.twirl;
			moveButton.setImageResource(R.drawable.smudge_vk);
			growButton.setImageResource(R.drawable.bloat_vk);
			shrinkButton.setImageResource(R.drawable.plucker_vk);
			leftSwirlButton.setImageResource(R.drawable.leftswril_slt);
			rightSwirlButton.setImageResource(R.drawable.rightswril_vk);
			eraserButton.setImageResource(R.drawable.eraser_vk);
			break;
		case R.id.twirlcw:
			currentTool = R.id.twirlcw;
			moveButton.setImageResource(R.drawable.smudge_vk);
			growButton.setImageResource(R.drawable.bloat_vk);
			shrinkButton.setImageResource(R.drawable.plucker_vk);
			leftSwirlButton.setImageResource(R.drawable.leftswril_vk);
			rightSwirlButton.setImageResource(R.drawable.rightswril_slt);
			eraserButton.setImageResource(R.drawable.eraser_vk);
			break;
		case R.id.grow:
			currentTool = R.id.grow;
			moveButton.setImageResource(R.drawable.smudge_vk);
			growButton.setImageResource(R.drawable.bloat_slt);
			shrinkButton.setImageResource(R.drawable.plucker_vk);
			leftSwirlButton.setImageResource(R.drawable.leftswril_vk);
			rightSwirlButton.setImageResource(R.drawable.rightswril_vk);
			eraserButton.setImageResource(R.drawable.eraser_vk);
			break;
		case R.id.shrink:
			currentTool = R.id.shrink;
			moveButton.setImageResource(R.drawable.smudge_vk);
			growButton.setImageResource(R.drawable.bloat_vk);
			shrinkButton.setImageResource(R.drawable.plucker_slt);
			leftSwirlButton.setImageResource(R.drawable.leftswril_vk);
			rightSwirlButton.setImageResource(R.drawable.rightswril_vk);
			eraserButton.setImageResource(R.drawable.eraser_vk);
			break;

		}
	}

	// mesh of 91 x 121 points, two coordinates each
	public static final float originalMesh[] = new float[2 * 91 * 121];
	/**
	 * Vertex (x, y) keeps its x at index 2 * (y * 91 + x) and its y one after. originalMesh holds
	 * the undeformed grid for the eraser and for border pinning; warpMesh is the one drawn. Being
	 * static, both are shared by every WarpView instance.
	 */
	public static final float warpMesh[] = new float[2 * 91 * 121];

	/**
	 * Draws its bitmap through warpMesh and deforms that mesh from touch input. The move tool
	 * warps per touch event; the other tools also warp continuously through redrawThread.
	 */
	public class WarpView extends View {
		public final Bitmap mBitmap;
		public Paint paint;
		public float touchX, touchY;
		/**
		 * Previous touch point, which gives the move tool its finger step; ACTION_DOWN sets it
		 * before any ACTION_MOVE reads it.
		 */
		public float mLastWarpX = -9999;
		public float mLastWarpY;
		public Thread redrawThread;
		public Runnable redrawRunnable;
		/**
		 * Set on finger down and cleared on finger up, for tools other than move; redrawThread
		 * warps only while it is true.
		 */
		public boolean isDragging;

		public WarpView(Context c, Bitmap bitmap) {
			super(c);
			setFocusable(true);
			setBackgroundColor(Color.TRANSPARENT);
			mBitmap = bitmap;
			paint = new Paint();
			paint.setColor(Color.RED);

			// While a stroke is held, this re-warps at the last touch point every 80 ms, so a
			// finger kept still keeps deepening the effect. postInvalidate is used because this
			// runs off the UI thread. An interrupt, sent when the view is detached, ends it.
			redrawRunnable = new Runnable() {
				@Override
				public void run() {
					while (true) {
						try {
							if (isDragging) {
								warp(touchX, touchY);
								postInvalidate();
							}
							Thread.sleep(80);
						} catch (InterruptedException e) {

							return;
						}
					}

				}
			};
			// The thread starts before the meshes are filled below; isDragging stays false until a
			// touch, so it does not warp meanwhile.
			redrawThread = new Thread(redrawRunnable);
			redrawThread.start();

			final float bitmapWidth = mBitmap.getWidth();
			final float bitmapHeight = mBitmap.getHeight();

			// Spreads 91 columns and 121 rows evenly over the bitmap. For 1080x1080, columns are
			// 12 px apart (1080 / 90) and rows 9 px apart (1080 / 120).
			int index = 0;
			for (int y = 0; y <= 120; y++) {
				final float fy = bitmapHeight * y / 120;
				for (int x = 0; x <= 90; x++) {
					final float fx = bitmapWidth * x / 90;
					// Both meshes start identical, which discards any deformation left by an
					// earlier WarpView, since the arrays are static.
					warpMesh[index * 2 + 0] = originalMesh[index * 2 + 0] = fx;
					warpMesh[index * 2 + 1] = originalMesh[index * 2 + 1] = fy;
					index += 1;
				}
			}
		}

		/**
		 * Pushes every mesh vertex according to currentTool, with a strength that falls off with
		 * its distance from (cx, cy), then pins the border. Only the upper bounds of the touch
		 * point are checked, so negative coordinates still warp. Both the UI thread and
		 * redrawThread call this on the same static arrays, one at a time.
		 */
		public synchronized void warp(float cx, float cy) {
			if ((cx <= mBitmap.getWidth()) && (cy <= mBitmap.getHeight())) {
				final float src[] = originalMesh;
				float[] dst = warpMesh;

				// Each pass handles one vertex; dx and dy point from the vertex to the touch
				// point, and pull is their length d.
				for (int i = 0; i < dst.length; i += 2) {
					float dx = cx - dst[i + 0];
					float dy = cy - dst[i + 1];
					// get distance from current mouse pos to crrent mesh pos
					float pull = (float) Math.sqrt(dx * dx + dy * dy);

					// pull being inversely proportional to distance
					float pullVera;
					// Twirl strength is (R - d) / sqrt(R) / 72 radians inside radius R and 0
					// outside. For R = 99 it is about 0.138 at the touch point and about 0.068 at
					// d = 50.
					if ((currentTool == R.id.twirl)
							|| (currentTool == R.id.twirlcw)) {
						if (pull < brushRadius) {
							pullVera = (float) (Math.sqrt(brushRadius)
									- pull
									/ Math.sqrt(brushRadius));
							pullVera /= 72;
							if (pullVera < 0)
								pullVera = 0;
						} else
							pullVera = 0;
					} else {
						// find disp. fromc ntr/radius
						pullVera = (float) Math.pow(
								Math.E,
								-Math.pow(
										(pull * 2.0 / brushRadius),
										2));
						// The other tools use a Gaussian falloff exp(-(2d/R)^2) / 10, which peaks
						// at 0.1 at the touch point. For R = 99, a vertex at d = 49.5 gets e^-1 /
						// 10, about 0.037, and one at d = 99 gets about 0.0018.
						pullVera /= 10;
					}

					// if cursor is (near) on mesh image
					if (pullVera >= 1) {
						dst[i + 0] = cx;
						dst[i + 1] = cy;
						if (currentTool == R.id.remove) {
							dst[i + 0] = src[i + 0];
							dst[i + 1] = src[i + 1];
						}

					} else {
						// shift along the pull vector
						if (currentTool == R.id.grow) {
							// Grow pushes the vertex away from the touch point by pullVera times
							// its distance. A vertex 40 px right of the touch with R = 99 gets
							// pullVera of about 0.052 and moves about 2.1 px further right.
							dst[i + 0] = dst[i + 0] - dx * pullVera;
							dst[i + 1] = dst[i + 1] - dy * pullVera;
						} else if (currentTool == R.id.twirl) {
							// Rotates the vertex about the touch point by pullVera radians and
							// keeps its distance. atan2(-dy, -dx) is the angle from the touch
							// point to the vertex; twirlcw subtracts pullVera where twirl adds it.
							float ang = (float) Math.atan2(-dy, -dx);
							dst[i + 0] = (float) (cx + pull
									* Math.cos(ang
											+ pullVera));
							dst[i + 1] = (float) (cy + pull
									* Math.sin(ang
											+ pullVera));
						} else if (currentTool == R.id.twirlcw) {
							float ang = (float) Math.atan2(-dy, -dx);
							dst[i + 0] = (float) (cx + pull
									* Math.cos(ang
											- pullVera));
							dst[i + 1] = (float) (cy + pull
									* Math.sin(ang
											- pullVera));

						} else if (currentTool == R.id.remove) {
							// The eraser closes pullVera * 20 of the gap back to the original
							// vertex; at d = R that is 20 * 0.0018, about 0.037 of the gap per
							// call.
							dy = src[i + 1] - dst[i + 1];
							dst[i + 0] += (src[i + 0] - dst[i + 0])
									* pullVera * 20;
							dst[i + 1] += (dy * pullVera * 20);
						} else if (currentTool == R.id.move) {

							// The finger's step since the last event, not the vertex offset,
							// drives the move tool. A 10 px step to the right moves a vertex under
							// the finger by 10 * 0.1 * 5 = 5 px, and one at d = R/2 by about 1.8
							// px.
							dx = cx - mLastWarpX;
							dy = cy - mLastWarpY;

							// A zero step leaves the mesh unchanged.
							if ((dy != 0) || (dx != 0)) {
								float ang = (float) Math.atan2(dy, dx);
								pull = (float) Math.sqrt(dx * dx + dy
										* dy);
								// move mesh dist pixles, along the vector
								// defined by the finger's movement
								dst[i + 0] = (float) (dst[i + 0] + pull
										* Math.cos(ang)
										* pullVera
										* 5);
								dst[i + 1] = (float) (dst[i + 1] + pull
										* Math.sin(ang)
										* pullVera
										* 5);
							}
						} else {
							// Remaining tools, shrink among them, pull the vertex toward the touch
							// point by pullVera of its distance, the mirror image of grow.
							dst[i + 0] = dst[i + 0]
									+ dx * pullVera;
							dst[i + 1] = dst[i + 1]
									+ dy * pullVera;
						}
					}
				}

				// pin mesh border points back to their original positions
				for (int i = 0; i <= 90;) {
					warpMesh[2 * i] = originalMesh[2 * i];
					warpMesh[2 * i + 1] = originalMesh[2 * i + 1];
					warpMesh[2 * (i * 91)] = originalMesh[2 * (i * 91)];
					warpMesh[2 * (i * 91) + 1] = originalMesh[2 * (i * 91) + 1];
					i++;
					warpMesh[2 * (i * 91) - 2] = originalMesh[2 * (i * 91) - 2];
					warpMesh[2 * (i * 91) - 1] = originalMesh[2 * (i * 91) - 1];
					warpMesh[2 * (120 * 91) + 2 * (i - 1)] = originalMesh[2 * (120 * 91) + 2 * (i - 1)];
					warpMesh[2 * (120 * 91) + 2 * (i - 1) + 1] = originalMesh[2 * (120 * 91) + 2 * (i - 1) + 1];
				}
				// The loop above reaches the edges of rows 0 to 90; rows 91 to 120 follow.
				for (int y = 91; y <= 120; y++) {
					warpMesh[2 * (y * 91)] = originalMesh[2 * (y * 91)];
					warpMesh[2 * (y * 91) + 1] = originalMesh[2 * (y * 91) + 1];
					warpMesh[2 * (y * 91 + 90)] = originalMesh[2 * (y * 91 + 90)];
					warpMesh[2 * (y * 91 + 90) + 1] = originalMesh[2 * (y * 91 + 90) + 1];
				}
			}
		}

		@Override
		public void onDraw(Canvas canvas) {
			// 90 by 120 cells need 91 * 121 vertices, the size of warpMesh; no per-vertex colors
			// and no paint are passed.
			canvas.drawBitmapMesh(mBitmap, 90, 120, warpMesh, 0, null, 0, null);
		}

		@Override
		public void onDetachedFromWindow() {
			super.onDetachedFromWindow();
			// Ends the redraw loop: the interrupt makes Thread.sleep throw InterruptedException,
			// and run returns.
			redrawThread.interrupt();
		}

		@SuppressLint("ClickableViewAccessibility")
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// Event coordinates are view pixels, the same space the mesh uses, because the bitmap
			// is drawn from the view's origin at its own size.
			float points[] = { event.getX(), event.getY() };
			touchX = points[0];
			touchY = points[1];

			// For tools other than move, a held finger hands the work to redrawThread. The move
			// tool relies only on the events below, because a finger held still has no step.
			if (currentTool != R.id.move) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					isDragging = true;
					break;

				case MotionEvent.ACTION_UP:
					isDragging = false;
					break;
				}
			}

			switch (event.getAction()) {

			// Lifting the finger applies one last warp at the release point.
			case MotionEvent.ACTION_UP:
				warp(touchX, touchY);
				break;
			// Finger down only records the start point for the move tool's step; it does not warp.
			case MotionEvent.ACTION_DOWN:
				mLastWarpX = touchX;
				mLastWarpY = touchY;
				break;
			// Warps against the old last point and only then updates it, so the move tool sees
			// each step once.
			case MotionEvent.ACTION_MOVE:
				warp(touchX, touchY);
				mLastWarpX = touchX;
				mLastWarpY = touchY;
				break;
			}

			// Redraws after every event, while redrawThread's own warps use postInvalidate.
			invalidate();
			return (true);
		}

	}

	/**
	 * Returns a new bitmap with filtering on; 90 and 270 degrees swap the sides, so 4000x3000
	 * becomes 3000x4000.
	 */
	public static Bitmap rotateBitmap(Bitmap src, float degree) {
		// create new matrix object
		Matrix matrix = new Matrix();
		// setup rotation degree
		matrix.postRotate(degree);
		// return new bitmap rotated using matrix
		return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(),
				matrix, true);
	}

	/**
	 * A scale of -1 on an axis mirrors across that axis; createBitmap places the result back at
	 * the origin with the same size.
	 */
	public static Bitmap flipBitmap(Bitmap source, boolean horizontal,
			boolean vertical) {
		Matrix matrix = new Matrix();
		matrix.preScale(horizontal ? -1 : 1, vertical ? -1 : 1);
		return Bitmap.createBitmap(source, 0, 0, source.getWidth(),
				source.getHeight(), matrix, true);
	}

	/**
	 * Maps the EXIF orientation tag read from a file path to a rotation or a mirror. Transpose,
	 * transverse and unrecognized values return src unchanged, as does a missing tag, which
	 * defaults to normal. The ExifInterface constructor throws IOException when the path cannot be
	 * read.
	 */
	public static Bitmap fixOrientation(Bitmap src, String path)
			throws IOException {
		int orientation = 1;
		ExifInterface exif = new ExifInterface(path);
		orientation = exif
				.getAttributeInt(ExifInterface.TAG_ORIENTATION,
						ExifInterface.ORIENTATION_NORMAL);

		switch (orientation) {
		case ExifInterface.ORIENTATION_NORMAL:
			// no need to rotate
			return src;
		case ExifInterface.ORIENTATION_ROTATE_90:
			return rotateBitmap(src, 90);
		case ExifInterface.ORIENTATION_ROTATE_180:
			return rotateBitmap(src, 180);
		case ExifInterface.ORIENTATION_ROTATE_270:
			return rotateBitmap(src, 270);
		case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
			return flipBitmap(src, true, false);
		case ExifInterface.ORIENTATION_FLIP_VERTICAL:
			return flipBitmap(src, false, true);
		default:
			return src;
		}
	}

    /**
     * Listener for moveRightAnim: bottomMenu disappears as it starts, and secondaryMenu slides in
     * when it ends.
     */
    public class BannerHideAnimListener implements AnimationListener {

		public void onAnimationEnd(Animation animation) {
			secondaryMenu.startAnimation(moveLeftShortAnim);
		}

		@SuppressLint("WrongConstant")
		public void onAnimationStart(Animation animation) {
			bottomMenu.setVisibility(View.GONE);
		}

		public void onAnimationRepeat(Animation animation) {
		}
	}

	/**
	 * Listener for moveLeftShortAnim: secondaryMenu becomes visible only after its slide finishes.
	 */
	public class MenuShowAnimListener implements AnimationListener {
		@SuppressLint("WrongConstant")
		public void onAnimationEnd(Animation animation) {
			secondaryMenu.setVisibility(View.VISIBLE);
		}

		public void onAnimationRepeat(Animation animation) {
		}

		public void onAnimationStart(Animation animation) {
		}
	}

	/**
	 * Listener for moveLeftAnim: bottomMenu reappears when the slide ends.
	 */
	public class BannerShowAnimListener implements AnimationListener {

		@SuppressLint("WrongConstant")
		@Override
		public void onAnimationEnd(final Animation arg0) {
			bottomMenu.setVisibility(View.VISIBLE);
		}

		@Override
		public void onAnimationRepeat(Animation arg0) {
		}

		@Override
		public void onAnimationStart(Animation arg0) {
		}
	};

	/**
	 * Listener for moveRightShortAnim: it hides secondaryMenu at the start, then starts
	 * moveLeftAnim on bottomMenu, whose listener shows it.
	 */
	public class MenuSlideOutAnimListener implements AnimationListener {

		@Override
		public void onAnimationEnd(final Animation animation) {
			bottomMenu.startAnimation(moveLeftAnim);
		}

		@SuppressLint("WrongConstant")
		@Override
		public void onAnimationStart(Animation animation) {
			secondaryMenu.setVisibility(View.GONE);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}
	};

	/**
	 * Renders imageHolder at AppState.photo's size into an RGB_565 bitmap and writes it as a
	 * full-quality JPEG named Funny-<timestamp>.jpg in the directory onCreate made. It then asks
	 * the media scanner to index the file and goes straight to the ad-then-share step. The
	 * directory is made here too, for storage access granted after onCreate; a write error stops
	 * before sharing.
	 */
	public void saveScreenshot() throws FileNotFoundException {
		// Sized from AppState.photo, the fitted square, so the capture matches the image rather
		// than the holder; the holder draws from its top-left corner.
		Bitmap returnedBitmap = Bitmap.createBitmap(AppState.photo.getWidth(),
				AppState.photo.getHeight(), Bitmap.Config.RGB_565);
		// Bind a canvas to it
		Canvas canvas = new Canvas(returnedBitmap);
		// draw the view on the canvas
		imageHolder.draw(canvas);
		savedBitmap = returnedBitmap;

		// The whole JPEG is built in memory first, so compression finishes before the file is
		// created.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		savedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

		// The name has one-second resolution, so a second save within the same second reuses it,
		// and FileOutputStream replaces the earlier file.
		timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

		String extStorageDir = Environment.getExternalStorageDirectory()
				+ "/FunnyFacePhotoEditor";
		File file = new File(extStorageDir, "Funny-" + timeStamp + ".jpg");
		Log.e("ffffffffffffffffffff", file + "");
		new File(extStorageDir).mkdirs();
		FileOutputStream fo;
		// A FileNotFoundException here propagates to the caller, and nothing below runs.
		fo = new FileOutputStream(file);
		Log.e("ffoooooooooooooooooo", fo + "");
		boolean written = true;
		try {
			fo.write(bytes.toByteArray());
		} catch (IOException e) {
			e.printStackTrace();
			written = false;
		}
		// The stream is closed even after a failed write.
		try {
			fo.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (!written) {
			Toast.makeText(getApplicationContext(), "Image could not be saved..", Toast.LENGTH_LONG).show();
			return;
		}

		String path = file.toString();
		try {
			mediaScanner = new MediaScannerConnection(this,
					new MediaScanClient(this, path));
			mediaScanner.connect();
		} catch (Exception e) {
		}
		// Set before the share step that reads it.
		savedImagePath = file.toString();

		// Called directly, so the ad and share logic runs on the calling thread rather than on a
		// new one.
		new ShowAdThenShareRunnable().run();
	}

	/**
	 * Shows an interstitial from the provider chosen by getAdChoice, then opens ShareActivity once
	 * the ad is done, fails or is unavailable.
	 */
	public class ShowAdThenShareRunnable implements Runnable {
		ShowAdThenShareRunnable() {
		}

		/**
		 * Unless AppState.isNetworkConnected returns false, which only shows the toast, every path
		 * ends in ShareActivity with the saved path under "imageToShareuri" and finishes this
		 * activity.
		 */
		public void run() {
			if (AppState.isNetworkConnected(MainAct.this)) {

				// matches takes a regular expression that must cover the whole string, so for "1"
				// it accepts the same strings as contentEquals.
				if (SplashScreenActivity.appPreferences.getAdChoice().matches("1") || SplashScreenActivity.appPreferences.getAdChoice().contentEquals("1")) {
					mProgressDialog.show();
					// A loaded AdMob ad is shown, and sharing waits for onAdClosed; otherwise
					// sharing starts at once.
					if (interstitialAd.isLoaded()) {
						interstitialAd.show();
					} else {
						if (interstitialAd != null && !interstitialAd.isLoaded()) {
							mProgressDialog.dismiss();
							Intent shareIntent = new Intent(MainAct.this,
									ShareActivity.class);
							shareIntent.putExtra("imageToShareuri", savedImagePath);
							startActivity(shareIntent);
							finish();
						}
						Log.e("mm", "else:-");
					}
					interstitialAd
							.setAdListener(new AdListener() {
								// After the ad is closed, a new load is requested if none is
								// loaded, then ShareActivity opens and this activity finishes.
								public void onAdClosed() {
									mProgressDialog.dismiss();
									if (interstitialAd != null && !interstitialAd.isLoaded()) {
										interstitialAd
												.loadAd(new AdRequest.Builder()
														.build());
									}
									Intent shareIntent = new Intent(
											MainAct.this,
											ShareActivity.class);
									shareIntent.putExtra("imageToShareuri",
											savedImagePath);
									startActivity(shareIntent);
									finish();
								}

								public void onAdFailedToLoad(int i) {

									Log.e("mm", "failed:-");
									mProgressDialog.dismiss();
									// Sharing has started already when the ad was not ready or was closed.
									if (isFinishing()) return;
									Intent shareIntent = new Intent(
											MainAct.this,
											ShareActivity.class);
									shareIntent.putExtra("imageToShareuri",
											savedImagePath);
									startActivity(shareIntent);
									finish();
								}

								// Only dismisses the dialog; a late load does not show the ad.
								public void onAdLoaded() {
									mProgressDialog.dismiss();}

								public void onAdOpened() {
								}

								@Override
								public void onAdLeftApplication() {

								}

								@Override
								public void onAdClicked() {
								}
							});
				}

				else if (SplashScreenActivity.appPreferences.getAdChoice().matches("0") || SplashScreenActivity.appPreferences.getAdChoice().contentEquals("0")) {
					mProgressDialog.show();
					// A loaded Facebook ad is shown now. Otherwise loading starts, onAdLoaded
					// below shows the ad when it arrives, and the progress dialog stays up until
					// then.
					if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
						mProgressDialog.dismiss();
						facebookInterstitial.show();
					} else {
						facebookInterstitial.loadAd();
					}
					facebookInterstitial.setAdListener(new InterstitialAdListener() {
						@Override
						public void onInterstitialDisplayed(Ad ad) {

						}

						@Override
						public void onInterstitialDismissed(Ad ad) {
							// Dismissal and error both lead to ShareActivity, so a failed load
							// still reaches the share screen.
							mProgressDialog.dismiss();
							Intent shareIntent = new Intent(MainAct.this, ShareActivity.class);
							shareIntent.putExtra("imageToShareuri", savedImagePath);
							startActivity(shareIntent);
							finish();
						}

						@Override
						public void onError(Ad ad, AdError adError) {

							mProgressDialog.dismiss();
							Intent shareIntent = new Intent(MainAct.this, ShareActivity.class);
							shareIntent.putExtra("imageToShareuri", savedImagePath);
							startActivity(shareIntent);
							finish();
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
					});
				}
				else{
					// ShareActivity starts right after the ad call, without waiting for any
					// callback.
					StartAppAd.showAd(MainAct.this);

					Intent shareIntent = new Intent(MainAct.this, ShareActivity.class);
					shareIntent.putExtra("imageToShareuri", savedImagePath);
					startActivity(shareIntent);
					finish();
				}
			} else {
				// Offline, no ad or share screen opens; the file stays saved and the user stays on
				// this screen.
				Toast.makeText(getApplicationContext(),
						"Please Check Internet...", Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * Returns to FirstAct. finish only marks this activity to close, so startActivity still runs
	 * afterwards.
	 */
	public class OpenFirstScreenListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			Intent firstScreenIntent = new Intent(MainAct.this,
					FirstAct.class);
			finish();
			startActivity(firstScreenIntent);
		}
	}

	@Override
	public void onDestroy() {

        // Releases the Facebook interstitial before the activity is torn down.
        if (facebookInterstitial != null) {
            facebookInterstitial.destroy();
        }
        super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

    @Override
    public void onBackPressed() {

        // Back press asks for confirmation in a custom dialog; only OK runs the default back
        // behavior, which finishes the activity, and cancel just closes the dialog.
        final Dialog dialog = new Dialog(MainAct.this, R.style.cust_dialog);
        dialog.setContentView(R.layout.custom_home_dialog);
        TextView cancel = dialog.findViewById(R.id.button2);
        TextView ok = dialog.findViewById(R.id.button1);
        TextView tvalert = dialog.findViewById(R.id.tvalert);
        TextView tvdet = dialog.findViewById(R.id.tvdet);


        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainAct.super.onBackPressed();

            }
        });
        // The font is loaded from assets again on every back press.
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/Poppins-Regular.otf");
        tvalert.setTypeface(font);
        tvdet.setTypeface(font);
        cancel.setTypeface(font);
        ok.setTypeface(font);
        dialog.show();


    }


}
