package dream.villa.railway.inquiry.MitUtils.AdsGridServiceUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import dream.villa.railway.inquiry.R;

import java.util.ArrayList;

public class AdsGridAdapter extends ArrayAdapter<AdsDataGetSet> {

    private int layoutResId;

    public AdsGridAdapter(Context context, int layoutResId, ArrayList<AdsDataGetSet> arrayData) {
        super(context, layoutResId, arrayData);
        this.layoutResId = layoutResId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(layoutResId, parent, false);
        }
        TextView txt_app_name = (TextView) convertView.findViewById(R.id.ads_griditem_txt_appname);
        txt_app_name.setText(getItem(position).getApp_name());
        return convertView;
    }
}
