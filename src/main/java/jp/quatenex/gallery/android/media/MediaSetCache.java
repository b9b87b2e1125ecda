/*
 * Keeps one media-set summary per bucket in an app-private text file, one line per bucket, and
 * reads it back. A single shared instance is obtained through getInstance, which also sets the
 * static media type and file name that save, saveForImageUrl and load all use. Because those two
 * fields are static, the most recent getInstance call decides which file every later call touches.
 * Both saveForImageUrl and load hand back a map keyed "mediaSetList" and "mediaCacheMap", so
 * callers can treat either result the same way.
 */
package jp.quatenex.gallery.android.media;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.MediaType;
import unnamed.ImageLog;

/**
 * 미디어셋 정보 캐시.
 */
public final class MediaSetCache {
	
	/**
	 * Name of the app-private file used for both writing and reading; static, so it is shared by
	 * every call on the single instance.
	 */
	private static String fileName = "VideoMediaSetCache.dat";
	
	/**
	 * Stays null until getInstance runs; save and load return early while it is null.
	 */
	private static MediaType mediaType = null;

	/**
	 * 생성자
	 */
	private MediaSetCache(MediaType mediaType) {
		MediaSetCache.mediaType = mediaType;
		updateFileName();
	}
	
	/**
	 * A null media type leaves the previous file name in place.
	 */
	private static void updateFileName() {
		if (mediaType != null) {
			if (mediaType == MediaType.IMAGE) {
				fileName = "VideoMediaSetCache.dat";
			} else {
				fileName = "ImageMediaSetCache.dat";
			}
		}
	}
	
	private static MediaSetCache instance = null;
	
	/**
	 * The first call creates the instance; each later call only replaces the media type and file
	 * name on it.
	 */
	public static MediaSetCache getInstance(MediaType mediaType) {
		if (instance == null) {
			instance = new MediaSetCache(mediaType);
		} else {
			MediaSetCache.mediaType = mediaType;
			updateFileName();
		}
		return instance;
	}
	
	/**
	 * MediaSetCache 에 저장
	 */
	public synchronized boolean save(Context context, ArrayList<BucketEntry> mediaSetList) {
		
		// Without a context no file can be opened, and without a media type the file name has
		// never been chosen.
		if (context == null || mediaType == null) {
			return false;
		}
		
		boolean result = false;

        StringBuilder sb = new StringBuilder();

        FileOutputStream fos = null;

        try {
	        // MODE_PRIVATE replaces any earlier content, so an empty or fully skipped list leaves
	        // an empty file and still returns true.
	        fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);

	        for (BucketEntry item : mediaSetList) {
        		// Null entries and buckets with no media are not written, so they will be missing
        		// from the next load.
        		if (item == null || item.count <= 0) {
        			continue;
        		}
        		
        		String bucketId = String.valueOf(item.bucketId);
        		String mediaCount = "0";
        		if (item.count > 0) {
        			mediaCount = String.valueOf(item.count);
        		}
        		
        		String bucketName = item.name;
        		String imagePath = item.coverItem.path;
        		
        		// Writes "id|count|name|path", e.g. bucket 12 with 5 items named Camera gives
        		// "12|5|Camera|/sdcard/a.jpg".
        		sb.append(bucketId).append("|")
        			.append(mediaCount).append("|")
        			.append(bucketName).append("|")
        			.append(imagePath).append("\n");
			}

	        // Encoded with the platform default charset, matching the default-charset reader in
	        // load.
	        fos.write(sb.toString().getBytes());

	        result = true;
        } catch (FileNotFoundException e) {
        	ImageLog.error("GalleryMediaSetInfoCache putInCache FileNotFoundException : ", e);
        	e.printStackTrace();
        	
        	result = false;
        } catch (Exception e) {
        	ImageLog.error("GalleryMediaSetInfoCache putInCache Exception : ", e);
        	e.printStackTrace();
        	
        	result = false;
        } finally {
        	if (fos != null) {
	        	try {
					fos.close();  
				} catch (IOException e) {
					ImageLog.error("GalleryMediaSetInfoCache putInCache fos.close(); IOException : ", e);
					e.printStackTrace();
				}
        	}
        }
        
        return result;
    }
	
	
	
	/**
	 * MediaSetCache 에 저장
	 */
	public synchronized Map saveForImageUrl(Context context, 
			ArrayList<BucketEntry> mediaSetList, Map<Long, Album> albumMap) {
		Map returnValue = null;
		
		// A null context or null albumMap gives null, while a write failure still gives a map.
		if (context == null) {
			return returnValue;
		}
		
		Map map = new HashMap();

        StringBuilder sb = new StringBuilder();

        if (albumMap == null) {
        	return returnValue;
        }

        FileOutputStream fos = null;

        try {
	        fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
	        
	        // A null list throws here and is caught below, leaving the file empty and the returned
	        // map without keys.
	        for (BucketEntry x : mediaSetList) {
	        	long bucketId = x.bucketId;
	        	
	        	Album album = null;
	        	
	        	// An album already in the map keeps its count and only takes the cover path and
	        	// name from the bucket entry.
	        	if (albumMap.containsKey(bucketId)) {
	        		album = albumMap.get(bucketId);
	        		
	        		if (album == null) {
	        			continue;
	        		}
	        		
	        		album.path = x.coverItem.path;
	        		album.name = x.name;

		        	// 앨범맵 변경
	        		albumMap.remove(bucketId);
	        		albumMap.put(bucketId, album);
	        		
	        	} else {
	        		// A bucket unknown to the map gets a new album with count 0, which is written
	        		// as "0".
	        		album = new Album();
	        		album.id = bucketId;
	        		album.name = x.name;
	        		album.count = 0;
	        		album.path = x.coverItem.path;
	        		
	        		// 앨범맵 변경
	        		albumMap.put(bucketId, album);
	        	}

	        	
	        	// The count written comes from the album, not from the bucket entry.
	        	String mediaCount = "0";
        		if (album.count > 0) {
        			mediaCount = String.valueOf(album.count);
        		}

        		sb.append(bucketId).append("|")
        			.append(mediaCount).append("|")
        			.append(album.name).append("|")
        			.append(album.path).append("\n");
	        }
	        fos.write(sb.toString().getBytes());

	        map.put("mediaSetList", mediaSetList);
	        map.put("mediaCacheMap", albumMap);
        } catch (FileNotFoundException e) {
        	ImageLog.error("GalleryMediaSetInfoCache putInCacheForImageUrl FileNotFoundException : ", e);
        	e.printStackTrace();
        } catch (Exception e) {
        	ImageLog.error("GalleryMediaSetInfoCache putInCacheForImageUrl Exception : ", e);
        	e.printStackTrace();
        } finally {
        	if (fos != null) {
        		try {
					fos.close();  
				} catch (IOException e) {
					ImageLog.error("GalleryMediaSetInfoCache putInCacheForImageUrl fos.close(); IOException : ", e);
					e.printStackTrace();
				}
        	}
        }
        
        // The map is returned even after an exception, in which case it may hold no keys.
        returnValue = map;
        return returnValue;
    }
	
	
	
	/**
	 * MediaSetCache 에서 로딩
	 */
	public synchronized Map load(Context context) {
		if (context == null || mediaType == null) {
			return null;
		}
		
		Map albumMap = new HashMap();
		Map cacheMap = new HashMap();
		ArrayList<BucketEntry> mediaSetList = new ArrayList<BucketEntry>();
		
        // FileInputStream
        FileInputStream fis = null;

        BufferedReader br = null;

        String line;

        try {
	        File file = context.getFileStreamPath(fileName);
	        // A missing file returns null, which callers can tell apart from an empty map.
	        if (file.exists() == true) {
		        // FileInputStream
		        fis = context.openFileInput(fileName);
	
		        br = new BufferedReader(new InputStreamReader(fis));
		        while ((line = br.readLine()) != null) {
		        	final Album data = new Album();
		        	BucketEntry item = new BucketEntry();
		        	
		        	// split drops trailing empty strings, so a line with an empty path yields
		        	// three fields, and a name containing "|" yields more than four; both lines
		        	// are skipped.
		        	String[] cacheInfos = line.split("\\|");
		        	if (cacheInfos != null && cacheInfos.length == 4) {
		        		try {
			        		// For "12|5|Camera|/sdcard/a.jpg" the album gets id 12, count 5, name
			        		// Camera and that path; a non-numeric id or count throws and the line
			        		// is skipped.
			        		data.id = Long.valueOf(cacheInfos[0]);
			        		data.count = Integer.valueOf(cacheInfos[1]);
			        		data.name = cacheInfos[2];
			        		data.path = cacheInfos[3];
			        		
			        		// The rebuilt bucket entry carries only id and name; its cover item is
			        		// not set here.
			        		item.bucketId = data.id;
			        		item.name = data.name;
			        		
			        		mediaSetList.add(item);
			        		albumMap.put(Long.valueOf(cacheInfos[0]), data);
		        		} catch (ClassCastException e) {
		        			ImageLog.warn("GalleryMediaSetInfoCache getFromCache ClassCastException : ", e);

		        			continue;
		        		} catch (Exception e) {
		        			ImageLog.warn("GalleryMediaSetInfoCache getFromCache Exception : ", e);

		        			continue;
		        		}
		        	}
		        }
		        cacheMap.put("mediaSetList", mediaSetList);
		        cacheMap.put("mediaCacheMap", albumMap);
	        } else {
	        	// 캐시 파일이 없으면 null
	        	return null;
	        }
        } catch (FileNotFoundException e) {
        	ImageLog.error("GalleryMediaSetInfoCache getFromCache FileNotFoundException : ", e);
        	e.printStackTrace();
        } catch (IOException e) {
        	ImageLog.error("GalleryMediaSetInfoCache getFromCache FileNotFoundException : ", e);
        	e.printStackTrace();
        } catch (Exception e) {
        	ImageLog.error("GalleryMediaSetInfoCache getFromCache Exception : ", e);
        	e.printStackTrace();
        } finally {
        	// Closing the reader also closes the stream it wraps, so the reader is closed first.
        	if (fis != null && br != null) {
    			try {
        			br.close();
    				fis.close();
    				
    			} catch (IOException e) {
    				ImageLog.error("GalleryMediaSetInfoCache getFromCache close(); IOException : ", e);
    				e.printStackTrace();
    			}
        	} else if (br != null) {
        		try {
        			br.close();
        		} catch (IOException e) {
    				ImageLog.error("GalleryMediaSetInfoCache getFromCache close(); IOException : ", e);
    				e.printStackTrace();
    			}
        	} else if (fis != null) {
        		try {
        			fis.close();
        		} catch (IOException e) {
    				ImageLog.error("GalleryMediaSetInfoCache getFromCache close(); IOException : ", e);
    				e.printStackTrace();
    			}
        	}
        }
        
        // After a read error this map may lack both keys, unlike the null returned for a missing
        // file.
        return cacheMap;
   	}
}
