/*
 * Holds the picture sets the app shows and opens a viewer for each set from the launcher's
 * buttons. The two resource arrays and the online address list are public and static, so the
 * viewers and the tests read the very same objects, and the tests rewrite the addresses in place.
 * A viewer is started with an "id" extra as the index of the first picture and a "length" extra
 * giving how many pictures its set holds.
 */
package com.mireria.infotech.loveimages;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Launcher screen. Holds the pictures of every gallery and opens each of them.
 */
public class MainActivity extends AppCompatActivity {

    public static int[] goodmorning = {R.drawable.goodmorning1, R.drawable.goodmorning2, R.drawable.goodmorning3};

    public static int[] goodnight = {R.drawable.goodnight1, R.drawable.goodnight2, R.drawable.goodnight3};

    public static ArrayList<String> onlineRomantic = new ArrayList<String>(Arrays.asList(
            "http://www.app-maker.example/romantic/1.jpg",
            "http://www.app-maker.example/romantic/2.jpg",
            "http://www.app-maker.example/romantic/3.jpg"));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    public void goodMorning(View view) {
        Intent i = new Intent(getApplicationContext(), GoodMorningFullImage.class);
        // Starts at the first picture; with the three-entry array the length passed is 3.
        i.putExtra("id", 0);
        i.putExtra("length", goodmorning.length);
        startActivity(i);
    }

    public void goodNight(View view) {
        // Good night goes through a grid screen first, so no index or length is passed here.
        startActivity(new Intent(getApplicationContext(), GoodNight.class));
    }

    public void romanticOnline(View view) {
        Intent i = new Intent(getApplicationContext(), OnlineRomanticFullImages.class);
        i.putExtra("id", 0);
        i.putExtra("length", onlineRomantic.size());
        startActivity(i);
    }
}
