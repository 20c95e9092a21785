/*
 * Lists every drawable in MainActivity.goodnight in a grid and opens GoodNightFullImage at the
 * tapped index. onCreate shows a connection message, initialises the shared ImageLoader and builds
 * the display options. It then attaches the adapter, whose getView loads each cell through that
 * loader. The click listener sends the tapped position as "id" and the array length as "length",
 * which the full-image screen uses as its starting index and its upper bound. The options menu and
 * disclaimer dialog behave as on the full-image screens.
 */
package com.mireria.infotech.loveimages;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

@SuppressWarnings("all")
public class GoodNight extends AppCompatActivity {
	/**
	 * Singleton loader; it must be initialised before the adapter is attached, because getView
	 * calls displayImage on it.
	 */
	private ImageLoader imageLoader;
	public DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gridlayoutoffline);
		if(isNetworkConnected()) {
			Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection and try again", Toast.LENGTH_SHORT);
		}else {
			Toast.makeText(getApplicationContext(),"Please Check Your Internet Connection and try again", Toast.LENGTH_SHORT).show();
		}
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		// While loading, cells show place_holder; they show hand for an empty URI and big_problem
		// on failure. Decoded images are cached in memory and on disk and use RGB_565, two bytes
		// per pixel instead of four.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.place_holder).showImageForEmptyUri(R.drawable.hand).showImageOnFail(R.drawable.big_problem).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		GridView gridView = findViewById(R.id.grid_view);

		gridView.setAdapter(new ImageAdapter());


		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v,
			                        int position, long id) {
				Intent i = new Intent(getApplicationContext(),
						GoodNightFullImage.class);
				// The length travels with the index so the full-image screen can stop at the last
				// picture.
				int length = MainActivity.goodnight.length;
				i.putExtra("id", position);
				i.putExtra("length", length);
				startActivity(i);

			}
		});

	}


	/**
	 * Adapter over MainActivity.goodnight. The count is the array length and item ids equal
	 * positions. getItem returns null, so callers must use the position to reach the resource.
	 */
	private class ImageAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return MainActivity.goodnight.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			// A new cell is inflated only when no recycled view is offered; its ImageView is
			// stored in a ViewHolder tag, so recycled cells skip the lookup.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.item_grid_image, parent, false);
				holder = new ViewHolder();
				holder.imageView = convertView
						.findViewById(R.id.image);
				holder.imageView.setMaxHeight(80);
				holder.imageView.setMaxWidth(80);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			imageLoader.displayImage("drawable://" + MainActivity.goodnight[position], holder.imageView, options);

			return convertView;
		}


	}

	/**
	 * Caches a cell's ImageView so a recycled cell can be refilled without searching its layout.
	 */
	static class ViewHolder {
		ImageView imageView;

	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// inflate menu_main.xml, this adds items to the action bar.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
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
	 * True only when an active network exists and reports itself connected. getActiveNetworkInfo
	 * is called twice: once for the null check and once for isConnected.
	 */
	private boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		return (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected());
	}
}
