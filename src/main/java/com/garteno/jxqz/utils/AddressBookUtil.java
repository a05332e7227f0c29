/*
 * Reads every phone number from the device contacts through the ContentResolver and adds each one
 * to a list the caller supplies, as a name/number pair.
 */
package com.garteno.jxqz.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import java.util.List;

/**
 * 读取手机通讯录（需要 READ_CONTACTS 权限，没有权限时返回原列表）
 */
public class AddressBookUtil {

    /**
     * 把通讯录中每个号码作为一条记录加入 list 并返回它
     */
    public List<MyAddressBook> getMyAddressBook(Context context, List<MyAddressBook> list) {
        ContentResolver resolver = context.getContentResolver();
        String[] projection = {
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER
        };
        // Column 0 is the display name and column 1 is the number, matching the projection order.
        // try-with-resources closes the cursor. query can return null, which adds nothing.
        try (Cursor cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection,
                null, null, null)) {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String name = cursor.getString(0);
                    String phone = cursor.getString(1);
                    if (phone == null) {
                        continue;
                    }
                    list.add(new MyAddressBook(name == null ? phone : name, phone));
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 通讯录中的一条记录
     */
    public static class MyAddressBook {
        private String name;
        private String phone;

        public MyAddressBook(String name, String phone) {
            this.name = name;
            this.phone = phone;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }
}
