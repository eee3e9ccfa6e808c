/*
 * Builds the interception log screen once, in onCreate. It reads the newest 50 log rows through
 * the app proxy's repository on the main thread, turns each into a two-line map, and shows them in
 * a plain ListView through SimpleAdapter.
 */
package com.galtevik.callfilter.ui.loglist;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.galtevik.callfilter.db.entity.LogEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.dcloud.uniplugin.CallFilerModule;
import io.dcloud.uniplugin.CallFilter_AppProxy;

/**
 * The interception log: the newest 50 rows, each the number with its area, then the action,
 * the tag and the time.
 */
public class LogListActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("拦截记录");

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        List<Map<String, String>> rows = new ArrayList<>();
        for (LogEntity entity : CallFilter_AppProxy.getInstance().getLogRepository().findAllData(50)) {
            // With no finder, or no area for the number, the first line shows the bare number;
            // otherwise it shows the number, two spaces and the area.
            String area = CallFilerModule.finder == null ? null : CallFilerModule.finder.GetInfo(entity.getNumber());
            Map<String, String> row = new HashMap<>();
            row.put("number", area == null ? entity.getNumber() : entity.getNumber() + "  " + area);
            // created is taken as epoch milliseconds and formatted in the device's time zone,
            // after the action and tag, each separated by two spaces.
            row.put("detail", entity.getAction() + "  " + entity.getTag() + "  " + sdf.format(new Date(entity.getCreated())));
            rows.add(row);
        }

        ListView listView = new ListView(this);
        listView.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{"number", "detail"}, new int[]{android.R.id.text1, android.R.id.text2}));
        setContentView(listView);
    }
}
