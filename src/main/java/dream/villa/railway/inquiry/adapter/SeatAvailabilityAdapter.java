/*
 * Feeds a list view with one row per SeatAvailabilityData entry, each showing a date line and a
 * class-and-status line in the asset font. The constructor keeps the caller's list and loads the
 * typeface and layout inflater. getView inflates or recycles an availability row, caches its two
 * text views in a ViewHolder tag, and writes the formatted strings.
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
import dream.villa.railway.inquiry.classes.SeatAvailabilityData;
import dream.villa.railway.inquiry.utils.UtilHelper;

import java.util.ArrayList;

public class SeatAvailabilityAdapter extends BaseAdapter {

	private Context context;
	public LayoutInflater mInflater;
	Typeface font_type;
	ArrayList<SeatAvailabilityData> array_seat_availability = new ArrayList<SeatAvailabilityData>();
	SeatAvailabilityData seat_availability_data;

	/**
	 * The list is held by reference. Any exception here is printed and swallowed, so fields
	 * assigned after the failing step stay null.
	 */
	public SeatAvailabilityAdapter(Context ctx, int viewResourceId, ArrayList<SeatAvailabilityData> arrayData) {
		super();
		try {
			context = ctx;
			array_seat_availability = arrayData;
			font_type = Typeface.createFromAsset(ctx.getAssets(),UtilHelper.font_path);
			mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public int getCount() {
		return array_seat_availability.size();
	}

	@Override
	public SeatAvailabilityData getItem(int index) {
		return array_seat_availability.get(index);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so rows are told apart only by position.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();

		// Only a missing convertView leads to inflation; a recycled row brings its holder back
		// through the tag.
		if (convertView == null) {
			try {
				convertView = mInflater.inflate(R.layout.availability_row,null);
				holder.rel_main_layout = (RelativeLayout) convertView.findViewById(R.id.availability_row_main_layout);
				holder.txt_date = (TextView) convertView.findViewById(R.id.availability_row_txt_date);
				holder.txt_class = (TextView) convertView.findViewById(R.id.availability_row_txt_class);
				convertView.setTag(holder);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		seat_availability_data = getItem(position);
		// The prefix has no space after the colon, and the date is trimmed before it is appended.
		String date = "Date :"+seat_availability_data.date.trim();
		// Class and status are trimmed and joined, e.g. class "SL" with status "AVAILABLE 10"
		// gives "Class SL : AVAILABLE 10".
		String train_class = "Class "+seat_availability_data.train_class.trim()+" : "+seat_availability_data.status.trim();

		holder.txt_date.setTypeface(font_type);
		holder.txt_class.setTypeface(font_type);
		
		holder.txt_date.setText(date);
		holder.txt_class.setText(train_class);

		return convertView;
	}

	public class ViewHolder {
		RelativeLayout rel_main_layout;
		TextView txt_date;
		TextView txt_class;		
	}
}
