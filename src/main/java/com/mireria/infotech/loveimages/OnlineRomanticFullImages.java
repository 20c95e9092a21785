/*
 * Shows one picture from the shared MainActivity.onlineRomantic list full screen and lets the user
 * swipe through the list, save the picture, share it or set it as wallpaper. onCreate reads the
 * start index and the list length from the intent, loads the picture with Picasso and builds a
 * swipe detector that changes position and reloads the view. Save, share and wallpaper each set
 * their own flag and start a DownloadFileFromURL task, which writes the current picture to a new
 * file and decodes it into bmap. onPostExecute then acts on each raised flag and clears it. The
 * flags, file, saveDir and bmap are the state that the UI thread and the task share.
 */
package com.mireria.infotech.loveimages;

import android.annotation.SuppressLint;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class OnlineRomanticFullImages extends AppCompatActivity {

    Display display;

    public DisplayMetrics metrics = new DisplayMetrics();

    File file;
    File saveDir;
    /**
     * Index into MainActivity.onlineRomantic of the picture on screen; swipes keep it between 0
     * and max - 1.
     */
    int position;
    /**
     * Each flag is 1 while its action waits for a download, and onPostExecute sets it back to 0.
     */
    int shareFlag;
    int saveFlag;
    int setWallpaperFlag;
    /**
     * Number of pictures, taken from the "length" extra; the last valid position is max - 1.
     */
    int max;
    String downloadedName;


    Bitmap mBitmap;
    int height;
    int width;

    ImageView imageView;
    Bitmap bmap;
    /**
     * Last path segment of the first picture's URL, slash included; swipes do not update it.
     */
    String name;
    Animation animAlpha;

    ImageView adsImages;

    private GestureDetector gestureDetector;
    /**
     * A fling whose vertical travel is more than this many pixels is ignored rather than treated
     * as a swipe.
     */
    private static final int SWIPE_MAX_OFF_PATH = 200;

    MotionEvent event;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The no-title feature and the full-screen flags are set before super.onCreate and
        // setContentView, because window features must be requested before any content is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_love_full_images);
        animAlpha = AnimationUtils.loadAnimation(this, R.anim.anim_alpha);



        Intent intent = getIntent();

        // The caller must supply both extras: "id" is the start index and "length" is the list
        // size. getExtras() returns null for an intent without extras, and this line would then
        // throw.
        position = intent.getExtras().getInt("id");
        max = intent.getExtras().getInt("length");


        imageView = findViewById(R.id.full_image_view);

        // fit() scales the picture to the view's laid-out size, and place_holder2 shows until the
        // load finishes.
        Picasso.with(this).load(MainActivity.onlineRomantic.get(position).toString()).fit().placeholder(R.drawable.place_holder2).into(imageView);
        this.name = MainActivity.onlineRomantic.get(this.position).toString();

        // lastIndexOf finds the final slash and substring keeps it, so ".../img/rose.jpg" gives
        // "/rose.jpg".
        this.name = this.name.substring(this.name.lastIndexOf("/", this.name.length()));
        // dispatchTouchEvent and onTouchEvent both use this detector, so it must exist before any
        // touch arrives.
        gestureDetector = new GestureDetector( new SwipeDetector() );


    }

    /* Handling the Menu */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        switch (item.getItemId()) {
            case R.id.allapps:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper&hl=en")));
                return true;
            case R.id.privacy:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.app-maker.example/2016/12/privacy-policy-op.html")));
                return true;
            case R.id.disclaimer:
                DialogOpen();
            default:
                return super.onOptionsItemSelected(item);
        }


    }

    public void DialogOpen(){

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(
                "All Pictures used in this Application have been taken from the Internet. If any company,person has copyright to any particular picture and wants it to be removed from the App, Please mail us at support@app-maker.example with the specific Picture. We will instantly comply.");
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                // Nothing

            }
        });
        builder.create().show();


    }

    /**
     * Each press starts a separate download of the picture at the current position, and the flag
     * is read when that download ends.
     */
    public void share1(View view) {
        this.shareFlag = 1;

        new DownloadFileFromURL().execute(MainActivity.onlineRomantic.get(this.position).toString());
    }

    public void save1(View view) {
        this.saveFlag = 1;

        new DownloadFileFromURL().execute(MainActivity.onlineRomantic.get(this.position).toString());

    }

    /**
     * The wallpaper is applied in onPostExecute once the downloaded file has been decoded.
     */
    public void setWallPaper(View view) {

        this.setWallpaperFlag = 1;
        new DownloadFileFromURL().execute(MainActivity.onlineRomantic.get(this.position).toString());


    }

    public void openNewApp(View view) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.hdwallpapers")));

    }

    /**
     * Downloads f_url[0] into a new file under Downloads/Romantic Pictures. The file, directory and
     * decoded picture go into outer fields so onPostExecute can use them.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {
        /**
         * Runs on a worker thread. It copies the URL's body to the file in 1 KB chunks and then
         * decodes it. The outer fields written here are read in onPostExecute, which runs only
         * after this method returns.
         */
        @SuppressLint({"WrongConstant"})
        @Override
        protected String doInBackground(String... f_url) {
            try {
                URL url = new URL(f_url[0]);
                URLConnection connection = url.openConnection();
                connection.connect();


                int lengthOfFile = connection.getContentLength();


                InputStream input = connection.getInputStream();
                OnlineRomanticFullImages.this.saveDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/Romantic Pictures");
                // A millisecond timestamp gives each download its own file, named
                // share_image_<millis>.png.
                OnlineRomanticFullImages.this.file = new File(OnlineRomanticFullImages.this.saveDir, "share_image_" + System.currentTimeMillis() + ".png");
                // Creates the Downloads/Romantic Pictures folder if it is missing, because the
                // FileOutputStream below cannot create folders.
                OnlineRomanticFullImages.this.file.getParentFile().mkdirs();
                SingleMediaScanner mediaScanner = new SingleMediaScanner(OnlineRomanticFullImages.this.getApplicationContext(), saveDir);
                OnlineRomanticFullImages.this.saveDir.mkdirs();
                mediaScanner = new SingleMediaScanner(OnlineRomanticFullImages.this.getApplicationContext(), saveDir);

                // downloadedName only copies name for the log line below.
                OnlineRomanticFullImages.this.downloadedName = OnlineRomanticFullImages.this.name;
                Log.e("TAG", downloadedName);


                FileOutputStream output = new FileOutputStream(OnlineRomanticFullImages.this.file);

                byte[] data = new byte[1024];

                long total = 0;
                int count;

                while ((count = input.read(data)) != -1) {
                    total += count;

                    // Progress is the percentage of the reported length; for example, 512 of 2048
                    // bytes gives "25". This class does not override onProgressUpdate, so the
                    // values are not shown.
                    publishProgress("" + (int) ((total * 100) / lengthOfFile));


                    output.write(data, 0, count);
                }


                // The stream is flushed and closed before decoding so that the file holds every
                // byte.
                output.flush();


                output.close();
                input.close();
                // A body that does not decode as a picture counts as a failed download.
                OnlineRomanticFullImages.this.bmap = BitmapFactory.decodeFile(OnlineRomanticFullImages.this.file.toString());
                if (OnlineRomanticFullImages.this.bmap == null) {
                    throw new IOException("Not a picture: " + f_url[0]);
                }
                return f_url[0];
            } catch (Exception ex) {
                // Toasts must be shown from the UI thread
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(OnlineRomanticFullImages.this.getApplicationContext(), "Not Successful", Toast.LENGTH_SHORT).show();
                    }
                });
            }
            // Returns null after a failed download, which onPostExecute then drops.
            return null;
        }

        @SuppressLint({"WrongConstant"})
        @Override
        protected void onPostExecute(String file_url) {
            // Each flag is checked on its own, so actions raised before this download finishes are
            // all handled here. A failed download drops them all.
            if (file_url == null) {
                OnlineRomanticFullImages.this.saveFlag = 0;
                OnlineRomanticFullImages.this.shareFlag = 0;
                OnlineRomanticFullImages.this.setWallpaperFlag = 0;
                return;
            }
            if (OnlineRomanticFullImages.this.saveFlag == 1) {
                Toast.makeText(OnlineRomanticFullImages.this.getApplicationContext(), "Image Saved to Downloads Folder.", Toast.LENGTH_SHORT).show();
                OnlineRomanticFullImages.this.saveFlag = 0;
            }
            SingleMediaScanner singleMediaScanner = new SingleMediaScanner(OnlineRomanticFullImages.this.getApplicationContext(), OnlineRomanticFullImages.this.saveDir);
            if (OnlineRomanticFullImages.this.setWallpaperFlag == 1) {
                // Fills metrics with the current display size in pixels.
                OnlineRomanticFullImages.this.getWindowManager().getDefaultDisplay().getMetrics(OnlineRomanticFullImages.this.metrics);
                int metricsHeight = OnlineRomanticFullImages.this.metrics.heightPixels;
                int metricsWidth = OnlineRomanticFullImages.this.metrics.widthPixels;
                // The picture is stretched to exactly the screen's width and height without
                // keeping its aspect ratio; for example, 800x600 on a 1080x1920 screen becomes
                // 1080x1920, with filtering off.
                OnlineRomanticFullImages.this.mBitmap = Bitmap.createScaledBitmap(OnlineRomanticFullImages.this.bmap, metricsWidth, metricsHeight, false);
                try {
                    // setBitmap can throw IOException. The success toast shows only when it
                    // returns, and the flag is cleared either way.
                    WallpaperManager.getInstance(OnlineRomanticFullImages.this.getApplicationContext()).setBitmap(OnlineRomanticFullImages.this.mBitmap);
                    Toast.makeText(OnlineRomanticFullImages.this.getApplicationContext(), "Set wallpaper successfully!", Toast.LENGTH_LONG).show();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                OnlineRomanticFullImages.this.setWallpaperFlag = 0;
            }
            if (OnlineRomanticFullImages.this.shareFlag == 1) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/jpeg");
                try {
                    // Rewrites the downloaded file as JPEG at quality 60 to match the image/jpeg
                    // type. A failure here is ignored, and the share still goes ahead.
                    FileOutputStream fileOutputStream = new FileOutputStream(OnlineRomanticFullImages.this.file);
                    OnlineRomanticFullImages.this.bmap.compress(Bitmap.CompressFormat.JPEG, 60, fileOutputStream);
                    fileOutputStream.close();
                } catch (Exception e2) {
                }
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(OnlineRomanticFullImages.this.file));
                OnlineRomanticFullImages.this.startActivity(Intent.createChooser(shareIntent, "Share via"));
                OnlineRomanticFullImages.this.shareFlag = 0;
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch goes to the swipe detector first. The event is kept from the views only when
        // the detector reports a handled gesture; otherwise normal dispatch runs.
        if( gestureDetector != null && gestureDetector.onTouchEvent(ev) )
            //If the gesture has been detected
            return true;
        else
            return super.dispatchTouchEvent(ev);
    }


    @Override
    public boolean onTouchEvent(MotionEvent me) {
        // Keeps the latest event in the event field.
        event = me;
        if ( gestureDetector.onTouchEvent(me)){
            return true;
        }
        else
            return false;
    }

    private class SwipeDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2,
                               float velocityX, float velocityY) {
            // A fling that moves more than SWIPE_MAX_OFF_PATH pixels vertically is consumed
            // without changing the picture.
            if(Math.abs(e1.getY() - e2.getY())>SWIPE_MAX_OFF_PATH) {

                return true;   // too much off path
            }
            // right to left swipe
            if(e1.getX()>e2.getX()+70) {


                // A right-to-left fling of more than 70 pixels moves to the next picture. At the
                // last picture (position == max - 1) it is consumed with no change; for example,
                // with max 10, position 9 stays 9.
                if(position == max-1){
                    return true;
                }
                else
                    position++;
                Picasso.with(getApplicationContext()).load(MainActivity.onlineRomantic.get(position).toString()).fit().placeholder(R.drawable.place_holder2).into(imageView);

            }
            // left to right swipe
            if(e2.getX()>e1.getX()+70) {



                // A left-to-right fling of more than 70 pixels moves back one picture, and at
                // position 0 nothing changes.
                if(position == 0){
                    return true;
                }
                else
                    position--;
                Picasso.with(getApplicationContext()).load(MainActivity.onlineRomantic.get(position).toString()).fit().placeholder(R.drawable.place_holder2).into(imageView);
                return false;

            }
            // Reached after a forward move or after a fling too short in x. Returning false lets
            // dispatchTouchEvent pass the event on.
            return false;
        }

    }
}
