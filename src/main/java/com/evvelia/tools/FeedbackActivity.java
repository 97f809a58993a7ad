package com.evvelia.tools;

import android.support.v7.app.AppCompatActivity;

/**
 * The Feedback screen: opens with its title in the action bar.
 */
public class FeedbackActivity extends AppCompatActivity {
}
