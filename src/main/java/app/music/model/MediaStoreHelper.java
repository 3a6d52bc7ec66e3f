/*
 * Turns MediaStore audio rows into AudioInfo objects. parseCursor reads every row of a caller's
 * cursor into new objects and can also look up album art; queryAudioInfo finds the row whose data
 * path equals an AudioInfo's path and fills in that same object. Both read columns by name, so
 * their cursors must hold the columns of AudioLibrary.PROJECTION, and both close the cursor when
 * done. getAlbumArt runs one extra content query per call to fetch an album's art path.
 */
package app.music.model;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.galrifen.player.music.data.entity.AudioInfo;

import app.common.AppHolder;
import app.util.FileUtil;
import app.util.MediaUtils;
import player.control.util.Logger;
import java.util.ArrayList;
import java.util.List;

/**
 * 从 MediaStore 游标读取音频信息的帮助类
 */

 public final class  MediaStoreHelper {
     /**
      * Shared instance through which the static methods call getAlbumArt.
      */
     public final static  MediaStoreHelper INSTANCE=new MediaStoreHelper();

      /**
       * Returns an empty list for a null or empty cursor. It consumes and closes the cursor, so
       * the caller must not read it again.
       */
      public static final List<AudioInfo> parseCursor(Cursor cursor, boolean load) {
        List<AudioInfo> audioInfoList=new ArrayList<AudioInfo>();

        // Fetched once per call and used only for album art lookups.
        Context context=AppHolder.getContext();

        if(cursor!=null) {
            while(cursor.moveToNext()) {
                AudioInfo audioInfo=new AudioInfo();
                // getColumnIndexOrThrow throws IllegalArgumentException when the cursor lacks a
                // column, so a cursor missing any column read here fails the whole parse.
                int id=cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID));
                String path=cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                int size=cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE));
                // Duration is read as an int and then widened to long.
                long duration=cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION));
                long dateAdd=cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATE_ADDED));
                long dateModify=cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATE_MODIFIED));
                // The title comes from the file name in the path, not from a cursor column.
                String title= FileUtil.getFileName(path);
                String artist=cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST));
                String album=cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM));
                long albumId=cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID));
                String mimeType=cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.MIME_TYPE));

                audioInfo.setMediaId(id);
                audioInfo.setTitle(title);
                audioInfo.setPath(path);
                //数据库中为秒，转换为毫秒
                audioInfo.setDateAdd(1000 * dateAdd);
                audioInfo.setDateModify(1000 * dateModify);
                audioInfo.setDuration(duration);
                audioInfo.setSize(size);
                audioInfo.setArtist(artist);
                audioInfo.setAlbum(album);
                // The album id is narrowed to int, both for the entity and for getAlbumArt.
                audioInfo.setAlbumId((int) albumId);
                // Album art costs one extra content query per row, so passing load=false skips
                // those queries for large cursors.
                if(load){
                    audioInfo.setAlbumPic(INSTANCE.getAlbumArt(context,(int)albumId));
                }
                audioInfo.setMimeType(mimeType);
                audioInfoList.add(audioInfo);
            }
        }
        if(cursor!=null) {
            cursor.close();
        }
        return  audioInfoList;
    }

    /**
     * Changes and returns the same object it was given. Its path must be non-null, because
     * startsWith is called on it.
     */
    public static final AudioInfo queryAudioInfo(AudioInfo audioInfo) {
        String path=audioInfo.getPath();

        //去掉 file:// 前缀
        if(path.startsWith("file://")) {
            path=path.substring(7);
            audioInfo.setPath(path);
        }

        String formatPath=MediaUtils.escapeSqlQuotes(audioInfo.getPath());
        Logger.log("============================",formatPath);

        Cursor cursor=null;
        try {
            Context context=AppHolder.getContext();
            ContentResolver contentResolver=context.getContentResolver();
            Uri uri=MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            // Matches rows whose _data column equals the escaped path, using AudioLibrary's
            // projection so that every column read below is present.
            cursor=contentResolver.query(uri,AudioLibrary.Companion.getProjection(),"_data='"+formatPath+"'",null,null);
        } catch(Exception e) {
        }
        Context context=AppHolder.getContext();
        // Only the first matching row is used. With no match, or when the query threw and cursor
        // stayed null, the object comes back with at most its path shortened.
        if(cursor!=null&&cursor.moveToNext()) {
            int id=cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID));
            String filePath=cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
            int size=cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE));
            long duration=cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION));
            long dateAdd=cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATE_ADDED));
            long dateModify=cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATE_MODIFIED));
            String title= FileUtil.getFileName(filePath);
            String artist=cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST));
            String album=cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM));
            long albumId=cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID));
            String mimeType=cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.MIME_TYPE));

            audioInfo.setMediaId(id);
            audioInfo.setTitle(title);
            audioInfo.setPath(filePath);
            audioInfo.setDateAdd(1000 * dateAdd);
            audioInfo.setDateModify(1000 * dateModify);
            audioInfo.setDuration(duration);
            audioInfo.setSize(size);
            audioInfo.setArtist(artist);
            audioInfo.setAlbum(album);
            audioInfo.setAlbumId((int) albumId);
            // Unlike parseCursor, this always looks up the album art.
            audioInfo.setAlbumPic(INSTANCE.getAlbumArt(context,(int)albumId));
            audioInfo.setMimeType(mimeType);
        }
        if(cursor!=null) {
            cursor.close();
        }
        return  audioInfo;
    }

    /**
     * The id is appended as the last path segment of the albums content URI. Returns the first
     * column of the first row, or null when the query gives no cursor or no rows.
     */
    public final String getAlbumArt(Context context,int audioAlbumId) {
        String[] projection=new String[]{MediaStore.Audio.Albums.ALBUM_ART};
        Cursor cursor=context.getContentResolver().query(Uri.parse("content://media/external/audio/albums/"+
                Integer.toString(audioAlbumId)),
                projection,null,null,null);
        String albumArt=null;
        try {
            // Errors while reading the row are logged and leave null. The finally block closes the
            // cursor on every path.
            if(cursor!=null&&(cursor.getCount()>0)&&cursor.getColumnCount()>0) {
                cursor.moveToNext();
                albumArt=cursor.getString(0);
            }
        } catch(Exception e) {
            Logger.log("AudioConvertHelper", e.toString());
        } finally {
            if(cursor!=null) {cursor.close();}
        }
        return albumArt;
    }


}
