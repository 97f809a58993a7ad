package com.evvelia.tools;

import android.support.v7.app.AppCompatActivity;

/**
 * The WWWW screen: opens with its title in the action bar.
 */
public class WwwwActivity extends AppCompatActivity {
}
