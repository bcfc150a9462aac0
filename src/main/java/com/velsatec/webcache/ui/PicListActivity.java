/*
 * Lists the images saved under FileUtils' collect directory, one PicData group per subfolder, and
 * lets the user select and remove them. loadPics rebuilds pics from disk and updates the image
 * counter and the edit button. onClick and onKeyDown switch editMode, and updateEditMode applies
 * it to the adapter and the toolbar. After a delete, the list and adapter are rebuilt from disk
 * rather than patched in memory. The terms and privacy links open PoliceActivity only when the
 * network is available.
 */
package com.velsatec.webcache.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nutsbuzz.picture.R;
import com.velsatec.webcache.adapter.PicListAdapter;
import com.velsatec.webcache.bean.PicData;
import com.velsatec.webcache.bean.WebImageData;
import com.velsatec.webcache.utils.FileUtils;
import com.transsion.core.util.NetworkUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PicListActivity extends Activity implements View.OnClickListener {
    /**
     * True while selection is active; updateEditMode must be called after each change so the
     * adapter and toolbar follow.
     */
    private boolean editMode = false;
    /**
     * Replaced with a new list by each loadPics call, so an adapter must be rebuilt or re-pointed
     * afterwards.
     */
    private List<PicData> pics;
    private RecyclerView picRecycler;
    private ImageView backButton;
    private TextView editButton;
    private TextView selectAllButton;
    private TextView imageCountText;
    private PicListAdapter adapter;
    private TextView termsView;
    private TextView privacyView;

    public static void start(Context context) {
        Intent starter = new Intent();
        starter.setClass(context, PicListActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_list);
        imageCountText = (TextView) findViewById(R.id.textView_image_number);
        termsView = findViewById(R.id.terms_tv);
        termsView.setOnClickListener(this);
        privacyView = findViewById(R.id.privacy_tv);
        privacyView.setOnClickListener(this);

        // Shows a count of 0 first; loadPics overwrites it only when it finds a subfolder.
        imageCountText.setText(String.format(Locale.getDefault(), getResources().getString(R.string.image_number), 0));
        editButton = (TextView) findViewById(R.id.textview_edit);
        editButton.setClickable(false);
        // Called before the adapter is created, because the adapter is built from the list this
        // fills.
        loadPics();
        picRecycler = (RecyclerView) findViewById(R.id.empty_main_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        picRecycler.setLayoutManager(layoutManager);
        adapter = new PicListAdapter(this, pics);
        picRecycler.setAdapter(adapter);
        backButton = (ImageView) findViewById(R.id.imageView_back);
        selectAllButton = (TextView) findViewById(R.id.textview_select_all);

    }

    /**
     * Makes one group per subfolder of the collect directory, named after the folder, holding that
     * folder's files. Empty subfolders are deleted and skipped. With folders of 3 and 2 files,
     * imageSum becomes 5 and pics holds 2 groups.
     */
    protected void loadPics() {
        pics = new ArrayList<>();
        String collectDirPath = FileUtils.getCollectDirPath();
        File collectDir = new File(collectDirPath);
        int imageSum = 0;
        File[] files = collectDir.listFiles();
        // listFiles returns null for a missing or unreadable directory; the loop condition then
        // ends with an empty list.
        for (int i = 0; files != null && i < files.length; i++) {
            if (files[i].isDirectory()) {
                File picFilsDir = files[i];
                File[] picFiles = files[i].listFiles();
                if (picFiles.length > 0) {
                    PicData picData = new PicData();
                    picData.getPicPaths().clear();
                    String path = picFilsDir.getPath();
                    // The group's time label is the folder's last path segment.
                    String time = path.substring(path.lastIndexOf(File.separator) + 1);
                    picData.setTime(time);
                    for (int k = 0; k < picFiles.length; k++) {
                        picData.addPicPath(new WebImageData("file://" + picFiles[k].getPath(), false));
                        imageSum++;
                    }
                    // Inserting at index 0 keeps the groups in the reverse of listFiles order.
                    pics.add(0, picData);

                } else {
                    if (picFilsDir.exists()) {
                        FileUtils.deleteDirectory(picFilsDir.getPath());
                    }
                }
                // Set inside the loop, so the final text and clickability reflect all folders
                // scanned.
                imageCountText.setText(String.format(Locale.getDefault(), getResources().getString(R.string.image_number), imageSum));
                if (pics.size() > 0) {
                    editButton.setClickable(true);
                } else {
                    editButton.setClickable(false);
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // Repeat events are ignored, so holding back does not finish the activity after first
        // leaving edit mode.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            ret = true;
            if (editMode) {
                editMode = false;
                updateEditMode();
            } else {
                finish();
            }
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The first press enters edit mode. The next press, while in edit mode, calls
            // removeSel on every group and then reloads from disk so the list shows only what is
            // left.
            case R.id.textview_edit:
                if (!editMode) {
                    editMode = true;
                    updateEditMode();
                } else {
                    for (PicData pic : pics) {
                        pic.removeSel();
                    }
                    loadPics();
                    // loadPics made a new list, so a new adapter is needed; edit mode is kept on
                    // it so the user can keep deleting.
                    adapter = new PicListAdapter(this, pics);
                    adapter.setEditMode(true);
                    picRecycler.setAdapter(adapter);
                    // With no picture left there is nothing to edit.
                    if (pics.isEmpty()) {
                        editMode = false;
                        updateEditMode();
                    }
                }
                break;
            case R.id.framelayout_back:
                if (!editMode) {
                    finish();
                } else {
                    // In edit mode this control selects every image instead of leaving the screen.
                    for (PicData pic : pics) {
                        pic.selAll();
                    }
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.terms_tv:
                if (NetworkUtils.isNetworkAvailable()) {
                    PoliceActivity.start(this, "http://www.newsapp.example/termsofservice");
                }
                break;
            case R.id.privacy_tv:
                if (NetworkUtils.isNetworkAvailable()) {
                    PoliceActivity.start(this, "http://www.newsapp.example/privacypolicy");
                }
                break;
        }

    }

    /**
     * Leaving edit mode resets every group's state. The select-all and back controls swap
     * visibility, and the edit button turns red "delete" or grey "edit".
     */
    private void updateEditMode() {
        adapter.setEditMode(editMode);
        if (!editMode) {
            for (PicData pic : pics) {
                pic.reset();
            }
        }
        selectAllButton.setVisibility(editMode ? View.VISIBLE : View.GONE);
        backButton.setVisibility(editMode ? View.GONE : View.VISIBLE);
        editButton.setText(editMode ? R.string.delete : R.string.edit);
        editButton.setTextColor(editMode ? getResources().getColor(R.color.title_text_red) : getResources().getColor(R.color.title_text_gray));
    }
}
