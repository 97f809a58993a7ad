package com.evvelia.tools;

import android.support.v7.app.AppCompatActivity;

/**
 * The Job list screen: opens with its title in the action bar.
 */
public class JobReqActivity extends AppCompatActivity {
}
