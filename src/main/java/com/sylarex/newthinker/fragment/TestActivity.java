/*
 * Activity that only sets the act_night_timer layout, in the onCreate overload that also takes a
 * PersistableBundle.
 */
package com.sylarex.newthinker.fragment;

import android.os.Bundle;
import android.os.PersistableBundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.sylarex.newthinker.R;

public class TestActivity extends AppCompatActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
        setContentView(R.layout.act_night_timer);
    }
}
