/*
 * Shows a store's name, address and phone number, and turns each tap into a follow-up action.
 * Every handled tap first dismisses the dialog. The address text and the locate icon both open
 * StoreMapActivity with the coordinates as doubles, and the phone text opens a PhoneDialog for the
 * number. The 360 icon opens the panorama link with ACTION_VIEW. Missing coordinates or a missing
 * panorama link only produce a toast.
 */
package com.garteno.jxqz.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.StoreMapActivity;

public class XianxiaDialog extends Dialog implements View.OnClickListener{
	private TextView xianxia_name;
	private TextView xianxia_address;
	private TextView xianxia_phone;
	private ImageView xianxia_sanliuling;
	private ImageView xianxia_dingwei;
	/**
	 * Only the seven-argument constructor fills these fields; onCreate and onClick read them
	 * later.
	 */
	private Context context;
	private String photo360,store_name,address,tel,lng,lat;

	public XianxiaDialog(Context context) {
		super(context);
	}
	public XianxiaDialog(Context context,String store_name,String address,String lng, String lat, String photo360, String tel ) {
		super(context, R.style.Dialog);
		this.context=context;
		this.store_name=store_name;
		this.address=address;
		this.lng=lng;
		this.lat=lat;
		this.photo360=photo360;
		this.tel=tel;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_xianxia);
		xianxia_name=(TextView)findViewById(R.id.xianxia_name);
		xianxia_name.setText(store_name);
		xianxia_address=(TextView)findViewById(R.id.xianxia_address);
		xianxia_address.setText(address);
		xianxia_phone=(TextView)findViewById(R.id.xianxia_phone);
		xianxia_phone.setText(tel);
		xianxia_sanliuling=(ImageView)findViewById(R.id.xianxia_sanliuling);
		xianxia_dingwei=(ImageView)findViewById(R.id.xianxia_dingwei);
		xianxia_address.setOnClickListener(this);
		xianxia_phone.setOnClickListener(this);
		xianxia_sanliuling.setOnClickListener(this);
		xianxia_dingwei.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			// Address and locate icon share one branch, so both open the same map screen.
			case R.id.xianxia_address:
			case R.id.xianxia_dingwei:
				dismiss();
				if (TextUtils.isEmpty(lat)||TextUtils.isEmpty(lng)){
					Toast.makeText(context,"该商店没有经纬度!",Toast.LENGTH_LONG).show();
					// This break leaves the whole switch, so no map screen is started without both
					// coordinates.
					break;
				}
				Intent intent=new Intent(context,StoreMapActivity.class);
				// The coordinates arrive as text, e.g. "30.25", and go to the map as doubles under
				// the keys "lat" and "lng".
				intent.putExtra("lat",Double.parseDouble(lat));
				intent.putExtra("lng",Double.parseDouble(lng));
				context.startActivity(intent);
				break;
			case R.id.xianxia_phone:
				dismiss();
				// The phone number is handed over unchanged, and the PhoneDialog shown next is the
				// one that acts on it.
				PhoneDialog phoneDialog=new PhoneDialog(context,tel);
				phoneDialog.show();
				break;
			case R.id.xianxia_sanliuling:
				dismiss();
				// A null or empty link only shows a toast, so Uri.parse never sees an empty value.
				if (photo360==null||photo360.equals("")){
					Toast.makeText(context,"当前商家暂无360全景展示",Toast.LENGTH_LONG).show();
					break;
				}
				// startActivity throws when no installed app can open the link; the catch turns
				// that into a toast.
				try {
					Uri uri = Uri.parse(photo360);
					Intent intent2 = new Intent(Intent.ACTION_VIEW, uri);
					context.startActivity(intent2);
				}catch (Exception e){
					Toast.makeText(context,"本店全景暂时不可用",Toast.LENGTH_LONG).show();
				}
				break;
		}
	}
}
