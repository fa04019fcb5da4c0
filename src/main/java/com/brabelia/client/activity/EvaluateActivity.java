/*
 * Lets the user rate an order with a star bar and submit that rating to the server. onCreate needs
 * an order id in the launching intent's extras and closes the screen without one. The rating
 * listener keeps whole stars, and the submit button sends them through ClientNetWork. response
 * closes the screen with RESULT_OK once the server reports StatusCode 1.
 */
package com.brabelia.client.activity;

import android.os.Bundle;
import android.support.v4.util.SimpleArrayMap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.brabelia.client.R;
import com.brabelia.client.base.BaseActivity;
import com.brabelia.client.base.User;
import com.brabelia.client.net.ClientNetWork;
import com.brabelia.client.net.JsonParseUtils;
import com.brabelia.client.net.RequestConfig;
import com.brabelia.client.net.ResponseResult;
import com.brabelia.client.net.URLConstant;
import com.brabelia.client.utils.CommToast;
import com.brabelia.client.utils.ScreenSwitch;
import com.brabelia.client.utils.Tools;

public class EvaluateActivity extends BaseActivity {

	private ClientNetWork netWork;
	private EvaluateActivity mContext;
	private ImageView img_back;
	private TextView tv_title;
	private TextView login_btn;
	private RatingBar ratingBar;
	/**
	 * Whole stars taken from the rating bar. It stays 0 until the user rates, and onClick treats 0
	 * as no rating given.
	 */
	private int stars;
	private String txtOrderID = "";// 订单id
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evaluaate);
		mContext = this;
		// A missing extras bundle, or an order id that Tools.isNull rejects, closes the screen
		// before any view or network object is set up.
		Bundle bundle = getIntent().getExtras();
		if (bundle == null) {
			ScreenSwitch.finish(mContext);
		} else {
			txtOrderID = bundle.getString("txtOrderID");
			if (Tools.isNull(txtOrderID)) {
				ScreenSwitch.finish(mContext);
			} else {
				// Created only on the valid path, so onClick can rely on netWork and txtOrderID
				// being set.
				netWork = new ClientNetWork(mContext, this);
				initView();
			}
		}
	}

	private void initView() {
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ScreenSwitch.finish(mContext);
			}
		});
		tv_title = (TextView) findViewById(R.id.tv_title);
		login_btn = (TextView) findViewById(R.id.login_btn);
		login_btn.setOnClickListener(this);
		tv_title.setText("评价");
		
		/***动态改变 ratingbar***/
		ratingBar = (RatingBar) findViewById(R.id.room_ratingbar);
		ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				// The int cast truncates the rating, so 3.5 is stored as 3.
				stars = (int) rating;
				System.out.println("现在的等级为" + " rating=" + rating +",是否是用户触发" + " fromUser=" + fromUser);
			}
		});
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_btn:
			// Blocks submission until at least one star is chosen and shows a toast asking for a
			// rating.
			if(stars == 0){
				CommToast.showToast(mContext, "请为店铺评分");
			}else{
				// Scales stars to a score out of 100 and sends it as a string: 4 stars becomes
				// "80" and 5 becomes "100". The account key comes from the logged-in user held by
				// the User singleton.
				netWork.orderReview(txtOrderID, User.getInstance().userInfo.getAccountKey(), stars*20+"");
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void response(boolean isSuccess, RequestConfig rc, ResponseResult rt) {
		if (isSuccess) {
			try {
				// Only the order review request is handled; responses for any other URL are
				// ignored.
				if (rc.url.equals(URLConstant.ORDERREVIEW)) {
					SimpleArrayMap<String, Object> map = JsonParseUtils.Register(rt.responseData.toString().trim());
					// A StatusCode that is not an Integer throws here and ends in the server error
					// toast in the catch below.
					int StatusCode = (Integer) map.get("StatusCode");
					String Message = "" + map.get("Message");
					if (StatusCode == 1) {
						CommToast.showToast(mContext, "评论成功");
						// Closes with RESULT_OK so the calling screen can tell that the review was
						// accepted.
						ScreenSwitch.finish(mContext, null, RESULT_OK);

					} else {
						// For any other status, the server's own Message text is shown.
						CommToast.showToast(mContext, Message);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				CommToast.showToast(mContext, getResources().getString(R.string.server_error));
			}
		} else {
			CommToast.showToast(mContext, getResources().getString(R.string.server_error));
		}
	}

}
