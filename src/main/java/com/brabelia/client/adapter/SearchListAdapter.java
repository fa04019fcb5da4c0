/*
 * Shows RmdMerchant records in list_rmd_merchant rows with the same layout and binding as
 * RmdMerchantListAdapter: a rounded picture, a discount line, the address, the distance and the
 * name. getView reuses rows through the CheckedHolder tag and sets every field again. It then
 * wires the row's check layout so a tap calls checking with the row position. refrushData replaces
 * the list and redraws.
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
import com.brabelia.client.bean.RmdMerchant;
import com.brabelia.client.utils.Tools;

import java.util.List;

public class SearchListAdapter extends BaseAdapter {


    private List<RmdMerchant> list;
    private Context mContext;
    private LayoutInflater mInflater;
    private CheckInterfaces interfaces;
    private int state;

    /**
     * Holds the list by reference, so later edits the caller makes appear after
     * notifyDataSetChanged. The list must not be null when getCount runs.
     */
    public SearchListAdapter(Context mContext, List<RmdMerchant> list, CheckInterfaces interfaces) {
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
     * Ids are positions, so they change when refrushData supplies a reordered list.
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
            convertView = mInflater.inflate(R.layout.list_rmd_merchant, parent, false);

            checkedholder.txtCost = (TextView) convertView.findViewById(R.id.txtCost);
            checkedholder.txtReview = (TextView) convertView.findViewById(R.id.txtReview);
            checkedholder.txtFullName = (TextView) convertView.findViewById(R.id.txtFullName);
            checkedholder.txtAddress = (TextView) convertView.findViewById(R.id.txtAddress);
            checkedholder.txtMainPic = (ImageView) convertView.findViewById(R.id.txtMainPic);
            checkedholder.check = (LinearLayout) convertView.findViewById(R.id.check);

            convertView.setTag(checkedholder);
        } else {
            checkedholder = (CheckedHolder) convertView.getTag();
        }
        if (list != null) {
            final RmdMerchant merchant = list.get(position);

            // The picture value goes to Tools.getImageRound unchanged, with no URLConstant.URL
            // prefix.
            Tools.getImageRound(mContext, checkedholder.txtMainPic,
                    merchant.getTxtMainPic(), 3, mContext.getResources().getDrawable(R.mipmap.default_icon));

            // Checking for null first keeps == 10 from unboxing a null. Exactly 10 shows
            // "部分商品有折扣". Any other value shows its string form plus "折", and null shows "null折".
            if (merchant.getTxtDiscount() != null && merchant.getTxtDiscount() == 10) {
                checkedholder.txtCost.setText("部分商品有折扣");
            } else {
                checkedholder.txtCost.setText(merchant.getTxtDiscount() + "折");
            }
            checkedholder.txtAddress.setText(merchant.getTxtAddress());
            // The txtReview view carries the distance and its unit, not a review score.
            checkedholder.txtReview.setText(merchant.getTxtDistance() + merchant.getTxtDistanceUnit());
            checkedholder.txtFullName.setText(merchant.getTxtFullName());

            // Replaced on every bind, so a tap on a reused row reports its current position.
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
        TextView txtCost;
        TextView txtReview;
        TextView txtFullName;
        TextView txtAddress;
        ImageView txtMainPic;
        LinearLayout check;
    }


    public void refrushData(List<RmdMerchant> _list) {
        list = _list;
        notifyDataSetChanged();
    }


    /**
     * Implemented by the owning screen. This adapter calls only checking.
     */
    public interface CheckInterfaces {
        void checking(View view, int position);

        void checkUpdate(View view, int position);
    }


}
