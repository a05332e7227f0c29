/*
 * Binds a list of friend beans to one of two row layouts picked by each bean's type: type 0 shows
 * an incoming friend request with accept and ignore buttons, and type 1 shows a contact or friend
 * row with a letter header, name and phone text, an action icon and a row click. getItemViewType
 * reads the bean's type, and getView switches on it to inflate or reuse the matching holder. The
 * from field decides whether the icon adds an app user or edits a friend, pageType "1" hides phone
 * numbers, and tag is handed to the row click listener. getPositionForSection maps an index letter
 * to a row for a side letter bar. bindData swaps the list and redraws.
 */
package com.garteno.jxqz.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.base.BaseActivity;
import com.garteno.jxqz.http.bean.MyFriendsApplyListBean;
import com.garteno.jxqz.listener.AddAddressBookFriendsListener;
import com.garteno.jxqz.listener.AddMyFriendsCompileListener;
import com.garteno.jxqz.listener.AddMyFriendsIgnoreButtonListener;
import com.garteno.jxqz.listener.AddMyFriendsSureButtonListener;
import com.garteno.jxqz.listener.CompileAddressBookFriendsListener;
import com.garteno.jxqz.utils.DisposeDifferentTextView;
import com.garteno.jxqz.utils.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * 通讯录联系人
 */
public class AddressBookFriendsAdapter extends BaseAdapter implements SectionIndexer {

    /**
     * Rebuilt on every getView call; all rows use the same default image for loading, empty URI
     * and failure.
     */
    private DisplayImageOptions options;
    private final int MY_FRIENDS_ADD_TYPE = 3;
    /**
     * Compared against each bean's getType() in getView's switch, so beans of type 0 get the
     * request layout.
     */
    public final int ADD_FRIENDS_TYPE = 0;    //好友申请
    public static final int MY_FRIENDS_TYPE = 1;    //通讯录好友/我的好友

    private List<MyFriendsApplyListBean> list = null;
    private BaseActivity mContext;
    private int from; // 从该页面进入不同的点
    private String tag;
    private String pageType = "";

    /**
     * The list is kept by reference, not copied, so the click listeners and this adapter work on
     * the same list.
     */
    public AddressBookFriendsAdapter(BaseActivity mContext, List<MyFriendsApplyListBean> list, int from, String pageType, String tag) {

        this.mContext = mContext;
        this.list = list;
        this.from = from;
        this.pageType = pageType;
        this.tag = tag;
    }

    /**
     * Replaces the whole list and asks the list view to rebind every visible row.
     */
    public void bindData(List<MyFriendsApplyListBean> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no row is requested before bindData supplies data.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so an id stops matching its bean once rows are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // The type decides which holder class the recycled convertView's tag holds; the list view
        // only passes back a view of the same type.
        int type = getItemViewType(position);
        MyFriendsHolder myFriendsHolder;
        CompileFriendsHolder compileFriendsHolder;
        options = new DisplayImageOptions.Builder()
                // 设置图片在下载期间显示的图片
                .showImageOnLoading(R.drawable.default_error) //
                // 设置图片Uri为空或是错误的时候显示的图片
                .showImageForEmptyUri(R.drawable.default_error)//
                // 设置图片加载/解码过程中错误时候显示的图片
                .showImageOnFail(R.drawable.default_error)//
                // 设置下载的图片是否缓存在内存中
                .cacheInMemory(true) //
                // 设置下载的图片是否缓存在SD卡中
                .cacheOnDisk(true) //
                // 考虑图片的EXIF参数
                .considerExifParams(true) //
                // 设置图片的解码类型//
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();//构建完成

        switch (type) {
            case ADD_FRIENDS_TYPE:
                if (convertView == null) {
                    myFriendsHolder = new MyFriendsHolder();
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_friends_apply_for_add, null);
                    myFriendsHolder.personPicImageView = (ImageView) convertView.findViewById(R.id.item_my_friends_apply_for_add_pic);
                    myFriendsHolder.personName = (TextView) convertView.findViewById(R.id.item_my_friends_apply_for_add_person_information);
                    myFriendsHolder.sureButton = (Button) convertView.findViewById(R.id.item_my_friends_apply_for_add_sure_button);
                    myFriendsHolder.ignoreButton = (Button) convertView.findViewById(R.id.item_my_friends_apply_for_add_ignore_button);
                    convertView.setTag(myFriendsHolder);
                } else {
                    myFriendsHolder = (MyFriendsHolder) convertView.getTag();
                }
                // The nickname goes on the first line and a fixed string resource on the second;
                // the nickname's length marks where the first line ends in the combined text.
                MyFriendsApplyListBean friendBean = list.get(position);
                String friendsInformation = friendBean.getNickname() + "\n" + mContext.getString(R.string.new_friends_entry);
                ImageLoader.displayImage(friendBean.getAvatar(), myFriendsHolder.personPicImageView, 1);
                myFriendsHolder.personName.setText(DisposeDifferentTextView.disposeText(mContext, friendsInformation, 0, 0, 0, 15, 0, friendBean.getNickname().length()));
                // Each button gets a new listener holding this adapter, the shared list and the
                // row position, since a recycled button would otherwise keep an older row's
                // position.
                myFriendsHolder.sureButton.setOnClickListener(new AddMyFriendsSureButtonListener(this, list, position, mContext));
                myFriendsHolder.ignoreButton.setOnClickListener(new AddMyFriendsIgnoreButtonListener(this, list, position, mContext));
                break;
            case MY_FRIENDS_TYPE:
                if (convertView == null) {
                    compileFriendsHolder = new CompileFriendsHolder();
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_activity_address_book_friends, null);
                    compileFriendsHolder.personInformationTextView = (TextView) convertView.findViewById(R.id.item_activity_address_book_friends_information);
                    compileFriendsHolder.personPhoneTextView = (TextView) convertView.findViewById(R.id.item_activity_address_book_friends_phone_textView);
                    compileFriendsHolder.catalogTextView = (TextView) convertView.findViewById(R.id.item_activity_address_book_friends_catalog);
                    compileFriendsHolder.personPicImageView = (ImageView) convertView.findViewById(R.id.item_activity_address_book_friends_image);
                    compileFriendsHolder.compileFriendsImageView = (ImageView) convertView.findViewById(R.id.item_activity_address_book_friends_add);
                    compileFriendsHolder.layout = convertView.findViewById(R.id.item_activity_address_book_friends_layout);
                    convertView.setTag(compileFriendsHolder);
                } else {
                    compileFriendsHolder = (CompileFriendsHolder) convertView.getTag();
                }

                MyFriendsApplyListBean compileFriendsBean = list.get(position);
                // The header letter is shown only when it differs from the row above, for example
                // letters A, A, B show a header at rows 0 and 2 and hide it at row 1, so the list
                // must be sorted by letter for the groups to hold together.
                int section = 0;
                if (position == section) {
                    compileFriendsHolder.catalogTextView.setVisibility(View.VISIBLE);
                    compileFriendsHolder.catalogTextView.setText(compileFriendsBean.getLetter());
                } else {
                    String lastCatalog = list.get(position - 1).getLetter();
                    if (compileFriendsBean.getLetter().equals(lastCatalog)) {
                        compileFriendsHolder.catalogTextView.setVisibility(View.GONE);
                    } else {
                        compileFriendsHolder.catalogTextView.setVisibility(View.VISIBLE);
                        compileFriendsHolder.catalogTextView.setText(compileFriendsBean.getLetter());
                    }

                }
                // Text precedence: a non-empty name gives two lines, the name and then a nickname
                // label with the nickname; otherwise a non-empty nickname alone; otherwise the
                // phone.
                String compileFriendsInformation;
                if (compileFriendsBean.getName() != null && !"".equals(compileFriendsBean.getName()))
                    compileFriendsInformation = compileFriendsBean.getName() + "\n" + mContext.getString(R.string.nickname) + "\t" + compileFriendsBean.getNickname();
                else if (compileFriendsBean.getNickname() != null && !compileFriendsBean.getNickname().equals(""))
                    compileFriendsInformation = compileFriendsBean.getNickname();
                else
                    compileFriendsInformation = compileFriendsBean.getPhone();
                // The name's length, zero for an empty name, marks the first part of the text for
                // the styling helper; with no name the text is set unstyled.
                if (compileFriendsBean.getName() != null)
                    compileFriendsHolder.personInformationTextView.setText(DisposeDifferentTextView.disposeText(mContext, compileFriendsInformation, 0, 0, 0, 15, 0, compileFriendsBean.getName().length()));
                else
                    compileFriendsHolder.personInformationTextView.setText(compileFriendsInformation);
                // A phone is shown with a fixed prefix; with no phone the phone view gets null
                // text, which clears whatever a recycled row showed.
                if (compileFriendsBean.getPhone() != null) {
                    //如果phone 不等于null
                    compileFriendsInformation = "电话:\t" + compileFriendsBean.getPhone();
                    //手机号TextView
                    compileFriendsHolder.personPhoneTextView.setText(compileFriendsInformation);
                } else {
                    String compileFriendsInformation1 = compileFriendsBean.getPhone();
                    //手机号TextView
                    compileFriendsHolder.personPhoneTextView.setText(compileFriendsInformation1);
                }
                //pageType为1时隐藏掉手机号
                if (pageType.equals("1"))
                    compileFriendsHolder.personPhoneTextView.setVisibility(View.GONE);
                // The icon and its label are made visible on every bind because the from == 0
                // branch may have hidden them on a recycled row.
                compileFriendsHolder.compileFriendsImageView.setVisibility(View.VISIBLE);
                // The label is looked up from the row each time instead of being cached in the
                // holder.
                TextView addText = (TextView) convertView.findViewById(R.id.item_activity_address_book_friends_add_text);
                addText.setVisibility(View.VISIBLE);
                //from等于0，listView中的数据是通讯录好友；否则为我的好友中的编辑好友
                if (from == 0) {
                    // Only beans whose is_user is "1" keep the add icon; for the rest the icon and
                    // label are hidden, though the click listener is still attached.
                    if ("1".equals(compileFriendsBean.getIs_user())) { //如果为applocation用户，显示
                        compileFriendsHolder.compileFriendsImageView.setImageResource(R.drawable.address_book_add_friends);
                    } else {
                        compileFriendsHolder.compileFriendsImageView.setVisibility(View.GONE);
                        addText.setVisibility(View.GONE);
                    }
                    compileFriendsHolder.compileFriendsImageView.setOnClickListener(new AddAddressBookFriendsListener(mContext, compileFriendsBean));
                } else {
                    // In edit mode the icon and label switch to their edit forms and the click
                    // opens the edit listener for this bean.
                    compileFriendsHolder.compileFriendsImageView.setImageResource(R.drawable.my_friends_compile);
                    addText.setText(R.string.edit);
                    compileFriendsHolder.compileFriendsImageView.setOnClickListener(new AddMyFriendsCompileListener(mContext, compileFriendsBean));
                }
                // An empty avatar URL shows the local default head directly; any other value, null
                // included, goes to the image loader.
                if ("".equals(compileFriendsBean.getAvatar())) {
                    compileFriendsHolder.personPicImageView.setImageResource(R.drawable.default_head);
                } else {
                    ImageLoader.displayImage(compileFriendsBean.getAvatar(), compileFriendsHolder.personPicImageView, 1);
                }
                compileFriendsHolder.layout.setOnClickListener(new CompileAddressBookFriendsListener(mContext, compileFriendsBean, tag));
                break;
            default:
                break;
        }
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // The list view needs every getItemViewType result to be in 0..2, so bean types must stay
        // in that range.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        return list.get(position).getType();
    }


    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getPositionForSection(int index) {
        // The '!' entry of the index bar always jumps to the top. Any other index returns the
        // first row whose letter, uppercased, starts with that character: for letters A, B, B and
        // index 'B' the loop stops at i = 1 and returns 2. A letter with no rows gives -1.
        if (index == '!') {
            return 0;
        } else {
            for (int i = 0; i < getCount(); i++) {
                String sortStr = list.get(i).getLetter();
                char firstChar = sortStr.toUpperCase().charAt(0);
                if (firstChar == index) // 返回在listview中的位置（加1）
                    return i + 1;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    /**
     * Caches the views of a type 1 row in the row's tag, so rebinding a recycled row skips
     * findViewById.
     */
    class CompileFriendsHolder {
        public ImageView compileFriendsImageView;
        public ImageView personPicImageView;
        public TextView catalogTextView;
        public TextView personInformationTextView;
        public TextView personPhoneTextView;
        public View layout;
    }

    class MySeekHolder {
        public Button seekButton;
        public EditText seekEditText;
    }


    //被添加好友类别
    class MyFriendsHolder {
        //显示头像
        public ImageView personPicImageView;
        //显示姓名
        public TextView personName;
        //确认（同意添加好友)按钮
        public Button sureButton;
        //忽略（忽略添加好友)按钮
        public Button ignoreButton;
    }

}
