/*
 * Shows XGNofity messages in rows of list_message, putting each message's getContent() text in the
 * title view. getView recycles rows through a CheckedHolder tag and hooks the row's check layout
 * so a tap calls CheckInterfaces.checking with that row's position. refrushData swaps the list and
 * requests a redraw.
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
import com.brabelia.client.bean.XGNofity;

import java.util.List;

public class MessageListAdapter extends BaseAdapter {


    private List<XGNofity> list;
    private Context mContext;
    private LayoutInflater mInflater;
    private CheckInterfaces interfaces;
    private int state;

    public MessageListAdapter(Context mContext, List<XGNofity> list, CheckInterfaces interfaces) {
        this.mContext = mContext;
        this.list = list;
        this.mInflater = LayoutInflater.from(mContext);
        this.interfaces = interfaces;
    }

    /**
     * getCount calls size() on the list, so the list passed to the constructor or to refrushData
     * must not be null.
     */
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
            // Inflated with the parent so it gets layout params, but not attached, because the
            // ListView adds rows itself.
            convertView = mInflater.inflate(R.layout.list_message, parent, false);

            checkedholder.title = (TextView) convertView.findViewById(R.id.title);
            checkedholder.content = (TextView) convertView.findViewById(R.id.content);
            checkedholder.check = (LinearLayout) convertView.findViewById(R.id.check);

            convertView.setTag(checkedholder);
        } else {
            checkedholder = (CheckedHolder) convertView.getTag();
        }
        if (list != null) {
            final XGNofity message = list.get(position);
            checkedholder.title.setText(message.getContent());

            // A new listener is set on each bind so a recycled row reports its current position
            // rather than the one it was first bound to.
            checkedholder.check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    interfaces.checking(v, position);
                }
            });

        }
        return convertView;
    }


    private class CheckedHolder {
        TextView title;
        TextView content;
        LinearLayout check;
    }


    public void refrushData(List<XGNofity> _list) {
        list = _list;
        notifyDataSetChanged();
    }


    /**
     * The owning screen implements this. In this adapter only checking is called, from the check
     * layout.
     */
    public interface CheckInterfaces {
        void checking(View view, int position);

        void checkUpdate(View view, int position);
    }


}
