/*
 * Shows a screen with introduce, login and signup buttons over three stacked frames, opening on
 * the login frame. Each button is registered with onClick, whose body is empty, so taps change
 * nothing and selectFrame runs only from onCreate.
 */
package com.tordeto.loveletter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class NotLoggedIn extends Activity implements View.OnClickListener {

    LinearLayout frameLogin, frameSignup;
    RelativeLayout frameIntroduce;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_not_logged_in);

        // The buttons are kept only as locals; after this the activity reaches them only through
        // the view passed to onClick.
        final TextView introduce = (TextView) findViewById(R.id.btn_introduce);
        final TextView login = (TextView) findViewById(R.id.btn_login);
        final TextView signup = (TextView) findViewById(R.id.btn_signup);

        introduce.setOnClickListener(this);
        login.setOnClickListener(this);
        signup.setOnClickListener(this);

        frameIntroduce = (RelativeLayout) findViewById(R.id.frame_introduce);
        frameLogin = (LinearLayout) findViewById(R.id.frame_login);
        frameSignup = (LinearLayout) findViewById(R.id.frame_signup);

        selectFrame(1);
    }

    /**
     * Hides all three frames, then shows one: 0 for introduce, 1 for login, 2 for signup. Any
     * other value leaves all three hidden.
     */
    private void selectFrame(int pos) {
        frameIntroduce.setVisibility(View.INVISIBLE);
        frameLogin.setVisibility(View.INVISIBLE);
        frameSignup.setVisibility(View.INVISIBLE);
        switch (pos) {
            case 0:
                frameIntroduce.setVisibility(View.VISIBLE);
                break;
            case 1:
                frameLogin.setVisibility(View.VISIBLE);
                break;
            case 2:
                frameSignup.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * view is the tapped button; it is not read.
     */
    @Override
    public void onClick(View view) {
    }
}
