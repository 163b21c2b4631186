/*
 * Lets the user edit a nickname: the current name arrives in the tickName extra and is shown with
 * the cursor at its end, and confirming returns non-empty text under newTickName with result code
 * 11. Back closes without setting a result, so the caller receives RESULT_CANCELED.
 */
package com.dorrirex.luck.ui.my.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.dorrirex.luck.R;
import com.evletor.library.base.BaseActivity;

public class EditNickNameActivity extends BaseActivity implements View.OnClickListener {

    private EditText tickName;

    @Override
    protected int setLayoutRes() {
        return R.layout.activity_tickname;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void findViews(@Nullable Bundle savedInstanceState) {
        initView();
    }

    private void initView() {
        findViewById(R.id.backImg).setOnClickListener(this);
        findViewById(R.id.ok).setOnClickListener(this);
        tickName = findViewById(R.id.tickName);
        String editTickName = getIntent().getStringExtra("tickName");
        tickName.setText(editTickName);
        // Selecting at the text length puts the cursor after the last character; a missing extra
        // leaves empty text and length 0.
        try {
            tickName.setSelection(tickName.getText().toString().length());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backImg:
                finish();
                break;
            case R.id.ok:
                String tickNameString = tickName.getText().toString();
                // Only an empty string is rejected; a name of spaces alone is returned as is.
                if (tickNameString.isEmpty()) {
                    Toast.makeText(this, "昵称不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("newTickName", tickNameString);
                // The caller must check for result code 11, not RESULT_OK, to read newTickName.
                setResult(11, intent);
                finish();
                break;
        }
    }

    /**
     * The caller's request code is passed through unchanged and comes back in its
     * onActivityResult.
     */
    public static void startThisForResult(Activity activity, String oldTickName, int requestCode) {
        Intent intent = new Intent(activity, EditNickNameActivity.class);
        intent.putExtra("tickName", oldTickName);
        activity.startActivityForResult(intent, requestCode);
    }
}
