/*
 * Backs a ListView of offline trains. Each row shows "number - name", an arrival time only when
 * one exists, and seven day boxes whose background marks whether the train runs that day. getView
 * inflates a row only when the list passes no view to recycle, and caches its views in a
 * ViewHolder stored as the row's tag. Recycled rows reuse that holder and are then fully rebound
 * from the item at the position.
 */
package dream.villa.railway.inquiry.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dream.villa.railway.inquiry.R;
import dream.villa.railway.inquiry.classes.OfflineAllTrainsClass;
import dream.villa.railway.inquiry.utils.UtilHelper;

import java.util.ArrayList;

public class OfflineAllTrainsAdapter extends BaseAdapter {

	private Context context;

	Typeface font_type;
	/**
	 * This empty list is replaced by the constructor's items argument, which is stored itself, not
	 * copied.
	 */
	ArrayList<OfflineAllTrainsClass> array_trains = new ArrayList<OfflineAllTrainsClass>();

	public LayoutInflater mInflater;

	/**
	 * Holds the item bound most recently. getView overwrites it on each call.
	 */
	OfflineAllTrainsClass train_data;

	int selected_position;

	public OfflineAllTrainsAdapter(Context context, int textViewResourceId,
			ArrayList<OfflineAllTrainsClass> items) {
		// If any step throws, the stack trace is printed and the assignments after it are skipped.
		try {
			this.context = context;

			this.array_trains = items;
			this.font_type = Typeface.createFromAsset(context.getAssets(),
                    UtilHelper.font_path);

			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public int getCount() {
		// Counts the list passed to the constructor, so changes made to it elsewhere appear after
		// notifyDataSetChanged.
		return array_trains.size();
	}

	@Override
	public OfflineAllTrainsClass getItem(int i) {
		// Plain index access, so a position outside 0 to size-1 throws IndexOutOfBoundsException.
		return array_trains.get(i);
	}

	@Override
	public long getItemId(int i) {
		// Every row reports id 0, so rows have no distinct ids.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		// A new row is inflated and its views are looked up once. The holder is kept in the row's
		// tag so a recycled row can skip the lookups.
		if (convertView == null) {
			try {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.offline_all_trains_row,
						null);

				holder.rel_main_layout = (RelativeLayout) convertView
						.findViewById(R.id.alltrains_row_main_layout);

				holder.txt_train_info = (TextView) convertView
						.findViewById(R.id.alltrains_row_txt_traininfo);

				holder.rel_day_layout_sunday = (RelativeLayout) convertView
						.findViewById(R.id.alltrains_row_rel_sunday);

				holder.rel_day_layout_monday = (RelativeLayout) convertView
						.findViewById(R.id.alltrains_row_rel_monday);

				holder.rel_day_layout_tuesday = (RelativeLayout) convertView
						.findViewById(R.id.alltrains_row_rel_tuesday);

				holder.rel_day_layout_wednesday = (RelativeLayout) convertView
						.findViewById(R.id.alltrains_row_rel_wednesday);

				holder.rel_day_layout_thursday = (RelativeLayout) convertView
						.findViewById(R.id.alltrains_row_rel_thursday);

				holder.rel_day_layout_friday = (RelativeLayout) convertView
						.findViewById(R.id.alltrains_row_rel_friday);

				holder.rel_day_layout_saturday = (RelativeLayout) convertView
						.findViewById(R.id.alltrains_row_rel_saturday);

				holder.lbl_arrival_time = (TextView) convertView
						.findViewById(R.id.alltrains_row_lbl_arrivaltime);

				holder.txt_arrival_time = (TextView) convertView
						.findViewById(R.id.alltrains_row_txt_arrivaltime);

				holder.txt_sunday = (TextView) convertView
						.findViewById(R.id.alltrains_row_txt_sunday);

				holder.txt_monday = (TextView) convertView
						.findViewById(R.id.alltrains_row_txt_monday);

				holder.txt_tuesday = (TextView) convertView
						.findViewById(R.id.alltrains_row_txt_tuesday);

				holder.txt_wednesday = (TextView) convertView
						.findViewById(R.id.alltrains_row_txt_wednesday);

				holder.txt_thursday = (TextView) convertView
						.findViewById(R.id.alltrains_row_txt_thursday);

				holder.txt_friday = (TextView) convertView
						.findViewById(R.id.alltrains_row_txt_friday);

				holder.txt_saturday = (TextView) convertView
						.findViewById(R.id.alltrains_row_txt_saturday);

				convertView.setTag(holder);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// The recycled view must be one this adapter built, or the tag will not be a
			// ViewHolder.
			holder = (ViewHolder) convertView.getTag();
		}

		train_data = getItem(position);

		// Both parts are trimmed and joined with " - ". For example, " 12951 " and "Express " give
		// "12951 - Express". Null fields throw NullPointerException here.
		String train_info = train_data.train_no.trim() + " - "
				+ train_data.train_name.trim();

		String train_arrival_time = train_data.train_arrival_time.trim();

		holder.txt_train_info.setTypeface(font_type);
		holder.txt_sunday.setTypeface(font_type);
		holder.txt_monday.setTypeface(font_type);
		holder.txt_tuesday.setTypeface(font_type);
		holder.txt_wednesday.setTypeface(font_type);
		holder.txt_thursday.setTypeface(font_type);
		holder.txt_friday.setTypeface(font_type);
		holder.txt_saturday.setTypeface(font_type);

		holder.lbl_arrival_time.setTypeface(font_type);
		holder.txt_arrival_time.setTypeface(font_type);

		holder.txt_train_info.setText(train_info);

		// A blank arrival time (empty after trim) hides both the label and the value. Visibility
		// is set in both branches because a recycled row may still be hidden from an earlier item.
		if (train_arrival_time.length() == 0) {
			holder.lbl_arrival_time.setVisibility(View.GONE);
			holder.txt_arrival_time.setVisibility(View.GONE);
		} else {
			holder.lbl_arrival_time.setVisibility(View.VISIBLE);
			holder.txt_arrival_time.setVisibility(View.VISIBLE);
			holder.lbl_arrival_time.setText("Arr. Time");
			// For example, "10:30" is shown as " : 10:30" next to the "Arr. Time" label.
			holder.txt_arrival_time.setText(" : " + train_arrival_time);
		}

		// Each day is an int flag. Only the exact value 1 counts as running; 0, 2, -1 or any other
		// value gets the off background.
		int is_sunday = train_data.is_sunday;
		int is_monday = train_data.is_monday;
		int is_tuesday = train_data.is_tuesday;
		int is_wednesday = train_data.is_wednesday;
		int is_thursday = train_data.is_thursday;
		int is_friday = train_data.is_friday;
		int is_saturday = train_data.is_saturday;

		if (is_sunday == 1) {
			// Both branches set a background, so a recycled row never keeps the day colours of its
			// previous item.
			holder.rel_day_layout_sunday.setBackgroundResource(R.drawable.days_on_background);
		} else {
			holder.rel_day_layout_sunday.setBackgroundResource(R.drawable.days_off_background);
		}

		if (is_monday == 1) {
			holder.rel_day_layout_monday.setBackgroundResource(R.drawable.days_on_background);
		} else {
			holder.rel_day_layout_monday.setBackgroundResource(R.drawable.days_off_background);
		}

		if (is_tuesday == 1) {
			holder.rel_day_layout_tuesday.setBackgroundResource(R.drawable.days_on_background);
		} else {
			holder.rel_day_layout_tuesday.setBackgroundResource(R.drawable.days_off_background);
		}

		if (is_wednesday == 1) {
			holder.rel_day_layout_wednesday.setBackgroundResource(R.drawable.days_on_background);
		} else {
			holder.rel_day_layout_wednesday.setBackgroundResource(R.drawable.days_off_background);
		}

		if (is_thursday == 1) {
			holder.rel_day_layout_thursday.setBackgroundResource(R.drawable.days_on_background);
		} else {
			holder.rel_day_layout_thursday.setBackgroundResource(R.drawable.days_off_background);
		}

		if (is_friday == 1) {
			holder.rel_day_layout_friday.setBackgroundResource(R.drawable.days_on_background);
		} else {
			holder.rel_day_layout_friday.setBackgroundResource(R.drawable.days_off_background);
		}

		if (is_saturday == 1) {
			holder.rel_day_layout_saturday.setBackgroundResource(R.drawable.days_on_background);
		} else {
			holder.rel_day_layout_saturday.setBackgroundResource(R.drawable.days_off_background);
		}

		return convertView;
	}

	/**
	 * Holds the row's views between getView calls, tied to the row through setTag and getTag.
	 */
	public class ViewHolder {
		TextView txt_train_info, txt_sunday, txt_monday, txt_tuesday,
				txt_wednesday, txt_thursday, txt_friday, txt_saturday,
				lbl_arrival_time, txt_arrival_time;

		RelativeLayout rel_main_layout, rel_day_layout_sunday,
				rel_day_layout_monday, rel_day_layout_tuesday,
				rel_day_layout_wednesday, rel_day_layout_thursday,
				rel_day_layout_friday, rel_day_layout_saturday;
	}

}
