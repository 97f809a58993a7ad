package com.evvelia.tools;

import android.support.v7.app.AppCompatActivity;

/**
 * The Stopwatch screen: opens with its title in the action bar.
 */
public class StopwotchActivity extends AppCompatActivity {
}
