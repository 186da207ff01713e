/*
 * Stand-in for telegramgallery (com.tangxiaolv.telegramgallery): no registry serves it. A small
 * picker, built in code, that lists the image files in the device's Pictures folder; tapping one
 * returns its path under "PHOTOS" (ArrayList<String>) with RESULT_OK. Backing out returns
 * RESULT_CANCELED and no data. The app's manifest must declare it.
 */
package com.tangxiaolv.telegramgallery;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public class GalleryActivity extends Activity {

    private final ArrayList<String> paths = new ArrayList<>();

    public static void openActivity(Activity activity, int requestCode, GalleryConfig config) {
        // The config argument is ignored in this stub, so a pick limit, multi-photo mode or hint
        // set on it has no effect and one photo is always returned; the library's picker applies
        // these settings.
        activity.startActivityForResult(new Intent(activity, GalleryActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> names = new ArrayList<>();
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                String name = file.getName();
                String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                        name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT));
                if (file.isFile() && type != null && type.startsWith("image/")) {
                    paths.add(file.getAbsolutePath());
                    names.add(name);
                }
            }
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        ListView list = new ListView(this);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        TextView empty = new TextView(this);
        empty.setText("No pictures");
        root.addView(empty);
        list.setEmptyView(empty);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ArrayList<String> photos = new ArrayList<>();
                photos.add(paths.get(position));
                setResult(RESULT_OK, new Intent().putExtra("PHOTOS", photos));
                finish();
            }
        });
        setContentView(root);
    }
}
