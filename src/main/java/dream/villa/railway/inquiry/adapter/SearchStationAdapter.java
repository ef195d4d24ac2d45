/*
 * Feeds a list view with station rows, one per StationsData entry, each shown as "code - name" in
 * the app's asset font. The constructor keeps the caller's list, loads the typeface from
 * UtilHelper.font_path, opens a SqliteTrainInquiry for reading and fetches the layout inflater.
 * getView then inflates or recycles a row, caches its text views in a ViewHolder stored as the
 * row's tag, and fills the single station text view.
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
import dream.villa.railway.inquiry.classes.StationsData;
import dream.villa.railway.inquiry.sqlite.SqliteTrainInquiry;
import dream.villa.railway.inquiry.utils.UtilHelper;

import java.util.ArrayList;

public class SearchStationAdapter extends BaseAdapter {

	private Context context;
	public LayoutInflater mInflater;
	Typeface font_type;
	ArrayList<StationsData> array_stations = new ArrayList<StationsData>();
	StationsData station_data;
	SqliteTrainInquiry sqllite_train_inquiry;

	/**
	 * The caller's list is kept by reference, not copied, so later changes to it show after
	 * notifyDataSetChanged. Any exception in these steps is printed and swallowed, so fields
	 * assigned after the failing step stay null.
	 */
	public SearchStationAdapter(Context ctx, int viewResourceId, ArrayList<StationsData> arrayData) {
		super();
		try {
			context = ctx;
			array_stations = arrayData;
			font_type = Typeface.createFromAsset(ctx.getAssets(),UtilHelper.font_path);
			sqllite_train_inquiry = new SqliteTrainInquiry(context);
			sqllite_train_inquiry.openToRead();

			mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public int getCount() {
		return array_stations.size();
	}

	@Override
	public StationsData getItem(int index) {
		return array_stations.get(index);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();

		// A row is inflated only when there is no recycled view; storing the holder as the tag
		// lets a recycled row skip the findViewById lookups.
		if (convertView == null) {
			try {
				convertView = mInflater.inflate(R.layout.search_station_row,null);
				holder.rel_main_layout = (RelativeLayout) convertView.findViewById(R.id.stationsearch_row_main_layout);
				holder.lbl_station = (TextView) convertView.findViewById(R.id.stationsearch_row_lbl_station);
				holder.lbl_state = (TextView) convertView.findViewById(R.id.stationsearch_row_lbl_state);
				holder.txt_station = (TextView) convertView.findViewById(R.id.stationsearch_row_txt_station);

				convertView.setTag(holder);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		station_data = getItem(position);
		// Both parts are trimmed before joining, e.g. code "ABC " and name " Abc Town" give "ABC -
		// Abc Town".
		String station = station_data.station_code.trim()+" - "+station_data.station_name.trim();

		// The font is set on every call, so recycled rows get it too.
		holder.lbl_station.setTypeface(font_type);
		holder.lbl_state.setTypeface(font_type);
		holder.txt_station.setTypeface(font_type);

		holder.txt_station.setText(station);		

		return convertView;
	}

	public class ViewHolder {

		RelativeLayout rel_main_layout;
		TextView lbl_station;
		TextView lbl_state;
		TextView txt_station;		
	}
}
