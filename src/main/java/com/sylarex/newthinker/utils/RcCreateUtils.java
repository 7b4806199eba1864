/*
 * Builds the on-screen key layouts of virtual remote controls, one public static method per device
 * kind. Each method reads the screen size from GlobalData and derives a margin, a square key size
 * and row and column gaps from it. It then fills one RcKeyInfo or RcFunctionKeyInfo per key with a
 * position, a KeyType and a code, and turns each into a GYRoundShapeButton through one of two
 * private factories. Buttons are only appended to the caller's list, so clearing or reusing the
 * list is the caller's job. The class keeps no state of its own; the screen size in GlobalData is
 * the only shared input.
 */
package com.sylarex.newthinker.utils;

import android.content.Context;
import android.graphics.Rect;

import com.sylarex.newthinker.KeyCtlState;
import com.sylarex.newthinker.been.FunctionKeyType;
import com.sylarex.newthinker.been.RcFunctionKeyInfo;
import com.sylarex.newthinker.been.RcKeyInfo;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.view.BaseView;
import com.sylarex.newthinker.view.GYRoundShapeButton;
import com.gl.DbIptvKeyType;
import com.gl.DbStbKeyType;
import com.gl.DbTvKeyType;
import com.gl.KeyType;

import java.util.List;

/**
 * Holds only static methods and no fields. Every layout depends on GlobalData.REAL_SCREEN_WIDTH
 * and REAL_SCREEN_HEIGHT holding the real screen size before a method runs: a zero width gives a
 * zero margin and zero-size keys, and a short height makes the row gaps negative.
 */
public class RcCreateUtils {

    /* 创建按钮*/
    private static BaseView createKeyButton(RcKeyInfo rckeyInfo, Context context, int keyTextSize) {
        // Wraps one RcKeyInfo in a round button, passing the flag true, the text size and the
        // key's KeyType straight to the GYRoundShapeButton constructor. createFunctionKeyButton
        // differs only in which info field it fills, so each factory sets exactly one of rcKeyInfo
        // and rcFunKeyInfo.
        GYRoundShapeButton rcBut = new GYRoundShapeButton(context, true, keyTextSize, rckeyInfo.mKeyType);
        // viewType is the KeyType ordinal, so it follows the enum's declaration order; inserting a
        // constant into KeyType shifts the viewType of every later key.
        rcBut.viewType = rckeyInfo.mKeyType.ordinal();
        rcBut.rcKeyInfo = rckeyInfo;
        rcBut.viewName = rckeyInfo.mKeyName;
        // Rect takes left, top, right and bottom, so width and height are added to the origin: a
        // key at (71, 169) of size 181 gives Rect(71, 169, 252, 350).
        rcBut.viewRect = new Rect(rckeyInfo.mKeyX, rckeyInfo.mKeyY,
                rckeyInfo.mKeyWidth + rckeyInfo.mKeyX,
                rckeyInfo.mKeyHeight + rckeyInfo.mKeyY);
        // Passing null leaves the button with no OnTouchListener, so touches go to the view's own
        // handling; long clicks are enabled next so the view reports long presses.
        rcBut.setOnTouchListener(null);
        rcBut.setLongClickable(true);
        return rcBut;
    }

    /* 创建功能按钮*/
    private static BaseView createFunctionKeyButton(RcFunctionKeyInfo rcFunKeyInfo, Context context, int keyTextSize) {
        // Same construction as createKeyButton but fed from an RcFunctionKeyInfo; the position and
        // size fields are read the same way to build viewRect.
        GYRoundShapeButton rcBut = new GYRoundShapeButton(context, true, keyTextSize, rcFunKeyInfo.mKeyType);
        // Here viewType is a FunctionKeyType ordinal rather than a KeyType one, so code reading
        // viewType must also check which info field is set to know which enum the number belongs
        // to.
        rcBut.viewType = rcFunKeyInfo.mKeyType.ordinal();
        // Only rcFunKeyInfo is assigned; rcKeyInfo is left as the constructor set it.
        rcBut.rcFunKeyInfo = rcFunKeyInfo;
        rcBut.viewName = rcFunKeyInfo.mKeyName;
        rcBut.viewRect = new Rect(rcFunKeyInfo.mKeyX, rcFunKeyInfo.mKeyY,
                rcFunKeyInfo.mKeyWidth + rcFunKeyInfo.mKeyX,
                rcFunKeyInfo.mKeyHeight + rcFunKeyInfo.mKeyY);
        rcBut.setOnTouchListener(null);
        rcBut.setLongClickable(true);
        return rcBut;
    }

    /*创建标准电视遥控按钮*/
    public static void createTvButtons(Context context, List<BaseView> rcKey, boolean haveFunckKey) {
        // Lays out a TV remote on a grid whose width is four keys plus five margins. Mute,
        // CTL_AVTV and power fill the top row, volume and channel pairs take the outer columns of
        // rows one and two with the direction pad between them, return, home and menu fill row
        // three, and the function keys sit on a bottom row. Each key's code is its DbTvKeyType
        // ordinal.
        RcKeyInfo rcKeyInfo;
        // The margin is a fixed fraction of the screen width, rounded with Math.rint; for a
        // 1080-pixel width, 1080 × 0.065471551 ≈ 70.71, which rounds to 71.
        int margin = (int) Math.rint(GlobalData.REAL_SCREEN_WIDTH * 0.065471551); // 边距
        // Four keys and five margins fill the width: (1080 − 5 × 71) / 4 = 181.25, which the cast
        // truncates to 181. Keys are square, so this value also serves as the height.
        int keySize = (int) ((GlobalData.REAL_SCREEN_WIDTH - margin * 5.0) / 4.0); // 按钮宽度、高度
        // Five key heights and six gaps share the height: for 1920 pixels, (1920 − 905) / 6 ≈
        // 169.17, which rounds to 169. A screen shorter than five keys makes this negative, and
        // rows then overlap.
        int rowGap = (int) Math.rint((GlobalData.REAL_SCREEN_HEIGHT - 5.0 * keySize) / 6.0); // 行间距
        // This gap spreads three keys across the width inside the margins: (1080 − 142 − 543) / 2
        // = 197.5, truncated to 197. The third column then ends at 71 + 3 × 181 + 2 × 197 = 1008,
        // one pixel short of the right margin at 1009.
        int colGap = (int) ((GlobalData.REAL_SCREEN_WIDTH - margin * 2.0 - 3.0 * keySize) / 2.0); // 列间距
        // This is the left edge of the OK key, centred across the width: 540 − 90.5 = 449.5, and
        // Math.rint sends ties to the even neighbour, giving 450.
        int keyOKX = (int) Math.rint(GlobalData.REAL_SCREEN_WIDTH / 2.0F - keySize / 2.0); // 中央点
        // The OK key's centre, keyOKY + keySize / 2 = 2.5 × rowGap + 2 × keySize, sits midway
        // between the top of row one (2 × rowGap + keySize) and the bottom of row two (3 × rowGap
        // + 3 × keySize). With the numbers above it is 422.5 + 362 − 90.5 = 694.
        int keyOKY = (int) Math.rint(rowGap * 2.5F + keySize * 2 - keySize / 2.0);
        // Every key label uses this size: 18 dp converted to pixels by DensityUtil.dip2px.
        int textSize = DensityUtil.dip2px(context, 18);

        /*静音*/
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_MUTE, context.getString(2131756882), margin, rowGap, keySize, keySize,
                DbTvKeyType.TV_MUTE.ordinal(), KeyCtlState.CTL_STATE_NOTHING);
        // The KeyType fixes the button's viewType, while the DbTvKeyType ordinal in the seventh
        // argument is the key's code; the pairing of the two is written out key by key.
        // context.getString returns the same resource string as the getResources().getString calls
        // used elsewhere.
        rcKey.add(createKeyButton(rcKeyInfo, context, textSize));

        /*影音*/
        int midX = margin + keySize + colGap;
        // midX is the second column's left edge, margin + keySize + colGap = 71 + 181 + 197 = 449
        // in the example; the home key and the CTL_SET key reuse it further down.
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_AVTV, context.getString(2131757690), midX, rowGap, keySize, keySize,
                DbTvKeyType.TV_AVTV.ordinal(), KeyCtlState.CTL_STATE_NOTHING);
        rcKey.add(createKeyButton(rcKeyInfo, context, textSize));

        /*电源键*/
        int rightX = margin + keySize * 2 + colGap * 2;
        // rightX is the third column, margin + 2 × keySize + 2 × colGap = 827 in the example;
        // power, channel up and channel down all share it.
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_SWITCH, context.getString(2131756698), rightX, rowGap, keySize, keySize,
                DbTvKeyType.TV_POWER.ordinal(), KeyCtlState.CTL_STATE_NOTHING);
        rcKey.add(createKeyButton(rcKeyInfo, context, textSize));

        /*音量+*/
        int row1Y = rowGap * 2 + keySize;
        // Row one starts two gaps and one key down, 2 × 169 + 181 = 519. Its volume and channel
        // keys get an empty viewName, unlike the labelled keys of the top row.
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_VOL_UP, "", margin, row1Y, keySize, keySize,
                DbTvKeyType.TV_SOUNDPLUS.ordinal(), KeyCtlState.CTL_STATE_NOTHING);
        rcKey.add(createKeyButton(rcKeyInfo, context, textSize));

        /*频道+*/
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_CH_UP, "", rightX, row1Y, keySize, keySize,
                DbTvKeyType.TV_CHPLUS.ordinal(), KeyCtlState.CTL_STATE_NOTHING);
        rcKey.add(createKeyButton(rcKeyInfo, context, textSize));

        /*音量-*/
        int row2Y = rowGap * 3 + keySize * 2;
        // Row two starts one more key and gap down, 3 × 169 + 2 × 181 = 869, so the volume and
        // channel keys form two stacked pairs on the outer columns.
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_VOL_DOWN, "", margin, row2Y, keySize, keySize,
                DbTvKeyType.TV_SOUNDMINES.ordinal(), KeyCtlState.CTL_STATE_NOTHING);
        rcKey.add(createKeyButton(rcKeyInfo, context, textSize));

        /*频道-*/
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_CH_DOWN, "", rightX, row2Y, keySize, keySize,
                DbTvKeyType.TV_CHMINUS.ordinal(), KeyCtlState.CTL_STATE_NOTHING);
        rcKey.add(createKeyButton(rcKeyInfo, context, textSize));

        /*Home*/
        int row3Y = rowGap * 4 + keySize * 3;
        // Row three starts at 4 × 169 + 3 × 181 = 1219 and carries return on the left, home in the
        // middle and menu on the right.
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_HOME, context.getResources().getString(2131756277), midX, row3Y,
                keySize, keySize, DbTvKeyType.TV_HOME.ordinal(), KeyCtlState.CTL_STATE_NOTHING);
        rcKey.add(createKeyButton(rcKeyInfo, context, textSize));

        /*指示*/
        int row5Y = rowGap * 6 + keySize * 3;
        // row5Y adds two more gaps to row three but no extra key height: 6 × 169 + 543 = 1557, so
        // this bottom row starts 157 pixels after row three ends at 1400.
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_SET, context.getResources().getString(2131756279), midX, row5Y,
                keySize, keySize, DbTvKeyType.TV_ZHISHI.ordinal(), KeyCtlState.CTL_STATE_NOTHING);
        rcKey.add(createKeyButton(rcKeyInfo, context, textSize));

        /*返回*/
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_RETURN, context.getResources().getString(2131756270), margin, row3Y,
                keySize, keySize, DbTvKeyType.TV_BACK.ordinal(), KeyCtlState.CTL_STATE_NOTHING);
        // Return sits in the left column of row three but is appended after the CTL_SET key, so
        // list order does not follow screen order.
        rcKey.add(createKeyButton(rcKeyInfo, context, textSize));

        /*菜单*/
        int menuX = margin * 4 + keySize * 3;
        // menuX, 4 × margin + 3 × keySize, reaches the right column by a different sum: 284 + 543
        // = 827, equal to rightX here, though the two can differ by a few pixels on other widths
        // through rounding.
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_MENU, context.getResources().getString(2131756278), menuX, row3Y,
                keySize, keySize, DbTvKeyType.TV_MENU.ordinal(), KeyCtlState.CTL_STATE_NOTHING);
        rcKey.add(createKeyButton(rcKeyInfo, context, textSize));

        /*上下左右以及OK键*/
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_OK, "", keyOKX, keyOKY, keySize, keySize,
                DbTvKeyType.TV_DONE.ordinal(), KeyCtlState.CTL_STATE_NOTHING);
        // The OK key is full size at (keyOKX, keyOKY) and is added before the four direction keys
        // that surround it.
        rcKey.add(createKeyButton(rcKeyInfo, context, textSize));
        // The direction keys are 90% of a key: (int)(181 × 0.9) = 162.9, truncated to 162.
        int arrowSize = (int) (keySize * 0.9);
        // The offset is half the size difference, which centres each arrow along the side it
        // shares with OK; with 19 pixels to spare, rint(9.5) rounds the tie to the even 10.
        int arrowOffset = (int) Math.rint((keySize - arrowSize) / 2.0);
        // Up sits one full key above OK and shifted right by the offset, at (460, 513) in the
        // example; its bottom at 675 leaves a 19-pixel gap above OK's top at 694.
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_UP, "", keyOKX + arrowOffset, keyOKY - keySize, arrowSize, arrowSize,
                DbTvKeyType.TV_UP.ordinal(), KeyCtlState.CTL_STATE_NOTHING);
        rcKey.add(createKeyButton(rcKeyInfo, context, textSize));
        // Down starts one key plus two offsets below OK's top, 694 + 181 + 20 = 895, so it sits 20
        // pixels below OK's bottom at 875, roughly mirroring the up key.
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_DOWN, "", keyOKX + arrowOffset, keyOKY + keySize + arrowOffset * 2,
                arrowSize, arrowSize, DbTvKeyType.TV_DOWN.ordinal(), KeyCtlState.CTL_STATE_NOTHING);
        rcKey.add(createKeyButton(rcKeyInfo, context, textSize));
        // Left starts a full key before OK at 450 − 181 = 269 and ends at 431; it is lowered by
        // the offset to 704 so it centres on OK vertically.
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_LEFT, "", keyOKX - keySize, keyOKY + arrowOffset, arrowSize, arrowSize,
                DbTvKeyType.TV_LEFT.ordinal(), KeyCtlState.CTL_STATE_NOTHING);
        rcKey.add(createKeyButton(rcKeyInfo, context, textSize));
        // Right starts at 450 + 181 + 20 = 651, 20 pixels past OK's right edge at 631, on the same
        // lowered line as the left key.
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_RIGHT, "", keyOKX + keySize + arrowOffset * 2, keyOKY + arrowOffset,
                arrowSize, arrowSize, DbTvKeyType.TV_RIGHT.ordinal(), KeyCtlState.CTL_STATE_NOTHING);
        rcKey.add(createKeyButton(rcKeyInfo, context, textSize));

        // When haveFunckKey is true the channel function key is skipped; the number key below is
        // added either way, so the list grows by 17 or 18 entries.
        if (!haveFunckKey) {
            /*频道键*/
            RcFunctionKeyInfo channelKeyInfo = new RcFunctionKeyInfo(FunctionKeyType.CTL_CHANNEL,
                    context.getResources().getString(2131756273), margin, row5Y, keySize, keySize, 60,
                    KeyCtlState.CTL_STATE_NOTHING);
            // Function keys carry a FunctionKeyType and a literal in the argument position where
            // ordinary keys take their code, 60 for the channel key and 61 for the number key;
            // every layout that adds them uses the same pair.
            rcKey.add(createFunctionKeyButton(channelKeyInfo, context, textSize));
        }
        /*数字键*/
        RcFunctionKeyInfo numKeyInfo = new RcFunctionKeyInfo(FunctionKeyType.CTL_NUM,
                context.getResources().getString(2131756281), menuX, row5Y, keySize, keySize, 61,
                KeyCtlState.CTL_STATE_NOTHING);
        // The number key sits at menuX on the bottom row, mirroring the channel key at the left
        // margin.
        rcKey.add(createFunctionKeyButton(numKeyInfo, context, textSize));
    }

    /*创建标准Stb玩控按钮*/
    public static void createStbButtons(Context context, List<BaseView> rcKey, boolean haveFunckKey) {
        // Lays out a set-top-box remote on the same grid as createTvButtons, with codes taken from
        // DbStbKeyType ordinals and a fourth row. Mute, CTL_SET and power fill the top row, volume
        // and channel take the outer columns, menu, CTL_COLLECT and return fill row three, and row
        // four holds exit with the function keys beside it.
        RcKeyInfo rcKeyInfo;
        int margin = (int) Math.rint(GlobalData.REAL_SCREEN_WIDTH * 0.065471551); // 边距
        int keySize = (int) ((GlobalData.REAL_SCREEN_WIDTH - margin * 5.0) / 4.0); // 按钮宽度、高度
        // Thirty pixels more are taken from the height before it is shared among six gaps: (1920 −
        // 905 − 30) / 6 ≈ 164.17, which rounds to 164, five pixels less per gap than the TV
        // layout.
        int rowGap = (int) Math.rint((GlobalData.REAL_SCREEN_HEIGHT - 5.0 * keySize - 30.0) / 6.0); // 行间距
        int colGap = (int) ((GlobalData.REAL_SCREEN_WIDTH - margin * 2.0 - 3.0 * keySize) / 2.0); // 列间距
        int keyOKX = (int) Math.rint(GlobalData.REAL_SCREEN_WIDTH / 2.0F - keySize / 2.0); // 中央点
        // With rowGap at 164 this is rint(410 + 362 − 90.5) = rint(681.5), and the tie goes to the
        // even 682.
        int keyOKY = (int) Math.rint(rowGap * 2.5F + keySize * 2 - keySize / 2.0);
        int textSize = DensityUtil.dip2px(context, 18);

        /*静音*/
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_MUTE, "", margin, rowGap, keySize, keySize,
                DbStbKeyType.STB_MUTE.ordinal(), KeyCtlState.CTL_STATE_NOTHING);
        // Unlike the TV layout, the mute and power keys here get empty names.
        rcKey.add(createKeyButton(rcKeyInfo, context, textSize));

        /*电源键*/
        int rightX = margin + keySize * 2 + colGap * 2;
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_SWITCH, "", rightX, rowGap, keySize, keySize,
                DbStbKeyType.STB_WAIT.ordinal(), KeyCtlState.CTL_STATE_NOTHING);
        rcKey.add(createKeyButton(rcKeyInfo, context, textSize));

        /*音量+*/
        int row1Y = rowGap * 2 + keySize;
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_VOL_UP, "", margin, row1Y, keySize, keySize,
                DbStbKeyType.STB_SOUNDPLUS.ordinal(), KeyCtlState.CTL_STATE_NOTHING);
        rcKey.add(createKeyButton(rcKeyInfo, context, textSize));

        /*频道+*/
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_CH_UP, "", rightX, row1Y, keySize, keySize,
                DbStbKeyType.STB_CHPLUS.ordinal(), KeyCtlState.CTL_STATE_NOTHING);
        rcKey.add(createKeyButton(rcKeyInfo, context, textSize));

        /*音量-*/
        int row2Y = rowGap * 3 + keySize * 2;
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_VOL_DOWN, "", margin, row2Y, keySize, keySize,
                DbStbKeyType.STB_SOUNDMINUS.ordinal(), KeyCtlState.CTL_STATE_NOTHING);
        rcKey.add(createKeyButton(rcKeyInfo, context, textSize));

        /*频道-*/
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_CH_DOWN, "", rightX, row2Y, keySize, keySize,
                DbStbKeyType.STB_CHMINUS.ordinal(), KeyCtlState.CTL_STATE_NOTHING);
        rcKey.add(createKeyButton(rcKeyInfo, context, textSize));

        /*菜单*/
        int row3Y = rowGap * 4 + keySize * 3;
        // Menu takes the left column of row three, where the TV layout puts return; return moves
        // to the right column at returnX.
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_MENU,
                context.getResources().getString(2131756278), margin,
                row3Y, keySize, keySize, DbStbKeyType.STB_MENU.ordinal(), KeyCtlState.CTL_STATE_NOTHING);
        rcKey.add(createKeyButton(rcKeyInfo, context, textSize));

        /*收藏*/
        int midX = margin + keySize + colGap;
        // CTL_COLLECT fills the middle of row three, the slot the TV layout gives to home.
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_COLLECT,
                context.getResources().getString(2131756276), midX,
                row3Y, keySize, keySize, DbStbKeyType.STB_LOVE.ordinal(), KeyCtlState.CTL_STATE_NOTHING);
        rcKey.add(createKeyButton(rcKeyInfo, context, textSize));

        /*指示*/
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_SET, "", midX, rowGap, keySize, keySize,
                DbStbKeyType.STB_SET.ordinal(), KeyCtlState.CTL_STATE_NOTHING);
        // The CTL_SET key reuses midX on the top row, the slot the TV layout gives to CTL_AVTV; it
        // is built after the row-three keys, so it comes later in the list than its screen
        // position suggests.
        rcKey.add(createKeyButton(rcKeyInfo, context, textSize));

        /*退出*/
        int row4Y = rowGap * 5 + keySize * 4;
        // Row four, 5 × rowGap + 4 × keySize, is the last row: with rowGap 164 it starts at 820 +
        // 724 = 1544 and ends at 1725.
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_EXIT,
                context.getResources().getString(2131756275), midX,
                row4Y, keySize, keySize, DbStbKeyType.STB_EXIT.ordinal(), KeyCtlState.CTL_STATE_NOTHING);
        rcKey.add(createKeyButton(rcKeyInfo, context, textSize));

        /*返回*/
        int returnX = margin * 4 + keySize * 3;
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_RETURN,
                context.getResources().getString(2131756270), returnX,
                row3Y, keySize, keySize, DbStbKeyType.STB_RETURN.ordinal(), KeyCtlState.CTL_STATE_NOTHING);
        rcKey.add(createKeyButton(rcKeyInfo, context, textSize));

        /*上下左右以及OK键*/
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_OK, "", keyOKX, keyOKY, keySize, keySize,
                DbStbKeyType.STB_OK.ordinal(), KeyCtlState.CTL_STATE_NOTHING);
        rcKey.add(createKeyButton(rcKeyInfo, context, textSize));
        int arrowSize = (int) (keySize * 0.9);
        int arrowOffset = (int) Math.rint((keySize - arrowSize) / 2.0);
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_UP, "", keyOKX + arrowOffset, keyOKY - keySize, arrowSize, arrowSize,
                DbStbKeyType.STB_UP.ordinal(), KeyCtlState.CTL_STATE_NOTHING);
        rcKey.add(createKeyButton(rcKeyInfo, context, textSize));
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_DOWN, "", keyOKX + arrowOffset, keyOKY + keySize + arrowOffset * 2,
                arrowSize, arrowSize, DbStbKeyType.STB_DOWN.ordinal(), KeyCtlState.CTL_STATE_NOTHING);
        rcKey.add(createKeyButton(rcKeyInfo, context, textSize));
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_LEFT, "", keyOKX - keySize, keyOKY + arrowOffset, arrowSize, arrowSize,
                DbStbKeyType.STB_LEFT.ordinal(), KeyCtlState.CTL_STATE_NOTHING);
        rcKey.add(createKeyButton(rcKeyInfo, context, textSize));
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_RIGHT, "", keyOKX + keySize + arrowOffset * 2, keyOKY + arrowOffset,
                arrowSize, arrowSize, DbStbKeyType.STB_RIGHT.ordinal(), KeyCtlState.CTL_STATE_NOTHING);
        rcKey.add(createKeyButton(rcKeyInfo, context, textSize));

        /*频道*/
        if (!haveFunckKey) {
            // The channel key sits at the left of row four only when haveFunckKey is false, while
            // the number key always takes returnX on the right, so the list grows by 17 or 18
            // keys.
            RcFunctionKeyInfo channelKeyInfo = new RcFunctionKeyInfo(FunctionKeyType.CTL_CHANNEL,
                    context.getResources().getString(2131756273), margin, row4Y, keySize, keySize, 60,
                    KeyCtlState.CTL_STATE_NOTHING);
            rcKey.add(createFunctionKeyButton(channelKeyInfo, context, textSize));
        }

        /*数字键*/
        RcFunctionKeyInfo numKeyInfo = new RcFunctionKeyInfo(FunctionKeyType.CTL_NUM,
                context.getResources().getString(2131756281), returnX, row4Y, keySize, keySize, 61,
                KeyCtlState.CTL_STATE_NOTHING);
        rcKey.add(createFunctionKeyButton(numKeyInfo, context, textSize));

    }

    /*创建电视遥控按钮（按键码取自KeyType）*/
    public static void createTvWithAvButtons(Context context, List<BaseView> rcKey) {
        // Uses the same positions as createTvButtons, but each key's code is its own KeyType
        // ordinal plus one rather than a DbTvKeyType ordinal. Both function keys are always added,
        // giving 18 entries. Because codes come from ordinal(), reordering or inserting KeyType
        // constants changes the code of every later key.
        RcKeyInfo rcKeyInfo;
        int margin = (int) Math.rint(GlobalData.REAL_SCREEN_WIDTH * 0.065471551); // 边距
        int keySize = (int) ((GlobalData.REAL_SCREEN_WIDTH - margin * 5.0) / 4.0); // 按钮宽度、高度
        int rowGap = (int) Math.rint((GlobalData.REAL_SCREEN_HEIGHT - 5.0 * keySize) / 6.0); // 行间距
        int colGap = (int) ((GlobalData.REAL_SCREEN_WIDTH - margin * 2.0 - 3.0 * keySize) / 2.0); // 列间距
        int keyOKX = (int) Math.rint(GlobalData.REAL_SCREEN_WIDTH / 2.0F - keySize / 2.0); // 中央点
        int keyOKY = (int) Math.rint(rowGap * 2.5F + keySize * 2 - keySize / 2.0);
        int textSize = DensityUtil.dip2px(context, 18);

        /*静音*/
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_MUTE,
                context.getResources().getString(2131756882), margin, rowGap,
                keySize, keySize, KeyType.CTL_MUTE.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING);
        // Adding one to the ordinal means a constant declared first in KeyType would get code 1,
        // so no key in the KeyType-coded layouts ever gets code 0.
        rcKey.add(createKeyButton(rcKeyInfo, context, textSize));

        /*影音*/
        int midX = margin + keySize + colGap;
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_AVTV,
                context.getResources().getString(2131757690), midX, rowGap,
                keySize, keySize, KeyType.CTL_AVTV.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING);
        rcKey.add(createKeyButton(rcKeyInfo, context, textSize));

        /*电源键*/
        int rightX = margin + keySize * 2 + colGap * 2;
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_SWITCH, context.getResources().getString(2131756698),
                rightX, rowGap,
                keySize, keySize, KeyType.CTL_SWITCH.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING);
        rcKey.add(createKeyButton(rcKeyInfo, context, textSize));

        /*音量+*/
        int row1Y = rowGap * 2 + keySize;
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_VOL_UP, "", margin, row1Y,
                keySize, keySize, KeyType.CTL_VOL_UP.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING);
        rcKey.add(createKeyButton(rcKeyInfo, context, textSize));

        /*频道+*/
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_CH_UP, "", rightX, row1Y,
                keySize, keySize, KeyType.CTL_CH_UP.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING);
        rcKey.add(createKeyButton(rcKeyInfo, context, textSize));

        /*音量-*/
        int row2Y = rowGap * 3 + keySize * 2;
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_VOL_DOWN, "", margin, row2Y,
                keySize, keySize, KeyType.CTL_VOL_DOWN.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING);
        rcKey.add(createKeyButton(rcKeyInfo, context, textSize));

        /*频道-*/
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_CH_DOWN, "", rightX, row2Y,
                keySize, keySize, KeyType.CTL_CH_DOWN.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING);
        rcKey.add(createKeyButton(rcKeyInfo, context, textSize));

        /*主页*/
        int row3Y = rowGap * 4 + keySize * 3;
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_HOME,
                context.getResources().getString(2131756277), midX, row3Y,
                keySize, keySize, KeyType.CTL_HOME.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING);
        rcKey.add(createKeyButton(rcKeyInfo, context, textSize));

        /*指示*/
        int row5Y = rowGap * 6 + keySize * 3;
        // The CTL_SET key again sits at row5Y, the bottom row shared with the two function keys,
        // in the middle column.
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_SET,
                context.getResources().getString(2131756279), midX, row5Y,
                keySize, keySize, KeyType.CTL_SET.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING);
        rcKey.add(createKeyButton(rcKeyInfo, context, textSize));

        /*返回*/
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_RETURN,
                context.getResources().getString(2131756270), margin, row3Y,
                keySize, keySize, KeyType.CTL_RETURN.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING);
        rcKey.add(createKeyButton(rcKeyInfo, context, textSize));

        /*菜单*/
        int menuX = margin * 4 + keySize * 3;
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_MENU, context.getResources().getString(2131756278),
                menuX, row3Y,
                keySize, keySize, KeyType.CTL_MENU.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING);
        rcKey.add(createKeyButton(rcKeyInfo, context, textSize));

        /*上下左右以及OK键*/
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_OK, "", keyOKX, keyOKY, keySize, keySize,
                KeyType.CTL_OK.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING);
        rcKey.add(createKeyButton(rcKeyInfo, context, textSize));
        int arrowSize = (int) (keySize * 0.9);
        int arrowOffset = (int) Math.rint((keySize - arrowSize) / 2.0);
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_UP, "", keyOKX + arrowOffset, keyOKY - keySize, arrowSize, arrowSize,
                KeyType.CTL_UP.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING);
        rcKey.add(createKeyButton(rcKeyInfo, context, textSize));
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_DOWN, "", keyOKX + arrowOffset, keyOKY + keySize + arrowOffset * 2,
                arrowSize, arrowSize, KeyType.CTL_DOWN.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING);
        rcKey.add(createKeyButton(rcKeyInfo, context, textSize));
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_LEFT, "", keyOKX - keySize, keyOKY + arrowOffset, arrowSize, arrowSize,
                KeyType.CTL_LEFT.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING);
        rcKey.add(createKeyButton(rcKeyInfo, context, textSize));
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_RIGHT, "", keyOKX + keySize + arrowOffset * 2, keyOKY + arrowOffset,
                arrowSize, arrowSize, KeyType.CTL_RIGHT.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING);
        rcKey.add(createKeyButton(rcKeyInfo, context, textSize));

        /*频道*/
        RcFunctionKeyInfo channelKeyInfo = new RcFunctionKeyInfo(FunctionKeyType.CTL_CHANNEL, context.getResources().getString(2131756273),
                margin, row5Y, keySize, keySize, 60, KeyCtlState.CTL_STATE_NOTHING);
        // There is no haveFunckKey parameter here, so the channel key is added unconditionally
        // next to the number key.
        rcKey.add(createFunctionKeyButton(channelKeyInfo, context, textSize));
        /*数字键*/
        RcFunctionKeyInfo numKeyInfo = new RcFunctionKeyInfo(FunctionKeyType.CTL_NUM, context.getResources().getString(2131756281),
                menuX, row5Y, keySize, keySize, 61, KeyCtlState.CTL_STATE_NOTHING);
        rcKey.add(createFunctionKeyButton(numKeyInfo, context, textSize));
    }

    /*创建标准风扇遥控按钮*/
    public static void createFanButtons(Context context, List<BaseView> rcKey) {
        // Lays out a fan remote: a power key centred on the top row and two pairs of feature keys
        // in rows one and two, each pair set in from the screen edge by an extra margin. There is
        // no direction pad, so no OK position is computed. Five keys are added, coded by KeyType
        // ordinal plus one.
        RcKeyInfo rcKeyInfo;
        int margin = (int) Math.rint(GlobalData.REAL_SCREEN_WIDTH * 0.065471551); // 边距
        int keySize = (int) ((GlobalData.REAL_SCREEN_WIDTH - margin * 5.0) / 4.0); // 按钮宽度、高度
        int rowGap = (int) Math.rint((GlobalData.REAL_SCREEN_HEIGHT - 5.0 * keySize) / 6.0); // 行间距
        // colGap is used only to centre the power key; the feature columns are placed from the
        // margin instead.
        int colGap = (int) ((GlobalData.REAL_SCREEN_WIDTH - margin * 2.0 - keySize * 3.0) / 2.0); // 列间距
        int textSize = DensityUtil.dip2px(context, 18);

        /*电源键*/
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_SWITCH, context.getResources().getString(2131756698),
                margin + keySize + colGap, rowGap,
                keySize, keySize, KeyType.CTL_SWITCH.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING);
        // Power takes the middle column, margin + keySize + colGap = 449 in the 1080 example.
        rcKey.add(createKeyButton(rcKeyInfo, context, textSize));

        /*风速*/
        int row1Y = rowGap * 2 + keySize;
        // The left column starts at two margins, 142, and the right column at 3 × margin + 3 ×
        // keySize = 756, ending at 937, so both columns sit 142 or 143 pixels from their screen
        // edges.
        int leftX = margin * 2;
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_WIND_SPEED,
                context.getResources().getString(2131756695), leftX,
                row1Y,
                keySize, keySize, KeyType.CTL_WIND_SPEED.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING);
        rcKey.add(createKeyButton(rcKeyInfo, context, textSize));

        /*定时*/
        int row2Y = rowGap * 3 + keySize * 2;
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_TIME, context.getResources().getString(2131757667),
                leftX, row2Y,
                keySize, keySize, KeyType.CTL_TIME.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING);
        rcKey.add(createKeyButton(rcKeyInfo, context, textSize));

        /*风类*/
        int rightX = margin * 3 + keySize * 3;
        // The right column pairs CTL_WIND_CLASS in row two with CTL_WIND_DIR in row one, which is
        // appended last.
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_WIND_CLASS, context.getResources().getString(2131756693),
                rightX, row2Y,
                keySize, keySize, KeyType.CTL_WIND_CLASS.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING);
        rcKey.add(createKeyButton(rcKeyInfo, context, textSize));

        /*风向*/
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_WIND_DIR, context.getResources().getString(2131756694),
                rightX, row1Y,
                keySize, keySize, KeyType.CTL_WIND_DIR.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING);
        rcKey.add(createKeyButton(rcKeyInfo, context, textSize));
    }

    /*创建标准空调遥控按钮*/
    public static void createAirConditionerButtons(Context context, List<BaseView> rcKey) {
        // Lays out an air-conditioner remote: a centred power key on the top row and a
        // three-by-three block of feature keys below it, filled column by column. Ten keys are
        // added, coded by KeyType ordinal plus one.
        RcKeyInfo rcKeyInfo;
        int margin = (int) Math.rint(GlobalData.REAL_SCREEN_WIDTH * 0.065471551); // 边距
        int keySize = (int) ((GlobalData.REAL_SCREEN_WIDTH - margin * 5.0) / 4.0); // 按钮宽度、高度
        int rowGap = (int) Math.rint((GlobalData.REAL_SCREEN_HEIGHT - 5.0 * keySize) / 6.0); // 行间距
        int colGap = (int) ((GlobalData.REAL_SCREEN_WIDTH - margin * 2.0 - keySize * 3.0) / 2.0); // 列间距
        int textSize = DensityUtil.dip2px(context, 18);

        /*电源键*/
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_SWITCH, context.getResources().getString(2131756698),
                margin + keySize + colGap, rowGap,
                keySize, keySize, KeyType.CTL_SWITCH.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING);
        rcKey.add(createKeyButton(rcKeyInfo, context, textSize));

        // The three rows below the power key use the same formulas as the TV layout: 519, 869 and
        // 1219 for a 1080 × 1920 screen.
        int col1X = margin * 2;
        int row1Y = rowGap * 2 + keySize;
        int row2Y = rowGap * 3 + keySize * 2;
        int row3Y = rowGap * 4 + keySize * 3;

        /*风速*/
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_WIND_SPEED,
                context.getResources().getString(2131756695), col1X,
                row1Y,
                keySize, keySize, KeyType.CTL_WIND_SPEED.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING);
        rcKey.add(createKeyButton(rcKeyInfo, context, textSize));

        /*风向*/
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_WIND_DIR, context.getResources().getString(2131756694),
                col1X, row2Y,
                keySize, keySize, KeyType.CTL_WIND_DIR.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING);
        rcKey.add(createKeyButton(rcKeyInfo, context, textSize));

        /*风类*/
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_WIND_CLASS, context.getResources().getString(2131756693),
                col1X, row3Y,
                keySize, keySize, KeyType.CTL_WIND_CLASS.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING);
        rcKey.add(createKeyButton(rcKeyInfo, context, textSize));

        /*氧吧*/
        int col2X = (margin * 5 + keySize * 3) / 2;
        // col2X = (5 × margin + 3 × keySize) / 2 is the midpoint of col1X and col3X, (142 + 756) /
        // 2 = 449 under integer division, so the middle column centres between the outer two.
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_O2, context.getResources().getString(2131756697),
                col2X, row1Y,
                keySize, keySize, KeyType.CTL_O2.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING);
        rcKey.add(createKeyButton(rcKeyInfo, context, textSize));
        /*定时*/
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_TIME, context.getResources().getString(2131757667),
                col2X, row2Y,
                keySize, keySize, KeyType.CTL_TIME.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING);
        rcKey.add(createKeyButton(rcKeyInfo, context, textSize));

        /*冷风*/
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_COOL_WIND, context.getResources().getString(2131756262),
                col2X, row3Y,
                keySize, keySize, KeyType.CTL_COOL_WIND.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING);
        rcKey.add(createKeyButton(rcKeyInfo, context, textSize));

        /*静音*/
        int col3X = margin * 3 + keySize * 3;
        // col3X = 3 × margin + 3 × keySize = 756, the same right inset used by the fan layout.
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_MUTE, context.getResources().getString(2131756882),
                col3X, row1Y,
                keySize, keySize, KeyType.CTL_MUTE.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING);
        rcKey.add(createKeyButton(rcKeyInfo, context, textSize));

        /*低压灯*/
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_LED, context.getResources().getString(2131756217),
                col3X, row2Y,
                keySize, keySize, KeyType.CTL_LED.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING);
        rcKey.add(createKeyButton(rcKeyInfo, context, textSize));

        /*制热*/
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_HEAT, context.getResources().getString(2131756216),
                col3X, row3Y,
                keySize, keySize, KeyType.CTL_HEAT.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING);
        rcKey.add(createKeyButton(rcKeyInfo, context, textSize));

    }

    /*创建空气净化器遥控按钮*/
    public static void createAirPurifierButtons(Context context, List<BaseView> rcKey) {
        // Lays out an air-purifier remote: a centred power key and a grid of four rows and three
        // columns filled row by row. Thirteen keys are added, coded by KeyType ordinal plus one.
        RcKeyInfo rcKeyInfo;
        int margin = (int) Math.rint(GlobalData.REAL_SCREEN_WIDTH * 0.065471551); // 边距
        int keySize = (int) ((GlobalData.REAL_SCREEN_WIDTH - 5.0 * margin) / 4.0); // 按钮宽度、高度
        // The height is shared as if six keys stood in a column: (1920 − 6 × 181) / 6 = 139, which
        // leaves room for the power row plus four grid rows.
        int rowGap = (int) Math.rint((GlobalData.REAL_SCREEN_HEIGHT - keySize * 6.0) / 6.0); // 行间距
        int colGap = (int) ((GlobalData.REAL_SCREEN_WIDTH - margin * 2.0 - keySize * 3.0) / 2.0); // 列间距
        int textSize = DensityUtil.dip2px(context, 18);

        /*电源键*/
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_SWITCH, context.getResources().getString(2131756698),
                margin + keySize + colGap, rowGap,
                keySize, keySize, KeyType.CTL_SWITCH.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING);
        rcKey.add(createKeyButton(rcKeyInfo, context, textSize));

        // The grid reuses the air-conditioner columns: 142, the midpoint 449 and 756 in the 1080
        // example.
        int col1X = margin * 2;
        int col2X = (margin * 5 + keySize * 3) / 2;
        int col3X = margin * 3 + keySize * 3;

        /*第一行*/
        int row1Y = rowGap * 2 + keySize;
        // Row one starts at 2 × 139 + 181 = 459, and each further row adds one gap and one key,
        // ending with row four at 5 × 139 + 724 = 1419.
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_AUTO, context.getResources().getString(2131755757),
                col1X, row1Y,
                keySize, keySize, KeyType.CTL_AUTO.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING);
        rcKey.add(createKeyButton(rcKeyInfo, context, textSize));
        // CTL_UP and CTL_DOWN appear here as full-size labelled keys in the middle column rather
        // than as a direction pad, so they share viewType with the pad keys of other layouts but
        // differ in size and label.
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_UP, context.getResources().getString(2131755245),
                col2X, row1Y,
                keySize, keySize, KeyType.CTL_UP.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING);
        rcKey.add(createKeyButton(rcKeyInfo, context, textSize));
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_SLEEP, context.getResources().getString(2131756018),
                col3X, row1Y,
                keySize, keySize, KeyType.CTL_SLEEP.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING);
        rcKey.add(createKeyButton(rcKeyInfo, context, textSize));

        /*第二行*/
        int row2Y = rowGap * 3 + keySize * 2;
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_FRESH, context.getResources().getString(2131756215),
                col1X, row2Y,
                keySize, keySize, KeyType.CTL_FRESH.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING);
        rcKey.add(createKeyButton(rcKeyInfo, context, textSize));
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_DOWN, context.getResources().getString(2131755241),
                col2X, row2Y,
                keySize, keySize, KeyType.CTL_DOWN.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING);
        rcKey.add(createKeyButton(rcKeyInfo, context, textSize));
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_TIME, context.getResources().getString(2131757667),
                col3X, row2Y,
                keySize, keySize, KeyType.CTL_TIME.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING);
        rcKey.add(createKeyButton(rcKeyInfo, context, textSize));

        /*第三行*/
        int row3Y = rowGap * 4 + keySize * 3;
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_POWER_SAVE, context.getResources().getString(2131756218),
                col1X, row3Y,
                keySize, keySize, KeyType.CTL_POWER_SAVE.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING);
        rcKey.add(createKeyButton(rcKeyInfo, context, textSize));
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_DEODORATE, context.getResources().getString(2131756214),
                col2X, row3Y,
                keySize, keySize, KeyType.CTL_DEODORATE.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING);
        rcKey.add(createKeyButton(rcKeyInfo, context, textSize));
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_WIND_SPEED, context.getResources().getString(2131756695),
                col3X, row3Y,
                keySize, keySize, KeyType.CTL_WIND_SPEED.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING);
        rcKey.add(createKeyButton(rcKeyInfo, context, textSize));

        /*第四行*/
        int row4Y = rowGap * 5 + keySize * 4;
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_PURITY, context.getResources().getString(2131756219),
                col1X, row4Y,
                keySize, keySize, KeyType.CTL_PURITY.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING);
        rcKey.add(createKeyButton(rcKeyInfo, context, textSize));
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_LED, context.getResources().getString(2131756217),
                col2X, row4Y,
                keySize, keySize, KeyType.CTL_LED.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING);
        rcKey.add(createKeyButton(rcKeyInfo, context, textSize));
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_O2, context.getResources().getString(2131756697),
                col3X, row4Y,
                keySize, keySize, KeyType.CTL_O2.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING);
        rcKey.add(createKeyButton(rcKeyInfo, context, textSize));
    }

    /*创建标准单灯控制按钮*/
    public static void createSingleSwitchButton(Context context, List<BaseView> rcKey) {
        // Places a single power key in the middle of the screen. The margin only feeds the key
        // size, and no gaps are computed.
        RcKeyInfo rcKeyInfo;
        int margin = (int) Math.rint(GlobalData.REAL_SCREEN_WIDTH * 0.065471551); // 边距
        int keySize = (int) ((GlobalData.REAL_SCREEN_WIDTH - margin * 5.0) / 4.0); // 按钮宽度、高度

        int textSize = DensityUtil.dip2px(context, 18);

        /*居中显示*/
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_SWITCH, context.getResources().getString(2131756698),
                (GlobalData.REAL_SCREEN_WIDTH - keySize) / 2, (GlobalData.REAL_SCREEN_HEIGHT - keySize) / 2,
                keySize, keySize, KeyType.CTL_SWITCH.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING);
        // The key's origin is the screen size minus the key, halved on each axis, so its centre
        // matches the screen centre: about (449, 869) for 1080 × 1920.
        rcKey.add(createKeyButton(rcKeyInfo, context, textSize));

    }

    /*创建标准电器遥控按钮*/
    public static void createBasicRemoteButtons(Context context, List<BaseView> rcKey) {
        // Lays out a generic appliance remote. Power and CTL_SET sit on the top corners, a
        // direction pad is centred below them, home, return and menu fill row three, and volume up
        // and down take the corners of row four. Twelve keys are added, coded by KeyType ordinal
        // plus one.
        RcKeyInfo rcKeyInfo;
        int margin = (int) Math.rint(GlobalData.REAL_SCREEN_WIDTH * 0.065471551); // 边距
        int keySize = (int) ((GlobalData.REAL_SCREEN_WIDTH - 5.0 * margin) / 4.0); // 按钮宽度、高度
        // The gap is sized for six key heights, 139 in the example, as in the air-purifier layout.
        int rowGap = (int) Math.rint((GlobalData.REAL_SCREEN_HEIGHT - keySize * 6.0) / 6.0); // 行间距
        int colGap = (int) ((GlobalData.REAL_SCREEN_WIDTH - margin * 2.0 - 3.0 * keySize) / 2.0); // 列间距
        int keyOKX = (int) Math.rint(GlobalData.REAL_SCREEN_WIDTH / 2.0F - keySize / 2.0); // 中央点
        int keyOKY = (int) Math.rint(rowGap * 2.5F + keySize * 2 - keySize / 2.0);
        int textSize = DensityUtil.dip2px(context, 18);

        // Power takes the top-left corner with an empty name; CTL_SET's x, margin + 2 × keySize +
        // 2 × colGap, puts it on the right column.
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_SWITCH, "", margin, rowGap, keySize, keySize,
                KeyType.CTL_SWITCH.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING);
        rcKey.add(createKeyButton(rcKeyInfo, context, textSize));
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_SET, "", margin + keySize * 2 + colGap * 2, rowGap, keySize, keySize,
                KeyType.CTL_SET.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING);
        rcKey.add(createKeyButton(rcKeyInfo, context, textSize));
        // With rowGap 139, keyOKY = rint(347.5 + 362 − 90.5) = 619. The up key then starts at 438,
        // below the top row's end at 320, and the down key at 819 + 20 = 839 minus offsets, ending
        // before row three at 1099.
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_OK, "", keyOKX, keyOKY, keySize, keySize,
                KeyType.CTL_OK.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING);
        rcKey.add(createKeyButton(rcKeyInfo, context, textSize));
        int arrowSize = (int) (keySize * 0.9);
        int arrowOffset = (int) Math.rint((keySize - arrowSize) / 2.0);
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_UP, "", keyOKX + arrowOffset, keyOKY - keySize,
                arrowSize, arrowSize, KeyType.CTL_UP.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING);
        rcKey.add(createKeyButton(rcKeyInfo, context, textSize));
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_DOWN, "", keyOKX + arrowOffset, keyOKY + keySize + arrowOffset * 2,
                arrowSize, arrowSize, KeyType.CTL_DOWN.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING);
        rcKey.add(createKeyButton(rcKeyInfo, context, textSize));
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_LEFT, "", keyOKX - keySize, keyOKY + arrowOffset,
                arrowSize, arrowSize, KeyType.CTL_LEFT.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING);
        rcKey.add(createKeyButton(rcKeyInfo, context, textSize));
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_RIGHT, "", keyOKX + keySize + arrowOffset * 2, keyOKY + arrowOffset,
                arrowSize, arrowSize, KeyType.CTL_RIGHT.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING);
        rcKey.add(createKeyButton(rcKeyInfo, context, textSize));
        int row3Y = rowGap * 4 + keySize * 3;
        // Unlike the TV layouts, home takes the left column and return the middle column of row
        // three.
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_HOME, context.getResources().getString(2131755934), margin, row3Y, keySize, keySize, KeyType.CTL_HOME.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING);
        rcKey.add(createKeyButton(rcKeyInfo, context, textSize));
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_RETURN, context.getResources().getString(2131756270), margin + keySize + colGap, row3Y, keySize, keySize, KeyType.CTL_RETURN.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING);
        rcKey.add(createKeyButton(rcKeyInfo, context, textSize));
        int rightX = margin * 4 + keySize * 3;
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_MENU, context.getResources().getString(2131756278), rightX, row3Y, keySize, keySize, KeyType.CTL_MENU.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING);
        rcKey.add(createKeyButton(rcKeyInfo, context, textSize));
        int row4Y = rowGap * 5 + keySize * 4;
        // Row four holds only its two corner keys, leaving the middle empty; the volume keys carry
        // text labels here, where the TV layouts give them empty names.
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_VOL_UP, context.getResources().getString(2131756289), margin, row4Y, keySize, keySize, KeyType.CTL_VOL_UP.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING);
        rcKey.add(createKeyButton(rcKeyInfo, context, textSize));
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_VOL_DOWN, context.getResources().getString(2131756288), rightX, row4Y, keySize, keySize, KeyType.CTL_VOL_DOWN.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING);
        rcKey.add(createKeyButton(rcKeyInfo, context, textSize));
    }

    /**
     * 创建标准窗帘按钮
     */
    public static void createCurtainButtons(Context context, List<BaseView> rcKey) {
        // Lays out a curtain remote as a single row of three keys: open on the left, stop in the
        // centre and close on the right. Three keys are added, coded by KeyType ordinal plus one.
        // The top row is empty, so rowGap only feeds keyy0.
        RcKeyInfo rcKeyInfo;
        int margin = (int) Math.rint(GlobalData.REAL_SCREEN_WIDTH * 0.065471551); // 边距
        int keySize = (int) ((GlobalData.REAL_SCREEN_WIDTH - 5.0 * margin) / 4.0); // 按钮宽度、高度
        // The gap is sized for four key heights: (1920 − 724) / 6 ≈ 199.33, which rounds to 199.
        int rowGap = (int) Math.rint((GlobalData.REAL_SCREEN_HEIGHT - 4.0 * keySize) / 6.0); // 行间距
        int keyx2 = (int) Math.rint(GlobalData.REAL_SCREEN_WIDTH / 2.0F - keySize / 2.0); // 居中
        // keyy0 uses the same centring formula as keyOKY elsewhere: rint(497.5 + 362 − 90.5) =
        // 769.
        int keyy0 = (int) Math.rint(rowGap * 2.5F + keySize * 2 - keySize / 2.0);

        int textSize = DensityUtil.dip2px(context, 18);

        // Open starts at two margins, 142, matching the inset left column of the fan and
        // air-conditioner layouts.
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_CURTAIN_OPEN, context.getResources().getString(2131756243), margin * 2, keyy0, keySize, keySize, KeyType.CTL_CURTAIN_OPEN.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING);
        rcKey.add(createKeyButton(rcKeyInfo, context, textSize));
        // Close's x, 2 × keySize plus twice the column gap recomputed inline, is 362 + 394 = 756
        // in the example, the same as 3 × margin + 3 × keySize, so it mirrors open from the right.
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_CURTAIN_CLOSE, context.getResources().getString(2131756241),
                keySize * 2 + (int) ((GlobalData.REAL_SCREEN_WIDTH - margin * 2.0 - 3.0 * keySize) / 2.0) * 2, keyy0, keySize, keySize, KeyType.CTL_CURTAIN_CLOSE.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING);
        rcKey.add(createKeyButton(rcKeyInfo, context, textSize));
        // Stop takes keyx2, the centred x of 450, between open and close.
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_CURTAIN_STOP, context.getResources().getString(2131756246), keyx2, keyy0, keySize, keySize, KeyType.CTL_CURTAIN_STOP.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING);
        rcKey.add(createKeyButton(rcKeyInfo, context, textSize));
    }

    /**
     * 创建标准灯泡按钮
     */
    public static void createLightButtons(Context context, List<BaseView> rcKey) {
        // Lays out a light remote as one row with an on key on the left and an off key on the
        // right, placed exactly like the curtain's open and close keys. Two keys are added, coded
        // by KeyType ordinal plus one.
        RcKeyInfo rcKeyInfo;
        int margin = (int) Math.rint(GlobalData.REAL_SCREEN_WIDTH * 0.065471551); // 边距
        int keySize = (int) ((GlobalData.REAL_SCREEN_WIDTH - 5.0 * margin) / 4.0); // 按钮宽度、高度
        int rowGap = (int) Math.rint((GlobalData.REAL_SCREEN_HEIGHT - 4.0 * keySize) / 6.0); // 行间距
        Math.rint(GlobalData.REAL_SCREEN_WIDTH / 2.0F - keySize / 2.0);
        // keyy0 matches the curtain layout: 769 for a 1080 × 1920 screen.
        int keyy0 = (int) Math.rint(rowGap * 2.5F + keySize * 2 - keySize / 2.0);

        int textSize = DensityUtil.dip2px(context, 18);

        rcKeyInfo = new RcKeyInfo(KeyType.CTL_LIGHT_ON, context.getResources().getString(2131756750), margin * 2, keyy0, keySize, keySize, KeyType.CTL_LIGHT_ON.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING);
        rcKey.add(createKeyButton(rcKeyInfo, context, textSize));
        // Off uses the same inline right-column x as the curtain's close key, 756 in the example.
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_LIGHT_OFF, context.getResources().getString(2131756749),
                keySize * 2 + (int) ((GlobalData.REAL_SCREEN_WIDTH - margin * 2.0 - 3.0 * keySize) / 2.0) * 2, keyy0, keySize, keySize, KeyType.CTL_LIGHT_OFF.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING);
        rcKey.add(createKeyButton(rcKeyInfo, context, textSize));
    }

    /*创建标准IPTV遥控按钮*/
    public static void createIptvButtons(Context context, List<BaseView> rcKey) {
        // Lays out an IPTV remote with the same key positions as createBasicRemoteButtons, but
        // each key's code is its DbIptvKeyType ordinal. Twelve keys are added.
        RcKeyInfo rcKeyInfo;
        int margin = (int) Math.rint(GlobalData.REAL_SCREEN_WIDTH * 0.065471551); // 边距
        int keySize = (int) ((GlobalData.REAL_SCREEN_WIDTH - 5.0 * margin) / 4.0); // 按钮宽度、高度
        int rowGap = (int) Math.rint((GlobalData.REAL_SCREEN_HEIGHT - keySize * 6.0) / 6.0); // 行间距
        int colGap = (int) ((GlobalData.REAL_SCREEN_WIDTH - margin * 2.0 - 3.0 * keySize) / 2.0); // 列间距
        int keyOKX = (int) Math.rint(GlobalData.REAL_SCREEN_WIDTH / 2.0F - keySize / 2.0); // 中央点
        int keyOKY = (int) Math.rint(rowGap * 2.5F + keySize * 2 - keySize / 2.0);
        int textSize = DensityUtil.dip2px(context, 18);

        /*电源键*/
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_SWITCH, "", margin, rowGap, keySize, keySize, DbIptvKeyType.IPTV_POWER.ordinal(), KeyCtlState.CTL_STATE_NOTHING);
        // The KeyType still fixes viewType, so an IPTV power key shares viewType with the power
        // keys of other layouts while its code comes from DbIptvKeyType.
        rcKey.add(createKeyButton(rcKeyInfo, context, textSize));

        /*设定*/
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_SET, "", margin + keySize * 2 + colGap * 2, rowGap, keySize, keySize, DbIptvKeyType.IPTV_STEEING.ordinal(), KeyCtlState.CTL_STATE_NOTHING);
        rcKey.add(createKeyButton(rcKeyInfo, context, textSize));

        /*OK*/
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_OK, "", keyOKX, keyOKY, keySize, keySize, DbIptvKeyType.IPTV_OK.ordinal(), KeyCtlState.CTL_STATE_NOTHING);
        rcKey.add(createKeyButton(rcKeyInfo, context, textSize));
        int arrowSize = (int) (keySize * 0.9);
        int arrowOffset = (int) Math.rint((keySize - arrowSize) / 2.0);
        // arrowX, 460 in the example, is shared by the up and down keys; it is the same value the
        // other layouts compute inline.
        int arrowX = keyOKX + arrowOffset;
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_UP, "", arrowX, keyOKY - keySize, arrowSize, arrowSize, DbIptvKeyType.IPTV_UP.ordinal(), KeyCtlState.CTL_STATE_NOTHING);
        rcKey.add(createKeyButton(rcKeyInfo, context, textSize));
        // doubleOffset, 20 in the example, pushes the down and right keys past OK's far edge.
        int doubleOffset = arrowOffset * 2;
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_DOWN, "", arrowX, keyOKY + keySize + doubleOffset, arrowSize, arrowSize, DbIptvKeyType.IPTV_DOWN.ordinal(), KeyCtlState.CTL_STATE_NOTHING);
        rcKey.add(createKeyButton(rcKeyInfo, context, textSize));
        // arrowY lowers the left and right keys by the offset so they centre on OK vertically.
        int arrowY = keyOKY + arrowOffset;
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_LEFT, "", keyOKX - keySize, arrowY, arrowSize, arrowSize, DbIptvKeyType.IPTV_LEFT.ordinal(), KeyCtlState.CTL_STATE_NOTHING);
        rcKey.add(createKeyButton(rcKeyInfo, context, textSize));
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_RIGHT, "", keyOKX + keySize + doubleOffset, arrowY, arrowSize, arrowSize, DbIptvKeyType.IPTV_RIGHT.ordinal(), KeyCtlState.CTL_STATE_NOTHING);
        rcKey.add(createKeyButton(rcKeyInfo, context, textSize));
        int row3Y = rowGap * 4 + keySize * 3;
        // Home, return and menu fill row three left to right, matching the generic appliance
        // layout.
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_HOME, context.getResources().getString(2131755934), margin, row3Y, keySize, keySize, DbIptvKeyType.IPTV_HOME.ordinal(), KeyCtlState.CTL_STATE_NOTHING);
        rcKey.add(createKeyButton(rcKeyInfo, context, textSize));
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_RETURN, context.getResources().getString(2131756270), margin + keySize + colGap, row3Y, keySize, keySize, DbIptvKeyType.IPTV_BACK.ordinal(), KeyCtlState.CTL_STATE_NOTHING);
        rcKey.add(createKeyButton(rcKeyInfo, context, textSize));
        int rightX = margin * 4 + keySize * 3;
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_MENU, context.getResources().getString(2131756278), rightX, row3Y, keySize, keySize, DbIptvKeyType.IPTV_MENU.ordinal(), KeyCtlState.CTL_STATE_NOTHING);
        rcKey.add(createKeyButton(rcKeyInfo, context, textSize));
        int row4Y = rowGap * 5 + keySize * 4;
        // The volume keys take DbIptvKeyType codes but keep KeyType.CTL_VOL_UP and CTL_VOL_DOWN as
        // their type.
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_VOL_UP, context.getResources().getString(2131756289), margin, row4Y, keySize, keySize, DbIptvKeyType.IPTV_VOLPLUSE.ordinal(), KeyCtlState.CTL_STATE_NOTHING);
        rcKey.add(createKeyButton(rcKeyInfo, context, textSize));
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_VOL_DOWN, context.getResources().getString(2131756288), rightX, row4Y, keySize, keySize, DbIptvKeyType.IPTV_VOLMINUS.ordinal(), KeyCtlState.CTL_STATE_NOTHING);
        rcKey.add(createKeyButton(rcKeyInfo, context, textSize));
    }

    /*创建标准播放器按钮*/
    public static void createPlayerButtons(Context context, List<BaseView> rcKey) {
        // Lays out a media-player remote. Power and CTL_MOVE_OUT sit on the top row, volume and
        // channel take the outer columns of rows one and two with the direction pad between them,
        // and CTL_REPEAT and CTL_RANDOM fill row three. Thirteen keys are added, coded by KeyType
        // ordinal plus one.
        RcKeyInfo rcKeyInfo;
        int margin = (int) Math.rint(GlobalData.REAL_SCREEN_WIDTH * 0.065471551); // 边距
        int keySize = (int) ((GlobalData.REAL_SCREEN_WIDTH - 5.0 * margin) / 4.0); // 按钮宽度、高度
        // The gap is sized for four key heights, 199 in the example, so the rows here sit lower
        // than in the five-row TV layout.
        int rowGap = (int) Math.rint((GlobalData.REAL_SCREEN_HEIGHT - 4.0 * keySize) / 6.0); // 行间距
        int keyOKX = (int) Math.rint(GlobalData.REAL_SCREEN_WIDTH / 2.0F - keySize / 2.0); // 中央点
        int keyOKY = (int) Math.rint(rowGap * 2.5F + keySize * 2 - keySize / 2.0);
        int textSize = DensityUtil.dip2px(context, 18);

        /*电源键*/
        int keyX0 = margin + keySize;
        // keyX0 = margin + keySize = 252 starts exactly where a left-column key ends, left of the
        // middle column at 449.
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_SWITCH, context.getResources().getString(2131756698), keyX0, rowGap, keySize, keySize, KeyType.CTL_SWITCH.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING);
        rcKey.add(createKeyButton(rcKeyInfo, context, textSize));

        /*外接*/
        int doubleColGap = (int) ((GlobalData.REAL_SCREEN_WIDTH - margin * 2.0 - 3.0 * keySize) / 2.0) * 2;
        // keyX1 = 252 + 394 = 646, so this key ends at 827. That makes the pair 252–433 and
        // 646–827 symmetric about the screen centre at 540.
        int keyX1 = keyX0 + doubleColGap;
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_MOVE_OUT, context.getResources().getString(2131756280), keyX1, rowGap, keySize, keySize, KeyType.CTL_MOVE_OUT.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING);
        rcKey.add(createKeyButton(rcKeyInfo, context, textSize));

        /*音量加*/
        int row1Y = rowGap * 2 + keySize;
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_VOL_UP, "", margin, row1Y, keySize, keySize, KeyType.CTL_VOL_UP.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING);
        rcKey.add(createKeyButton(rcKeyInfo, context, textSize));

        /*频道加*/
        int keyX2 = margin + keySize * 2 + doubleColGap;
        // keyX2 = 71 + 362 + 394 = 827, the right column used by rightX in the TV layout.
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_CH_UP, "", keyX2, row1Y, keySize, keySize, KeyType.CTL_CH_UP.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING);
        rcKey.add(createKeyButton(rcKeyInfo, context, textSize));

        /*音量减*/
        int row2Y = rowGap * 3 + keySize * 2;
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_VOL_DOWN, "", margin, row2Y, keySize, keySize, KeyType.CTL_VOL_DOWN.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING);
        rcKey.add(createKeyButton(rcKeyInfo, context, textSize));

        /*频道减*/
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_CH_DOWN, "", keyX2, row2Y, keySize, keySize, KeyType.CTL_CH_DOWN.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING);
        rcKey.add(createKeyButton(rcKeyInfo, context, textSize));

        /*循环*/
        int row3Y = keySize * 3 + rowGap * 4;
        // Row three starts at 543 + 796 = 1339, below the direction pad, whose down key ends at
        // 1132.
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_REPEAT, context.getResources().getString(2131756283), keyX0, row3Y, keySize, keySize, KeyType.CTL_REPEAT.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING);
        rcKey.add(createKeyButton(rcKeyInfo, context, textSize));

        /*随机*/
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_RANDOM, context.getResources().getString(2131756282), keyX1, row3Y, keySize, keySize, KeyType.CTL_RANDOM.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING);
        // Random mirrors repeat at keyX1 and is appended before the direction pad.
        rcKey.add(createKeyButton(rcKeyInfo, context, textSize));

        /*OK*/
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_OK, "", keyOKX, keyOKY, keySize, keySize, KeyType.CTL_OK.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING);
        // With rowGap 199, keyOKY is 769, so the up key starts at 588, just below where row one
        // begins at 579.
        rcKey.add(createKeyButton(rcKeyInfo, context, textSize));
        int arrowSize = (int) (keySize * 0.9);
        int arrowOffset = (int) Math.rint((keySize - arrowSize) / 2.0);
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_UP, "", keyOKX + arrowOffset, keyOKY - keySize, arrowSize, arrowSize, KeyType.CTL_UP.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING);
        rcKey.add(createKeyButton(rcKeyInfo, context, textSize));
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_DOWN, "", keyOKX + arrowOffset, keyOKY + keySize + arrowOffset * 2, arrowSize, arrowSize, KeyType.CTL_DOWN.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING);
        rcKey.add(createKeyButton(rcKeyInfo, context, textSize));
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_LEFT, "", keyOKX - keySize, keyOKY + arrowOffset, arrowSize, arrowSize, KeyType.CTL_LEFT.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING);
        rcKey.add(createKeyButton(rcKeyInfo, context, textSize));
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_RIGHT, "", keyOKX + keySize + arrowOffset * 2, keyOKY + arrowOffset, arrowSize, arrowSize, KeyType.CTL_RIGHT.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING);
        rcKey.add(createKeyButton(rcKeyInfo, context, textSize));
    }

    /**
     * 创建机顶盒遥控按钮（按键码取自KeyType）
     */
    public static void createStbExtendedButtons(Context context, List<BaseView> rcKey) {
        // Uses the same rows and key order as createStbButtons, but each code is its KeyType
        // ordinal plus one, and both function keys are always added, giving 18 keys.
        RcKeyInfo rcKeyInfo;
        int margin = (int) Math.rint(GlobalData.REAL_SCREEN_WIDTH * 0.065471551); // 边距
        int keySize = (int) ((GlobalData.REAL_SCREEN_WIDTH - margin * 5.0) / 4.0); // 按钮宽度、高度
        // The same 30-pixel reduction as createStbButtons keeps the rows identical, 164 per gap in
        // the example.
        int rowGap = (int) Math.rint((GlobalData.REAL_SCREEN_HEIGHT - 5.0 * keySize - 30.0) / 6.0); // 行间距
        int colGap = (int) ((GlobalData.REAL_SCREEN_WIDTH - margin * 2.0 - 3.0 * keySize) / 2.0); // 列间距
        int keyOKX = (int) Math.rint(GlobalData.REAL_SCREEN_WIDTH / 2.0F - keySize / 2.0); // 中央点
        // With rowGap 164, this is rint(681.5), which rounds to the even 682, the same OK position
        // as createStbButtons.
        int keyOKY = (int) Math.rint(rowGap * 2.5F + keySize * 2 - keySize / 2.0);
        // This is the same 18 dp label size as in the other layouts, only under a different local
        // name.
        int keyTextSize = DensityUtil.dip2px(context, 18);

        /*静音*/
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_MUTE, "", margin, rowGap, keySize, keySize,
                KeyType.CTL_MUTE.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING);
        rcKey.add(createKeyButton(rcKeyInfo, context, keyTextSize));

        /*电源*/
        int rightX = margin + keySize * 2 + colGap * 2;
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_SWITCH, "", rightX, rowGap, keySize, keySize,
                KeyType.CTL_SWITCH.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING);
        rcKey.add(createKeyButton(rcKeyInfo, context, keyTextSize));
        /*音量+*/
        int row1Y = rowGap * 2 + keySize;
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_VOL_UP, "", margin, row1Y, keySize, keySize,
                KeyType.CTL_VOL_UP.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING);
        rcKey.add(createKeyButton(rcKeyInfo, context, keyTextSize));
        /*频道+*/
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_CH_UP, "", rightX, row1Y, keySize, keySize,
                KeyType.CTL_CH_UP.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING);
        rcKey.add(createKeyButton(rcKeyInfo, context, keyTextSize));
        /*音量-*/
        int row2Y = rowGap * 3 + keySize * 2;
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_VOL_DOWN, "", margin, row2Y, keySize, keySize,
                KeyType.CTL_VOL_DOWN.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING);
        rcKey.add(createKeyButton(rcKeyInfo, context, keyTextSize));
        /*频道-*/
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_CH_DOWN, "", rightX, row2Y, keySize, keySize,
                KeyType.CTL_CH_DOWN.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING);
        rcKey.add(createKeyButton(rcKeyInfo, context, keyTextSize));
        /*菜单*/
        int row3Y = rowGap * 4 + keySize * 3;
        // Menu takes the left of row three, and return the right, as in createStbButtons.
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_MENU, context.getResources().getString(2131756278), margin, row3Y,
                keySize, keySize, KeyType.CTL_MENU.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING);
        rcKey.add(createKeyButton(rcKeyInfo, context, keyTextSize));
        /*收藏*/
        int midX = margin + keySize + colGap;
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_COLLECT, context.getResources().getString(2131756276), midX, row3Y,
                keySize, keySize, KeyType.CTL_COLLECT.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING);
        rcKey.add(createKeyButton(rcKeyInfo, context, keyTextSize));
        /*指示*/
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_SET, "", midX, rowGap, keySize, keySize,
                KeyType.CTL_SET.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING);
        // The CTL_SET key sits at midX on the top row with an empty name, between mute and power.
        rcKey.add(createKeyButton(rcKeyInfo, context, keyTextSize));
        /*退出*/
        int row4Y = rowGap * 5 + keySize * 4;
        // Exit fills the middle of row four, 1544 in the example, between the two function keys.
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_EXIT, context.getResources().getString(2131756275), midX, row4Y,
                keySize, keySize, KeyType.CTL_EXIT.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING);
        rcKey.add(createKeyButton(rcKeyInfo, context, keyTextSize));
        /*返回*/
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_RETURN, context.getResources().getString(2131756270),
                margin * 4 + keySize * 3, row3Y, keySize, keySize,
                KeyType.CTL_RETURN.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING);
        rcKey.add(createKeyButton(rcKeyInfo, context, keyTextSize));
        /*上下左右以及OK键*/
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_OK, "", keyOKX, keyOKY,
                keySize, keySize, KeyType.CTL_OK.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING);
        rcKey.add(createKeyButton(rcKeyInfo, context, keyTextSize));
        // The arrow size and offset match every other pad, 162 and 10 for a 181-pixel key.
        int arrowSize = (int) (keySize * 0.9);
        int arrowOffset = (int) Math.rint((keySize - arrowSize) / 2.0);

        rcKeyInfo = new RcKeyInfo(KeyType.CTL_UP, "", keyOKX + arrowOffset, keyOKY - keySize, arrowSize, arrowSize,
                KeyType.CTL_UP.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING);
        rcKey.add(createKeyButton(rcKeyInfo, context, keyTextSize));
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_DOWN, "", keyOKX + arrowOffset, keyOKY + keySize + arrowOffset * 2,
                arrowSize, arrowSize, KeyType.CTL_DOWN.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING);
        rcKey.add(createKeyButton(rcKeyInfo, context, keyTextSize));
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_LEFT, "", keyOKX - keySize, keyOKY + arrowOffset,
                arrowSize, arrowSize, KeyType.CTL_LEFT.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING);
        rcKey.add(createKeyButton(rcKeyInfo, context, keyTextSize));
        rcKeyInfo = new RcKeyInfo(KeyType.CTL_RIGHT, "", keyOKX + keySize + arrowOffset * 2, keyOKY + arrowOffset,
                arrowSize, arrowSize, KeyType.CTL_RIGHT.ordinal() + 1, KeyCtlState.CTL_STATE_NOTHING);
        rcKey.add(createKeyButton(rcKeyInfo, context, keyTextSize));
        /*频道*/
        RcFunctionKeyInfo channelKeyInfo = new RcFunctionKeyInfo(FunctionKeyType.CTL_CHANNEL,
                context.getResources().getString(2131756273),
                margin, row4Y, keySize, keySize, 60, KeyCtlState.CTL_STATE_NOTHING);
        // There is no haveFunckKey parameter here, so the channel key at the left of row four is
        // always added.
        rcKey.add(createFunctionKeyButton(channelKeyInfo, context, keyTextSize));
        /*数字键*/
        RcFunctionKeyInfo numKeyInfo = new RcFunctionKeyInfo(FunctionKeyType.CTL_NUM,
                context.getResources().getString(2131756281),
                rightX, row4Y, keySize, keySize, 61, KeyCtlState.CTL_STATE_NOTHING);
        // The number key's x comes from rightX rather than the 4 × margin + 3 × keySize used in
        // createStbButtons; the two agree at 827 in the 1080 example but can differ by a few
        // pixels elsewhere.
        rcKey.add(createFunctionKeyButton(numKeyInfo, context, keyTextSize));
    }
}
