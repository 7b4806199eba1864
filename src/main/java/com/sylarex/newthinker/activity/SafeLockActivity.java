/*
 * Shows a four-digit keypad that either unlocks the app or manages the stored lock code, with the
 * behaviour chosen by the "key" string extra read in onCreate. Each digit tap in onClick appends
 * to enteredDigits and fills one dot. On the fourth digit the entry is MD5-hashed into
 * savedPasswords[step], step advances, and the mode decides what that hash is compared with. The
 * stored hash lives in shared preferences under "safekey". Unlocking continues through
 * openMainOrLogin, and a fingerprint success broadcast reaches that same method when no mode is
 * given.
 */
package com.sylarex.newthinker.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.listener.ButtonTouchListener;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.loginandregister.SylaRexLoginActivity;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.sylarex.newthinker.utils.FingerprintAuth;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class SafeLockActivity extends BaseActivity implements View.OnClickListener {

    private Button digit1Button, digit2Button, digit3Button, digit4Button, digit5Button, digit6Button, digit7Button, digit8Button,
            digit9Button, digit0Button;
    private TextView titleView;
    private TextView deleteView;
    private TextView hintView;
    private Animation shakeAnimation;

    /**
     * Holds the last complete four-digit entry as plain text just before it is hashed into
     * savedPasswords.
     */
    private String lastInput = "";
    /**
     * Digits typed in the current entry; each flow clears it after a finished entry unless the
     * activity finishes.
     */
    private StringBuffer enteredDigits = new StringBuffer();
    /**
     * The four dot indicators in typing order: dot i is filled once digit i+1 has been entered and
     * cleared again by delete or a reset.
     */
    private List<ImageView> dotViews = new ArrayList<>();

    /**
     * Replaced in onCreate by the "key" extra, which may be null; null selects plain unlocking,
     * and the three named strings select the set, change and close flows.
     */
    private String mode = "open";

    /**
     * Hashes of the entries in a multi-step flow, indexed by step; the change flow needs all three
     * slots (old code, new code, repeat).
     */
    private String[] savedPasswords = new String[3];
    //当先密码设置步骤
    private int step = 0;

    /**
     * Returns the MD5 digest of the UTF-8 bytes as 32 lowercase hex characters, two per byte; the
     * checked exception is rethrown unchecked.
     */
    public static String md5(String string) {
        byte[] hash;

        try {
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        }

        StringBuilder hex = new StringBuilder(hash.length * 2);

        for (int index = 0; index < hash.length; ++index) {
            byte b = hash[index];
            // Masking with 255 turns the signed byte into 0..255, and values below 16 get a
            // leading zero so each byte yields two characters: byte 10 gives "0a" and byte -1
            // gives "ff".
            if ((b & 255) < 16) {
                hex.append("0");
            }

            hex.append(Integer.toHexString(b & 255));
        }

        return hex.toString();
    }

    /**
     * Goes to the main screen if the user handle reports a login, otherwise to the login screen
     * flagged as coming from start; finishing removes the lock screen from the back stack.
     */
    private void openMainOrLogin() {
        Intent intent = new Intent();
        if (GlobalData.soLib.userHandle.hasLogin()) {
            intent.setClass(this.context, MainActivity.class);
        } else {
            intent.setClass(this.context, SylaRexLoginActivity.class);
            intent.putExtra("fromStart", true);
        }

        this.startActivity(intent);
        this.finish();
    }

    /**
     * Wires all ten digit buttons to onClick plus a touch listener, collects the four dots in
     * order, and sets the title and hint for the mode; it must run after onCreate has read mode.
     */
    @Override
    public void initView() {
        digit1Button = (Button) this.findViewById(R.id.digit_one_bt);
        digit1Button.setOnClickListener(this);
        digit1Button.setOnTouchListener(new ButtonTouchListener(digit1Button, this));
        digit2Button = (Button) this.findViewById(R.id.digit_two_bt);
        digit2Button.setOnClickListener(this);
        digit2Button.setOnTouchListener(new ButtonTouchListener(digit2Button, this));
        digit3Button = (Button) this.findViewById(R.id.digit_three_bt);
        digit3Button.setOnClickListener(this);
        digit3Button.setOnTouchListener(new ButtonTouchListener(digit3Button, this));
        digit4Button = (Button) this.findViewById(R.id.digit_four_bt);
        digit4Button.setOnClickListener(this);
        digit4Button.setOnTouchListener(new ButtonTouchListener(digit4Button, this));
        digit5Button = (Button) this.findViewById(R.id.digit_five_bt);
        digit5Button.setOnClickListener(this);
        digit5Button.setOnTouchListener(new ButtonTouchListener(digit5Button, this));
        digit6Button = (Button) this.findViewById(R.id.digit_six_bt);
        digit6Button.setOnClickListener(this);
        digit6Button.setOnTouchListener(new ButtonTouchListener(digit6Button, this));
        digit7Button = (Button) this.findViewById(R.id.digit_seven_bt);
        digit7Button.setOnClickListener(this);
        digit7Button.setOnTouchListener(new ButtonTouchListener(digit7Button, this));
        digit8Button = (Button) this.findViewById(R.id.digit_eight_bt);
        digit8Button.setOnClickListener(this);
        digit8Button.setOnTouchListener(new ButtonTouchListener(digit8Button, this));
        digit9Button = (Button) this.findViewById(R.id.digit_nine_bt);
        digit9Button.setOnClickListener(this);
        digit9Button.setOnTouchListener(new ButtonTouchListener(digit9Button, this));
        digit0Button = (Button) this.findViewById(R.id.digit_zero_bt);
        digit0Button.setOnClickListener(this);
        digit0Button.setOnTouchListener(new ButtonTouchListener(digit0Button, this));

        titleView = (TextView) findViewById(R.id.password_title);
        deleteView = (TextView) findViewById(R.id.delete_tv);
        hintView = (TextView) findViewById(R.id.password_hint);

        dotViews.add((ImageView) findViewById(R.id.dots_password1));
        dotViews.add((ImageView) findViewById(R.id.dots_password2));
        dotViews.add((ImageView) findViewById(R.id.dots_password3));
        dotViews.add((ImageView) findViewById(R.id.dots_password4));


        // In unlock mode the back button and title are hidden.
        if (mode == null) {
            findViewById(R.id.back_btn).setVisibility(View.INVISIBLE);
            titleView.setVisibility(View.INVISIBLE);
        } else if (mode.equals("isSetLockKey")) {
            hintView.setText(getResources().getString(R.string.text_safekey_off));
            titleView.setText(getResources().getString(R.string.text_safekey_reset));
        } else if (mode.equals("isLockChange")) {
            hintView.setText(getResources().getString(R.string.text_safekey_hint));
            titleView.setText(getResources().getString(R.string.text_edit_safepwd));
        } else if (mode.equals("isCloseLockKey")) {
            hintView.setText(getResources().getString(R.string.text_pwd_inputsafe));
            titleView.setText(getResources().getString(R.string.text_safekey_reset));
        }
    }

    @Override
    public void onClick(View v) {
        // Stops input once more than four digits are held.
        if (enteredDigits.length() > 4) {
            return;
        }
        switch (v.getId()) {
            case R.id.digit_one_bt:
                enteredDigits.append("1");
                break;
            case R.id.digit_four_bt:
                enteredDigits.append("4");
                break;
            case R.id.digit_two_bt:
                enteredDigits.append("2");
                break;
            case R.id.digit_five_bt:
                enteredDigits.append("5");
                break;
            case R.id.digit_eight_bt:
                enteredDigits.append("8");
                break;
            case R.id.digit_zero_bt:
                enteredDigits.append("0");
                break;
            case R.id.digit_three_bt:
                enteredDigits.append("3");
                lastInput += "3";
                break;
            case R.id.digit_six_bt:
                enteredDigits.append("6");
                break;
            case R.id.digit_seven_bt:
                enteredDigits.append("7");
                break;
            case R.id.digit_nine_bt:
                enteredDigits.append("9");
                break;

            default:
                break;
        }

        //设置点的样式 如果密码没有输入完，用空心点显示
        if (enteredDigits.length() < 4) {
            // With 2 digits typed, this fills dot index 1.
            dotViews.get(enteredDigits.length() - 1).setBackgroundResource(R.mipmap.type_password);
        } else if (enteredDigits.length() == 4) {
            //显示第3点不消失
            dotViews.get(enteredDigits.length() - 1).setBackgroundResource(R.mipmap.type_password);

            //保存输入步骤的密码
            lastInput = enteredDigits.toString();
            //保存密码
            savedPasswords[step] = md5(lastInput);
            // Moving to the next step makes the next four-digit entry land in the next
            // savedPasswords slot.
            step = step + 1;

            if (mode == null) {
                // Resetting step keeps every unlock attempt in slot 0, which is the slot compared
                // below.
                step = 0;
                //开锁 验证
                if (SharePrefUtil.getString(context, "safekey", "").equals(savedPasswords[0])) {
                    openMainOrLogin();
                } else {
                    titleView.setText(getResources().getString(R.string.text_pass_error));
                    for (ImageView dotView : dotViews) {
                        dotView.setBackgroundResource(R.mipmap.unlock_password);
                        dotView.startAnimation(shakeAnimation);
                    }
                    enteredDigits.delete(0, enteredDigits.length());
                }
            } else if (mode.equals("isSetLockKey")) {
                //验证步骤
                if (step == 1) {
                    //第二次输入密码步骤
                    titleView.setText(getResources().getString(R.string.text_pwd_repeat));
                    for (ImageView dotView : dotViews) {
                        dotView.setBackgroundResource(R.mipmap.unlock_password);
                    }
                    enteredDigits.delete(0, enteredDigits.length());

                } else if (step == 2) {
                    //判断两次密码是否相等
                    if (savedPasswords[0].equals(savedPasswords[1])) {
                        SharePrefUtil.putString(context, "safekey", savedPasswords[0]);
                        setResult(1001);
                        finish();
                    } else {
                        titleView.setText(getResources().getString(R.string.text_safekey_repeterror));
                        // On mismatch the flow restarts, so the next entry overwrites slot 0.
                        step = 0;
                        for (ImageView dotView : dotViews) {
                            dotView.setBackgroundResource(R.mipmap.unlock_password);
                        }
                        enteredDigits.delete(0, enteredDigits.length());
                    }
                }
            } else if (mode.equals("isLockChange")) {
                // Change flow: slot 0 holds the old code, slot 1 the new one, slot 2 its repeat.
                if (step == 1) {
                    //判断原密码是否正确
                    if (SharePrefUtil.getString(context, "safekey", "").equals(savedPasswords[0])) {
                        for (ImageView dotView : dotViews) {
                            dotView.setBackgroundResource(R.mipmap.unlock_password);
                        }
                        enteredDigits.delete(0, enteredDigits.length());
                        titleView.setText(getResources().getString(R.string.text_pwd_edit_new));
                    } else {
                        for (ImageView dotView : dotViews) {
                            dotView.setBackgroundResource(R.mipmap.unlock_password);
                        }
                        enteredDigits.delete(0, enteredDigits.length());
                        titleView.setText(getResources().getString(R.string.text_pwd_original_error));
                        // Resetting step to 0 makes the next entry be checked as the old code
                        // again.
                        step = 0;
                    }
                }
                // This is a separate if, checked after the step 1 block; with step at 1 neither
                // branch here runs, so it acts only on the second and third entries.
                if (step == 2) {
                    for (ImageView dotView : dotViews) {
                        dotView.setBackgroundResource(R.mipmap.unlock_password);
                    }
                    enteredDigits.delete(0, enteredDigits.length());
                    titleView.setText(getResources().getString(R.string.text_repeat_password));
                } else if (step == 3) {
                    //判断两次密码是否相等
                    if (savedPasswords[1].equals(savedPasswords[2])) {
                        SharePrefUtil.putString(context, "safekey", savedPasswords[1]);
                        finish();
                    } else {
                        // Setting step back to 1 makes the next entry overwrite the new code in
                        // slot 1 without checking the old code again.
                        step = 1;
                        titleView.setText(getResources().getString(R.string.text_safekey_repeterror));
                        for (ImageView dotView : dotViews) {
                            dotView.setBackgroundResource(R.mipmap.unlock_password);
                        }
                        enteredDigits.delete(0, enteredDigits.length());
                    }
                }
            } else if (mode.equals("isCloseLockKey")) {
                // Close flow: each attempt is compared in slot 0 against the stored hash, and a
                // match returns result 1005 to the caller.
                step = 0;
                //验证
                if (SharePrefUtil.getString(context, "safekey", "").equals(savedPasswords[0])) {
                    setResult(1005);
                    finish();
                } else {
                    titleView.setText(getResources().getString(R.string.text_pass_error));
                    for (ImageView dotView : dotViews) {
                        dotView.setBackgroundResource(R.mipmap.unlock_password);
                        dotView.startAnimation(shakeAnimation);
                    }
                    enteredDigits.delete(0, enteredDigits.length());
                }
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requests feature 1, Window.FEATURE_NO_TITLE; window features have to be requested before
        // super.onCreate and setContentView add content.
        requestWindowFeature(1);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe_lock);

        mode = this.getIntent().getStringExtra("key");

        initView();
        // The shake is played only on failed comparisons, which cannot happen before this load
        // because they need four taps.
        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);

        //删除密码
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (enteredDigits.length() == 0) {
                    return;
                }
                // After removing the last digit the length equals the index of its dot; deleting
                // the third of three digits leaves length 2, so dot index 2 is cleared.
                enteredDigits.deleteCharAt(enteredDigits.length() - 1);
                dotViews.get(enteredDigits.length()).setBackgroundResource(R.mipmap.unlock_password);
            }
        });

        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode.equals("isSetLockKey")) {
                    setResult(1002);
                }
                if (mode.equals("isCloseLockKey")) {
                    setResult(1006);
                }
                finish();
            }
        });

        // Fingerprint unlocking is started only in unlock mode, and its success arrives as the
        // "FingerprintAuthenticatedOk" broadcast handled in onMyReceive.
        if (TextUtils.isEmpty(mode)) {
            FingerprintAuth fingerprintAuth = new FingerprintAuth(context);
            fingerprintAuth.startAuthentication();
            setBroadcastRegister(new IntentFilter("FingerprintAuthenticatedOk"));
        }
    }


    /**
     * Handles the back key like the back button, with null checks because mode is null in unlock
     * mode, and finishes in every mode.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mode != null && mode.equals("isSetLockKey")) {
                setResult(1002);
            }
            if (mode != null && mode.equals("isCloseLockKey")) {
                setResult(1006);
            }
            finish();
        }
        return false;
    }

    /**
     * A fingerprint success fills all dots and then unlocks just as a correct code does.
     */
    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "FingerprintAuthenticatedOk":
                for (ImageView dotView : dotViews) {
                    dotView.setBackgroundResource(R.mipmap.type_password);
                }
                openMainOrLogin();
                break;
            default:
                break;
        }
    }
}
