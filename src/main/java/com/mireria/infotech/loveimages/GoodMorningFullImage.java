/*
 * Shows one image from MainActivity.goodmorning full screen and lets the user step to neighbouring
 * images with horizontal flings. onCreate reads the "id" and "length" extras into position and
 * max. Each move then updates position, the ImageView and mBitmap together, so share1 and save1
 * act on the picture currently shown. Every touch passes through the nested SwipeDetector in
 * dispatchTouchEvent before child views see it. The share, save, wallpaper and open-app methods
 * take a View, the signature used by click handlers declared in a layout.
 */
package com.mireria.infotech.loveimages;

import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@SuppressWarnings("all")
public class GoodMorningFullImage extends AppCompatActivity {
	/**
	 * Largest vertical drift, in pixels, a fling may have and still count as a horizontal swipe; a
	 * fling from y=100 to y=350 drifts 250 and is ignored.
	 */
	private static final int SWIPE_MAX_OFF_PATH = 200;
	ImageView imageView;
	/**
	 * position is the shown image's index into MainActivity.goodmorning and max is the array
	 * length from the caller; the swipe handler keeps position within 0 to max - 1.
	 */
	int position, max, width, height;
	MotionEvent event;
	Animation animAlpha;
	private GestureDetector gestureDetector;
	/**
	 * Decoded copy of the shown image, replaced on every move so the file actions write the
	 * current picture.
	 */
	Bitmap mBitmap;
	ImageView adsImages;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_full_image);
		animAlpha = AnimationUtils.loadAnimation(this, R.anim.anim_alpha);

		Intent intent = getIntent();
		// The launching Intent must carry extras, since getExtras() is dereferenced directly, and
		// "id" must be a valid index into goodmorning or the lookup below throws.
		position = intent.getExtras().getInt("id");
		max = intent.getExtras().getInt("length");
		imageView = findViewById(R.id.full_image_view);

		Toast.makeText(getApplicationContext(), "Slide left or right to move to next Image", Toast.LENGTH_LONG).show();

		// The view shows the resource directly, while mBitmap holds a separately decoded copy for
		// saving and sharing.
		imageView.setImageResource(MainActivity.goodmorning[position]);

		mBitmap = BitmapFactory.decodeResource(getResources(),
				MainActivity.goodmorning[position]);
		// Created last, once position and the image are set; until then dispatchTouchEvent skips
		// gesture detection because the field is null.
		gestureDetector = new GestureDetector(new SwipeDetector());

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// inflate menu_main.xml, this adds items to the action bar.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handled items return true to consume the selection; unknown ids go to the superclass.
		switch (item.getItemId()) {
			case R.id.allapps:
				startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("https://play.google.com/store/apps/developer?id=SampleDeveloper&hl=en")));

				return true;
			case R.id.privacy:
				startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("http://www.policy-page.example/policy.html")));

				return true;
			case R.id.disclaimer:
				DialogOpen();

			default:
				return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Builds and shows the disclaimer text with one "Ok" button whose listener is empty, so
	 * pressing it only closes the dialog.
	 */
	public void DialogOpen(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("All Pictures used in this Application have been taken from the Internet. If any company,person has copyright to any particular picture and wants it to be removed from the App, Please mail us at support@pictures.example with the specific Picture. We will instantly comply.");
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Turns horizontal flings into moves through the image array; only onFling is overridden, so
	 * other gestures keep the default result of false.
	 */
	private class SwipeDetector extends
			GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {

			// Flings that drift more than SWIPE_MAX_OFF_PATH vertically are consumed without
			// changing the image, so diagonal drags do nothing.
			if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
				return true;
			// right to left swipe
			if (e1.getX() > e2.getX() + 70) {

				// A leftward fling needs more than 70 pixels of travel, e.g. x from 400 to 300
				// moves 100 and advances one image; at the last index, max - 1, it is consumed
				// with no change.
				if (position == max - 1) {
					return true;
				} else {
					position++;
					imageView.setImageResource(MainActivity.goodmorning[position]);
					// Re-decoded alongside the view so mBitmap keeps matching position.
					mBitmap = BitmapFactory.decodeResource(
							getResources(), MainActivity.goodmorning[position]);
				}

			}
			// left to right swipe

			if (e2.getX() > e1.getX() + 70) {
				// A rightward fling of more than 70 pixels steps back one image; at index 0 it is
				// consumed unchanged.
				if (position == 0) {
					return true;
				} else {
					position--;
					imageView.setImageResource(MainActivity.goodmorning[position]);
					mBitmap = BitmapFactory.decodeResource(
							getResources(), MainActivity.goodmorning[position]);
				}

			}

			// Returning false after a move lets dispatchTouchEvent also pass the event to the
			// normal view hierarchy; the boundary and off-path cases return true instead.
			return false;

		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// An event the detector reports as handled is returned here and never reaches the views,
		// including buttons, below.
		if (gestureDetector != null) {
			if (gestureDetector.onTouchEvent(event))
				// If the gestureDetector handles the event, a swipe has been
				// executed and no more needs to be done.
				return true;
		}
		return super.dispatchTouchEvent(event);
	}

	public boolean onTouchEvent(MotionEvent event) {
		// Keeps the latest touch that no child view consumed in the event field.
		this.event = event;
		return gestureDetector.onTouchEvent(event);
	}

	/**
	 * Writes mBitmap as a quality-60 JPEG into a timestamped file in the public Downloads
	 * "Romantic Pictures" folder and offers it through a chooser; any write error shows "Not
	 * Successful" and returns before sharing.
	 */
	public void share1(View view) {
		Intent share = new Intent(
				Intent.ACTION_SEND);
		share.setType("image/jpeg");
		File f = new File(
				Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS
						+ "/Romantic Pictures"),
				"share_image_" + System.currentTimeMillis() + ".png");
		// Creates the folder on first use; the result is ignored, so a failure shows up as an
		// exception from the stream below.
		f.getParentFile().mkdirs();
		try {
			FileOutputStream fo = new FileOutputStream(f);
			mBitmap.compress(Bitmap.CompressFormat.JPEG, 60, fo);
			fo.close();
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "Not Successful",
					Toast.LENGTH_LONG).show();
			return;
		}

		// The receiving app gets a file-scheme Uri pointing at the file just written.
		share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
		startActivity(Intent.createChooser(share, "Share via"));
		// The fade runs on the pressed view only after the chooser has been started.
		view.startAnimation(animAlpha);
	}

	/**
	 * Opens another app's store page in whichever app handles the VIEW intent.
	 */
	public void openNewApp(View view) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.otherapp")));
	}

	@SuppressWarnings("resource")
	public void save1(View view) {
		File f = new File(
				Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS
						+ "/Good Night"),
				"share_image_" + System.currentTimeMillis() + ".jpg");
		f.getParentFile().mkdirs();
		SingleMediaScanner s = new SingleMediaScanner(getApplicationContext(), f);
		try {
			FileOutputStream fo = new FileOutputStream(f);
			mBitmap.compress(Bitmap.CompressFormat.JPEG, 60, fo);
			fo.close();
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "Not Successful",
					Toast.LENGTH_LONG).show();
			return;
		}

		Toast.makeText(getApplicationContext(), "Image Saved to gallery",
				Toast.LENGTH_LONG).show();
	}

	@SuppressWarnings({ "deprecation", "resource" })
	public void setWallPaper(View view) {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		int height = displayMetrics.heightPixels;
		int width = displayMetrics.widthPixels;

		mBitmap = BitmapFactory.decodeResource(this.getResources(),
				MainActivity.goodmorning[position]);
		// The scale ignores aspect ratio: a 600x800 image on a 1080x1920 screen is stretched 1.8
		// times across and 2.4 times down. mBitmap keeps this scaled copy, so later share or save
		// calls write it until the next swipe.
		mBitmap = Bitmap.createScaledBitmap(mBitmap, width, height, false);
		WallpaperManager wallpaperManager = WallpaperManager
				.getInstance(this);

		try {
			wallpaperManager.setBitmap(mBitmap);
			Toast.makeText(this, "Set wallpaper successfully!",
					Toast.LENGTH_LONG).show();
		} catch (IOException e) {

			e.printStackTrace();
		}

	}
}
