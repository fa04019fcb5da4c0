/*
 * Feeds an Android list with Account rows, each showing a change amount and a change date-time
 * from the list_account layout. getView inflates a row only when there is none to recycle, keeps
 * the two TextViews in a CheckedHolder tag, and sets the text again on every call. refrushData
 * swaps in a new list and makes the list ask again for the count and the rows.
 */
package com.brabelia.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brabelia.client.R;
import com.brabelia.client.bean.Account;

import java.util.List;

public class AccountListAdapter extends BaseAdapter {


    private List<Account> list;
    private Context mContext;
    private LayoutInflater mInflater;
    private CheckInterfaces interfaces;
    private int state;

    /**
     * The list is kept by reference, so later edits the caller makes to it appear after
     * notifyDataSetChanged. It must not be null before the list first calls getCount, which calls
     * size() on it.
     */
    public AccountListAdapter(Context mContext, List<Account> list, CheckInterfaces interfaces) {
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
     * Ids equal positions, so an item's id changes when the list is replaced or reordered.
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
            // Inflating against parent with attachToRoot false gives the row its layout params
            // without adding it to the parent, because the AdapterView attaches rows itself.
            convertView = mInflater.inflate(R.layout.list_account, parent, false);

            checkedholder.txtChangeDateTime = (TextView) convertView.findViewById(R.id.txtChangeDateTime);
            checkedholder.txtChangeAmount = (TextView) convertView.findViewById(R.id.txtChangeAmount);

            convertView.setTag(checkedholder);
        } else {
            checkedholder = (CheckedHolder) convertView.getTag();
        }
        if (list != null) {
            final Account account = list.get(position);

            checkedholder.txtChangeAmount.setText(account.getTxtChangeAmount());
            checkedholder.txtChangeDateTime.setText(account.getTxtChangeDateTime());

        }
        return convertView;
    }


    private class CheckedHolder {
        TextView txtChangeDateTime;
        TextView txtChangeAmount;
    }


    public void refrushData(List<Account> _list) {
        list = _list;
        notifyDataSetChanged();
    }


    public interface CheckInterfaces {
        void checking(View view, int position);

        void checkUpdate(View view, int position);
    }


}
