package source.code.watch.film.hub.headset;

import android.content.Intent;
import android.provider.MediaStore;

/**
 * Builds an intent that picks one image from external media storage.
 */
public class ZYBStartPicture {
	private Intent pic=null;
	public ZYBStartPicture(){
		pic=new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		pic.setType("image/*");
	}
	public Intent getIntent(){
		return pic;
	}
}
