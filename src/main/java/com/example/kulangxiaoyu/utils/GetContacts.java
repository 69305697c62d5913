/*
 * Reads phone numbers from the contacts provider into a name-to-number map that keeps cursor
 * order.
 */
package com.example.kulangxiaoyu.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 读取手机通讯录
 */
public class GetContacts {

    /**
     * 通讯录里的姓名与号码（号码去掉空格和横线）；没有权限或没有联系人时为空
     */
    public static Map<String, String> getPhoneContacts(Context context) {
        Map<String, String> contacts = new LinkedHashMap<String, String>();
        Cursor cursor = null;
        try {
            // The projection order fixes the column indexes used below: 0 is the display name and
            // 1 is the number.
            cursor = context.getContentResolver().query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                            ContactsContract.CommonDataKinds.Phone.NUMBER},
                    null, null, null);
            // query can return null; the loop then ends at once and the map stays empty.
            while (cursor != null && cursor.moveToNext()) {
                String number = cursor.getString(1);
                if (number == null) {
                    continue;
                }
                // The map is keyed by name, so a contact with several numbers keeps only the last
                // one read; "010-1234 5678" is stored as "01012345678".
                contacts.put(cursor.getString(0), number.replace(" ", "").replace("-", ""));
            }
        } catch (SecurityException e) {
            // Thrown without the contacts permission; whatever the map holds so far is returned.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return contacts;
    }
}
