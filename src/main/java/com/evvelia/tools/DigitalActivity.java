package com.evvelia.tools;

import android.support.v7.app.AppCompatActivity;

/**
 * The Digital screen: opens with its title in the action bar.
 */
public class DigitalActivity extends AppCompatActivity {
}
