/*
 * Inflates its child layout into itself, then sets up each part from the XML attributes. A right
 * text, right image or edit button with no attribute stays GONE. One onClick serves all four
 * clickable children and tells them apart by identity. The setters that take text also show that
 * part. The image setter does not.
 */
package com.sylarex.newthinker.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.sylarex.newthinker.R;

/**
 * The title bar of the screens: back button, title, an edit button and a right button shown as
 * text or as an image. Back finishes the activity unless a LeftListener is set; the right text and
 * image both report to the RightListener.
 */
public class CommonToolbar extends RelativeLayout implements View.OnClickListener {

    public interface RightListener {
        void rightClick();
    }

    public interface LeftListener {
        void leftClick();
    }

    public interface EditListener {
        void editClick();
    }

    private ImageView leftImg;
    private TextView titleText;
    private TextView editBtn;
    private TextView rightText;
    private ImageView rightImg;
    private RightListener rightListener;
    private LeftListener leftListener;
    private EditListener editListener;

    public CommonToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The default background is used only when neither the layout nor a style gave one.
        if (getBackground() == null) {
            setBackgroundResource(R.color.title_bg);
        }
        // attachToRoot true adds the children directly to this layout, so the findViewById calls
        // below find them.
        LayoutInflater.from(context).inflate(R.layout.view_common_toolbar, this, true);
        leftImg = findViewById(R.id.toolbar_left_img);
        // The back icon is fixed and no attribute changes it.
        leftImg.setImageResource(R.drawable.ic_toolbar_back);
        titleText = findViewById(R.id.toolbar_title);
        editBtn = findViewById(R.id.toolbar_edit_btn);
        rightText = findViewById(R.id.toolbar_right_text);
        rightImg = findViewById(R.id.toolbar_right_img);
        leftImg.setOnClickListener(this);
        editBtn.setOnClickListener(this);
        rightText.setOnClickListener(this);
        rightImg.setOnClickListener(this);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CommonToolbar);
        titleText.setText(a.getString(R.styleable.CommonToolbar_mainTitle));
        // The back button is shown unless showLeft is false.
        leftImg.setVisibility(a.getBoolean(R.styleable.CommonToolbar_showLeft, true) ? VISIBLE : GONE);
        String right = a.getString(R.styleable.CommonToolbar_rightText);
        rightText.setText(right);
        // A missing or empty text hides the right text.
        setRightTextVisible(!TextUtils.isEmpty(right));
        // 0 means the attribute is absent, so no right image is shown.
        int rightImgRes = a.getResourceId(R.styleable.CommonToolbar_rightImg, 0);
        if (rightImgRes != 0) {
            rightImg.setImageResource(rightImgRes);
        }
        setRightImgVisible(rightImgRes != 0);
        String edit = a.getString(R.styleable.CommonToolbar_editBtnText);
        editBtn.setText(edit);
        setEditBtnVisible(!TextUtils.isEmpty(edit));
        a.recycle();
    }

    @Override
    public void onClick(View v) {
        // Any view other than back and edit is the right text or the right image, and both go to
        // the RightListener. A null listener makes these taps do nothing.
        if (v == leftImg) {
            // A LeftListener replaces the default. Without one, back finishes the activity only
            // when the context itself is an Activity; with a wrapped context, back does nothing.
            if (leftListener != null) {
                leftListener.leftClick();
            } else if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
        } else if (v == editBtn) {
            if (editListener != null) {
                editListener.editClick();
            }
        } else if (rightListener != null) {
            rightListener.rightClick();
        }
    }

    public void setMainTitle(String title) {
        titleText.setText(title);
    }

    public void setMainTitle(int titleRes) {
        titleText.setText(titleRes);
    }

    public void setRightClick(RightListener listener) {
        rightListener = listener;
    }

    public void setLeftClick(LeftListener listener) {
        leftListener = listener;
    }

    public void setEditListener(EditListener listener) {
        editListener = listener;
    }

    /**
     * Setting a text also shows it.
     */
    public void setRightText(String text) {
        rightText.setText(text);
        setRightTextVisible(true);
    }

    public void setRightTextVisible(boolean visible) {
        rightText.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * colorRes is a colour resource id, not a colour value.
     */
    public void setRightTextColor(int colorRes) {
        rightText.setTextColor(ContextCompat.getColor(getContext(), colorRes));
    }

    /**
     * false stops taps on the text from reaching onClick, because a view performs a click only
     * while it is clickable.
     */
    public void setRightTextClickable(boolean clickable) {
        rightText.setClickable(clickable);
    }

    /**
     * Unlike setRightText, this does not change visibility; call setRightImgVisible as well.
     */
    public void setRightImg(int imgRes) {
        rightImg.setImageResource(imgRes);
    }

    public void setRightImgVisible(boolean visible) {
        rightImg.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setEditText(int textRes) {
        editBtn.setText(textRes);
        setEditBtnVisible(true);
    }

    public void setEditBtnVisible(boolean visible) {
        editBtn.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Returns the right image, not the right text.
     */
    public View getRightBtn() {
        return rightImg;
    }

    public View getEditBtn() {
        return editBtn;
    }
}
