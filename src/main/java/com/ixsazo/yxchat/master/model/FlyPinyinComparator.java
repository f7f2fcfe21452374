/*
 * Orders ContactModel objects by the uppercased first letter of the pinyin first-spell of their
 * display name. Only that one character is compared, so names that share an initial compare equal.
 */
package com.ixsazo.yxchat.master.model;

import android.text.TextUtils;

import com.ixsazo.yxchat.greendao.model.PingYinUtil;
import com.ixsazo.yxchat.utils.ShowNameUtils;

import java.util.Comparator;

public class FlyPinyinComparator implements Comparator {

    @Override
    public int compare(Object o, Object t1) {
        ContactModel one = (ContactModel) o;
        ContactModel two = (ContactModel) t1;
        // An empty display name falls back to lowercase 'a' (97). That is above 'Z' (90), so such
        // names sort after every uppercase initial, for example 'a' - 'Z' = 7.
        char firstO = 'a';
        String oName = ShowNameUtils.showName(one);
        if (!TextUtils.isEmpty(oName)) {
            firstO = PingYinUtil.converterToFirstSpell(oName).toUpperCase().charAt(0);
        }
        char firstT = 'a';
        String tName = ShowNameUtils.showName(two);
        if (!TextUtils.isEmpty(tName)) {
            firstT = PingYinUtil.converterToFirstSpell(tName).toUpperCase().charAt(0);
        }
        return firstO - firstT;
    }
}
