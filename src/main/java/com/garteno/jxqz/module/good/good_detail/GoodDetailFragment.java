/*
 * Shows a good's detail page in a MyWebView tab. The URL starts empty and is rebuilt from the info
 * of each RxBus message of type "goodId". onResume and setUserVisibleHint load it on the first
 * showing and afterwards reload only when it differs from the last loaded URL. Reloads after the
 * first are posted to the activity's decor view instead of run directly. onDestroy disposes the
 * subscription and destroys the web view.
 */
package com.garteno.jxqz.module.good.good_detail;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.garteno.jxqz.R;
import com.garteno.jxqz.data.RxBusBean;
import com.garteno.jxqz.view.MyWebView;
import com.tencent.smtt.sdk.WebSettings;

import core.http.RxBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link GoodDetailFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class GoodDetailFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;
    private MyWebView myWebView;

    /**
     * True until the first load into the current web view; initView resets it for each newly
     * inflated view.
     */
    private boolean isFirstOpen=true;

    private String newUrl="";
    /**
     * URL from the last completed loadUrl call; for a posted reload it changes only when the
     * runnable runs.
     */
    private String oldUrl="";
    private Disposable mRxbus;

    public GoodDetailFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment GoodDetailFragment.
     */
    public static GoodDetailFragment newInstance(String param1, String param2) {
        GoodDetailFragment fragment = new GoodDetailFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_good_detail, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        myWebView = (MyWebView) view.findViewById(R.id.wb_good_detail);
        // Resetting the flag here makes the next resume or visible state load the URL into this
        // freshly inflated web view.
        isFirstOpen = true;
        if (Build.VERSION.SDK_INT < 19) {
            myWebView.removeJavascriptInterface("searchBoxJavaBridge_");
            myWebView.removeJavascriptInterface("accessibility");
            myWebView.removeJavascriptInterface("accessibilityTraversal");
        }
        WebSettings webSettings = myWebView.getSettings();
        new Object(){
            void setLoadWithOverviewMode(boolean b){
                webSettings.setLoadWithOverviewMode(b);
            }
        }.setLoadWithOverviewMode(true);
        webSettings.setCacheMode(1);
        //注册RxBus
        mRxbus = RxBus.getDefault().toObservable(RxBusBean.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rxBusBean -> {
                    //如果消息是goodId
                    if ("goodId".equals(rxBusBean.type)){
                        // Only the URL changes here; the page reloads on the next resume or
                        // visibility change in which it differs from oldUrl.
                        newUrl = "http://www.goods-shop.example/goods/index/detail1?content_id="+ rxBusBean.info;
                    }
                });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Ignored until initView has created the web view; unlike in the comment tab, an early
        // hint is not stored for later.
        if (isVisibleToUser && myWebView != null){
            if(isFirstOpen){
                myWebView.loadUrl(newUrl);
                oldUrl = newUrl;
                isFirstOpen = false;
            }else if(!oldUrl.equals(newUrl)){
                // The runnable reads newUrl when it runs, so a message that arrives before then is
                // the one that loads.
                getActivity().getWindow().getDecorView().post(() -> {
                    myWebView.loadUrl(newUrl);
                    oldUrl = newUrl;
                });
            }
        }
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeats the visibility logic, so whichever of onResume or setUserVisibleHint(true) runs
        // first after initView performs the first load and clears isFirstOpen.
        if(isFirstOpen){
            myWebView.loadUrl(newUrl);
            oldUrl = newUrl;
            isFirstOpen = false;
        }else if(!oldUrl.equals(newUrl)){
            getActivity().getWindow().getDecorView().post(() -> {
                myWebView.loadUrl(newUrl);
                oldUrl = newUrl;
            });
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Optionally implemented by the host activity to receive
     * interaction events from this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mRxbus != null && !mRxbus.isDisposed()){
            mRxbus.dispose();
        }
        // Clearing the field after destroy makes setUserVisibleHint skip any later hint.
        if (myWebView != null) {
            myWebView.destroyDrawingCache();
            myWebView.destroy();
            myWebView = null;
        }
    }
}
