/*
 * Seeds two intercepted calls and the three-prefix area file, then checks that
 * callNativePhoneFilter opens LogListActivity listing the log newest first, each row showing the
 * number with its province and city, and below it the action and tag.
 */
package com.galtevik.callfilter.ui.loglist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import io.dcloud.uniplugin.PluginTestBase;

public class LogListActivityTest extends PluginTestBase {

    @Test
    public void callNativePhoneFilterOpensTheLogNewestFirst() throws Exception {
        start("{\"interceptions\":["
                + "{\"number\":\"13800138000\",\"action\":\"拦截\",\"tag\":\"黑名单\",\"created\":1000},"
                + "{\"number\":\"15300001111\",\"action\":\"放行\",\"tag\":\"白名单\",\"created\":2000}]}");
        loadArea();
        call("callNativePhoneFilter", "{}");

        // The host launches the screen from the intent the module started and makes it visible, so
        // the ListView already has child rows to read.
        LogListActivity screen = (LogListActivity) host.lastScreen;
        assertEquals("拦截记录", screen.getTitle().toString());
        ListView list = (ListView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, list.getCount());
        TextView number = list.getChildAt(0).findViewById(android.R.id.text1);
        TextView detail = list.getChildAt(0).findViewById(android.R.id.text2);
        // 15300001111 falls under prefix 1530000, the last area entry, and its province and city
        // follow the number after two spaces.
        assertEquals("15300001111  浙江 杭州", number.getText().toString());
        assertTrue(detail.getText().toString().startsWith("放行  白名单  "));
        assertTrue(((TextView) list.getChildAt(1).findViewById(android.R.id.text1)).getText().toString().startsWith("13800138000"));
    }
}
