/*
 * Shown over the scanning screen after a product code has been read, with the product's picture,
 * name and price. Cancel closes it and resumes the camera preview so scanning can go on. Confirm
 * starts XianxiaSureActivity with the five constructor strings as extras, then closes both this
 * dialog and the scanner.
 */
package com.garteno.jxqz.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.XianxiaSureActivity;
import com.garteno.jxqz.utils.ImageLoader;

import zxing.MipcaActivityCapture;

public class XianxiaSaomiaoDialog extends Dialog implements View.OnClickListener{
	/**
	 * Typed as the capture activity, not a plain Context, so continuePreview and finish can be
	 * called on it.
	 */
	private MipcaActivityCapture context;
	private TextView dialog_count_input_sure,dialog_count_input_cancel,tv_xianxia_name,tv_xianxia_money;
	private ImageView iv_xianxia_picture;
	private String image_default,name,xianxia_content_id,price,is_courier;
	public XianxiaSaomiaoDialog(MipcaActivityCapture context, String xianxia_content_id, String image_default, String name, String price, String is_courier) {
		super(context, R.style.Dialog);
		this.context=context;
		this.xianxia_content_id=xianxia_content_id;
		this.image_default=image_default;
		this.name=name;
		this.price=price;
		this.is_courier=is_courier;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_xianxia_saomiao);
		iv_xianxia_picture=(ImageView)findViewById(R.id.iv_xianxia_picture);
		tv_xianxia_name=(TextView)findViewById(R.id.tv_xianxia_name);
		tv_xianxia_money=(TextView)findViewById(R.id.tv_xianxia_money);

		ImageLoader.displayImage(image_default, iv_xianxia_picture);
		tv_xianxia_name.setText(name);
		// The price string is shown as given with a yen sign in front, e.g. "12.50" becomes
		// "¥12.50".
		tv_xianxia_money.setText("¥"+price);

		dialog_count_input_cancel=(TextView)findViewById(R.id.dialog_count_input_cancel);
		dialog_count_input_cancel.setOnClickListener(this);
		dialog_count_input_sure=(TextView)findViewById(R.id.dialog_count_input_sure);
		dialog_count_input_sure.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.dialog_count_input_cancel:
				this.dismiss();
				// Restarts the preview after dismissing, so the scanner can read the next code.
				context.continuePreview();
				break;
			case R.id.dialog_count_input_sure:
				// Each extra is stored under a key equal to its field name.
				Intent intent =new Intent(context,XianxiaSureActivity.class);
				intent.putExtra("image_default",image_default);
				intent.putExtra("name",name);
				intent.putExtra("price",price);
				intent.putExtra("xianxia_content_id",xianxia_content_id);
				intent.putExtra("is_courier",is_courier);
				context.startActivity(intent);
				// The dialog is dismissed before its owner activity finishes, so its window is not
				// left attached to a finishing activity.
				this.dismiss();
				context.finish();
				break;
		}
	}
}
