package com.evvelia.tools;

import android.support.v7.app.AppCompatActivity;

/**
 * The Porosity screen: opens with its title in the action bar.
 */
public class PorocityActivity extends AppCompatActivity {
}
