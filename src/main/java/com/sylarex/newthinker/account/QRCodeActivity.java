/*
 * Displays the current username as a 300 dp square QR code. createQrBitmap encodes the text with
 * ZXing and converts the resulting bit matrix into a black-and-white ARGB bitmap, and initView
 * calls it once and shows the result.
 */
package com.sylarex.newthinker.account;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.DensityUtil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

public class QRCodeActivity extends BaseActivity {

    private ImageView qrImageView;


    /**
     * 生成二维码 要转换的地址或字符串,可以是中文
     */
    public static Bitmap createQrBitmap(String url, int width, int height) {
        MultiFormatWriter writer = new MultiFormatWriter();
        Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
        // Level H is the highest error correction level in QR codes, and the UTF-8 character set
        // allows non-ASCII text such as Chinese.
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        BitMatrix bitMatrix = null;
        Bitmap bitmap = null;
        try {
            bitMatrix = writer.encode(url, BarcodeFormat.QR_CODE, width, height, hints);
            // 创建像素数组
            int[] pixels = new int[width * height];

            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (bitMatrix.get(x, y)) {
                        // Set modules become opaque black and all others opaque white.
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        } catch (WriterException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            return null;
        }

        return bitmap;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492998);

        initView();
    }

    @Override
    public void initView() {
        qrImageView = (ImageView) findViewById(2131298307);
        // dip2px turns 300 dp into pixels for both sides, so the code is square at any screen
        // density.
        qrImageView.setImageBitmap(createQrBitmap(GlobalData.soLib.userHandle.getCurUsername(), DensityUtil.dip2px(context, 300), DensityUtil.dip2px(context, 300)));
    }
}
