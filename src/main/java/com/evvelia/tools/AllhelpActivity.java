package com.evvelia.tools;

import android.support.v7.app.AppCompatActivity;

/**
 * The Help screen: opens with its title in the action bar.
 */
public class AllhelpActivity extends AppCompatActivity {
}
