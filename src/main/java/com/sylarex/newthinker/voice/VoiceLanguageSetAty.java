/*
 * Lets the user pick one of three languages, simplified Chinese, traditional Chinese or English,
 * showing a check mark beside the current choice and saving it under the preference key
 * LANGUAGE_TYPE as a LanguageType ordinal. onCreate sets the layout before initView so the view
 * lookups find their targets. initView restores the check marks from the saved value, and each row
 * click rewrites both the marks and the preference at once.
 */
package com.sylarex.newthinker.voice;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.gl.LanguageType;

public class VoiceLanguageSetAty extends BaseActivity {
    private RelativeLayout simplifiedLayout, traditionalLayout, englishLayout;
    private ImageView simplifiedCheck, traditionalCheck, englishCheck;

    @Override
    public void initView() {
        simplifiedLayout = findViewById(R.id.language_set_simplified_layout);
        traditionalLayout = findViewById(R.id.language_set_traditional_layout);
        englishLayout = findViewById(R.id.voice_language_english_layout);

        simplifiedCheck = findViewById(R.id.language_set_simplified_check);
        traditionalCheck = findViewById(R.id.language_set_traditional_check);
        englishCheck = findViewById(R.id.voice_language_english_check);

        simplifiedLayout.setOnClickListener(this);
        traditionalLayout.setOnClickListener(this);
        englishLayout.setOnClickListener(this);

        // The stored value is an enum ordinal, so reordering the LanguageType constants would
        // change which language an already saved number selects. With nothing stored, 0 picks the
        // first constant.
        int mLanguageType = SharePrefUtil.getInt(context, "LANGUAGE_TYPE", 0);
        switch (LanguageType.values()[mLanguageType]) {
            case SIMPLIFIED_CHINESE:
                simplifiedCheck.setVisibility(View.VISIBLE);
                traditionalCheck.setVisibility(View.GONE);
                englishCheck.setVisibility(View.GONE);
                break;
            case TRADITIONAL_CHINESE:
                simplifiedCheck.setVisibility(View.GONE);
                traditionalCheck.setVisibility(View.VISIBLE);
                englishCheck.setVisibility(View.GONE);
                break;
            // Any type other than the two Chinese variants shows the English mark.
            default:
                simplifiedCheck.setVisibility(View.GONE);
                traditionalCheck.setVisibility(View.GONE);
                englishCheck.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Calls the base handler first, then applies the row's choice; there is no separate save
        // step, because the preference is written on each click.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.language_set_simplified_layout:
                simplifiedCheck.setVisibility(View.VISIBLE);
                traditionalCheck.setVisibility(View.GONE);
                englishCheck.setVisibility(View.GONE);
                SharePrefUtil.putInt(context, "LANGUAGE_TYPE", LanguageType.SIMPLIFIED_CHINESE.ordinal());
                break;

            case R.id.language_set_traditional_layout:
                simplifiedCheck.setVisibility(View.GONE);
                traditionalCheck.setVisibility(View.VISIBLE);
                englishCheck.setVisibility(View.GONE);
                SharePrefUtil.putInt(context, "LANGUAGE_TYPE", LanguageType.TRADITIONAL_CHINESE.ordinal());
                break;

            case R.id.voice_language_english_layout:
                simplifiedCheck.setVisibility(View.GONE);
                traditionalCheck.setVisibility(View.GONE);
                englishCheck.setVisibility(View.VISIBLE);
                SharePrefUtil.putInt(context, "LANGUAGE_TYPE", LanguageType.ENGLISH.ordinal());
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493034);
        initView();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Runs on every pause, not only the first, so once the screen has been shown
        // LANGUAGE_FIRST_SET stays false.
        SharePrefUtil.putBoolean(context, "LANGUAGE_FIRST_SET", false);
    }

}
