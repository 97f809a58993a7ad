package com.evvelia.tools;

import android.support.v7.app.AppCompatActivity;

/**
 * The Next screen: opens with its title in the action bar.
 */
public class NextActivity extends AppCompatActivity {
}
