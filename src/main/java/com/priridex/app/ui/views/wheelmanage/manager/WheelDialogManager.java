/*
 * Shows a time picker in a MyAlertDialog. It has an hour wheel, a minute wheel that is refilled
 * for the chosen hour, and two one-row wheels that show unit labels from the first Time entry. The
 * shared instance keeps the current hour, minute and wheel positions in fields. The wheel
 * listeners update those fields and the confirm button reports them. Hour and minute are the
 * integer-parsed names of the selected Time and Minute entries, so each name must be a decimal
 * integer string. The state lives in the single instance, so a new showTimePicker call overwrites
 * the values of any dialog still open.
 */
package com.priridex.app.ui.views.wheelmanage.manager;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.priridex.app.R;
import com.priridex.app.ui.views.wheelmanage.adapter.AbstractWheelTextAdapter;
import com.priridex.app.ui.views.wheelmanage.bean.SelectBean;
import com.priridex.app.ui.views.wheelmanage.bean.Time;
import com.priridex.app.ui.views.wheelmanage.dialog.MyAlertDialog;
import com.priridex.app.ui.views.wheelmanage.view.wheelitem.OnWheelChangedListener;
import com.priridex.app.ui.views.wheelmanage.view.wheelitem.WheelView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class WheelDialogManager {
	private static WheelDialogManager instance;
	private int hour;
	private int minute;
	private int index = 0;
	/**
	 * Slot 0 holds the hour wheel row and slot 1 the minute wheel row. Both are handed to the
	 * listener on confirm.
	 */
	private int[] selectedPosition = new int[2];
	private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm",
			Locale.CHINA);

	private WheelDialogManager() {

	}

	/**
	 * The lock is taken only while the instance is still null, and the inner check keeps two
	 * threads from each creating one.
	 */
	public static WheelDialogManager getInstance() {
		if (instance == null) {
			synchronized (WheelDialogManager.class) {
				if (instance == null) {
					instance = new WheelDialogManager();
				}
			}
		}
		return instance;
	}

	public void showTimePicker(final Activity activity,
			final ArrayList<Time> times, final int[] positions,
			final OnTimeWheelClickListener listener) {

		// positions needs at least two entries that are valid rows of times and of that hour's
		// minutes. Otherwise the lookups below throw before any dialog is built.
		selectedPosition[0] = positions[0];
		selectedPosition[1] = positions[1];

		// Seeds hour and minute from the requested rows. For example, positions {2, 1} parses
		// times.get(2).name and times.get(2).minutes.get(1).name.
		hour = Integer.parseInt(times.get(selectedPosition[0]).name);
		minute = Integer.parseInt(times.get(selectedPosition[0]).minutes
				.get(selectedPosition[1]).name);

		View view = createContentView(activity, times, positions);
		MyAlertDialog dialog = new MyAlertDialog(activity).build()
				.setContentView(view).setNegativeButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View view) {
					}
				});
		// Reports the fields as they stand at click time, after which MyAlertDialog dismisses the
		// dialog. With a null listener, confirm just closes it.
		dialog.setPositiveButton("确定", new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (listener != null) {
					listener.onTimeSelected(hour, minute, selectedPosition[0],
							selectedPosition[1]);
				}

			}

		});
		dialog.show();
	}

	private View createContentView(final Activity context,
			final ArrayList<Time> times, int[] positions) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflated with no parent. It becomes the dialog's content through
		// MyAlertDialog.setContentView.
		View v = inflater.inflate(R.layout.wheel_items_city_layout, null);

		final WheelView hourWheel = (WheelView) v
				.findViewById(R.id.wheelcity_country);
		hourWheel.setVisibleItems(3);
		ProvinceAdapter pro = new ProvinceAdapter(context, times);
		pro.setTextSize(16);
		hourWheel.setViewAdapter(pro);

		WheelView plusWheel = (WheelView) v.findViewById(R.id.wheelcity_plus);
		// The plus and unit adapters each report one row, so these wheels always show the first
		// Time's unit1 and unit2.
		plusWheel.setVisibleItems(1);
		PlusAdapter plus = new PlusAdapter(context, times);

		plusWheel.setViewAdapter(plus);
		plusWheel.stopScrolling();

		WheelView unitWheel = (WheelView) v.findViewById(R.id.wheelcity_unit);
		unitWheel.setVisibleItems(1);
		UnitAdapter unit = new UnitAdapter(context, times);
		unitWheel.setViewAdapter(unit);
		unitWheel.stopScrolling();
		final WheelView minuteWheel = (WheelView) v
				.findViewById(R.id.wheelcity_city);

		// The minute wheel lists the minutes of the current hour, starting with the first hour in times.
		setupMinuteWheel(context, minuteWheel, times, 0);
		minuteWheel.setVisibleItems(3);

		// Changing the hour swaps in the new hour's minute list at row 0. For example, moving to
		// hour row 3 loads times.get(3).minutes, and minute becomes that list's first name.
		hourWheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue,
					int newValue) {
				selectedPosition[0] = newValue;
				// Runs before minuteWheel.getCurrentItem() is read, so the index belongs to the
				// new hour's list and does not go past its end.
				setupMinuteWheel(context, minuteWheel, times, newValue);
				hour = Integer
						.parseInt(times.get(hourWheel.getCurrentItem()).name);
				minute = Integer
						.parseInt(times.get(hourWheel.getCurrentItem()).minutes
								.get(minuteWheel.getCurrentItem()).name);
			}
		});

		minuteWheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue,
					int newValue) {
				selectedPosition[1] = newValue;
				// Reads the hour from the hour wheel's current row. Both values are parsed from
				// the names at the current rows.
				int newIndex = hourWheel.getCurrentItem();
				hour = Integer.parseInt(times.get(newIndex).name);
				minute = Integer.parseInt(times.get(newIndex).minutes
						.get(minuteWheel.getCurrentItem()).name);
			}
		});

		// Set after the listeners are attached, so any change events from these calls update the
		// shared fields.
		hourWheel.setCurrentItem(positions[0]);
		minuteWheel.setCurrentItem(positions[1]);

		return v;

	}

	/**
	 * Fills the minute wheel with the minutes of the given hour
	 * 
	 * @param minuteWheel  the minute wheel
	 * @param times
	 *            the hour list
	 * @param index
	 *            the hour whose minutes are shown
	 */
	private <T> void setupMinuteWheel(Activity context,
			WheelView minuteWheel, ArrayList<Time> times, final int index) {
		// A fresh adapter is built on every hour change, wrapping that hour's minutes list.
		ArrayWheelAdapter minuteAdapter = new ArrayWheelAdapter(context,
				times.get(index).minutes);
		minuteWheel.setViewAdapter(minuteAdapter);
		// Row 0 stays valid for the new list even when it is shorter than the previous one.
		minuteWheel.setCurrentItem(0);
	}

	/**
	 * Shows each item's name on the row layout. The text view ID is passed as 0 to the constructor
	 * and then set through setItemTextResource.
	 */
	public class ArrayWheelAdapter extends AbstractWheelTextAdapter {
		private ArrayList<? extends SelectBean> items;

		/**
		 * Constructor
		 * 
		 * @param context
		 *            the current context
		 * @param items
		 *            the items to show
		 */
		public ArrayWheelAdapter(Context context,
				ArrayList<? extends SelectBean> items) {
			super(context, R.layout.wheelcity_country_layout, 0);
			setItemTextResource(R.id.wheelcity_country_name);
			this.items = items;
		}

		@Override
		public int getItemsCount() {
			return items.size();
		}

		@Override
		public CharSequence getItemText(int index) {
			if (index >= 0 && index < items.size()) {
				SelectBean item = items.get(index);
				// This branch applies only to a SelectBean subclass that also implements
				// CharSequence. Any other item yields its name.
				if (item instanceof CharSequence) {
					return (CharSequence) item;
				}
				return item.name;
			}
			return null;
		}

	}

	/**
	 * Hour wheel adapter with one row per Time showing its name. It has no range check of its own,
	 * and getItemView checks the index first.
	 */
	private class ProvinceAdapter extends AbstractWheelTextAdapter {
		private ArrayList<? extends SelectBean> provinces;

		/**
		 * Constructor
		 * 
		 * @param context
		 *            the current context
		 * @param provinces
		 *            the items to show
		 * 
		 */
		protected ProvinceAdapter(Context context,
				ArrayList<? extends SelectBean> provinces) {
			super(context, R.layout.wheelcity_country_layout, 0);
			setItemTextResource(R.id.wheelcity_country_name);
			this.provinces = provinces;
		}

		@Override
		public int getItemsCount() {
			return provinces.size();
		}

		@Override
		public View getItemView(int index, View convertView, ViewGroup parent) {
			View view = super.getItemView(index, convertView, parent);

			return view;
		}

		@Override
		protected CharSequence getItemText(int index) {
			return provinces.get(index).name;
		}

	}

	/**
	 * Unit adapter
	 */
	private class UnitAdapter extends AbstractWheelTextAdapter {
		private ArrayList<Time> units;

		protected UnitAdapter(Context context, ArrayList<Time> units) {
			super(context, R.layout.wheelunit_country_layout, 0);
			setItemTextResource(R.id.wheelcity_country_name);
			this.units = units;
		}

		@Override
		public int getItemsCount() {
			// Always one row at index 0, so the label is units.get(0).unit2 whatever hour is
			// selected.
			return 1;
		}

		@Override
		public View getItemView(int index, View convertView, ViewGroup parent) {

			View view = super.getItemView(index, convertView, parent);
			return view;
		}

		@Override
		protected CharSequence getItemText(int index) {
			return units.get(index).unit2;
		}
	}

	/**
	 * Plus adapter
	 */
	private class PlusAdapter extends AbstractWheelTextAdapter {
		private ArrayList<Time> plusUnits;

		protected PlusAdapter(Context context, ArrayList<Time> plusUnits) {
			super(context, R.layout.wheelunit_country_layout, 0);
			setItemTextResource(R.id.wheelcity_country_name);
			this.plusUnits = plusUnits;
		}

		@Override
		public int getItemsCount() {
			// One row, showing plusUnits.get(0).unit1.
			return 1;
		}

		@Override
		public View getItemView(int index, View convertView, ViewGroup parent) {

			View view = super.getItemView(index, convertView, parent);
			return view;
		}

		@Override
		protected CharSequence getItemText(int index) {
			return plusUnits.get(index).unit1;
		}
	}

	public interface OnTimeWheelClickListener {
		/**
		 * Gets the parsed hour and minute plus the hour and minute wheel rows current at confirm.
		 */
		public void onTimeSelected(int hour, int minute,int hourPosition,int minutePosition);
	}

}
