/*
 * Lists past train searches, one row per TrainSearchHistoryData entry showing source, destination
 * and date, and lets the user rerun or delete an entry. getView inflates or recycles a row, caches
 * its views in a ViewHolder tag, sets font and text, and attaches two click listeners bound to the
 * row's position. Tapping the detail area copies that entry into static UtilHelper search fields,
 * in full and as the part before the first hyphen, then opens FindTrainsAdsListActivity. Tapping
 * the clear icon passes the entry's row id to FindTrainsActivity's confirmation dialog. The
 * context must be an Activity, because the screen transition casts it.
 */
package dream.villa.railway.inquiry.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dream.villa.railway.inquiry.R;
import dream.villa.railway.inquiry.activity.FindTrainsActivity;
import dream.villa.railway.inquiry.activity.FindTrainsAdsListActivity;
import dream.villa.railway.inquiry.classes.TrainSearchHistoryData;
import dream.villa.railway.inquiry.sqlite.SqliteTrainInquiry;
import dream.villa.railway.inquiry.utils.UtilHelper;

import java.util.ArrayList;

public class TrainSearchHistoryAdapter extends BaseAdapter {

	private Context context;
	public LayoutInflater mInflater;
	Typeface font_type;
	ArrayList<TrainSearchHistoryData> array_search_history = new ArrayList<TrainSearchHistoryData>();
	TrainSearchHistoryData search_history_data;
	SqliteTrainInquiry sqllite_train_inquiry;

	/**
	 * The list is held by reference. Any exception here is printed and swallowed, so fields
	 * assigned after the failing step stay null.
	 */
	public TrainSearchHistoryAdapter(Context ctx, int viewResourceId, ArrayList<TrainSearchHistoryData> arrayData) {
		super();
		try {
			context = ctx;
			array_search_history = arrayData;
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
		return array_search_history.size();
	}

	@Override
	public TrainSearchHistoryData getItem(int index) {
		return array_search_history.get(index);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		// A holder is created only for a newly inflated row; a recycled row brings its holder back
		// through the tag.
		if (convertView == null) {
			try {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.train_search_history_row,null);
				holder.rel_main_layout = (RelativeLayout) convertView.findViewById(R.id.trainsearch_row_main_layout);
				holder.rel_detail_layout = (RelativeLayout) convertView.findViewById(R.id.trainsearch_row_detail_layout);
				holder.lbl_source_station = (TextView) convertView.findViewById(R.id.trainsearch_row_lbl_from);
				holder.lbl_destination_station = (TextView) convertView.findViewById(R.id.trainsearch_row_lbl_to);
				holder.lbl_date = (TextView) convertView.findViewById(R.id.trainsearch_row_lbl_date);		
				holder.txt_source_station = (TextView) convertView.findViewById(R.id.trainsearch_row_txt_from);
				holder.txt_destination_station = (TextView) convertView.findViewById(R.id.trainsearch_row_txt_to);
				holder.txt_date = (TextView) convertView.findViewById(R.id.trainsearch_row_txt_date);
				holder.img_clear = (ImageView) convertView.findViewById(R.id.trainsearch_row_clear_icon);

				convertView.setTag(holder);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		search_history_data = getItem(position);
		String source_station = search_history_data.source_station.trim();
		String destination_station = search_history_data.destination_station.trim();
		String date = search_history_data.date.trim();
	
		holder.lbl_source_station.setTypeface(font_type);
		holder.lbl_destination_station.setTypeface(font_type);
		holder.lbl_date.setTypeface(font_type);		
		holder.txt_source_station.setTypeface(font_type);
		holder.txt_destination_station.setTypeface(font_type);
		holder.txt_date.setTypeface(font_type);
		
		holder.txt_source_station.setText(source_station);
		holder.txt_destination_station.setText(destination_station);
		holder.txt_date.setText(date);


		// Listeners are replaced on every bind, so a recycled view acts on its current position
		// rather than the row it was first built for.
		holder.rel_detail_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The list is read again when the click happens, so the handler uses whichever
				// entry is at that position at that moment.
				String source_station = array_search_history.get(position).source_station.trim();
				String destination_station = array_search_history.get(position).destination_station.trim();
								
				// The full text is stored alongside the short code, so both forms are in the
				// shared static fields before the next screen starts.
				UtilHelper.findtrain_source_station_full = source_station;
				UtilHelper.findtrain_destination_station_full = destination_station;
				
				// Keeps only the text before the first hyphen, e.g. "ABC - Abc Town" gives "ABC";
				// with no hyphen the whole trimmed string stays.
				source_station = source_station.split("-")[0].trim();
				destination_station = destination_station.split("-")[0].trim();
								
				UtilHelper.findtrain_source_station = source_station;
				UtilHelper.findtrain_destination_station = destination_station;

				UtilHelper.findtrain_date = array_search_history.get(position).date.trim();
				
				TrainsListDisplayScreen();
			}
		});

		holder.img_clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The row id, not the position, identifies the entry to clear.
				DeleteRecord(array_search_history.get(position).row_id);
			}
		});
		
		return convertView;
	}

	/**
	 * Starts the results list and slides the new screen in from the right; the cast throws
	 * ClassCastException unless context is an Activity.
	 */
	protected void TrainsListDisplayScreen() {
		context.startActivity(new Intent(context, FindTrainsAdsListActivity.class));
		((Activity)context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	/**
	 * Removes nothing itself: it hands the "clearbyid" action and the row id to the confirmation
	 * dialog, and any deletion happens there.
	 */
	protected void DeleteRecord(int id) {
		FindTrainsActivity.ConformClearDialog(context, "clearbyid", "Clear Data", "Are you sure you want to clear this search data?", id);
	}


	/**
	 * Caches a row's views as its tag, so recycled rows skip the findViewById lookups.
	 */
	public class ViewHolder {
		RelativeLayout rel_main_layout;
		RelativeLayout rel_detail_layout;
		TextView lbl_source_station;
		TextView lbl_destination_station;
		TextView lbl_date;
		
		TextView txt_source_station;
		TextView txt_destination_station;
		TextView txt_date;
		
		ImageView img_clear;
	}
}
