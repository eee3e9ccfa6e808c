// Stand-in for the uni-app host app, run by Robolectric. It does the host's part and no more:
// reads the plugin's registration, starts its hooks class with the app, creates the module over a
// page (an Activity), calls the module's @UniJSMethod methods from a calls file and plays the device
// from a device file: contacts and call log rows, permission and role requests answered with Allow,
// USSD replies. A screen that the module starts is launched and written to a PNG.
// Run: mvn -q test -Dtest=UniAppHost -Dcalls=stubs/example/calls.txt -Ddevice=stubs/example/device.json
package uniapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.role.RoleManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ContentProviderController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowRoleManager;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import io.dcloud.feature.uniapp.UniAppHookProxy;
import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UniAppHost {
    public static final String REGISTRATION = "src/main/assets/dcloud_uniplugins.json";

    public Application application;
    public Activity page;
    public UniModule module;
    public Activity lastScreen;
    private ShadowActivity.PermissionsRequest answeredRequest;
    private Object answer;

    /**
     * Starts the app with the plugin, as uni-app does, on a device played from the given file.
     */
    public static UniAppHost start(JSONObject device) throws Exception {
        UniAppHost host = new UniAppHost();
        host.application = RuntimeEnvironment.getApplication();
        host.installDevice(device == null ? new JSONObject() : device);
        JSONObject plugins = JSON.parseObject(new String(Files.readAllBytes(Paths.get(REGISTRATION)), StandardCharsets.UTF_8))
                .getJSONArray("nativePlugins").getJSONObject(0);
        UniAppHookProxy hooks = (UniAppHookProxy) Class.forName(plugins.getString("hooksClass")).getDeclaredConstructor().newInstance();
        hooks.onCreate(host.application);
        host.interceptCalls(device == null ? null : device.getJSONArray("interceptions"));
        host.page = Robolectric.buildActivity(Activity.class).setup().get();
        host.module = (UniModule) Class.forName(plugins.getJSONArray("plugins").getJSONObject(0).getString("class"))
                .getDeclaredConstructor().newInstance();
        host.module.mUniSDKInstance = new UniSDKInstance(host.page);
        host.module.mWXSDKInstance = host.module.mUniSDKInstance;
        return host;
    }

    private void installDevice(JSONObject device) {
        ContentProviderController.of(new DeviceProvider(device.getJSONArray("contacts"))).create(ContactsContract.AUTHORITY);
        ContentProviderController.of(new DeviceProvider(device.getJSONArray("calls"))).create(CallLog.AUTHORITY);
        UssdShadow.REPLIES.clear();
        JSONObject ussd = device.getJSONObject("ussd");
        if (ussd != null) {
            ussd.forEach((code, reply) -> UssdShadow.REPLIES.put(code, String.valueOf(reply)));
        }
    }

    /**
     * Stand-in for the phone's call screening, which is not in this part of the plug-in: it writes
     * the calls it intercepted into the plugin's interception log.
     */
    private void interceptCalls(JSONArray calls) {
        if (calls == null) {
            return;
        }
        try (SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(application.getDatabasePath("callfilter.db"), null)) {
            db.execSQL("CREATE TABLE IF NOT EXISTS `log_entity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                    + "`number` TEXT, `action` TEXT, `tag` TEXT, `created` INTEGER NOT NULL)");
            for (int i = 0; i < calls.size(); i++) {
                JSONObject call = calls.getJSONObject(i);
                db.execSQL("INSERT INTO log_entity (number, action, tag, created) VALUES (?, ?, ?, ?)", new Object[]{
                        call.getString("number"), call.getString("action"), call.getString("tag"), call.getLongValue("created")});
            }
        }
    }

    /**
     * Calls the module's @UniJSMethod of that name as a page does, and answers what the module
     * then asks of the device. Returns the module's answer: its callback's value or its return value.
     */
    public Object call(String name, JSONObject data) throws Exception {
        Method method = Arrays.stream(module.getClass().getMethods())
                .filter(m -> m.getName().equals(name) && m.isAnnotationPresent(UniJSMethod.class))
                .findFirst().orElseThrow(() -> new NoSuchMethodException(name));
        answer = null;
        // The callback only records the value and prints it, where uni-app's callback delivers the
        // value to the page's script.
        UniJSCallback callback = value -> {
            answer = value;
            System.out.println(name + " -> " + JSON.toJSONString(value));
        };
        Object[] args = Arrays.stream(method.getParameterTypes())
                .map(type -> type == UniJSCallback.class ? callback : data).toArray();
        Object returned;
        try {
            returned = method.invoke(module, args);
        } catch (InvocationTargetException e) {
            System.out.println(name + " !! " + e.getCause());
            return null;
        }
        if (returned != null) {
            answer = returned;
            System.out.println(name + " -> " + JSON.toJSONString(returned));
        } else if (answer == null) {
            System.out.println(name + " -> (no answer)");
        }
        Object result = answer;
        answerDevice();
        return result;
    }

    private void answerDevice() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity shadowPage = shadowOf(page);
        ShadowActivity.PermissionsRequest request = shadowPage.getLastRequestedPermission();
        if (request != null && request != answeredRequest) {
            answeredRequest = request;
            // Every requested permission is granted and reported as granted, unlike Android, where
            // the user may deny it in a dialog.
            shadowOf(application).grantPermissions(request.requestedPermissions);
            int[] granted = new int[request.requestedPermissions.length];
            Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            module.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        }
        ShadowActivity.IntentForResult forResult = shadowPage.getNextStartedActivityForResult();
        if (forResult != null && RoleManager.ACTION_REQUEST_ROLE.equals(forResult.intent.getAction())) {
            ShadowRoleManager roles = Shadow.extract(application.getSystemService(RoleManager.class));
            // The requested role is held at once and answered with RESULT_OK, where Android asks
            // the user first.
            roles.addHeldRole(forResult.intent.getStringExtra(Intent.EXTRA_ROLE_NAME));
            module.onActivityResult(forResult.requestCode, Activity.RESULT_OK, null);
        }
        Intent started = shadowPage.getNextStartedActivity();
        if (started != null && started.getComponent() != null) {
            Class<? extends Activity> screen = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
            lastScreen = Robolectric.buildActivity(screen, started).setup().visible().get();
            System.out.println("screen -> " + writePng(lastScreen));
        }
    }

    private static String writePng(Activity activity) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens", activity.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /**
     * The start: runs the calls file, each line "method {json}", on the device file.
     */
    @Test
    public void run() throws Exception {
        String device = System.getProperty("device");
        UniAppHost host = start(device == null ? null : JSON.parseObject(new String(Files.readAllBytes(Paths.get(device)), StandardCharsets.UTF_8)));
        String filesDir = host.application.getFilesDir().getAbsolutePath();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "stubs/example/calls.txt")))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            int space = line.indexOf(' ');
            String name = space < 0 ? line : line.substring(0, space);
            JSONObject data = space < 0 ? new JSONObject() : JSON.parseObject(line.substring(space + 1).replace("${filesDir}", filesDir));
            host.call(name, data);
        }
    }
}
