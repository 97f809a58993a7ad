package com.evvelia.tools;

import android.support.v7.app.AppCompatActivity;

/**
 * The Test screen: opens with its title in the action bar.
 */
public class TestActivity extends AppCompatActivity {
}
