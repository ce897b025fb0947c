/*
 * Builds an intent for the system crop action: a square 1:1 crop scaled to 200 by 200, face
 * detection off, saved as JPEG to the given path.
 */
package source.code.watch.film.hub.headset;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public class ZYBStartCut {
	private Intent cut=null;
	public ZYBStartCut(Uri fromUri,String outString){
		cut=new Intent("com.android.camera.action.CROP");
		cut.setDataAndType(fromUri, "image/*");
        cut.putExtra("crop", "true");
        cut.putExtra("scale", true);
        cut.putExtra("aspectX", 1);
        cut.putExtra("aspectY", 1);
        cut.putExtra("outputX", 200);
        cut.putExtra("outputY", 200);
        // With return-data false and EXTRA_OUTPUT set, the cropped image must be read from
        // outString afterwards, not from the result intent.
        cut.putExtra("return-data", false);
		File out=new File(outString);
        Uri outUri=Uri.fromFile(out);
        cut.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
        cut.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        cut.putExtra("noFaceDetection", true);
	}
	public Intent getIntent(){
		return cut;
	}
}
