/*
 * Binds CheckState records to rows of list_checkstate: a rounded picture, the full name, the
 * address, and two action views whose visibility depends on the account status. getView reuses a
 * recycled row through its CheckedHolder tag and sets every field again. Taps on the checking and
 * check_update views go to the CheckInterfaces callback with the row position. refrushData
 * replaces the backing list and rebinds all visible rows.
 */
package com.brabelia.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabelia.client.R;
import com.brabelia.client.bean.CheckState;
import com.brabelia.client.net.URLConstant;
import com.brabelia.client.utils.Tools;

import java.util.List;

public class CheckStateAdapter extends BaseAdapter {


    private List<CheckState> list;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Supplied by the screen that owns the list. It receives the row position, which indexes the
     * list held when the row was bound.
     */
    private CheckInterfaces interfaces;
    private int state;

    public CheckStateAdapter(Context mContext, List<CheckState> list, CheckInterfaces interfaces) {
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

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CheckedHolder checkedholder;
        if (convertView == null) {
            checkedholder = new CheckedHolder();
            convertView = mInflater.inflate(R.layout.list_checkstate, parent, false);

            checkedholder.check_name = (TextView) convertView.findViewById(R.id.check_name);
            checkedholder.check_address = (TextView) convertView.findViewById(R.id.check_address);
            checkedholder.checking = (TextView) convertView.findViewById(R.id.checking);
            checkedholder.check_update = (TextView) convertView.findViewById(R.id.check_update);
            checkedholder.check_image = (ImageView) convertView.findViewById(R.id.check_image);

            // The holder stored in the tag lets a recycled row skip the findViewById lookups.
            // Every row this adapter inflates carries one, so the cast on reuse holds.
            convertView.setTag(checkedholder);
        } else {
            checkedholder = (CheckedHolder) convertView.getTag();
        }
        if (list != null) {
            final CheckState checkState = list.get(position);

            // The record's picture path is appended to URLConstant.URL, so it is treated as
            // relative to that base. The default_icon drawable is passed to Tools.getImageRound
            // together with the target view.
            Tools.getImageRound(mContext, checkedholder.check_image,
                    URLConstant.URL + checkState.getTxtMainPic(), 3, mContext.getResources().getDrawable(R.mipmap.default_icon));

            checkedholder.check_name.setText(checkState.getTxtFullName());
            checkedholder.check_address.setText(checkState.getTxtAddress());

            // Listeners are replaced on every bind because a recycled row's old listener captured
            // the position it showed before. Setting them again makes a tap report the current
            // position.
            checkedholder.checking.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    interfaces.checking(v, position);
                }
            });
            checkedholder.check_update.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    interfaces.checkUpdate(v, position);
                }
            });

            // Every branch sets the visibility of both buttons, because a recycled row still
            // carries whatever it showed before. getTxtAccountStatus() must not be null here.
            // Status "2" shows both buttons. "3" and "4" show only checking. Each of the three
            // sets its own background. Any other value hides both.
            if (checkState.getTxtAccountStatus().equals("2")) {
                checkedholder.checking.setBackgroundResource(R.mipmap.checking);
                checkedholder.checking.setVisibility(View.VISIBLE);
                checkedholder.check_update.setVisibility(View.VISIBLE);
            } else if (checkState.getTxtAccountStatus().equals("3")) {
                checkedholder.checking.setBackgroundResource(R.mipmap.checking);
                checkedholder.checking.setVisibility(View.VISIBLE);
                checkedholder.check_update.setVisibility(View.GONE);
            } else if (checkState.getTxtAccountStatus().equals("4")) {
                checkedholder.checking.setBackgroundResource(R.mipmap.check_pass);
                checkedholder.checking.setVisibility(View.VISIBLE);
                checkedholder.check_update.setVisibility(View.GONE);
            } else {
                checkedholder.checking.setVisibility(View.GONE);
                checkedholder.check_update.setVisibility(View.GONE);
            }
        }
        return convertView;
    }


    private class CheckedHolder {
        TextView check_name;
        TextView check_address;
        ImageView check_image;
        TextView checking;
        TextView check_update;
    }


    /**
     * Stores the new list by reference and calls notifyDataSetChanged so the list asks for the
     * count and rows again. _list must not be null, since getCount calls size() on it.
     */
    public void refrushData(List<CheckState> _list) {
        list = _list;
        notifyDataSetChanged();
    }


    /**
     * Callbacks the owning screen implements. checking fires from the checking view and
     * checkUpdate from the check_update view, each with the tapped row's position.
     */
    public interface CheckInterfaces {
        void checking(View view, int position);

        void checkUpdate(View view, int position);
    }


}
