/*
 * Shows the home screen, the one the main activity puts in its frame first. Its layout is inflated
 * without attaching it, because the fragment manager adds the returned view itself.
 */
package bai.bestdev.mobileweb.chedtaxi.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import bai.bestdev.mobileweb.chedtaxi.R;

public class HomeFragment extends Fragment {

	public HomeFragment() {}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_home, container, false);
	}
}
