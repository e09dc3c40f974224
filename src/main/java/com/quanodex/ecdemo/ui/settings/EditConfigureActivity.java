package com.quanodex.ecdemo.ui.settings;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quanodex.baishi.work.R;

/**
 * Edits one text: titled with extra "edit_title", starting from "edit_default_data"; saving
 * returns RESULT_OK with the text as "result_data".
 */
public class EditConfigureActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_edit_configure);
        ((TextView) findViewById(R.id.ctb_title_label)).setText(getIntent().getStringExtra("edit_title"));
        final EditText content = (EditText) findViewById(R.id.im_edit_content);
        content.setText(getIntent().getStringExtra("edit_default_data"));
        findViewById(R.id.ctb_btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView save = (TextView) findViewById(R.id.ctb_btn_func);
        save.setText(R.string.im_edit_save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra("result_data", content.getText().toString().trim());
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
