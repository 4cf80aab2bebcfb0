/*
 * Adds one contact to the system address book through the ContactsContract provider.
 */
package com.android.sys.utils;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.ContactsContract;

/**
 * 通讯录写入。
 */
public class ContactsUtil {

    /** 新建一个联系人（姓名 + 电话），返回新联系人的 raw contact id */
    public static long addContacts(Context context, String name, String number) {
        // An empty raw contact row is inserted first; the id parsed from the returned Uri ties the
        // name and phone data rows to it.
        Uri rawUri = context.getContentResolver().insert(ContactsContract.RawContacts.CONTENT_URI, new ContentValues());
        long rawContactId = ContentUris.parseId(rawUri);

        ContentValues values = new ContentValues();
        values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
        values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
        values.put(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, name);
        context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);

        // The same ContentValues is cleared and reused for the phone row, which is stored as a
        // work number.
        values.clear();
        values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
        values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
        values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, number);
        values.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK);
        context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
        // The id returned is the raw contact's, not that of an aggregated contact.
        return rawContactId;
    }
}
