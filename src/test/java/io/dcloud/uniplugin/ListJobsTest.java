/*
 * Exercises the add, find-all and delete jobs of the black list, white list, number ranges, phone
 * types and places, plus the interception log search, on a store seeded with three intercepted
 * calls and the three-prefix area file. Lists come back newest first, and a delete with no id
 * clears the whole list.
 */
package io.dcloud.uniplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;

public class ListJobsTest extends PluginTestBase {

    @Before
    public void setUp() throws Exception {
        start("{\"interceptions\":["
                + "{\"number\":\"13800138000\",\"action\":\"拦截\",\"tag\":\"黑名单\",\"created\":1000},"
                + "{\"number\":\"15300001111\",\"action\":\"拦截\",\"tag\":\"骚扰电话\",\"created\":2000},"
                + "{\"number\":\"10086\",\"action\":\"拦截\",\"tag\":\"号段\",\"created\":3000}]}");
        loadArea();
    }

    /**
     * Asserts the 200 code before handing back data, so every listing in these tests also checks
     * that the job succeeded.
     */
    private JSONArray list(String method, String json) throws Exception {
        JSONObject answer = call(method, json);
        assertEquals(200, answer.getIntValue("code"));
        return answer.getJSONArray("data");
    }

    /**
     * Shared by the black and white list tests, which differ only in the job names built from
     * name, e.g. callNativeBlackListAdd and callNativeFindBlackListAll.
     */
    private void checkPhoneList(String name) throws Exception {
        JSONObject empty = call("callNative" + name + "Add", "{\"phone\":\"\"}");
        assertEquals(500, empty.getIntValue("code"));
        assertEquals("phone不能为空", empty.getString("msg"));

        call("callNative" + name + "Add", "{\"phone\":\"13800138000\"}");
        call("callNative" + name + "Add", "{\"phone\":\"10086\"}");
        JSONArray rows = list("callNativeFind" + name + "All", "{}");
        assertEquals(2, rows.size());
        // 10086, added last, comes first; it matches no area prefix, so area is absent, while
        // 13800138000 falls under 1380013 and shows province and city joined by a space.
        assertEquals("10086", rows.getJSONObject(0).getString("phone"));
        assertNull(rows.getJSONObject(0).get("area"));
        assertEquals("北京 北京", rows.getJSONObject(1).getString("area"));

        // The id is sent as a string even though listed rows carry it as a number.
        call("callNative" + name + "Del", "{\"id\":\"" + rows.getJSONObject(1).getIntValue("id") + "\"}");
        rows = list("callNativeFind" + name + "All", "{}");
        assertEquals(1, rows.size());
        assertEquals("10086", rows.getJSONObject(0).getString("phone"));

        // A delete without an id is not an error: it answers 200 and removes every entry.
        assertEquals(200, call("callNative" + name + "Del", "{}").getIntValue("code"));
        assertEquals(0, list("callNativeFind" + name + "All", "{}").size());
    }

    @Test
    public void blackList() throws Exception {
        checkPhoneList("BlackList");
    }

    @Test
    public void whiteList() throws Exception {
        checkPhoneList("WhiteList");
    }

    @Test
    public void numberRangesAreKeptApartByType() throws Exception {
        // An empty phone is refused with 500 for number ranges just as for the phone lists.
        assertEquals(500, call("callNativeNumberRangAdd", "{\"phone\":\"\",\"type\":\"1\"}").getIntValue("code"));
        call("callNativeNumberRangAdd", "{\"phone\":\"130\",\"type\":\"1\"}");
        call("callNativeNumberRangAdd", "{\"phone\":\"153\",\"type\":\"1\"}");
        call("callNativeNumberRangAdd", "{\"phone\":\"170\",\"type\":\"2\"}");
        // Only the two type 1 ranges are listed, leaving out 170 of type 2, and 153, added after
        // 130, comes first.
        JSONArray rows = list("callNativeFindNumberRangAll", "{\"type\":\"1\"}");
        assertEquals(2, rows.size());
        assertEquals("153", rows.getJSONObject(0).getString("phone"));

        call("callNativeNumberRangDel", "{\"id\":\"" + rows.getJSONObject(0).getIntValue("id") + "\"}");
        assertEquals("130", list("callNativeFindNumberRangAll", "{\"type\":\"1\"}").getJSONObject(0).getString("phone"));
        // Deleting by type clears only that type, so the 170 range of type 2 survives.
        call("callNativeNumberRangDel", "{\"type\":\"1\"}");
        assertEquals(0, list("callNativeFindNumberRangAll", "{\"type\":\"1\"}").size());
        assertEquals("170", list("callNativeFindNumberRangAll", "{\"type\":\"2\"}").getJSONObject(0).getString("phone"));
    }

    @Test
    public void phoneTypes() throws Exception {
        JSONObject empty = call("callNativePhoneTypeAdd", "{\"phoneType\":\"\"}");
        assertEquals(500, empty.getIntValue("code"));
        assertEquals("phoneType不能为空", empty.getString("msg"));

        call("callNativePhoneTypeAdd", "{\"phoneType\":\"骚扰电话\"}");
        call("callNativePhoneTypeAdd", "{\"phoneType\":\"诈骗电话\"}");
        JSONArray rows = list("callNativeFindPhoneTypeAll", "{}");
        // The request key is phoneType, but listed rows carry the value as phonetype.
        assertEquals("诈骗电话", rows.getJSONObject(0).getString("phonetype"));
        call("callNativePhoneTypeDel", "{\"id\":\"" + rows.getJSONObject(0).getIntValue("id") + "\"}");
        assertEquals("骚扰电话", list("callNativeFindPhoneTypeAll", "{}").getJSONObject(0).getString("phonetype"));
        call("callNativePhoneTypeDel", "{}");
        assertEquals(0, list("callNativeFindPhoneTypeAll", "{}").size());
    }

    @Test
    public void places() throws Exception {
        // A place without an id is refused, so the caller supplies the id, and it is stored as
        // given, as 310000 below shows.
        JSONObject empty = call("callNativePlaceOwnerShipAdd", "{\"place\":\"北京\",\"cityCode\":\"010\"}");
        assertEquals(500, empty.getIntValue("code"));
        assertEquals("place和id不能为空", empty.getString("msg"));

        call("callNativePlaceOwnerShipAdd", "{\"place\":\"北京\",\"cityCode\":\"010\",\"id\":\"110000\"}");
        call("callNativePlaceOwnerShipAdd", "{\"place\":\"上海\",\"cityCode\":\"021\",\"id\":\"310000\"}");
        JSONArray rows = list("callNativeFindPlaceOwnerShipAll", "{}");
        // The row added second, with the higher id 310000, is listed first.
        assertEquals(310000, rows.getJSONObject(0).getIntValue("id"));
        assertEquals("010", rows.getJSONObject(1).getString("cityCode"));
        call("callNativePlaceOwnerShipDel", "{\"id\":\"310000\"}");
        assertEquals("北京", list("callNativeFindPlaceOwnerShipAll", "{}").getJSONObject(0).getString("place"));
        call("callNativePlaceOwnerShipDel", "{}");
        assertEquals(0, list("callNativeFindPlaceOwnerShipAll", "{}").size());
    }

    @Test
    public void callLogNewestFirstOrByNumberWithArea() throws Exception {
        // An empty number lists every interception, newest first by created: 10086 from 3000, then
        // 15300001111 from 2000.
        JSONArray rows = list("callNativeFindCallLog", "{\"number\":\"\"}");
        assertEquals(3, rows.size());
        assertEquals("10086", rows.getJSONObject(0).getString("number"));
        assertNull(rows.getJSONObject(0).get("area"));
        assertEquals("浙江 杭州", rows.getJSONObject(1).getString("area"));
        assertEquals(2000, rows.getJSONObject(1).getLongValue("created"));

        // 0013 sits in the middle of 13800138000, so the search matches anywhere in the number,
        // not only at its start.
        rows = list("callNativeFindCallLog", "{\"number\":\"0013\"}");
        assertEquals(1, rows.size());
        assertEquals("北京 北京", rows.getJSONObject(0).getString("area"));
    }
}
