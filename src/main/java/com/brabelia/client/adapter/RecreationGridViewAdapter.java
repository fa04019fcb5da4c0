/*
 * Fills a grid with Recreation items, each cell built from gridview_recreation and holding a
 * rounded picture and the item's full name. getView reuses cells through the CheckedHolder tag and
 * binds the picture and name again. It wires the cell's linear layout so a tap calls
 * CheckInterfaces.checking with the cell position. refrushData swaps the list and redraws.
 */
package com.brabelia.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brabelia.client.R;
import com.brabelia.client.bean.Recreation;
import com.brabelia.client.utils.Tools;

import java.util.List;

public class RecreationGridViewAdapter extends BaseAdapter {


    private List<Recreation> list;
    private Context mContext;
    private LayoutInflater mInflater;
    private CheckInterfaces interfaces;
    private int state;

    public RecreationGridViewAdapter(Context mContext, List<Recreation> list, CheckInterfaces interfaces) {
        this.mContext = mContext;
        this.list = list;
        this.mInflater = LayoutInflater.from(mContext);
        this.interfaces = interfaces;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    /**
     * Positions serve as ids, so ids do not stay the same across refrushData.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CheckedHolder checkedholder;
        if (convertView == null) {
            checkedholder = new CheckedHolder();
            convertView = mInflater.inflate(R.layout.gridview_recreation, parent, false);

            checkedholder.imageview = (ImageView) convertView.findViewById(R.id.imageview);
            checkedholder.linear = (LinearLayout) convertView.findViewById(R.id.linear);
            checkedholder.txtAddress = (TextView) convertView.findViewById(R.id.txtAddress);

            convertView.setTag(checkedholder);
        } else {
            checkedholder = (CheckedHolder) convertView.getTag();
        }
        if (list != null) {
            final Recreation recreation = list.get(position);

            // Unlike the CheckState and OrderList adapters, this passes getTxtMainPic() to
            // Tools.getImageRound as is, with no URLConstant.URL prefix.
            Tools.getImageRound(mContext, checkedholder.imageview,
                    recreation.getTxtMainPic(), 3, mContext.getResources().getDrawable(R.mipmap.default_icon));

            // The txtAddress view shows the item's full name, not an address.
            checkedholder.txtAddress.setText(recreation.getTxtFullName());

            // The listener is reset on every bind so a reused cell reports the position it now
            // shows.
            checkedholder.linear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    interfaces.checking(v, position);
                }
            });

        }
        return convertView;
    }


    private class CheckedHolder {
        LinearLayout linear;
        ImageView imageview;
        TextView txtAddress;
    }


    /**
     * The new list is kept by reference and must not be null, since getCount calls size() on it.
     * notifyDataSetChanged rebuilds the visible cells.
     */
    public void refrushData(List<Recreation> _list) {
        list = _list;
        notifyDataSetChanged();
    }


    public interface CheckInterfaces {
        void checking(View view, int position);

        void checkUpdate(View view, int position);
    }


}
