package source.code.watch.film.detail.atcontents.fragment.nulls;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import source.code.watch.film.R;

/**
 * 占位符: the blank page 0 of the detail pagers; landing on it closes the screen.
 */
public class Nulls extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the pager adds the returned page to the container itself.
		return inflater.inflate(R.layout.fragments_null, container, false);
	}
}
