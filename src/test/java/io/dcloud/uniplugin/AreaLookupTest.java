/*
 * Checks the phone area lookup on the three-entry file from loadArea: exact-prefix hits, a miss
 * between entries and a too-short number, then running init again on another file and on a missing
 * one.
 */
package io.dcloud.uniplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;

import java.io.File;

public class AreaLookupTest extends PluginTestBase {

    @Before
    public void setUp() throws Exception {
        start(null);
    }

    @Test
    public void queryPhoneAreaFindsFirstAndLastEntriesAndNothingBetween() throws Exception {
        loadArea();
        // 13000001234 gives prefix 1300000, the first index entry, and the answer is its record
        // followed by the name of its card type.
        assertEquals("广东|广州|510000|020|中国联通", call("queryPhoneArea", "{\"phone\":\"13000001234\"}").getString("data"));
        assertEquals("浙江|杭州|310000|0571|中国电信", call("queryPhoneArea", "{\"phone\":\"15300001111\"}").getString("data"));

        // Prefix 1350000 lies between 1300000 and 1380013 yet gives no data with code 200, so only
        // an exact prefix match counts.
        JSONObject between = call("queryPhoneArea", "{\"phone\":\"13500001111\"}");
        assertEquals(200, between.getIntValue("code"));
        assertNull(between.get("data"));

        JSONObject tooShort = call("queryPhoneArea", "{\"phone\":\"10086\"}");
        assertEquals(500, tooShort.getIntValue("code"));
        assertEquals("查询失败", tooShort.getString("msg"));
    }

    @Test
    public void initLoadsEachNewPathAndFailsOnAMissingFile() throws Exception {
        loadArea();
        File other = writeAreaFile(new File(host.application.getFilesDir(), "other.dat"), 1300000, "海南|海口|570000|0898", 6);
        assertEquals("200", call("init", "{\"path\":\"" + other.getAbsolutePath() + "\"}").getString("code"));
        // The same number now resolves through other.dat, so the second init replaced the data
        // loaded before.
        assertEquals("海南|海口|570000|0898|中国移动虚拟运营商", call("queryPhoneArea", "{\"phone\":\"13000001234\"}").getString("data"));

        JSONObject missing = call("init", "{\"path\":\"" + new File(other.getParent(), "none.dat").getAbsolutePath() + "\"}");
        assertEquals("500", missing.getString("code"));
    }
}
