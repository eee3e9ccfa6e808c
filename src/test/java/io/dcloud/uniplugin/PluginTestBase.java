/*
 * Gives the plugin's tests a fresh host over an optional device JSON, a way to run one module job
 * and get its answer, and a small area file loaded through init. start must run before call or
 * loadArea, since both use the host it sets.
 */
package io.dcloud.uniplugin;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import uniapp.UniAppHost;

/**
 * Starts the plugin as the uni-app host does and calls its module's jobs.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PluginTestBase {
    protected UniAppHost host;

    protected void start(String device) throws Exception {
        host = UniAppHost.start(device == null ? null : JSON.parseObject(device));
    }

    /**
     * The cast assumes a JSONObject answer; a job that answers nothing or throws gives null here.
     */
    protected JSONObject call(String method, String json) throws Exception {
        return (JSONObject) host.call(method, JSON.parseObject(json));
    }

    /**
     * Writes an area data file in the phone.dat layout from triples of prefix, record, card type.
     */
    protected static File writeAreaFile(File file, Object... entries) throws IOException {
        ByteArrayOutputStream records = new ByteArrayOutputStream();
        // Each index entry takes 9 bytes, a 4-byte prefix, a 4-byte record offset and 1 card-type
        // byte, so three triples need 27.
        ByteBuffer index = ByteBuffer.allocate(entries.length / 3 * 9).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < entries.length; i += 3) {
            // Offsets count from the start of the file, past the 8-byte header, so the first
            // record sits at 8 and the next at 8 plus the first record's bytes and its terminating
            // zero.
            index.putInt((Integer) entries[i]).putInt(8 + records.size()).put(((Integer) entries[i + 2]).byteValue());
            records.write(((String) entries[i + 1]).getBytes(StandardCharsets.UTF_8));
            records.write(0);
        }
        // The header holds the four ASCII bytes 2501, then the offset at which the index begins,
        // right after the last record.
        ByteBuffer header = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).put("2501".getBytes()).putInt(8 + records.size());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(header.array());
        records.writeTo(out);
        out.write(index.array());
        Files.write(file.toPath(), out.toByteArray());
        return file;
    }

    /**
     * Loads an area file of three prefixes through the init job.
     */
    protected void loadArea() throws Exception {
        File file = writeAreaFile(new File(host.application.getFilesDir(), "area.dat"),
                1300000, "广东|广州|510000|020", 2, 1380013, "北京|北京|100000|010", 1, 1530000, "浙江|杭州|310000|0571", 3);
        assertEquals("200", call("init", "{\"path\":\"" + file.getAbsolutePath() + "\"}").getString("code"));
    }
}
