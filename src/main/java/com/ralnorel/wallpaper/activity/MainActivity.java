package com.ralnorel.wallpaper.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's activities; they use its support action bar and fragment manager.
 */
public class MainActivity extends AppCompatActivity {
}
