/*
 * Shows a good's comments in a pull-to-refresh RecyclerView list, loading them the first time the
 * tab becomes visible. The good id comes from the arguments and can later be replaced by RxBus
 * messages of type "goodId". The page field decides whether a response replaces the list or is
 * appended to it. Each request goes through the presenter, which calls back showGoodComments with
 * data or showNoComments on empty or failed results, and both stop the spinners. onDestroy
 * releases the presenter and the bus subscription.
 */
package com.garteno.jxqz.module.good.good_comment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.garteno.jxqz.R;
import com.garteno.jxqz.adapter.GoodCommentAdapter;
import com.garteno.jxqz.data.RxBusBean;
import com.garteno.jxqz.http.bean.InformationParticularsAllCommentBean;
import com.garteno.jxqz.http.bean.InformationParticularsAllCommentInformationBean;
import com.garteno.jxqz.module.good.GoodDetailRepository;
import com.garteno.jxqz.module.good.GoodRemoteDataSource;
import com.garteno.jxqz.view.CustomHeaderViewHolder;

import core.http.RxBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link GoodCommentFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class GoodCommentFragment extends Fragment implements GoodCommentContract.View{

    /**
     * Argument key under which newInstance stores the good id that onCreate reads back.
     */
    private static final String GOOD_ID = "goodId";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Good id for the next request; it starts from the arguments and is overwritten by each RxBus
     * goodId message.
     */
    private String newGoodId;
    private String mParam2;
    /**
     * Good id of the last first-open or pull-to-refresh load; it is compared with newGoodId to
     * decide whether a visible tab must reload.
     */
    private String oldGoodId;
    private OnFragmentInteractionListener mListener;
    private BGARefreshLayout bgaRefreshLayout;
    private RecyclerView recyclerView;
    /**
     * Sent as a string; 1 makes the response replace the list and higher values append to it.
     */
    private int page = 1;
    private GoodCommentAdapter goodCommentAdapter;
    private GoodCommentContract.Presenter goodCommentPresenter;
    private boolean isFirstOpen = true;
    /**
     * Set when setUserVisibleHint(true) arrives before the views exist, so that onCreateView can
     * replay it.
     */
    private boolean loadWhenViewCreated = false;
    private List<InformationParticularsAllCommentInformationBean> commentInformationBeanList = new ArrayList<>();
    private Disposable mRxbus;

    public GoodCommentFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment GoodCommentFragment.
     */
    public static GoodCommentFragment newInstance(String param1, String param2) {
        GoodCommentFragment fragment = new GoodCommentFragment();
        Bundle args = new Bundle();
        args.putString(GOOD_ID, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            newGoodId = getArguments().getString(GOOD_ID);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // The presenter is built before the view exists, so the refresh delegate and a replayed
        // hint always find it set.
        goodCommentPresenter = new GoodCommentPresenter(this, GoodDetailRepository.getInstance(GoodRemoteDataSource.getInstance()));
    }

    @Override
    public void onDestroy() {
        if(goodCommentPresenter != null){
            // Also destroys the shared repository instance through the presenter.
            goodCommentPresenter.destroy();
        }
        if(mRxbus != null && !mRxbus.isDisposed()){
            mRxbus.dispose();
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_good_comment, container, false);
        initView(view);
        // Replays the stored hint now that bgaRefreshLayout is set, so the early check in
        // setUserVisibleHint passes.
        if (loadWhenViewCreated) {
            loadWhenViewCreated = false;
            setUserVisibleHint(true);
        }
        return view;
    }

    private void initView(View view) {
        //注册RxBus
        mRxbus = RxBus.getDefault().toObservable(RxBusBean.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rxBusBean -> {
                    //如果消息是goodId
                    if ("goodId".equals(rxBusBean.type)){
                        // Only the stored id changes here; no request is sent until the tab is
                        // shown again or refreshed.
                        newGoodId = rxBusBean.info;
                    }
                });
        bgaRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.bga_good_comment);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_good_comment);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        CustomHeaderViewHolder customHeaderViewHolder = new CustomHeaderViewHolder(getActivity(), true);
        bgaRefreshLayout.setRefreshViewHolder(customHeaderViewHolder);
        goodCommentAdapter = new GoodCommentAdapter(recyclerView, R.layout.item_good_comment);
        recyclerView.setAdapter(goodCommentAdapter);
        bgaRefreshLayout.setDelegate(new BGARefreshLayout.BGARefreshLayoutDelegate() {
            @Override
            public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
                // Refresh always restarts at page 1 so that showGoodComments replaces the list
                // instead of appending.
                page = 1;
                goodCommentPresenter.loadGoodComment(newGoodId, page+"");
                // Records the id just loaded, so a later visibility change with the same id does
                // not reload.
                oldGoodId = newGoodId;

            }

            @Override
            public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
                // Example: after pages 1 and 2 have loaded, load-more sends "3" and the result is
                // appended through addMoreData.
                page++;
                goodCommentPresenter.loadGoodComment(newGoodId, page+"");
                return true;
            }
        });
    }

    /**
     * The presenter is created in onCreate, so a presenter passed in here has no effect.
     */
    @Override
    public void setPresenter(GoodCommentContract.Presenter presenter) {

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
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void showGoodComments(InformationParticularsAllCommentBean informationParticularsAllCommentBean) {
        // Both spinners are stopped, whichever of refresh or load-more started the request.
        bgaRefreshLayout.endRefreshing();
        bgaRefreshLayout.endLoadingMore();
        // The page is read when the response arrives; getInfo is non-empty here because the
        // presenter routes empty results to showNoComments.
        if(page == 1){
            commentInformationBeanList.clear();
            commentInformationBeanList.addAll(informationParticularsAllCommentBean.getInfo());
            goodCommentAdapter.setData(commentInformationBeanList);
        }else{
            goodCommentAdapter.addMoreData(informationParticularsAllCommentBean.getInfo());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Before onCreateView the views do not exist, so the hint is stored and replayed from
        // onCreateView.
        if (bgaRefreshLayout == null) {
            loadWhenViewCreated = isVisibleToUser;
            return;
        }
        if (isVisibleToUser){
            if(isFirstOpen){
                goodCommentPresenter.loadGoodComment(newGoodId, page+"");
                oldGoodId = newGoodId;
                isFirstOpen = false;
            }else if(!oldGoodId.equals(newGoodId)){
                page = 1;
                goodCommentPresenter.loadGoodComment(newGoodId, page+"");
            }
        }
    }

    @Override
    public void showNoComments() {
        // Only the spinners end; the list keeps its current contents for an empty or failed page.
        bgaRefreshLayout.endRefreshing();
        bgaRefreshLayout.endLoadingMore();
    }

    /**
     * Optionally implemented by the host activity to receive
     * interaction events from this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
