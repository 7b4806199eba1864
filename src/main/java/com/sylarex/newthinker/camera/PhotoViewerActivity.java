package com.sylarex.newthinker.camera;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.CommonToolbar.RightListener;
import com.sylarex.newthinker.R;

import java.io.File;

/**
 * 图片显示界面的activity
 */
public class PhotoViewerActivity extends BaseActivity {

    private String filePath;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493534);

        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        // 该Activity不关联任何广播
    }

    @Override
    public void initView() {
        // Kept in a field because the delete callback reads it later.
        filePath = getIntent().getExtras().getString("filename");
        ImageView imgPhoto = (ImageView) findViewById(R.id.photo_view);
        String path = "file://" + filePath;
        (Glide.with(context).load(path)
                .diskCacheStrategy(DiskCacheStrategy.ALL)).into(imgPhoto);

        CommonToolbar toolbar = (CommonToolbar) findViewById(2131298828);
        toolbar.setRightImgVisible(false);
        toolbar.setRightText(getResources().getString(2131756308));
        toolbar.setRightClick(new RightListener() {
            @Override
            public void rightClick() {
                // A failed delete is only logged; the screen closes either way, also when the file
                // was already gone.
                File pictureFile = new File(filePath);
                if (pictureFile.exists()) {
                    boolean isDeleted = pictureFile.delete();
                    Log.e("PhotoViewerActivity", "Delete Picture:" + isDeleted);
                }
                finish();
            }
        });
    }
}
