/*
 * Exposes call-filter features to the script side through a UniModule whose @UniJSMethod methods
 * each read a fastjson object, act on repositories from CallFilter_AppProxy, on shared
 * preferences, on Android content providers or on the network, and answer with a JSON object
 * holding code (200 or 500), msg and sometimes data. The static finder, built by init, is shared
 * by every method that attaches an area to a number, so init has to run before those lookups.
 * Permission methods keep their PermissionChecker in mPermissionChecker, and the result overrides
 * at the end forward to it. syncVipTime stores the base URL that downloadFile later builds its
 * download address from.
 */
package io.dcloud.uniplugin;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.galtevik.callfilter.db.BlackListRepository;
import com.galtevik.callfilter.db.LogRepository;
import com.galtevik.callfilter.db.NumberRangRepository;
import com.galtevik.callfilter.db.PhoneTypeRepository;
import com.galtevik.callfilter.db.PlaceOwnShipRepository;
import com.galtevik.callfilter.db.WhiteListRepository;
import com.galtevik.callfilter.db.entity.BlackListBean;
import com.galtevik.callfilter.db.entity.BlackListEntity;
import com.galtevik.callfilter.db.entity.CallLogBean;
import com.galtevik.callfilter.db.entity.LogEntity;
import com.galtevik.callfilter.db.entity.NumberRangEntity;
import com.galtevik.callfilter.db.entity.PhoneTypeEntity;
import com.galtevik.callfilter.db.entity.PlaceOwnShipEntity;
import com.galtevik.callfilter.db.entity.WhiteListBean;
import com.galtevik.callfilter.db.entity.WhiteListEntity;
import com.galtevik.callfilter.permissions.PermissionChecker;
import com.galtevik.callfilter.ui.loglist.LogListActivity;
import com.galtevik.callfilter.utils.RsaUtils;
import com.galtevik.callfilter.utils.SharePreferenceTools;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.SecretKey;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class CallFilerModule extends UniModule {

    /**
     * Static, so the Application given to initApplication outlives any one module instance and is
     * shared by all of them.
     */
    private static Application application;
    public static int REQUEST_CODE = 1000;
    /**
     * Replaced by a new checker on every check or request call, so the permission-result and
     * activity-result overrides only ever reach the most recently built one.
     */
    private PermissionChecker mPermissionChecker;

    /**
     * The module never sets this field itself; the host has to call this, and a later call
     * overwrites the earlier Application.
     */
    public static void initApplication(Application application) {
        CallFilerModule.application = application;
    }

    //号码归属地查询
    public static PhoneSearchBest finder;

    /**
     * Saves the path under PhoneDataPath first and then builds the shared finder from it, so the
     * path stays stored even when building the finder throws. Any exception becomes code 500 with
     * no detail. Note that code is put as the string "200" or "500" here, while most other methods
     * put an int.
     */
    @UniJSMethod(uiThread = false)
    public void init(JSONObject data, UniJSCallback callback) {
        String path = data.getString("path");

        JSONObject json = new JSONObject();
        try {

            SharePreferenceTools sharePreferenceTools = new SharePreferenceTools(mWXSDKInstance.getContext());
            sharePreferenceTools.putString("PhoneDataPath", path);
            // The instance returned replaces any earlier finder for every later area lookup in all
            // module instances.
            finder = PhoneSearchBest.getInstance(mUniSDKInstance.getContext(), path);

            json.put("code", "200");
            json.put("msg", "初始化完成");
        } catch (Exception e) {
            json.put("code", "500");
            json.put("msg", "初始化失败");

        }

        callback.invoke(json);
    }

    /**
     * Runs on the UI thread because it starts an activity; it does nothing when the instance or
     * its context is null and sends nothing back through the callback.
     */
    @UniJSMethod(uiThread = true)
    public void callNativePhoneFilter(JSONObject data, UniJSCallback callback) {
        if (mWXSDKInstance != null && mWXSDKInstance.getContext() != null) {
            Intent intent = new Intent(mWXSDKInstance.getContext(), LogListActivity.class);
            mWXSDKInstance.getContext().startActivity(intent);
        }
    }


    /**
     * Walks every phone row of the contacts provider and prints each name and cleaned-up number to
     * standard output; no result is passed to the callback.
     */
    @UniJSMethod(uiThread = false)
    public void contact(JSONObject data, UniJSCallback callback) {

        //对“联系人信息”数据库表进行查询
        Cursor cursor = mWXSDKInstance.getContext().getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
        if (null != cursor) {
            //将光标移动到头部
            if (cursor.moveToFirst()) {
                //循环遍历
                do {
                    //获取联系人姓名
                    String name = cursor.getString(cursor.getColumnIndex(
                            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));

                    //获取联系人电话
                    String number = cursor.getString(cursor.getColumnIndex(
                            ContactsContract.CommonDataKinds.Phone.NUMBER)).replace("+86", "").replace(" ", "");

                    // The number has had every "+86" and every space removed, not just a leading
                    // prefix, e.g. "+86 138 1234 5678" becomes "13812345678".
                    System.out.println("联系人姓名：" + name);
                    System.out.println("联系人电话：" + number);
                } while (cursor.moveToNext());
            }
        }
        // Closing happens after the loop whether or not the cursor had any rows.
        if (cursor != null) {
            cursor.close();//关闭
        }
    }

    /**
     * Returns the device call log newest first, capped at 1000 entries, each as a map of name,
     * number, date, duration and a type label.
     */
    @UniJSMethod(uiThread = false)
    public void callLog(JSONObject data, UniJSCallback callback) {
        ContentResolver cr = mWXSDKInstance.getContext().getContentResolver();
        Uri callUri = CallLog.Calls.CONTENT_URI;
        // Only five columns are projected, and the query sorts by DATE descending, which is what
        // makes the cap below keep the newest calls.
        Cursor cursor = cr.query(callUri, new String[]{CallLog.Calls.CACHED_NAME, CallLog.Calls.NUMBER, CallLog.Calls.DATE, CallLog.Calls.DURATION, CallLog.Calls.TYPE}, null, null, CallLog.Calls.DATE + " DESC");

        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        while (cursor.moveToNext()) {
            String name = cursor.getString(cursor.getColumnIndex(CallLog.Calls.CACHED_NAME));   //名字
            String number = cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER));    //号码
            long dateLong = cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DATE));    //获取通话日期
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String date = sdf.format(new Date(dateLong));
            int duration = cursor.getInt(cursor.getColumnIndex(CallLog.Calls.DURATION));//获取通话时长，值为多少秒
            int type = cursor.getInt(cursor.getColumnIndex(CallLog.Calls.TYPE)); //获取通话类型：1.呼入 2.呼出 3.未接

            // Any TYPE value other than the five handled leaves the label as the empty string.
            String typeDesc = "";
            switch (type) {
                case CallLog.Calls.INCOMING_TYPE:
                    typeDesc = "呼入";
                    break;
                case CallLog.Calls.OUTGOING_TYPE:
                    typeDesc = "呼出";
                    break;
                case CallLog.Calls.MISSED_TYPE:
                    typeDesc = "未接";
                    break;
                case CallLog.Calls.REJECTED_TYPE:
                    typeDesc = "拒绝";
                    break;
                case CallLog.Calls.BLOCKED_TYPE:
                    typeDesc = "拦截";
                    break;
            }
            Map<String, String> map = new HashMap<String, String>();
            // A call with no cached contact name repeats its number in the name field, so name is
            // non-null whenever the number is.
            map.put("name", name == null ? number : name);
            map.put("number", number);
            // Both numbers travel as decimal strings: date is epoch milliseconds and duration is
            // seconds, e.g. a 95-second call gives "95".
            map.put("date", "" + dateLong);
            map.put("duration", "" + duration);
            map.put("type", typeDesc);

            list.add(map);

            // Checked after adding, so the loop stops right after the 1000th row and the list
            // never holds more than 1000 entries.
            if (list.size() >= 1000) {
                break;
            }
        }
        cursor.close();

        JSONObject json = new JSONObject();
        json.put("code", 200);
        json.put("data", list);
        json.put("msg", "获取成功");
        callback.invoke(json);
    }

    /**
     * Returns its JSON directly to the caller instead of through a callback. It builds a checker
     * for the numeric type with an empty listener and only checks; it never prompts. getIntValue
     * gives 0 when type is absent, and the module context is cast to Activity, so the instance
     * must be Activity-backed.
     */
    @UniJSMethod(uiThread = false)
    public JSONObject callNativeCheckPermission(JSONObject data) {
        int permissionType = data.getIntValue("type");
        mPermissionChecker = new PermissionChecker(permissionType, (Activity) mWXSDKInstance.getContext(), permissions -> {
        });


        boolean isOk = mPermissionChecker.checkPermission();
        JSONObject json = new JSONObject();
        if (isOk) {
            json.put("code", 200);
            json.put("msg", "已申请权限成功");
        } else {
            json.put("code", 500);
            json.put("msg", "当前有权限还需要申请，请执行申请权限");
        }

        return json;
    }

    /**
     * Answers immediately: 200 when everything is already granted, otherwise it starts the request
     * and returns 500 before the user has answered. The outcome of the prompt arrives later
     * through onRequestPermissionsResult or onActivityResult, which forward to the checker stored
     * here.
     */
    @UniJSMethod(uiThread = false)
    public JSONObject callNativeRequestPermission(JSONObject data, UniJSCallback callback) {

        int permissionType = data.getIntValue("type");

        mPermissionChecker = new PermissionChecker(permissionType, (Activity) mWXSDKInstance.getContext(), permissions -> {
        });

        JSONObject json = new JSONObject();

        if (mPermissionChecker.checkPermission()) {
            json.put("code", 200);
            json.put("msg", "权限申请成功");


        } else {
            // Starts the request flow on the checker; nothing here waits for its result.
            mPermissionChecker.onStart();

            json.put("code", 500);
            json.put("msg", "请执行申请权限");
        }

        return json;
    }

    /**
     * Reads intercept log entries from the log repository and turns each into a CallLogBean that
     * also carries an area from finder.
     */
    @UniJSMethod(uiThread = false)
    public void callNativeFindCallLog(JSONObject data, UniJSCallback callback) {
        String num = data.getString("number");

        LogRepository repository = CallFilter_AppProxy.getInstance().getLogRepository();

        List<LogEntity> entityList;
        // A missing key and an empty string both take the findAllData(50) path; any other value is
        // passed whole to findList.
        if (num == null || num.equals("")) {
            entityList = repository.findAllData(50);
        } else {
            entityList = repository.findList(num);
        }

        List<CallLogBean> dtos = new ArrayList<>();
        for (int i = 0; i < entityList.size(); i++) {
            CallLogBean dto = new CallLogBean();
            LogEntity entity = entityList.get(i);
            dto.setId(entity.getId());
            dto.setAction(entity.getAction());
            dto.setCreated(entity.getCreated());
            dto.setNumber(entity.getNumber());
            dto.setTag(entity.getTag());
            // The area is looked up from at most the first seven characters, e.g. "13812345678" is
            // looked up as "1381234", while a shorter number such as "10086" is passed whole.
            String sub = entity.getNumber();
            if (sub.length() >= 7) {
                sub = sub.substring(0, 7);
            }
            // Relies on init having set the static finder earlier in the process.
            dto.setArea(finder.GetInfo(sub));
            dtos.add(dto);

        }

        JSONObject json = new JSONObject();
        json.put("code", 200);
        json.put("data", dtos);
        json.put("msg", "获取成功");

        callback.invoke(json);
    }

    /**
     * Inserts a place entry whose id comes from the caller; place and id are required, cityCode
     * may be absent. A null data object skips everything, including the callback.
     */
    @UniJSMethod(uiThread = false)
    public void callNativePlaceOwnerShipAdd(JSONObject data, UniJSCallback callback) {

        if (data != null) {
            String place = data.getString("place");
            String cityCode = data.getString("cityCode");
            String id = data.getString("id");

            if (TextUtils.isEmpty(place) || TextUtils.isEmpty(id)) {
                JSONObject json = new JSONObject();
                json.put("code", 500);
                json.put("msg", "place和id不能为空");

                callback.invoke(json);
                return;
            }


            PlaceOwnShipRepository repository = CallFilter_AppProxy.getInstance().getPlaceOwnShipRepository();
            PlaceOwnShipEntity entity = new PlaceOwnShipEntity();
            entity.setPlace(place);
            entity.setCityCode(cityCode);
            // id has to be a decimal integer string such as "12" because it goes through
            // Integer.parseInt.
            entity.setId(Integer.parseInt(id));
            // recordTime is the current epoch milliseconds stored as a string.
            entity.setRecordTime("" + System.currentTimeMillis());

            repository.insert(entity);

            JSONObject json = new JSONObject();
            json.put("code", 200);
            json.put("msg", "添加成功");

            callback.invoke(json);
        }
    }

    /**
     * With an id, deletes only the row with that id; with a missing or empty id, deleteAll clears
     * the whole table. Any exception, including a non-numeric id, is reported as code 500.
     */
    @UniJSMethod(uiThread = false)
    public void callNativePlaceOwnerShipDel(JSONObject data, UniJSCallback callback) {
        if (data != null) {
            String id = data.getString("id");

            PlaceOwnShipRepository repository = CallFilter_AppProxy.getInstance().getPlaceOwnShipRepository();
            try {
                if (!TextUtils.isEmpty(id)) {
                    // Only the id is filled in on the entity handed to delete.
                    PlaceOwnShipEntity entity = new PlaceOwnShipEntity();
                    entity.setId(Integer.parseInt(id));
                    repository.delete(entity);
                } else {
                    repository.deleteAll();
                }

                JSONObject json = new JSONObject();
                json.put("code", 200);
                json.put("msg", "删除成功");

                callback.invoke(json);
            } catch (Exception e) {
                e.printStackTrace();
                JSONObject json = new JSONObject();
                json.put("code", 500);
                json.put("msg", "删除失败");
                callback.invoke(json);
            }
        }
    }

    /**
     * Returns whatever findAll gives, serialized by fastjson when the callback result is sent; no
     * area is added here.
     */
    @UniJSMethod(uiThread = false)
    public void callNativeFindPlaceOwnerShipAll(JSONObject data, UniJSCallback callback) {

        PlaceOwnShipRepository repository = CallFilter_AppProxy.getInstance().getPlaceOwnShipRepository();

        JSONObject json = new JSONObject();
        json.put("code", 200);
        json.put("data", repository.findAll());
        json.put("msg", "获取成功");

        callback.invoke(json);
    }

    /**
     * Requires phoneType; unlike the place add, no id is set here, only the type text and the
     * record time.
     */
    @UniJSMethod(uiThread = false)
    public void callNativePhoneTypeAdd(JSONObject data, UniJSCallback callback) {

        if (data != null) {
            String phone = data.getString("phoneType");
            if (TextUtils.isEmpty(phone)) {
                JSONObject json = new JSONObject();
                json.put("code", 500);
                json.put("msg", "phoneType不能为空");

                callback.invoke(json);
                return;
            }

            PhoneTypeRepository repository = CallFilter_AppProxy.getInstance().getPhoneTypeRepository();
            PhoneTypeEntity entity = new PhoneTypeEntity();
            entity.setPhonetype(phone);
            entity.setRecordTime("" + System.currentTimeMillis());

            repository.insert(entity);

            JSONObject json = new JSONObject();
            json.put("code", 200);
            json.put("msg", "添加成功");

            callback.invoke(json);
        }
    }

    /**
     * Same id-or-clear-all rule as the place delete: an empty id removes every phone type.
     */
    @UniJSMethod(uiThread = false)
    public void callNativePhoneTypeDel(JSONObject data, UniJSCallback callback) {
        if (data != null) {
            try {

                String id = data.getString("id");

                PhoneTypeRepository repository = CallFilter_AppProxy.getInstance().getPhoneTypeRepository();


                if (!TextUtils.isEmpty(id)) {
                    PhoneTypeEntity entity = new PhoneTypeEntity();
                    entity.setId(Integer.parseInt(id));
                    repository.delete(entity);
                } else {
                    repository.deleteAll();
                }

                JSONObject json = new JSONObject();
                json.put("code", 200);
                json.put("msg", "删除成功");

                callback.invoke(json);
            } catch (Exception e) {
                e.printStackTrace();
                JSONObject json = new JSONObject();
                json.put("code", 500);
                json.put("msg", "删除失败");
                callback.invoke(json);
            }
        }
    }

    /**
     * Returns all stored phone types as the repository gives them.
     */
    @UniJSMethod(uiThread = false)
    public void callNativeFindPhoneTypeAll(JSONObject data, UniJSCallback callback) {
        PhoneTypeRepository repository = CallFilter_AppProxy.getInstance().getPhoneTypeRepository();

        JSONObject json = new JSONObject();
        json.put("code", 200);
        json.put("data", repository.findAll());
        json.put("msg", "获取成功");

        callback.invoke(json);
    }

    /**
     * Requires phone; type is stored as given and may be null. The same type is later used to
     * filter reads and to scope the clear-all delete.
     */
    @UniJSMethod(uiThread = false)
    public void callNativeNumberRangAdd(JSONObject data, UniJSCallback callback) {

        if (data != null) {
            String phone = data.getString("phone");
            String type = data.getString("type");
            if (TextUtils.isEmpty(phone)) {
                JSONObject json = new JSONObject();
                json.put("code", 500);
                json.put("msg", "phone不能为空");

                callback.invoke(json);
                return;
            }

            NumberRangRepository repository = CallFilter_AppProxy.getInstance().getNumberRangRepository();
            NumberRangEntity entity = new NumberRangEntity();
            entity.setPhone(phone);
            entity.setType(type);
            entity.setRecordTime("" + System.currentTimeMillis());

            repository.insert(entity);

            JSONObject json = new JSONObject();
            json.put("code", 200);
            json.put("msg", "添加成功");

            callback.invoke(json);
        }
    }

    /**
     * An id deletes that single row whatever its type; without an id, deleteAll receives type, so
     * only rows of that type are meant to be cleared.
     */
    @UniJSMethod(uiThread = false)
    public void callNativeNumberRangDel(JSONObject data, UniJSCallback callback) {
        if (data != null) {
            try {

                String id = data.getString("id");
                String type = data.getString("type");

                NumberRangRepository repository = CallFilter_AppProxy.getInstance().getNumberRangRepository();

                if (!TextUtils.isEmpty(id)) {
                    NumberRangEntity entity = new NumberRangEntity();
                    entity.setId(Integer.parseInt(id));
                    repository.delete(entity);
                } else {
                    repository.deleteAll(type);
                }

                JSONObject json = new JSONObject();
                json.put("code", 200);
                json.put("msg", "删除成功");

                callback.invoke(json);
            } catch (Exception e) {
                e.printStackTrace();
                JSONObject json = new JSONObject();
                json.put("code", 500);
                json.put("msg", "删除失败");
                callback.invoke(json);
            }
        }
    }

    /**
     * type is passed straight to findAll; exportSetting reads this table with the fixed value "1".
     */
    @UniJSMethod(uiThread = false)
    public void callNativeFindNumberRangAll(JSONObject data, UniJSCallback callback) {
        String type = data.getString("type");

        NumberRangRepository repository = CallFilter_AppProxy.getInstance().getNumberRangRepository();

        JSONObject json = new JSONObject();
        json.put("code", 200);
        json.put("data", repository.findAll(type));
        json.put("msg", "获取成功");

        callback.invoke(json);
    }

    /**
     * The phone is stored exactly as sent, with no trimming or prefix removal, so later matches
     * see that same form.
     */
    @UniJSMethod(uiThread = false)
    public void callNativeWhiteListAdd(JSONObject data, UniJSCallback callback) {

        if (data != null) {
            String phone = data.getString("phone");
            if (TextUtils.isEmpty(phone)) {
                JSONObject json = new JSONObject();
                json.put("code", 500);
                json.put("msg", "phone不能为空");

                callback.invoke(json);
                return;
            }

            WhiteListRepository repository = CallFilter_AppProxy.getInstance().getWhiteListRepository();
            WhiteListEntity entity = new WhiteListEntity();
            entity.setPhone(phone);
            entity.setRecordTime("" + System.currentTimeMillis());

            repository.insert(entity);

            JSONObject json = new JSONObject();
            json.put("code", 200);
            json.put("msg", "添加成功");

            callback.invoke(json);
        }
    }

    /**
     * Empty or missing id clears the whole white list; a numeric id removes one entry.
     */
    @UniJSMethod(uiThread = false)
    public void callNativeWhiteListDel(JSONObject data, UniJSCallback callback) {
        if (data != null) {
            try {

                String id = data.getString("id");

                WhiteListRepository repository = CallFilter_AppProxy.getInstance().getWhiteListRepository();


                if (!TextUtils.isEmpty(id)) {
                    WhiteListEntity entity = new WhiteListEntity();
                    entity.setId(Integer.parseInt(id));
                    repository.delete(entity);
                } else {
                    repository.deleteAll();
                }

                JSONObject json = new JSONObject();
                json.put("code", 200);
                json.put("msg", "删除成功");

                callback.invoke(json);
            } catch (Exception e) {
                e.printStackTrace();
                JSONObject json = new JSONObject();
                json.put("code", 500);
                json.put("msg", "删除失败");
                callback.invoke(json);
            }
        }
    }

    /**
     * Copies each stored entry into a WhiteListBean and adds an area from the first seven
     * characters of its phone, e.g. "021" is shorter than seven and is looked up whole.
     */
    @UniJSMethod(uiThread = false)
    public void callNativeFindWhiteListAll(JSONObject data, UniJSCallback callback) {
        WhiteListRepository repository = CallFilter_AppProxy.getInstance().getWhiteListRepository();

        List<WhiteListEntity> entityList = repository.findAll();

        List<WhiteListBean> result = new ArrayList<>();
        for (int i = 0; i < entityList.size(); i++) {
            WhiteListEntity entity = entityList.get(i);
            String sub = entity.getPhone();
            if (entity.getPhone().length() >= 7) {
                sub = entity.getPhone().substring(0, 7);
            }
            WhiteListBean dto = new WhiteListBean();
            dto.setArea(finder.GetInfo(sub));
            dto.setId(entity.getId());
            dto.setPhone(entity.getPhone());
            dto.setRecordTime(entity.getRecordTime());
            result.add(dto);
        }

        JSONObject json = new JSONObject();
        json.put("code", 200);
        json.put("data", result);
        json.put("msg", "获取成功");

        callback.invoke(json);
    }

    /**
     * Same rule as the white list add: phone is required and stored unchanged.
     */
    @UniJSMethod(uiThread = false)
    public void callNativeBlackListAdd(JSONObject data, UniJSCallback callback) {

        if (data != null) {
            String phone = data.getString("phone");
            if (TextUtils.isEmpty(phone)) {
                JSONObject json = new JSONObject();
                json.put("code", 500);
                json.put("msg", "phone不能为空");

                callback.invoke(json);
                return;
            }

            BlackListRepository repository = CallFilter_AppProxy.getInstance().getBlackListRepository();
            BlackListEntity entity = new BlackListEntity();
            entity.setPhone(phone);
            entity.setRecordTime("" + System.currentTimeMillis());

            repository.insert(entity);

            JSONObject json = new JSONObject();
            json.put("code", 200);
            json.put("msg", "添加成功");

            callback.invoke(json);
        }
    }

    /**
     * Empty or missing id clears the whole black list; a numeric id removes one entry; failures
     * become code 500.
     */
    @UniJSMethod(uiThread = false)
    public void callNativeBlackListDel(JSONObject data, UniJSCallback callback) {
        if (data != null) {
            try {

                String id = data.getString("id");

                BlackListRepository repository = CallFilter_AppProxy.getInstance().getBlackListRepository();


                if (!TextUtils.isEmpty(id)) {
                    BlackListEntity entity = new BlackListEntity();
                    entity.setId(Integer.parseInt(id));
                    repository.delete(entity);
                } else {
                    repository.deleteAll();
                }

                JSONObject json = new JSONObject();
                json.put("code", 200);
                json.put("msg", "删除成功");

                callback.invoke(json);
            } catch (Exception e) {
                e.printStackTrace();
                JSONObject json = new JSONObject();
                json.put("code", 500);
                json.put("msg", "删除失败");
                callback.invoke(json);
            }
        }
    }

    /**
     * A failure inside findAll is caught and reported as 500, but the area lookups in the loop
     * after it run outside that try.
     */
    @UniJSMethod(uiThread = false)
    public void callNativeFindBlackListAll(JSONObject data, UniJSCallback callback) {
        BlackListRepository repository = CallFilter_AppProxy.getInstance().getBlackListRepository();

        List<BlackListEntity> entityList;
        try {
            entityList = repository.findAll();
        } catch (Exception ex) {
            System.out.println(ex.toString());
            JSONObject json = new JSONObject();
            json.put("code", 500);
            json.put("msg", "获取失败");
            callback.invoke(json);
            return;
        }

        List<BlackListBean> result = new ArrayList<>();
        for (int i = 0; i < entityList.size(); i++) {
            BlackListEntity entity = entityList.get(i);
            String sub = entity.getPhone();
            if (entity.getPhone().length() >= 7) {
                sub = entity.getPhone().substring(0, 7);
            }
            BlackListBean dto = new BlackListBean();
            dto.setArea(finder.GetInfo(sub));
            dto.setId(entity.getId());
            dto.setPhone(entity.getPhone());
            dto.setRecordTime(entity.getRecordTime());
            result.add(dto);
        }

        JSONObject json = new JSONObject();
        json.put("code", 200);
        json.put("data", result);
        json.put("msg", "获取成功");

        callback.invoke(json);
    }

    /**
     * getBooleanValue gives false when interceptSwitch is absent, so sending no flag turns the
     * switch off.
     */
    @UniJSMethod(uiThread = false)
    public void callNativeInterceptSwitch(JSONObject data, UniJSCallback callback) {
        if (data != null) {

            SharePreferenceTools shareUtil = new SharePreferenceTools(mWXSDKInstance.getContext());
            shareUtil.putBoolean("CallFilter_InterceptSwitch", data.getBooleanValue("interceptSwitch"));
            JSONObject json = new JSONObject();
            json.put("code", 200);
            json.put("msg", "设置成功:" + data.getBooleanValue("interceptSwitch"));
            callback.invoke(json);
        }
    }

    /**
     * Stores a boolean under any key the caller names; val must be present because the Boolean
     * from getBoolean is unboxed into a primitive.
     */
    @UniJSMethod(uiThread = false)
    public void updateCallFilterSetting(JSONObject data, UniJSCallback callback) {
        if (data != null) {
            String key = data.getString("key");
            boolean val = data.getBoolean("val");

            SharePreferenceTools shareUtil = new SharePreferenceTools(mWXSDKInstance.getContext());
            shareUtil.putBoolean(key, val);
            JSONObject json = new JSONObject();
            json.put("code", 200);
            json.put("msg", "设置成功:" + val);
            callback.invoke(json);
        }
    }

    /**
     * getIntValue gives 0 when val is absent, so a missing value stores 0 under the key.
     */
    @UniJSMethod(uiThread = false)
    public void updateCallFilterSettingInt(JSONObject data, UniJSCallback callback) {
        if (data != null) {
            String key = data.getString("key");
            int val = data.getIntValue("val");

            SharePreferenceTools shareUtil = new SharePreferenceTools(mWXSDKInstance.getContext());
            shareUtil.putInt(key, val);
            JSONObject json = new JSONObject();
            json.put("code", 200);
            json.put("msg", "设置成功:" + val);
            callback.invoke(json);
        }
    }

    /**
     * key must be present because key.equals is called on it.
     */
    @UniJSMethod(uiThread = false)
    public void getCallFilterSetting(JSONObject data, UniJSCallback callback) {
        if (data != null) {
            String key = data.getString("key");

            SharePreferenceTools shareUtil = new SharePreferenceTools(CallFilter_AppProxy.mApp);

            // A key that was never written reads as true only for Filter_Notification and as false
            // for every other key, e.g. an unset "CallFilter_InterceptSwitch" reads false.
            boolean isVal = shareUtil.getBoolean(key, key.equals("Filter_Notification"));

            JSONObject json = new JSONObject();
            json.put("code", 200);
            json.put("data", isVal);
            json.put("msg", "获取成功:" + isVal);
            callback.invoke(json);
        }
    }

    /**
     * A key that was never written reads as 0.
     */
    @UniJSMethod(uiThread = false)
    public void getCallFilterSettingInt(JSONObject data, UniJSCallback callback) {
        if (data != null) {
            String key = data.getString("key");

            SharePreferenceTools shareUtil = new SharePreferenceTools(CallFilter_AppProxy.mApp);
            int val = shareUtil.getInt(key, 0);
            JSONObject json = new JSONObject();
            json.put("code", 200);
            json.put("data", val);
            json.put("msg", "获取成功:" + val);
            callback.invoke(json);
        }
    }

    /**
     * Saves the membership time, token and API base URL. Http_Base_Url is the prefix downloadFile
     * appends its path to, and Http_Token is one of the keys exportSetting leaves out.
     * getLongValue gives 0 when time is absent.
     */
    @UniJSMethod(uiThread = false)
    public void syncVipTime(JSONObject data, UniJSCallback callback) {
        if (data != null) {
            SharePreferenceTools shareUtil = new SharePreferenceTools(mWXSDKInstance.getContext());
            String token = data.getString("token");
            long time = data.getLongValue("time");
            String baseUrl = data.getString("apiUrl");
            shareUtil.putLong("CallFilter_VipTime", time);
            shareUtil.putString("Http_Token", token);
            shareUtil.putString("Http_Base_Url", baseUrl);
            JSONObject json = new JSONObject();
            json.put("code", 200);
            json.put("msg", "设置成功 => " + data.getLongValue("time"));
            callback.invoke(json);
        }
    }

    @UniJSMethod(uiThread = false)
    public void sendUSSD(JSONObject data, UniJSCallback callback) {
        Context context = mWXSDKInstance.getContext();

        // Null data returns with no callback at all.
        if (data == null) return;

        String code = data.getString("code");

        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE); // 获取TelephonyManager实例
        // sendUssdRequest needs API level 26 or later; the answer comes back later through one of
        // the two overrides below.
        telephonyManager.sendUssdRequest(code, new TelephonyManager.UssdResponseCallback() {
            @Override
            public void onReceiveUssdResponse(
                    TelephonyManager telephonyManager, String request, CharSequence response) {
                JSONObject json = new JSONObject();
                json.put("code", 200);
                // The network's reply text is passed back as msg.
                json.put("msg", response.toString());

                callback.invoke(json);
            }

            @Override
            public void onReceiveUssdResponseFailed(
                    TelephonyManager telephonyManager, String request, int failureCode) {
                JSONObject json = new JSONObject();
                json.put("code", 500);
                // msg holds the integer failure code here rather than text.
                json.put("msg", failureCode);

                callback.invoke(json);


            }
        }, null);

    }


    /**
     * Runs on the UI thread and passes the whole number to finder.Get, unlike the list readers
     * that pass a seven-character prefix. Any exception, including finder not yet built, becomes
     * code 500.
     */
    @UniJSMethod(uiThread = true)
    public void queryPhoneArea(JSONObject data, UniJSCallback callback) throws IOException {

        JSONObject json = new JSONObject();

        String number = data.getString("phone");
        try {
            String result = finder.Get(number);
            json.put("code", 200);
            json.put("data", result);
            json.put("msg", "");

            // Fired only after a lookup that did not throw; listeners on the script side receive
            // an empty map as payload.
            mUniSDKInstance.fireGlobalEventCallback("onNotificationClick", new HashMap<String, Object>());

        } catch (Exception e) {
            json.put("code", 500);
            json.put("msg", "查询失败");

        }

        callback.invoke(json);
    }

    /**
     * Bundles all preferences plus the black, white, place, tag and type-"1" number-range tables
     * and findAllData(10) log entries into one JSON text. It encrypts that text with a fresh AES
     * key and encrypts the key string with RsaUtils.encryptByPublicKey. The reply holds the
     * ciphertext as data, the wrapped key as key and the MD5 of the plain JSON as ver, so a
     * receiver can unwrap the key, decrypt and compare digests.
     */
    @UniJSMethod(uiThread = false)
    public void exportSetting(JSONObject data, UniJSCallback callback) {
        try {

            Map<String, Object> req = new HashMap<>();

            SharePreferenceTools shareUtil = new SharePreferenceTools(CallFilter_AppProxy.mApp);

            Map<String, ?> share = shareUtil.getAll();
            // The token and the local data path are dropped from the snapshot before it is
            // serialized.
            share.remove("Http_Token");
            share.remove("PhoneDataPath");

            req.put("share", share);


            req.put("black", CallFilter_AppProxy.getInstance().getBlackListRepository().findAll());
            req.put("white", CallFilter_AppProxy.getInstance().getWhiteListRepository().findAll());
            req.put("place", CallFilter_AppProxy.getInstance().getPlaceOwnShipRepository().findAll());
            req.put("tag", CallFilter_AppProxy.getInstance().getPhoneTypeRepository().findAll());
            req.put("rang", CallFilter_AppProxy.getInstance().getNumberRangRepository().findAll("1"));
            req.put("log", CallFilter_AppProxy.getInstance().getLogRepository().findAllData(10));

            String plain = JSONObject.toJSONString(req);

            // A new key on every call means two exports of the same data give different
            // ciphertext, while ver stays equal because it hashes the plain text.
            SecretKey aesKey = AESEncryption.generateKey();
            String postDatas = AESEncryption.encrypt(plain, aesKey);
            String keyStr = RsaUtils.encryptByPublicKey(AESEncryption.keyToString(aesKey));

            JSONObject json = new JSONObject();
            json.put("code", 200);
            json.put("data", postDatas);
            json.put("key", keyStr);
            json.put("ver", AESEncryption.md5(plain));
            json.put("msg", "获取成功");

            callback.invoke(json);
        } catch (Exception e) {
            JSONObject json = new JSONObject();
            json.put("code", 500);
            json.put("msg", e.getMessage());
            callback.invoke(json);
        }
    }


    /**
     * LogUtil.init runs with the module context before every write; text is null when the key is
     * absent.
     */
    @UniJSMethod(uiThread = false)
    public void writeLog(JSONObject data, UniJSCallback callback) {
        LogUtil.init(mWXSDKInstance.getContext());
        LogUtil.write(data.getString("text"));

        JSONObject json = new JSONObject();
        json.put("code", 200);
        json.put("msg", "操作成功");

        callback.invoke(json);
    }

    /**
     * Only an IOException from upload becomes code 500; success is reported after upload returns.
     */
    @UniJSMethod(uiThread = false)
    public void reportLog(JSONObject data, UniJSCallback callback) {


        try {
            LogUtil.upload(mWXSDKInstance.getContext());
        } catch (IOException e) {
            JSONObject json = new JSONObject();
            json.put("code", 500);
            json.put("msg", "操作失败");
            callback.invoke(json);
            return;
        }

        JSONObject json = new JSONObject();
        json.put("code", 200);
        json.put("msg", "操作成功");

        callback.invoke(json);
    }

    /**
     * Runs the blocking download on a non-UI thread and reduces any exception to code 500.
     */
    @UniJSMethod(uiThread = false)
    public void initHf(JSONObject data, UniJSCallback callback) {


        JSONObject json = new JSONObject();
        try {
            downloadFile(mWXSDKInstance.getContext());
            json.put("code", 200);
            json.put("msg", "操作成功");
        } catch (Exception e) {
            json.put("code", 500);
            json.put("msg", "操作失败");
        }


        callback.invoke(json);
    }


    /**
     * Fetches Http_Base_Url plus "/query/down/hf.dat" with a blocking OkHttp call and writes the
     * body to hf.dat in the app's files directory. syncVipTime must have stored an absolute http
     * or https base first, since an empty base leaves a relative URL that Request.Builder rejects.
     */
    public void downloadFile(Context context) throws IOException {
        SharePreferenceTools shareUtil = new SharePreferenceTools(CallFilter_AppProxy.mApp);

        String url = shareUtil.getString("Http_Base_Url", "") + "/query/down/hf.dat";
        // A new client is built on every call, so no connection pool is shared between downloads.
        OkHttpClient client = new OkHttpClient();

        Request request = new Request.Builder()
                .url(url)
                .build();
        // try-with-resources closes the response on every path, including the throw for a non-2xx
        // status.
        try (Response response = client.newCall(request).execute()) {
            // Any non-2xx status is raised as IOException, which initHf turns into code 500.
            if (!response.isSuccessful()) throw new IOException("Unexpected code " + response);

            // 创建文件存储路径
            File file = new File(context.getFilesDir().getAbsolutePath(), "hf.dat");

            // 检查文件是否存在
            if (file.exists()) {
                Log.d("DELETE", "File exists: " + file.getAbsolutePath());

                // 尝试删除文件
                if (file.delete()) {
                    Log.d("DELETE", "File deleted successfully: " + file.getAbsolutePath());
                } else {
                    Log.e("DELETE", "Failed to delete file: " + file.getAbsolutePath());
                }

                // After the delete attempt the method pauses 500 ms before opening the file again;
                // an interrupt during the pause is ignored and writing goes on.
                try {
                    Thread.sleep(500); // 等待500毫秒
                } catch (InterruptedException e) {
                }
            }


            // FileOutputStream creates or truncates the file, so it ends up holding only this
            // response's bytes even when the delete above failed.
            try (FileOutputStream fos = new FileOutputStream(file);
                 InputStream inputStream = response.body().byteStream()) {
                // Copies in 4096-byte chunks until read returns -1 at the end of the stream.
                byte[] buffer = new byte[4096];
                int bytesRead;
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    fos.write(buffer, 0, bytesRead);
                }
            }
        }
    }

    /**
     * Results that arrive before any check or request call has built a checker are dropped.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (mPermissionChecker != null) {
            mPermissionChecker.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * The base class handles the result first, then the current checker gets the same request
     * code, result code and intent.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mPermissionChecker != null) {
            mPermissionChecker.onActivityResult(requestCode, resultCode, data);
        }
    }
}
