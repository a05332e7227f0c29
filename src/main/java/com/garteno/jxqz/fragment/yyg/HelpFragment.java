/*
 * Displays help content in a WebView. On view creation, requestNet shows a loading dialog and
 * POSTs for the help entry. On success, the doc value from the response data is loaded as a URL.
 * Three named JavaScript interfaces are removed before anything loads. onDestroy clears the
 * WebView's history, cache and find matches.
 */
package com.garteno.jxqz.fragment.yyg;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseFragment;
import com.garteno.jxqz.http.response.AliResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import core.http.retrofit.HttpSubscriber;

import java.util.HashMap;
import java.util.Map;

/**
 * 一元购-帮助
 *
 */
public class HelpFragment extends BaseFragment {
    private WebView tv_help;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_yyg_help, container, false);
        initView(view);
        initEvent();
        requestNet();
        return view;
    }

    private void initView(View view) {
        TextView title = (TextView) view.findViewById(R.id.head_title);
        title.setText(getResources().getString(R.string.str_yyg_help));
        tv_help=(WebView)view.findViewById(R.id.tv_help);
        // Runs before any URL is loaded, so no page shown later can reach objects registered under
        // these three names.
        tv_help.removeJavascriptInterface("accessibility");
        tv_help.removeJavascriptInterface("accessibilityTraversal");
        tv_help.removeJavascriptInterface("searchBoxJavaBridge_");
        // JavaScript is switched on only from API 17 (JELLY_BEAN_MR1) upward. Older devices keep
        // the WebView default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            tv_help.getSettings().setJavaScriptEnabled(true);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("一元购 帮助");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("一元购 帮助");
    }

    private void initEvent() {

    }

    /**
     * Shows the dialog before sending. It is dismissed in both onNext and onError, so it closes on
     * success and on failure.
     */
    private void requestNet() {
        showLoadingDialog();
        Map<String, String> map = new HashMap<>();
        map.put("app", "Oybuy");
        map.put("class", "Help");
        map.put("sign", "123456");
        getmDataManager().loadPostJsonResponse("https://api.shop.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String o) {
                cancelLoadingDialog();
                // Any exception thrown while parsing or handling the body is printed here and goes
                // no further into the subscriber.
                try {
                    getDataFromNet(o);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                cancelLoadingDialog();
            }
        });
    }

    private void getDataFromNet(String o){
        if (o!=null){
            AliResponse respomse = new Gson().fromJson(o, new TypeToken< AliResponse>() {
            }.getType());
            if ("0".equals(respomse.getStatus())) {
                if (respomse.getData()!=null) {
                    // The doc field is passed straight to loadUrl, so the server must send a
                    // loadable URL here rather than HTML text.
                    tv_help.loadUrl(respomse.getData().getDoc());
                }else{
                    // Status "0" but no data object: shows an invalid-request toast and loads
                    // nothing.
                    Toast.makeText(getActivity(),"请求无效",Toast.LENGTH_LONG).show();
                }
            }else{
                Toast.makeText(getActivity(),respomse.getMsg(),Toast.LENGTH_LONG).show();
            }
        }else{
            Toast.makeText(getActivity(),"连接超时",Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onDestroy() {
        // The null check covers the case where the view was never created and initView never
        // assigned the WebView.
        if (tv_help != null) {
            tv_help.destroyDrawingCache();
            tv_help.clearMatches();
            tv_help.clearHistory();
            tv_help.clearCache(true);
        }
        super.onDestroy();
    }
}
