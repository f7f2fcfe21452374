package com.ixsazo.yxchat.greendao.model;

import com.ixsazo.yxchat.master.model.BlackListModel;
import com.ixsazo.yxchat.utils.ShowNameUtils;

import java.util.Comparator;

/**
 * Orders blacklisted users by the initials of their shown name, letters A-Z first and "#"
 * (digits, symbols, unknown characters) last, so that the list's catalog letters form one run
 * each.
 */
public class BlackListComparator implements Comparator<BlackListModel> {

    @Override
    public int compare(BlackListModel o1, BlackListModel o2) {
        String s1 = PingYinUtil.converterToFirstSpell(ShowNameUtils.showName(o1));
        String s2 = PingYinUtil.converterToFirstSpell(ShowNameUtils.showName(o2));
        char c1 = s1.charAt(0);
        char c2 = s2.charAt(0);
        boolean other1 = !Character.isLetter(c1);
        boolean other2 = !Character.isLetter(c2);
        if (other1 != other2) {
            return other1 ? 1 : -1;
        }
        // Same letter in either case sorts together; the exact first character then keeps the
        // rows of one catalog text next to each other.
        int byLetter = Character.toUpperCase(c1) - Character.toUpperCase(c2);
        if (byLetter != 0) {
            return byLetter;
        }
        if (c1 != c2) {
            return c1 - c2;
        }
        return s1.compareToIgnoreCase(s2);
    }
}
