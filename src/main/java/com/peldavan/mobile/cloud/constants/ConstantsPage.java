package com.peldavan.mobile.cloud.constants;

/**
 * Page codes for the my-discussion module: one for each tab (my questions, my answers, followed)
 * plus the module code itself.
 */
public interface ConstantsPage {

    //  我的课程-我的讨论
    // 我的提问（我问他人）
    String CODE_PAGE_MYDISSCUSS_MYASK = "my_disscuss_myask";
    // 我的回答（他人问我）
    String CODE_PAGE_MYDISSCUSS_MYANSWER = "my_disscuss_myanswer";
    //  我关注的
    String CODE_PAGE_MYDISSCUSS_MYFOCUS = "my_disscuss_myfocus";

    // 模块代码
    String CODE_PAGE_MYDISSCUSS = "my_disscuss";
}
