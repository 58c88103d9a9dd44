/*
 * Implements an integer slider preference whose value runs from minValue to maxValue, mapped to
 * seek bar progress as value minus minValue. One SeekBar is built in the constructor and moved
 * into each newly bound layout, where the value label is also refreshed. Touch changes are
 * clamped, offered to the change listener, and then stored both through persistInt and directly
 * under the preference key. onSetInitialValue restores the persisted value or writes the XML
 * default.
 */
package com.welviNex.SolarSystem3D.lwp;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.welviNex.SolarSystem3D.R;

public class SpeedSeekBar extends Preference implements SeekBar.OnSeekBarChangeListener {
	public final String tag=SpeedSeekBar.class.getName();
	
	/**
	 * Read from custom attributes in the namespace below, defaulting to 1 and 100.
	 */
	public final int minValue;
	public final int maxValue;
	public int value;
	

	public SeekBar seekBar;
	public TextView valueText;

	
	public SpeedSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		minValue = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/com.salw.Winter2016.lwp.SpeedSeekBar", "minValue", 1);
		maxValue = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/com.salw.Winter2016.lwp.SpeedSeekBar", "maxValue", 100);
		
		// Uses the persisted value when present, otherwise the XML defaultValue, otherwise 50.
		value = getPersistedInt(attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "defaultValue", 50));
		seekBar = new SeekBar(context, attrs);
		// Progress is zero-based: with the defaults 1..100, progress runs 0..99.
		seekBar.setMax(maxValue - minValue);
		seekBar.setOnSeekBarChangeListener(this);
	}
	
	@Override
	public View onCreateView(ViewGroup parent) {
		super.onCreateView(parent);
		RelativeLayout layout = null;
		try {
			LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (null != mInflater) {
				layout = (RelativeLayout)mInflater.inflate(R.layout.speed_seekbar, parent, false);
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
		  try {
		   ViewParent oldContainer = seekBar.getParent();
		   ViewGroup newContainer = (ViewGroup)view.findViewById(R.id.seekBarContainer);
		   // A view can have only one parent, so the reused bar is detached from the previous
		   // row's container before being added to the new one.
		   if (oldContainer != newContainer) {
		    if (oldContainer != null) {
		     ((ViewGroup)oldContainer).removeView(seekBar);
		    }
		    newContainer.removeAllViews();
		    // Width comes from a dimension resource; height wraps the bar.
		    newContainer.addView(seekBar, (int) getContext().getResources().getDimension(R.dimen.seekbar_width),
		      ViewGroup.LayoutParams.WRAP_CONTENT);
		   }
		  }
		  catch (Exception ex) {
		   Log.e(tag, "Error binding view: " + ex.toString());
		  }
		  // Runs even if moving the bar failed, so the label and progress still reflect the
		  // current value.
		  updateView(view);
	}
	
	private void updateView(View view) {
		  try {
		  RelativeLayout layout = (RelativeLayout)view;
		  valueText = (TextView)layout.findViewById(R.id.valueText);
		  updateValueText(value);
		  // For value 50 and minValue 1, this sets progress 49.
		  seekBar.setProgress(value - minValue);
		  }
		  catch(Exception e) {
		   Log.e(tag, "Error updating seek bar preference", e);
		  }
	}

	@Override
	public void onProgressChanged(SeekBar seek, int newValue, boolean fromTouch) {
		  // Progress set from code, such as in updateView or the revert below, arrives with
		  // fromTouch false and is not persisted again.
		  if (fromTouch) {
		   // calculate the actual value here
			  int newValueInAppRange = newValue + minValue;
			  if (newValueInAppRange > maxValue) {
				  newValueInAppRange = maxValue;
			  }
			  else if (newValueInAppRange < minValue) {
				  newValueInAppRange = minValue;
			  }
			  else if (newValueInAppRange % 1 != minValue) {
				  int toRound = newValueInAppRange;
				  newValueInAppRange = Math.round(toRound / 1.0F) * 1;
			  }
			  
			  // A rejected value puts the bar back at the stored value; that call is not from
			  // touch, so it does not re-enter this branch.
			  if (!callChangeListener(newValueInAppRange)) {
				  
			   seek.setProgress(value - minValue); // revert any changes
			   return;
			  }
			  value = newValueInAppRange; // change accepted, store it
			  updateValueText(value);
			  // persistInt saves under the key only when the preference is persistent; setSpeed
			  // then writes the same key unconditionally.
			  persistInt(value);
			  setSpeed(value);
		  }
	 }
	 public final void updateValueText(int newValueInAppRange) {
		  String text = String.format(getContext().getResources().getString(R.string.speed_format), newValueInAppRange);
		  // valueText is set only in updateView, so this must be called after the view has been
		  // bound.
		  valueText.setText(text);
	 }
	
	 private void setSpeed(int newValueInAppRange) {
		 PreferenceManager.getDefaultSharedPreferences(getContext()).edit()
		 .putInt(getKey(), newValueInAppRange)
		 .apply();
	 }


	 @Override
	public void onStartTrackingTouch(SeekBar seekBar) {}
	
	
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {}
	
	@Override
	public Object onGetDefaultValue(TypedArray a, int index) {
		// Falls back to 50 when the XML default cannot be read as an int.
		return a.getInt(index, 50);
	}
	
	@Override
	public void onDependencyChanged(Preference dependency,boolean disableDependant) {
		super.onDependencyChanged(dependency, disableDependant);
		if (seekBar != null){
			seekBar.setEnabled(!disableDependant);
		}
		}
	
	@Override
	public void onSetInitialValue(boolean restoreValue,Object defaultValueObj) {
		// The persisted value is read with the current value as fallback.
		if (restoreValue) {
			value = getPersistedInt(value);
		}
		else {
			int defaultValue = 0;
			try{
				// A null or non-Integer default ends in the catch block, leaving 0, which is then
				// persisted.
				defaultValue = (Integer)defaultValueObj;
			}
			catch(Exception e){
				String in = (String)defaultValueObj;
				Log.e(tag, "Invalid default value: " + in);
			}
			persistInt(defaultValue);
			value = defaultValue;
		}
	}
	

}
