/*
 * Fills a grid with SearchClassify entries, each cell built from gridview_search and showing the
 * entry's content text. getView reuses cells through the CheckedHolder tag, sets the text again,
 * and wires the cell's check layout so a tap calls CheckInterfaces.checking with that position.
 * refrushData swaps the list and redraws.
 */
package com.brabelia.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brabelia.client.R;
import com.brabelia.client.bean.SearchClassify;

import java.util.List;

public class SearchGridViewAdapter extends BaseAdapter {


    private List<SearchClassify> list;
    private Context mContext;
    private LayoutInflater mInflater;
    private CheckInterfaces interfaces;
    private int state;

    public SearchGridViewAdapter(Context mContext, List<SearchClassify> list, CheckInterfaces interfaces) {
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
            // Inflated against the parent for its layout params but not attached, since the
            // GridView adds cells itself.
            convertView = mInflater.inflate(R.layout.gridview_search, parent, false);

            checkedholder.text = (TextView) convertView.findViewById(R.id.text);
            checkedholder.check = (LinearLayout) convertView.findViewById(R.id.check);

            convertView.setTag(checkedholder);
        } else {
            checkedholder = (CheckedHolder) convertView.getTag();
        }
        if (list != null) {
            final SearchClassify classify = list.get(position);

            // The listener is set again on each bind so a recycled cell reports the position it
            // now shows, not the one it first held.
            checkedholder.check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    interfaces.checking(v, position);
                }
            });

            checkedholder.text.setText(classify.getContent());

        }
        return convertView;
    }


    private class CheckedHolder {
        TextView text;
        LinearLayout check;
    }


    /**
     * Keeps the new list by reference. It must not be null, as getCount calls size() on it.
     */
    public void refrushData(List<SearchClassify> _list) {
        list = _list;
        notifyDataSetChanged();
    }


    /**
     * Implemented by the owning screen. Here only checking is called.
     */
    public interface CheckInterfaces {
        void checking(View view, int position);

        void checkUpdate(View view, int position);
    }


}
