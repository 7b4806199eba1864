// Stand-in for Umeng push (com.umeng.message): the activity a push notification opens; no push arrives here.
package com.umeng.message;

import android.app.Activity;
import android.content.Intent;

public class UmengNotifyClickActivity extends Activity {
    public void onMessage(Intent intent) {
    }
}
