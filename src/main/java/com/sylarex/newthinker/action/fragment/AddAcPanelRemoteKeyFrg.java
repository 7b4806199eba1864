/*
 * Lets the user set an air-conditioner panel state and save it as an IR action. buildLayout loads
 * the device's current state into panelState from GlobalData.soLib. It then places a state panel,
 * five button views and five labels in contentLayout, using margins computed from the real screen
 * size. onClick edits panelState in place and refreshes the panel display. The toolbar's right
 * click encodes a copy of the edited state with acPanelValue, passes the string to the host's
 * addIrAction and finishes the host with result 12.
 */
package com.sylarex.newthinker.action.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.action.AddRemotekeyActionAty;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.MyScrollView;
import com.gl.AcPanelStateInfo;

@SuppressLint("ValidFragment")
public class AddAcPanelRemoteKeyFrg extends BaseFragment {

    private CommonToolbar toolbar;
    private MyScrollView scrollView;
    private RelativeLayout contentLayout;
    private TextView temperatureText, roomTemperatureText;
    private ImageView modeIcon, speedIcon;
    private AddRemotekeyActionAty actionActivity;
    /**
     * buildLayout loads this, onClick mutates it and the right-click handler encodes it; when the
     * library returns null, every button and the save click do nothing.
     */
    private AcPanelStateInfo panelState;

    public AddAcPanelRemoteKeyFrg() {
    }

    public AddAcPanelRemoteKeyFrg(CommonToolbar toolbar, byte irIndex, boolean isPanelAc, int position) {
        this.toolbar = toolbar;
    }

    @Override
    protected void bindView(View v) {
        // Both views must be bound before buildLayout runs, because it sizes and fills
        // contentLayout.
        scrollView = (MyScrollView) v.findViewById(2131298997);
        contentLayout = (RelativeLayout) v.findViewById(2131298996);
        // The layout positions every child with absolute top margins derived from the screen
        // height, so the content must be at least that tall for the lower rows to fit.
        contentLayout.setMinimumHeight(GlobalData.REAL_SCREEN_HEIGHT);
        buildLayout();
        // The listener is registered after buildLayout, so panelState is already loaded by the
        // time a click can arrive.
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                //是否点选右键表示要保存遥控值
                if (panelState == null) {
                    // With no state there is nothing to encode, so no action is added and the host
                    // stays open.
                    return;
                }
                AcPanelStateInfo subState = new AcPanelStateInfo(panelState.mPower, panelState.mMode, panelState.mSpeed, panelState.mTemperature, panelState.mRoomTemperature);
                String irValue = GlobalData.soLib.actionUtil.acPanelValue(subState);
                actionActivity.addIrAction(irValue, "");
                // AddCustomRemoteFrg finishes the host with this same result code after adding a
                // key.
                activity.setResult(12);
                activity.finish();
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public View createView(LayoutInflater inflater) {
        // The host must be an AddRemotekeyActionAty or this cast throws ClassCastException.
        actionActivity = (AddRemotekeyActionAty) activity;
        // Taken from the host as well, since a re-created fragment gets no constructor arguments.
        toolbar = activity.findViewById(R.id.title);
        return inflater.inflate(2131493564, null);
    }

    private void buildLayout() {
        // Centres a 94.7%-wide panel; at a width of 1080 this is (1080 - 1023) / 2, which
        // truncates to 28 px, and it also serves as the top margin.
        int leftMargin = (int) ((GlobalData.REAL_SCREEN_WIDTH - GlobalData.REAL_SCREEN_WIDTH * 0.94722223f) / 2f);
        int topMargin = leftMargin;
        // The state panel takes about 38.3% of the screen height, roughly 736 px at 1920.
        int panelInfoHeight = (int) (GlobalData.REAL_SCREEN_HEIGHT * 0.38333333f);
        // Buttons are square, about 19.7% of the width (212 px at 1080); the doubled size is only
        // used as spacing in the margin formulas.
        int imageWidth = (int) (GlobalData.REAL_SCREEN_WIDTH * 0.19722222f);
        int imageHeight = imageWidth;
        int rightImageWidth = 2 * imageWidth;
        int rightImageHeight = 2 * imageHeight;
        // Splits what remains of the width into four gaps; at 1080 this is (1080 - 424 - 212) / 4
        // = 111.
        int marginHorizontal = (int) ((GlobalData.REAL_SCREEN_WIDTH - rightImageWidth - imageWidth) / 4f);
        // Splits the height left below the panel into three gaps, 244 px at 1080x1920.
        int marginVertical = (int) ((GlobalData.REAL_SCREEN_HEIGHT - rightImageHeight - panelInfoHeight - topMargin) / 3f);
        // Horizontally centres one button: (1080 - 212) / 2 = 434.
        int imageLeftPosition = (int) ((GlobalData.REAL_SCREEN_WIDTH - imageWidth) / 2f);

        // This value is passed as a top margin. At 1080x1920 it is 1920 - 424 - 488 = 1008.
        int imageBottomLeftTopMargin = GlobalData.REAL_SCREEN_HEIGHT - rightImageHeight - 2 * marginVertical;

        // Centres a button within the left half: (540 - 212) / 2 = 164.
        int imageBottomLeftLeftMargin = (int) ((GlobalData.REAL_SCREEN_WIDTH / 2f - imageWidth) / 2f);

        // Despite its name, this is used as a left margin: 1080 - 212 - 111 = 757.
        int imageTopRightRightMargin = GlobalData.REAL_SCREEN_WIDTH - imageWidth - marginHorizontal;

        // Identical to imageBottomLeftTopMargin (1008 at 1080x1920), so the three buttons using
        // either value share one row.
        int imageTopRightTopMargin = GlobalData.REAL_SCREEN_HEIGHT - rightImageHeight - 2 * marginVertical;

        // Left margin for the second lower-row button: (3240 - 424) / 4 = 704.
        int imageRightRightMargin = (int) ((3 * GlobalData.REAL_SCREEN_WIDTH - rightImageWidth) / 4f);

        // The bottom edge of the upper row, 1008 + 212 = 1220; the upper row's labels start from
        // here.
        int textLeftBottomMargin = imageBottomLeftTopMargin + imageHeight;

        int textTopRightBottomMargin = imageTopRightTopMargin + imageHeight;

        // The lower row starts one vertical gap below the upper row: 1220 + 244 = 1464.
        int textRightWelcomeTopMargin = textLeftBottomMargin + marginVertical;

        int imageRightTopMargin = marginVertical + textTopRightBottomMargin;
        // One Paint measures every label, so its text size is reset to each TextView's size before
        // that label is measured.
        Paint textViewPaint = new Paint();

        LayoutInflater inflater = activity.getLayoutInflater();
        View panelAcInfo = inflater.inflate(2131492892, null);
        View remoteOnOff = inflater.inflate(2131493347, null);
        View remoteSpeedAdd = inflater.inflate(2131493349, null);
        View remoteModeAdd = inflater.inflate(2131493352, null);
        View remoteTempRaise = inflater.inflate(2131493348, null);
        View remoteTempDown = inflater.inflate(2131493345, null);
        temperatureText = (TextView) panelAcInfo.findViewById(2131298846);
        roomTemperatureText = (TextView) panelAcInfo.findViewById(2131298845);
        modeIcon = (ImageView) panelAcInfo.findViewById(2131297995);
        speedIcon = (ImageView) panelAcInfo.findViewById(2131299563);

        // Reads the device's stored panel state for the current home and the device chosen for the
        // action; GlobalData.addActionDev must already be set.
        panelState = GlobalData.soLib.slaveHandle.getAcPanelState(GlobalData.currentHome.mHomeId, GlobalData.addActionDev.mDeviceId);
        // A missing or powered-off state shows dashes and no icons, the same display the power
        // toggle gives when switching off.
        if (panelState != null && panelState.mPower) {
            temperatureText.setText(String.valueOf(panelState.mTemperature));
            roomTemperatureText.setText(String.valueOf(panelState.mRoomTemperature));
            updateIcons(panelState, modeIcon, speedIcon);
        } else {
            temperatureText.setText("--");
            roomTemperatureText.setText("--");
            modeIcon.setBackgroundDrawable(null);
            speedIcon.setBackgroundDrawable(null);
        }


        // Every button routes to this fragment's onClick, which picks the behaviour by view id.
        remoteOnOff.setOnClickListener(this);
        remoteSpeedAdd.setOnClickListener(this);
        remoteModeAdd.setOnClickListener(this);
        remoteTempRaise.setOnClickListener(this);
        remoteTempDown.setOnClickListener(this);

        TextView tvBottomLeft = new TextView(getActivity());
        tvBottomLeft.setText(getActivity().getString(2131756698));
        tvBottomLeft.setTextColor(getResources().getColor(2131099847));
        tvBottomLeft.setSingleLine(true);
        textViewPaint.setTextSize(tvBottomLeft.getTextSize());
        int fontTotalHeight = tvBottomLeft.getLineHeight();

        int textWidth = (int) textViewPaint.measureText(tvBottomLeft.getText().toString());

        // Centres the label under its button; with a 100 px text width this is (212 - 100) / 2 +
        // 111 = 167.
        int lLeft = (int) ((imageWidth - textWidth) / 2f) + marginHorizontal;
        // Sits the label half a line height below the upper row's bottom edge (1220 px).
        int lTop = (int) (textLeftBottomMargin + fontTotalHeight / 2f);

        TextView tvBottomRight = new TextView(getActivity());
        tvBottomRight.setText(getActivity().getString(2131757620));
        tvBottomRight.setTextColor(getResources().getColor(2131099847));
        tvBottomRight.setSingleLine(true);
        textViewPaint.setTextSize(tvBottomRight.getTextSize());
        int fontTotalHeight2 = tvBottomRight.getLineHeight();

        int textWidth2 = (int) textViewPaint.measureText(tvBottomRight.getText().toString());

        // Centred under the lower-left button at 164; the top is 1464 + 212 plus half a line
        // height.
        int rLeft = (int) ((imageWidth - textWidth2) / 2f) + imageBottomLeftLeftMargin;
        int rTop = (int) (textRightWelcomeTopMargin + imageHeight + fontTotalHeight2 / 2f);

        TextView tvTopLeft = new TextView(getActivity());
        tvTopLeft.setText(getActivity().getString(2131756695));
        tvTopLeft.setTextColor(Color.BLACK);
        tvTopLeft.setSingleLine(true);
        textViewPaint.setTextSize(tvTopLeft.getTextSize());
        int fontTotalHeight3 = tvTopLeft.getLineHeight();

        int textWidth3 = (int) textViewPaint.measureText(tvTopLeft.getText().toString());

        // Centred under the upper-right button at 757, on the same baseline as the other upper-row
        // labels.
        int topLeftX = (int) ((imageWidth - textWidth3) / 2f) + imageTopRightRightMargin;
        int topLeftY = (int) (textTopRightBottomMargin + fontTotalHeight3 / 2f);

        TextView tvTopRight = new TextView(getActivity());
        tvTopRight.setText(getActivity().getString(2131757615));
        tvTopRight.setTextColor(getResources().getColor(2131099847));
        tvTopRight.setSingleLine(true);
        textViewPaint.setTextSize(tvTopRight.getTextSize());
        int fontTotalHeight4 = tvTopRight.getLineHeight();

        int textWidth4 = (int) textViewPaint.measureText(tvTopRight.getText().toString());

        // Centred under the lower-right button at 704, below its bottom edge at 1676.
        int topRightX = imageRightRightMargin + (int) ((imageWidth - textWidth4) / 2f);
        int topRightY = (int) (imageRightTopMargin + imageHeight + fontTotalHeight4 / 2f);


        TextView tvWelcome = new TextView(getActivity());
        tvWelcome.setText(getString(2131756696));
        tvWelcome.setTextColor(getResources().getColor(2131099847));
        tvWelcome.setSingleLine(true);
        textViewPaint.setTextSize(tvWelcome.getTextSize());
        int fontTotalHeight5 = tvWelcome.getLineHeight();

        int textWidth5 = (int) textViewPaint.measureText(tvWelcome.getText().toString());

        // Centred under the middle upper-row button at 434.
        int welcomeX = imageLeftPosition + (int) ((imageWidth - textWidth5) / 2f);
        int welcomeY = (int) (textLeftBottomMargin + fontTotalHeight5 / 2f);

        RelativeLayout.LayoutParams panelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, panelInfoHeight);
        panelParams.setMargins(leftMargin, topMargin, leftMargin, 0);

        // Resulting button origins at 1080x1920: (111, 1008), (164, 1464), (757, 1008), (704,
        // 1464) and the centre button at (434, 1008).
        RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
        lParams.setMargins(marginHorizontal, imageBottomLeftTopMargin, 0, 0);

        RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
        rParams.setMargins(imageBottomLeftLeftMargin, textRightWelcomeTopMargin, 0, 0);

        RelativeLayout.LayoutParams homeParams = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
        homeParams.setMargins(imageTopRightRightMargin, imageTopRightTopMargin, 0, 0);

        RelativeLayout.LayoutParams civilizationParams = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
        civilizationParams.setMargins(imageRightRightMargin, imageRightTopMargin, 0, 0);

        RelativeLayout.LayoutParams centerParams = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
        centerParams.setMargins(imageLeftPosition, imageBottomLeftTopMargin, 0, 0);

        // No RelativeLayout rules are added, so each label is placed purely by its left and top
        // margins from the container's top-left corner.
        RelativeLayout.LayoutParams tvLBottomLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tvLBottomLayoutParams.setMargins(lLeft, lTop, 0, 0);

        RelativeLayout.LayoutParams tvRBottomLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tvRBottomLayoutParams.setMargins(rLeft, rTop, 0, 0);

        RelativeLayout.LayoutParams tvLTopLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tvLTopLayoutParams.setMargins(topLeftX, topLeftY, 0, 0);

        RelativeLayout.LayoutParams tvRTopLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tvRTopLayoutParams.setMargins(topRightX, topRightY, 0, 0);

        RelativeLayout.LayoutParams tvWelcomeLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tvWelcomeLayoutParams.setMargins(welcomeX, welcomeY, 0, 0);

        scrollView.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.VISIBLE);
        // Clearing first means a repeated buildLayout call replaces the children instead of
        // stacking duplicates.
        contentLayout.removeAllViews();
        contentLayout.addView(panelAcInfo, panelParams);
        contentLayout.addView(remoteOnOff, lParams);
        contentLayout.addView(remoteSpeedAdd, rParams);
        contentLayout.addView(remoteModeAdd, homeParams);
        contentLayout.addView(remoteTempRaise, civilizationParams);
        contentLayout.addView(tvBottomLeft, tvLBottomLayoutParams);
        contentLayout.addView(tvBottomRight, tvRBottomLayoutParams);
        contentLayout.addView(tvTopLeft, tvLTopLayoutParams);
        contentLayout.addView(tvTopRight, tvRTopLayoutParams);
        contentLayout.addView(remoteTempDown, centerParams);
        contentLayout.addView(tvWelcome, tvWelcomeLayoutParams);
    }

    /**
     * Both icons are cleared first, so a mode other than 0 or 1 or a speed outside 1 to 3 leaves
     * that icon blank; speed 0, reached by cycling past 3, shows no speed icon.
     */
    public void updateIcons(AcPanelStateInfo state, ImageView modeIcon, ImageView speedIcon) {
        speedIcon.setBackgroundDrawable(null);
        modeIcon.setBackgroundDrawable(null);
        switch (state.mMode) {
            case 0:
                modeIcon.setBackgroundResource(2131232325);
                break;
            case 1:
                modeIcon.setBackgroundResource(2131232326);
                break;
            default:
                break;
        }
        switch (state.mSpeed) {
            case 1:
                speedIcon.setBackgroundResource(2131232333);
                break;
            case 2:
                speedIcon.setBackgroundResource(2131232334);
                break;
            case 3:
                speedIcon.setBackgroundResource(2131232335);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Toggles power; switching off only blanks the display and keeps temperature, mode and
            // speed in panelState, so switching back on restores them.
            case 2131299019:
                if (panelState == null) {
                    return;
                }
                if (panelState.mPower) {
                    panelState.mPower = false;
                    temperatureText.setText("--");
                    roomTemperatureText.setText("--");
                    modeIcon.setBackgroundDrawable(null);
                    speedIcon.setBackgroundDrawable(null);
                } else {
                    panelState.mPower = true;
                    temperatureText.setText(String.valueOf(panelState.mTemperature));
                    roomTemperatureText.setText(String.valueOf(panelState.mRoomTemperature));
                    updateIcons(panelState, modeIcon, speedIcon);
                }
                break;
            case 2131299064:
                // Edits while powered off are ignored, so only a powered-on state can change
                // temperature, mode or speed.
                if (panelState == null || !panelState.mPower) {
                    return;
                }
                // Lowers by one with a floor of 16; at 16 the click changes nothing and the text
                // is left as is.
                if (panelState.mTemperature > 16) {
                    panelState.mTemperature -= 1;
                    temperatureText.setText(String.valueOf(panelState.mTemperature));
                }
                break;
            case 2131299067:
                if (panelState == null || !panelState.mPower) {
                    return;
                }
                // Raises by one with a ceiling of 30.
                if (panelState.mTemperature < 30) {
                    panelState.mTemperature += 1;
                    temperatureText.setText(String.valueOf(panelState.mTemperature));
                }
                break;
            case 2131296599:
                if (panelState == null || !panelState.mPower) {
                    return;
                }
                // Alternates between 1 and 0; any other stored mode, such as 2, becomes 1.
                if (panelState.mMode == 1) {
                    panelState.mMode = 0;
                } else {
                    panelState.mMode = 1;
                }
                updateIcons(panelState, modeIcon, speedIcon);
                break;
            case 2131296634:
                if (panelState == null || !panelState.mPower) {
                    return;
                }
                // Cycles the speed through 0, 1, 2, 3 and back to 0.
                if (panelState.mSpeed == 3) {
                    panelState.mSpeed = 0;
                } else {
                    panelState.mSpeed += 1;
                }
                updateIcons(panelState, modeIcon, speedIcon);
                break;
            default:
                break;
        }
    }

}
