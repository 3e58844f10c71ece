package com.peldavan.mobile.cloud.view.widget.search;

import com.peldavan.mobile.cloud.model.bean.login.GetNewOwnerBean;

import java.util.Collections;
import java.util.List;

/**
 * Sorts a platform list in place for the A-Z index (see {@link PinyinComparator}).
 */
public class ChineseSortUtil {

    public static void sortList(List<GetNewOwnerBean> list) {
        if (list == null || list.size() < 2) {
            return;
        }
        Collections.sort(list, new PinyinComparator());
    }
}
