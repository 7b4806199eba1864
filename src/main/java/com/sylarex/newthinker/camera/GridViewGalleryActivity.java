/*
 * Shows the image files of one folder as a three-column grid and opens a tapped one in
 * PhotoViewerActivity. The folder comes from the intent. initView sets up the adapter over images,
 * and onResume refills images from the folder each time the screen comes back, so the grid and the
 * click handler share the same list.
 */
package com.sylarex.newthinker.camera;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.view.CommonToolbar;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The snapshots of one camera ("snap": its UID) in the folder "images_path", newest first. A tap
 * opens the picture in PhotoViewerActivity, where it can be deleted.
 */
public class GridViewGalleryActivity extends BaseActivity {
    private File imagesDir;
    private final List<String> images = new ArrayList<>();
    private CommonAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gridview_gallery);
        // A missing images_path extra makes new File(null) throw a NullPointerException.
        imagesDir = new File(getIntent().getStringExtra("images_path"));
        initView();
    }

    @Override
    public void initView() {
        CommonToolbar toolbar = findViewById(R.id.title);
        toolbar.setMainTitle(getIntent().getStringExtra("snap"));
        RecyclerView gallery = findViewById(R.id.gallery_rv);
        gallery.setLayoutManager(new GridLayoutManager(context, 3));
        adapter = new CommonAdapter<String>(context, R.layout.item_gallery_image, images) {
            @Override
            public void convert(ViewHolder holder, String path, int position) {
                // Glide loads each file off the main thread into the cell's image view.
                Glide.with(mContext).load(new File(path)).into((ImageView) holder.getView(R.id.gallery_image));
            }
        };
        gallery.setAdapter(adapter);
        gallery.addOnItemTouchListener(new RecyclerItemClickListener(context, gallery, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(context, PhotoViewerActivity.class);
                // position indexes the same list the adapter shows, so the tapped cell and the
                // opened file match.
                intent.putExtra("filename", images.get(position));
                startActivity(intent);
            }
        }));
    }

    /**
     * Reloads the folder, so a picture deleted in the viewer is gone on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        images.clear();
        // list() returns null when the folder does not exist or cannot be read; the grid is then
        // left empty.
        String[] names = imagesDir.list();
        if (names != null) {
            // Names are sorted descending, so the largest name comes first.
            Arrays.sort(names, Collections.<String>reverseOrder());
            for (String name : names) {
                images.add(new File(imagesDir, name).getAbsolutePath());
            }
        }
        // Needed after every reload because the list is changed in place.
        adapter.notifyDataSetChanged();
    }
}
