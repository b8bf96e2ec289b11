package com.ZennoRa.App.MainUiActivity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.CustomLib.util.PrefsUtil;
import com.CustomLib.util.ResourceUtil;
import com.CustomLib.util.ToastUtil;
import com.ZennoRa.App.Util.ScreenUtil;

/**
 * The base of every screen: sets up the statics that need a Context or the screen size before the
 * screen builds its views.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs on every screen's creation, so a rotated or recreated screen reads the current
        // size before it builds its views.
        ScreenUtil.init(this);
        ResourceUtil.init(this);
        PrefsUtil.init(this);
        ToastUtil.init(this);
    }
}
