/*
 * Crop shape as a Path plus a size. The Path constructor copies its argument and sets 100x100, and
 * hasArea needs a non-empty path and a positive size.
 */
package jp.quatenex.gallery.android.crop;

import android.graphics.Path;

public final class ShapeCropRegion {
    public Path path;
    public int width;
    public int height;
    
    public ShapeCropRegion(){
        width = 0;
        height = 0;
    }
    
    public ShapeCropRegion(Path path){
        this.path = new Path(path);
        width = 100;
        height = 100;
    }
    
    public final boolean hasArea(){
       return ( path  != null) && !path.isEmpty() && width > 0 && height > 0;
    }
}
