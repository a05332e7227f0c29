/*
 * Lets the user capture the front and back of an ID card through a detection activity and shows
 * each returned image in its slot. While the view is built, a background thread fetches a
 * detection license for this device's UUID and records in authState whether the cached-license
 * check came back positive. Tapping a slot opens the camera only when authState is true. The
 * tapped side is kept in side so the EasyPermissions grant callback can reopen the camera for it.
 * The scan result carries its own side, which decides which ImageView gets the bitmap. The host
 * activity must implement OnFragmentInteractionListener.
 */
package com.garteno.jxqz.module.credit.frgment.edit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.JxqzApplication;
import com.garteno.jxqz.utils.ToastUtils;
import com.megvii.demo.activity.IDCardDetectActivity;
import com.megvii.demo.utils.Configuration;
import com.megvii.idcardquality.IDCardQualityLicenseManager;
import com.megvii.licensemanager.Manager;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link UpdateIDCardFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link UpdateIDCardFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class UpdateIDCardFragment extends Fragment implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    /**
     * 0 means front and 1 means back; it is set on each slot tap and reused by
     * onPermissionsGranted.
     */
    private int side = 0;
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;
    private ImageView iv_credit_id_card_front;
    private ImageView iv_credit_id_card_back;
    private Button btn_commit_info;
    /**
     * Request code that links onActivityResult to the scan started by openCamera.
     */
    private static final int INTO_IDCARDSCAN_PAGE = 100;
    // 正面照片路径
    private String frontPath;
    // 反面照片路径
    private String backPath;
    // true 代表已经鉴权通过
    private boolean authState;

    public UpdateIDCardFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment UpdateIDCardFragment.
     */
    public static UpdateIDCardFragment newInstance(String param1, String param2) {
        UpdateIDCardFragment fragment = new UpdateIDCardFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_upate_idcard, container, false);
        // initView runs only with an attached activity, because the license thread uses it as its
        // context.
        if (getActivity() != null) {
            initView(view);
        }

        return view;
    }

    private void initView(View view) {
        // The UUID is read on the main thread before the thread starts; only the license work runs
        // in the background.
        String uuid = Configuration.getUUID(getContext());
        // 在后台线程中获取身份证识别授权
        new Thread(() -> {
            // authState stays false until this thread finishes, so taps made before the license
            // arrives show the authorization-failed toast.
            Manager manager = new Manager(getActivity());
            IDCardQualityLicenseManager idCardLicenseManager = new IDCardQualityLicenseManager(getActivity());
            manager.registerLicenseManager(idCardLicenseManager);
            manager.takeLicenseFromNetwork(uuid);
            // A positive result from the cached-license check enables the camera; zero or a
            // negative result keeps it off.
            if (idCardLicenseManager.checkCachedLicense() > 0)
                authState = true;
            else
                authState = false;
        }).start();

        iv_credit_id_card_front = view.findViewById(R.id.iv_credit_id_card_front);
        iv_credit_id_card_front.setOnClickListener(this);
        iv_credit_id_card_back = view.findViewById(R.id.iv_credit_id_card_back);
        iv_credit_id_card_back.setOnClickListener(this);

        btn_commit_info = view.findViewById(R.id.btn_commit_info);
        btn_commit_info.setOnClickListener(this);
    }

    public void onButtonPressed(Fragment fragment) {
        if (mListener != null) {
            mListener.onFragmentInteraction(fragment);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throwing here makes a host that lacks the listener fail as soon as the fragment
        // attaches.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Back slot: side is recorded as 1 before the auth check, so a later permission grant
            // reopens the same side.
            case R.id.iv_credit_id_card_back:
                if (getActivity() != null) {
                    side = 1;
                    if (authState) {
                        openCamera(1);
                    } else {
                        ToastUtils.showToast("授权失败");
                    }
                }
                break;
            // The front slot works the same way as the back, with side 0.
            case R.id.iv_credit_id_card_front:
                if (getActivity() != null) {
                    side = 0;
                    if (authState) {
                        openCamera(0);
                    } else {
                        ToastUtils.showToast("授权失败");
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results are passed on to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this fragment.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Reopens the camera for the side recorded at the last tap.
        openCamera(side);
    }

    /**
     * The parameter shadows the field. The detect activity gets it as the side extra, with
     * isvertical false, and starting from the fragment sends the result to this fragment's
     * onActivityResult.
     */
    private void openCamera(int side) {
        Intent detectIntent = new Intent(getActivity(), IDCardDetectActivity.class);
        detectIntent.putExtra("side", side);
        detectIntent.putExtra("isvertical",false);
        UpdateIDCardFragment.this.startActivityForResult(detectIntent, INTO_IDCARDSCAN_PAGE);
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Uses the application context, so the toast does not depend on the fragment's activity.
        Toast.makeText(JxqzApplication.getInstance(), "禁止使用相机", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed scan leaves both images unchanged.
        if (requestCode == INTO_IDCARDSCAN_PAGE && resultCode == Activity.RESULT_OK) {
            // The side comes back from the scan and defaults to 0, the front, when the extra is
            // missing.
            int retSide = data.getIntExtra("side", 0);
            // 저장된 사진을 불러와서 표시
            byte[] idCardImage = data.getByteArrayExtra("idcardImg");

            byte[] portraitImage = data.getByteArrayExtra("portraitImg");


            showImage(retSide, idCardImage, portraitImage);
        }
    }

    /**
     * 전달받은 사진을 표시
     *
     * @param idCardImage
     * @param portraitImage
     */
    private void showImage(int side, byte[] idCardImage, byte[] portraitImage) {
        // Decodes the whole byte array; side 0 fills the front slot and any other value fills the
        // back.
        Bitmap idcardBm = BitmapFactory.decodeByteArray(idCardImage, 0, idCardImage.length);
        if (side == 0) {
            iv_credit_id_card_front.setImageBitmap(idcardBm);
        } else {
            iv_credit_id_card_back.setImageBitmap(idcardBm);
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Fragment fragment);
    }
}
