/*
 * Renders one list row per order record. The layout depends on two constructor strings: froms
 * equal to "my" turns on the owner's action buttons, and type "1" or "2" picks the status display.
 * getView binds every widget and attaches the click listeners, which open result, detail,
 * logistics or share screens with the order's ids as intent extras. The refund button asks for
 * confirmation, then requestRefund posts the request, and getDataFromNet parses the reply. On
 * success that method changes the order's status in the shared list and redraws through
 * notifyDataSetChanged.
 */
package com.garteno.jxqz.adapter.yyg;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.garteno.jxqz.R;
import com.garteno.jxqz.activity.GoodFlowDetailActivity;
import com.garteno.jxqz.activity.yyg.AllResultActivity;
import com.garteno.jxqz.activity.yyg.CommedityDetailActivity;
import com.garteno.jxqz.activity.yyg.InResultActivity;
import com.garteno.jxqz.activity.yyg.TellAllWinActivity;
import com.garteno.jxqz.http.bean.HisOrderListBean;
import com.garteno.jxqz.http.response.HisOrderListResponse;
import com.garteno.jxqz.utils.ImageLoader;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;

import java.util.HashMap;
import java.util.List;

public class YygRecordAdapter extends BaseAdapter {

    private Context context;
    private List<HisOrderListBean> list;
    /**
     * A type of "1" shows a per-status label chosen by the switch in getView, and "2" always shows
     * the win flag, the logistics link and "中奖". Both type and froms must be non-null, because
     * getView calls equals on them.
     */
    private String type;
    /**
     * When froms equals "my", rows get the owner's action buttons and tapping a row opens a result
     * screen. Any other value shows "我也要抢", and a row tap opens the goods detail.
     */
    private String froms;
    /**
     * Passed to the result screens as an extra and sent as the userid of refund requests.
     */
    private String his_userid;

    public YygRecordAdapter(Context context, List<HisOrderListBean> list, String type, String his_userid, String froms) {
        this.context = context;
        this.list = list;
        this.type = type;
        this.froms = froms;
        this.his_userid = his_userid;
    }

    /**
     * Only replaces the reference, so the caller must call notifyDataSetChanged for the list to
     * redraw.
     */
    public void setData(List<HisOrderListBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view asks for no rows.
        return null == list ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view != null) {
            holder = (ViewHolder) view.getTag();
        } else {
            // A new row inflates the layout once and caches its child views in the tag, so
            // recycled rows skip findViewById.
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_yyg_record, null);
            holder.rv_photo_pic = (ImageView) view.findViewById(R.id.rv_photo_pic);
            holder.tv_goods_name = (TextView) view.findViewById(R.id.tv_goods_name);
            holder.tv_installments = (TextView) view.findViewById(R.id.tv_installments);
            holder.tv_participate_num = (TextView) view.findViewById(R.id.tv_participate_num);
            holder.winFlagImage = (ImageView) view.findViewById(R.id.iv_win_flag);
            holder.winStatus = (TextView) view.findViewById(R.id.tv_win_status);
            holder.tellOther = (TextView) view.findViewById(R.id.tv_tell_other);
            holder.logistics = (TextView) view.findViewById(R.id.tv_logistics);
            holder.tv_select = (TextView) view.findViewById(R.id.tv_select);
            holder.headLayout = (RelativeLayout) view.findViewById(R.id.item_rl_head);
            view.setTag(holder);
        }
        final HisOrderListBean order = list.get(i);

        ImageLoader.displayImage(order.getDefault_image(), holder.rv_photo_pic);
        holder.tv_goods_name.setText(order.getGoods_name());
        holder.tv_installments.setText("第" + order.getPeriod_count() + "期");
        holder.tv_participate_num.setText("此次参与" + order.getPartin_count() + "人次");
        // The tv_select label chosen in this block is read back by its click listener, so the
        // strings here and in that listener must stay identical.
        if (froms.equals("my")) {
            if (type.equals("1")) {
                // For example, refund_status "0" with anc_status "0" gives "去付款". Any other
                // anc_status, or a refund_status other than "0", gives "再来一单".
                if (order.getRefund_status().equals("0")) {
                    if (order.getAnc_status().equals("0")) {
                        holder.tv_select.setText("去付款");
                    } else {
                        holder.tv_select.setText("再来一单");
                    }
                } else {
                    holder.tv_select.setText("再来一单");
                }
                // Statuses "5" and "6" (shown as won and collected) expose the logistics link, and
                // also the share button unless bask_status is "1".
                if (order.getAnc_status().equals("5") || order.getAnc_status().equals("6")) {
                    holder.logistics.setVisibility(View.VISIBLE);
                    if (order.getBask_status().equals("1")) {
                        holder.tellOther.setVisibility(View.GONE);
                    } else {
                        holder.tellOther.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.tellOther.setVisibility(View.GONE);
                    holder.logistics.setVisibility(View.GONE);
                }
                // Status "7" reuses the share button as a refund button. It makes the button
                // visible even though the branch above hid it, and it asks for confirmation before
                // calling requestRefund.
                if (order.getAnc_status().equals("7")) {
                    holder.tellOther.setVisibility(View.VISIBLE);
                    holder.tellOther.setText("申请退款");
                    holder.tellOther.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                builder.setMessage("确定要退款么？");
                                builder.setTitle("确认");
                                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        requestRefund(order);
                                    }
                                });
                                builder.setNegativeButton("取消",
                                        new android.content.DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog,
                                                                int which) {
                                                dialog.dismiss();
                                            }
                                        });
                                builder.create().show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    holder.tellOther.setText("晒 单");
                }
            } else {
                // For a type other than "1", only the share button's visibility and the reorder
                // label are set here.
                if (order.getBask_status().equals("1")) {
                    holder.tellOther.setVisibility(View.GONE);
                } else {
                    holder.tellOther.setVisibility(View.VISIBLE);
                }
                holder.tv_select.setText("再来一单");
            }
            // holder is assigned twice above, so the anonymous listener cannot capture it; this
            // final copy can.
            final ViewHolder captured = holder;
            holder.logistics.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, GoodFlowDetailActivity.class);
                    intent.putExtra("child_order_number", order.getOrder_number());
                    intent.putExtra("type", "yyg");
                    context.startActivity(intent);
                }
            });
            holder.tv_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Chooses the action by the label text set above rather than by the order's
                    // fields; any other label does nothing.
                    if (captured.tv_select.getText().equals("再来一单")) {
                        Intent intent = new Intent();
                        intent.setClass(context, CommedityDetailActivity.class);
                        intent.putExtra("goods_id", order.getGoods_id());
                        intent.putExtra("period_count", "");
                        context.startActivity(intent);
                    }
                    else if(captured.tv_select.getText().equals("去付款")) {
                        Intent intent = new Intent(context, AllResultActivity.class);
                        intent.putExtra("order_id", order.getOrder_id());
                        intent.putExtra("his_userid", his_userid);
                        intent.putExtra("refund_status", "0");
                        context.startActivity(intent);
                    }
                }
            });
        } else {
            holder.tv_select.setText("我也要抢");
        }
        switch (type) {
            case "1": //参与
                holder.winFlagImage.setVisibility(View.GONE);
                // Maps anc_status codes to display text. Only "5" and "6" show the win flag, and
                // an unknown code blanks the text.
                switch (order.getAnc_status()) {
                    case "0":
                        holder.winStatus.setText("未付款");
                        holder.winFlagImage.setVisibility(View.GONE);
                        break;
                    case "1":
                        holder.winStatus.setText("已付款");
                        holder.winFlagImage.setVisibility(View.GONE);
                        break;
                    case "2":
                        holder.winStatus.setText("已取消");
                        holder.winFlagImage.setVisibility(View.GONE);
                        break;
                    case "3":
                        holder.winStatus.setText("揭晓中");
                        holder.winFlagImage.setVisibility(View.GONE);
                        break;
                    case "4":
                        holder.winStatus.setText("未中奖");
                        holder.winFlagImage.setVisibility(View.GONE);
                        break;
                    case "5":
                        holder.winStatus.setText("中奖");
                        holder.winFlagImage.setVisibility(View.VISIBLE);
                        break;
                    case "6":
                        holder.winStatus.setText("已领取");
                        holder.winFlagImage.setVisibility(View.VISIBLE);
                        break;
                    case "7":
                        holder.winStatus.setText("申请退款");
                        holder.winFlagImage.setVisibility(View.GONE);
                        break;
                    case "8":
                        holder.winStatus.setText("退款中");
                        holder.winFlagImage.setVisibility(View.GONE);
                        break;
                    case "9":
                        holder.winStatus.setText("退款失败");
                        holder.winFlagImage.setVisibility(View.GONE);
                        break;
                    case "10":
                        holder.winStatus.setText("退款完成");
                        holder.winFlagImage.setVisibility(View.GONE);
                        break;
                    default:
                        holder.winStatus.setText("");
                        break;
                }
                break;
            case "2": //中奖
                // Type "2" rows are won orders, so the flag and the logistics link are shown
                // whatever froms is.
                holder.winFlagImage.setVisibility(View.VISIBLE);
                holder.logistics.setVisibility(View.VISIBLE);
                holder.logistics.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, GoodFlowDetailActivity.class);
                        intent.putExtra("child_order_number", order.getOrder_number());
                        intent.putExtra("type", "yyg");
                        context.startActivity(intent);
                    }
                });
                holder.winStatus.setText("中奖");
                break;
        }
        // The share listener is attached only when the label reads "晒 单". The owner/type "1"
        // branch sets that label for every status except "7".
        if (holder.tellOther.getText().equals("晒 单")) {
            holder.tellOther.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, TellAllWinActivity.class);
                    intent.putExtra("goods_id", order.getGoods_id());
                    intent.putExtra("order_id", order.getOrder_id());
                    intent.putExtra("period_count", order.getPeriod_count());
                    intent.putExtra("refund_status", "0");
                    context.startActivity(intent);
                }
            });
        }
        // Row tap routing: type "2" owners always go to AllResultActivity. For type "1" with
        // refund_status "0", anc_status "1" or "3" opens InResultActivity, while "0", "2", "4",
        // "5" and "6" open AllResultActivity. refund_status "1" opens AllResultActivity and passes
        // that flag.
        holder.headLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(froms.equals("my")) {
                    if(type.equals("2")) {
                        Intent intent = new Intent(context, AllResultActivity.class);
                        intent.putExtra("order_id", order.getOrder_id());
                        intent.putExtra("his_userid", his_userid);
                        intent.putExtra("refund_status", "0");
                        context.startActivity(intent);
                    } else {
                        // For example, refund_status "0" with anc_status "7" matches none of the
                        // checks below, so the tap does nothing.
                        if (order.getRefund_status().equals("0")) {
                            if (order.getAnc_status().equals("0")) {
                                Intent intent = new Intent(context, AllResultActivity.class);
                                intent.putExtra("order_id", order.getOrder_id());
                                intent.putExtra("his_userid", his_userid);
                                intent.putExtra("refund_status", "0");
                                context.startActivity(intent);
                            }
                            if (order.getAnc_status().equals("2")) {
                                Intent intent = new Intent(context, AllResultActivity.class);
                                intent.putExtra("order_id", order.getOrder_id());
                                intent.putExtra("his_userid", his_userid);
                                intent.putExtra("refund_status", "0");
                                context.startActivity(intent);
                            }
                            if (order.getAnc_status().equals("1") || order.getAnc_status().equals("3")) {
                                Intent intent = new Intent(context, InResultActivity.class);
                                intent.putExtra("order_id", order.getOrder_id());
                                intent.putExtra("his_userid", his_userid);
                                intent.putExtra("refund_status", "0");
                                context.startActivity(intent);
                            }
                            if (order.getAnc_status().equals("4")) {
                                Intent intent = new Intent(context, AllResultActivity.class);
                                intent.putExtra("order_id", order.getOrder_id());
                                intent.putExtra("his_userid", his_userid);
                                intent.putExtra("refund_status", "0");
                                context.startActivity(intent);
                            }
                            if (order.getAnc_status().equals("5") || order.getAnc_status().equals("6")) {
                                Intent intent = new Intent(context, AllResultActivity.class);
                                intent.putExtra("order_id", order.getOrder_id());
                                intent.putExtra("his_userid", his_userid);
                                intent.putExtra("refund_status", "0");
                                context.startActivity(intent);
                            }
                        } else {
                            if (order.getRefund_status().equals("1")) {
                                Intent intent = new Intent(context, AllResultActivity.class);
                                intent.putExtra("order_id", order.getOrder_id());
                                intent.putExtra("his_userid", his_userid);
                                intent.putExtra("refund_status", "1");
                                context.startActivity(intent);
                            }
                        }
                    }
                } else {
                    Intent intent = new Intent(context, CommedityDetailActivity.class);
                    intent.putExtra("goods_id", order.getGoods_id());
                    intent.putExtra("period_count", "");
                    context.startActivity(intent);
                }
            }
        });

        return view;
    }

    class ViewHolder{
        ImageView rv_photo_pic;
        TextView tv_goods_name;
        TextView tv_installments;
        TextView tv_participate_num;
        ImageView winFlagImage;
        TextView winStatus;
        TextView tellOther;
        TextView logistics;
        TextView tv_select;
        RelativeLayout headLayout;
    }
    /**
     * Posts an ApplyRefund form with his_userid and the order number, and passes the response
     * string to getDataFromNet on arrival.
     */
    private void requestRefund(HisOrderListBean order) {
        HashMap<String, String> map = new HashMap<>();
        map.put("app", "Oybuy");
        map.put("class", "ApplyRefund");
        map.put("sign", "123456");
        map.put("userid", his_userid);
        map.put("order_number",order.getOrder_number());
        DataManager.getDataManager().loadPostJsonResponse("https://www.shop.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {
                getDataFromNet(s,order);
            }
        });
    }
    /**
     * A null body is reported as a timeout. Status "0" counts as success, and any other status
     * shows the server's msg.
     */
    private void getDataFromNet(String s, HisOrderListBean order) {
        if (s != null) {
            Gson gson = new Gson();
            HisOrderListResponse myInfoResponse = gson.fromJson(s, new TypeToken<HisOrderListResponse>() {
            }.getType());
            if ("0".equals(myInfoResponse.getStatus())) {
                // Changes the bean inside the shared list. Code "8" redraws as "退款中" and hides the
                // refund button, and the change lasts until setData replaces the list.
                order.setAnc_status("8");
                notifyDataSetChanged();
                Toast.makeText(context, "申请退款成功", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(context, myInfoResponse.getMsg(), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(context, "连接超时", Toast.LENGTH_LONG).show();
        }
    }
}
