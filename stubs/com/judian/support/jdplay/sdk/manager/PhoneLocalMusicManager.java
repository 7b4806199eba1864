// Stand-in for the JDPlay speaker SDK (com.judian.support.jdplay): lists the music files on the phone, page by page, from the media store.
package com.judian.support.jdplay.sdk.manager;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.judian.support.jdplay.api.data.resource.EglSong;

import java.util.ArrayList;
import java.util.List;

public class PhoneLocalMusicManager {
    private static final PhoneLocalMusicManager instance = new PhoneLocalMusicManager();

    public static PhoneLocalMusicManager getInstance() {
        return instance;
    }

    /** page counts from 0; a short or empty page means there are no more songs. */
    public void queryLocalMusic(Context context, int page, int pageSize, ScannerCallBack callBack) {
        List<EglSong> songs = new ArrayList<>();
        String[] columns = {MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DATA};
        try (Cursor c = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns,
                MediaStore.Audio.Media.IS_MUSIC + " != 0", null, MediaStore.Audio.Media.TITLE)) {
            if (c != null && c.moveToPosition(page * pageSize)) {
                do {
                    songs.add(new EglSong(c.getString(0), c.getString(1), c.getString(2)));
                } while (songs.size() < pageSize && c.moveToNext());
            }
        } catch (SecurityException e) {
            // Without the storage permission the phone's music cannot be read: the page stays empty.
        }
        callBack.onSuccess(songs);
    }

    public interface ScannerCallBack {
        void onSuccess(List<EglSong> songList);
    }
}
