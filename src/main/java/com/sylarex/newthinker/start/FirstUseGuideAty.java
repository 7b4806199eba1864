/*
 * Shows first-run guide pages in a horizontally paging RecyclerView with dot indicators, then
 * sends the user to the main screen or to login. onCreate clears the first-use flag and builds the
 * pages for SYLAREX and ZONVE; any other company type goes straight to enterApp. Each page image
 * is decoded downsampled to the screen size, and two listeners keep the dots on the current page.
 * onClick sends every click to enterApp, which picks the next activity by login state and finishes
 * this one.
 */
package com.sylarex.newthinker.start;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.activity.MainActivity;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.loginandregister.SylaRexLoginActivity;
import com.sylarex.newthinker.utils.OemUtils;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.gl.CompanyType;

import java.util.ArrayList;

public class FirstUseGuideAty extends BaseActivity implements RecyclerView.OnChildAttachStateChangeListener {
    private RecyclerView guideList;
    private ImageView dotOne, dotTwo, dotThree, dotFour;
    /**
     * Dots in page order, so each list index equals an adapter position; ZONVE adds a fourth.
     */
    private ArrayList<ImageView> indicatorViews = new ArrayList<>();
    private ArrayList<String> imageNames = new ArrayList<>();
    /**
     * Looked up by adapter position, so it needs at least as many entries as imageNames, which
     * only sets the page count.
     */
    private int[] imageResIds = {R.drawable.c_yindao_one, R.drawable.c_yindao_two, R.drawable.c_yindao_three, R.drawable.c_yindao_four};
    private int screenWidth;
    private int screenHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_first_use_guide);

        // Cleared before any page shows, so the flag is already false if the user leaves early or
        // the guide is skipped.
        SharePrefUtil.putBoolean(context, "isfisttimeuse", false);

        // only these brands show the guide pages; others go straight into the app
        if (OemUtils.getCompanyType() == CompanyType.SYLAREX || OemUtils.getCompanyType() == CompanyType.ZONVE) {
            initImmersionBar();
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;
            initView();
        } else {
            enterApp();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        mImmersionBar.statusBarDarkFont(true, 0.2f);
        mImmersionBar.init();
    }

    /**
     * Uses the smaller of the two rounded ratios so neither side drops far below the requested
     * size. Example: a 1500x3000 image for a 1080x1920 screen gives a width ratio of round(1.39)=1
     * and a height ratio of round(1.56)=2, so 1 is used. If only one side is larger, the other
     * ratio can round to 0; BitmapFactory treats any value up to 1 as 1.
     */
    private int computeInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            final int heightRatio = Math.round((float) height / reqHeight);
            final int widthRatio = Math.round((float) width / reqWidth);

            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }

        return inSampleSize;
    }


    /**
     * The first pass only reads the image size into options without allocating pixels. The second
     * pass decodes with the computed sample size.
     */
    private Bitmap decodeSampledBitmap(Resources res, int resId,
                                       int reqWidth, int reqHeight) {

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        options.inSampleSize = computeInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    /**
     * A position of RecyclerView.NO_POSITION (-1) matches no dot, so all dots show as normal.
     */
    private void updateIndicators(int position) {
        for (int i = 0; i < indicatorViews.size(); i++) {
            if (i == position) {
                indicatorViews.get(i).setBackgroundDrawable(getResources().getDrawable(R.drawable.c_indicator_selected));
            } else {
                indicatorViews.get(i).setBackgroundDrawable(getResources().getDrawable(R.drawable.c_indicator_normal));
            }
        }
    }

    /**
     * Finishing here keeps the guide out of the back stack. A logged-in user goes to MainActivity
     * with lastUserName updated; otherwise the login screen opens with fromStart set.
     */
    private void enterApp() {
        // is logined?
        Intent intent = new Intent();
        if (GlobalData.soLib.userHandle.hasLogin()) {
            GlobalData.lastUserName = GlobalData.soLib.userHandle.getCurUsername();
            intent.setClass(context, MainActivity.class);
        } else {
            intent.putExtra("fromStart", true);
            intent.setClass(context, SylaRexLoginActivity.class);
        }
        startActivity(intent);
        finish();
    }


    @Override
    public void initView() {
        guideList = (RecyclerView) findViewById(R.id.guideList);

        dotOne = (ImageView) findViewById(R.id.dot_one);
        indicatorViews.add(dotOne);
        dotTwo = (ImageView) findViewById(R.id.dot_two);
        indicatorViews.add(dotTwo);
        dotThree = (ImageView) findViewById(R.id.dot_three);
        indicatorViews.add(dotThree);
        // ZONVE gets four pages and dots, and any other type reaching here gets three. The name
        // count must match imageResIds and the last-page checks in convert.
        if (OemUtils.getCompanyType() == CompanyType.ZONVE) {
            dotFour = (ImageView) findViewById(R.id.dot_four);
            indicatorViews.add(dotFour);
            String[] itemDatas = new String[]{"c_yindao_one", "c_yindao_two", "c_yindao_three", "c_yindao_four"};
            for (String itemData : itemDatas) {
                imageNames.add(itemData);
            }
        } else {
            String[] itemDatas = new String[]{"c_yindao_one", "c_yindao_two", "c_yindao_three"};
            for (String itemData : itemDatas) {
                imageNames.add(itemData);
            }
        }

        CommonAdapter<String> adapter = new CommonAdapter<String>(context, R.layout.adapter_guide_item, imageNames) {
            @Override
            public void convert(ViewHolder holder, String imageName, final int position) {
                ImageView imageView = holder.getView(R.id.guide_image);
                // Hidden on every bind because RecyclerView reuses item views; otherwise a view
                // recycled from the last page would keep its enter button.
                holder.getView(R.id.enter).setVisibility(View.GONE);
                imageView.setImageBitmap(decodeSampledBitmap(getResources(), imageResIds[position], screenWidth, screenHeight));
                if (OemUtils.getCompanyType() == CompanyType.ZONVE) {
                    // Position 3 is the last of ZONVE's four pages; position 2 is the last of the
                    // three-page set.
                    if (position == 3) {
                        holder.getView(R.id.enter).setVisibility(View.VISIBLE);
                        holder.getView(R.id.enter).setOnClickListener(FirstUseGuideAty.this.context);
                    }
                } else {
                    if (position == 2) {
                        holder.getView(R.id.enter).setVisibility(View.VISIBLE);
                        holder.getView(R.id.enter).setOnClickListener(FirstUseGuideAty.this.context);
                    }
                }
            }
        };
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        guideList.setLayoutManager(layoutManager);
        guideList.setAdapter(adapter);
        // Makes the list settle on one full page after each fling or drag.
        SnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(guideList);
        // The attach listener marks a page as soon as it comes on screen, and the idle listener
        // then settles on the fully visible page. Example: dragging from page 0 toward page 1 and
        // releasing back attaches page 1 and lights dot 1; the idle check then finds page 0 and
        // lights dot 0 again.
        guideList.addOnChildAttachStateChangeListener(this);
        guideList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    updateIndicators(((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition());
                }
            }
        });
    }


    @Override
    public void onChildViewAttachedToWindow(View view) {
        int position = guideList.getChildAdapterPosition(view);
        updateIndicators(position);
    }

    @Override
    public void onChildViewDetachedFromWindow(View view) {

    }

    /**
     * Any click delivered here enters the app, whatever view it came from.
     */
    @Override
    public void onClick(View v) {
        enterApp();
    }

}
