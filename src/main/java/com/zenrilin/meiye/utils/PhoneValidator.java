/*
 * Accepts an 11-character number that starts with 1 and contains only digits. It shows the
 * phone_error snackbar on the given view whenever the check fails. phone must not be null.
 */
package com.zenrilin.meiye.utils;

import android.support.design.widget.Snackbar;
import android.view.View;

import com.zenrilin.meiye.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 功能描述：关于手机号码的工具类
 */
public class PhoneValidator {

    /**
     * 验证手机号是否合法
     * @param view
     * @param phone
     * @return
     */
    public static boolean isValidPhone(View view, String phone) {
        boolean isValid = false;
        Pattern p = Pattern.compile("[0-9]");
        int phoneLength = phone.length();
        if (phoneLength != 11) { //手机号长度
            Snackbar.make(view, R.string.phone_error, Snackbar.LENGTH_LONG).show();
        } else { //验证是否是数字且是否是1开头
            if ("1".equals(phone.substring(0, 1))) {
                // Each character is matched alone against a single-digit pattern. For example,
                // "1380013800a" has 11 characters but fails on its last one.
                for (int i = 0; i < phoneLength; i++) {
                    Matcher m = p.matcher(phone.substring(i, i + 1));
                    if (!m.matches()) {
                        Snackbar.make(view, R.string.phone_error, Snackbar.LENGTH_LONG).show();
                        return isValid;
                    }
                }
                isValid = true;
            } else {
                Snackbar.make(view, R.string.phone_error, Snackbar.LENGTH_LONG).show();
            }
        }
        return isValid;
    }
}
