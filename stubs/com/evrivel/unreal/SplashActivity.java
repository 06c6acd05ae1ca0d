// Stand-in for the game engine's launcher activity: it starts the game activity.
package com.evrivel.unreal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, GameActivity.class));
        finish();
    }
}
