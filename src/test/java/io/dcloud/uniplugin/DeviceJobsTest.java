/*
 * Drives the jobs that read the played device: contacts printed to standard output, the call log
 * turned into typed rows, USSD replies and the two permission groups, each fed from the device
 * JSON given to start.
 */
package io.dcloud.uniplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

public class DeviceJobsTest extends PluginTestBase {

    @Test
    public void contactPrintsEachNameAndCleanNumber() throws Exception {
        start("{\"contacts\":[{\"display_name\":\"张三\",\"data1\":\"+86 138 0013 8000\"},{\"display_name\":\"李四\",\"data1\":\"10086\"}]}");
        // contact prints rather than answering, so standard output is swapped for a UTF-8 buffer
        // and restored in finally, even if the call throws, so later tests still print normally.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            call("contact", "{}");
        } finally {
            System.setOut(out);
        }
        String text = printed.toString("UTF-8");
        // The +86 prefix and the spaces are gone from the first number, while 10086 passes through
        // unchanged.
        assertTrue(text, text.contains("联系人姓名：张三\n联系人电话：13800138000\n联系人姓名：李四\n联系人电话：10086\n"));
    }

    @Test
    public void callLogNewestFirstWithTypesAndAtMost1000Rows() throws Exception {
        StringBuilder calls = new StringBuilder("{\"calls\":[");
        calls.append("{\"name\":null,\"number\":\"10086\",\"date\":5000,\"duration\":0,\"type\":6},");
        calls.append("{\"name\":\"张三\",\"number\":\"13800138000\",\"date\":9000,\"duration\":65,\"type\":1}");
        // 1000 extra outgoing calls dated 0 to 999 make 1002 rows, two more than the job returns.
        for (int i = 0; i < 1000; i++) {
            calls.append(",{\"name\":\"x\",\"number\":\"1\",\"date\":").append(i).append(",\"duration\":1,\"type\":2}");
        }
        start(calls.append("]}").toString());

        JSONArray rows = call("callLog", "{}").getJSONArray("data");
        // Rows come back sorted by date, newest first: 9000, then 5000, then the outgoing calls
        // from 999 down, cut off at 1000 rows.
        assertEquals(1000, rows.size());
        assertEquals("张三", rows.getJSONObject(0).getString("name"));
        assertEquals("呼入", rows.getJSONObject(0).getString("type"));
        assertEquals("65", rows.getJSONObject(0).getString("duration"));
        // A null name is answered with the number instead, and type 6, Android's blocked call
        // type, reads as an interception, while 1 and 2 are incoming and outgoing.
        assertEquals("10086", rows.getJSONObject(1).getString("name"));
        assertEquals("拦截", rows.getJSONObject(1).getString("type"));
        assertEquals("呼出", rows.getJSONObject(2).getString("type"));
    }

    @Test
    public void sendUssdAnswersTheReplyOrTheFailureCode() throws Exception {
        start("{\"ussd\":{\"*100#\":\"余额 12.50 元\"}}");
        JSONObject answered = call("sendUSSD", "{\"code\":\"*100#\"}");
        assertEquals(200, answered.getIntValue("code"));
        assertEquals("余额 12.50 元", answered.getString("msg"));

        JSONObject failed = call("sendUSSD", "{\"code\":\"*999#\"}");
        assertEquals(500, failed.getIntValue("code"));
        // An unknown code answers 500 with -1 in msg in place of a text reply.
        assertEquals(-1, failed.getIntValue("msg"));
    }

    @Test
    public void permissionGroupsAreGrantedAfterTheirRequest() throws Exception {
        start(null);
        // the host hands the page's other results to the module before any permission call
        host.module.onActivityResult(1, Activity.RESULT_OK, null);
        host.module.onRequestPermissionsResult(1, new String[0], new int[0]);
        for (String type : new String[]{"1", "2"}) {
            String json = "{\"type\":" + type + "}";
            // Each group starts ungranted, and the first request also answers 500 because the host
            // grants the permissions only after the job has returned; the repeated check and
            // request then answer 200.
            assertEquals(500, call("callNativeCheckPermission", json).getIntValue("code"));
            assertEquals(500, call("callNativeRequestPermission", json).getIntValue("code"));
            assertEquals(200, call("callNativeCheckPermission", json).getIntValue("code"));
            assertEquals(200, call("callNativeRequestPermission", json).getIntValue("code"));
        }
    }
}
