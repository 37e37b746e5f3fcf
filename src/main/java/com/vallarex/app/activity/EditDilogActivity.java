/*
 * Dialog-style screen for editing the user name. onCreate binds the views, focuses the input and
 * keeps the soft keyboard up, then initInput attaches a watcher and fills in the current user's
 * name. The watcher keeps the remaining count out of 12, the confirm button's look and the
 * inputValid flag in step with the text. Confirm returns the text to the caller under "userName"
 * with result code 3, but only while inputValid is set.
 */
package com.vallarex.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallarex.app.VallarexApp;
import com.vallarex.app.framework.model.UserInfoBean;
import com.vallarex.app.util.StatusBarUtil;
import com.vallarex.app.widget.layout.SoftLinearLayout;
import com.vallarex.app.R;

import java.util.List;

public class EditDilogActivity extends BaseActivity implements View.OnClickListener {

    private EditText userNameInput;
    private LinearLayout clearLayout;
    private SoftLinearLayout rootLayout;
    private TextView remainingCountText;
    private TextView confirmButton,cancelButton;

    /**
     * True while the input holds at least one character; confirm does nothing otherwise.
     */
    private boolean inputValid;

    @Override
    public void requestResult(List<String> permissionGrantedList, List<String> permissionDeniedList, int requestCode) {

    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.root_layout){
            // Click blank area to exit.
            finish();
        }else if(v.getId() == R.id.cancel_button){
            // Click cancel button to exit.
            finish();
        }else if(v.getId() == R.id.confirm_button){
            // Click confirm button to save and exit.
            if(inputValid){
                Intent intent = new Intent();
                intent.putExtra("userName",userNameInput.getText().toString());
                // The caller must check for result code 3, not RESULT_OK, to read the name.
                this.setResult(3,intent);
                finish();
            }
        }else if(v.getId() == R.id.clear_layout){
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setDarkStatusBarIcons(this);
        setContentView(R.layout.activity_user_nick_edit);
        userNameInput = (EditText)findViewById(R.id.userNameInput);
        clearLayout = (LinearLayout) findViewById(R.id.clear_layout);
        rootLayout = (SoftLinearLayout) findViewById(R.id.root_layout);
        remainingCountText = (TextView) findViewById(R.id.remaining_count);
        confirmButton = (TextView) findViewById(R.id.confirm_button);
        cancelButton = (TextView) findViewById(R.id.cancel_button);
        //Click listener
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        rootLayout.setOnClickListener(this);
        clearLayout.setOnClickListener(this);


        userNameInput.setFocusable(true);
        userNameInput.setFocusableInTouchMode(true);
        userNameInput.requestFocus();
        // Opens the keyboard together with the screen, since the input already has focus.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        //初始化输入栏
        initInput();
    }

    private void initInput(){
        userNameInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Reads the field rather than s; both hold the same text at this point.
                String nickName = userNameInput.getText().toString();
                if( nickName != null && nickName.length() >= 1){
                    confirmButton.setBackgroundResource(R.drawable.button_bg_white_title_bg);
                    inputValid = true;
                    // For example, "Alice" (5 characters) shows 7; nothing in this watcher keeps
                    // the count from going below zero past 12 characters.
                    int remainingCount = 12 - nickName.length();
                    remainingCountText.setText(remainingCount + "");
                }else{
                    // Empty text resets the count to 12, greys the button and blocks confirm.
                    remainingCountText.setText("12");
                    confirmButton.setBackgroundResource(R.drawable.button_bg_grey_light);
                    inputValid = false;
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The watcher is attached before this setText, so the prefilled name already sets
        // inputValid and the button style. With no current user the field starts empty and confirm
        // stays off.
        UserInfoBean userInfo = VallarexApp.getCurrentUser();
        if(userInfo != null){
            String userName = userInfo.getUserName();
            userNameInput.setText(userName);
            // Recomputes the same count the watcher has just set from the prefilled text.
            int remainingCount = 12 - userNameInput.getText().length();
            remainingCountText.setText(remainingCount+"");
        }
    }

    @Override
    public void finish() {
        super.finish();
    }
}
