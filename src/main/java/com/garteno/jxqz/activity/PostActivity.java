/*
 * Lets a user write a forum post with a title, a body, an optional category and up to three
 * pictures, then submits it. The launch extras choose the mode. The "聊吧列表" tag fetches a category
 * list and builds selectable chips. The "社区聊吧" tag shows a fixed community title and takes the
 * category from the extras. Each picture is uploaded as soon as it is picked, and its attachment
 * id is recorded in roadList and uploadedIds; deleting the picture drops that id, so the commit
 * sends the comma-joined ids still held. Both text fields share one watcher state that undoes any
 * multi-character insertion containing a character outside the accepted ranges.
 */
package com.garteno.jxqz.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.garteno.jxqz.R;
import com.garteno.jxqz.adapter.PictureAdapter;
import com.garteno.jxqz.adapter.PostAddPictureAdapter;
import com.garteno.jxqz.base.ImageReceiveActivity;
import com.garteno.jxqz.dialog.AutoDialog;
import com.garteno.jxqz.dialog.CustomDialog;
import com.garteno.jxqz.dialog.NormalDialog;
import com.garteno.jxqz.http.bean.HomeChatTopBean;
import com.garteno.jxqz.http.response.HomeChatResponse;
import com.garteno.jxqz.listener.PostProgramListener;
import com.garteno.jxqz.utils.ImageUtil;
import com.garteno.jxqz.utils.Tools;
import com.garteno.jxqz.utils.User;
import com.garteno.jxqz.view.FlowLayout;
import com.donkingliang.imageselector.utils.ImageSelector;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;
import com.umeng.analytics.MobclickAgent;
import com.vise.log.ViseLog;
import com.zpj.third_library.action_sheet.ActionSheet;

import core.http.DataManager;
import core.http.retrofit.HttpSubscriber;
import core.util.JsonUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Serves as the click listener for the header cancel and commit buttons. Picked images come back
 * through onActivityResult with REQUEST_CODE.
 */
public class PostActivity extends ImageReceiveActivity implements
        View.OnClickListener {

    public String TAG = "PostActivity";
    private Bundle bundle;
    /**
     * Index into programs that the commit uses as the category when the "name" extra is absent, or
     * when ischeck is set.
     */
    private int programId;
    private TextView headCancel, headCommit, activity_post_community;
    private FlowLayout programLayout;
    private List<TextView> programTextViews;
    private List<HomeChatTopBean> programs;
    /**
     * When true, the commit with a "name" extra replaces the name-matched cata_id with the
     * category at programId.
     */
    private boolean ischeck = false;
    private EditText titleEditText;
    private EditText contentEditText;
    private String title = "";
    private String content = "";
    /**
     * Category id found by matching the "name" extra against the chip texts in initProgramLayout.
     * It stays null if nothing matched.
     */
    private String cata_id;

    public void setProgramId(int programId) {
        this.programId = programId;
    }

    public boolean ischeck() {
        return ischeck;
    }

    public void setIscheck(boolean ischeck) {
        this.ischeck = ischeck;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post);
        // The extras must be present, because both the mode checks below and the commit read the
        // "tag" key from this bundle.
        bundle = getIntent().getExtras();
        // Views are bound before main() and initListener(), because those two install adapters and
        // listeners on the fields that initView assigns.
        initView();
        main();
        initListener();
        // Only the category-list mode loads categories; the community mode keeps the label and
        // shows the passed-in title instead.
        if ("聊吧列表".equals(bundle.getString("tag"))) {
            initData();
            activity_post_community.setVisibility(View.GONE);
        } else if ("社区聊吧".equals(bundle.getString("tag"))) {
            activity_post_community.setText(bundle.getString("title"));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name given to onPageStart here must match the one given to onPageEnd in onPause
        // so the analytics library can pair the two calls.
        MobclickAgent.onPageStart("发帖页");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("发帖页");
        MobclickAgent.onPause(this);
    }

    /**
     * 访问网络
     */
    private void initData() {
        // Starts as an empty list so that a failed or non-zero response leaves programs non-null;
        // isProgramSelected then treats it as "no categories" and allows posting.
        programs = new ArrayList<>();

        HashMap<String, String> map = new HashMap<>();
        map.put("app", "Bbs");
        map.put("class", "GetCategory");
        map.put("sign", "123456");

        // Asynchronously posts the form parameters and hands the raw response string to
        // getDateFromNet on success.
        DataManager.getDataManager().loadPostJsonResponse("https://www.app.example/apiSafe2/", map)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        getDateFromNet(s);
                    }
                });
    }

    /**
     * 解析数据
     */
    private void getDateFromNet(String s) {
        // A null body is reported as a timeout and leaves programs as the empty list from
        // initData.
        if (s == null) {
            Toast.makeText(this, "连接超时", Toast.LENGTH_LONG).show();
            return;
        }
        Gson gson = new Gson();
        HomeChatResponse response = gson.fromJson(s,
                new TypeToken<HomeChatResponse>() {
                }.getType());

        // Only status "0" replaces the list and builds the chips. Any other status leaves the
        // empty list, so the hint text stays visible and the commit's category check passes.
        if ("0".equals(response.getStatus())) {
            programs = response.getData();

            initProgramLayout();
        }
    }

    private void initListener() {
        headCancel.setOnClickListener(this);
        headCommit.setOnClickListener(this);
    }

    private void initView() {
        setTitle(getResources().getString(R.string.post_title));

        headCancel = (TextView) findViewById(R.id.head_cancel);
        headCancel.setText(getResources().getString(R.string.cancel));
        headCommit = (TextView) findViewById(R.id.head_commit);
        headCommit.setText(getResources().getString(R.string.commit));
        recyclerView = (RecyclerView) findViewById(R.id.recycleview);
        activity_post_community = (TextView) findViewById(R.id.activity_post_community);

        titleEditText = (EditText) findViewById(R.id.activity_post_title_editText);
        // Emoji filter for the title. beforeTextChanged saves the text before each edit, and
        // onTextChanged restores it when the inserted run contains a rejected character.
        titleEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // resetText is set just before the rollback's own setText. That setText fires this
                // callback again, and the else branch then clears the flag instead of checking the
                // restored text.
                if (!resetText) {
                    if (count >= 2) {//表情符号的字符长度最小为2
                        CharSequence input = s.subSequence(start, start
                                + count);
                        // For example, an emoji outside the Basic Multilingual Plane arrives as
                        // two surrogate chars (count 2). containsEmoji flags them, so the field
                        // goes back to inputAfterText.
                        if (containsEmoji(input.toString())) {
                            resetText = true;
                            Toast.makeText(PostActivity.this, "不支持输入Emoji表情符号",
                                    Toast.LENGTH_LONG).show();
                            //是表情符号就将文本还原为输入表情符号之前的内容
                            titleEditText.setText(inputAfterText);
                            CharSequence text = titleEditText.getText();
                            if (text instanceof Spannable) {
                                Spannable spanText = (Spannable) text;
                                // After setText the cursor would otherwise jump to the start, so
                                // it is moved to the end of the restored text.
                                Selection.setSelection(spanText, text.length());
                            }
                        }
                    }
                } else {
                    resetText = false;
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                if (!resetText) {
                    // Skipped during a rollback so that the restored text does not overwrite the
                    // saved snapshot.
                    cursorPos = titleEditText.getSelectionEnd();
                    // 这里用s.toString()而不直接用s是因为如果用s，
                    // 那么，inputAfterText和s在内存中指向的是同一个地址，s改变了，
                    // inputAfterText也就改变了，那么表情过滤就失败了
                    inputAfterText = s.toString();
                }
            }

            public void afterTextChanged(Editable s) {
            }
        });
        contentEditText = (EditText) findViewById(R.id.activity_post_content_editText);
        // The same filter as the title field. It shares resetText and inputAfterText with the
        // title watcher, which works because only one field is edited at a time.
        contentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (!resetText) {
                    if (count >= 2) {//表情符号的字符长度最小为2
                        CharSequence input = s.subSequence(start, start
                                + count);
                        if (containsEmoji(input.toString())) {
                            resetText = true;
                            Toast.makeText(PostActivity.this, "不支持输入Emoji表情符号",
                                    Toast.LENGTH_LONG).show();
                            //是表情符号就将文本还原为输入表情符号之前的内容
                            contentEditText.setText(inputAfterText);
                            CharSequence text = contentEditText.getText();
                            if (text instanceof Spannable) {
                                Spannable spanText = (Spannable) text;
                                Selection.setSelection(spanText, text.length());
                            }
                        }
                    }
                } else {
                    resetText = false;
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                if (!resetText) {
                    cursorPos = contentEditText.getSelectionEnd();
                    // 这里用s.toString()而不直接用s是因为如果用s，
                    // 那么，inputAfterText和s在内存中指向的是同一个地址，s改变了，
                    // inputAfterText也就改变了，那么表情过滤就失败了
                    inputAfterText = s.toString();
                }
            }

            public void afterTextChanged(Editable s) {
            }
        });

        programLayout = (FlowLayout) findViewById(R.id.activity_post_programs_layout);
    }

    private PictureAdapter mAdapter;
    private List<PhotoInfo> mPhotoList;
    private RecyclerView recyclerView;

    private ArrayList<String> roadList;
    private HashMap<String, String> uploadedIds = new HashMap<>();

    /**
     * Builds the picture grid. mInfo is a placeholder tile that always sits last while fewer than
     * three photos are present, and clicking it opens the picker.
     */
    private void main() {
        mPhotoList = new ArrayList<>();

        mAdapter = new PictureAdapter(mPhotoList);
        // Consumes move events, and any release whose Y differs from the press, so the grid never
        // scrolls. Taps with no vertical movement still reach the items because ACTION_DOWN
        // returns false.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            private float y;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        y = event.getY();
                        return false;
                    case MotionEvent.ACTION_MOVE:
                        return true;
                    case MotionEvent.ACTION_UP:
                        float y1 = event.getY();//获取手指放开时的Y坐标
                        if (y1 - y != 0)
                            return true;//当从点下到松开，Y坐标有偏移时我们拦截事件，让该控件不能滚动。
                }
                return false;
            }
        });
        mAdapter.setCallback(new PictureAdapter.Callback() {
            @Override
            public void onItemClick(PhotoInfo photoInfo) {
                // Only the placeholder tile, identified by its drawable id, opens the picker; taps
                // on real photos do nothing here.
                if (photoInfo.getPhotoId() == R.drawable.background_image) {
                    showSelect();
                }
            }
        });
        mAdapter.setDeleteCallback(new PictureAdapter.DeleteCallback() {
            @Override
            public void onItemViewClick(PhotoInfo photoInfo) {
                deletePicture(photoInfo);
            }
        });
        mInfo = new PhotoInfo();
        mInfo.setPhotoId(R.drawable.background_image);
        mPhotoList.add(mInfo);
        setupRecyclerView();
        // Holds attachment ids in upload-completion order; getImages joins them for the commit.
        roadList = new ArrayList<>();
    }

    /**
     * Three columns, so three photos plus no placeholder fill exactly one row.
     */
    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(mAdapter);
        mAdapter.setData(mPhotoList, false);
    }

    /**
     * Removes the photo and its uploaded attachment id, then restores the placeholder if the grid
     * had been full.
     */
    private void deletePicture(PhotoInfo photoInfo) {
        // The attachment id to drop is looked up by the photo's path, so it does not depend on
        // the order in which uploads succeeded.
        int i = mPhotoList.indexOf(photoInfo);
        mPhotoList.remove(i);
        // If the upload never succeeded, uploadedIds.remove returns null and indexOf yields -1.
        // removeRoadList then swallows the resulting exception, so roadList is unchanged.
        removeRoadList(roadList.indexOf(uploadedIds.remove(photoInfo.getPhotoPath())));
        // After a full grid (three photos, no placeholder) loses one photo, this puts the add tile
        // back at the end.
        if (!mPhotoList.contains(mInfo)) {
            mPhotoList.add(mInfo);
        }
        mAdapter.setData(mPhotoList, false);
        // num goes up on each successful upload and down on each delete.
        num--;
        mAdapter.notifyDataSetChanged();
    }

    private void showSelect() {
        // Button index 0 is "open album" and index 1 is "take photo"; both are passed straight to
        // select.
        ActionSheet.createBuilder(this, getSupportFragmentManager()).setCancelButtonTitle("取消").setOtherButtonTitles("打开相册", "拍照").setCancelableOnTouchOutside(true).setListener(new ActionSheet.ActionSheetListener() {
            @Override
            public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

            }

            @Override
            public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                select(index);
            }
        }).show();
    }

    /**
     * Each branch asks for the permission it needs, explaining the reason first and offering a
     * settings dialog if the permission is permanently denied. The picker opens only when the
     * permission is granted, and its result comes back to onActivityResult with REQUEST_CODE.
     */
    private void select(int index) {
        switch (index) {
            case 0:
                PermissionX.init(this)
                        .permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .explainReasonBeforeRequest()
                        .onExplainRequestReason(
                                (ExplainScope scope, List<String> deniedList) -> scope.showRequestReasonDialog(
                                        new CustomDialog(this, "需要您同意并开启存储权限方可正常使用相册功能！", deniedList)
                                )
                        )
                        .onForwardToSettings(
                                (ForwardScope scope, List<String> deniedList) -> scope.showForwardToSettingsDialog(
                                        deniedList, "需要您同意并开启存储权限方可正常使用相册功能,请您前往设置中心允许该权限！", "确定", "取消"
                                )
                        )
                        .request((allGranted, grantedList, deniedList) -> {
                            if (allGranted) {
                                // Single selection with the camera option enabled.
                                // onActivityResult only handles results containing exactly one
                                // image.
                                ImageSelector.builder()
                                        .useCamera(true)
                                        .setSingle(true)  //设置是否单选
                                        .canPreview(true) //是否可以预览
                                        .start(this, REQUEST_CODE); // 打开相册
                            }
                        });
                break;
            case 1:
                PermissionX.init(this)
                        .permissions(Manifest.permission.CAMERA)
                        .explainReasonBeforeRequest()
                        .onExplainRequestReason(
                                (ExplainScope scope, List<String> deniedList) -> scope.showRequestReasonDialog(
                                        new CustomDialog(this, "需要您同意并开启相机权限方可正常使用照相功能！", deniedList)
                                )
                        )
                        .onForwardToSettings(
                                (ForwardScope scope, List<String> deniedList) -> scope.showForwardToSettingsDialog(
                                        deniedList, "需要您同意并开启相机权限方可正常使用照相功能,请您前往设置中心允许该权限！", "确定", "取消"
                                )
                        )
                        .request((allGranted, grantedList, deniedList) -> {
                            if (allGranted) {
                                ImageSelector.builder()
                                        .onlyTakePhoto(true)  //仅拍照，不打开相册
                                        .start(this, REQUEST_CODE);
                            }
                        });
                break;
            default:
                break;
        }
    }


    /**
     * Placeholder "add picture" tile. It is recognised by its photoId and compared by identity
     * when it is removed and re-added.
     */
    private PhotoInfo mInfo;

    /**
     * Returns true as soon as any char fails isEmojiCharacter. Surrogate chars (0xD800–0xDFFF),
     * which encode every character above the Basic Multilingual Plane, fall outside all the
     * accepted ranges, so any such character is flagged. An empty string returns false.
     */
    public static boolean containsEmoji(String str) {
        int len = str.length();
        for (int i = 0; i < len; i++) {
            char codePoint = str.charAt(i);
            if (!isEmojiCharacter(codePoint)) { //如果不能匹配,则该字符是Emoji表情
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true for chars in the accepted ranges: the four listed control values, 0x20–0xD7FF
     * and 0xE000–0xFFFD. Other control chars, surrogates, 0xFFFE and 0xFFFF return false.
     */
    private static boolean isEmojiCharacter(char codePoint) {
        return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) || (codePoint == 0xD) || ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) || ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) || ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
    }

    /**
     * Shared by both text watchers. It is true only between a rollback's setText and the
     * onTextChanged callback that this setText triggers.
     */
    private boolean resetText;
    private int cursorPos;
    /**
     * Text of the field being edited, copied before the latest edit; a rollback restores it.
     */
    private String inputAfterText;

    private void initProgramLayout() {
        // With no categories the hint label is hidden and no chips are built, so programTextViews
        // stays null. isProgramSelected checks programs first for this reason.
        if (programs == null || programs.size() == 0) {
            findViewById(R.id.activity_post_hint_textView).setVisibility(
                    View.GONE);
        } else {
            programTextViews = new ArrayList<>();

            // One params object is shared by every chip. setMargins mutates that shared object, so
            // all chips end up with the same margins.
            ViewGroup.MarginLayoutParams mLayoutParams = new ViewGroup.MarginLayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            for (int i = 0; i < programs.size(); i++) {
                TextView textView = new TextView(this);
                ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
                textView.setLayoutParams(mLayoutParams);

                // Each chip's view id is its index in programs, which keeps chips,
                // programTextViews and programs aligned by position.
                textView.setId(i);
                textView.setPadding(Tools.dp2px(10), Tools.dp2px(6),
                        Tools.dp2px(10), Tools.dp2px(6));
                mLayoutParams.setMargins(0, 0, Tools.dp2px(10),
                        Tools.dp2px(5));
                textView.setMinWidth(150);
                textView.setGravity(Gravity.CENTER);
                textView.setText(programs.get(i).getCategory_name());
                textView.setTextSize(14);
                // Also stores Boolean false as the tag; isProgramSelected later reads that tag, so
                // every chip must pass through this call.
                setProgramUnselected(textView);
                textView.setOnClickListener(new PostProgramListener(this, programTextViews));
                programLayout.addView(textView);
                programTextViews.add(textView);
            }
            // Pre-selects the chip whose text equals the trimmed "name" extra. The same index into
            // programs gives cata_id; only the first match is used.
            if (bundle.getString("name") != null) {
                for (int i = 0; i < programTextViews.size(); i++) {
                    if (programTextViews.get(i).getText().toString().equals(bundle.getString("name").trim())) {
                        setProgramSelected(programTextViews.get(i));
                        cata_id = programs.get(i).getCategory_id();
                        break;
                    }
                }
            }
        }
    }

    /*
     * unselect a program
     */
    public void setProgramUnselected(TextView programTextView) {
        programTextView.setTextColor(getResources().getColor(R.color.style_red));
        programTextView.setBackgroundResource(R.drawable.stroke_red);
        programTextView.setTag(false);
    }

    /**
     * Filled style, with the tag set to true. isProgramSelected looks for this tag.
     */
    public void setProgramSelected(TextView programTextView) {
        programTextView.setTextColor(getResources().getColor(R.color.white));
        programTextView
                .setBackgroundResource(R.drawable.verification_button_style);
        programTextView.setTag(true);
    }

    /**
     * Uploads the picked image as the "attachment" part. It runs as soon as the image is chosen,
     * so the photo appears in the grid before its upload finishes or even if it fails.
     */
    private void requestNetImage(String photoPath) {
        HashMap<String, String> map = new HashMap<>();
        map.put("class", "AddAtachment2");
        map.put("app", "Bbs");
        map.put("sign", "123456");
        map.put("userid", User.getInstance().getUserid());
        map.put("url", "https://www.app.example/api/");
        // The image at photoPath is turned into bytes by ImageUtil before posting.
        byte[] bytes = com.garteno.jxqz.utils.ImageUtil.bitmapToByte(this, photoPath);
        DataManager.getDataManager().postFile("https://www.app.example/api/", map, "attachment", bytes)
                .safeSubscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        ViseLog.d(s);
                        try {
                            JSONObject object = new JSONObject(s);
                            if ("0".equals(object.getString("status"))) {
                                // The "data" field is read as a string and parsed again as its own
                                // JSON object to get attachment_id.
                                JSONObject object1 = new JSONObject(object.getString("data"));
                                roadList.add(object1.getString("attachment_id"));
                                // Maps the local path to its server id so that deletePicture can
                                // find the id no matter what order the uploads finished in.
                                uploadedIds.put(photoPath, object1.getString("attachment_id"));
                                num++;
                                ViseLog.d(roadList);

                                toast("图片上传成功");
                                try {
                                    File file = new File(photoPath);
                                    //如果文件路径所对应的文件存在，并且是一个文件，则在退出时删除
                                    if (file.exists() && file.isFile()) {
                                        // Marks the local file for deletion when the VM exits, not
                                        // immediately, because the grid may still show it.
                                        file.deleteOnExit();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (("1").equals(object.getString("status"))) {
                                toast(JsonUtil.getString(s, "msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Joins the ids with commas and no trailing separator. For example, ["12","34"] gives "12,34",
     * and an empty list gives "".
     */
    private String getImages() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < roadList.size(); i++) {
            builder.append(roadList.get(i));
            if (i != roadList.size() - 1) {
                builder.append(",");
            }
        }
        return builder.toString();
    }

    /**
     * Out-of-range indexes, including -1 when an id is not found, are caught and logged rather
     * than thrown.
     */
    public void removeRoadList(int index) {
        try {
            roadList.remove(index);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Cancel asks for confirmation before finishing. Commit validates and then posts; the
        // validation depends on the launch tag.
        switch (v.getId()) {
            case R.id.head_cancel:
                new NormalDialog(this)
                        .setContent(getString(R.string.post_sure_hint))
                        .addCancel()
                        .addOk(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        }).show();
                break;
            case R.id.head_commit:
                // In the category-list mode with a "name" extra, the category comes from the
                // pre-selected chip. Without that extra, a chip must be selected unless no
                // categories loaded.
                if ("聊吧列表".equals(bundle.getString("tag"))) {
                    if (bundle.getString("name") != null) {
                        if (titleEditText.getText().toString().equals("")) {
                            new AutoDialog(this)
                                    .setContent("请输入标题")
                                    .show();
                        } else if ((titleEditText.getText().length() > 50)) {
                            new AutoDialog(this)
                                    .setContent("标题内容最多输入50个字")
                                    .show();
                        } else if (contentEditText.getText().toString().equals("")) {
                            new AutoDialog(this)
                                    .setContent("请输入内容")
                                    .show();
                        } else {
                            if (ischeck()) {
                                // When ischeck is set, the category at programId overrides the
                                // name-matched cata_id.
                                cata_id = programs.get(programId).getCategory_id();
                            }
                            requestNetCommit();
                        }
                    } else {
                        if (isProgramSelected()) {
                            if (titleEditText.getText().toString().equals("")) {
                                new AutoDialog(this)
                                        .setContent("请输入标题")
                                        .show();
                            } else if ((titleEditText.getText().length() > 50)) {
                                new AutoDialog(this)
                                        .setContent("标题内容最多输入50个字")
                                        .show();
                            } else if (contentEditText.getText().toString().equals("")) {
                                new AutoDialog(this)
                                        .setContent("请输入内容")
                                        .show();
                            } else {
                                requestNetCommit();
                            }
                        } else {
                            new AutoDialog(this)
                                    .setContent(getString(R.string.program_error_hint))
                                    .show();
                        }
                    }
                } else if ("社区聊吧".equals(bundle.getString("tag"))) {
                    if (titleEditText.getText().toString().equals("")) {
                        new AutoDialog(this)
                                .setContent("请输入标题")
                                .show();
                    } else if ((titleEditText.getText().length() > 50)) {
                        new AutoDialog(this)
                                .setContent("标题内容最多输入50个字")
                                .show();
                    } else if (contentEditText.getText().toString().equals("")) {
                        new AutoDialog(this)
                                .setContent("请输入内容")
                                .show();
                    } else {
                        requestNetCommit();
                    }
                }
                break;
        }
    }

    /**
     * Count of attachments: incremented per successful upload and decremented per deleted photo.
     */
    int num = 0;

    private void requestNetCommit() {
        // The loading dialog is closed in both onNext and onError so that it never stays up after
        // the request ends.
        showLoadingDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("class", "Add2");
        map.put("app", "Bbs");
        map.put("sign", "123456");
        map.put("userid", User.getInstance().getUserid());
        map.put("title", titleEditText.getText().toString());
        // The category_id source depends on the launch tag: the name-matched cata_id, the category
        // at programId, or the category_id extra. With any other tag, or when no categories were
        // loaded, no category is sent.
        if ("聊吧列表".equals(bundle.getString("tag"))) {
            if (bundle.getString("name") != null) {
                map.put("category_id", cata_id);
            } else if (programs != null && programId < programs.size()) {
                map.put("category_id", programs.get(programId).getCategory_id());
            }
        } else if ("社区聊吧".equals(bundle.getString("tag"))) {
            map.put("category_id", bundle.getString("category_id"));
        }
        map.put("memo", contentEditText.getText().toString());
        // Sends only the ids of uploads that succeeded and were not deleted.
        map.put("attachment_ids", getImages());

        mDataManager.loadPostJsonResponse("https://www.app.example/apiSafe2/", map).safeSubscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {
                cancelLoadingDialog();
                try {
                    JSONObject object = new JSONObject(s);
                    // Only status "0" shows the success dialog. Other statuses, or a body that is
                    // not valid JSON, just close the loading dialog.
                    if ("0".equals(object.getString("status"))) {
                        new AutoDialog(PostActivity.this)
                                .setContent(getString(R.string.post_successful))
                                .setOnDismiss(true, PostActivity.this)
                                .show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                cancelLoadingDialog();
            }
        });
    }

    /**
     * Returns true when no categories were loaded, so posting is not blocked. Otherwise it returns
     * true if any chip's Boolean tag is true.
     */
    public boolean isProgramSelected() {
        if (programs == null || programs.size() == 0) {
            return true;
        } else {
            for (TextView textView : programTextViews) {
                if ((Boolean) textView.getTag()) {
                    return true;
                }
            }
            return false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the permission results to EasyPermissions with this activity as the receiver of
        // the callbacks.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions,
                grantResults, this);
    }

    ArrayList<File> fileList = new ArrayList<>();
    ArrayList<String> stringList = new ArrayList<>();
    ArrayList<Bitmap> bitmapList = new ArrayList<>();
    private boolean isFull;
    private boolean isFirstPersions = true;
    /**
     * Ties the ImageSelector launches in select() to the result handling in onActivityResult.
     */
    private static final int REQUEST_CODE = 17;
    private static final int PERMISSION_WRITE_EXTERNAL_REQUEST_CODE = 18;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //就在这个方法中我们判断本次请求是根据那个Requestcode请求的
        super.onActivityResult(requestCode, resultCode, data);
        ViseLog.d(data);
        // A cancelled picker returns null data and is ignored here.
        if (requestCode == REQUEST_CODE && data != null) {
            ArrayList<String> images = data.getStringArrayListExtra(ImageSelector.SELECT_RESULT);
            boolean isCameraImage = data.getBooleanExtra(ImageSelector.IS_CAMERA_IMAGE, false);
            if (images != null) {
                // Only a single-image result is uploaded and shown. Any other count leaves the
                // grid unchanged.
                if (images.size() == 1) {
                    requestNetImage(images.get(0));

                    for (String s : images) {
                        PhotoInfo mInfo = new PhotoInfo();
                        mInfo.setPhotoPath(s);
                        // Inserts the photo just before the last entry, which is the placeholder
                        // tile.
                        mPhotoList.add(mPhotoList.size() - 1, mInfo);
                        // The grid holds at most three photos. For example, [p1, p2, add] plus p3
                        // becomes [p1, p2, p3, add], which has size 4, so the placeholder is
                        // dropped and isFull becomes true.
                        if (mPhotoList.size() > 3) {
                            mPhotoList.remove(this.mInfo);
                            isFull = true;
                        } else if (!mPhotoList.contains(this.mInfo)) {
                            mPhotoList.add(this.mInfo);
                            isFull = false;
                        }
                        // With fewer than three entries there is always room, so isFull is forced
                        // false whatever the branch above set.
                        if (mPhotoList.size() < 3) {
                            isFull = false;
                        }
                    }
                    // isFull is passed on so the adapter knows whether the grid has reached its
                    // three-photo limit.
                    mAdapter.setData(mPhotoList, isFull);
                }
            }
        }
    }

    @Override
    public void returnImageList(String s) {
    }

    private PostAddPictureAdapter addPictureAdapter;
    private ArrayList<Bitmap> pictureList;
    private ArrayList<String> strPictureList;
    private FunctionConfig functionConfig;
    private final int REQUEST_CODE_CAMERA = 1000;
    private final int REQUEST_CODE_GALLERY = 1001;
}
