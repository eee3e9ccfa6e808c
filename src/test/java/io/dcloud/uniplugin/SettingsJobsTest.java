/*
 * Covers the settings, download, log upload and export jobs against a local HTTP backend that
 * serves and stores files in a temporary folder. Each test starts a fresh host and backend, and
 * syncVipTime first hands the module a token and the backend's address, which the download, upload
 * and export jobs then rely on.
 */
package io.dcloud.uniplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import uniapp.Backend;

public class SettingsJobsTest extends PluginTestBase {
    private Path backendFolder;
    private HttpServer backend;

    @Before
    public void setUp() throws Exception {
        start(null);
        backendFolder = Files.createTempDirectory("backend");
        // Port 0 lets the system pick a free port, read back through getAddress to build apiUrl.
        backend = Backend.start("127.0.0.1", 0, backendFolder);
        call("syncVipTime", "{\"token\":\"t-42\",\"time\":1893456000000,\"apiUrl\":\"http://127.0.0.1:" + backend.getAddress().getPort() + "\"}");
    }

    @After
    public void tearDown() {
        // Stops at once, without waiting for open exchanges to finish.
        backend.stop(0);
    }

    @Test
    public void booleanAndIntSettingsAreStoredWithTheirDefaults() throws Exception {
        // Unset keys fall back to per-key defaults: notifications on, stranger filtering off and
        // mode 0.
        assertTrue(call("getCallFilterSetting", "{\"key\":\"Filter_Notification\"}").getBooleanValue("data"));
        assertFalse(call("getCallFilterSetting", "{\"key\":\"Filter_Stranger\"}").getBooleanValue("data"));
        assertEquals(0, call("getCallFilterSettingInt", "{\"key\":\"Filter_Mode\"}").getIntValue("data"));

        call("updateCallFilterSetting", "{\"key\":\"Filter_Notification\",\"val\":false}");
        call("updateCallFilterSettingInt", "{\"key\":\"Filter_Mode\",\"val\":3}");
        // The intercept switch job writes the CallFilter_InterceptSwitch key, which the same
        // boolean getter reads.
        assertEquals(200, call("callNativeInterceptSwitch", "{\"interceptSwitch\":true}").getIntValue("code"));
        assertFalse(call("getCallFilterSetting", "{\"key\":\"Filter_Notification\"}").getBooleanValue("data"));
        assertTrue(call("getCallFilterSetting", "{\"key\":\"CallFilter_InterceptSwitch\"}").getBooleanValue("data"));
        assertEquals(3, call("getCallFilterSettingInt", "{\"key\":\"Filter_Mode\"}").getIntValue("data"));
    }

    @Test
    public void initHfDownloadsTheAreaFileOrAnswers500() throws Exception {
        File hf = new File(host.application.getFilesDir(), "hf.dat");
        // The backend has no hf.dat yet and answers 404, which gives 500 and leaves no partial
        // file in the files folder.
        assertEquals(500, call("initHf", "{}").getIntValue("code"));
        assertFalse(hf.exists());

        writeAreaFile(backendFolder.resolve("hf.dat").toFile(), 1380013, "北京|北京|100000|010", 1);
        assertEquals(200, call("initHf", "{}").getIntValue("code"));
        // The downloaded file is loaded through init here before it is queried.
        call("init", "{\"path\":\"" + hf.getAbsolutePath() + "\"}");
        assertEquals("北京|北京|100000|010|中国移动", call("queryPhoneArea", "{\"phone\":\"13800138000\"}").getString("data"));
    }

    @Test
    public void reportLogUploadsTheWrittenLines() throws Exception {
        call("writeLog", "{\"text\":\"first\"}");
        call("writeLog", "{\"text\":\"second\"}");
        assertEquals(200, call("reportLog", "{}").getIntValue("code"));

        // The backend stores the upload under callfilter.log in its folder.
        List<String> lines = Files.readAllLines(backendFolder.resolve("callfilter.log"));
        assertEquals(2, lines.size());
        // Each written line is stored with a yyyy-MM-dd HH:mm:ss timestamp and one space before
        // the text.
        assertTrue(lines.get(0), lines.get(0).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d first"));
        assertTrue(lines.get(1).endsWith(" second"));
    }

    @Test
    public void exportSettingIsReadableWithTheBackendsPrivateKey() throws Exception {
        call("callNativeBlackListAdd", "{\"phone\":\"13800138000\"}");
        JSONObject export = call("exportSetting", "{}");
        assertEquals(200, export.getIntValue("code"));

        String privateKey = new String(Files.readAllBytes(Paths.get("src/test/resources/export_private_key.txt")), StandardCharsets.UTF_8).trim();
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(privateKey))));
        // The RSA-decrypted key is itself Base64 text, so it is decoded once more to get the raw
        // AES key.
        byte[] aesKey = Base64.getDecoder().decode(rsa.doFinal(Base64.getDecoder().decode(export.getString("key"))));
        Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey, "AES"));
        String plain = new String(aes.doFinal(Base64.getDecoder().decode(export.getString("data"))), StandardCharsets.UTF_8);

        byte[] md5 = MessageDigest.getInstance("MD5").digest(plain.getBytes(StandardCharsets.UTF_8));
        // ver is the lowercase hex MD5 of the plain JSON, and %032x on a positive BigInteger keeps
        // the leading zeros that toString(16) would drop.
        assertEquals(String.format("%032x", new BigInteger(1, md5)), export.getString("ver"));
        JSONObject settings = JSON.parseObject(plain);
        JSONObject share = settings.getJSONObject("share");
        assertEquals("http://127.0.0.1:" + backend.getAddress().getPort(), share.getString("Http_Base_Url"));
        // The shared settings carry the base URL but leave out the token and the area file path.
        assertFalse(share.containsKey("Http_Token"));
        assertFalse(share.containsKey("PhoneDataPath"));
        assertEquals("13800138000", settings.getJSONArray("black").getJSONObject(0).getString("phone"));
    }
}
