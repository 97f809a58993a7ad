package com.evvelia.tools;

import android.support.v7.app.AppCompatActivity;

/**
 * The Dry weight help screen: opens with its title in the action bar.
 */
public class DaywodhelpActivity extends AppCompatActivity {
}
