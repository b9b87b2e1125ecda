/*
 * Reads photo and video metadata from the Android MediaStore for the gallery. getBucketList builds
 * bucket lists in stages: names first, then a copy of those entries gains cover items, then
 * another copy gains item counts, each stage being given the previous stage's list. Queries for
 * one bucket's media return a cursor or wrap it in a MediaSet. readMediaItem maps a cursor row
 * into a MediaItem by column position, so it depends on the column order of imageProjection and
 * videoProjection. Loading names also updates the shared secondary-storage fields, and the long
 * loops stop early when the thread is interrupted.
 */
package jp.quatenex.gallery.android.media;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;

import jp.quatenex.gallery.android.GalleryManager;
import jp.quatenex.gallery.android.activity.LoadState;

import unnamed.MediaType;
import unnamed.PerfLogger;
import unnamed.StringResourceIds;
import unnamed.StringUtils;

public final class MediaStoreHelper {
    /**
     * Serializes every getBucketList stage across threads, so two loaders never build lists or
     * change the secondary-storage fields at the same time.
     */
    private static final Object lock = new Object();

    /**
     * Primary external storage root with a trailing slash; dcimPath and the bucket ids below are
     * built from it.
     */
    public static final String externalRootPath = Environment.getExternalStorageDirectory().toString() + "/";
    public static final String dcimPath = externalRootPath + "DCIM/";
    public static final String cameraPath = Environment.getExternalStorageDirectory().toString() + "/DCIM/Camera";
    /**
     * Hashes the same lowercase string as cameraBucketId, since cameraPath and dcimPath + "Camera"
     * both end in "/DCIM/Camera" under the same root.
     */
    public static final int cameraPathHash = cameraPath.toLowerCase().hashCode();

    /**
     * Bucket ids here are the hash of the lowercased folder path, the same rule bucketIdOf
     * applies, so the camera folders can be matched without a query.
     */
    public static final int cameraBucketId = (dcimPath + "Camera").toLowerCase().hashCode();
    public static final int androBucketId = (dcimPath + "100ANDRO").toLowerCase().hashCode();
    /**
     * Set by queryBucketNames from the storage volume list. When true, the secondary volume's
     * camera folders are also moved to the front of the bucket list.
     */
    public static boolean useSecondaryStorage = false;
    public static String secondaryStoragePath = "";

    /**
     * Column order matters because readMediaItem reads by index: positions 0 to 8 and 10 must line
     * up with videoProjection, while index 9 holds orientation here but duration there.
     */
    public static final String[] imageProjection = {
        MediaStore.Images.Media._ID,
        MediaStore.Images.Media.TITLE,
        MediaStore.Images.Media.MIME_TYPE,
        MediaStore.Images.Media.LATITUDE,
        MediaStore.Images.Media.LONGITUDE,
        MediaStore.Images.Media.DATE_TAKEN,
        MediaStore.Images.Media.DATE_ADDED,
        MediaStore.Images.Media.DATE_MODIFIED,
        MediaStore.Images.Media.DATA,
        MediaStore.Images.Media.ORIENTATION,
        MediaStore.Images.Media.BUCKET_ID
    };

    public static final String[] videoProjection = {
        MediaStore.Video.Media._ID,
        MediaStore.Video.Media.TITLE,
        MediaStore.Video.Media.MIME_TYPE,
        MediaStore.Video.Media.LATITUDE,
        MediaStore.Video.Media.LONGITUDE,
        MediaStore.Video.Media.DATE_TAKEN,
        MediaStore.Video.Media.DATE_ADDED,
        MediaStore.Video.Media.DATE_MODIFIED,
        MediaStore.Video.Media.DATA,
        MediaStore.Video.Media.DURATION,
        MediaStore.Video.Media.BUCKET_ID,
    };

    /**
     * The name stage needs only the id and display name, which queryBucketNames reads as columns 0
     * and 1.
     */
    public static final String[] bucketProjection = {
        "bucket_id",
        "bucket_display_name",
    };

    public static final String[] videoBucketProjection = {
        "bucket_id",
        "bucket_display_name",
    };

    /**
     * Newest first by date taken, with date added breaking ties; fillCoverItems appends a LIMIT to
     * this to pick one cover row.
     */
    public static final String takenDateSortOrder = String.format("%s DESC, %s DESC",
            MediaStore.Images.Media.DATE_TAKEN,
            MediaStore.Images.Media.DATE_ADDED);

    public static final String videoTakenDateSortOrder = String.format("%s DESC, %s DESC",
            MediaStore.Video.Media.DATE_TAKEN,
            MediaStore.Video.Media.DATE_ADDED);

    /**
     * The added-date orders swap the two keys of the taken-date orders.
     */
    public static final String addedDateSortOrder = String.format("%s DESC, %s DESC",
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media.DATE_TAKEN);

    public static final String videoAddedDateSortOrder = String.format("%s DESC, %s DESC",
            MediaStore.Video.Media.DATE_ADDED,
            MediaStore.Video.Media.DATE_TAKEN);

    /**
     * A MediaItem's uri is this prefix followed by its id, for example the prefix plus "42" for
     * row id 42.
     */
    public static final String imageUriPrefix = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString() + "/";

    public static final String videoUriPrefix = MediaStore.Video.Media.EXTERNAL_CONTENT_URI.toString() + "/";

    /**
     * Runs the one loading stage chosen by loadState and returns a new list; any other loadState
     * yields an empty list. The cover and count stages need cachedEntries from the earlier stage,
     * with the whole-library entry at index 0.
     */
    public static final ArrayList getBucketList(Context context, MediaType type, int loadState, ArrayList cachedEntries) {
        ArrayList buckets = new ArrayList();

        synchronized (lock) {
            if(loadState == LoadState.NAME_LOADED) {
                // The name stage builds the list from scratch and ignores cachedEntries.
                queryBucketNames(context, type, buckets);
            } else if(loadState == LoadState.COVER_LOADED) {
                // 前の段階の成果物を上書きしないようにコピーする。
                for(BucketEntry e : (ArrayList<BucketEntry>)cachedEntries) {
                    // The copy is shallow, so coverItem objects are shared with the cached list,
                    // but count and state changes stay local to the new entries.
                    buckets.add(new BucketEntry(e));
                }
                fillCoverItems(context, buckets, type);
            } else if(loadState == LoadState.COUNT_LOADED) {
                for(BucketEntry e : (ArrayList<BucketEntry>)cachedEntries) {
                    buckets.add(new BucketEntry(e));
                }
                fillBucketCounts(context, buckets, type);
            }
        }

        return buckets;
    }

    /**
     * Fills buckets with one entry per bucket, sorted case-insensitively by name. It then lifts
     * the camera folders to the front and puts a whole-library entry with id 0 first, refreshing
     * the secondary-storage fields along the way. Any exception is printed and leaves whatever
     * entries were already added.
     */
    private static final void queryBucketNames(Context context, MediaType type, ArrayList buckets) {
        PerfLogger.stopTimer();
        // The distinct=true query parameter asks the provider for unique bucket rows instead of
        // one row per media file.
        Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon()
                .appendQueryParameter("distinct", "true").build();
        Uri videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI.buildUpon()
                .appendQueryParameter("distinct", "true").build();
        ContentResolver cr = context.getContentResolver();

        Cursor cursor = null;
        try {
            if(type == MediaType.IMAGE)
                cursor = cr.query(imageUri, bucketProjection, null, null, "upper(bucket_display_name) ASC");
            else
                cursor = cr.query(videoUri, videoBucketProjection, null, null, "upper(bucket_display_name) ASC");

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // Thread.interrupted() clears the flag. Returning here skips the reordering
                    // and the whole-library entry, and the finally block still closes the cursor.
                    if (Thread.interrupted())
                        return;

                    long bucketId = cursor.getLong(0);
                    BucketEntry entry = new BucketEntry();
                    // The camera bucket gets a localized name instead of the folder name reported
                    // by the provider.
                    if (bucketId == MediaStoreHelper.cameraBucketId) {
                        entry.bucketId = MediaStoreHelper.cameraBucketId;
                        entry.name = context.getResources().getString(StringResourceIds.gallery_camera);
                    } else {
                        entry.bucketId = bucketId;
                        entry.name = cursor.getString(1);
                    }
                    entry.state  = LoadState.NAME_LOADED;
                    buckets.add(entry);
                } while (cursor.moveToNext());
                cursor.close();
            }
            PerfLogger.stopTimer();

            // The second volume path, if non-empty, is taken as the secondary storage.
            StorageVolumes sv = new StorageVolumes();
            String[] paths = sv.getVolumePaths();
            String defaultPath = Environment.getExternalStorageDirectory().toString();
            if (paths != null && paths.length > 1) {
                if(StringUtils.isNotEmpty(paths[1])) {
                    MediaStoreHelper.secondaryStoragePath = paths[1];
                    MediaStoreHelper.useSecondaryStorage = true;
                }
            }
            // defaultPath がsecondaryStoragePathと同じなら、それと異なる次のパスを割り当てる。
            if(defaultPath.equals(secondaryStoragePath) && paths.length > 2) {
                // Example: for paths {A, D, B} with D the default, the flag is reset and the loop
                // picks B; with {A, D, D} no later path differs, so the flag stays false.
                MediaStoreHelper.useSecondaryStorage = false;
                for(int i=2; i < paths.length; i++) {
                    if(!defaultPath.equals(paths[i])) {
                        MediaStoreHelper.secondaryStoragePath = paths[i];
                        MediaStoreHelper.useSecondaryStorage = true;
                        break;
                    }
                }
            }

            // Each moveToFront inserts at index 0, so the last call ends up first. Afterwards the
            // order is secondary camera, primary camera, secondary 100ANDRO, primary 100ANDRO,
            // then the remaining buckets by name; absent buckets are skipped.
            if(MediaStoreHelper.useSecondaryStorage) {
                String androPath = MediaStoreHelper.secondaryStoragePath + "/DCIM/100ANDRO";
                String cameraSubPath = MediaStoreHelper.secondaryStoragePath + "/DCIM/Camera";
                int androHash = androPath.toLowerCase().hashCode();
                int cameraSubHash = cameraSubPath.toLowerCase().hashCode();
                moveToFront(buckets, MediaStoreHelper.androBucketId);
                moveToFront(buckets, androHash);
                moveToFront(buckets, MediaStoreHelper.cameraBucketId);
                moveToFront(buckets, cameraSubHash);
            } else {
                moveToFront(buckets, MediaStoreHelper.androBucketId);
                moveToFront(buckets, MediaStoreHelper.cameraBucketId);
            }

            // The whole-library entry uses id 0, which fillCoverItems, fillBucketCounts and
            // queryMedia treat as no bucket filter. It is inserted last so it sits at index 0.
            BucketEntry all = new BucketEntry();
            all.bucketId = 0;
            if(type.equals(MediaType.IMAGE))
                all.name = context.getResources().getString(StringResourceIds.gallery_entire_photos);
            else
                all.name = context.getResources().getString(StringResourceIds.gallery_entire_videos);
            all.state = LoadState.NAME_LOADED;
            buckets.add(0, all);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * Moves the first entry with the given id to index 0. Breaking right after the removal keeps
     * the for-each iterator from advancing over the modified list, and a missing id leaves the
     * list unchanged.
     */
    private static void moveToFront(ArrayList buckets, int bucketId) {
        for(BucketEntry entry : (ArrayList<BucketEntry>)buckets) {
            if(entry.bucketId == bucketId) {
                buckets.remove(entry);
                buckets.add(0, entry);
                break;
            }
        }
    }

    /**
     * Counts media per bucket with one query each and stores the sum in the entry at index 0,
     * expected to be the whole-library entry. Example: buckets of 3 and 5 items give the first
     * entry a count of 8.
     */
    private static final void fillBucketCounts(Context context, ArrayList entires, MediaType type) {
        if(entires.size() == 0 || Thread.interrupted())
            return;
        PerfLogger.stopTimer();

        int totalSize = 0;
        for(BucketEntry entry : (ArrayList<BucketEntry>)entires) {
            // Every entry is marked as counted, including the whole-library entry, whose count is
            // set after the loop.
            entry.state = LoadState.COUNT_LOADED;
            if (entry.bucketId == 0) {
                continue;
            }

            // A failed or interrupted count returns 0, so that bucket adds nothing to the total.
            entry.count = countMedia(context, type, entry.bucketId);
            totalSize += entry.count;
        }

        if(entires.size() > 0)
            PerfLogger.stopTimer();
        BucketEntry all = (BucketEntry) entires.get(0);
        all.count = totalSize;
    }

    /**
     * Looks up one cover item per bucket, the newest by date taken, and marks each visited entry
     * COVER_LOADED even when its query fails or finds nothing.
     */
    private static final void fillCoverItems(Context context, ArrayList entires, MediaType type) {
        if(entires.size() == 0 || Thread.interrupted())
            return;
        PerfLogger.stopTimer();

        Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Uri videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        ContentResolver cr = context.getContentResolver();

        String imageTakenDateOrder = takenDateSortOrder;
        String videoTakenDateOrder = videoTakenDateSortOrder;

        Cursor cursor = null;
        String selection = null;
        for(BucketEntry entry : (ArrayList<BucketEntry>)entires) {
            selection = null;
            // Id 0 leaves selection null, so the whole-library entry's cover is the newest item in
            // the whole store.
            if (entry.bucketId != 0)
                selection = new String(MediaStore.Images.Media.BUCKET_ID + " = " + entry.bucketId);

            try {
                // Appending LIMIT 1 to the sort order restricts the result to the single newest
                // row, so the do-while below runs at most once.
                if (type == MediaType.IMAGE)
                    cursor = cr.query(imageUri, imageProjection, selection, null, imageTakenDateOrder + " LIMIT 1");
                else
                    cursor = cr.query(videoUri, videoProjection, selection, null, videoTakenDateOrder + " LIMIT 1");

                if (Thread.interrupted()) {
                    cursor.close();
                    return;
                }

                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        if (Thread.interrupted())
                            return;

                        MediaItem item = new MediaItem();
                        if (type == MediaType.IMAGE)
                            readMediaItem(item, cursor, imageUriPrefix);
                        else
                            resetAndReadItem(item, cursor, videoUriPrefix);

                        // Rows with id 0 or an empty path are not used as covers, leaving
                        // coverItem unchanged.
                        if(item.id != 0 && !StringUtils.isEmpty(item.path))
                            entry.coverItem = item;
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                // 読み込めなかったバケットは表紙なしのまま次へ進む。
            } finally {
                if (cursor != null)
                    cursor.close();
                // Because the state is set in finally, an interrupted return still marks the
                // current entry, while entries after it keep their earlier state.
                entry.state = LoadState.COVER_LOADED;
            }
        }

        if(entires.size() > 0)
            PerfLogger.stopTimer();
    }

    /**
     * Returns a cursor over every item of the type in one bucket (or in the whole store when
     * bucketId is 0), newest first. It returns null when the query throws or the thread was
     * interrupted; the caller owns the returned cursor and must close it.
     */
    public static final Cursor queryMedia(Activity activity, MediaType mediaType, long bucketId) {
        Cursor result = null;

        Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Uri videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        ContentResolver cr = activity.getContentResolver();

        String imageTakenDateOrder = takenDateSortOrder;
        String videoTakenDateOrder = videoTakenDateSortOrder;

        String selection = null;
        // Builds a clause such as bucket_id in (123); for id 0 no clause is used.
        if (bucketId != 0)
            selection = new StringBuffer(MediaStore.Images.Media.BUCKET_ID + " in ")
                    .append("(").append(bucketId).append(")").toString();
        try {
            switch (mediaType) {
                case IMAGE:
                    result = cr.query(imageUri, imageProjection, selection, null, imageTakenDateOrder);
                    break;
                case VIDEO:
                    result = cr.query(videoUri, videoProjection, selection, null, videoTakenDateOrder);
                    break;
            }

            if (Thread.interrupted()) {
                result.close();
                result = null;
            }
        } catch (Exception e) {
            Object[] logArgs = { e.getMessage() };
            PerfLogger.logTimer();
        }
        return result;
    }

    /**
     * Wraps the bucket's cursor in a MediaSet marked as cursor-backed, or returns null when
     * queryMedia gave no cursor.
     */
    public static final MediaSet getMediaSet(Activity activity, MediaType mediaType, long bucketId) {
        MediaSet set = new MediaSet();
        set.fromCursor = true;
        Cursor cursor = queryMedia(activity, mediaType, bucketId);
        if(cursor == null) {
            set = null;
        } else {
            set.bindCursor(cursor, mediaType);
        }
        return set;
    }


    /**
     * Returns the number of items of the type in the bucket (all items for id 0) from a single
     * count(*) row, or 0 when the query fails or the thread is interrupted.
     */
    private static int countMedia(Context context, MediaType type, long bucketId) {
        Cursor cursor = null;
        Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Uri videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        ContentResolver cr = context.getContentResolver();

        String[] columns = { "count(*) AS count" };
        String selection = null;
        if(bucketId != 0 )
            selection = new StringBuffer(MediaStore.Images.Media.BUCKET_ID + " in ")
                    .append("(").append(bucketId).append(")").toString();

        try {
            if(type == MediaType.IMAGE)
                cursor = cr.query(imageUri, columns, selection, null, null);
            else
                cursor = cr.query(videoUri, columns, selection, null, null);

            if (Thread.interrupted()) {
                cursor.close();
                return 0;
            }
            cursor.moveToFirst();
            return cursor.getInt(0);
        } catch (Exception e) {
            e.printStackTrace();
            if(cursor != null)
                cursor.close();
        } finally {
            if(cursor != null)
                cursor.close();
        }

        return 0;
    }

    /**
     * Any uri containing "/image" is read with the image projection as type 0; every other uri is
     * treated as a video.
     */
    public static final MediaItem getMediaItemByUri(String uri) {
        if(uri.indexOf("/image") >= 0)
            return queryMediaItem(0, uri);
        return queryMediaItem(1, uri);
    }


    /**
     * Queries the row behind the content uri and maps it with the projection for the type. When no
     * row is found or reading fails, the returned item is a fresh MediaItem with nothing read into
     * it.
     */
    public static final MediaItem queryMediaItem(int type, String uriStr) {
        MediaItem item = new MediaItem();
        ContentResolver cr = GalleryManager.getContext().getContentResolver();
        Cursor cursor = null;
        if(type == 0)
            cursor = cr.query(Uri.parse(uriStr), imageProjection, null, null, MediaStoreHelper.takenDateSortOrder);
        else
            cursor = cr.query(Uri.parse(uriStr), videoProjection, null, null, MediaStoreHelper.takenDateSortOrder);
        try {
            if(cursor != null && cursor.moveToFirst()) {
                if(type == 0)
                    readMediaItem(item, cursor, imageUriPrefix);
                else
                    resetAndReadItem(item, cursor, videoUriPrefix);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return item;
    }


    private static void resetAndReadItem(MediaItem item, Cursor cursor, String uriPrefix) {
        item.reset();
        readMediaItem(item, cursor, uriPrefix);
    }

    /**
     * Copies one cursor row into item by column position, so the cursor must come from
     * imageProjection or videoProjection. A null uriPrefix leaves item.uri untouched.
     */
    public static final void readMediaItem(MediaItem item, Cursor cursor, String uriPrefix) {
        item.id = cursor.getLong(0);
        item.title = cursor.getString(1);
        item.mimeType = cursor.getString(2);
        item.latitude = cursor.getDouble(3);
        item.longitude = cursor.getDouble(4);
        item.dateTaken = cursor.getLong(5);
        item.dateAdded = cursor.getLong(6);
        // The check after these reads compares dateTaken with the seconds-based dateModified; if
        // both are 1000, dateTaken becomes 1000000.
        item.dateModified = cursor.getLong(7);

        // 撮影日時が秒単位の更新日時と同じ場合はミリ秒に直す。
        if(item.dateTaken == item.dateModified)
            item.dateTaken = item.dateModified * 1000;

        item.path = cursor.getString(8);

        // A null path becomes an empty string. fileSize is set only when the file exists on disk;
        // otherwise it keeps its prior value.
        if(item.path != null) {
            File file = new File(item.path);
            if (file.exists()) {
                item.fileSize = file.length();
            }
        } else {
            item.path = "";
        }

        if (uriPrefix != null)
            item.uri = uriPrefix + item.id;

        // Column 9 is orientation in imageProjection and duration in videoProjection. When the
        // item reports media type 0 the value goes to orientation and originalRotation, and any
        // other type stores it as duration.
        int mediaType = item.getMediaType();
        int odValue = cursor.getInt(9);
        if (mediaType == 0) {
            item.orientation = odValue;
            item.originalRotation = item.orientation;
        } else {
            item.duration = odValue;
        }
        item.bucketId = cursor.getLong(10);
    }

    /**
     * Produces ids by the same rule as the bucket constants, the hash of the lowercased path, so
     * paths differing only in case share an id.
     */
    public static int bucketIdOf(String path) {
        return path.toLowerCase().hashCode();
    }
}
