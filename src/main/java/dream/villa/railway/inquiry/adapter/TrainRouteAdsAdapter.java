/*
 * Binds route stops to a RecyclerView, one row per TrainRoutesData item, showing station code and
 * name, scheduled arrival and departure, halt in minutes and distance in kilometres. The
 * constructor loads the asset typeface and keeps the caller's item list. onCreateViewHolder
 * inflates route_list_ads_row into a MenuItemViewHolder, which looks up its views once, and
 * onBindViewHolder casts the item at the position and writes the formatted text. getItemViewType
 * gives every fifth position a different type, but both switches have only a default branch, so
 * every position gets the same layout and binding.
 */
package dream.villa.railway.inquiry.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dream.villa.railway.inquiry.R;
import dream.villa.railway.inquiry.classes.TrainRoutesData;
import dream.villa.railway.inquiry.utils.UtilHelper;

import java.util.List;

public class TrainRouteAdsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private Context mContext;
	Typeface font_type;
	/**
	 * Declared as Object, but onBindViewHolder casts each entry to TrainRoutesData, so every
	 * element must be one or binding throws ClassCastException.
	 */
	private final List<Object> mRecyclerViewItems;

	public class MenuItemViewHolder extends RecyclerView.ViewHolder {
		RelativeLayout rel_main_layout;
		TextView txt_station_info;
		TextView lbl_scharrival_time;
		TextView txt_scharrival_time;
		TextView lbl_schdeparture_time;
		TextView txt_schdeparture_time;
		TextView lbl_halt_time;
		TextView txt_halt_time;
		TextView lbl_distance;
		TextView txt_distance;

		/**
		 * Looks up every view once at creation, so binding only has to set text.
		 */
		MenuItemViewHolder(View convertView) {
			super(convertView);
			rel_main_layout = (RelativeLayout) convertView.findViewById(R.id.route_row_main_layout);
			txt_station_info = (TextView) convertView.findViewById(R.id.route_row_txt_stationinfo);		
			lbl_scharrival_time = (TextView) convertView.findViewById(R.id.route_row_lbl_arrival_time);
			txt_scharrival_time = (TextView) convertView.findViewById(R.id.route_row_txt_arrival_time);
			lbl_schdeparture_time = (TextView) convertView.findViewById(R.id.route_row_lbl_departure_time);
			txt_schdeparture_time = (TextView) convertView.findViewById(R.id.route_row_txt_departure_time);
			lbl_halt_time = (TextView) convertView.findViewById(R.id.route_row_lbl_halt_time);
			txt_halt_time = (TextView) convertView.findViewById(R.id.route_row_txt_halt_time);
			lbl_distance = (TextView) convertView.findViewById(R.id.route_row_lbl_distance);
			txt_distance = (TextView) convertView.findViewById(R.id.route_row_txt_distance);
		}
	}

	public TrainRouteAdsAdapter(Context context, List<Object> recyclerViewItems)
	{
		mContext = context;
		font_type = Typeface.createFromAsset(mContext.getAssets(),UtilHelper.font_path);
		mRecyclerViewItems = recyclerViewItems;
	}

	@Override
	public int getItemCount() {
		return mRecyclerViewItems.size();
	}

	@Override
	public int getItemViewType(int position)
	{
		// Positions 0, 5, 10 and so on get type 1, all others type 0; e.g. position 7 gives 7 % 5
		// = 2, so type 0.
		return (position % 5 == 0 ? 1 : 0);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, int viewType)
	{
		RecyclerView.ViewHolder viewHolder = null;
		// With only a default branch, both view types inflate the same layout; attachToRoot is
		// false because RecyclerView attaches the row itself.
		switch (viewType) {
		
		default:
			viewHolder = new MenuItemViewHolder(LayoutInflater.from(
					viewGroup.getContext()).inflate(R.layout.route_list_ads_row, viewGroup, false));
			break;
		}

		return viewHolder;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		// Both type values fall to the default branch, so every row binds the same way.
		switch (getItemViewType(position)) {
		
		default:
			final TrainRouteAdsAdapter.MenuItemViewHolder menuItemHolder = (TrainRouteAdsAdapter.MenuItemViewHolder) viewHolder;
			TrainRoutesData menu_item_data = (TrainRoutesData) mRecyclerViewItems.get(position);

			// Code and name are trimmed and joined as "code - name", the same form the station
			// search rows use.
			String station_info = menu_item_data.station_code.trim()+" - "+menu_item_data.station_name.trim();
			String sch_arrival_time = menu_item_data.train_schedule_arrival_time.trim();
			String sch_departure_time = menu_item_data.train_schedule_departure_time.trim();
			// Units are appended to the raw values, e.g. a halt of 5 gives "5 Mins" and a distance
			// of 120 gives "120 Km".
			String halt_time = String.valueOf(menu_item_data.halt) + " Mins";
			String distance = String.valueOf(menu_item_data.distance) + " Km";

			
			// Only the value views are filled; the label views keep the text from the layout.
			menuItemHolder.txt_station_info.setText(station_info);
			menuItemHolder.txt_scharrival_time.setText(sch_arrival_time);
			menuItemHolder.txt_schdeparture_time.setText(sch_departure_time);
			menuItemHolder.txt_halt_time.setText(halt_time);
			menuItemHolder.txt_distance.setText(distance);
			
			break;
		}
	}
}
