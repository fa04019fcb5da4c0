/*
 * Binds OrderList records to list_order rows showing a rounded picture, the cost with a ￥ sign,
 * the review score, the full name and an evaluate button. getView recycles rows through the
 * CheckedHolder tag and sets every field again each time. Taps on the row's check layout call
 * checking and taps on evaluate call checkEvaluate, both with the row position. refrushData
 * replaces the list and asks for a redraw.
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
import com.brabelia.client.bean.OrderList;
import com.brabelia.client.net.URLConstant;
import com.brabelia.client.utils.Tools;

import java.util.List;

public class OrderListAdapter extends BaseAdapter {


    private List<OrderList> list;
    private Context mContext;
    private LayoutInflater mInflater;
    private CheckInterfaces interfaces;
    private int state;

    /**
     * The list is held by reference and must not be null before getCount runs. interfaces must be
     * set before any tap, since every listener calls into it.
     */
    public OrderListAdapter(Context mContext, List<OrderList> list, CheckInterfaces interfaces) {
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
            convertView = mInflater.inflate(R.layout.list_order, parent, false);

            checkedholder.txtCost = (TextView) convertView.findViewById(R.id.txtCost);
            checkedholder.txtReview = (TextView) convertView.findViewById(R.id.txtReview);
            checkedholder.txtFullName = (TextView) convertView.findViewById(R.id.txtFullName);
            checkedholder.evaluate = (TextView) convertView.findViewById(R.id.evaluate);
            checkedholder.txtMainPic = (ImageView) convertView.findViewById(R.id.txtMainPic);
            checkedholder.check = (LinearLayout) convertView.findViewById(R.id.check);

            convertView.setTag(checkedholder);
        } else {
            checkedholder = (CheckedHolder) convertView.getTag();
        }
        if (list != null) {
            final OrderList order = list.get(position);

            // The stored picture path is appended to URLConstant.URL, so it is treated as relative
            // to that base.
            Tools.getImageRound(mContext, checkedholder.txtMainPic,
                    URLConstant.URL + order.getTxtMainPic(), 3, mContext.getResources().getDrawable(R.mipmap.default_icon));

            // The cost text is the ￥ sign followed by getTxtCost(), so a cost of "25" shows as
            // "￥25".
            checkedholder.txtCost.setText("￥" + order.getTxtCost());
            // getTxtReview() must not be null. A review of "0" shows the evaluate button and no
            // score. Any other value hides the button and shows the score with "分", so "4"
            // becomes "4分".
            if (order.getTxtReview().equals("0")) {
                checkedholder.evaluate.setVisibility(View.VISIBLE);
                checkedholder.txtReview.setText("");
            } else {
                checkedholder.evaluate.setVisibility(View.GONE);
                checkedholder.txtReview.setText(order.getTxtReview() + "分");
            }

            checkedholder.txtFullName.setText(order.getTxtFullName());

            // Both listeners are replaced on every bind so a recycled row reports its current
            // position.
            checkedholder.check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    interfaces.checking(v, position);
                }
            });

            // The evaluate view is GONE whenever the review is not "0", so checkEvaluate arrives
            // only from rows that show no score.
            checkedholder.evaluate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    interfaces.checkEvaluate(v, position);
                }
            });

        }
        return convertView;
    }


    private class CheckedHolder {
        TextView txtCost;
        TextView txtReview;
        TextView txtFullName;
        TextView evaluate;
        ImageView txtMainPic;
        LinearLayout check;
    }


    /**
     * Keeps the new list by reference. notifyDataSetChanged makes the list call getCount and
     * getView again, so _list must not be null.
     */
    public void refrushData(List<OrderList> _list) {
        list = _list;
        notifyDataSetChanged();
    }


    /**
     * Implemented by the owning screen. Unlike the other adapters' interfaces, it has
     * checkEvaluate in place of checkUpdate.
     */
    public interface CheckInterfaces {
        void checking(View view, int position);

        void checkEvaluate(View view, int position);
    }


}
