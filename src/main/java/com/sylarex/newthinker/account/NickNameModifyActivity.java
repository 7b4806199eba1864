/*
 * Edits a nickname passed in through the "NICK_NAME" intent extra. A text watcher enables or
 * disables the toolbar's right action depending on whether the field is empty, and that action
 * only calls finish(), so this code neither sends nor returns the edited text.
 */
package com.sylarex.newthinker.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;

import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.view.ClearEditText;
import com.sylarex.newthinker.view.CommonToolbar;

public class NickNameModifyActivity extends BaseActivity {

    private ClearEditText nickNameEdit;
    private CommonToolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492988);

        initView();
    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(2131299302);
        nickNameEdit = (ClearEditText) findViewById(2131298082);
        nickNameEdit.setText(this.getIntent().getStringExtra("NICK_NAME"));
        // Places the cursor after the pre-filled text.
        nickNameEdit.setSelection(nickNameEdit.getText().length());
        // The watcher is added after setText, so the pre-filled text does not trigger it, and the
        // toolbar keeps its starting state until the first edit.
        nickNameEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence text, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable edit) {
                // Empty text makes the right action unclickable, so it cannot be triggered with a
                // blank name.
                if (edit.length() <= 0) {
                    toolbar.setRightTextColor(2131100045);
                    toolbar.setRightTextClickable(false);
                } else {
                    toolbar.setRightTextColor(2131100046);
                    toolbar.setRightTextClickable(true);
                }
            }
        });
        toolbar.setRightClick(new CommonToolbar.RightListener() {

            @Override
            public void rightClick() {
                finish();
            }
        });
    }

    @Override
    public void onMyReceive(Intent intent) {

    }

}
