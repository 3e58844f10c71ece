package com.peldavan.mobile.cloud.view.widget.search;

import com.peldavan.mobile.cloud.model.bean.login.GetNewOwnerBean;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * Orders platforms by their index letter A-Z with "#" (names not starting with a letter or a
 * common Chinese character) last; within a letter by the names in Chinese (pinyin) order.
 */
public class PinyinComparator implements Comparator<GetNewOwnerBean> {

    private final Collator collator = Collator.getInstance(Locale.CHINA);

    @Override
    public int compare(GetNewOwnerBean o1, GetNewOwnerBean o2) {
        String l1 = o1.getSortLetters() == null ? "#" : o1.getSortLetters();
        String l2 = o2.getSortLetters() == null ? "#" : o2.getSortLetters();
        if (!l1.equals(l2)) {
            if ("#".equals(l1)) {
                return 1;
            } else if ("#".equals(l2)) {
                return -1;
            }
            return l1.compareTo(l2);
        }
        String n1 = o1.getName() == null ? "" : o1.getName().trim();
        String n2 = o2.getName() == null ? "" : o2.getName().trim();
        return collator.compare(n1, n2);
    }
}
