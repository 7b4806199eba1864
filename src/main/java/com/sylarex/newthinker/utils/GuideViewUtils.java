/*
 * Builds each guide from the same pieces: a white 16sp TextView (or, for the room-change guide, an
 * inflated layout) as the hint, a centered Text_I_Know TextView on guide_bg as the confirm view,
 * and a GuideView.Builder chain that sets the target, an oval drawable, spacing, and a direction
 * and type number. Three flows chain guides through their click listeners: home choose, home
 * security, then quick button; scene add, scene execute, then scene edit; and room choose, then
 * room change on the same target. Each listener clears the stored guide before starting the next.
 * Each later step starts only when its target view was passed as non-null.
 */
package com.sylarex.newthinker.utils;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.view.BaseGuigeView;
import com.sylarex.newthinker.view.GuideView;
import com.gl.CompanyType;

/**
 * Static helpers that put one overlay guide at a time over a target view. Every show method does
 * nothing when the target is null or the company type is SYLAREX_STORE_VERSION. Otherwise it
 * hides the current guide, builds a new one, stores it in both static fields and shows it.
 */
public class GuideViewUtils {
    /**
     * The latest guide built by any show method. The click listeners call hideCurrentGuide when they
     * are clicked, not when they are built. It hides whichever guide was stored last.
     */
    public static GuideView guideView;
    /**
     * Points at the same object as guideView once any show method has run, typed as the base
     * class. hideCurrentGuide tests and hides through this field alone, so a guide stored only in
     * guideView could not be hidden by it.
     */
    public static BaseGuigeView baseGuideView;

    /**
     * Shows the camera-control guide with the oval drawable and the hint width capped. Its
     * listener only hides the guide, so no further guide follows it.
     */
    public static void showCameraControlGuide(final Context context, View targetView) {
        Log.e("GuideViewUtils", "cameraControlGuide: ");
        // The guard runs before anything else, so a null target or the store company type leaves
        // the current guide and both static fields untouched.
        if (targetView != null && OemUtils.getCompanyType() != CompanyType.SYLAREX_STORE_VERSION) {
            // Hiding first keeps at most one overlay reachable through the fields; they are
            // overwritten below, and after that the old guide could no longer be hidden through
            // them.
            hideCurrentGuide();
            TextView view = new TextView(context);
            view.setText(R.string.guide_camera_control);
            // TextView.setTextSize(float) takes scaled pixels, so the hint follows the user's font
            // size setting; the same holds for every setTextSize call below.
            view.setTextSize(16);
            // Caps the hint width at DensityUtil.dip2px(context, 150) pixels so long text wraps
            // onto more lines instead of forming one wide line.
            view.setMaxWidth(DensityUtil.dip2px(context, 150));
            view.setTextColor(Color.WHITE);
            TextView hintTv = new TextView(context);
            hintTv.setText(R.string.Text_I_Know);
            hintTv.setTextSize(18);
            hintTv.setGravity(Gravity.CENTER);
            hintTv.setTextColor(Color.WHITE);
            // The confirm view is built the same way in every show method; only the hint text, the
            // drawable and the builder values differ between guides.
            hintTv.setBackgroundResource(R.drawable.guide_bg);
            // Every spacing value goes through DensityUtil.dip2px with the same context before it
            // reaches the builder; the direction (11) and type (3) are plain numbers that
            // GuideView reads.
            guideView = new GuideView.Builder(context)
                    .setTargetView(targetView)//这里设置需要显示在上面的View
                    .setOvalView(R.drawable.oval)
                    .setTransparentOvalPaddingTop(DensityUtil.dip2px(context, 0))
                    .setTransparentOvalPaddingLeft(DensityUtil.dip2px(context, 0))
                    .setTransparentMarginRight(DensityUtil.dip2px(context, 10))
                    .setTransparentMarginLeft(DensityUtil.dip2px(context, 10))
                    .setTransparentMarginTop(DensityUtil.dip2px(context, 30))
                    .setHintView(view)//这里设置引导文字View
                    .setHintViewDirection(11)
                    .setHintViewMarginRight(DensityUtil.dip2px(context, 150))//设置距离目标偏移的距离
                    .setHintViewMarginBottom(DensityUtil.dip2px(context, 10))
                    .setConfirmView(hintTv)//这里设置确认按钮View
                    .setType(3)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Ends the flow: nothing is started after this guide is dismissed.
                            hideCurrentGuide();
                        }
                    })
                    .create();
            // Must be assigned, because hideCurrentGuide checks only baseGuideView; without this
            // line, neither this guide's listener nor a later show method could take the guide
            // down.
            baseGuideView = guideView;
            guideView.show();
        }
    }

    /**
     * Same steps as the camera-control guide, with the menu text, the oval_wifi2 drawable, padding
     * on all four sides of the oval, direction 12 and type 1. The listener only hides the guide.
     */
    public static void showCameraMenuGuide(final Context context, View targetView) {
        Log.e("GuideViewUtils", "cameraControlMenuGuide: ");
        if (targetView != null && OemUtils.getCompanyType() != CompanyType.SYLAREX_STORE_VERSION) {
            hideCurrentGuide();
            TextView view = new TextView(context);
            view.setText(R.string.guide_camera_menu);
            view.setTextSize(16);
            view.setMaxWidth(DensityUtil.dip2px(context, 150));
            view.setTextColor(Color.WHITE);
            TextView hintTv = new TextView(context);
            hintTv.setText(R.string.Text_I_Know);
            hintTv.setTextSize(18);
            hintTv.setGravity(Gravity.CENTER);
            hintTv.setTextColor(Color.WHITE);
            hintTv.setBackgroundResource(R.drawable.guide_bg);
            guideView = new GuideView.Builder(context)
                    .setTargetView(targetView)//这里设置需要显示在上面的View
                    .setOvalView(R.drawable.oval_wifi2)
                    .setTransparentOvalPaddingTop(DensityUtil.dip2px(context, 10))
                    .setTransparentOvalPaddingRight(DensityUtil.dip2px(context, 10))
                    .setTransparentOvalPaddingLeft(DensityUtil.dip2px(context, 15))
                    .setTransparentOvalPaddingBottom(DensityUtil.dip2px(context, 10))
                    .setTransparentMarginLeft(DensityUtil.dip2px(context, 0))
                    .setTransparentMarginBottom(DensityUtil.dip2px(context, 0))
                    .setHintView(view)//这里设置引导文字View
                    .setHintViewDirection(12)
                    .setHintViewMarginRight(DensityUtil.dip2px(context, 20))//设置距离目标偏移的距离
                    .setHintViewMarginTop(DensityUtil.dip2px(context, 20))
                    .setConfirmView(hintTv)//这里设置确认按钮View
                    .setType(1)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Ends the flow; no other guide follows the menu guide.
                            hideCurrentGuide();
                        }
                    }).create();
            // Keeps the two static fields in step, like every other show method does after
            // create().
            baseGuideView = guideView;
            guideView.show();
        }
    }

    /**
     * Does nothing when no guide is stored. Both fields are cleared after the hide, so later calls
     * do nothing until the next guide is shown.
     */
    public static void hideCurrentGuide() {
        // Only baseGuideView is tested. guideView always matches it, because every show method
        // assigns both and this method clears both.
        if (baseGuideView != null) {
            baseGuideView.hide();
            // Clearing right after hide lets a click listener call this method and then start the
            // next guide. That guide's own hideCurrentGuide call then has nothing left to hide, so
            // it does not hide the guide it is about to replace.
            baseGuideView = null;
            guideView = null;
        }
    }

    /**
     * 关闭后依次显示安防引导和快捷按钮引导
     */
    public static void showHomeChooseGuide(final Context context, View targetView, final View nextTargetView, final View lastTargetView) {
        // Entry of the three-step home flow: nextTargetView is the security target and
        // lastTargetView the quick-button target. Both are final so the listener can read them
        // after this method has returned.
        Log.e("GuideViewUtils", "homeChooseGuide: ");
        if (targetView != null && OemUtils.getCompanyType() != CompanyType.SYLAREX_STORE_VERSION) {
            hideCurrentGuide();
            TextView view = new TextView(context);
            view.setText(R.string.guide_home_choose);
            view.setTextSize(16);
            // No max width is set here, unlike the camera and quick-button hints, so the hint text
            // is not wrapped at a fixed width by this code.
            view.setTextColor(Color.WHITE);
            TextView hintTv = new TextView(context);
            hintTv.setText(R.string.Text_I_Know);
            hintTv.setTextSize(18);
            hintTv.setGravity(Gravity.CENTER);
            hintTv.setTextColor(Color.WHITE);
            hintTv.setBackgroundResource(R.drawable.guide_bg);
            guideView = new GuideView.Builder(context)
                    .setTargetView(targetView)//这里设置需要显示在上面的View
                    .setOvalView(R.drawable.home_choose)
                    .setTransparentOvalPaddingRight(DensityUtil.dip2px(context, 20))
                    .setTransparentOvalPaddingBottom(0)
                    .setHintView(view)//这里设置引导文字View
                    .setHintViewDirection(22)
                    .setHintViewMarginTop(DensityUtil.dip2px(context, 20))//设置距离目标偏移的距离
                    .setConfirmView(hintTv)//这里设置确认按钮View
                    .setType(0)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Clears the stored guide before the next one is built, so the
                            // security guide replaces this one rather than sitting on top of it.
                            hideCurrentGuide();
                            // A null nextTargetView ends the flow here. lastTargetView is passed
                            // on unchanged and becomes the security guide's next target, so a null
                            // there ends the flow one step later.
                            if (nextTargetView != null) {
                                showHomeSecurityGuide(context, nextTargetView, lastTargetView);
                            }
                        }
                    })
                    .create();
            baseGuideView = guideView;
            guideView.show();
        } else {
            // Reached both for a null target and for the store company type. This is the only show
            // method that logs when it skips.
            Log.e("GuideViewUtils", "homeChooseGuide: view1 == null");
        }
    }

    /**
     * Last step of the home flow, and callable on its own. Its listener only hides the guide, and
     * it is the only listener in this flow that does not need the context.
     */
    public static void showHomeQuickBtnGuide(Context context, View targetView) {
        Log.e("GuideViewUtils", "homeQuickBtnGuide: ");
        if (targetView != null && OemUtils.getCompanyType() != CompanyType.SYLAREX_STORE_VERSION) {
            hideCurrentGuide();
            TextView view = new TextView(context);
            view.setText(R.string.guide_home_quick);
            view.setMaxWidth(DensityUtil.dip2px(context, 150));
            view.setTextSize(16);
            view.setTextColor(Color.WHITE);
            TextView hintTv = new TextView(context);
            hintTv.setText(R.string.Text_I_Know);
            hintTv.setTextSize(18);
            hintTv.setGravity(Gravity.CENTER);
            hintTv.setTextColor(Color.WHITE);
            hintTv.setBackgroundResource(R.drawable.guide_bg);
            guideView = new GuideView.Builder(context)
                    .setTargetView(targetView)//这里设置需要显示在上面的View
                    .setOvalView(R.drawable.home_quick_btn)
                    .setTransparentMarginLeft(DensityUtil.dip2px(context, 0))
                    .setTransparentOvalPaddingRight(DensityUtil.dip2px(context, 40))
                    .setTransparentOvalPaddingBottom(DensityUtil.dip2px(context, 0))
                    .setTransparentMarginLeft(DensityUtil.dip2px(context, 5))
                    .setTransparentMarginBottom(DensityUtil.dip2px(context, 45))
                    .setHintView(view)//这里设置引导文字View
                    .setHintViewDirection(22)
                    .setHintViewMarginBottom(DensityUtil.dip2px(context, 30))//设置距离目标偏移的距离
                    .setHintViewMarginLeft(DensityUtil.dip2px(context, 20))//设置距离目标偏移的距离
                    .setConfirmView(hintTv)//这里设置确认按钮View
                    .setType(0)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Ends the home flow; the quick-button guide starts nothing after it.
                            hideCurrentGuide();
                        }
                    })
                    .create();
            baseGuideView = guideView;
            guideView.show();
        }
    }

    /**
     * 关闭后显示快捷按钮引导
     */
    public static void showHomeSecurityGuide(final Context context, final View targetView, final View nextTargetView) {
        // Middle step of the home flow. Its nextTargetView is the quick-button target, which
        // showHomeChooseGuide fills from its own lastTargetView.
        Log.e("GuideViewUtils", "homeSecurityGuide: ");
        if (targetView != null && OemUtils.getCompanyType() != CompanyType.SYLAREX_STORE_VERSION) {
            hideCurrentGuide();
            TextView view = new TextView(context);
            view.setText(R.string.guide_home_main);
            view.setTextSize(16);
            view.setTextColor(Color.WHITE);
            TextView hintTv = new TextView(context);
            hintTv.setText(R.string.Text_I_Know);
            hintTv.setTextSize(18);
            hintTv.setGravity(Gravity.CENTER);
            hintTv.setTextColor(Color.WHITE);
            hintTv.setBackgroundResource(R.drawable.guide_bg);
            guideView = new GuideView.Builder(context)
                    .setTargetView(targetView)//这里设置需要显示在上面的View
                    .setOvalView(R.drawable.home_security)
                    .setTransparentMarginLeft(DensityUtil.dip2px(context, 20))
                    .setTransparentMarginTop(DensityUtil.dip2px(context, 20))
                    .setTransparentOvalPaddingBottom(DensityUtil.dip2px(context, 10))
                    .setTransparentOvalPaddingRight(DensityUtil.dip2px(context, 10))
                    .setHintView(view)//这里设置引导文字View
                    .setHintViewDirection(22)
                    .setHintViewMarginTop(DensityUtil.dip2px(context, 80))//设置距离目标偏移的距离
                    .setHintViewMarginRight(DensityUtil.dip2px(context, 70))//设置距离目标偏移的距离
                    .setConfirmView(hintTv)//这里设置确认按钮View
                    .setType(0)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            hideCurrentGuide();
                            // A null quick-button target stops the flow after this guide;
                            // otherwise the quick-button guide replaces this one.
                            if (nextTargetView != null) {
                                showHomeQuickBtnGuide(context, nextTargetView);
                            }
                        }
                    })
                    .create();
            baseGuideView = guideView;
            guideView.show();
        }
    }

    public static void showRoomChangeGuide(final Context context, View targetView) {
        if (targetView != null && OemUtils.getCompanyType() != CompanyType.SYLAREX_STORE_VERSION) {
            hideCurrentGuide();
            // Unlike the other show methods, this log call sits inside the guard, so nothing is
            // logged when the guide is skipped.
            Log.e("GuideViewUtils", "roomChangeGuide: ");
            // Inflating with a null parent builds the layout's view tree without attaching it, so
            // layout_ attributes on its root are not applied. The hint here is this whole layout
            // rather than a single TextView.
            View view = LayoutInflater.from(context).inflate(R.layout.guide_room_change, null);
            TextView hintTv = new TextView(context);
            hintTv.setText(R.string.Text_I_Know);
            hintTv.setTextSize(18);
            hintTv.setGravity(Gravity.CENTER);
            hintTv.setTextColor(Color.WHITE);
            hintTv.setBackgroundResource(R.drawable.guide_bg);
            // setOvalView receives 0, which is never a valid Android resource id, unlike the
            // drawables the other guides pass. The hint sits 300 units below the target through
            // its top margin.
            guideView = new GuideView.Builder(context)
                    .setTargetView(targetView)//这里设置需要显示在上面的View
                    .setOvalView(0)
                    .setHintView(view)//这里设置引导文字View
                    .setHintViewDirection(40)
                    .setHintViewMarginTop(DensityUtil.dip2px(context, 300))//设置距离目标偏移的距离
                    .setConfirmView(hintTv)//这里设置确认按钮View
                    .setType(2)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Ends the room flow; nothing follows the room-change guide.
                            hideCurrentGuide();
                        }
                    })
                    .create();
            baseGuideView = guideView;
            guideView.show();
        }
    }

    /**
     * 关闭后在同一View上显示切换房间引导
     */
    public static void showRoomChooseGuide(final Context context, final View targetView) {
        // First of two guides on one view. targetView is final so the listener can reuse it for
        // the room-change guide.
        Log.e("GuideViewUtils", "roomChooseGuide: ");
        if (targetView != null && OemUtils.getCompanyType() != CompanyType.SYLAREX_STORE_VERSION) {
            hideCurrentGuide();
            TextView view = new TextView(context);
            view.setText(R.string.guide_room_choose);
            view.setTextSize(16);
            view.setTextColor(Color.WHITE);
            TextView hintTv = new TextView(context);
            hintTv.setText(R.string.Text_I_Know);
            hintTv.setTextSize(18);
            hintTv.setGravity(Gravity.CENTER);
            hintTv.setTextColor(Color.WHITE);
            hintTv.setBackgroundResource(R.drawable.guide_bg);
            guideView = new GuideView.Builder(context)
                    .setTargetView(targetView)//这里设置需要显示在上面的View
                    .setOvalView(R.drawable.oval_room_choose)
                    .setTransparentMarginTop(DensityUtil.dip2px(context, 5))
                    .setTransparentOvalPaddingLeft(DensityUtil.dip2px(context, 20))
                    .setTransparentOvalPaddingBottom(DensityUtil.dip2px(context, 45))
                    .setTransparentMarginRight(DensityUtil.dip2px(context, 80))
                    .setHintView(view)//这里设置引导文字View
                    .setHintViewDirection(22)
                    .setHintViewMarginTop(DensityUtil.dip2px(context, 15))//设置距离目标偏移的距离
                    .setHintViewMarginRight(DensityUtil.dip2px(context, 100))//设置距离目标偏移的距离
                    .setConfirmView(hintTv)//这里设置确认按钮View
                    .setType(0)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            hideCurrentGuide();
                            // No null check is needed: targetView passed the guard above before
                            // this listener was built, and it is final, so it is still non-null
                            // here.
                            showRoomChangeGuide(context, targetView);
                        }
                    })
                    .create();
            baseGuideView = guideView;
            guideView.show();
        }
    }

    /**
     * Standalone guide with direction 21 and type 2. Its listener only hides it, so nothing
     * follows.
     */
    public static void showRoomDevEditGuide(Context context, View targetView) {
        Log.e("GuideViewUtils", "roomDevEditGuide: ");
        if (targetView != null && OemUtils.getCompanyType() != CompanyType.SYLAREX_STORE_VERSION) {
            hideCurrentGuide();
            TextView view = new TextView(context);
            view.setText(R.string.guide_room_dev_edit);
            view.setTextSize(16);
            view.setMaxWidth(DensityUtil.dip2px(context, 150));
            view.setTextColor(Color.WHITE);
            TextView hintTv = new TextView(context);
            hintTv.setText(R.string.Text_I_Know);
            hintTv.setTextSize(18);
            hintTv.setGravity(Gravity.CENTER);
            hintTv.setTextColor(Color.WHITE);
            hintTv.setBackgroundResource(R.drawable.guide_bg);
            guideView = new GuideView.Builder(context)
                    .setTargetView(targetView)//这里设置需要显示在上面的View
                    .setOvalView(R.drawable.room_dev_edit)
                    .setTransparentOvalPaddingTop(DensityUtil.dip2px(context, 30))
                    .setTransparentOvalPaddingRight(DensityUtil.dip2px(context, 25))
                    .setTransparentMarginLeft(DensityUtil.dip2px(context, 10))
                    .setTransparentMarginBottom(DensityUtil.dip2px(context, 45))
                    .setHintView(view)//这里设置引导文字View
                    .setHintViewDirection(21)
                    .setHintViewMarginLeft(DensityUtil.dip2px(context, 20))//设置距离目标偏移的距离
                    .setHintViewMarginBottom(DensityUtil.dip2px(context, 20))//设置距离目标偏移的距离
                    .setConfirmView(hintTv)//这里设置确认按钮View
                    .setType(2)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            hideCurrentGuide();
                        }
                    })
                    .create();
            baseGuideView = guideView;
            guideView.show();
        }
    }

    /**
     * 关闭后依次显示执行场景引导和编辑场景引导
     */
    public static void showSceneAddGuide(final Context context, View targetView, final View nextTargetView, final View lastTargetView) {
        // Entry of the three-step scene flow: nextTargetView is the execute target and
        // lastTargetView the edit target.
        Log.e("GuideViewUtils", "scenceAddGuide: ");
        if (targetView != null && OemUtils.getCompanyType() != CompanyType.SYLAREX_STORE_VERSION) {
            hideCurrentGuide();
            TextView view = new TextView(context);
            view.setText(R.string.guide_scene_add);
            view.setTextSize(16);
            view.setTextColor(Color.WHITE);
            TextView hintTv = new TextView(context);
            hintTv.setText(R.string.Text_I_Know);
            hintTv.setTextSize(18);
            hintTv.setGravity(Gravity.CENTER);
            hintTv.setTextColor(Color.WHITE);
            hintTv.setBackgroundResource(R.drawable.guide_bg);
            guideView = new GuideView.Builder(context)
                    .setTargetView(targetView)//这里设置需要显示在上面的View
                    .setOvalView(R.drawable.scene_add)
                    .setTransparentMarginTop(DensityUtil.dip2px(context, 8))
                    .setTransparentMarginRight(DensityUtil.dip2px(context, 6))
                    .setHintView(view)//这里设置引导文字View
                    .setHintViewDirection(12)
                    .setHintViewMarginTop(DensityUtil.dip2px(context, 22))//设置距离目标偏移的距离
                    .setHintViewMarginRight(DensityUtil.dip2px(context, 110))//设置距离目标偏移的距离
                    .setConfirmView(hintTv)//这里设置确认按钮View
                    .setType(1)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            hideCurrentGuide();
                            // A null execute target ends the flow here. lastTargetView is
                            // forwarded as the execute guide's next target, so a null edit target
                            // ends the flow after the execute guide.
                            if (nextTargetView != null) {
                                showSceneExecuteGuide(context, nextTargetView, lastTargetView);
                            }
                        }
                    })
                    .create();
            baseGuideView = guideView;
            guideView.show();
        }
    }

    /**
     * Last step of the scene flow, and callable on its own. Its listener only hides the guide.
     */
    public static void showSceneEditGuide(Context context, View targetView) {
        Log.e("GuideViewUtils", "scenceEditGuide: ");
        if (targetView != null && OemUtils.getCompanyType() != CompanyType.SYLAREX_STORE_VERSION) {
            hideCurrentGuide();
            TextView view = new TextView(context);
            view.setText(R.string.guide_scene_edit);
            view.setTextSize(16);
            view.setMaxWidth(DensityUtil.dip2px(context, 150));
            view.setTextColor(Color.WHITE);
            TextView hintTv = new TextView(context);
            hintTv.setText(R.string.Text_I_Know);
            hintTv.setTextSize(18);
            hintTv.setGravity(Gravity.CENTER);
            hintTv.setTextColor(Color.WHITE);
            hintTv.setBackgroundResource(R.drawable.guide_bg);
            guideView = new GuideView.Builder(context)
                    .setTargetView(targetView)//这里设置需要显示在上面的View
                    .setOvalView(R.drawable.scene_edit)
                    .setHintView(view)//这里设置引导文字View
                    .setTransparentMarginTop(DensityUtil.dip2px(context, 8))
                    .setHintViewDirection(12)
                    .setHintViewMarginTop(DensityUtil.dip2px(context, 20))//设置距离目标偏移的距离
                    .setHintViewMarginRight(DensityUtil.dip2px(context, 150))//设置距离目标偏移的距离
                    .setConfirmView(hintTv)//这里设置确认按钮View
                    .setType(1)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Ends the scene flow.
                            hideCurrentGuide();
                        }
                    })
                    .create();
            baseGuideView = guideView;
            guideView.show();
        }
    }

    /**
     * 关闭后显示编辑场景引导
     */
    public static void showSceneExecuteGuide(final Context context, View targetView, final View nextTargetView) {
        // Middle step of the scene flow. nextTargetView is the edit target, which
        // showSceneAddGuide passes in from its own lastTargetView.
        Log.e("GuideViewUtils", "scenceExcuteGuide: ");
        if (targetView != null && OemUtils.getCompanyType() != CompanyType.SYLAREX_STORE_VERSION) {
            hideCurrentGuide();
            TextView view = new TextView(context);
            view.setText(R.string.guide_scene_execute);
            view.setTextSize(16);
            view.setMaxWidth(DensityUtil.dip2px(context, 150));
            view.setTextColor(Color.WHITE);
            TextView hintTv = new TextView(context);
            hintTv.setText(R.string.Text_I_Know);
            hintTv.setTextSize(18);
            hintTv.setGravity(Gravity.CENTER);
            hintTv.setTextColor(Color.WHITE);
            hintTv.setBackgroundResource(R.drawable.guide_bg);
            guideView = new GuideView.Builder(context)
                    .setTargetView(targetView)//这里设置需要显示在上面的View
                    .setOvalView(R.drawable.scene_excute_bg)
                    .setTransparentOvalPaddingBottom(DensityUtil.dip2px(context, 80))
                    .setHintView(view)//这里设置引导文字View
                    .setHintViewDirection(22)
                    .setHintViewMarginTop(DensityUtil.dip2px(context, 150))//设置距离目标偏移的距离
                    .setConfirmView(hintTv)//这里设置确认按钮View
                    .setType(0)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            hideCurrentGuide();
                            // A null edit target stops the flow after the execute guide.
                            if (nextTargetView != null) {
                                showSceneEditGuide(context, nextTargetView);
                            }
                        }
                    })
                    .create();
            baseGuideView = guideView;
            guideView.show();
        }
    }
}
