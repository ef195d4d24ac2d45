/*
 * Binds a list of CancelledTrainsData objects to RecyclerView rows showing the train, the source
 * and destination stations as code-and-name pairs, the start time and the train type, in a font
 * loaded from assets. The constructor loads the typeface once and keeps the caller's list by
 * reference. getItemViewType splits positions into two types. onCreateViewHolder inflates a row
 * and caches its views in MenuItemViewHolder, and onBindViewHolder casts the item at each position
 * and writes its trimmed fields into those cached views.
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
import dream.villa.railway.inquiry.classes.CancelledTrainsData;
import dream.villa.railway.inquiry.utils.UtilHelper;

import java.util.List;

public class CancelledTrainsAdsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Read directly on every count and bind, never copied. Each entry at a bound position must be
     * a CancelledTrainsData for the cast in onBindViewHolder to succeed.
     */
    private final List<Object> mRecyclerViewItems;

    Typeface font_type;
    public CancelledTrainsAdsAdapter(Context context, List<Object> recyclerViewItems) {

        mContext = context;

        // An exception from createFromAsset is not caught, so it leaves this constructor and no
        // adapter is created.
        font_type = Typeface.createFromAsset(mContext.getAssets(), UtilHelper.font_path);

        this.mRecyclerViewItems = recyclerViewItems;
    }



    @Override
    public int getItemCount() {
        // With an empty list, RecyclerView shows no rows and requests no holders.
        return mRecyclerViewItems.size();
    }


    @Override
    public int getItemViewType(int position) {
        // For example, position 15 gives 15 % 5 = 0 and so type 1, while position 3 gives 3 and so
        // type 0. Both types still index the list with the unchanged position.
        return (position % 5 == 0 ) ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Both branches inflate cancelled_trains_list_ads_row into the same holder class, so the
        // two view types are bound identically.
        switch (viewType) {

            case 0://no ad
                viewHolder = new MenuItemViewHolder(LayoutInflater.from(viewGroup.getContext()).
                        inflate(R.layout.cancelled_trains_list_ads_row, viewGroup, false));
                break;


            default:
                viewHolder = new MenuItemViewHolder(LayoutInflater.from(viewGroup.getContext()).
                        inflate(R.layout.cancelled_trains_list_ads_row, viewGroup, false));
                break;
        }
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        switch (getItemViewType(position)) {

            case 0://no ad

                 MenuItemViewHolder menuItemHolder = (MenuItemViewHolder) holder;
                 // The holder cast is sound because only MenuItemViewHolder is ever created. The
                 // item cast depends on the list's contents.
                 CancelledTrainsData menu_item_data = (CancelledTrainsData) mRecyclerViewItems.get(position);

                String train_info = menu_item_data.train_num.trim()+" - "+menu_item_data.train_name.trim();
                // Station code and name are joined with " - ", so code "ABC" and name "Central "
                // become "ABC - Central". All seven fields trimmed in this arm must be non-null.
                String source = menu_item_data.source_station_code.trim()+" - "+menu_item_data.source_station_name.trim();
                String destination = menu_item_data.destination_station_code.trim()+" - "+menu_item_data.destination_station_name.trim();

                // The start time and train type are shown as stored, only trimmed, with no parsing
                // or formatting.
                String time = menu_item_data.train_start_time.trim();
                String type = menu_item_data.train_type.trim();


                    // The typeface is set on each bind, so recycled rows always carry font_type.
                    menuItemHolder.txt_train_info.setTypeface(font_type);
                menuItemHolder.lbl_source.setTypeface(font_type);
                menuItemHolder.lbl_destination.setTypeface(font_type);
                menuItemHolder.txt_source.setTypeface(font_type);

                menuItemHolder.txt_destination.setTypeface(font_type);
                menuItemHolder.lbl_time.setTypeface(font_type);
                menuItemHolder.lbl_type.setTypeface(font_type);
                menuItemHolder.txt_time.setTypeface(font_type);
                menuItemHolder.txt_type.setTypeface(font_type);


                // Only the txt_ views receive text. The labels keep whatever text the layout gives
                // them.
                menuItemHolder.txt_train_info.setText(train_info);
                menuItemHolder.txt_source.setText(source);
                menuItemHolder.txt_destination.setText(destination);

                menuItemHolder.txt_time.setText(time);
                menuItemHolder.txt_type.setText(type);


                break;


            default:

                 // Assigns the variables declared in the case 0 arm, which are in scope across the
                 // whole switch block.
                 menuItemHolder = (MenuItemViewHolder) holder;
                 menu_item_data = (CancelledTrainsData)
                        mRecyclerViewItems.get(position);

                 train_info = menu_item_data.train_num.trim()+" - "+menu_item_data.train_name.trim();
                 source = menu_item_data.source_station_code.trim()+" - "+menu_item_data.source_station_name.trim();
                 destination = menu_item_data.destination_station_code.trim()+" - "+menu_item_data.destination_station_name.trim();

                  time = menu_item_data.train_start_time.trim();
                 type = menu_item_data.train_type.trim();

                menuItemHolder.txt_train_info.setTypeface(font_type);

                menuItemHolder.lbl_source.setTypeface(font_type);
                menuItemHolder.lbl_destination.setTypeface(font_type);
                menuItemHolder.txt_source.setTypeface(font_type);

                menuItemHolder.txt_destination.setTypeface(font_type);

                menuItemHolder.lbl_time.setTypeface(font_type);
                menuItemHolder.lbl_type.setTypeface(font_type);
                menuItemHolder.txt_time.setTypeface(font_type);
                menuItemHolder.txt_type.setTypeface(font_type);

                menuItemHolder.txt_train_info.setText(train_info);
                menuItemHolder.txt_source.setText(source);
                menuItemHolder.txt_destination.setText(destination);

                menuItemHolder.txt_time.setText(time);
                menuItemHolder.txt_type.setText(type);


                break;
        }

    }


    /**
     * Looks up every row view once, at creation. The casts require the layout to hold a
     * RelativeLayout and TextViews under these ids.
     */
    public class MenuItemViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rel_main_layout;
        TextView txt_train_info,lbl_source,lbl_destination,txt_source,txt_destination,lbl_time,lbl_type,txt_time,txt_type;

        MenuItemViewHolder(View convertView) {

            super(convertView);

            rel_main_layout =(RelativeLayout)convertView.findViewById(R.id.cancelledlist_row_main_layout);
            txt_train_info = (TextView) convertView.findViewById(R.id.cancelledlist_row_txt_traininfo);

            lbl_source = (TextView) convertView.findViewById(R.id.cancelledlist_row_lbl_source);
            lbl_destination = (TextView) convertView.findViewById(R.id.cancelledlist_row_lbl_destination);

            txt_source = (TextView) convertView.findViewById(R.id.cancelledlist_row_txt_source);
            txt_destination = (TextView) convertView.findViewById(R.id.cancelledlist_row_txt_destination);

            lbl_time = (TextView) convertView.findViewById(R.id.cancelledlist_row_lbl_time);
            lbl_type = (TextView) convertView.findViewById(R.id.cancelledlist_row_lbl_type);

            txt_time = (TextView) convertView.findViewById(R.id.cancelledlist_row_txt_time);
            txt_type = (TextView) convertView.findViewById(R.id.cancelledlist_row_txt_type);

        }
    }




}
