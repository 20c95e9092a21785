/*
 * Loads a web page and a logo in the background, takes a '*'-separated entry from the page, and
 * may post a notification that opens the store listing for the package the entry names. The
 * Activity has no layout. onCreate reads a counter and the last seen package from preferences and
 * starts LongOperation, whose onPostExecute parses the page, saves the new package and counter,
 * and calls finish(). The notification is posted only when the named package is not installed and
 * the counter, which resets to 0 for each new package, is a multiple of 12 below 75.
 */
package com.mireria.infotech.loveimages;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.StringTokenizer;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

public class SmartWallService extends Activity {

    String Error;
    String content;
    Bitmap bitmapIcon;
    PackageManager localPackageManager ;
    NotificationManager notificationManager;


    SharedPreferences localSharedPreferences;
    SharedPreferences.Editor localEditor;
    String previousPackageName;
    /**
     * Page that holds the entry; it is passed to LongOperation as params[0].
     */
    String URL = "http://www.app-maker.example/2015/08/daily-wishes.html";

    boolean app_installed = false;


    /**
     * Image used as the notification's large icon.
     */
    String bitmapURL = "http://www.app-maker.example/logo.png";
    String notificationDetail = "";
    String notificationHeading = "";
    String packageName = "";

    /**
     * Per-package run counter. It is read from preferences, reset to 0 when the package changes,
     * and stored plus one after each parsed entry.
     */
    int thoughtIndex = 0;


    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both keys below live in this private preferences file, and the editor is committed only
        // after an entry has been parsed.
        localSharedPreferences = getSharedPreferences("JORDANTRACKER",MODE_PRIVATE);
        localEditor = localSharedPreferences.edit();
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);


        // Defaults to 1 on the first run. The previous package defaults to "NO", so the first
        // entry always counts as a new package unless its package is "NO" in any letter case.
        thoughtIndex = localSharedPreferences.getInt("JORDANSMILEYSADD",1);
        previousPackageName = localSharedPreferences.getString("PREVIOUSPACKAGE","NO");


        localPackageManager = getPackageManager();

        Log.i("JORDAN","Thouht Index "+thoughtIndex);


        Log.i("JORDAN","Long Operation called");
        // The activity stays open until onPostExecute calls finish().
        new LongOperation().execute(URL);

    }

    @SuppressLint("WrongConstant")
    void showNotification()
    {

        try{
            NotificationCompat.Builder notiBuilder = new NotificationCompat.Builder(this);


            notiBuilder.setContentTitle(notificationHeading);
            notiBuilder.setAutoCancel(true);
            notiBuilder.setContentText(notificationDetail);
            // Tapping opens the store listing for packageName. The fixed id 10001 makes a later
            // notification replace this one.
            notiBuilder.setContentIntent(PendingIntent.getActivity(this, 0,
                    new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)), 0));
            notiBuilder.setLargeIcon(bitmapIcon);
            notiBuilder.setSmallIcon(R.drawable.whatsapp);
            notificationManager.notify(10001, notiBuilder.build());

        }
        catch (Exception e){
            // Any failure while building or posting the notification is only logged.
            Log.i("JORDAN","Ecxeption in ShowNotification"+e.getMessage());
        }


    }


    class LongOperation extends AsyncTask<String, Void, Void> {


        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(String... params) {
            try {

                HttpURLConnection connection;
                // The icon is fetched first, in the same try block, so an IOException here also
                // skips the page fetch and leaves content null.
                URL url = new URL(bitmapURL);
                connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                bitmapIcon = BitmapFactory.decodeStream(input);
                input.close();
                connection.disconnect();


                // BasicResponseHandler returns the body as a string. For a status of 300 or above
                // it throws a ClientProtocolException subclass, which the first catch handles.
                HttpGet httpGet = new HttpGet(params[0]);
                ResponseHandler<String> localResponseHandler = new BasicResponseHandler();
                HttpClient localHttpClient = new DefaultHttpClient();
                content = localHttpClient.execute(httpGet, localResponseHandler);
                localHttpClient.getConnectionManager().shutdown();

            } catch (ClientProtocolException e) {
                Error = e.getMessage();

            } catch (IOException e) {
                Error = e.getMessage();
            }
            // Always returns null; success or failure is signalled through Error and content.
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {

            // On a failed fetch the counter is lowered only in memory. Nothing is committed, and
            // the activity just finishes.
            if (Error != null) {
                Log.i("JORDAN","Post Execute : Some Error Occurred");
                thoughtIndex--;
            }
            else {

                // 12 is the length of the marker "$*#@%$&nbsp;", so scanning starts just after it
                // and runs to the next '<'. A page without the marker, or with fewer than five
                // fields, holds no entry and is dropped below.
                int index = content.indexOf("$*#@%$&nbsp;") + 12;
                String extraText = "";
                // Copies characters until the next '<' or the end of the page.
                while (index < content.length() && content.charAt(index) !='<') {
                    extraText += content.charAt(index);
                    index++;
                }
                // Fields are '*'-separated: package, three heading words, detail words, then a
                // final flag. For example, "pkg*A*B*C*d1*d2*YES" gives heading "A B C", detail "d1
                // d2 " and flag "YES".
                StringTokenizer localStringTokenizer = new StringTokenizer(extraText, "*");
                if (!content.contains("$*#@%$&nbsp;") || localStringTokenizer.countTokens() < 5) {
                    Log.i("JORDAN","Post Execute : No entry on the page");
                    finish();
                    return;
                }
                packageName = localStringTokenizer.nextToken().trim();
                notificationHeading = localStringTokenizer.nextToken() + " "+localStringTokenizer.nextToken() +" "+localStringTokenizer.nextToken();
                // Counts the tokens left after the package and the heading. All but the last
                // become detail words, and the last is the flag; with exactly five tokens the loop
                // runs zero times and the detail stays empty.
                int tokenCounts = localStringTokenizer.countTokens();
                for (int i=0;i<tokenCounts-1;i++){
                    String token = localStringTokenizer.nextToken();
                    notificationDetail = notificationDetail + token +" ";
                }

                String showAirPush = localStringTokenizer.nextToken();

                Log.i("JORDAN","Post Execute End Package Name : "+packageName +"   Notification Text  : "+notificationDetail+" To Show Airpush : "+showAirPush);

                // The flag only chooses which line is logged.
                if(showAirPush.equals("YES")){
                    Log.i("JORDAN"," Airpush showed from daily wishes");
                }
                else{
                    Log.i("JORDAN"," Aipush Add No");
                }

                // A new package restarts the counter at 0 so that its first run can notify.
                if(!packageName.equalsIgnoreCase(previousPackageName)){
                    thoughtIndex = 0;
                    Log.i("JORDAN","Not same : Previous Package :"+previousPackageName + "  Current : "+packageName);
                }

                localEditor.putString("PREVIOUSPACKAGE", packageName);
                // Stores the counter plus one, so after a reset to 0 the next run reads 1. commit
                // writes synchronously before the package check runs.
                localEditor.putInt("JORDANSMILEYSADD", thoughtIndex+1);
                localEditor.commit();


                try{
                    // getPackageInfo throws NameNotFoundException when the package is not
                    // installed, so the notification is considered only in the catch.
                    localPackageManager.getPackageInfo(packageName, 0 );
                    app_installed = true;
                    Log.i("JORDAN","App Already Installed");
                }
                catch(PackageManager.NameNotFoundException e){
                    // Notifies when the counter is 0, 12, 24, 36, 48, 60 or 72. That is at most
                    // seven times for one package: on the first run after a package change and
                    // then on every twelfth run.
                    if(thoughtIndex%12 == 0 &&thoughtIndex<75){
                        showNotification();
                        Log.i("JORDAN","App Not Installed   Notification Shown");
                    }
                    app_installed = false;
                }
            }
            // Closes the activity on both paths, since it has no screen of its own.
            finish();
        }

    }
}
