/*
 * Backs a ListView with one row per passenger: number, coach position, booking status and current
 * status. It uses the same recycling as the train list: a row is inflated only when no view is
 * passed in, its views are cached in a ViewHolder kept as the tag, and every call rebinds all four
 * values.
 */
package dream.villa.railway.inquiry.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import dream.villa.railway.inquiry.R;
import dream.villa.railway.inquiry.classes.PNRPassengersData;
import dream.villa.railway.inquiry.utils.UtilHelper;

import java.util.ArrayList;

public class PNRDataAdapter extends BaseAdapter {

	private Context context;

	Typeface font_type;
	ArrayList<PNRPassengersData> array_passengers = new ArrayList<PNRPassengersData>();

	public LayoutInflater mInflater;

	/**
	 * Holds the passenger bound most recently. getView overwrites it on each call.
	 */
	PNRPassengersData passenger_data;

	public PNRDataAdapter(Context context, int textViewResourceId,
			ArrayList<PNRPassengersData> items) {
		try {
			this.context = context;

			this.array_passengers = items;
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
		return array_passengers.size();
	}

	@Override
	public PNRPassengersData getItem(int i) {
		return array_passengers.get(i);
	}

	@Override
	public long getItemId(int i) {
		// Every row reports id 0, so rows have no distinct ids.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		// Inflating and looking up the views happens only for new rows; recycled rows get their
		// holder back from the tag.
		if (convertView == null) {
			try {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.passenger_list_row,
						null);

				holder.lin_main_layout = (LinearLayout) convertView.findViewById(R.id.passsenger_row_layout);
				
				holder.txt_no = (TextView) convertView
						.findViewById(R.id.passenger_row_txt_no);
				
				holder.txt_coach_position = (TextView) convertView
						.findViewById(R.id.passenger_row_txt_coachposition);
				
				holder.txt_booking_status = (TextView) convertView
						.findViewById(R.id.passenger_row_txt_bookingstatus);
				
				holder.txt_current_status = (TextView) convertView
						.findViewById(R.id.passenger_row_txt_currentstatus);

				convertView.setTag(holder);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		passenger_data = getItem(position);

		// The number and coach position go through String.valueOf, so they are shown as their
		// plain string form whatever their type.
		String no = String.valueOf(passenger_data.no);
		String coach_position = String.valueOf(passenger_data.coach_position);
		// Both statuses are trimmed, so they must be non-null or getView throws
		// NullPointerException.
		String booking_status = passenger_data.booking_status.trim();
		String current_status = passenger_data.current_status.trim();
		
		holder.txt_no.setTypeface(font_type);
		holder.txt_coach_position.setTypeface(font_type);
		holder.txt_booking_status.setTypeface(font_type);
		holder.txt_current_status.setTypeface(font_type);
		
		// All four values are set on every call, so a recycled row shows only the current
		// passenger.
		holder.txt_no.setText(no);
		holder.txt_coach_position.setText(coach_position);
		holder.txt_booking_status.setText(booking_status);
		holder.txt_current_status.setText(current_status);

		return convertView;
	}

	public class ViewHolder {
		TextView txt_no, txt_coach_position, txt_booking_status, txt_current_status;

		LinearLayout lin_main_layout;
	}

}
