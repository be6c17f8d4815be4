/*
 * Builds the course follow-up screen in code: one padded TextView filled from a formatted string
 * resource with eight values taken from the fragment's arguments.
 */
package bai.bestdev.mobileweb.chedtaxi.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bai.bestdev.mobileweb.chedtaxi.R;
import bai.bestdev.mobileweb.chedtaxi.librairy.ConfigUrl;

/**
 * Follows a course: shows what its arguments say of the trip, the driver and the statut.
 */
public class SuiveCourseFragment extends Fragment {

	public SuiveCourseFragment() {}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The arguments are the extras of the intent or broadcast that carried the course, so they
		// must be set before the view is created. A key missing from them passes null to the
		// format.
		Bundle course = getArguments();
		TextView suivi = new TextView(getActivity());
		suivi.setPadding(32, 32, 32, 32);
		suivi.setText(getString(R.string.suivi_course, course.getString(ConfigUrl.TAG_DEPART),
				course.getString(ConfigUrl.TAG_DEST), course.getString(ConfigUrl.KEY_PRENOM),
				course.getString(ConfigUrl.KEY_NOM), course.getString(ConfigUrl.KEY_TEL),
				course.getString(ConfigUrl.KEY_MARQUE), course.getString(ConfigUrl.KEY_PLAQUE),
				course.getString(ConfigUrl.TAG_STATUT)));
		return suivi;
	}
}
