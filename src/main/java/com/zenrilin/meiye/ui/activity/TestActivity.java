/*
 * Only inflates activity_test. It reads no extras and sets no listeners.
 */
package com.zenrilin.meiye.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.zenrilin.meiye.R;

/**
 * Test screen, opened from the Mine tab's test row.
 */
public class TestActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
    }
}
