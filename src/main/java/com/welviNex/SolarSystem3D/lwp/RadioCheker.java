/*
 * Implements a preference row that inflates a layout holding a camera-mode radio group and a
 * planet spinner. The checked radio button's view id is stored under this preference's own key,
 * and the spinner position under "planetID". On each bind, both widgets are restored from shared
 * preferences and then write every change straight back. Selecting the planet camera enables the
 * spinner, and selecting the free camera disables it.
 */
package com.welviNex.SolarSystem3D.lwp;

import android.content.Context;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.welviNex.SolarSystem3D.R;

public class RadioCheker extends Preference {
	public RadioGroup radioGroup;
	public Spinner planetSpinner;
	public final String tag=RadioCheker.class.getName();

	public RadioCheker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	@Override
	public View onCreateView(ViewGroup parent) {
		super.onCreateView(parent);
		// Stays null if the inflater is unavailable or inflation throws; in that case null is
		// returned as the view.
		RelativeLayout layout = null;
		try {
			LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (null != mInflater) {
				layout = (RelativeLayout)mInflater.inflate(R.layout.radio_cheker, parent, false);
			}
		}
		catch(Exception e){
			Log.e(tag, "Error creating seek bar preference", e);
		}
		return layout;
	}

	@Override
	public void onBindView(View view) {
		super.onBindView(view);
		radioGroup = (RadioGroup)view.findViewById(R.id.cameraGroup);
		// The stored value is a view id, not an index; with nothing stored, the planet camera
		// button is checked.
		radioGroup.check(PreferenceManager.getDefaultSharedPreferences(getContext()).getInt(getKey(), R.id.planetCamera));
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (radioGroup != null)
				PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putInt(getKey(), checkedId).apply();
				if (planetSpinner != null)
				setSpinnerEnabled(checkedId);
			}

		});
		planetSpinner = (Spinner)view.findViewById(R.id.planetSpinner);
		// Spinner position defaults to 2 when no "planetID" has been saved.
		planetSpinner.setSelection(PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("planetID", 2));
		planetSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View itemView,
					int position, long id) {
				setPlanetId(position);
			}


			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});
		// check() ran before the change listener was attached, so the listener never saw the
		// restored choice; this call sets the spinner's enabled state for it.
		setSpinnerEnabled(PreferenceManager.getDefaultSharedPreferences(getContext()).getInt(getKey(), R.id.planetCamera));
		

	}
	
	private void setPlanetId(int position) {
		 PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putInt("planetID", position).apply();
	}


	// the first radio option enables the planet spinner, the second disables it
	public final void setSpinnerEnabled(int checkedId) {
		// Any id other than the two camera buttons leaves the spinner's state unchanged.
		switch (checkedId){
		case R.id.planetCamera:
			planetSpinner.setEnabled(true);
			break;
		case R.id.freeCamera:
			planetSpinner.setEnabled(false);
			break;
		default: break;
		}
	}
	
	
	
}
