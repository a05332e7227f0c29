/*
 * Runs the address book against the server, whose rows the test reads directly. From the profile,
 * the list opens and a new address with a ten-digit phone is refused. The address is then saved as
 * default once the map picker returns a point, edited, and the older seeded address deleted. Each
 * screen is built from the intent the previous one started, and list rows are found by their
 * name-plus-phone text. The last test checks the result code and extras that the checkout picker
 * hands back.
 */
package com.garteno.jxqz.account;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garteno.jxqz.R;
import com.garteno.jxqz.ServerRule;
import com.garteno.jxqz.activity.AddressListActivity;
import com.garteno.jxqz.activity.AddressSelectListActivity;
import com.garteno.jxqz.activity.EditAddressActivity;
import com.garteno.jxqz.activity.PersonalInformationActivity;
import com.garteno.jxqz.activity.PoiSearchActivity;
import com.garteno.jxqz.activity.yjbl.AddAddressActivity;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The address book from the profile, and picking an address at checkout. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {
    @Rule
    public ServerRule serverRule = new ServerRule();

    /**
     * Reads user 1's address rows straight from the server state. The assertions expect the seeded
     * address at index 0 and a newly added one after it.
     */
    private List<JsonObject> addresses() {
        return serverRule.server.state().where("addresses", "userid", "1");
    }

    /**
     * Waits until some view under the list shows the text, then returns the list's direct child
     * that contains it. This gives callers a whole row, so they can reach its edit or delete
     * button. It throws AssertionError naming the text if no child holds it.
     */
    private static View row(RecyclerView list, String text) {
        ServerRule.await(() -> Steps.find(list, text) != null);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Steps.find(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(text);
    }

    @Test
    public void addressesAreAddedEditedAndDeleted() {
        ServerRule.logIn("13800000000", "123456");
        PersonalInformationActivity profile = Robolectric.buildActivity(PersonalInformationActivity.class).setup().get();
        profile.findViewById(R.id.activity_information_address_show_textView).performClick();
        ActivityController<AddressListActivity> listScreen =
                Robolectric.buildActivity(AddressListActivity.class, Steps.next(profile)).setup();
        AddressListActivity book = listScreen.get();
        RecyclerView list = book.findViewById(R.id.rv_bld_address);
        // The seeded address of the logged-in user is listed as the name, two spaces, then the
        // phone.
        row(list, "张三  13800000000");

        book.findViewById(R.id.btn_create_address).performClick();
        AddAddressActivity add = Robolectric.buildActivity(AddAddressActivity.class, Steps.next(book)).setup().get();
        EditText phone = add.findViewById(R.id.activity_address_edit_phone_editText);
        // Ten digits only, so the save is refused locally with the toast asking for an
        // eleven-digit phone, before any request is sent.
        phone.setText("1381234567");
        add.findViewById(R.id.activity_address_edit_save_textView).performClick();
        assertEquals("请输入十一位手机号", ShadowToast.getTextOfLatestToast());

        // the map picker (Baidu stand-in) answers the point the user taps
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // Tapping the area row starts PoiSearchActivity; the location permissions are granted
        // first.
        add.findViewById(R.id.rl_select_areas).performClick();
        Intent picker = Steps.next(add);
        assertEquals(PoiSearchActivity.class.getName(), picker.getComponent().getClassName());
        // Delivers request code 1002 with lat, lng and name extras to the add screen, as if that
        // point had been picked on the map.
        Shadows.shadowOf(add).receiveResult(picker, 1002,
                new Intent().putExtra("lat", 37.86).putExtra("lng", 112.56).putExtra("name", "山西省太原市柳巷"));
        phone.setText("13812345678");
        ((EditText) add.findViewById(R.id.activity_address_edit_name_editText)).setText("李四");
        ((TextView) add.findViewById(R.id.activity_address_edit_address_editText)).setText("5号楼2单元");
        ((CheckBox) add.findViewById(R.id.activity_address_edit_choose_checkbox)).setChecked(true);
        add.findViewById(R.id.activity_address_edit_save_textView).performClick();
        // The save is answered asynchronously, and the screen finishes only after the server
        // replies, so the row checks must wait for that.
        ServerRule.await(add::isFinishing);
        assertEquals(2, addresses().size());
        // With the checkbox ticked, the new row gets default_or "1" and the seeded row is switched
        // to "0".
        assertEquals("1", addresses().get(1).get("default_or").getAsString());
        assertEquals("0", addresses().get(0).get("default_or").getAsString());

        // The list is cycled through pause and resume before the lookup, so it shows the row just
        // added in the same RecyclerView.
        listScreen.pause().resume();
        row(list, "李四  13812345678").findViewById(R.id.tv_edit_address).performClick();
        EditAddressActivity edit = Robolectric.buildActivity(EditAddressActivity.class, Steps.next(book)).setup().get();
        ((EditText) edit.findViewById(R.id.activity_address_edit_name_editText)).setText("李四光");
        edit.findViewById(R.id.activity_address_edit_save_textView).performClick();
        ServerRule.await(edit::isFinishing);
        assertEquals("李四光", addresses().get(1).get("recv_name").getAsString());

        listScreen.pause().resume();
        // Deleting the seeded row leaves only the edited one, which moves to index 0.
        row(list, "张三  13800000000").findViewById(R.id.tv_delete_address).performClick();
        ServerRule.await(() -> addresses().size() == 1);
        assertEquals("李四光", addresses().get(0).get("recv_name").getAsString());
    }

    @Test
    public void editSaveRefusesAShortPhone() {
        ServerRule.logIn("13800000000", "123456");
        AddressListActivity book = Robolectric.buildActivity(AddressListActivity.class).setup().get();
        row(book.findViewById(R.id.rv_bld_address), "张三  13800000000").findViewById(R.id.tv_edit_address).performClick();
        EditAddressActivity edit = Robolectric.buildActivity(EditAddressActivity.class, Steps.next(book)).setup().get();
        ((EditText) edit.findViewById(R.id.activity_address_edit_phone_editText)).setText("1380000000");
        edit.findViewById(R.id.activity_address_edit_save_textView).performClick();
        assertEquals("请输入十一位手机号", ShadowToast.getTextOfLatestToast());
        // The refused edit sent nothing, so the server row keeps the original eleven-digit phone.
        assertEquals("13800000000", addresses().get(0).get("recv_phone").getAsString());
    }

    @Test
    public void checkoutTakesTheChosenAddress() {
        ServerRule.logIn("13800000000", "123456");
        // These extras mirror how checkout opens the picker: tag "buy" and hasAddress true.
        Intent fromCheckout = new Intent(RuntimeEnvironment.getApplication(), AddressSelectListActivity.class)
                .putExtra("tag", "buy").putExtra("hasAddress", true);
        AddressSelectListActivity select = Robolectric.buildActivity(AddressSelectListActivity.class, fromCheckout)
                .setup().get();
        RecyclerView list = select.findViewById(R.id.rv_address);
        row(list, "张三  13800000000").findViewById(R.id.rl_address_).performClick();
        select.findViewById(R.id.tv_sure_address).performClick();
        // 111 is the result code the picker sets when an address is confirmed. recv_id "1" is the
        // seeded address, and the address text is province, city and detail separated by spaces.
        assertEquals(111, Shadows.shadowOf(select).getResultCode());
        Intent result = Shadows.shadowOf(select).getResultIntent();
        assertEquals("1", result.getStringExtra("recv_id"));
        assertEquals("山西省 太原市 迎泽区迎泽大街1号", result.getStringExtra("address"));
    }
}
