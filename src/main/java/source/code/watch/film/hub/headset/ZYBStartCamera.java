package source.code.watch.film.hub.headset;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Builds a camera intent that writes the photo to the given file.
 */
public class ZYBStartCamera {
	private Intent camera=null;
	public ZYBStartCamera(String outString){
		File out=new File(outString);
		// The camera does not create the folder itself.
		if(out.getParentFile()!=null)out.getParentFile().mkdirs();
		camera=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes the full-size photo to this file URI; getIntent returns this same
		// Intent on every call.
		camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(out));
	}
	public Intent getIntent(){
		return camera;
	}
}
