/*
 * Supplies adapter-view rows from a list of FareData, each showing the class code with its full
 * name, and the fare followed by " Rs.". The constructor stores the list and prepares the typeface
 * and the inflater. getView inflates fare_rate_row only when no view is offered for reuse, and
 * keeps the row's text views in a ViewHolder stored as that view's tag.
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
import dream.villa.railway.inquiry.classes.FareData;
import dream.villa.railway.inquiry.utils.UtilHelper;

import java.util.ArrayList;

public class FareDataAdapter extends BaseAdapter {
	private Context context;
	public LayoutInflater mInflater;

	ArrayList<FareData> array_fares = new ArrayList<>();

	Typeface font_type;

	/**
	 * Overwritten on every getView call, so it only ever holds the most recently bound item.
	 */
	FareData fare_data;


	public FareDataAdapter(Context ctx, int viewResourceId,
						   ArrayList<FareData> arrayData) {

		// Any exception here is printed and swallowed, and assignments after the failing step are
		// skipped.
		try {


			context = ctx;

			array_fares = arrayData;

			font_type = Typeface.createFromAsset(ctx.getAssets(), UtilHelper.font_path);

			mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int getCount() {

		return array_fares.size();
	}


	public FareData getItem(int index) {

		return array_fares.get(index);
	}


	public long getItemId(int position) {

		return 0;
	}


	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;


		// A reused view carries the ViewHolder set as its tag when it was first inflated, so
		// findViewById runs once per created view.
		if (convertView == null) {

			try {


				holder = new ViewHolder();

				convertView = mInflater.inflate(
						R.layout.fare_rate_row, null);


				holder.rel_main_layout = (RelativeLayout) convertView
						.findViewById(R.id.fare_row_main_layout);

				holder.txt_class = (TextView) convertView.findViewById(R.id.fare_row_txt_class);
				holder.txt_fare = (TextView) convertView.findViewById(R.id.fare_row_txt_rate);






				convertView.setTag(holder);

			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {

			holder = (ViewHolder) convertView.getTag();
		}

		fare_data = getItem(position);


		// Both fields must be non-null for trim. For example, class "CC" with full name "Chair
		// Car" and fare " 250" are shown as "CC - Chair Car" and "250 Rs.".
		String train_class = fare_data.train_class.trim()+" - "+fare_data.train_class_fullname.trim();
		String fare = fare_data.fare.trim()+" Rs.";


		holder.txt_class.setTypeface(font_type);
		holder.txt_fare.setTypeface(font_type);

		holder.txt_class.setText(train_class);
		holder.txt_fare.setText(fare);


		return convertView;
	}



	public class ViewHolder {

		RelativeLayout rel_main_layout;
		TextView txt_class,txt_fare;
	}
}
