/*
 * Reads the rotation recorded in a picture file's EXIF data, and holds two shared display
 * constants.
 */
package com.quanodex.platform.work.utils;

import android.media.ExifInterface;

import java.io.IOException;

public class DisplayConfig {
	
	/** Returned by getRotationDegree when the file cannot be read. */
	public static int errorDegree = -1;
	/** Edge in px of the small images shown on screen (photo previews, thumbnails, avatar). */
	public static int maxImageSize= 150;

	/**
	 * Maps the EXIF orientation tag to degrees: rotate-90, rotate-180 and rotate-270 give 90, 180
	 * and 270, while normal, undefined, mirrored and any other value give 0. A file that cannot be
	 * read returns errorDegree.
	 */
	public static int getRotationDegree(String picFilePath){
		try { 
			ExifInterface mExifInterface=null;
			mExifInterface = new ExifInterface(picFilePath);
			if(null==mExifInterface){
				return 0;
			}
            int result=0;  
            // A missing tag reads as ORIENTATION_UNDEFINED, which the switch leaves at 0.
            int rotation=mExifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,ExifInterface.ORIENTATION_UNDEFINED);  
            switch(rotation){  
            case ExifInterface.ORIENTATION_ROTATE_90:  
                result=90;  
                break;  
            case ExifInterface.ORIENTATION_ROTATE_180:  
                result=180;  
                break;  
            case ExifInterface.ORIENTATION_ROTATE_270:  
                result=270;  
                break;  
            case ExifInterface.ORIENTATION_NORMAL:  
                result=0;  
                break;  
          
            }  
            
            
            return result;  
        } catch (IOException e) {  
        	e.printStackTrace(); 
            return errorDegree;  
        }  
	}
}
