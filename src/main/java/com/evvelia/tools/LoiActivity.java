package com.evvelia.tools;

import android.support.v7.app.AppCompatActivity;

/**
 * The LOI screen: opens with its title in the action bar.
 */
public class LoiActivity extends AppCompatActivity {
}
