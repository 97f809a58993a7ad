package com.evvelia.tools;

import android.support.v7.app.AppCompatActivity;

/**
 * The MOR screen: opens with its title in the action bar.
 */
public class MorActivity extends AppCompatActivity {
}
