/*
 * Lets the user tip another user with beans, either one of six fixed amounts or a custom amount
 * checked against the user's own balance. onCreate reads the recipient's nickname, id and content
 * id from the intent, starts requestNet to fetch the current user's profile, then looks up the
 * views. Every tip ends by opening a RewardBeanDialog with the recipient, the amount as a string
 * and the content id. The profile reply sets the bean balance, which only the custom-amount path
 * uses. The custom input panel rl_bean and the tv_other_bean link are shown and hidden opposite
 * each other.
 */
package com.garteno.jxqz.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.dialog.RewardBeanDialog;
import com.garteno.jxqz.http.response.InformationResponse;
import com.garteno.jxqz.utils.Config;
import com.garteno.jxqz.utils.User;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;

import java.util.HashMap;
import java.util.Map;

public class RewardActivity extends BaseActivity implements View.OnClickListener {

     private TextView tv_bean_one,tv_bean_three,tv_bean_five,
            tv_bean_ten,tv_bean_fifteen,tv_bean_twenty,tv_other_bean,
            tv_reward_name,tv_reward_other,tv_bean_sum;
    /**
     * Extras from the launching intent; each is null if the intent does not carry it.
     */
    private String name,to_id,content_id;
    /**
     * Available bean balance, set only by a successful profile reply; it stays 0 until then.
     */
    private int bean;
    private EditText et_bean;
    private ImageView iv_close_bean;
    private RelativeLayout rl_bean;

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward);
        setTitle("打赏");
        try {
            name = getIntent().getStringExtra("nickname");
            to_id = getIntent().getStringExtra("to_id");
            content_id = getIntent().getStringExtra("content_id");
        }catch (Exception e){
            e.printStackTrace();
        }
        // getDataFromNet writes to tv_bean_sum and tv_reward_other, which initview assigns below,
        // so the reply must not be delivered inside this call.
        requestNet();
        initview();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("打赏");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("打赏");
        MobclickAgent.onPause(this);
    }


    private void initview(){
        tv_reward_name = findViewById(R.id.tv_reward_name);

        tv_bean_one = findViewById(R.id.tv_bean_one);
        tv_bean_one.setOnClickListener(this);
        tv_bean_three = findViewById(R.id.tv_bean_three);
        tv_bean_three.setOnClickListener(this);
        tv_bean_five = findViewById(R.id.tv_bean_five);
        tv_bean_five.setOnClickListener(this);
        tv_bean_ten = findViewById(R.id.tv_bean_ten);
        tv_bean_ten.setOnClickListener(this);
        tv_bean_fifteen = findViewById(R.id.tv_bean_fifteen);
        tv_bean_fifteen.setOnClickListener(this);
        tv_bean_twenty = findViewById(R.id.tv_bean_twenty);
        tv_bean_twenty.setOnClickListener(this);
        tv_other_bean = findViewById(R.id.tv_other_bean);
        // The link text is underlined by wrapping it in HTML u tags.
        tv_other_bean.setText(Html.fromHtml("<u>"+"其他晋享豆？"+"</u>"));

        tv_other_bean.setOnClickListener(this);
        et_bean = findViewById(R.id.et_bean);
        // tv_reward_other gets no click listener here; getDataFromNet adds it once the balance is
        // known, so the custom-amount button does nothing until then.
        tv_reward_other = findViewById(R.id.tv_reward_other);
        iv_close_bean = findViewById(R.id.iv_close_bean);
        iv_close_bean.setOnClickListener(this);
        rl_bean = findViewById(R.id.rl_bean);
        tv_bean_sum = findViewById(R.id.tv_bean_sum);
    }

    private void initData(){
        tv_reward_name.setText(name);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Each fixed amount hides the custom panel, shows the link again and opens the
            // confirmation dialog with that amount as a string; the amount is not compared with
            // the balance here.
            case R.id.tv_bean_one:
                tv_other_bean.setVisibility(View.VISIBLE);
                rl_bean.setVisibility(View.GONE);
                new RewardBeanDialog(RewardActivity.this,name,to_id,"1",content_id).show();
                break;
            case R.id.tv_bean_three:
                tv_other_bean.setVisibility(View.VISIBLE);
                rl_bean.setVisibility(View.GONE);
                new RewardBeanDialog(RewardActivity.this,name,to_id,"3",content_id).show();
                break;
            case R.id.tv_bean_five:
                tv_other_bean.setVisibility(View.VISIBLE);
                rl_bean.setVisibility(View.GONE);
                new RewardBeanDialog(RewardActivity.this,name,to_id,"5",content_id).show();
                break;
            case R.id.tv_bean_ten:
                tv_other_bean.setVisibility(View.VISIBLE);
                rl_bean.setVisibility(View.GONE);
                new RewardBeanDialog(RewardActivity.this,name,to_id,"10",content_id).show();
                break;
            case R.id.tv_bean_fifteen:
                tv_other_bean.setVisibility(View.VISIBLE);
                rl_bean.setVisibility(View.GONE);
                new RewardBeanDialog(RewardActivity.this,name,to_id,"15",content_id).show();
                break;
            case R.id.tv_bean_twenty:
                tv_other_bean.setVisibility(View.VISIBLE);
                rl_bean.setVisibility(View.GONE);
                new RewardBeanDialog(RewardActivity.this,name,to_id,"20",content_id).show();
                break;
            // Showing the custom panel hides the link, and closing it reverses both, so after any
            // click in this switch only one of the two is visible.
            case R.id.tv_other_bean:
                tv_other_bean.setVisibility(View.GONE);
                rl_bean.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_close_bean:
                tv_other_bean.setVisibility(View.VISIBLE);
                rl_bean.setVisibility(View.GONE);
                break;
            case R.id.tv_reward_other:
                // The custom amount is checked in order: empty, above the balance, zero. With a
                // balance of 8, entering 12 shows the limit and puts 8 back into the field,
                // entering 0 clears the field, and entering 5 opens the dialog.
                if(TextUtils.isEmpty(et_bean.getText().toString())){
                    Toast.makeText(getApplicationContext(),"请填写打赏豆数量",Toast.LENGTH_LONG).show();
                }else if(Integer.parseInt(et_bean.getText().toString()) > bean){
                    Toast.makeText(getApplicationContext(),"您可用的晋享豆数量为"+bean,Toast.LENGTH_LONG).show();
                    // Concatenating with an empty string turns the int balance into the text that
                    // setText shows.
                    et_bean.setText(bean+"");
                } else if(Integer.parseInt(et_bean.getText().toString()) == 0){
                    Toast.makeText(getApplicationContext(),"最少打赏一个晋享豆",Toast.LENGTH_LONG).show();
                    et_bean.setText("");
                }else {
                    new RewardBeanDialog(RewardActivity.this,name,to_id,et_bean.getText().toString(),content_id).show();
                }
                break;
                default:
                    break;
        }
    }

    /**
     * Fetches the logged-in user's profile; the push id and a push type of "1" are sent along with
     * the user id.
     */
    public void requestNet() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("class", "GetUserinfo31");
        map.put("app", "Cas");
        map.put("sign", "123456");
        map.put("pushid", Config.JPUSH_ID);
        map.put("pushdtype", "1");
        map.put("userid", User.getInstance().getUserid());

        DataManager.getDataManager().loadPostJsonResponse("https://www.shop.example/apiSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        getDataFromNet(s);
                    }
                });
    }

    /* 解析网络数据json */
    private void getDataFromNet(String json) {
        if (json == null) {
            Toast.makeText(this, "连接超时", Toast.LENGTH_LONG).show();
            return;
        }
        Gson gson = new Gson();
        InformationResponse informationResponse = gson.fromJson(json,
                new TypeToken<InformationResponse>() {
                }.getType());
        // On status "0" the reply replaces the shared User instance, so bean is read back from
        // that instance rather than from the response object.
        if ("0".equals(informationResponse.getStatus())) {
            User.setUser(informationResponse.getData());
            bean = Integer.parseInt(User.getInstance().getBts_bean());
            tv_bean_sum.setText("当前可使用晋享豆数量"+bean);
            // Enabling the custom-amount button only here ties it to a known balance.
            tv_reward_other.setOnClickListener(this);
        } else {
            Toast.makeText(this, informationResponse.getMsg(), Toast.LENGTH_LONG).show();
            return;
        }
    }
}
